// Stand-in for the U-POS PIN pad (closed com.dorsaza.upos.uapi library). It holds the acquirer's
// base key, as a terminal holds the key injected at the factory, and the keys the code loads into its
// slots; it enciphers with triple DES under a key derived from the base key and the KSN (the
// terminal's serial and a counter, which it steps), so that the acquirer's front server, which holds
// the base key too, reads what it enciphered.
package com.dorsaza.upos.uapi.device.pinpad;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class c {
    /** The acquirer's base key (the card front stand-in's "readerBaseKey" in the seed). */
    public static final String BASE_KEY = "5F3C9A1E7B2D4C6A8E0F1B3D5A7C9E2F";
    private final com.dorsaza.upos.uapi.engine.a terminal;
    /** KSN counters of the track, IC and PIN key sets. */
    private final int[] counters = new int[3];
    /** Keys loaded by the code: main keys by index, and working keys by "index/type". */
    public final Map<String, byte[]> loadedKeys = new HashMap<>();
    public int openedType = -1;
    public int[] pinLengths;

    public c(com.dorsaza.upos.uapi.engine.a terminal) {
        this.terminal = terminal;
    }

    public int a(int type) throws RemoteException {
        openedType = type;
        return 0;
    }

    /** Steps the KSN of key set 0 (track), 1 (IC) or 2 (PIN). */
    public void e(int keySet) throws RemoteException {
        counters[keySet]++;
    }

    public Bundle e() throws RemoteException {
        Bundle ksn = new Bundle();
        ksn.putString("TKKSN", ksn(0));
        ksn.putString("ICKSN", ksn(1));
        ksn.putString("PINKSN", ksn(2));
        return ksn;
    }

    private String ksn(int keySet) {
        return String.format("%s%d%08X", terminal.sn.substring(terminal.sn.length() - 11), keySet, counters[keySet]);
    }

    public void a(int[] lengths) throws RemoteException {
        pinLengths = lengths;
    }

    /** Takes the PIN that the cardholder types (the terminal's pin) and answers on the main thread. */
    public void a(byte[] waitInfo, int timeout, int mode, final b listener) throws RemoteException {
        final String pin = terminal.pin;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (pin == null) {
                        listener.a(-7006, null);
                    } else {
                        listener.a(0, pinBlock(pin));
                    }
                } catch (RemoteException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
    }

    /** The PIN block enciphered under the PIN KSN; enter alone gives eight zero bytes. */
    public byte[] pinBlock(String pin) {
        if (pin.isEmpty()) {
            return new byte[8];
        }
        String block = String.format("0%X%s", pin.length(), pin) + "FFFFFFFFFFFFFF";
        return hex(crypt(true, ksn(2), block.substring(0, 16)));
    }

    public String a(int keyIdx, String ksn, String data) throws RemoteException {
        return crypt(true, ksn, data);
    }

    public String b(int keyIdx, String ksn, String data) throws RemoteException {
        return crypt(false, ksn, data);
    }

    /** Loads a main key in clear into slot keyIdx. */
    public int a(int keyIdx, byte[] key, int len, boolean isTmsKey) throws RemoteException {
        if (key == null || len != 16 && len != 24) {
            return -1;
        }
        loadedKeys.put("" + keyIdx, Arrays.copyOf(key, len));
        return 0;
    }

    /** Loads a working key of a type, enciphered under the main key of slot mKeyIdx. */
    public int a(int mKeyIdx, int type, byte[] key, int len) throws RemoteException {
        byte[] main = loadedKeys.get("" + mKeyIdx);
        if (main == null) {
            return -7001;
        }
        if (key == null || len % 8 != 0) {
            return -1;
        }
        loadedKeys.put(mKeyIdx + "/" + type, des(false, main, Arrays.copyOf(key, len)));
        return 0;
    }

    public String crypt(boolean encrypt, String ksn, String data) {
        return crypt(BASE_KEY, encrypt, ksn, data);
    }

    /** Triple DES of hex data (zero-padded to whole blocks) under the key derived from a base key and a KSN. */
    public static String crypt(String baseKey, boolean encrypt, String ksn, String data) {
        String even = data == null ? "" : data.length() % 2 == 0 ? data : data + "0";
        byte[] in = hex(even);
        if (in.length == 0) {
            return "";
        }
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.update(hex(baseKey));
            md.update(ksn.getBytes("UTF-8"));
            byte[] key = Arrays.copyOf(md.digest(), 16);
            return hex(des(encrypt, key, Arrays.copyOf(in, (in.length + 7) / 8 * 8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] des(boolean encrypt, byte[] key, byte[] data) {
        try {
            byte[] k = key.length == 24 ? key : Arrays.copyOf(key, 24);
            if (key.length == 16) {
                System.arraycopy(key, 0, k, 16, 8);
            }
            Cipher cipher = Cipher.getInstance("DESede/ECB/NoPadding");
            cipher.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, new SecretKeySpec(k, "DESede"));
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static byte[] hex(String s) {
        byte[] out = new byte[s.length() / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }

    public static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02X", x & 0xff));
        }
        return sb.toString();
    }
}
