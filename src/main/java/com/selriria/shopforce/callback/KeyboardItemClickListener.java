package com.selriria.shopforce.callback;

/**
 * Number keyboard click listener.
 */
public interface KeyboardItemClickListener {
    /**
     * delete button click
     */
    void onDelClick();


    /**
     * On item click listener
     *
     * @param key the clicked key
     */
    void onItemClick(String key);
}
