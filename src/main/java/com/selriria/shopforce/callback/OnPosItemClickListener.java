package com.selriria.shopforce.callback;

/**
 * POS Recycleview Item click listener
 */
public interface OnPosItemClickListener {
    /**
     * on click call back
     * @param position selected item index
     */
    void onPosItemClick(int position, int rowIndex);
}
