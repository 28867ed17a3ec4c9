/*
 * Drives a plug-in magnetic card reader through a BoxDrvInterface driver and presents it as
 * UMSSwipeBasic. Each public command stores its inputs, sets state to AUTH, SWIPE or CHECK and
 * opens the device on a background task. When the device opens, an authentication command goes
 * out. DriverCallback parses each reply packet, then either sends the next command or reports to
 * the delegate. BoxReceiver follows headset-plug broadcasts to track whether the box is present.
 * Delegate callbacks are mostly posted to the main looper, and the delegate is used without a null
 * check, so set it first.
 */
package com.chinaums.umsswipe.drivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Handler;

import com.chinaums.umsbox.api.BoxDrvCallback;
import com.chinaums.umsbox.api.BoxDrvInterface;
import com.chinaums.umsswipe.api.UMSSwipeBasic;
import com.chinaums.umsswipe.api.UMSSwipeBasicDelegate;
import com.chinaums.umsswipe.utils.ByteUtils;
import com.chinaums.umsswipe.utils.Log;

import java.util.Hashtable;

public class UmsBoxDrvWrapper implements UMSSwipeBasic {

    /**
     * Returned as-is by getApiVersion.
     */
    static final String versionInfo = "UmsBoxDrvWrapper 1.0.0";

    /**
     * Values for state, which tells _afterDeviceOpen and the authentication reply what to do next;
     * the initial 0 matches none of them.
     */
    static final int AUTH = 1;
    static final int SWIPE = 2;
    static final int CHECK = 3;

    private Context context;
    private BoxDrvInterface driver;
    private UMSSwipeBasicDelegate delegate;
    private BoxReceiver boxReceiver;
    private DriverCallback callback;
    private Handler handler;

    /**
     * isBoxPlugged follows plug broadcasts. isDeviceOpen is set from the open result and cleared
     * by resetUMSSwipe and unplug.
     */
    private boolean isBoxPlugged = false,
                    isDeviceOpen = false;
    private int state;
    /**
     * True between sending a read-track command and getting its success reply. While set, timeouts
     * and three swipe-failure statuses resend the command instead of raising an error.
     */
    private boolean isSwiping;

    /**
     * These are set by checkCard or authenticateDevice and read when the next command is built.
     */
    private String trackRandom;
    private String authRandom;
    private String orderId;

    /**
     * Filled from the authentication reply and copied into the card result of a following swipe.
     */
    private String authData;
    private String deviceId;

    /**
     * The callback is not registered here but after each successful open. The handler is bound to
     * the main looper so runOnUIThread can reach the UI thread.
     */
    public UmsBoxDrvWrapper(BoxDrvInterface bdi, Context context) {
        state = 0;
        isSwiping = false;
        callback = new DriverCallback();

        this.driver = bdi;
        this.context = context;
        bdi.initDriver(this.context);
        handler = new Handler(this.context.getMainLooper());
    }

    /**
     * Appends the 16-character authRandom to a fixed command prefix and sends it as bytes parsed
     * from that hex text. The reply comes back to DriverCallback.onReceive with the same leading
     * bytes, e104.
     */
    private void _authenticateDevice() {
        if (!isDeviceOpen)
            return;

        String apdu = "e1 04 00 09 01 " + authRandom;
        Log.d("Sending authenticate command: " + apdu);
        driver.send(ByteUtils.hexString2ByteArray(apdu));
    }

