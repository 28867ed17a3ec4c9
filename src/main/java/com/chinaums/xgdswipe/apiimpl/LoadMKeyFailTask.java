/*
 * Runnable that passes -1 to onReturnLoadMKeyResult on the static swipeDelegate;
 * LoadMKeySuccessTask passes 0.
 */
package com.chinaums.xgdswipe.apiimpl;

class LoadMKeyFailTask implements Runnable {
    final UMSSwipeICCImpl impl;

    LoadMKeyFailTask(UMSSwipeICCImpl impl) {
        this.impl = impl;
    }

    @Override
    public void run() {
        UMSSwipeICCImpl.swipeDelegate.onReturnLoadMKeyResult(-1);
    }
}
