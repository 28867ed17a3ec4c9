/*
 * Dispatches incoming binder calls for the EMV level-2 handler to the abstract methods a subclass
 * supplies, decoding each call's arguments from the parcel by transaction code. asInterface gives
 * a client the local object in the same process, or a proxy otherwise. Calls either pass in
 * Intents, strings or string lists, or return booleans, ints, strings or byte arrays. startProcess
 * and finishOnline also send their Intent back to the caller. The stub holds no state of its own
 * and enforces no order between calls; each transaction is decoded and answered on its own.
 */
package com.dorsaza.api.aidl;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public abstract class EMVL2Handler$Stub extends Binder implements EMVL2Handler {
    /**
     * Transaction codes that must match the proxy exactly. A mismatch routes the call to a
     * different method, and the arguments would be read in the wrong layout.
     */
    static final int TRANSACTION_abortProcess = 15;
    static final int TRANSACTION_addAidParameter = 2;
    static final int TRANSACTION_chooseOption = 16;
    static final int TRANSACTION_clearAidParameters = 4;
    static final int TRANSACTION_clearPublicKeyParameters = 5;
    static final int TRANSACTION_confirmTransaction = 18;
    static final int TRANSACTION_finishOnline = 17;
    static final int TRANSACTION_getLastError = 19;
    static final int TRANSACTION_getOfflineDolData = 12;
    static final int TRANSACTION_getOnlineDolData = 11;
    static final int TRANSACTION_getResponeDolData = 13;
    static final int TRANSACTION_getVersion = 20;
    static final int TRANSACTION_isAIDRIDExist = 1;
    static final int TRANSACTION_removeAidParameter = 3;
    static final int TRANSACTION_removePublicKeyParameter = 7;
    static final int TRANSACTION_setOfflineDol = 10;
    static final int TRANSACTION_setOnlineDol = 8;
    static final int TRANSACTION_setPublicKeyParameter = 6;
    static final int TRANSACTION_setResponeDol = 9;
    static final int TRANSACTION_startProcess = 14;
    /**
     * Interface token; it must equal the literal used in attachInterface, queryLocalInterface,
     * enforceInterface and the INTERFACE_TRANSACTION reply.
     */
    private static final String DESCRIPTOR = "com.dorsaza.api.aidl.EMVL2Handler";

    public EMVL2Handler$Stub() {
        // Registering under the descriptor lets same-process clients get this object back from
        // asInterface and skip parceling.
        this.attachInterface(this, "com.dorsaza.api.aidl.EMVL2Handler");
    }

    /**
     * Returns null for null, the registered local EMVL2Handler when one exists, and otherwise a
     * new proxy that forwards calls over the binder.
     */
    public static EMVL2Handler asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface iInterface = iBinder.queryLocalInterface("com.dorsaza.api.aidl.EMVL2Handler");
        if (iInterface != null && iInterface instanceof EMVL2Handler) {
            return (EMVL2Handler)iInterface;
        }
        return new EMVL2Handler$Stub$Proxy(iBinder);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws android.os.RemoteException {
        switch (code) {
            default: {
                // Unknown and system codes are left to Binder, which returns false for codes it
                // does not handle.
                return super.onTransact(code, data, reply, flags);
            }
            case INTERFACE_TRANSACTION: {
                // Descriptor query; no interface check is done, so any caller can identify the
                // binder.
                reply.writeString("com.dorsaza.api.aidl.EMVL2Handler");
                return true;
            }
            case TRANSACTION_isAIDRIDExist: {
                // enforceInterface throws SecurityException if the caller's leading token is not
                // this descriptor, before any argument is read.
                data.enforceInterface("com.dorsaza.api.aidl.EMVL2Handler");
                boolean exists = this.isAIDRIDExist();
                reply.writeNoException();
                // Booleans travel as int 1 or 0; the caller treats any nonzero value as true.
                reply.writeInt(exists ? 1 : 0);
                return true;
            }
            case TRANSACTION_addAidParameter: {
                data.enforceInterface("com.dorsaza.api.aidl.EMVL2Handler");
                // The nonzero flag means an Intent follows and zero means null. This intent is
                // input only and is not returned.
                Intent intent = data.readInt() != 0 ? Intent.CREATOR.createFromParcel(data) : null;
                this.addAidParameter(intent);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_removeAidParameter: {
                data.enforceInterface("com.dorsaza.api.aidl.EMVL2Handler");
                // The string is passed through as read, so a null sent by the caller reaches the
                // implementation as null.
                this.removeAidParameter(data.readString());
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_clearAidParameters: {
                data.enforceInterface("com.dorsaza.api.aidl.EMVL2Handler");
                this.clearAidParameters();
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_clearPublicKeyParameters: {
                data.enforceInterface("com.dorsaza.api.aidl.EMVL2Handler");
                this.clearPublicKeyParameters();
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_setPublicKeyParameter: {
                data.enforceInterface("com.dorsaza.api.aidl.EMVL2Handler");
                Intent intent = data.readInt() != 0 ? Intent.CREATOR.createFromParcel(data) : null;
                this.setPublicKeyParameter(intent);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_removePublicKeyParameter: {
                data.enforceInterface("com.dorsaza.api.aidl.EMVL2Handler");
                // The string is read before the int, so the caller must write them in that order
                // or the values are misread.
                this.removePublicKeyParameter(data.readString(), data.readInt());
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_setOnlineDol: {
                data.enforceInterface("com.dorsaza.api.aidl.EMVL2Handler");
                // createStringArrayList rebuilds the list from a count and its entries, and gives
                // null when the caller sent a null list.
                this.setOnlineDol(data.createStringArrayList());
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_setResponeDol: {
                data.enforceInterface("com.dorsaza.api.aidl.EMVL2Handler");
                this.setResponeDol(data.createStringArrayList());
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_setOfflineDol: {
                data.enforceInterface("com.dorsaza.api.aidl.EMVL2Handler");
                this.setOfflineDol(data.createStringArrayList());
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_getOnlineDolData: {
                data.enforceInterface("com.dorsaza.api.aidl.EMVL2Handler");
                // writeByteArray writes a -1 length for null, so a null result reaches the caller
                // as null rather than as an empty array.
                byte[] dolData = this.getOnlineDolData();
                reply.writeNoException();
                reply.writeByteArray(dolData);
                return true;
            }
            case TRANSACTION_getOfflineDolData: {
                data.enforceInterface("com.dorsaza.api.aidl.EMVL2Handler");
                byte[] dolData = this.getOfflineDolData();
                reply.writeNoException();
                reply.writeByteArray(dolData);
                return true;
            }
            case TRANSACTION_getResponeDolData: {
                data.enforceInterface("com.dorsaza.api.aidl.EMVL2Handler");
                byte[] dolData = this.getResponeDolData();
                reply.writeNoException();
                reply.writeByteArray(dolData);
                return true;
            }
            case TRANSACTION_startProcess: {
                data.enforceInterface("com.dorsaza.api.aidl.EMVL2Handler");
                Intent intent = data.readInt() != 0 ? Intent.CREATOR.createFromParcel(data) : null;
                boolean result = this.startProcess(intent);
                reply.writeNoException();
                // Reply layout: header, result as 1 or 0, then either 1 and the intent after the
                // call, or 0 when the caller sent none.
                reply.writeInt(result ? 1 : 0);
                // The intent is an in/out parameter and is written back to the caller
                if (intent != null) {
                    reply.writeInt(1);
                    intent.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                reply.writeInt(0);
                return true;
            }
            case TRANSACTION_abortProcess: {
                data.enforceInterface("com.dorsaza.api.aidl.EMVL2Handler");
                boolean result = this.abortProcess();
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                return true;
            }
            case TRANSACTION_chooseOption: {
                data.enforceInterface("com.dorsaza.api.aidl.EMVL2Handler");
                // The option int precedes the intent flag. Reading them the other way round would
                // take the option as the flag and corrupt the rest of the parcel.
                int option = data.readInt();
                Intent intent = data.readInt() != 0 ? Intent.CREATOR.createFromParcel(data) : null;
                this.chooseOption(option, intent);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_finishOnline: {
                data.enforceInterface("com.dorsaza.api.aidl.EMVL2Handler");
                Intent intent = data.readInt() != 0 ? Intent.CREATOR.createFromParcel(data) : null;
                // finishOnline uses the same in/out intent layout as startProcess: the boolean
                // first, then the flagged intent.
                boolean result = this.finishOnline(intent);
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                if (intent != null) {
                    reply.writeInt(1);
                    intent.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                reply.writeInt(0);
                return true;
            }
            case TRANSACTION_confirmTransaction: {
                data.enforceInterface("com.dorsaza.api.aidl.EMVL2Handler");
                // No arguments and no result; the reply holds only the no-exception header.
                this.confirmTransaction();
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_getLastError: {
                data.enforceInterface("com.dorsaza.api.aidl.EMVL2Handler");
                // The error code is returned as a raw int with no interpretation here.
                int lastError = this.getLastError();
                reply.writeNoException();
                reply.writeInt(lastError);
                return true;
            }
            // This last case has no body and leaves the switch, so the code below the switch
            // serves it. Every other case returns inside the switch and never reaches there.
            case TRANSACTION_getVersion: 
        }
        data.enforceInterface("com.dorsaza.api.aidl.EMVL2Handler");
        // Returns the version string as produced; a null string is written as null.
        String version = this.getVersion();
        reply.writeNoException();
        reply.writeString(version);
        return true;
    }
}
