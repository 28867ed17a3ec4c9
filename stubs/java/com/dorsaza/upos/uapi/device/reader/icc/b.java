// Stand-in for the U-POS IC/contactless card search listener (closed com.dorsaza.upos.uapi library).
package com.dorsaza.upos.uapi.device.reader.icc;

import android.os.Bundle;
import android.os.RemoteException;

public interface b {
    void a(int retCode, Bundle data) throws RemoteException;

    abstract class a implements b {
    }
}
