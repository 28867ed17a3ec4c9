/*
 * Reports a failed APDU exchange to the static swipe delegate, with a false success flag, the
 * response data as hex and the response's own status word.
 */
package com.chinaums.xgdswipe.apiimpl;

import com.chinaums.xgdswipe.util.HexUtil;
import com.dorsaza.upos.uapi.card.cpu.ApduResponse;

class ApduErrorTask implements Runnable {

    final UMSSwipeICCImpl impl;
    final ApduResponse response;

    ApduErrorTask(UMSSwipeICCImpl impl, ApduResponse response) {
        this.impl = impl;
        this.response = response;
    }

    public void run() {
        UMSSwipeICCImpl.swipeDelegate.onReturnApduResult(false, HexUtil.bytesToHex(this.response.getData()), this.response.getStatus());
    }
}
