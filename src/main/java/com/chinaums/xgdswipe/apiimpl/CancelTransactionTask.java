/*
 * Runnable that ends a transaction with TransactionResult CANCEL, building a new table with
 * errCode -8020 and a cancel message; PinPadCallback posts it when code -7006 arrives while
 * pinEnabled is set.
 */
package com.chinaums.xgdswipe.apiimpl;

import com.chinaums.umsswipe.api.UMSSwipeBasic;

import java.util.Hashtable;

class CancelTransactionTask implements Runnable {
    final PinPadCallback parent;

    CancelTransactionTask(PinPadCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        Hashtable<String, String> tmpMap = new Hashtable<>();
        tmpMap.put("errCode", "-8020");
        tmpMap.put("errInfo", "交易被取消");
        UMSSwipeICCImpl.swipeDelegate.onReturnTransactionResult(UMSSwipeBasic.TransactionResult.CANCEL, tmpMap);
    }
}
