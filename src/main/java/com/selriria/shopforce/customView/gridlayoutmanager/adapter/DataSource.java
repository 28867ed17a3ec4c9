package com.selriria.shopforce.customView.gridlayoutmanager.adapter;

import com.selriria.shopforce.customView.gridlayoutmanager.Item;

/**
 * The items of a GridLayoutManager, addressed by flat adapter position or by strip and position in
 * the strip, whichever way its DataProvider1D or DataProvider2D addresses them. Flat positions run
 * strip after strip.
 */
public class DataSource<T extends Item> {

    private DataProvider mProvider;

    public void setDataProvider(DataProvider provider) {
        mProvider = provider;
    }

    public int getItemCount() {
        return mProvider == null ? 0 : mProvider.getItemCount();
    }

    public int getStripsCount() {
        return mProvider == null ? 0 : mProvider.getStripsCount();
    }

    public int getItemCountForStrip(int strip) {
        return mProvider.getItemCountForStrip(strip);
    }

    @SuppressWarnings("unchecked")
    public T getItem(int position) {
        if (mProvider instanceof DataProvider1D) return (T) ((DataProvider1D) mProvider).getItem(position);
        int[] at = locate(position);
        return (T) ((DataProvider2D) mProvider).getItem(at[0], at[1]);
    }

    @SuppressWarnings("unchecked")
    public T getItem(int strip, int position) {
        if (mProvider instanceof DataProvider2D) return (T) ((DataProvider2D) mProvider).getItem(strip, position);
        return (T) ((DataProvider1D) mProvider).getItem(getPosition(strip, position));
    }

    public int getItemType(int position) {
        if (mProvider instanceof DataProvider1D) return ((DataProvider1D) mProvider).getItemType(position);
        int[] at = locate(position);
        return ((DataProvider2D) mProvider).getItemType(at[0], at[1]);
    }

    /** The flat position of the item at the position in the strip. */
    public int getPosition(int strip, int position) {
        for (int s = 0; s < strip; s++) position += mProvider.getItemCountForStrip(s);
        return position;
    }

    private int[] locate(int position) {
        int strip = 0;
        while (position >= mProvider.getItemCountForStrip(strip)) position -= mProvider.getItemCountForStrip(strip++);
        return new int[]{strip, position};
    }
}
