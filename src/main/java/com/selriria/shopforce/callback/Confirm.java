/*
 * Lets subclasses handle only the dialog confirm click, which is forwarded with its view; cancel
 * clicks are ignored.
 */
package com.selriria.shopforce.callback;

import android.view.View;

/**
 *
 * 默认通用处理dialog的确定按钮点击效果
 */
 public abstract class Confirm implements DialogButtonClickListener {

    public Confirm() {
    }

     @Override
     public void onClickConfirm(View v) {
         confirmBtnCallback(v);
     }

     @Override
     public void onClickCancel(View v) {

     }

     public abstract void confirmBtnCallback(View v);

}
