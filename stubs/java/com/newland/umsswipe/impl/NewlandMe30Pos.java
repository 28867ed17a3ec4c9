// Stand-in for the Newland ME30 Bluetooth card reader driver (closed com.newland.umsswipe library):
// a magnetic-stripe reader with a PIN pad that connects to any address it is given. The card swiped
// and the PIN typed are what a test or try sets in swipedTrack2 and pin; the AIDs and CAPKs it was
// sent are kept in aids and rids. It enciphers with its own device key.
package com.newland.umsswipe.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.chinaums.umsswipe.api.UMSSwipeBasic;
import com.chinaums.umsswipe.api.UMSSwipeBasicDelegate;
import com.chinaums.umsswipe.api.UMSSwipeICC;
import com.chinaums.umsswipe.api.UMSSwipeICCDelegate;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class NewlandMe30Pos implements UMSSwipeICC {
    /** Track 2 of the card swiped next; null while no card is swiped. */
    public static String swipedTrack2;
    /** PIN the cardholder types; "" presses enter alone, null cancels. */
    public static String pin = "";
    public static final List<String> aids = new ArrayList<>();
    public static final List<String> rids = new ArrayList<>();
    public static final String deviceId = "000052100000000001";

    private static final byte[] deviceKey = new byte[16];
    private final Handler handler = new Handler(Looper.getMainLooper());
    private UMSSwipeBasicDelegate delegate;
    private String address;
    private boolean waitingForCard;
    private int ksnCounter;

    static {
        new SecureRandom().nextBytes(deviceKey);
    }

    public NewlandMe30Pos(Context context) {
    }

    @Override
    public void setUMSSwipeDelegate(UMSSwipeBasicDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void startBluetooth(String name, String address) {
        this.address = address;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (NewlandMe30Pos.this.address == null || NewlandMe30Pos.this.address.isEmpty()) {
                    delegate.onNoDeviceDetected();
                } else {
                    delegate.onDeviceConnected();
                }
            }
        });
    }

    @Override
    public void stopBluetooth() {
        address = null;
        waitingForCard = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                delegate.onDeviceDisconnected();
            }
        });
    }

    @Override
    public boolean isDevicePresent() {
        return address != null;
    }

    @Override
    public void getDeviceInfo() {
        final Hashtable<String, String> info = new Hashtable<>();
        info.put("deviceId", deviceId);
        info.put("isSupportedPrinter", "false");
        info.put("isSupportedRFID", "false");
        info.put("isSupportedIC", "false");
        handler.post(new Runnable() {
            @Override
            public void run() {
                delegate.onReturnDeviceInfo(info);
            }
        });
    }

    @Override
    public void authenticateDevice(final String random) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                delegate.onReturnAuthenticateDeviceResult(crypt("AUTH", hexOf(random.getBytes())), deviceId);
            }
        });
    }

    @Override
    public void getKsn() {
        final Hashtable<String, String> ksn = new Hashtable<>();
        ksn.put("trackKsn", ksn());
        ksn.put("pinKsn", ksn());
        ksn.put("deviceId", deviceId);
        handler.post(new Runnable() {
            @Override
            public void run() {
                delegate.onReturnKsn(ksn);
            }
        });
    }

    private String ksn() {
        return deviceId.substring(deviceId.length() - 12) + String.format("%08X", ksnCounter);
    }

    @Override
    public void checkCard(UMSSwipeBasic.PbocOption option, UMSSwipeBasic.TransactionType type,
                          final Hashtable<String, String> params) {
        waitingForCard = true;
        ksnCounter++;
        handler.post(new Runnable() {
            @Override
            public void run() {
                delegate.onWaitingForCard();
                if (waitingForCard && swipedTrack2 != null) {
                    readCard(params);
                }
            }
        });
    }

    private void readCard(Hashtable<String, String> params) {
        waitingForCard = false;
        String track2 = swipedTrack2.replace('D', '=');
        swipedTrack2 = null;
        int split = track2.indexOf('=');
        if (split < 0 || track2.length() < split + 8) {
            delegate.onReturnCheckCardResult(UMSSwipeBasic.CheckCardResult.BAD_SWIPE, new Hashtable<String, String>());
            return;
        }
        String pan = track2.substring(0, split);
        Hashtable<String, String> data = new Hashtable<>();
        data.put("PAN", pan);
        data.put("maskedPAN", pan.substring(0, 6) + "******" + pan.substring(pan.length() - 4));
        data.put("expiryDate", track2.substring(split + 1, split + 5));
        data.put("serviceCode", track2.substring(split + 5, split + 8));
        data.put("encTrack2Ex", crypt(ksn(), hexOf(track2.getBytes())));
        data.put("trackKsn", ksn());
        data.put("deviceId", deviceId);
        String authRandom = params == null ? null : params.get("authRandom");
        if (authRandom != null) {
            data.put("authData", crypt("AUTH", hexOf(authRandom.getBytes())));
        }
        delegate.onReturnCheckCardResult(UMSSwipeBasic.CheckCardResult.MCR, data);
    }

    @Override
    public void requestPIN() {
        final String typed = pin;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (typed == null) {
                    delegate.onReturnPINResult(UMSSwipeBasic.PINResult.CANCEL, "", "");
                } else if (typed.isEmpty()) {
                    delegate.onReturnPINResult(UMSSwipeBasic.PINResult.BYPASS, "", "");
                } else {
                    String block = (String.format("0%X%s", typed.length(), typed) + "FFFFFFFFFFFFFF").substring(0, 16);
                    delegate.onReturnPINResult(UMSSwipeBasic.PINResult.ENTERED, ksn(), crypt(ksn(), block));
                }
            }
        });
    }

    @Override
    public void resetUMSSwipe() {
        waitingForCard = false;
    }

    @Override
    public void updateAID(UMSSwipeBasic.Operation operation, List<String> aidList) {
        for (String aid : aidList) {
            updateAID(operation, aid);
        }
    }

    @Override
    public void updateAID(UMSSwipeBasic.Operation operation, String aid) {
        update(aids, operation, aid);
        handler.post(new Runnable() {
            @Override
            public void run() {
                ((UMSSwipeICCDelegate) delegate).onReturnUpdateAIDResult(true);
            }
        });
    }

    @Override
    public void updateRID(UMSSwipeBasic.Operation operation, List<String> ridList) {
        for (String rid : ridList) {
            updateRID(operation, rid);
        }
    }

    @Override
    public void updateRID(UMSSwipeBasic.Operation operation, String rid) {
        update(rids, operation, rid);
        handler.post(new Runnable() {
            @Override
            public void run() {
                ((UMSSwipeICCDelegate) delegate).onReturnUpdateRIDResult(true);
            }
        });
    }

    private static void update(List<String> list, UMSSwipeBasic.Operation operation, String value) {
        if (operation == UMSSwipeBasic.Operation.REMOVE_ALL) {
            list.clear();
        } else if (operation == UMSSwipeBasic.Operation.REMOVE) {
            list.remove(value);
        } else {
            list.add(value);
        }
    }

    @Override
    public void printInfo(int code, String info) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                delegate.onReturnPrintInfoResult(UMSSwipeBasic.PrintInfoResult.NOT_SUPPORTED);
            }
        });
    }

    @Override
    public void confirmTransaction() {
    }

    @Override
    public void sendOnlineProcessResult(Hashtable<String, String> data) {
    }

    @Override
    public String getApiVersion() {
        return "ME30 stand-in 1.0";
    }

    @Override
    public void startAudio() {
    }

    @Override
    public void stopAudio() {
    }

    @Override
    public void upgradeFirmware(byte[] data) {
    }

    @Override
    public void checkDevice() {
    }

    @Override
    public void confirmOfflineTransaction(String transactionId) {
    }

    @Override
    public void confirmAllOfflineTransactions() {
    }

    @Override
    public void powerOnIcc(UMSSwipeBasic.ICCardType cardType) {
    }

    @Override
    public void powerOffIcc() {
    }

    @Override
    public void sendApdu(String apdu, int delay) {
    }

    @Override
    public void selectApplication(int index) {
    }

    @Override
    public void cancelSelectApplication() {
    }

    @Override
    public void getOfflineTransactions(boolean option) {
    }

    @Override
    public void getOfflineTransactionInfo(String transactionId) {
    }

    private static String hexOf(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02X", x & 0xff));
        }
        return sb.toString();
    }

    /** Triple DES of hex data, zero-padded, under a key derived from the device key and the KSN. */
    private static String crypt(String ksn, String hex) {
        try {
            byte[] in = new byte[(hex.length() / 2 + 7) / 8 * 8];
            for (int i = 0; i < hex.length() / 2; i++) {
                in[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
            }
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.update(deviceKey);
            md.update(ksn.getBytes("UTF-8"));
            Cipher cipher = Cipher.getInstance("DESede/ECB/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf(md.digest(), 24), "DESede"));
            return hexOf(cipher.doFinal(in));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
