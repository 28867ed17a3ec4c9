package com.selriria.shopforce.callback;

import android.view.View;

/**
 * Item click callback giving the clicked view and its position.
 */
public interface MyItemClickListener {
    /**
     * item click listener
     * @param view clicked item view
     * @param position position
     */
    void onItemClick(View view,int position);
}
