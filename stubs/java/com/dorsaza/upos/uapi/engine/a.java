// Stand-in for the U-POS terminal engine (closed com.dorsaza.upos.uapi library): a plain terminal
// with one magnetic reader, an IC reader (slot 1), a contactless reader (slot 7), a PIN pad, an EMV
// kernel, a printer and a cash box. The card and the PIN are what a test or try sets here.
package com.dorsaza.upos.uapi.engine;

import android.os.Bundle;
import android.os.RemoteException;

import com.dorsaza.upos.uapi.card.cpu.c;
import com.dorsaza.upos.uapi.device.cashbox.b;
import com.dorsaza.upos.uapi.emv.e;

public class a {
    public final String sn;
    public final com.dorsaza.upos.uapi.device.reader.mag.b magReader = new com.dorsaza.upos.uapi.device.reader.mag.b();
    public final com.dorsaza.upos.uapi.device.reader.icc.a iccReader = new com.dorsaza.upos.uapi.device.reader.icc.a(this);
    public final com.dorsaza.upos.uapi.device.reader.icc.a rfReader = new com.dorsaza.upos.uapi.device.reader.icc.a(this);
    public final com.dorsaza.upos.uapi.device.pinpad.c pinPad = new com.dorsaza.upos.uapi.device.pinpad.c(this);
    public final e emv = new e(this);
    public final com.dorsaza.upos.uapi.device.printer.b printer = new com.dorsaza.upos.uapi.device.printer.b();
    public final b cashBox = new b();
    /** The logged-in posId, null while logged out. */
    public String posId;

    /** Card in the IC or contactless slot: PAN, track 2 equivalent, sequence number. */
    public String cardPan, cardTrack2, cardSeq = "01";
    /** PIN the cardholder types; "" presses enter alone, null cancels. */
    public String pin = "";

    public a(String sn) {
        this.sn = sn;
    }

    /** Swipes a magnetic card with this track 2. */
    public void swipe(String track2) {
        magReader.swipe(track2);
    }

    /** Puts a chip card in slot 1 (contact) or 7 (contactless). */
    public void insert(int slot, String pan, String track2) {
        cardPan = pan;
        cardTrack2 = track2;
        (slot == 7 ? rfReader : iccReader).cardPresent();
    }

    public int a(Bundle param, String posId) throws RemoteException {
        this.posId = posId;
        return 0;
    }

    public void a() throws RemoteException {
        posId = null;
    }

    public Bundle b() throws RemoteException {
        Bundle info = new Bundle();
        info.putString("vendor", "U-POS stand-in");
        info.putString("model", "UPOS-1");
        info.putString("os_ver", "1.0");
        info.putString("service_ver", "1.0.0");
        info.putString("sn", sn);
        info.putString("device_id", sn);
        return info;
    }

    /** Authenticates the device: the random data enciphered under the terminal's own key. */
    public Bundle b(String authRandom) throws RemoteException {
        Bundle auth = new Bundle();
        auth.putString("AUTHDATA", pinPad.crypt(true, sn, authRandom));
        return auth;
    }

    public com.dorsaza.upos.uapi.device.reader.icc.a b(int slot) throws RemoteException {
        return slot == 7 ? rfReader : iccReader;
    }

    public c a(com.dorsaza.upos.uapi.device.reader.icc.a reader) throws RemoteException {
        return new c(reader);
    }

    public com.dorsaza.upos.uapi.device.printer.b e() throws RemoteException {
        return printer;
    }

    public com.dorsaza.upos.uapi.device.reader.mag.b h() throws RemoteException {
        return magReader;
    }

    public com.dorsaza.upos.uapi.device.reader.mag.b getMagCardReader() throws RemoteException {
        return magReader;
    }

    public com.dorsaza.upos.uapi.device.pinpad.c i() throws RemoteException {
        return pinPad;
    }

    public e j() throws RemoteException {
        return emv;
    }

    public b l() throws RemoteException {
        return cashBox;
    }
}
