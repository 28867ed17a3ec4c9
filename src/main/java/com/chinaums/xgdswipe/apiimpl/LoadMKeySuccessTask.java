/*
 * Runnable that passes 0 to onReturnLoadMKeyResult on the static swipeDelegate; the failure tasks
 * pass -1.
 */
package com.chinaums.xgdswipe.apiimpl;

class LoadMKeySuccessTask implements Runnable {
    final UMSSwipeICCImpl impl;

    LoadMKeySuccessTask(UMSSwipeICCImpl impl) {
        this.impl = impl;
    }

    @Override
    public void run() {
        UMSSwipeICCImpl.swipeDelegate.onReturnLoadMKeyResult(0);
    }
}
