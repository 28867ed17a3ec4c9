/*
 * Carries a transaction result and an error table and, when run, passes both to the delegate's
 * onReturnTransactionResult, the same callback TransactionResultRunnable uses;
 * SwipeUtil.notifyTransactionError fills the table with errCode and errInfo.
 */
package com.chinaums.xgdswipe.util;

import com.chinaums.umsswipe.api.UMSSwipeBasic;
import com.chinaums.umsswipe.api.UMSSwipeICCDelegate;

import java.util.Hashtable;

final class TransactionErrorRunnable implements Runnable {

    final UMSSwipeICCDelegate delegate;
    final UMSSwipeBasic.TransactionResult result;
    final Hashtable data;

    TransactionErrorRunnable(UMSSwipeICCDelegate delegate, UMSSwipeBasic.TransactionResult result, Hashtable data) {
        this.delegate = delegate;
        this.result = result;
        this.data = data;
    }

    @Override
    public void run() {
        this.delegate.onReturnTransactionResult(this.result, this.data);
    }
}
