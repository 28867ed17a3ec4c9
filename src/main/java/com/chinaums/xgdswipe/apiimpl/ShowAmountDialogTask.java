/*
 * Builds and shows an amount confirmation dialog, then leaves the outcome to its buttons:
 * ConfirmYesListener reports MCR and ConfirmNoListener reports NONE, both with impl.resultTable.
 * The dialog's context is the delegate itself, or the Activity of a Fragment delegate.
 */
package com.chinaums.xgdswipe.apiimpl;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;

import com.chinaums.xgdswipe.showcard.ShowCardDialog;
import com.chinaums.xgdswipe.util.AppLog;

class ShowAmountDialogTask implements Runnable {
    /** The outer UMSSwipeICCImpl instance */
    final UMSSwipeICCImpl impl;
    /** The text shown on the dialog beside the amount */
    final String prompt;

    ShowAmountDialogTask(UMSSwipeICCImpl impl, String prompt) {
        this.impl = impl;
        this.prompt = prompt;
    }

    @Override
    public void run() {
        ShowCardDialog.Builder builder;
        // A Fragment delegate is not a Context, so its Activity is used; any other delegate is
        // cast to Context, and this runs outside the try, so a ClassCastException is not passed to
        // handleException.
        if (UMSSwipeICCImpl.swipeDelegate instanceof Activity) {
            builder = new ShowCardDialog.Builder((Context) UMSSwipeICCImpl.swipeDelegate);
        } else if (UMSSwipeICCImpl.swipeDelegate instanceof Fragment) {
            builder = new ShowCardDialog.Builder(((Fragment) UMSSwipeICCImpl.swipeDelegate).getActivity());
        } else {
            builder = new ShowCardDialog.Builder((Context) UMSSwipeICCImpl.swipeDelegate);
        }

        // amount counts hundredths: 1234 gives 12.34 and the text "12.34", 5 gives "0.05";
        // String.format uses the default locale, so the decimal separator follows it.
        double tmpAmount = impl.amount / 100.0;
        AppLog.logDebug("UMSSwipeICCImpl", "tmpAmount = " + tmpAmount);
        builder.setAmountAndCardNo(String.format("%.2f", tmpAmount), prompt);

        builder.setConfirmButton("是", new ConfirmYesListener(this));
        builder.setCancelButton("否", new ConfirmNoListener(this));
        // Only create() and show() are guarded; a RuntimeException there goes to
        // impl.handleException and no check-card result is reported.
        try {
            builder.create().show();
        } catch (final RuntimeException e1) {
            impl.handleException(e1);
        }
    }
}
