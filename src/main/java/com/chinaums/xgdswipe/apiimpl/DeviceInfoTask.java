/*
 * Passes the captured device-info Hashtable to the static swipe delegate's device-info callback
 * when run; the constructor keeps the reference without copying it.
 */
package com.chinaums.xgdswipe.apiimpl;

import java.util.Hashtable;

class DeviceInfoTask implements Runnable {

    final Hashtable info;
    final UMSSwipeICCImpl impl;

    DeviceInfoTask(UMSSwipeICCImpl impl, Hashtable info) {
        this.impl = impl;
        this.info = info;
    }

    public void run() {
        UMSSwipeICCImpl.swipeDelegate.onReturnDeviceInfo(this.info);
    }
}
