/*
 * Runs when posted to the main looper by EmvEventHandler.reportErrorCode, telling swipeDelegate
 * the transaction was APPROVED and passing impl.resultTable as it is then.
 */
package com.chinaums.xgdswipe.apiimpl;

import com.chinaums.umsswipe.api.UMSSwipeBasic;

class ApprovedResultTask2 implements Runnable {

    final EmvEventHandler outer;

    ApprovedResultTask2(EmvEventHandler eventHandler) {
        outer = eventHandler;
    }

    @Override
    public void run() {
        UMSSwipeICCImpl.swipeDelegate.onReturnTransactionResult(UMSSwipeBasic.TransactionResult.APPROVED, outer.impl.resultTable);
    }
}
