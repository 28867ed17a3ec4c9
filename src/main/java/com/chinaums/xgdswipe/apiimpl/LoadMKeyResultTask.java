package com.chinaums.xgdswipe.apiimpl;

class LoadMKeyResultTask implements Runnable {
    final UMSSwipeICCImpl impl;
    LoadMKeyResultTask(UMSSwipeICCImpl paramUMSSwipeICCImpl) {
        this.impl = paramUMSSwipeICCImpl;
    }

    /**
     * Always reports -1 to the delegate; the held impl is never read.
     */
    public void run() {
        UMSSwipeICCImpl.swipeDelegate.onReturnLoadMKeyResult(-1);
    }
}
