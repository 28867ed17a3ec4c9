/*
 * Back-key handler that ShowCardDialog.Builder installs on each dialog it creates. It consumes
 * back-key events whose repeat count is zero and returns false for every other key, leaving those
 * to default handling.
 */
package com.chinaums.xgdswipe.showcard;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DialogKeyListener implements DialogInterface.OnKeyListener {
final ShowCardDialog.Builder builder;

DialogKeyListener(ShowCardDialog.Builder builder) {
    this.builder = builder;

}

@Override
public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK && (event.getRepeatCount() == 0)) { // do nothing
        return true;
    }
    return false;

}

}
