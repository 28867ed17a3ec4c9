/*
 * A provider whose items and view types are addressed by a single flat adapter position.
 */
package com.selriria.shopforce.customView.gridlayoutmanager.adapter;

import com.selriria.shopforce.customView.gridlayoutmanager.Item;

public interface DataProvider1D<T extends Item> extends DataProvider {

    T getItem(int adapterPosition);

    int getItemType(int adapterPosition);
}
