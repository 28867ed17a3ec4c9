/*
 * Handles the contact IC card search result. For any result it first stops the magnetic and
 * contactless searches. On success it reports an ICC check-card result and builds an EMV Bundle
 * from the impl's transaction state. It then queries the balance or starts EMV with the impl's
 * emvListener. Failure codes become NO_RESPONSE or NOT_ICC, and exceptions go to handleException.
 */
package com.chinaums.xgdswipe.apiimpl;

import android.os.Bundle;
import android.os.DeadObjectException;

import com.chinaums.umsswipe.api.UMSSwipeBasic;
import com.chinaums.xgdswipe.util.AppLog;
import com.chinaums.xgdswipe.util.SwipeUtil;
import com.dorsaza.upos.uapi.device.reader.icc.SearchCardListener;

class IcCardCallback extends SearchCardListener.Stub {
    final UMSSwipeICCImpl impl;

    IcCardCallback(UMSSwipeICCImpl impl) {
        this.impl = impl;
    }

    @Override
    public void onSearchResult(int retCode, Bundle bundle) {
        AppLog.logDebug("UMSSwipeICCImpl", "IC卡寻卡返回结果retCode --> " + retCode);
        try {
            // Both other searches are stopped before retCode is examined, so a failed search also
            // ends them.
            this.impl.serviceEngine.getMagCardReader().stopSearch();
            this.impl.rfCardReader.stopSearch();
            if (retCode == 0) {
                AppLog.logDebug("UMSSwipeICCImpl", "IC卡寻卡返回的卡类型为：" + bundle.getString("CardType", ""));
                SwipeUtil.notifyCheckCardResult(UMSSwipeICCImpl.swipeDelegate, UMSSwipeBasic.CheckCardResult.ICC, this.impl.resultTable);
                Bundle emvBundle = new Bundle();
                emvBundle.putInt("channelType", 0);
                emvBundle.putInt("MKeyIdx", 1);
                emvBundle.putInt("pinPadType", impl.pinPadType);
                emvBundle.putString("posSer", this.impl.deviceId);
                AppLog.logDebug("UMSSwipeICCImpl", "emvIC 密码键盘类型：" + this.impl.pinPadType);
                // GET_TRACK2 uses procType 1 and a zero amount. Other options send the stored
                // amount as twelve zero-padded digits, so 1234 becomes 000000001234.
                if (impl.pbocOption == UMSSwipeBasic.PbocOption.GET_TRACK2) {
                    AppLog.logDebug("UMSSwipeICCImpl", "PbocOption.GET_TRACK2,走简化流程");
                    emvBundle.putInt("procType", 1);
                    emvBundle.putByte("9C", SwipeUtil.pbocOptionCode(impl.pbocOption));
                    emvBundle.putString("transAmt", "000000000000");
                    AppLog.logDebug("UMSSwipeICCImpl", "金额为：000000000000");
                } else {
                    emvBundle.putByte("9C", SwipeUtil.pbocOptionCode(impl.pbocOption));
                    emvBundle.putInt("procType", 0);
                    emvBundle.putString("transAmt", String.format("%012d", impl.amount));
                    AppLog.logDebug("UMSSwipeICCImpl", "金额为：" + String.format("%012d", impl.amount));
                }
                emvBundle.putString("cashbackAmt", "000000000000");
                // transTime needs at least 14 characters: characters 0–7 go in as the date and
                // 8–13 as the time. A shorter value throws, and the outer catch passes that to
                // handleException.
                emvBundle.putString("transDate", this.impl.transTime.substring(0, 8));
                emvBundle.putString("transTime", this.impl.transTime.substring(8, 14));
                emvBundle.putString("merName", this.impl.defaultDeviceSn);
                emvBundle.putString("merId", this.impl.defaultDeviceNo);
                emvBundle.putString("termId", this.impl.defaultTerminalId);
                // Only OFFLINE_INQUIRY_BALANCE sets isSupportEC true and isQpbocForceLine false;
                // every other option sets the reverse.
                if (impl.pbocOption == UMSSwipeBasic.PbocOption.OFFLINE_INQUIRY_BALANCE) {
                    emvBundle.putBoolean("isSupportEC", true);
                    emvBundle.putBoolean("isQpbocForceLine", false);
                } else {
                    emvBundle.putBoolean("isSupportEC", false);
                    emvBundle.putBoolean("isQpbocForceLine", true);
                }
                emvBundle.putString("orderNo", impl.orderId);
                emvBundle.putString("randVal", "");
                // retCode is reused for the EMV call status. It stays -1 if a DeadObjectException
                // is thrown, because that exception is only logged.
                retCode = -1;
                try {
                    if (impl.pbocOption == UMSSwipeBasic.PbocOption.OFFLINE_INQUIRY_BALANCE) {
                        // The balance query takes 0 here, against 1 in the contactless callback,
                        // and does not use emvBundle.
                        retCode = this.impl.emvHandler.queryEcBalance(this.impl.emvListener, 0);
                    } else {
                        retCode = this.impl.emvHandler.startEmv(emvBundle, this.impl.emvListener);
                    }
                } catch (DeadObjectException e) {
                    AppLog.logDebug("UMSSwipeICCImpl", e.getMessage());
                }
                AppLog.logDebug("UMSSwipeICCImpl", "EMV流程返回的状态为：" + retCode);

            } else if (retCode == -3) {
                SwipeUtil.notifyCheckCardResult(UMSSwipeICCImpl.swipeDelegate, UMSSwipeBasic.CheckCardResult.NO_RESPONSE, this.impl.resultTable);
            }else if (retCode == -10199) {
                SwipeUtil.notifyCheckCardResult(UMSSwipeICCImpl.swipeDelegate, UMSSwipeBasic.CheckCardResult.NOT_ICC, this.impl.resultTable);
            }else {
                SwipeUtil.notifyCheckCardResult(UMSSwipeICCImpl.swipeDelegate, UMSSwipeBasic.CheckCardResult.NOT_ICC, this.impl.resultTable);
            }
        }catch(Exception e){
            impl.handleException(e);
        }
    }
}
