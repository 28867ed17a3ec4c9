/*
 * Carries a transaction result and its data table and, when run, passes both to the delegate's
 * onReturnTransactionResult; SwipeUtil.notifyTransactionResult posts it to the main looper so the
 * callback runs on the main thread.
 */
package com.chinaums.xgdswipe.util;

import com.chinaums.umsswipe.api.UMSSwipeBasic;
import com.chinaums.umsswipe.api.UMSSwipeICCDelegate;

import java.util.Hashtable;

final class TransactionResultRunnable implements Runnable {

    final UMSSwipeICCDelegate delegate;
    final UMSSwipeBasic.TransactionResult result;
    final Hashtable data;

    TransactionResultRunnable(UMSSwipeICCDelegate delegate, UMSSwipeBasic.TransactionResult result, Hashtable data) {
        this.delegate = delegate;
        this.result = result;
        this.data = data;
    }

    @Override
    public void run() {
        this.delegate.onReturnTransactionResult(this.result, this.data);
    }
}
