/*
 * Carries a cash-box code and, when run, passes it to the delegate's onReturnOpenCashBox;
 * SwipeUtil.notifyOpenCashBox posts it to the main thread.
 */
package com.chinaums.xgdswipe.util;

import com.chinaums.umsswipe.api.UMSSwipeICCDelegate;

final class OpenCashBoxRunnable implements Runnable {

    final UMSSwipeICCDelegate delegate;
    final int code ;

    OpenCashBoxRunnable(UMSSwipeICCDelegate delegate, int code) {
        this.delegate = delegate;
        this.code = code;
    }

    @Override
    public void run() {
        this.delegate.onReturnOpenCashBox(this.code);
    }
}
