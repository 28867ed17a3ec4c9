/*
 * Reports a login failure to the static swipe delegate as an error with code DEVICE_BUSY and a
 * fixed message.
 */
package com.chinaums.xgdswipe.apiimpl;

import com.chinaums.umsswipe.api.UMSSwipeBasic;

class LoginFailedTask implements Runnable {
    final UMSSwipeICCImpl impl;

    LoginFailedTask(UMSSwipeICCImpl impl) {
        this.impl = impl;
    }

    public void run() {
        UMSSwipeICCImpl.swipeDelegate.onError(UMSSwipeBasic.ErrorCode.DEVICE_BUSY, "登录失败");
    }
}
