// Stand-in for the U-POS magnetic read listener (closed com.dorsaza.upos.uapi library).
package com.dorsaza.upos.uapi.device.reader.mag;

import android.os.RemoteException;

public interface d {
    void a(int retCode, com.dorsaza.upos.uapi.device.reader.mag.a track) throws RemoteException;

    abstract class a implements d {
    }
}
