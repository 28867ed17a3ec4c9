package com.chinaums.xgdswipe.apiimpl;

class WaitingForCardTask implements Runnable {
    final UMSSwipeICCImpl impl;

    WaitingForCardTask(UMSSwipeICCImpl paramUMSSwipeICCImpl) {
        this.impl = paramUMSSwipeICCImpl;
    }

    /**
     * Only prompts for a card; no reader state is touched here.
     */
    public void run() {
        UMSSwipeICCImpl.swipeDelegate.onWaitingForCard();
    }
}
