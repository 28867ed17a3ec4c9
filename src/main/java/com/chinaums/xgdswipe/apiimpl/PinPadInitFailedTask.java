/*
 * Reports a pin pad initialisation failure to the static swipe delegate as an UNKNOWN error with a
 * fixed message.
 */
package com.chinaums.xgdswipe.apiimpl;

import com.chinaums.umsswipe.api.UMSSwipeBasic;

class PinPadInitFailedTask implements Runnable {
    final UMSSwipeICCImpl impl;
    PinPadInitFailedTask(UMSSwipeICCImpl impl) {
        this.impl = impl;
    }

    public void run() {
        UMSSwipeICCImpl.swipeDelegate.onError(UMSSwipeBasic.ErrorCode.UNKNOWN, "密码键盘初始化失败，交易失败");
    }
}
