/*
 * Carries an RID update outcome and, when run, passes it to the delegate's
 * onReturnUpdateRIDResult; SwipeUtil.notifyRidUpdate posts it to the main thread.
 */
package com.chinaums.xgdswipe.util;

import com.chinaums.umsswipe.api.UMSSwipeICCDelegate;

final class RidUpdateRunnable implements Runnable {

    final UMSSwipeICCDelegate delegate;
    final boolean result;

    RidUpdateRunnable(UMSSwipeICCDelegate delegate, boolean result) {
        this.delegate = delegate;
        this.result = result;
    }

    @Override
    public void run() {
        this.delegate.onReturnUpdateRIDResult(this.result);
    }
}
