/*
 * Makes the same delegate call as DeviceDisconnectedTask: it runs the static swipe delegate's
 * device-disconnected callback when executed.
 */
package com.chinaums.xgdswipe.apiimpl;

/**
 * 回调任务类
 */
class DisconnectNotifyTask implements Runnable {

    final UMSSwipeICCImpl impl;

    DisconnectNotifyTask(UMSSwipeICCImpl impl) {
        this.impl = impl;
    }

    public void run() {
        UMSSwipeICCImpl.swipeDelegate.onDeviceDisconnected();
    }
}
