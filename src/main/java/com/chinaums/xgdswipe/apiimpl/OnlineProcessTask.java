/*
 * Posted 200 ms after a successful PIN entry in the pinEnabled flow; hands impl.resultTable, with
 * encPIN already filled, to onRequestOnlineProcess.
 */
package com.chinaums.xgdswipe.apiimpl;

class OnlineProcessTask implements Runnable {
    final PinPadCallback parent;

    OnlineProcessTask(PinPadCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        UMSSwipeICCImpl.swipeDelegate.onRequestOnlineProcess(parent.impl.resultTable);
    }
}
