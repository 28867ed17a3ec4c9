/*
 * Reports a successful APDU exchange to the static swipe delegate, with a true success flag, the
 * captured response bytes as hex and the supplied status word.
 */
package com.chinaums.xgdswipe.apiimpl;

import com.chinaums.xgdswipe.util.HexUtil;

class ApduResultTask implements Runnable {

    final UMSSwipeICCImpl impl;
    final byte[] apdu;
    final int statusWord;

    ApduResultTask(UMSSwipeICCImpl impl, byte[] apdu, int statusWord) {
        this.impl = impl;
        this.apdu = apdu;
        this.statusWord = statusWord;
    }

    public void run() {
        UMSSwipeICCImpl.swipeDelegate.onReturnApduResult(true, HexUtil.bytesToHex(this.apdu), this.statusWord);
    }
}
