// Stand-in for the U-POS cash box (closed com.dorsaza.upos.uapi library): it counts the times it
// was opened.
package com.dorsaza.upos.uapi.device.cashbox;

import android.os.RemoteException;

public class b {
    public int opened;

    public void a(c listener) throws RemoteException {
        opened++;
        listener.a(0);
    }
}
