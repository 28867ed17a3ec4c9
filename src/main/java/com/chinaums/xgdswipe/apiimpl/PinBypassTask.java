/*
 * Reports PINResult BYPASS with two empty strings; PinPadCallback posts it when code 0 yields a
 * 16-zero hex PIN outside the pinEnabled flow.
 */
package com.chinaums.xgdswipe.apiimpl;

import com.chinaums.umsswipe.api.UMSSwipeBasic;

class PinBypassTask implements Runnable {
    final PinPadCallback parent;

    PinBypassTask(PinPadCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        UMSSwipeICCImpl.swipeDelegate.onReturnPINResult(UMSSwipeBasic.PINResult.BYPASS, "", "");
    }
}
