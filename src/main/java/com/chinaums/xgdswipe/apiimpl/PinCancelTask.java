/*
 * Reports PINResult CANCEL with two empty strings; PinPadCallback posts it for any code other than
 * 0, -7005 and -7006 when pinEnabled is false.
 */
package com.chinaums.xgdswipe.apiimpl;

import com.chinaums.umsswipe.api.UMSSwipeBasic;

class PinCancelTask implements Runnable {
    final PinPadCallback parent;

    PinCancelTask(PinPadCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        UMSSwipeICCImpl.swipeDelegate.onReturnPINResult(UMSSwipeBasic.PINResult.CANCEL, "", "");
    }
}
