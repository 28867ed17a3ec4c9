/*
 * Reports a failed power-on as false, two empty strings and length 0; PowerOnIccCallback posts it
 * when retCode is non-zero.
 */
package com.chinaums.xgdswipe.apiimpl;

class PowerOnErrorTask implements Runnable {
    final PowerOnIccCallback parent;

    PowerOnErrorTask(PowerOnIccCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        UMSSwipeICCImpl.swipeDelegate.onReturnPowerOnIccResult(false, "", "", 0);
    }
}
