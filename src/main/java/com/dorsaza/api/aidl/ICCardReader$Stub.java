/*
 * Unpacks binder calls for the IC card reader interface and forwards each to the abstract method a
 * subclass supplies, writing the result back in the order the caller reads it. Besides power,
 * search, APDU exchange and card-presence calls, it hands out the EMV handler as a binder. Its
 * Industry calls pass byte arrays together with extra int parameters. readIndustry is the one call
 * that builds an output buffer on this side, sized by the caller, and returns the buffer's
 * contents after the call. asInterface picks the local object or a proxy in the same way as the
 * other stubs.
 */
package com.dorsaza.api.aidl;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public abstract class ICCardReader$Stub extends Binder implements ICCardReader {
    /**
     * Transaction codes shared with the proxy; each number must match on both sides for a call to
     * reach the right method.
     */
    static final int TRANSACTION_abort = 5;
    static final int TRANSACTION_getEMVL2Handler = 7;
    static final int TRANSACTION_getLastError = 8;
    static final int TRANSACTION_getVersion = 9;
    static final int TRANSACTION_isCardExists = 6;
    static final int TRANSACTION_powerDown = 2;
    static final int TRANSACTION_powerDownIndustry = 11;
    static final int TRANSACTION_powerUp = 1;
    static final int TRANSACTION_powerUpIndustry = 10;
    static final int TRANSACTION_readIndustry = 13;
    static final int TRANSACTION_startExchangeAPDU = 3;
    static final int TRANSACTION_startSearch = 4;
    static final int TRANSACTION_verifyIndustry = 12;
    static final int TRANSACTION_writeIndustry = 14;
    private static final String DESCRIPTOR = "com.dorsaza.api.aidl.ICCardReader";

    public ICCardReader$Stub() {
        // Registering under the descriptor is what allows asInterface to return this object
        // directly to same-process clients.
        this.attachInterface(this, "com.dorsaza.api.aidl.ICCardReader");
    }

    /**
     * Returns null for a null binder, the local ICCardReader when the descriptor is registered in
     * this process, and otherwise a new proxy.
     */
    public static ICCardReader asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface iInterface = iBinder.queryLocalInterface("com.dorsaza.api.aidl.ICCardReader");
        if (iInterface != null && iInterface instanceof ICCardReader) {
            return (ICCardReader)iInterface;
        }
        return new ICCardReader$Stub$Proxy(iBinder);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws android.os.RemoteException {
        switch (code) {
            default: {
                // Codes not handled here fall back to Binder, which returns false for ones it does
                // not know.
                return super.onTransact(code, data, reply, flags);
            }
            case INTERFACE_TRANSACTION: {
                reply.writeString("com.dorsaza.api.aidl.ICCardReader");
                return true;
            }
            case TRANSACTION_powerUp: {
                // The token check throws SecurityException on a mismatch, before any argument is
                // read.
                data.enforceInterface("com.dorsaza.api.aidl.ICCardReader");
                // A nonzero flag means an Intent follows; zero means the caller passed null.
                Intent intent = data.readInt() != 0 ? Intent.CREATOR.createFromParcel(data) : null;
                boolean result = this.powerUp(intent);
                reply.writeNoException();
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
            case TRANSACTION_powerDown: {
                data.enforceInterface("com.dorsaza.api.aidl.ICCardReader");
                this.powerDown();
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_startExchangeAPDU: {
                data.enforceInterface("com.dorsaza.api.aidl.ICCardReader");
                // The int is read before the byte array; createByteArray gives null for a -1
                // length. The array is not written back, so changes the implementation makes to it
                // stay on this side.
                boolean result = this.startExchangeAPDU(data.readInt(), data.createByteArray());
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                return true;
            }
            case TRANSACTION_startSearch: {
                data.enforceInterface("com.dorsaza.api.aidl.ICCardReader");
                Intent intent = data.readInt() != 0 ? Intent.CREATOR.createFromParcel(data) : null;
                // Unlike powerUp, this intent is input only and is not returned in the reply.
                boolean result = this.startSearch(intent);
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                return true;
            }
            case TRANSACTION_abort: {
                data.enforceInterface("com.dorsaza.api.aidl.ICCardReader");
                this.abort();
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_isCardExists: {
                data.enforceInterface("com.dorsaza.api.aidl.ICCardReader");
                boolean exists = this.isCardExists();
                reply.writeNoException();
                reply.writeInt(exists ? 1 : 0);
                return true;
            }
            case TRANSACTION_getEMVL2Handler: {
                data.enforceInterface("com.dorsaza.api.aidl.ICCardReader");
                IBinder iBinder = this.getEMVL2Handler();
                reply.writeNoException();
                // The EMV handler is returned as a binder, which the caller can turn into an
                // interface with EMVL2Handler's asInterface; null is passed through as null.
                reply.writeStrongBinder(iBinder);
                return true;
            }
            case TRANSACTION_getLastError: {
                data.enforceInterface("com.dorsaza.api.aidl.ICCardReader");
                int lastError = this.getLastError();
                reply.writeNoException();
                reply.writeInt(lastError);
                return true;
            }
            case TRANSACTION_getVersion: {
                data.enforceInterface("com.dorsaza.api.aidl.ICCardReader");
                String version = this.getVersion();
                reply.writeNoException();
                reply.writeString(version);
                return true;
            }
            case TRANSACTION_powerUpIndustry: {
                data.enforceInterface("com.dorsaza.api.aidl.ICCardReader");
                Intent intent = data.readInt() != 0 ? Intent.CREATOR.createFromParcel(data) : null;
                // The intent flag and body come before the string argument in the parcel.
                boolean result = this.powerUpIndustry(intent, data.readString());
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
            case TRANSACTION_powerDownIndustry: {
                data.enforceInterface("com.dorsaza.api.aidl.ICCardReader");
                this.powerDownIndustry();
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_verifyIndustry: {
                data.enforceInterface("com.dorsaza.api.aidl.ICCardReader");
                // Reads an int, a byte array and an int in that order; the int result is returned
                // unchanged.
                int result = this.verifyIndustry(data.readInt(), data.createByteArray(), data.readInt());
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }
            case TRANSACTION_readIndustry: {
                data.enforceInterface("com.dorsaza.api.aidl.ICCardReader");
                int param = data.readInt();
                int bufferLength = data.readInt();
                // Out-buffer sized by the caller; a negative length means no buffer
                byte[] buffer = bufferLength >= 0 ? new byte[bufferLength] : null;
                // The two trailing ints come after the buffer length, so the parcel order is
                // param, length, then those two ints.
                int result = this.readIndustry(param, buffer, data.readInt(), data.readInt());
                reply.writeNoException();
                reply.writeInt(result);
                // The buffer follows the result. For example, a caller length of 16 yields a
                // 16-byte array, zero-filled until the implementation writes into it, and it is
                // returned in full; a negative length sends back the -1 null marker.
                reply.writeByteArray(buffer);
                return true;
            }
            // This last case has no body and exits the switch; the code after the switch handles
            // it, and every other code returns before that point.
            case TRANSACTION_writeIndustry: 
        }
        data.enforceInterface("com.dorsaza.api.aidl.ICCardReader");
        // The input array arrives as the caller sent it, followed by two ints. Only the int result
        // is returned; the array is not sent back.
        int result = this.writeIndustry(data.readInt(), data.createByteArray(), data.readInt(), data.readInt());
        reply.writeNoException();
        reply.writeInt(result);
        return true;
    }
}
