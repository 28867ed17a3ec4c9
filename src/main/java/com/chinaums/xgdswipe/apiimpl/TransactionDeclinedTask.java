/*
 * Reports a DECLINED transaction result to the static swipe delegate, with the impl's resultTable
 * as it stands at run time rather than at construction.
 */
package com.chinaums.xgdswipe.apiimpl;

import com.chinaums.umsswipe.api.UMSSwipeBasic;

class TransactionDeclinedTask implements Runnable {
    final UMSSwipeICCImpl impl;
    TransactionDeclinedTask(UMSSwipeICCImpl impl) {
        this.impl = impl;
    }

    public void run() {
        UMSSwipeICCImpl.swipeDelegate.onReturnTransactionResult(UMSSwipeBasic.TransactionResult.DECLINED, this.impl.resultTable);
    }
}
