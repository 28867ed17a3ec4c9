package com.chinaums.xgdswipe.apiimpl;

/**
 * 回调任务类
 */
class DisconnectNotifyTask implements Runnable {

    final UMSSwipeICCImpl impl;

    DisconnectNotifyTask(UMSSwipeICCImpl paramUMSSwipeICCImpl) {
        this.impl = paramUMSSwipeICCImpl;
    }

    /**
     * Identical to DeviceDisconnectedTask; both raise the same disconnected callback.
     */
    public void run() {
        UMSSwipeICCImpl.swipeDelegate.onDeviceDisconnected();
    }
}
