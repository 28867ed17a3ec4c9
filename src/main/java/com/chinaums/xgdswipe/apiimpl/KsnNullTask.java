/*
 * Reports a null KSN result to the static swipe delegate when run.
 */
package com.chinaums.xgdswipe.apiimpl;

class KsnNullTask implements Runnable {

    final UMSSwipeICCImpl impl;

    KsnNullTask(UMSSwipeICCImpl impl) {
        this.impl = impl;
    }

    public void run() {
        UMSSwipeICCImpl.swipeDelegate.onReturnKsn(null);
    }
}
