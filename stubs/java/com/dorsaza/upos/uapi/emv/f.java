// Stand-in for the U-POS EMV process listener (closed com.dorsaza.upos.uapi library).
package com.dorsaza.upos.uapi.emv;

import android.os.Bundle;
import android.os.RemoteException;

import java.util.List;

public interface f {
    void a(byte key) throws RemoteException;

    /** The process ended with retCode. */
    void a(int retCode, Bundle data) throws RemoteException;

    /** Go online with this card data. */
    void a(Bundle data) throws RemoteException;

    /** Confirm the card number. */
    void a(String pan) throws RemoteException;

    void a(String rid, int index, int algorithm) throws RemoteException;

    void a(String certType, String certNo) throws RemoteException;

    void a(List<String> apps, boolean firstSelect) throws RemoteException;

    /** The cardholder enters a PIN. */
    void a(boolean isOnlinePin, int retries) throws RemoteException;

    void b(String aid) throws RemoteException;

    void c(String pan, String amount) throws RemoteException;

    abstract class a implements f {
    }
}
