/*
 * Runnable that reports a successful power-off by passing true to onReturnPowerOffIccResult on the
 * static swipeDelegate.
 */
package com.chinaums.xgdswipe.apiimpl;

class PowerOffSuccessTask implements Runnable {
    final UMSSwipeICCImpl impl;

    PowerOffSuccessTask(UMSSwipeICCImpl impl) {
        this.impl = impl;
    }

    @Override
    public void run() {
        UMSSwipeICCImpl.swipeDelegate.onReturnPowerOffIccResult(true);
    }
}
