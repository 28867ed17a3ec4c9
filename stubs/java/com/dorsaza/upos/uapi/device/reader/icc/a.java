// Stand-in for a U-POS IC or contactless card reader (closed com.dorsaza.upos.uapi library): a
// search waits for a card in its slot and answers on the main thread.
package com.dorsaza.upos.uapi.device.reader.icc;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

public class a {
    private final com.dorsaza.upos.uapi.engine.a terminal;
    private b listener;
    private boolean card;
    public boolean powered;

    public a(com.dorsaza.upos.uapi.engine.a terminal) {
        this.terminal = terminal;
    }

    public int a(b listener, int timeout, String[] cardTypes) throws RemoteException {
        this.listener = listener;
        deliver();
        return 0;
    }

    public void a() throws RemoteException {
        listener = null;
    }

    public void stopSearch() throws RemoteException {
        listener = null;
    }

    public void cardPresent() {
        card = true;
        deliver();
    }

    public boolean hasCard() {
        return card && terminal.cardPan != null;
    }

    private void deliver() {
        if (listener == null || !card) {
            return;
        }
        final b l = listener;
        listener = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Bundle data = new Bundle();
                data.putString("CardType", "CPUCARD");
                try {
                    l.a(0, data);
                } catch (RemoteException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
    }
}
