package com.chinaums.xgdswipe.apiimpl;

import java.util.Hashtable;

class DeviceInfoTask implements Runnable {

    final Hashtable info;
    final UMSSwipeICCImpl impl;

    DeviceInfoTask(UMSSwipeICCImpl paramUMSSwipeICCImpl, Hashtable paramHashtable) {
        this.impl = paramUMSSwipeICCImpl;
        this.info = paramHashtable;
    }

    /**
     * The delegate gets the same table instance given to the constructor.
     */
    public void run() {
        UMSSwipeICCImpl.swipeDelegate.onReturnDeviceInfo(this.info);
    }
}
