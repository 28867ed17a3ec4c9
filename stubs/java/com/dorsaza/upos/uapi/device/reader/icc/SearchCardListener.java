// Stand-in for the U-POS card search listener under its readable name (closed com.dorsaza.upos.uapi library).
package com.dorsaza.upos.uapi.device.reader.icc;

import android.os.Bundle;
import android.os.RemoteException;

public interface SearchCardListener {

    abstract class Stub implements b {
        public abstract void onSearchResult(int retCode, Bundle data) throws RemoteException;

        @Override
        public void a(int retCode, Bundle data) throws RemoteException {
            onSearchResult(retCode, data);
        }
    }
}
