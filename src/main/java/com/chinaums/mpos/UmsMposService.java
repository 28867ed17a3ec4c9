/*
 * Server side of a Binder service whose operations each take an optional Bundle and a
 * result-listener binder. A concrete Stub subclass implements the nineteen methods, and onTransact
 * maps each incoming transaction code to one of them. Unmarshalling follows a fixed order:
 * interface token, a presence flag, the Bundle when that flag is non-zero, then a strong binder
 * wrapped by UmsMposResultListener.Stub.asInterface. A client must write its parcel in that same
 * order, otherwise every later read shifts and decodes the wrong values. Every handled code writes
 * a no-exception header to the reply, and code 19 also writes the int returned by
 * runActionWithResult after it.
 */
package com.chinaums.mpos;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface UmsMposService extends IInterface {
    abstract class Stub extends Binder implements UmsMposService {
        /**
         * attachInterface registers this object under the descriptor, so queryLocalInterface on it
         * returns the object itself for in-process callers.
         */
        public Stub() {
            attachInterface(this, "com.chinaums.mpos.service.IUmsMposService");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            // Shared by all cases; each case assigns it before the call that uses it.
            Bundle bundle;
            switch (code) {
                // Unknown codes fall through to Binder's default handling.
                default:
                    return super.onTransact(code, data, reply, flags);

                // INTERFACE_TRANSACTION replies with the descriptor and skips the token check.
                case 1598968902:
                    reply.writeString("com.chinaums.mpos.service.IUmsMposService");
                    return true;

                case 1:
                    // enforceInterface throws SecurityException when the parcel's token differs
                    // from this descriptor, so a mismatched client never reaches setDevice.
                    data.enforceInterface("com.chinaums.mpos.service.IUmsMposService");
                    // A non-zero flag means Bundle bytes follow; a zero flag means the caller sent
                    // null and there are no Bundle bytes to read.
                    if (data.readInt() != 0) {
                        bundle = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        bundle = null;
                    }
                    // A null binder in the parcel yields a null listener from asInterface, so
                    // implementations must accept a null listener as well as a null bundle.
                    setDevice(bundle, UmsMposResultListener.Stub.asInterface(data.readStrongBinder()));

                    // Written only after setDevice returns, so a caller waiting on the reply sees
                    // success only once the method has finished.
                    reply.writeNoException();
                    return true;

                // Codes 2 through 18 repeat the case 1 pattern and differ only in the method
                // called; this switch fixes the number-to-method mapping, which does not follow
                // the declaration order below.
                case 2:
                    data.enforceInterface("com.chinaums.mpos.service.IUmsMposService");
                    if (data.readInt() != 0) {
                        bundle = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        bundle = null;
                    }
                    rejectAction(bundle, UmsMposResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;

                case 3:
                    data.enforceInterface("com.chinaums.mpos.service.IUmsMposService");
                    if (data.readInt() != 0) {
                        bundle = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        bundle = null;
                    }
                    rejectTradeAction(bundle, UmsMposResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;

                case 4:
                    data.enforceInterface("com.chinaums.mpos.service.IUmsMposService");
                    if (data.readInt() != 0) {
                        bundle = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        bundle = null;
                    }
                    showTransactionInfoAndSign(bundle, UmsMposResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;

                case 5:
                    data.enforceInterface("com.chinaums.mpos.service.IUmsMposService");
                    if (data.readInt() != 0) {
                        bundle = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        bundle = null;
                    }
                    queryOrderInfo(bundle, UmsMposResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;

                case 6:
                    data.enforceInterface("com.chinaums.mpos.service.IUmsMposService");
                    if (data.readInt() != 0) {
                        bundle = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        bundle = null;
                    }
                    cancelTransaction(bundle, UmsMposResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;

                case 7:
                    data.enforceInterface("com.chinaums.mpos.service.IUmsMposService");
                    if (data.readInt() != 0) {
                        bundle = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        bundle = null;
                    }
                    returnGoods(bundle, UmsMposResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;

                case 8:
                    data.enforceInterface("com.chinaums.mpos.service.IUmsMposService");
                    if (data.readInt() != 0) {
                        bundle = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        bundle = null;
                    }
                    printBill(bundle, UmsMposResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;

                case 9:
                    data.enforceInterface("com.chinaums.mpos.service.IUmsMposService");
                    if (data.readInt() != 0) {
                        bundle = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        bundle = null;
                    }
                    checkVersionUpdate(bundle, UmsMposResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;

                case 10:
                    data.enforceInterface("com.chinaums.mpos.service.IUmsMposService");
                    if (data.readInt() != 0) {
                        bundle = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        bundle = null;
                    }
                    getDeviceId(bundle, UmsMposResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;

                case 11:
                    data.enforceInterface("com.chinaums.mpos.service.IUmsMposService");
                    if (data.readInt() != 0) {
                        bundle = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        bundle = null;
                    }
                    // onTransact runs on the Binder thread that delivered the transaction, so any
                    // long work inside pay holds back this reply until it returns.
                    pay(bundle, UmsMposResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;

                case 12:
                    data.enforceInterface("com.chinaums.mpos.service.IUmsMposService");
                    if (data.readInt() != 0) {
                        bundle = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        bundle = null;
                    }
                    preAuth(bundle, UmsMposResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;

                case 13:
                    data.enforceInterface("com.chinaums.mpos.service.IUmsMposService");
                    if (data.readInt() != 0) {
                        bundle = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        bundle = null;
                    }
                    preAuthFin(bundle, UmsMposResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;

                case 14:
                    data.enforceInterface("com.chinaums.mpos.service.IUmsMposService");
                    if (data.readInt() != 0) {
                        bundle = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        bundle = null;
                    }
                    preAuthCancel(bundle, UmsMposResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;

                case 15:
                    data.enforceInterface("com.chinaums.mpos.service.IUmsMposService");
                    if (data.readInt() != 0) {
                        bundle = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        bundle = null;
                    }
                    preAuthFinCancel(bundle, UmsMposResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;

                case 16:
                    data.enforceInterface("com.chinaums.mpos.service.IUmsMposService");
                    if (data.readInt() != 0) {
                        bundle = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        bundle = null;
                    }
                    checkCurrentEnv(bundle, UmsMposResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;

                case 17:
                    data.enforceInterface("com.chinaums.mpos.service.IUmsMposService");
                    if (data.readInt() != 0) {
                        bundle = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        bundle = null;
                    }
                    getCardNum(bundle, UmsMposResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;

                case 18:
                    data.enforceInterface("com.chinaums.mpos.service.IUmsMposService");
                    if (data.readInt() != 0) {
                        bundle = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        bundle = null;
                    }
                    refund(bundle, UmsMposResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;

                case 19:
                    data.enforceInterface("com.chinaums.mpos.service.IUmsMposService");
                    if (data.readInt() != 0) {
                        bundle = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        bundle = null;
                    }
                    // Only code 19 carries a return value, and result is kept until the header has
                    // been written.
                    int result = runActionWithResult(bundle, UmsMposResultListener.Stub.asInterface(data.readStrongBinder()));
                    // The client reads the exception header before the result, so writeNoException
                    // must come before writeInt; swapping them would make the client misread both.
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
            }
        }
    }

    /**
     * Reached by transaction code 19 even though it is declared first; its int goes back to the
     * caller in the reply parcel.
     */
    int runActionWithResult(Bundle bundle, UmsMposResultListener listener);

    /**
     * Transaction code 1; bundle and listener may each be null, exactly as unmarshalled in
     * onTransact.
     */
    void setDevice(Bundle bundle, UmsMposResultListener listener);

    /**
     * Transaction code 2; the reply carries only the no-exception header.
     */
    void rejectAction(Bundle bundle, UmsMposResultListener listener);

    /**
     * Transaction code 3; like all void methods here, any result can reach the caller only through
     * the listener.
     */
    void rejectTradeAction(Bundle bundle, UmsMposResultListener listener);

    /**
     * Transaction code 4.
     */
    void showTransactionInfoAndSign(Bundle bundle, UmsMposResultListener listener);

    /**
     * Transaction code 5; any query result can be returned only through the listener callback.
     */
    void queryOrderInfo(Bundle bundle, UmsMposResultListener listener);

    /**
     * Transaction code 6.
     */
    void cancelTransaction(Bundle bundle, UmsMposResultListener listener);

    /**
     * Transaction code 7.
     */
    void returnGoods(Bundle bundle, UmsMposResultListener listener);

    /**
     * Transaction code 8.
     */
    void printBill(Bundle bundle, UmsMposResultListener listener);

    /**
     * Transaction code 9.
     */
    void checkVersionUpdate(Bundle bundle, UmsMposResultListener listener);

    /**
     * Transaction code 10; the value is not written to the reply, so it can reach the caller only
     * through the listener.
     */
    void getDeviceId(Bundle bundle, UmsMposResultListener listener);

    /**
     * Transaction code 11.
     */
    void pay(Bundle bundle, UmsMposResultListener listener);

    /**
     * Transaction code 12.
     */
    void preAuth(Bundle bundle, UmsMposResultListener listener);

    /**
     * Transaction code 13.
     */
    void preAuthFin(Bundle bundle, UmsMposResultListener listener);

    /**
     * Transaction code 14.
     */
    void preAuthCancel(Bundle bundle, UmsMposResultListener listener);

    /**
     * Transaction code 15.
     */
    void preAuthFinCancel(Bundle bundle, UmsMposResultListener listener);

    /**
     * Transaction code 16.
     */
    void checkCurrentEnv(Bundle bundle, UmsMposResultListener listener);

    /**
     * Transaction code 17; like getDeviceId, any value returns through the listener and not the
     * reply parcel.
     */
    void getCardNum(Bundle bundle, UmsMposResultListener listener);

    /**
     * Transaction code 18, the last void method in the switch before code 19.
     */
    void refund(Bundle bundle, UmsMposResultListener listener);
}
