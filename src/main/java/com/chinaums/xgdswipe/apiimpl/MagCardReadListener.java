package com.chinaums.xgdswipe.apiimpl;

import android.os.RemoteException;

import com.chinaums.umsswipe.api.UMSSwipeBasic;
import com.chinaums.xgdswipe.util.AppLog;
import com.chinaums.xgdswipe.util.HexUtil;
import com.chinaums.xgdswipe.util.SwipeUtil;

/**
 * Handles a magnetic read result. It fills the owner's resultTable and reports through the static
 * swipeDelegate.
 */
class MagCardReadListener extends com.dorsaza.upos.uapi.device.reader.mag.d.a {
    final UMSSwipeICCImpl owner;

    MagCardReadListener(UMSSwipeICCImpl impl) {
        owner = impl;
    }

    @Override
    public void a(int retCode, com.dorsaza.upos.uapi.device.reader.mag.a track) {
        try {
            AppLog.logDebug("UMSSwipeICCImpl", "磁条卡寻卡返回结果retCode:"
                    + retCode);
            owner.rfCardReader.a();
            owner.iccCardReader.a();

            // 0 means a track was read. Other codes are handled below.
            if (retCode == 0) {
                AppLog.logDebug("UMSSwipeICCImpl", "磁条卡返回结果");
                String bkTrack2Data;

                try {
                    // PAN ends at the first 'D' or '=', followed by 4 expiry characters and 3
                    // service-code characters. For example, "1234567890123456=25121010000" gives
                    // expiry "2512" and service code "101".
                    String magStr = track.a().trim();
                    AppLog.logDebug("UMSSwipeICCImpl", "二磁道数据长度：" + magStr.length());
                    String magTrackSplitStr = magStr.contains("D") ? "D"
                            : "=";
                    int splitPosition = magStr.indexOf(magTrackSplitStr);
                    // With no separator, indexOf returns -1 and substring throws. A track under
                    // separator+8 characters throws too. Both end in BAD_SWIPE.
                    String panStr = magStr.substring(0, splitPosition);
                    String expiryDateStr = magStr.substring(splitPosition + 1,
                            splitPosition + 5);
                    String serviceCodeStr = magStr.substring(splitPosition + 5,
                            splitPosition + 8);
                    AppLog.logDebug("UMSSwipeICCImpl", "PAN长度=" + panStr.length()
                            + "   serviceCode=" + serviceCodeStr);
                    owner.resultTable.put("PAN", panStr);
                    owner.resultTable.put("maskedPAN", maskPan(panStr));
                    owner.resultTable.put("expiryDate", expiryDateStr);
                    owner.resultTable.put("serviceCode", serviceCodeStr);

                    // Each track character becomes 2 hex digits, so a 37-character track gives 74.
                    String asciiStr = HexUtil.bytesToHex(HexUtil
                            .asciiToBytes(magStr));
                    AppLog.logDebug("UMSSwipeICCImpl", "转换为ASCII 16进制磁道数据长度："
                            + asciiStr.length());
                    // Concatenation order is orderIdHex, trackRandom, deviceId, then the track
                    // hex, all encrypted under trackKsn.
                    bkTrack2Data = new StringBuilder().append(owner.orderIdHex)
                            .append(owner.trackRandom).append(
                                    owner.deviceId).append(asciiStr).toString();
                    AppLog.logDebug("UMSSwipeICCImpl", "拼接后的磁道数据长度："
                            + bkTrack2Data.length());
                    String str = owner.pinPad.a(
                            com.dorsaza.upos.uapi.device.pinpad.a.c,
                            owner.trackKsn,
                            bkTrack2Data);
                    owner.resultTable.put("encTrack2Ex", str);
                    AppLog.logDebug("UMSSwipeICCImpl", "加密后的磁道数据为：" + str);
                    // Empty strings keep these keys present for magnetic reads.
                    owner.resultTable.put("cardholderName", "");
                    owner.resultTable.put("encTrack2RSA", "");
                    // For these options the PAN goes to confirmPan and no MCR result is sent from
                    // here.
                    if (owner.pbocOption == UMSSwipeBasic.PbocOption.AUTHORIZATION
                            || owner.pbocOption == UMSSwipeBasic.PbocOption.AUTHORIZATION_ICCARD_MUST_QPASS
                            || owner.pbocOption == UMSSwipeBasic.PbocOption.ONLINE_PAY_ICCARD_MUST_QPASS
                            || owner.pbocOption == UMSSwipeBasic.PbocOption.ONLINE_PAY
                            || owner.pbocOption == UMSSwipeBasic.PbocOption.ONLINE_CANCEL
                            || owner.pbocOption == UMSSwipeBasic.PbocOption.ONLINE_CREDIT_FOR_LOAD
                            || owner.pbocOption == UMSSwipeBasic.PbocOption.MSC_PAY) {
                        owner.confirmPan(panStr);
                        return;
                    }
                    SwipeUtil.notifyCheckCardResult(UMSSwipeICCImpl.swipeDelegate,
                            UMSSwipeBasic.CheckCardResult.MCR,
                            owner.resultTable);
                    return;
                } catch (RemoteException | NullPointerException | StringIndexOutOfBoundsException e) {
                    Exception ex = e;
                    SwipeUtil.notifyCheckCardResult(UMSSwipeICCImpl.swipeDelegate,
                            UMSSwipeBasic.CheckCardResult.BAD_SWIPE,
                            owner.resultTable);
                    AppLog.logError("UMSSwipeICCImpl", ex.toString(), ex);
                    return;
                }
            }
            String strMessage;

            // -5999 reports BAD_SWIPE. -3 and -5001 are only logged and the delegate hears
            // nothing. Any other non-zero code reports NONE.
            if (retCode == -5999) {
                AppLog.logErrorMessage("UMSSwipeICCImpl", "返回的结果：其他错误");
                SwipeUtil.notifyCheckCardResult(UMSSwipeICCImpl.swipeDelegate,
                        UMSSwipeBasic.CheckCardResult.BAD_SWIPE,
                        owner.resultTable);
                return;
            } else if (retCode == -3) {
                strMessage = "----磁条卡寻卡超时";
                AppLog.logErrorMessage("UMSSwipeICCImpl", strMessage);
                return;
            } else if (retCode == -5001) {
                strMessage = "----磁条卡无刷卡";
                AppLog.logErrorMessage("UMSSwipeICCImpl", strMessage);
                return;
            }
            SwipeUtil.notifyCheckCardResult(UMSSwipeICCImpl.swipeDelegate,
                    UMSSwipeBasic.CheckCardResult.NONE,
                    owner.resultTable);
            return;
        } catch (Exception e2) {
            owner.handleException(e2);
        }
    }

    private static String maskPan(String pan) {
        int keepEnd = Math.min(4, pan.length());
        int keepStart = Math.min(6, pan.length() - keepEnd);
        StringBuilder sb = new StringBuilder(pan.substring(0, keepStart));
        for (int i = keepStart; i < pan.length() - keepEnd; i++) {
            sb.append('*');
        }
        sb.append(pan.substring(pan.length() - keepEnd));
        return sb.toString();
    }
}
