package com.chinaums.umsswipe.api;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Callbacks for chip-card flows such as application selection, APDU exchange and PBOC
 * transactions, on top of the basic device callbacks.
 */
public interface UMSSwipeICCDelegate extends UMSSwipeBasicDelegate {
    /**
     * On select applications.
     */
    void onRequestSelectApplication(ArrayList<String> appList);

    void onReturnUpdateRIDResult(boolean result);

    void onReturnUpdateAIDResult(boolean result);

    /**
     * Result of powering on the IC card.
     * @param success false to indicate failure
     */
    void onReturnPowerOnIccResult(boolean success, String ATR, String SN, int Mifare);

    /**
     * Result of an APDU sent to the IC card.
     * @param success false to indicate failure
     */
    void onReturnApduResult(boolean success, String APDUResponse, int APDUResponse_SW2);

    /**
     * Result of powering off the IC card.
     */
    void onReturnPowerOffIccResult(boolean success);

    void onStartPboc();

    void onRequestOnlineProcess(Hashtable<String, String> data);

    /**
     * Ends a transaction started by checkCard, with result fields keyed by name in data.
     */
    void onReturnTransactionResult(UMSSwipeBasic.TransactionResult result, Hashtable<String, String> data);

    void onReturnGetOfflineTransactionsResult(int number, ArrayList<Hashtable<String, String>> data);

    void onReturnPAN(String PAN);

    void onReturnGetOfflineTransactionInfoResult(Hashtable<String, String> data);

}
