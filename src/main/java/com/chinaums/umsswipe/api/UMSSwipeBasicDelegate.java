package com.chinaums.umsswipe.api;

import java.util.Hashtable;

/**
 * Callbacks of the basic reader API. The key-loading and cash box results are reported only by the
 * U-POS driver, so they have empty defaults.
 */
public interface UMSSwipeBasicDelegate {

    void onWaitingForCard();

    void onDeviceConnected();

    void onDeviceDisconnected();

    void onNoDeviceDetected();

    void onDevicePlugged();

    void onDeviceUnplugged();

    void onError(UMSSwipeBasic.ErrorCode errorState, String message);

    void onDisplayText(String message);

    void onPowerDown();

    void onReturnDeviceInfo(Hashtable<String, String> deviceInfo);

    void onBatteryLow(UMSSwipeBasic.BatteryStatus batteryStatus);

    void onReturnOfflineInquiry(Hashtable<String, Object> data);

    void onReturnPINResult(UMSSwipeBasic.PINResult result, String PT1, String PT2);

    void onReturnPrintInfoResult(UMSSwipeBasic.PrintInfoResult result);

    void onReturnKsn(Hashtable<String, String> data);

    void onReturnAuthenticateDeviceResult(String authData, String deviceId);

    void onReturnCheckCardResult(UMSSwipeBasic.CheckCardResult ret, Hashtable<String, String> decodeData);

    void onReturnCheckDeviceResult(boolean isPresent);

    default void onReturnUpgradeFirmwareProgress(UMSSwipeBasic.UpgradeFirmwareInfo info, String message) {
    }

    default void onReturnLoadMKeyResult(int result) {
    }

    default void onReturnLoadWKeyResult(int result) {
    }

    default void onReturnOpenCashBox(int code) {
    }
}
