/*
 * Reports the fixed result code -1 through the static swipe delegate's onReturnLoadMKeyResult
 * callback when run.
 */
package com.chinaums.xgdswipe.apiimpl;

class LoadMKeyResultTask implements Runnable {
    final UMSSwipeICCImpl impl;
    LoadMKeyResultTask(UMSSwipeICCImpl impl) {
        this.impl = impl;
    }

    public void run() {
        UMSSwipeICCImpl.swipeDelegate.onReturnLoadMKeyResult(-1);
    }
}