    private void _readTrack2() {
        if (!isDeviceOpen)
            return;

        // Set before sending so that a timeout or swipe error for this command is retried rather
        // than reported.
        isSwiping = true;
        // orderId goes in as the hex of its bytes. For example, 12 ASCII digits become 24 hex
        // digits after trackRandom's 12 characters.
        String apdu = "e1 02 00 13 02 " + trackRandom +
                ByteUtils.byteArray2HexString(orderId.getBytes());
        Log.d("Sending read track command: " + apdu);
        driver.send(ByteUtils.hexString2ByteArray(apdu));

        // Posted again on every retry, so the listener may see this many times in one swipe.
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                delegate.onWaitingForCard();
            }
        });
    }

    private void postError(final ErrorCode ec, final String msg) {
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                delegate.onError(ec, msg);
            }
        });
    }

    /**
     * Called on the UI thread from OpenDeviceTask, or directly on the caller's thread when the
     * device was already open. AUTH and SWIPE both start with authentication; SWIPE moves on to
     * the track read when the reply arrives. CHECK just reports the open flag.
     */
    private void _afterDeviceOpen(boolean isOpen) {
        isDeviceOpen = isOpen;

        switch (state) {
            case AUTH:
            case SWIPE:
                if (isOpen) {
                    driver.register(callback);
                    _authenticateDevice();
                }
                else {
                    // Unlike most callbacks here, this one is called directly instead of being
                    // posted.
                    delegate.onNoDeviceDetected();
                }
                break;
            case CHECK:
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        delegate.onReturnCheckDeviceResult(isDeviceOpen);
                    }
                });
                break;
        }
    }

    /**
     * Runs checkAndOpenDevice off the main thread; any exception counts as a failed open.
     * onPostExecute then passes the result to _afterDeviceOpen on the UI thread.
     */
    private class OpenDeviceTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Void... params) {
            Log.d("Opening device.");
            try {
                return driver.checkAndOpenDevice();
            } catch (Exception e) {
                Log.d("Cannot open device", e);
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            Log.d("Open device result: " + result);
            _afterDeviceOpen(result);
        }
    }

    private void runOnUIThread(Runnable task) {
        handler.post(task);
    }

    private class DriverCallback implements BoxDrvCallback {
        // LEN field: bytes 3..4 of the packet
        private int getLen(byte[] packet) {
            // Bytes 0x00 0x15 become "0015", which parses to 21.
            return Integer.parseInt(ByteUtils.byteArray2HexString(
                    ByteUtils.getData(packet, 3, 4)), 16);
        }

        /**
         * The status byte sits at offset 2; 0x00 means success, and anything else is an error code
         * for translateError.
         */
        private byte getState(byte[] packet) {
            return packet[2];
        }

        /**
         * The default branch prints the signed byte value, so status 0x99 shows as -103.
         */
        private String translateError(byte state) {
            switch (state) {
                case (byte)0x61:
                    return "参数错误";
                case (byte)0x62:
                    return "数据域长度错误";
                case (byte)0x63:
                    return "LEN长度错误";
                case (byte)0x64:
                    return "TYPE错误";
                case (byte)0x65:
                    return "读取磁条卡数据格式错误";
                case (byte)0x98:
                    return "生成密钥对失败";
                case (byte)0x97:
                    return "公钥灌装失败";
                case (byte)0x96:
                    return "写条件不满足";
                case (byte)0x95:
                    return "外部认证失败";
                case (byte)0x94:
                    return "设备认证失败";
                case (byte)0x93:
                    return "读取磁条卡刷卡失败";
                case (byte)0x92:
                    return "读取磁条卡数据超时";
                case (byte)0x91:
                    return "读取设备信息失败";
                case 0x00:
                    return "处理成功";
                default:
                    return "未知错误(" + state + ")";
            }
        }
        @Override
        public void onReceive(byte[] packet) {
            String apdu = ByteUtils.byteArray2HexString(packet);
            Log.d("Received apdu: " + apdu);
            byte state = getState(packet);
            if (state == 0x00) {
                // The data field starts at offset 5 and is LEN bytes long. With LEN 21 it spans
                // offsets 5 through 25.
                byte[] b = ByteUtils.getData(packet, 5, 5 + getLen(packet) - 1);

                // auth result
                if (apdu.startsWith("e104")) {
                    // The first 16 data bytes become authData as hex, and bytes 16 to 21 become a
                    // six-byte BCD deviceId.
                    authData = ByteUtils.getHexString(b, 0, 15);
                    deviceId = ByteUtils.getBCDString(b, 16, 21);
                    // In a swipe, authentication is only the first step, so the track read follows
                    // at once and no authentication result is reported.
                    if (UmsBoxDrvWrapper.this.state == UmsBoxDrvWrapper.SWIPE) {
                        _readTrack2();
                    }
                    else {
                        runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                delegate.onReturnAuthenticateDeviceResult(authData, deviceId);
                            }
                        });
                    }
                }
                // read track2 result
                else if (apdu.startsWith("e102")) {
                    // Cleared so that later timeouts or errors are reported instead of retried.
                    isSwiping = false;

                    // Bytes 0 to 2 and 3 to 4 are decoded as BCD around six asterisks. The
                    // encrypted track is bytes 5 to 132, which is 128 bytes as hex.
                    String maskedPan = ByteUtils.getBCDString(b, 0, 2) +
                            "******" + ByteUtils.getBCDString(b, 3, 4);
                    final String enc = ByteUtils.getHexString(b, 5, 132);

                    final Hashtable<String, String> result = new Hashtable<>();
                    result.put("encTrack2RSA", enc);
                    result.put("deviceId", deviceId);
                    result.put("maskedPAN", maskedPan);
                    result.put("authData", authData);

                    runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            delegate.onReturnCheckCardResult(
                                    UMSSwipeBasic.CheckCardResult.OLD_DEVICE, result);
                        }
                    });
                }
                else {
                    // unknown result
                    postError(UMSSwipeBasic.ErrorCode.CMD_NOT_AVAILABLE,
                            "无此指令");
                }
            }
            else {
                // Only these three statuses are retried, and only while swiping: the listener gets
                // a prompt and the read is resent on the UI thread. Any other status becomes
                // COMM_ERROR.
                if (isSwiping && (state == (byte)0x92 ||
                        state == (byte)0x65 || state == (byte)0x93)) {
                    // for retrying
                    runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            delegate.onDisplayText("请再刷一次！");
                            _readTrack2();
                        }
                    });
                }
                else {
                    postError(ErrorCode.COMM_ERROR,
                            translateError(state));
                }
            }
        }

        @Override
        public void onTimeout() {
            // While swiping, a timeout silently resends the read, so waiting continues until a
            // reply or a reset arrives. Otherwise it is reported as TIMEOUT.
            if (isSwiping) {
                // keep waiting for a swipe
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        _readTrack2();
                    }
                });
            }
            else {
                postError(ErrorCode.TIMEOUT, "超时");
            }
        }

        @Override
        public void onWarning(int i, String s) {
            // Both warnings and driver errors become UNKNOWN; the numeric code is dropped and only
            // the driver's text is passed on.
            postError(ErrorCode.UNKNOWN, s);
        }

        @Override
        public void onError(int i, String s) {
            postError(ErrorCode.UNKNOWN, s);
        }
    }

    private class BoxReceiver extends BroadcastReceiver {
        /**
         * Acts only on the change from unplugged, so repeated plug broadcasts notify the delegate
         * once.
         */
        private void plug() {
            if (!isBoxPlugged) {
                Log.d("Device plugged");
                isBoxPlugged = true;

                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        delegate.onDevicePlugged();
                    }
                });
            }
        }

        /**
         * Closes an open device before notifying, so a replug must go through the open step again.
         */
        private void unplug() {
            if (isBoxPlugged) {
                Log.d("Device unplugged");
                isBoxPlugged = false;
                if (isDeviceOpen) {
                    driver.closeDevice();
                    isDeviceOpen = false;
                }

                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        delegate.onDeviceUnplugged();
                    }
                });
            }
        }

        public void onReceive(Context ctx, Intent intent) {
            String action = intent.getAction();

            if (action.equalsIgnoreCase(
                    AudioManager.ACTION_HEADSET_PLUG)) {
                // Broadcasts without the state extra are ignored. A nonzero state means plugged
                // in.
                if (!intent.hasExtra("state"))
                    return;

                if (intent.getIntExtra("state", 0) != 0)
                    plug();
                else
                    unplug();
                return;
            }

            // A becoming-noisy broadcast is treated as an unplug.
            if (action.equalsIgnoreCase(
                    AudioManager.ACTION_AUDIO_BECOMING_NOISY)) {
                unplug();
            }
        }
    }

    /**
     * Any pending swipe is abandoned. If the device is already open, the open step is skipped and
     * the current state continues on the caller's thread.
     */
    private void _openDevice() {
        isSwiping = false;
        if (!isDeviceOpen) {
            new OpenDeviceTask().execute();
        }
        else {
            _afterDeviceOpen(true);
        }
    }

    @Override
    public void setUMSSwipeDelegate(UMSSwipeBasicDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void startAudio() {
        Log.d("Start audio");
        // Registers only once; later calls do nothing until stopAudio clears the receiver.
        if (boxReceiver == null) {
            boxReceiver = new BoxReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(AudioManager.ACTION_HEADSET_PLUG);
            filter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
            filter.setPriority(Integer.MAX_VALUE);
            context.registerReceiver(boxReceiver, filter);
        }
    }

    @Override
    public void stopAudio() {
        Log.d("Stop audio.");
        if (boxReceiver != null) {
            // The plug flag is cleared here, and resetUMSSwipe below always runs, even if the
            // receiver was never registered.
            isBoxPlugged = false;
            context.unregisterReceiver(boxReceiver);
            boxReceiver = null;
        }
        resetUMSSwipe();
    }

    @Override
    public void startBluetooth(String codeBefore, String codeAfter) {

    }

    @Override
    public void stopBluetooth() {

    }

    @Override
    public boolean isDevicePresent() {
        // Reports the last plug broadcast, not whether the device could be opened.
        return isBoxPlugged;
    }

    @Override
    public void resetUMSSwipe() {
        // Does nothing when the device is not open.
        if (isDeviceOpen) {
            Log.d("Close device.");
            driver.closeDevice();
            isDeviceOpen = false;
            isSwiping = false;
        }
    }

    @Override
    public void requestPIN() {
        // requestPIN, getKsn and getDeviceInfo answer at once on the caller's thread instead of
        // posting.
        delegate.onReturnPINResult(PINResult.UNSUPPORTED, null, null);
    }

    @Override
    public void getKsn() {
        delegate.onReturnKsn(new Hashtable<String, String>());
    }

    @Override
    public void authenticateDevice(String s) {
        // A wrong length is rejected before state or authRandom change, so an earlier request's
        // values remain.
        if (s == null || s.length() != 16) {
            delegate.onError(ErrorCode.INPUT_INVALID, "认证随机数错误");
            return;
        }

        state = AUTH;
        authRandom = s;
        _openDevice();
    }

    @Override
    public void getDeviceInfo() {
        Hashtable<String, String> result = new Hashtable<>();
        result.put("isOldDevice", "true");

        delegate.onReturnDeviceInfo(result);
    }

    @Override
    public void upgradeFirmware(byte[] bytes) {
        // do nothing
    }

    @Override
    public String getApiVersion() {
        return versionInfo;
    }

    @Override
    public void checkDevice() {
        state = CHECK;
        // Closing first makes _openDevice always run OpenDeviceTask, so the reported result comes
        // from a fresh open attempt.
        resetUMSSwipe();
        _openDevice();
    }

    @Override
    public void printInfo(int i, String s) {
        // do nothing
    }

    @Override
    public void checkCard(PbocOption pbocOption, TransactionType transactionType,
                          Hashtable<String, String> hashtable) {
        // The values come from the hashtable and must be 12, 12 and 16 characters; the fields keep
        // them only once all three pass.
        String orderId = hashtable.get("orderId");
        String trackRandom = hashtable.get("trackRandom");
        String authRandom = hashtable.get("authRandom");
        if (orderId == null || orderId.length() != 12) {
            delegate.onError(ErrorCode.INPUT_INVALID, "流水号错误");
            return;
        }

        if (trackRandom == null || trackRandom.length() != 12) {
            delegate.onError(ErrorCode.INPUT_INVALID, "磁道随机数错误");
            return;
        }

        if (authRandom == null || authRandom.length() != 16) {
            delegate.onError(ErrorCode.INPUT_INVALID, "认证随机数错误");
            return;
        }

        state = SWIPE;
        this.orderId = orderId;
        this.trackRandom = trackRandom;
        this.authRandom = authRandom;

        // Opening leads to authentication, then the track read, with the final result going to
        // onReturnCheckCardResult.
        _openDevice();
    }
}
