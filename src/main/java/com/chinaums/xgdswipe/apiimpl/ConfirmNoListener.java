/*
 * Negative-button handler for the amount dialog: dismisses the dialog first, then reports
 * CheckCardResult NONE through SwipeUtil with the owning task's impl.resultTable, where
 * ConfirmYesListener reports MCR instead.
 */
package com.chinaums.xgdswipe.apiimpl;

import android.content.DialogInterface;

import com.chinaums.umsswipe.api.UMSSwipeBasic;
import com.chinaums.xgdswipe.util.SwipeUtil;

class ConfirmNoListener implements DialogInterface.OnClickListener {
    final ShowAmountDialogTask parent;

    ConfirmNoListener(ShowAmountDialogTask parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        SwipeUtil.notifyCheckCardResult(UMSSwipeICCImpl.swipeDelegate, UMSSwipeBasic.CheckCardResult.NONE,
                parent.impl.resultTable);
    }
}
