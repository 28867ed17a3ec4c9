package com.chinaums.umsswipe.api;

import java.util.Hashtable;
import java.util.List;

/**
 * Chip-card reader API: PBOC transaction steps, AID/CAPK lists, card power and APDU exchange.
 * Results come back through a UMSSwipeICCDelegate.
 */
public interface UMSSwipeICC extends UMSSwipeBasic {

    void confirmTransaction();

    void confirmOfflineTransaction(String transactionId);

    void confirmAllOfflineTransactions();

    void sendOnlineProcessResult(Hashtable<String, String> data);

    void updateAID(Operation operation, List<String> aidList);

    void updateAID(Operation operation, String aid);

    void updateRID(Operation operation, List<String> ridList);

    void updateRID(Operation operation, String rid);

    void powerOnIcc(ICCardType cardType);

    void powerOffIcc();

    void sendApdu(String apdu, int delay);

    void selectApplication(int index);

    void cancelSelectApplication();

    void getOfflineTransactions(boolean option);

    void getOfflineTransactionInfo(String transactionId);
}
