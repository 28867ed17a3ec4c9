package com.chinaums.xgdswipe.apiimpl;

import com.chinaums.xgdswipe.util.HexUtil;

class ApduResultTask implements Runnable {

    final UMSSwipeICCImpl impl;
    final byte[] apdu;
    final int statusWord;

    ApduResultTask(UMSSwipeICCImpl paramUMSSwipeICCImpl, byte[] paramArrayOfByte, int paramInt) {
        this.impl = paramUMSSwipeICCImpl;
        this.apdu = paramArrayOfByte;
        this.statusWord = paramInt;
    }

    /**
     * Reports a successful exchange: the response bytes as hex text, with the status word passed
     * on unchanged.
     */
    public void run() {
        UMSSwipeICCImpl.swipeDelegate.onReturnApduResult(true, HexUtil.bytesToHex(this.apdu), this.statusWord);
    }
}
