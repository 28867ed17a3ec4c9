// Stand-in for the U-POS CPU card handler (closed com.dorsaza.upos.uapi library): powers the card
// in a reader and answers APDUs as a card without applets does, with "instruction not supported".
package com.dorsaza.upos.uapi.card.cpu;

import android.os.RemoteException;

public class c {
    private final com.dorsaza.upos.uapi.device.reader.icc.a reader;

    public c(com.dorsaza.upos.uapi.device.reader.icc.a reader) {
        this.reader = reader;
    }

    /** Powers the card on and fills the answer to reset. */
    public boolean a(byte[] atr) throws RemoteException {
        if (!reader.hasCard()) {
            return false;
        }
        byte[] value = {0x3B, 0x02, 0x14, 0x50};
        System.arraycopy(value, 0, atr, 0, value.length);
        reader.powered = true;
        return true;
    }

    public void a() throws RemoteException {
        reader.powered = false;
    }

    public int a(a apdu) throws RemoteException {
        if (!reader.powered) {
            return -1;
        }
        apdu.responseLength = 0;
        apdu.sw1 = 0x6D;
        apdu.sw2 = 0x00;
        return 0;
    }
}
