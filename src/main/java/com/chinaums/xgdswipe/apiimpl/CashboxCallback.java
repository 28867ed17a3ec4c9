/*
 * Binder listener for a cash-box open request: it logs the result code it receives and passes that
 * code, unchanged, to SwipeUtil to notify the static swipe delegate.
 */
package com.chinaums.xgdswipe.apiimpl;

import com.chinaums.xgdswipe.util.AppLog;
import com.chinaums.xgdswipe.util.SwipeUtil;
import com.dorsaza.upos.uapi.device.cashbox.CashBoxListener;

class CashboxCallback extends CashBoxListener.Stub {
    final UMSSwipeICCImpl impl;

    CashboxCallback(UMSSwipeICCImpl impl) {
        this.impl = impl;
    }

    @Override
    public void onOpenResult(int result) {
        AppLog.logDebug("UMSSwipeICCImpl", "钱箱返回码：" + result);
        SwipeUtil.notifyOpenCashBox(UMSSwipeICCImpl.swipeDelegate, result);
    }
}
