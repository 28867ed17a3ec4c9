/*
 * Posted by PinPadCallback 200 ms after code -7005 in the pinEnabled flow; it logs, then requests
 * online processing with impl.resultTable, whose encPIN was set empty.
 */
package com.chinaums.xgdswipe.apiimpl;

import com.chinaums.xgdswipe.util.AppLog;

class ForceOnlineTask implements Runnable {
    final PinPadCallback parent;

    ForceOnlineTask(PinPadCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        AppLog.logDebug("UMSSwipeICCImpl", "QPBOC强制联机" + UMSSwipeICCImpl.swipeDelegate);
        UMSSwipeICCImpl.swipeDelegate.onRequestOnlineProcess(parent.impl.resultTable);
    }
}
