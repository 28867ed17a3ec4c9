// Stand-in for the U-POS cash box listener under its readable name (closed com.dorsaza.upos.uapi library).
package com.dorsaza.upos.uapi.device.cashbox;

import android.os.RemoteException;

public interface CashBoxListener {

    abstract class Stub implements c {
        public abstract void onOpenResult(int retCode) throws RemoteException;

        @Override
        public void a(int retCode) throws RemoteException {
            onOpenResult(retCode);
        }
    }
}
