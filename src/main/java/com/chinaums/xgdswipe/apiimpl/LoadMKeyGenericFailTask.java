/*
 * Runnable that passes the failure code -1 to onReturnLoadMKeyResult on the static swipeDelegate,
 * the same value LoadMKeyFailTask sends.
 */
package com.chinaums.xgdswipe.apiimpl;

class LoadMKeyGenericFailTask implements Runnable {
    final UMSSwipeICCImpl impl;

    LoadMKeyGenericFailTask(UMSSwipeICCImpl impl) {
        this.impl = impl;
    }

    @Override
    public void run() {
        UMSSwipeICCImpl.swipeDelegate.onReturnLoadMKeyResult(-1);
    }
}
