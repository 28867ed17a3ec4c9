/*
 * Ends the transaction with TransactionResult TERMINATED and a new table holding errCode -3 and a
 * PIN-timeout message; PinPadCallback posts it for unlisted codes while pinEnabled is set.
 */
package com.chinaums.xgdswipe.apiimpl;

import com.chinaums.umsswipe.api.UMSSwipeBasic;

import java.util.Hashtable;

class PinTimeoutTask implements Runnable {
    final PinPadCallback parent;

    PinTimeoutTask(PinPadCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        Hashtable<String, String> tmpMap = new Hashtable<>();
        tmpMap.put("errCode", "-3");
        tmpMap.put("errInfo", "输入密码超时");
        UMSSwipeICCImpl.swipeDelegate.onReturnTransactionResult(UMSSwipeBasic.TransactionResult.TERMINATED, tmpMap);
    }
}
