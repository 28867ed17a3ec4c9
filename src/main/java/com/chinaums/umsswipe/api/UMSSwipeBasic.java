/*
 * Declares the card-reader API that a driver implements: enums for transaction kinds, card-check
 * outcomes, error codes and callback results, plus the commands a caller issues. Commands return
 * no result; outcomes arrive later through the delegate passed to setUMSSwipeDelegate. Only
 * isDevicePresent and getApiVersion return data directly.
 */
package com.chinaums.umsswipe.api;

import java.util.Hashtable;

public interface UMSSwipeBasic {

    public enum TransactionType {
        GOODS, SERVICES, CASHBACK, INQUIRY, TRANSFER, PAYMENT
    }

    public enum Operation {
        REMOVE_ALL, ADD, REMOVE
    }

    public enum ErrorCode {
        UNKNOWN,
        CMD_NOT_AVAILABLE,
        TIMEOUT,
        DEVICE_BUSY,
        DEVICE_RESET,
        INPUT_OUT_OF_RANGE,
        INPUT_INVALID_FORMAT,
        INPUT_ZERO_VALUES,
        INPUT_INVALID,
        CASHBACK_NOT_SUPPORTED,
        CRC_ERROR,
        COMM_ERROR
    }

    public enum PbocOption {
        MSC_PAY,
        ONLINE_PAY,
        ONLINE_INQUIRY,
        ONLINE_CREDIT_FOR_LOAD,
        OFFLINE_INQUIRY_BALANCE,
        OFFLINE_INQUIRY_TRANSACTIONS,
        ONLINE_CANCEL,
        GET_TRACK2,
        AUTHORIZATION,
        AUTHORIZATION_COMPLETE,
        AUTHORIZATION_CANCEL,
        AUTHORIZATION_SETTLEMENT,   //授权结算
        AUTHORIZATION_COMPLETE_VOID,    //撤销授权完成
        OFFLINE_PAY,
        ONLINE_OFFLINE_PAY,
        ONLINE_PAY_ICCARD_MUST_QPASS,
        AUTHORIZATION_ICCARD_MUST_QPASS,
        ONLINE_REFUND
    }

    public enum TransactionResult {
        APPROVED,
        TERMINATED,
        DECLINED,
        CANCEL,
        DEVICE_ERROR,
        OFFLINE_ACCEPTED
    }

    /**
     * Passed to the delegate's onReturnCheckCardResult; UmsBoxDrvWrapper reports every successful
     * swipe as OLD_DEVICE.
     */
    enum CheckCardResult {
        NONE,
        ICC,
        QPASS,
        NOT_ICC,
        BAD_SWIPE,
        MCR,
        MAG_HEAD_FAIL,
        NO_RESPONSE,
        OLD_DEVICE,
        PENDING_PROCESS
    }

    public enum ConnectionMode {
        BLUETOOTH, USB_CABLE
    }

    public enum  UpgradeFirmwareInfo {
        STARTING,
        VERIFIED,
        LOADING,
        FINISHED,
        FAILED
    }

    public enum PrintInfoResult {
        OK,
        NOT_SUPPORTED,
        NO_PAPER,
        FAIL
    }

    public enum PINResult {
        ENTERED,
        BYPASS,
        CANCEL,
        UNSUPPORTED
    }

    public enum ICCardType {
        CPUCARD
    }

    public enum BatteryStatus {
        LOW,
        CRITICALLY_LOW
    }

    /**
     * The delegate receives the results of every command declared below, so set it before issuing
     * any of them.
     */
    void setUMSSwipeDelegate(UMSSwipeBasicDelegate delegate);

    /**
     * The option fields travel as string keys in checkCardParams; UmsBoxDrvWrapper needs orderId,
     * trackRandom and authRandom.
     */
    void checkCard(PbocOption option, TransactionType type, Hashtable<String, String> checkCardParams);

    void startAudio();
    void stopAudio();

    /**
     * UmsBoxDrvWrapper names these parameters codeBefore and codeAfter, and its version does
     * nothing.
     */
    void startBluetooth(String address, String timeout);
    void stopBluetooth();

    boolean isDevicePresent();

    void resetUMSSwipe();

    void requestPIN();


    void authenticateDevice(String arg);

    void getKsn();

    void getDeviceInfo();

    void upgradeFirmware(byte[] data);

    String getApiVersion();

    void checkDevice();

    void printInfo(int code, String info);
}
