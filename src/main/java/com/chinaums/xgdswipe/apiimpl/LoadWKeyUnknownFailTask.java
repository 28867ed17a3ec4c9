/*
 * Runnable that passes -1 to onReturnLoadWKeyResult on the static swipeDelegate, matching
 * LoadWKeyFailTask and LoadWKeyGenericFailTask.
 */
package com.chinaums.xgdswipe.apiimpl;

class LoadWKeyUnknownFailTask implements Runnable {
    final UMSSwipeICCImpl impl;

    LoadWKeyUnknownFailTask(UMSSwipeICCImpl impl) {
        this.impl = impl;
    }

    @Override
    public void run() {
        UMSSwipeICCImpl.swipeDelegate.onReturnLoadWKeyResult(-1);
    }
}
