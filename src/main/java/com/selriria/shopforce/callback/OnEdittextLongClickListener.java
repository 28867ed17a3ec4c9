package com.selriria.shopforce.callback;

import android.view.View;

/**
 * Edittext longclick listener
 */
public interface OnEdittextLongClickListener {
    /**
     * long click called
     * @param view long clicked view
     * @param position selected position
     */
    void onLongClickListener(View view, int position);

    /**
     * short click
     * @param view the view
     */
    void onClickListener(View view);
}
