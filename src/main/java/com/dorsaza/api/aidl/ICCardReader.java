package com.dorsaza.api.aidl;

import android.content.Intent;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface of an IC card reader: power, APDU exchange, card search and industry (memory) cards. ICCardReader$Stub is the service side, ICCardReader$Stub$Proxy the caller's side.
 */
public interface ICCardReader extends IInterface {
    boolean powerUp(Intent intent) throws RemoteException;
    void powerDown() throws RemoteException;
    boolean startExchangeAPDU(int timeout, byte[] apdu) throws RemoteException;
    boolean startSearch(Intent intent) throws RemoteException;
    void abort() throws RemoteException;
    boolean isCardExists() throws RemoteException;
    IBinder getEMVL2Handler() throws RemoteException;
    int getLastError() throws RemoteException;
    String getVersion() throws RemoteException;
    boolean powerUpIndustry(Intent intent, String cardType) throws RemoteException;
    void powerDownIndustry() throws RemoteException;
    int verifyIndustry(int type, byte[] key, int address) throws RemoteException;
    int readIndustry(int type, byte[] buffer, int address, int length) throws RemoteException;
    int writeIndustry(int type, byte[] bytes, int address, int length) throws RemoteException;
}
