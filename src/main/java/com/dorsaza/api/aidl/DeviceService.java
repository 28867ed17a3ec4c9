package com.dorsaza.api.aidl;

import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface of the terminal's device service: log-in, the card readers, pin pad and printer it hands out as binders, and the terminal's data. DeviceService$Stub is the service side, DeviceService$Stub$Proxy the caller's side.
 */
public interface DeviceService extends IInterface {
    boolean login(Intent intent, IBinder binder) throws RemoteException;
    void logout() throws RemoteException;
    IBinder getMagCardReader() throws RemoteException;
    IBinder getPinpad(String name) throws RemoteException;
    IBinder getICCardReader(String name) throws RemoteException;
    IBinder getRFCardReader(String name) throws RemoteException;
    IBinder getPrinter() throws RemoteException;
    void getTerminalInfo(Intent intent) throws RemoteException;
    void setTerminalInfo(Intent intent) throws RemoteException;
    Bundle getDeviceInfo() throws RemoteException;
    String getVersion() throws RemoteException;
    int getLastError() throws RemoteException;
    Bundle getKsn() throws RemoteException;
    Bundle authenticateDevice(String request) throws RemoteException;
    IBinder getM1CardReader(String name) throws RemoteException;
    Bundle getDeviceID() throws RemoteException;
}
