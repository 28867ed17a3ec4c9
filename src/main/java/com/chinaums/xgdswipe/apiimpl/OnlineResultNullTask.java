package com.chinaums.xgdswipe.apiimpl;

import com.chinaums.umsswipe.api.UMSSwipeBasic;

import java.util.Hashtable;

class OnlineResultNullTask implements Runnable {
    final UMSSwipeICCImpl impl;

    OnlineResultNullTask(UMSSwipeICCImpl impl) {
        this.impl = impl;
    }

    public void run() {
        // Without the host's answer the card cannot finish, so the transaction ends here.
        Hashtable<String, String> tmpMap = new Hashtable<>();
        tmpMap.put("errCode", "-1");
        tmpMap.put("errInfo", "联机结果为空");
        UMSSwipeICCImpl.swipeDelegate.onReturnTransactionResult(UMSSwipeBasic.TransactionResult.TERMINATED, tmpMap);
    }
}
