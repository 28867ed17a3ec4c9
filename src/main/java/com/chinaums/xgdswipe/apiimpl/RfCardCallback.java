/*
 * Handles the contactless card search result. For any result it first stops the magnetic and
 * contact IC searches. On success it reports QPASS, fills an EMV Bundle from the impl's
 * transaction state, and then queries the balance or starts EMV. A timeout is only logged, other
 * failures report NONE, and exceptions go to handleException.
 */
package com.chinaums.xgdswipe.apiimpl;

import android.os.Bundle;
import android.os.DeadObjectException;

import com.chinaums.umsswipe.api.UMSSwipeBasic;
import com.chinaums.xgdswipe.util.AppLog;
import com.chinaums.xgdswipe.util.SwipeUtil;
import com.dorsaza.upos.uapi.device.reader.icc.SearchCardListener;

class RfCardCallback extends SearchCardListener.Stub {
    final UMSSwipeICCImpl impl;

    RfCardCallback(UMSSwipeICCImpl impl) {
        this.impl = impl;
    }

    @Override
    public void onSearchResult(int retCode, Bundle bundle) {
        try {
            AppLog.logDebug("UMSSwipeICCImpl", "RF卡返回结果retCode:" + retCode);
            this.impl.serviceEngine.getMagCardReader().stopSearch();
            this.impl.iccCardReader.stopSearch();
            if (retCode == 0) {
                AppLog.logDebug("UMSSwipeICCImpl", "RF卡寻卡返回的卡类型为：" + bundle.getString("CardType", ""));
                SwipeUtil.notifyCheckCardResult(UMSSwipeICCImpl.swipeDelegate, UMSSwipeBasic.CheckCardResult.QPASS, impl.resultTable);
                Bundle emvBundle = new Bundle();
                // channelType 1 and procType 2 differ from the contact flow. The amount is always
                // the stored one, so 500 becomes 000000000500, even for GET_TRACK2.
                emvBundle.putInt("channelType", 1);
                emvBundle.putInt("procType", 2);
                emvBundle.putString("posSer", impl.deviceId);
                emvBundle.putString("transAmt", String.format("%012d", impl.amount));
                AppLog.logDebug("UMSSwipeICCImpl", "金额为：" + String.format("%012d", impl.amount));
                emvBundle.putString("cashbackAmt", "000000000000");
                // transTime must hold at least 14 characters; a shorter value throws, and the
                // outer catch passes that to handleException.
                emvBundle.putString("transDate", impl.transTime.substring(0, 8));
                emvBundle.putString("transTime", impl.transTime.substring(8, 14));
                emvBundle.putString("merName", impl.defaultDeviceSn);
                emvBundle.putString("merId", impl.defaultDeviceNo);
                emvBundle.putString("termId", impl.defaultTerminalId);
                emvBundle.putByte("9C", SwipeUtil.pbocOptionCode(impl.pbocOption));
                if (impl.pbocOption == UMSSwipeBasic.PbocOption.OFFLINE_INQUIRY_BALANCE) {
                    emvBundle.putBoolean("isSupportEC", true);
                    emvBundle.putBoolean("isQpbocForceLine", false);
                } else {
                    emvBundle.putBoolean("isSupportEC", false);
                    emvBundle.putBoolean("isQpbocForceLine", true);
                }
                emvBundle.putInt("MKeyIdx", 1);
                emvBundle.putString("orderNo", impl.orderId);
                emvBundle.putString("randVal", "");
                emvBundle.putInt("pinPadType", impl.pinPadType);
                AppLog.logDebug("UMSSwipeICCImpl", "rf密码键盘类型：" + impl.pinPadType);
                try {
                    // The EMV status is only logged. A DeadObjectException is logged without
                    // notifying the delegate.
                    if (impl.pbocOption == UMSSwipeBasic.PbocOption.OFFLINE_INQUIRY_BALANCE)
                        AppLog.logDebug("UMSSwipeICCImpl", "EMV流程返回的状态为：" + this.impl.emvHandler.queryEcBalance(this.impl.emvListener, 1));
                    else
                        AppLog.logDebug("UMSSwipeICCImpl", "EMV流程返回的状态为：" + this.impl.emvHandler.startEmv(emvBundle, this.impl.emvListener));
                } catch (DeadObjectException e) {
                    AppLog.logDebug("UMSSwipeICCImpl", e.getMessage());
                }
            } else if (retCode == -3) {
                AppLog.logDebug("UMSSwipeICCImpl", "----RF卡寻卡超时");
            } else {
                SwipeUtil.notifyCheckCardResult(UMSSwipeICCImpl.swipeDelegate, UMSSwipeBasic.CheckCardResult.NONE, impl.resultTable);
            }
        } catch (Exception e) {
            impl.handleException(e);
        }
    }
}
