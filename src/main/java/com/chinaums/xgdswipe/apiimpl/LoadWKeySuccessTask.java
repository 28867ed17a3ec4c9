/*
 * Runnable that passes 0 to onReturnLoadWKeyResult on the static swipeDelegate; the failure tasks
 * pass -1 or -11.
 */
package com.chinaums.xgdswipe.apiimpl;

class LoadWKeySuccessTask implements Runnable {
    final UMSSwipeICCImpl impl;

    LoadWKeySuccessTask(UMSSwipeICCImpl impl) {
        this.impl = impl;
    }

    @Override
    public void run() {
        UMSSwipeICCImpl.swipeDelegate.onReturnLoadWKeyResult(0);
    }
}
