package com.dorsaza.api.aidl;

import android.content.Intent;
import android.os.IInterface;
import android.os.RemoteException;
import java.util.List;

/**
 * Binder interface of the EMV level 2 kernel of a card reader: AID and public key tables, data object lists and the transaction steps. EMVL2Handler$Stub is the service side, EMVL2Handler$Stub$Proxy the caller's side.
 */
public interface EMVL2Handler extends IInterface {
    boolean isAIDRIDExist() throws RemoteException;
    void addAidParameter(Intent intent) throws RemoteException;
    void removeAidParameter(String aid) throws RemoteException;
    void clearAidParameters() throws RemoteException;
    void clearPublicKeyParameters() throws RemoteException;
    void setPublicKeyParameter(Intent intent) throws RemoteException;
    void removePublicKeyParameter(String rid, int index) throws RemoteException;
    void setOnlineDol(List<String> tags) throws RemoteException;
    void setResponeDol(List<String> tags) throws RemoteException;
    void setOfflineDol(List<String> tags) throws RemoteException;
    byte[] getOnlineDolData() throws RemoteException;
    byte[] getOfflineDolData() throws RemoteException;
    byte[] getResponeDolData() throws RemoteException;
    boolean startProcess(Intent intent) throws RemoteException;
    boolean abortProcess() throws RemoteException;
    void chooseOption(int option, Intent intent) throws RemoteException;
    boolean finishOnline(Intent intent) throws RemoteException;
    void confirmTransaction() throws RemoteException;
    int getLastError() throws RemoteException;
    String getVersion() throws RemoteException;
}
