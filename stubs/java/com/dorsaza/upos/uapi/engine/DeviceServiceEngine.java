// Stand-in for the U-POS terminal service's binder interface (closed com.dorsaza.upos.uapi library).
// A test or try binds a Stub holding a stand-in terminal for the intent "com.dorsaza.upos.uservice".
package com.dorsaza.upos.uapi.engine;

import android.os.Binder;
import android.os.IBinder;

public class DeviceServiceEngine {

    public static class Stub extends Binder {
        final a engine;

        public Stub(a engine) {
            this.engine = engine;
        }

        public static a asInterface(IBinder binder) {
            return binder instanceof Stub ? ((Stub) binder).engine : null;
        }
    }
}
