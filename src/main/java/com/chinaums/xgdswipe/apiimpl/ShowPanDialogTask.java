/*
 * Posted by EmvEventHandler to confirm a card number. It always passes the PAN to swipeDelegate
 * first. Only when the delegate is an Activity or a Fragment does it open a ShowCardDialog showing
 * the amount and PAN, whose confirm and cancel listeners receive this task. A delegate of any
 * other type gets the PAN and no dialog.
 */
package com.chinaums.xgdswipe.apiimpl;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;

import com.chinaums.xgdswipe.showcard.ShowCardDialog;
import com.chinaums.xgdswipe.util.AppLog;

class ShowPanDialogTask implements Runnable {

    final EmvEventHandler outer;
    final String pan;

    ShowPanDialogTask(EmvEventHandler eventHandler, String pan) {
        outer = eventHandler;
        this.pan = pan;

    }

    @Override
    public void run() {
        UMSSwipeICCImpl.swipeDelegate.onReturnPAN(pan);

        if (UMSSwipeICCImpl.swipeDelegate instanceof Activity) {
            ShowCardDialog.Builder builder = new ShowCardDialog.Builder((Context) UMSSwipeICCImpl.swipeDelegate);
            double amount = (double)outer.impl.amount;
            // impl.amount is divided by 100 and shown with two decimals, e.g. 1234 becomes 12.34.
            double tmpAmount = amount / 100;
            AppLog.logDebug("UMSSwipeICCImpl", "tmpAmount = "+tmpAmount);
            builder.setAmountAndCardNo(String.format("%.2f", tmpAmount), this.pan);
            builder.setConfirmButton("是",new ConfirmClickListener(this));
            builder.setCancelButton("否", new CancelClickListener(this));

            // A RuntimeException from create or show goes to handleException instead of leaving
            // run.
            try {
                builder.create().show();
            } catch (RuntimeException e) {
                outer.impl.handleException(e);
            }

        } else if (UMSSwipeICCImpl.swipeDelegate instanceof Fragment) {
            // Same steps as the Activity branch, but the dialog is built on the Fragment's host
            // activity.
            ShowCardDialog.Builder builder = new ShowCardDialog.Builder(((Fragment) UMSSwipeICCImpl.swipeDelegate).getActivity());
            double amount = (double)outer.impl.amount;
            double tmpAmount = amount / 100;
            AppLog.logDebug("UMSSwipeICCImpl", "tmpAmount = "+tmpAmount);
            builder.setAmountAndCardNo(String.format("%.2f", tmpAmount), this.pan);
            builder.setConfirmButton("是", new ConfirmClickListener(this));
            builder.setCancelButton("否", new CancelClickListener(this));
            try {
                builder.create().show();
            } catch (RuntimeException e) {
                outer.impl.handleException(e);
            }
        }
    }
}
