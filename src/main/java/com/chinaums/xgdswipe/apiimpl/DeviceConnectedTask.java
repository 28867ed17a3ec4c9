/*
 * Notifies the static swipe delegate that the device is connected when this runnable executes.
 */
package com.chinaums.xgdswipe.apiimpl;

class DeviceConnectedTask implements Runnable {
    final UMSSwipeICCImpl impl;
    DeviceConnectedTask(UMSSwipeICCImpl impl) {
        this.impl = impl;
    }

    public void run() {
        UMSSwipeICCImpl.swipeDelegate.onDeviceConnected();
    }
}
