/*
 * Reports power-on success with the fixed string FFFFFFFF, the atr hex string and that string's
 * character length as the last argument.
 */
package com.chinaums.xgdswipe.apiimpl;

class PowerOnSuccessTask implements Runnable {
    final PowerOnIccCallback parent;
    final String data;

    PowerOnSuccessTask(PowerOnIccCallback parent, String data) {
        this.parent = parent;
        this.data = data;
    }

    @Override
    public void run() {
        UMSSwipeICCImpl.swipeDelegate.onReturnPowerOnIccResult(true, "FFFFFFFF", data, data.length());
    }
}
