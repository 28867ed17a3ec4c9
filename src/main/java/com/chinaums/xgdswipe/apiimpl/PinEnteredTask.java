/*
 * Reports PINResult ENTERED with impl.pinKsn and impl.mobileData joined in front of the PIN hex
 * that PinPadCallback passes in after a successful non-bypass entry.
 */
package com.chinaums.xgdswipe.apiimpl;

import com.chinaums.umsswipe.api.UMSSwipeBasic;

class PinEnteredTask implements Runnable {
    final PinPadCallback parent;
    final String pin;

    PinEnteredTask(PinPadCallback parent, String pin) {
        this.parent = parent;
        this.pin = pin;
    }

    @Override
    public void run() {
        UMSSwipeICCImpl.swipeDelegate.onReturnPINResult(UMSSwipeBasic.PINResult.ENTERED, parent.impl.pinKsn, parent.impl.mobileData + pin);
    }
}
