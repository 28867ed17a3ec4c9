/*
 * Holds a print result and, when run, passes it to the delegate's onReturnPrintInfoResult;
 * SwipeUtil.notifyPrintInfoResult builds it and posts it to the main looper.
 */
package com.chinaums.xgdswipe.util;

import com.chinaums.umsswipe.api.UMSSwipeBasic;
import com.chinaums.umsswipe.api.UMSSwipeICCDelegate;

final class PrintInfoRunnable implements Runnable {

    final UMSSwipeICCDelegate delegate;
    final UMSSwipeBasic.PrintInfoResult result;

    PrintInfoRunnable(UMSSwipeICCDelegate delegate, UMSSwipeBasic.PrintInfoResult result) {
        this.delegate = delegate;
        this.result = result;
    }

    @Override
    public void run() {
        this.delegate.onReturnPrintInfoResult(this.result);
    }
}
