/*
 * Reports PINResult CANCEL with two empty strings; PinPadCallback posts it for code -7006 when
 * pinEnabled is false.
 */
package com.chinaums.xgdswipe.apiimpl;

import com.chinaums.umsswipe.api.UMSSwipeBasic;

class PinCancelDelayTask implements Runnable {
    final PinPadCallback parent;

    PinCancelDelayTask(PinPadCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        UMSSwipeICCImpl.swipeDelegate.onReturnPINResult(UMSSwipeBasic.PINResult.CANCEL, "", "");
    }
}
