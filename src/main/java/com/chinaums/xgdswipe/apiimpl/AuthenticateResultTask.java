/*
 * Forwards the captured authentication data and device id, in that argument order, to the static
 * swipe delegate's authenticate-device callback when run.
 */
package com.chinaums.xgdswipe.apiimpl;

class AuthenticateResultTask implements Runnable {

    final UMSSwipeICCImpl impl;
    final String authData;
    final String deviceId;

    AuthenticateResultTask(UMSSwipeICCImpl impl, String authData, String deviceId) {
        this.impl = impl;
        this.authData = authData;
        this.deviceId = deviceId;
    }

    public void run() {
        UMSSwipeICCImpl.swipeDelegate.onReturnAuthenticateDeviceResult(this.authData, this.deviceId);
    }
}
