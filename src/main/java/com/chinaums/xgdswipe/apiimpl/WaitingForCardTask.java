/*
 * Tells the static swipe delegate that the reader is waiting for a card when run.
 */
package com.chinaums.xgdswipe.apiimpl;

class WaitingForCardTask implements Runnable {
    final UMSSwipeICCImpl impl;

    WaitingForCardTask(UMSSwipeICCImpl impl) {
        this.impl = impl;
    }

    public void run() {
        UMSSwipeICCImpl.swipeDelegate.onWaitingForCard();
    }
}
