/*
 * Receives binder calls for the device service on the implementing side and routes each one, by
 * its transaction code, to the matching abstract method that a subclass supplies. Clients enter
 * through asInterface. It returns the local object when the binder lives in the same process, and
 * otherwise wraps the binder in a proxy that marshals each call. onTransact reads arguments from
 * the incoming parcel in a fixed order, calls the method, then writes a no-exception header
 * followed by any result, so the caller must read in the same order these writes are made. Several
 * getters hand back binders for further reader, pinpad and printer interfaces instead of plain
 * data.
 */
package com.dorsaza.api.aidl;

import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public abstract class DeviceService$Stub extends Binder implements DeviceService {
    /**
     * Transaction codes that must match the calling proxy value for value. The number, not the
     * declaration position, decides which case runs, so changing or reusing one would send a call
     * to the wrong method.
     */
    static final int TRANSACTION_authenticateDevice = 14;
    static final int TRANSACTION_getDeviceID = 16;
    static final int TRANSACTION_getDeviceInfo = 10;
    static final int TRANSACTION_getICCardReader = 5;
    static final int TRANSACTION_getKsn = 13;
    static final int TRANSACTION_getLastError = 12;
    static final int TRANSACTION_getM1CardReader = 15;
    static final int TRANSACTION_getMagCardReader = 3;
    static final int TRANSACTION_getPinpad = 4;
    static final int TRANSACTION_getPrinter = 7;
    static final int TRANSACTION_getRFCardReader = 6;
    static final int TRANSACTION_getTerminalInfo = 8;
    static final int TRANSACTION_getVersion = 11;
    static final int TRANSACTION_login = 1;
    static final int TRANSACTION_logout = 2;
    static final int TRANSACTION_setTerminalInfo = 9;
    /**
     * Interface token for this service. The same text is passed to attachInterface,
     * queryLocalInterface, enforceInterface and the INTERFACE_TRANSACTION reply, and all of these
     * must stay identical for calls to be accepted.
     */
    private static final String DESCRIPTOR = "com.dorsaza.api.aidl.DeviceService";

    public DeviceService$Stub() {
        // Registers this object under the descriptor, which is what lets queryLocalInterface in
        // asInterface find it when client and service share a process.
        this.attachInterface(this, "com.dorsaza.api.aidl.DeviceService");
    }

    /**
     * Returns null for a null binder. If a matching local implementation is registered, it returns
     * that object, and calls then run directly without parcels. In every other case it returns a
     * new proxy that sends each call across the binder.
     */
    public static DeviceService asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface iInterface = iBinder.queryLocalInterface("com.dorsaza.api.aidl.DeviceService");
        if (iInterface != null && iInterface instanceof DeviceService) {
            return (DeviceService)iInterface;
        }
        return new DeviceService$Stub$Proxy(iBinder);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws android.os.RemoteException {
        switch (code) {
            default: {
                // Codes not listed here go to Binder's own handling, which covers system
                // transactions and reports false for codes it does not know.
                return super.onTransact(code, data, reply, flags);
            }
            case INTERFACE_TRANSACTION: {
                // Answers the descriptor query without an interface check, so any caller can learn
                // which interface this binder implements.
                reply.writeString("com.dorsaza.api.aidl.DeviceService");
                return true;
            }
            case TRANSACTION_login: {
                // enforceInterface reads the token the caller wrote first and throws
                // SecurityException on a mismatch, so arguments are only read once the call is
                // known to target this interface.
                data.enforceInterface("com.dorsaza.api.aidl.DeviceService");
                // A leading int says whether an Intent follows: nonzero means one was written, and
                // zero means the caller passed null. The binder argument is read afterwards
                // because that is its position in the parcel.
                Intent intent = data.readInt() != 0 ? Intent.CREATOR.createFromParcel(data) : null;
                boolean result = this.login(intent, data.readStrongBinder());
                reply.writeNoException();
                // Reply layout: header, the boolean as 1 or 0, then either 1 followed by the
                // intent as it stands after the call, or a lone 0 when no intent was sent.
                reply.writeInt(result ? 1 : 0);
                // The intent is an in/out parameter and is written back to the caller
                if (intent != null) {
                    reply.writeInt(1);
                    // The return-value flag marks the intent as an outgoing value rather than an
                    // argument being passed in.
                    intent.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                reply.writeInt(0);
                return true;
            }
            case TRANSACTION_logout: {
                data.enforceInterface("com.dorsaza.api.aidl.DeviceService");
                this.logout();
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_getMagCardReader: {
                data.enforceInterface("com.dorsaza.api.aidl.DeviceService");
                IBinder iBinder = this.getMagCardReader();
                reply.writeNoException();
                // A null binder from the implementation is written as a null reference, so the
                // caller then receives null instead of a reader object.
                reply.writeStrongBinder(iBinder);
                return true;
            }
            case TRANSACTION_getPinpad: {
                data.enforceInterface("com.dorsaza.api.aidl.DeviceService");
                // The pinpad selector string is handed to the implementation as read; a null
                // written by the caller arrives as null.
                IBinder iBinder = this.getPinpad(data.readString());
                reply.writeNoException();
                reply.writeStrongBinder(iBinder);
                return true;
            }
            case TRANSACTION_getICCardReader: {
                data.enforceInterface("com.dorsaza.api.aidl.DeviceService");
                IBinder iBinder = this.getICCardReader(data.readString());
                reply.writeNoException();
                reply.writeStrongBinder(iBinder);
                return true;
            }
            case TRANSACTION_getRFCardReader: {
                data.enforceInterface("com.dorsaza.api.aidl.DeviceService");
                IBinder iBinder = this.getRFCardReader(data.readString());
                reply.writeNoException();
                reply.writeStrongBinder(iBinder);
                return true;
            }
            case TRANSACTION_getPrinter: {
                data.enforceInterface("com.dorsaza.api.aidl.DeviceService");
                IBinder iBinder = this.getPrinter();
                reply.writeNoException();
                reply.writeStrongBinder(iBinder);
                return true;
            }
            case TRANSACTION_getTerminalInfo: {
                data.enforceInterface("com.dorsaza.api.aidl.DeviceService");
                Intent intent = data.readInt() != 0 ? Intent.CREATOR.createFromParcel(data) : null;
                // getTerminalInfo has no return value. Its only output is the intent, which is
                // written straight after the header with the same 1-or-0 flag as in login but no
                // result before it.
                this.getTerminalInfo(intent);
                reply.writeNoException();
                if (intent != null) {
                    reply.writeInt(1);
                    intent.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                reply.writeInt(0);
                return true;
            }
            case TRANSACTION_setTerminalInfo: {
                data.enforceInterface("com.dorsaza.api.aidl.DeviceService");
                Intent intent = data.readInt() != 0 ? Intent.CREATOR.createFromParcel(data) : null;
                // Unlike getTerminalInfo, this intent is input only and is not written into the
                // reply.
                this.setTerminalInfo(intent);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_getDeviceInfo: {
                data.enforceInterface("com.dorsaza.api.aidl.DeviceService");
                Bundle bundle = this.getDeviceInfo();
                reply.writeNoException();
                // A Bundle is sent as a 1 followed by its contents, or as a lone 0 for null. The
                // caller reads that flag to decide whether to rebuild one.
                if (bundle != null) {
                    reply.writeInt(1);
                    bundle.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                reply.writeInt(0);
                return true;
            }
            case TRANSACTION_getVersion: {
                data.enforceInterface("com.dorsaza.api.aidl.DeviceService");
                String version = this.getVersion();
                reply.writeNoException();
                reply.writeString(version);
                return true;
            }
            case TRANSACTION_getLastError: {
                data.enforceInterface("com.dorsaza.api.aidl.DeviceService");
                int lastError = this.getLastError();
                reply.writeNoException();
                // The error code travels as a raw int; the stub attaches no meaning to its value.
                reply.writeInt(lastError);
                return true;
            }
            case TRANSACTION_getKsn: {
                data.enforceInterface("com.dorsaza.api.aidl.DeviceService");
                Bundle bundle = this.getKsn();
                reply.writeNoException();
                if (bundle != null) {
                    reply.writeInt(1);
                    bundle.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                reply.writeInt(0);
                return true;
            }
            case TRANSACTION_authenticateDevice: {
                data.enforceInterface("com.dorsaza.api.aidl.DeviceService");
                // The single string argument is read after the interface check and passed on
                // unchanged; the reply uses the same Bundle flag layout as getDeviceInfo.
                Bundle bundle = this.authenticateDevice(data.readString());
                reply.writeNoException();
                if (bundle != null) {
                    reply.writeInt(1);
                    bundle.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                reply.writeInt(0);
                return true;
            }
            case TRANSACTION_getM1CardReader: {
                data.enforceInterface("com.dorsaza.api.aidl.DeviceService");
                // Same pattern as the other reader getters: one selector string in, and one
                // possibly null binder out.
                IBinder iBinder = this.getM1CardReader(data.readString());
                reply.writeNoException();
                reply.writeStrongBinder(iBinder);
                return true;
            }
            case TRANSACTION_getDeviceID: {
                data.enforceInterface("com.dorsaza.api.aidl.DeviceService");
                // No arguments are read; only the header and the flagged Bundle are written.
                Bundle bundle = this.getDeviceID();
                reply.writeNoException();
                if (bundle != null) {
                    reply.writeInt(1);
                    bundle.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                reply.writeInt(0);
                return true;
            }
        }
    }
}
