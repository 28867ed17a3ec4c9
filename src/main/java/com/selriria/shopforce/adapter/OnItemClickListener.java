/*
 * Callback through which a tapped item reports its view and position.
 */
package com.selriria.shopforce.adapter;

import android.view.View;

public interface OnItemClickListener {
    void itemClick(View view,int position);
}
