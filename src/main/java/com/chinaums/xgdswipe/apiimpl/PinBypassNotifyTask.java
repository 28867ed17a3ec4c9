/*
 * Reports PINResult BYPASS with two empty strings; PinPadCallback posts it at once when code 0
 * arrives with null or empty PIN output.
 */
package com.chinaums.xgdswipe.apiimpl;

import com.chinaums.umsswipe.api.UMSSwipeBasic;

class PinBypassNotifyTask implements Runnable {
    final PinPadCallback parent;

    PinBypassNotifyTask(PinPadCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        UMSSwipeICCImpl.swipeDelegate.onReturnPINResult(UMSSwipeBasic.PINResult.BYPASS, "", "");
    }
}
