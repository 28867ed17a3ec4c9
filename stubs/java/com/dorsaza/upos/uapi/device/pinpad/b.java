// Stand-in for the U-POS PIN entry listener (closed com.dorsaza.upos.uapi library).
package com.dorsaza.upos.uapi.device.pinpad;

import android.os.RemoteException;

public interface b {
    void a(byte key) throws RemoteException;

    void a(int retCode, byte[] pinBlock) throws RemoteException;

    abstract class a implements b {
    }
}
