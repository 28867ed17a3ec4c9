/*
 * Runnable that passes -11 to onReturnLoadWKeyResult on the static swipeDelegate, while the other
 * WKey failure tasks pass -1.
 */
package com.chinaums.xgdswipe.apiimpl;

class LoadWKeyErrorTask implements Runnable {
    final UMSSwipeICCImpl impl;

    LoadWKeyErrorTask(UMSSwipeICCImpl impl) {
        this.impl = impl;
    }

    @Override
    public void run() {
        UMSSwipeICCImpl.swipeDelegate.onReturnLoadWKeyResult(-11);
    }
}
