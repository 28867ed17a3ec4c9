package com.selriria.shopforce.callback;

/**
 * Product check call back listener
 */
public interface ProductCheckListener {
    /**
     * check the group item checkbox
     * @param position click product
     */
    void groupChecked(int position);

    /**
     * edit price for the pick item
     * @param position click product
     */
    void editPrice(int position);

    /**
     * refresh sum amount while picking products
     * @param position click position
     */
    void refreshAmount(int position);
}
