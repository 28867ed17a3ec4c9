/*
 * Reports a null device-info table, rather than a Hashtable, to the static swipe delegate when
 * run.
 */
package com.chinaums.xgdswipe.apiimpl;

class DeviceInfoNullTask implements Runnable {
    final UMSSwipeICCImpl impl;

    DeviceInfoNullTask(UMSSwipeICCImpl impl) {
        this.impl = impl;
    }

    public void run() {
        UMSSwipeICCImpl.swipeDelegate.onReturnDeviceInfo(null);
    }
}
