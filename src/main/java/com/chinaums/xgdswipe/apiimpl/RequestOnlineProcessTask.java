package com.chinaums.xgdswipe.apiimpl;

class RequestOnlineProcessTask implements Runnable {
    final EmvEventHandler owner;

    RequestOnlineProcessTask(EmvEventHandler owner) {
        this.owner = owner;
    }

    public void run() {
        // Sends the shared resultTable as it stands when run, not when created.
        UMSSwipeICCImpl.swipeDelegate.onRequestOnlineProcess(owner.impl.resultTable);
    }
}
