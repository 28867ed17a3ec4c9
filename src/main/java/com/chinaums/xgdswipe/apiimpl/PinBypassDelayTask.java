/*
 * Reports PINResult BYPASS with two empty strings; PinPadCallback posts it 200 ms after code -7005
 * when pinEnabled is false.
 */
package com.chinaums.xgdswipe.apiimpl;

import com.chinaums.umsswipe.api.UMSSwipeBasic;

class PinBypassDelayTask implements Runnable {
    final PinPadCallback parent;

    PinBypassDelayTask(PinPadCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        UMSSwipeICCImpl.swipeDelegate.onReturnPINResult(UMSSwipeBasic.PINResult.BYPASS, "", "");
    }
}
