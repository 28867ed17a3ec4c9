/*
 * Runnable that passes -1 to onReturnLoadWKeyResult on the static swipeDelegate;
 * LoadWKeySuccessTask passes 0.
 */
package com.chinaums.xgdswipe.apiimpl;

class LoadWKeyFailTask implements Runnable {
    final UMSSwipeICCImpl impl;

    LoadWKeyFailTask(UMSSwipeICCImpl impl) {
        this.impl = impl;
    }

    @Override
    public void run() {
        UMSSwipeICCImpl.swipeDelegate.onReturnLoadWKeyResult(-1);
    }
}
