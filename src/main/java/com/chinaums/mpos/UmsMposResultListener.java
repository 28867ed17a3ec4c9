/*
 * Binder glue for a one-method callback that delivers a result Bundle across processes. Proxy
 * wraps a remote binder and marshals onResult as transaction 1. Stub.onTransact unmarshals it in
 * the same order (interface token, presence flag, bundle) and calls the subclass's onResult.
 */
package com.chinaums.mpos;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface UmsMposResultListener extends IInterface {
    abstract class Stub extends Binder implements UmsMposResultListener {
        /**
         * Returns the in-process object when the binder has a matching local interface under the
         * service descriptor, otherwise wraps it in a Proxy; a null binder yields null.
         */
        public static UmsMposResultListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iin = binder.queryLocalInterface("com.chinaums.mpos.service.IUmsMposResultListener");
            if ((iin != null) && ((iin instanceof UmsMposResultListener))) {
                return (UmsMposResultListener) iin;
            }
            return new Proxy(binder);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            String descriptor = "com.chinaums.mpos.service.IUmsMposResultListener";
            if (code != 1) {
                // 1598968902 is Binder's INTERFACE_TRANSACTION, answered with the descriptor so
                // callers can identify the interface.
                if (code == 1598968902) {
                    reply.writeString(descriptor);
                    return true;
                }
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(descriptor);
            Bundle bundle;
            // A zero flag means the sender passed a null Bundle, so onResult may receive null.
            if (data.readInt() != 0) {
                bundle = Bundle.CREATOR.createFromParcel(data);
            } else {
                bundle = null;
            }
            onResult(bundle);
            return true;
        }

        static class Proxy implements UmsMposResultListener {
            private IBinder remote;

            Proxy(IBinder binder) {
                this.remote = binder;
            }

            @Override
            public void onResult(Bundle bundle) {
                try {
                    Parcel data = Parcel.obtain();
                    try {
                        data.writeInterfaceToken("com.chinaums.mpos.service.IUmsMposResultListener");
                        if (bundle != null) {
                            data.writeInt(1);
                            bundle.writeToParcel(data, 0);
                        } else {
                            data.writeInt(0);
                        }
                        // Flag 1 is FLAG_ONEWAY, so the call returns without waiting and no reply
                        // parcel is needed; the request parcel is recycled in finally even if
                        // transact throws.
                        this.remote.transact(1, data, null, 1);
                    } finally {
                        data.recycle();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            // Rethrows a checked exception without declaring it
            @SuppressWarnings("unchecked")
            private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                // The unchecked cast is erased, so the original throwable, such as a
                // RemoteException, propagates unchanged; the RuntimeException return type only
                // lets callers write throw.
                throw (T) thrown;
            }
        }
    }

    void onResult(Bundle bundle);
}
