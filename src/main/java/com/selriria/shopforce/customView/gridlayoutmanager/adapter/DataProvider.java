/*
 * Contract the grid layout reads: the total item count, the strip count and the item count per
 * strip.
 */
package com.selriria.shopforce.customView.gridlayoutmanager.adapter;

/**
 * GridLayoutManager 使用的数据源
 */

 interface DataProvider {
    int getItemCount();

    int getStripsCount();

    int getItemCountForStrip(int strip);
}
