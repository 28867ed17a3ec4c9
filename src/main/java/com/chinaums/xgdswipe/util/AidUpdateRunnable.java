/*
 * Carries an AID update outcome and, when run, passes it to the delegate's
 * onReturnUpdateAIDResult; SwipeUtil.notifyAidUpdate posts it to the main thread.
 */
package com.chinaums.xgdswipe.util;

import com.chinaums.umsswipe.api.UMSSwipeICCDelegate;

final class AidUpdateRunnable implements Runnable {

    final UMSSwipeICCDelegate delegate;
    final boolean result;

    AidUpdateRunnable(UMSSwipeICCDelegate delegate, boolean result) {
        this.delegate = delegate;
        this.result = result;
    }

    @Override
    public void run() {
        this.delegate.onReturnUpdateAIDResult(this.result);
    }
}
