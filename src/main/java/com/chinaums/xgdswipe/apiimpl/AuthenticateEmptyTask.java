/*
 * Delivers an authenticate-device result with empty strings for both values to the static swipe
 * delegate.
 */
package com.chinaums.xgdswipe.apiimpl;

class AuthenticateEmptyTask implements Runnable {

    final UMSSwipeICCImpl impl;

    AuthenticateEmptyTask(UMSSwipeICCImpl impl) {
        this.impl = impl;
    }

    public void run() {
        UMSSwipeICCImpl.swipeDelegate.onReturnAuthenticateDeviceResult("", "");
    }
}
