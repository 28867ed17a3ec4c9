package com.chinaums.xgdswipe.apiimpl;

class MessageTask implements Runnable {
    final UMSSwipeICCImpl impl;
    final String message;

    MessageTask(UMSSwipeICCImpl impl, String message) {
        this.impl = impl;
        this.message = message;
    }

    public void run() {
        UMSSwipeICCImpl.swipeDelegate.onDisplayText(message);
    }
}
