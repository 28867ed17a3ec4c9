/*
 * Runnable that reports ErrorCode UNKNOWN with a device-not-connected message to the static
 * swipeDelegate when run.
 */
package com.chinaums.xgdswipe.apiimpl;

import com.chinaums.umsswipe.api.UMSSwipeBasic;

class DeviceNotConnectedTask implements Runnable {
    final UMSSwipeICCImpl impl;

    DeviceNotConnectedTask(UMSSwipeICCImpl impl) {
        this.impl = impl;
    }

    @Override
    public void run() {
        UMSSwipeICCImpl.swipeDelegate.onError(UMSSwipeBasic.ErrorCode.UNKNOWN, "设备未连接");
    }
}
