/*
 * Holds a card-check result with its data table and, when run, hands both to the delegate's
 * onReturnCheckCardResult; SwipeUtil.notifyCheckCardResult posts it to the main looper, so the
 * callback runs on the main thread.
 */
package com.chinaums.xgdswipe.util;

import com.chinaums.umsswipe.api.UMSSwipeBasic;
import com.chinaums.umsswipe.api.UMSSwipeICCDelegate;

import java.util.Hashtable;

final class CheckCardRunnable implements Runnable {

    final UMSSwipeICCDelegate delegate;
    final UMSSwipeBasic.CheckCardResult result;
    final Hashtable data;

    CheckCardRunnable(UMSSwipeICCDelegate delegate, UMSSwipeBasic.CheckCardResult result, Hashtable data) {
        this.delegate = delegate;
        this.result = result;
        this.data = data;
    }

    @Override
    public void run() {
        this.delegate.onReturnCheckCardResult(this.result, this.data);
    }
}
