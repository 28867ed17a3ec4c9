/*
 * Runnable that passes -1 to onReturnLoadWKeyResult on the static swipeDelegate, the same code as
 * LoadWKeyFailTask and LoadWKeyUnknownFailTask.
 */
package com.chinaums.xgdswipe.apiimpl;

class LoadWKeyGenericFailTask implements Runnable {
    final UMSSwipeICCImpl impl;

    LoadWKeyGenericFailTask(UMSSwipeICCImpl impl) {
        this.impl = impl;
    }

    @Override
    public void run() {
        UMSSwipeICCImpl.swipeDelegate.onReturnLoadWKeyResult(-1);
    }
}
