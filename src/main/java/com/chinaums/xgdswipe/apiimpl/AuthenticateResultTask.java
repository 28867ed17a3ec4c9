package com.chinaums.xgdswipe.apiimpl;

class AuthenticateResultTask implements Runnable {

    final UMSSwipeICCImpl impl;
    final String first;
    final String second;

    AuthenticateResultTask(UMSSwipeICCImpl paramUMSSwipeICCImpl, String paramString1, String paramString2) {
        this.impl = paramUMSSwipeICCImpl;
        this.first = paramString1;
        this.second = paramString2;
    }

    /**
     * Strings go to the delegate in constructor order; swapping the arguments swaps the two
     * values.
     */
    public void run() {
        UMSSwipeICCImpl.swipeDelegate.onReturnAuthenticateDeviceResult(this.first, this.second);
    }
}
