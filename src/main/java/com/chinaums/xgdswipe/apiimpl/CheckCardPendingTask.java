/*
 * Reports a pending-process check-card result and then a terminated transaction result to the
 * static swipe delegate, in that order, with the same info table.
 */
package com.chinaums.xgdswipe.apiimpl;

import com.chinaums.umsswipe.api.UMSSwipeBasic;

import java.util.Hashtable;

class CheckCardPendingTask implements Runnable {
    final Hashtable info;

    final UMSSwipeICCImpl impl;

    CheckCardPendingTask(UMSSwipeICCImpl impl, Hashtable info) {
        this.impl = impl;
        this.info = info;
    }

    public void run() {
        UMSSwipeICCImpl.swipeDelegate.onReturnCheckCardResult(UMSSwipeBasic.CheckCardResult.PENDING_PROCESS, this.info);
        UMSSwipeICCImpl.swipeDelegate.onReturnTransactionResult(UMSSwipeBasic.TransactionResult.TERMINATED, this.info);
    }
}
