// Stand-in for the U-POS print result listener (closed com.dorsaza.upos.uapi library).
package com.dorsaza.upos.uapi.device.printer;

import android.os.RemoteException;

public interface a {
    void a(int retCode) throws RemoteException;

    abstract class a_2 implements a {
    }
}
