package com.chinaums.xgdswipe.apiimpl;

class RequestOnlineNullTask implements Runnable {
    final EmvEventHandler owner;

    RequestOnlineNullTask(EmvEventHandler owner) {
        this.owner = owner;
    }

    public void run() {
        // The delegate receives null instead of a table and must accept that.
        UMSSwipeICCImpl.swipeDelegate.onRequestOnlineProcess(null);
    }
}
