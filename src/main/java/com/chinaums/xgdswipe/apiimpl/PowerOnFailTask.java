/*
 * Reports a failed power-on as false, two empty strings and length 0; posted when retCode is 0 but
 * cpuCardHandler.a returns false.
 */
package com.chinaums.xgdswipe.apiimpl;

class PowerOnFailTask implements Runnable {
    final PowerOnIccCallback parent;

    PowerOnFailTask(PowerOnIccCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        UMSSwipeICCImpl.swipeDelegate.onReturnPowerOnIccResult(false, "", "", 0);
    }
}
