package com.selriria.shopforce.callback;

/**
 * Exchange del click listener
 */
public interface OnExchangeDelClickListener {
    /**
     * picked swip delete
     * @param postion selected entry postion
     */
    void exchangeDelListener(int postion);
}
