/*
 * Implements every callback of the IC-card delegate and its base with an empty body, so a listener
 * can subclass it and override only the events it cares about. It can also carry an Android
 * Context for those subclasses. Unhandled events are dropped silently.
 */
package com.chinaums.umsswipe.drivers;

import android.content.Context;

import com.chinaums.umsswipe.api.UMSSwipeBasic;
import com.chinaums.umsswipe.api.UMSSwipeICCDelegate;

import java.util.ArrayList;
import java.util.Hashtable;

public class UMSSwipeDelegateAdaptor implements
        UMSSwipeICCDelegate {
    /**
     * Typed as Object so the no-argument constructor can store the adaptor itself here.
     */
    private Object mContext = null;

    /**
     * The instanceof test passes only when the Context constructor was used, since the adaptor is
     * not a Context. A null or missing Context makes this throw rather than return null.
     */
    public Context getContext() throws Exception {
        if (mContext == null || !(mContext instanceof Context)) {
            throw new Exception("Android Context does not exsit.");
        }
        return (Context) mContext;
    }

    /**
     * The adaptor itself is stored, so getContext on an instance built this way always throws.
     */
    public UMSSwipeDelegateAdaptor() {
        mContext = this;
    }

    /**
     * A null Context is accepted here and only rejected later, by getContext.
     */
    public UMSSwipeDelegateAdaptor(Context c) {
        mContext = c;
    }

    public void onWaitingForCard() {

    }

    public void onDeviceConnected() {

    }

    public void onNoDeviceDetected() {

    }

    public void onDevicePlugged() {

    }

    public void onDeviceUnplugged() {

    }


    public void onError(UMSSwipeBasic.ErrorCode errorState, String message) {

    }

    public void onDisplayText(String message) {

    }


    @Override
    public void onPowerDown() {

    }

    // On device disconnected
    public void onDeviceDisconnected() {

    }

    public void onReturnUpdateRIDResult(boolean result) {

    }

    public void onReturnUpdateAIDResult(boolean result) {

    }

    public void onReturnGetOfflineTransactionsResult(int transactionNumber,
                                                     ArrayList<Hashtable<String, String>> data) {

    }


    public void onReturnDeviceInfo(Hashtable<String, String> deviceInfo) {

    }

    public void onBatteryLow(UMSSwipeBasic.BatteryStatus batteryStatus) {

    }

    public void onReturnPowerOffIccResult(boolean isSuccess) {

    }

    public void onStartPboc() {

    }

    public void onReturnTransactionResult(UMSSwipeBasic.TransactionResult result, Hashtable<String, String> data) {

    }

    public void onRequestOnlineProcess(Hashtable<String, String> data) {

    }

    public void onReturnPAN(String PAN) {

    }

    public void onReturnOfflineInquiry(Hashtable<String, Object> data) {

    }


    public void onReturnPINResult(UMSSwipeBasic.PINResult result, String PT1, String PT2) {

    }

    @Override
    public void onRequestSelectApplication(ArrayList<String> appList) {

    }

    @Override
    public void onReturnPowerOnIccResult(boolean success, String ATR, String SN, int Mifare) {

    }

    @Override
    public void onReturnApduResult(boolean success, String APDUResponse, int APDUResponse_SW2) {

    }

    @Override
    public void onReturnGetOfflineTransactionInfoResult(Hashtable<String, String> data) {

    }

    @Override
    public void onReturnPrintInfoResult(UMSSwipeBasic.PrintInfoResult result) {

    }

    @Override
    public void onReturnKsn(Hashtable<String, String> data) {

    }

    @Override
    public void onReturnAuthenticateDeviceResult(String authData, String deviceId) {

    }

    /**
     * UmsBoxDrvWrapper calls this with CheckCardResult.OLD_DEVICE and a table holding
     * encTrack2RSA, deviceId, maskedPAN and authData.
     */
    @Override
    public void onReturnCheckCardResult(UMSSwipeBasic.CheckCardResult ret, Hashtable<String, String> decodeData) {

    }

    /**
     * Receives whether the device could be opened, not whether it is plugged in.
     */
    @Override
    public void onReturnCheckDeviceResult(boolean isPresent) {

    }


}
