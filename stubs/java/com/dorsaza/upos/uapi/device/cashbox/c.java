// Stand-in for the U-POS cash box listener (closed com.dorsaza.upos.uapi library).
package com.dorsaza.upos.uapi.device.cashbox;

import android.os.RemoteException;

public interface c {
    void a(int retCode) throws RemoteException;
}
