package com.chinaums.xgdswipe.apiimpl;

class DeviceInfoNullTask implements Runnable {
    final UMSSwipeICCImpl impl;

    DeviceInfoNullTask(UMSSwipeICCImpl paramUMSSwipeICCImpl) {
        this.impl = paramUMSSwipeICCImpl;
    }

    /**
     * Passes null instead of a table, so the delegate must accept null.
     */
    public void run() {
        UMSSwipeICCImpl.swipeDelegate.onReturnDeviceInfo(null);
    }
}
