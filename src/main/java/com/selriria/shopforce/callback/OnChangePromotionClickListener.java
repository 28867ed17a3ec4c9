package com.selriria.shopforce.callback;

/**
 * Call back for the promotion change.
 */
public interface OnChangePromotionClickListener {
    /**
     * Item click listener
     * @param position selected position
     */
    void onClickListener( int position);
}
