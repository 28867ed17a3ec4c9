/*
 * Notifies the static swipe delegate that the device has disconnected when this runnable executes.
 */
package com.chinaums.xgdswipe.apiimpl;

class DeviceDisconnectedTask implements Runnable {
    final UMSSwipeICCImpl impl;
    DeviceDisconnectedTask(UMSSwipeICCImpl impl) {
        this.impl = impl;
    }

    public void run() {
        UMSSwipeICCImpl.swipeDelegate.onDeviceDisconnected();
    }
}
