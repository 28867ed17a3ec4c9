/*
 * Reports a successful device check, the value true, to the static swipe delegate when run.
 */
package com.chinaums.xgdswipe.apiimpl;

class CheckDeviceSuccessTask implements Runnable {

    final UMSSwipeICCImpl impl;

    CheckDeviceSuccessTask(UMSSwipeICCImpl impl) {
        this.impl = impl;
    }

    public void run() {
        UMSSwipeICCImpl.swipeDelegate.onReturnCheckDeviceResult(true);
    }
}
