package com.chinaums.xgdswipe.apiimpl;

import android.os.Bundle;
import android.os.DeadObjectException;

import com.chinaums.umsswipe.api.UMSSwipeBasic;
import com.chinaums.xgdswipe.util.AppLog;
import com.chinaums.xgdswipe.util.SwipeUtil;
import com.dorsaza.upos.uapi.device.reader.icc.SearchCardListener;

/**
 * Contactless search result: stops the other searches, then starts the EMV or balance flow on
 * success.
 */
class RfCardCallback extends SearchCardListener.Stub {
    final UMSSwipeICCImpl impl;

    RfCardCallback(UMSSwipeICCImpl paramUMSSwipeICCImpl) {
        this.impl = paramUMSSwipeICCImpl;
    }

    @Override
    public void onSearchResult(int paramInt, Bundle paramBundle) {
        try {
            AppLog.logDebug("UMSSwipeICCImpl", "RF卡返回结果retCode:" + paramInt);
            // The magnetic and contact searches stop on every result, including timeouts and
            // failures.
            this.impl.serviceEngine.getMagCardReader().stopSearch();
            this.impl.iccCardReader.stopSearch();
            if (paramInt == 0) {
                AppLog.logDebug("UMSSwipeICCImpl", "RF卡寻卡返回的卡类型为：" + paramBundle.getString("CardType", ""));
                SwipeUtil.notifyCheckCardResult(UMSSwipeICCImpl.swipeDelegate, UMSSwipeBasic.CheckCardResult.QPASS, impl.resultTable);
                Bundle localBundle = new Bundle();
                localBundle.putInt("channelType", 1);
                localBundle.putInt("procType", 2);
                localBundle.putString("posSer", impl.deviceId);
                // The amount is zero-padded to 12 digits; amount 150 becomes 000000000150.
                localBundle.putString("transAmt", String.format("%012d", impl.amount));
                AppLog.logDebug("UMSSwipeICCImpl", "金额为：" + String.format("%012d", impl.amount));
                localBundle.putString("cashbackAmt", "000000000000");
                // transTime needs at least 14 characters, a date in the first 8 and a time in the
                // next 6; a shorter value throws into handleException.
                localBundle.putString("transDate", impl.transTime.substring(0, 8));
                localBundle.putString("transTime", impl.transTime.substring(8, 14));
                localBundle.putString("merName", impl.defaultDeviceSn);
                localBundle.putString("merId", impl.defaultDeviceNo);
                localBundle.putString("termId", impl.defaultTerminalId);
                localBundle.putByte("9C", SwipeUtil.pbocOptionCode(impl.pbocOption));
                // Balance inquiry enables EC and drops forced online; every other option forces
                // online.
                if (impl.pbocOption == UMSSwipeBasic.PbocOption.OFFLINE_INQUIRY_BALANCE) {
                    localBundle.putBoolean("isSupportEC", true);
                    localBundle.putBoolean("isQpbocForceLine", false);
                } else {
                    localBundle.putBoolean("isSupportEC", false);
                    localBundle.putBoolean("isQpbocForceLine", true);
                }
                localBundle.putInt("MKeyIdx", 1);
                localBundle.putString("orderNo", impl.orderId);
                localBundle.putString("randVal", "");
                localBundle.putInt("pinPadType", impl.pinPadType);
                AppLog.logDebug("UMSSwipeICCImpl", "rf密码键盘类型：" + impl.pinPadType);
                try {
                    // Balance inquiry ignores the bundle built above and passes 1, where the
                    // contact path passes 0.
                    if (impl.pbocOption == UMSSwipeBasic.PbocOption.OFFLINE_INQUIRY_BALANCE)
                        AppLog.logDebug("UMSSwipeICCImpl", "EMV流程返回的状态为：" + this.impl.emvHandler.queryEcBalance(this.impl.emvListener, 1));
                    else
                        AppLog.logDebug("UMSSwipeICCImpl", "EMV流程返回的状态为：" + this.impl.emvHandler.startEmv(localBundle, this.impl.emvListener));
                } catch (DeadObjectException localDeadObjectException2) {
                    // A dead EMV service is only logged; no failure callback reaches the delegate.
                    AppLog.logDebug("UMSSwipeICCImpl", localDeadObjectException2.getMessage());
                }
            } else if (paramInt == -3) {
                // A timeout is only logged; the delegate is not told, while other nonzero codes
                // report NONE.
                AppLog.logDebug("UMSSwipeICCImpl", "----RF卡寻卡超时");
            } else {
                SwipeUtil.notifyCheckCardResult(UMSSwipeICCImpl.swipeDelegate, UMSSwipeBasic.CheckCardResult.NONE, impl.resultTable);
            }
        } catch (Exception localException) {
            // Any other exception, including a null serviceEngine or reader, goes to
            // handleException.
            impl.handleException(localException);
        }
    }
}
