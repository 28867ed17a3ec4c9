/*
 * A provider whose items and view types are addressed by a strip (line) and a position within it.
 */
package com.selriria.shopforce.customView.gridlayoutmanager.adapter;

import com.selriria.shopforce.customView.gridlayoutmanager.Item;

public interface DataProvider2D<T extends Item> extends DataProvider {
    T getItem(int line, int position);

    int getItemType(int line, int position);
}
