package com.selriria.shopforce.callback;

import android.view.View;

/**
 * Dialog callback
 */
public interface DialogButtonClickListener {
    /**
     * click confirm callback
     *
     * @param v View
     */
    void onClickConfirm(View v);

    /**
     * click cancel callback
     *
     * @param v View
     */
    void onClickCancel(View v);
}
