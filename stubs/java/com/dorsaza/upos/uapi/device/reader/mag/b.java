// Stand-in for the U-POS magnetic card reader (closed com.dorsaza.upos.uapi library): a search
// waits for a swipe and answers on the main thread.
package com.dorsaza.upos.uapi.device.reader.mag;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

public class b {
    private d listener;
    private String track2;

    public int a(d listener, int timeout) throws RemoteException {
        this.listener = listener;
        deliver();
        return 0;
    }

    public void stopSearch() throws RemoteException {
        listener = null;
    }

    public void swipe(String track2) {
        this.track2 = track2;
        deliver();
    }

    private void deliver() {
        if (listener == null || track2 == null) {
            return;
        }
        final d l = listener;
        final a track = new a(track2);
        listener = null;
        track2 = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    l.a(0, track);
                } catch (RemoteException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
    }
}
