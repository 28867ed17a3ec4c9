package com.chinaums.xgdswipe.apiimpl;

class RequestOnlineResumeTask implements Runnable {
    final EmvEventHandler owner;

    RequestOnlineResumeTask(EmvEventHandler owner) {
        this.owner = owner;
    }

    public void run() {
        // Sends the shared resultTable as it stands when run.
        UMSSwipeICCImpl.swipeDelegate.onRequestOnlineProcess(owner.impl.resultTable);
    }
}
