// Stand-in for the U-POS EMV kernel (closed com.dorsaza.upos.uapi library). It runs a short
// online PBOC flow against the card in the terminal: confirm the card number, take the PIN (contact
// cards) or end for qPBOC online (contactless), go online, and finish as the host answered. Every
// step reaches the listener on the main thread.
package com.dorsaza.upos.uapi.emv;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class e {
    private final com.dorsaza.upos.uapi.engine.a terminal;
    private f listener;
    private Bundle params = new Bundle();
    private int atc;
    private final Map<String, String> tags = new HashMap<>();
    public final List<a> aids = new ArrayList<>();
    public final List<byte[]> capks = new ArrayList<>();
    /** The host's answer of the last online transaction. */
    public String lastRejCode;
    /** The card's electronic cash balance. */
    public String ecBalance = "0.00";

    public e(com.dorsaza.upos.uapi.engine.a terminal) {
        this.terminal = terminal;
    }

    public int a(List<a> aidList) throws RemoteException {
        if (aidList == null) {
            return -1;
        }
        aids.addAll(aidList);
        return 0;
    }

    public int b(List<byte[]> capkList) throws RemoteException {
        if (capkList == null) {
            return -1;
        }
        capks.addAll(capkList);
        return 0;
    }

    public int startEmv(Bundle params, f listener) throws RemoteException {
        boolean contactless = params.getInt("channelType") == 1;
        if (!terminal.b(contactless ? 7 : 1).hasCard()) {
            return -1;
        }
        this.params = params;
        this.listener = listener;
        atc++;
        String pan = terminal.cardPan;
        String track2 = terminal.cardTrack2.replace('=', 'D');
        byte[] unpredictable = new byte[4];
        new SecureRandom().nextBytes(unpredictable);
        tags.clear();
        tags.put("5A", pan.length() % 2 == 0 ? pan : pan + "F");
        tags.put("57", track2.length() % 2 == 0 ? track2 : track2 + "F");
        tags.put("5F34", terminal.cardSeq);
        tags.put("9F02", params.getString("transAmt", "000000000000"));
        tags.put("9A", params.getString("transDate", "00000000").substring(2));
        tags.put("9F21", params.getString("transTime", "000000"));
        tags.put("9C", String.format("%02X", params.getByte("9C")));
        tags.put("9F36", String.format("%04X", atc));
        tags.put("9F37", com.dorsaza.upos.uapi.device.pinpad.c.hex(unpredictable));
        tags.put("9F27", "80");
        tags.put("95", "0000000000");
        tags.put("9B", "E800");
        tags.put("82", "7C00");
        tags.put("84", "A000000333010101");
        tags.put("9F06", "A000000333010101");
        tags.put("9F10", "07010103A00000");
        tags.put("5F2A", "0156");
        tags.put("9F1A", "0156");
        // The application cryptogram: the transaction data enciphered under the card's key.
        String cryptogram = terminal.pinPad.crypt(true, "AC" + pan, tags.get("9F02") + tags.get("9F36") + tags.get("9F37"));
        tags.put("9F26", cryptogram.substring(0, 16));
        post(-1, null, pan);
        return 0;
    }

    public int queryEcBalance(f listener, int channel) throws RemoteException {
        this.listener = listener;
        Bundle balance = new Bundle();
        balance.putByteArray("ecBalance", ecBalance.getBytes());
        post(0, balance, null);
        return 0;
    }

    public byte[] a(byte[] tag, int which) throws RemoteException {
        String value = tags.get(com.dorsaza.upos.uapi.device.pinpad.c.hex(tag));
        return value == null ? null : com.dorsaza.upos.uapi.device.pinpad.c.hex(value);
    }

    /** The card number is confirmed (true) or refused (false). */
    public void a(boolean confirmed) throws RemoteException {
        if (!confirmed) {
            post(-8020, new Bundle(), null);
        } else if (params.getInt("channelType") == 1) {
            // qPBOC: the contactless card asks to go online.
            post(-8003, new Bundle(), null);
        } else if (terminal.pin == null) {
            post(-8020, new Bundle(), null);
        } else {
            Bundle online = new Bundle();
            online.putByteArray("cardSN", com.dorsaza.upos.uapi.device.pinpad.c.hex(terminal.cardSeq));
            online.putByteArray("pin", terminal.pinPad.pinBlock(terminal.pin));
            post(-2, online, null);
        }
    }

    /** The chosen application; the terminal's card has one. */
    public void a(int appIndex) throws RemoteException {
    }

    public void b(boolean certificateOk) throws RemoteException {
    }

    public void a(String amount) throws RemoteException {
    }

    /** The host's answer: "00" approves, any other code declines. */
    public void a(int result, Bundle online) throws RemoteException {
        lastRejCode = online.getString("rejCode");
        post("00".equals(lastRejCode) ? 0 : -8021, new Bundle(), null);
    }

    /** Posts a step: -1 confirm the PAN, -2 go online, otherwise finish with that code. */
    private void post(final int step, final Bundle data, final String pan) {
        final f l = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (step == -1) {
                        l.a(pan);
                    } else if (step == -2) {
                        l.a(true, 3);
                        l.a(data);
                    } else {
                        l.a(step, data);
                    }
                } catch (RemoteException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
    }
}
