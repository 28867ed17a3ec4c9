// Stand-in for the U-POS built-in printer (closed com.dorsaza.upos.uapi library): it keeps each
// bitmap it printed, which a test or try reads from printed.
package com.dorsaza.upos.uapi.device.printer;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

public class b {
    public final List<Bitmap> printed = new ArrayList<>();
    private final List<Bitmap> queued = new ArrayList<>();
    /** Paper in the printer; without it the status is -1005. */
    public boolean paper = true;

    public int a() throws RemoteException {
        return paper ? 0 : -1005;
    }

    public int a(Bitmap bitmap) throws RemoteException {
        queued.add(bitmap.copy(Bitmap.Config.ARGB_8888, false));
        return 0;
    }

    public void a(final a listener) throws RemoteException {
        final int result = a();
        if (result == 0) {
            printed.addAll(queued);
        }
        queued.clear();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    listener.a(result);
                } catch (RemoteException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
    }
}
