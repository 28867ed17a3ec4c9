package com.chinaums.xgdswipe;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Fragment;
import android.os.Looper;

import com.chinaums.umsswipe.api.UMSSwipeBasic;
import com.chinaums.umsswipe.api.UMSSwipeICC;
import com.chinaums.umsswipe.api.UMSSwipeICCDelegate;
import com.chinaums.umsswipe.drivers.UmsBoxDrvWrapper;
import com.chinaums.umsswipe.drivers.UmsSwipeDriverFactory;
import com.chinaums.umsswipe.utils.ByteUtils;
import com.chinaums.umsbox.api.BoxDrvCallback;
import com.chinaums.umsbox.api.BoxDrvInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The U-POS reader driver, made by UmsSwipeDriverFactory as the plugin's SwipeDriverManager makes
 * it, against the terminal service stand-in, with a Fragment delegate as BoxSwipeFragment is.
 */
@RunWith(RobolectricTestRunner.class)
public class SwipeReaderTest {
    private com.dorsaza.upos.uapi.engine.a terminal;
    private Reader reader;
    private UMSSwipeICC driver;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        terminal = SwipeTerminal.install(app, "0123456789012345");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        reader = new Reader();
        activity.getFragmentManager().beginTransaction().add(reader, "reader").commitNow();
        driver = UmsSwipeDriverFactory.newDriverInstance(UmsSwipeDriverFactory.UFramework, app);
        idle();
        driver.setUMSSwipeDelegate(reader);
        driver.startBluetooth("UPOS", "");
        idle();
        assertEquals("connected", reader.events.get(0));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    private void checkCard(UMSSwipeBasic.PbocOption option, String orderId) {
        Hashtable<String, String> info = new Hashtable<>();
        info.put("orderId", orderId);
        info.put("trackRandom", "A1B2C3D4E5F6");
        info.put("authRandom", "0011223344556677");
        info.put("terminalTime", "20261215093000");
        info.put("amount", "2500");
        driver.checkCard(option, UMSSwipeBasic.TransactionType.GOODS, info);
        idle();
    }

    /** Clicks the confirm button of the card-number dialog. */
    private static void confirmDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(dialog.getContext().getResources().getIdentifier("umsswipe_btn_confirm", "id",
                dialog.getContext().getPackageName())).performClick();
        idle();
    }

    /** A load goes on without the card-number dialog that a sale shows. */
    private void chipSale(UMSSwipeBasic.PbocOption option, String respCode) {
        terminal.pin = "123456";
        terminal.insert(1, "6222021234567890123", "6222021234567890123=28121010000");
        checkCard(option, "202612150930001234");
        if (option == UMSSwipeBasic.PbocOption.ONLINE_PAY) {
            confirmDialog();
        }
        assertTrue(reader.events.toString(), reader.events.contains("card ICC"));
        assertEquals("6222021234567890123", reader.online.get("PAN"));
        String encPin = reader.online.get("encPIN");
        assertTrue(encPin.length() > 16 && !encPin.contains("123456"));
        Hashtable<String, String> host = new Hashtable<>();
        host.put("respCode", respCode);
        host.put("icData", "");
        host.put("authCode", "123456");
        host.put("pbocKsn", reader.online.get("pbocKsn"));
        driver.sendOnlineProcessResult(host);
        idle();
    }

    @Test
    public void chipCardSaleIsApprovedWhenTheHostApproves() {
        chipSale(UMSSwipeBasic.PbocOption.ONLINE_PAY, "00");
        assertEquals("result APPROVED", reader.events.get(reader.events.size() - 1));
        assertEquals("00", terminal.emv.lastRejCode);
    }

    @Test
    public void chipCardSaleIsDeclinedWhenTheHostDeclines() {
        chipSale(UMSSwipeBasic.PbocOption.ONLINE_PAY, "51");
        assertEquals("result DECLINED", reader.events.get(reader.events.size() - 1));
    }

    /** A load's card data is kept in the app's own files, not on shared storage, and the next read reports it. */
    @Test
    public void loadResultIsKeptInTheAppsOwnFilesAndReportedPending() {
        chipSale(UMSSwipeBasic.PbocOption.ONLINE_CREDIT_FOR_LOAD, "00");
        assertFalse(new java.io.File(android.os.Environment.getExternalStorageDirectory(), "xgd_yinshang.xml").exists());
        checkCard(UMSSwipeBasic.PbocOption.ONLINE_PAY, "202612150930001234");
        assertEquals("card PENDING_PROCESS", reader.events.get(reader.events.size() - 2));
        assertEquals("6222021234567890123", reader.card.get("PAN"));
    }

    @Test
    public void swipedCardReadEndsInCancelWhenThePinIsCancelled() {
        terminal.pin = null;
        terminal.swipe("6222021234567890=28121010000");
        checkCard(UMSSwipeBasic.PbocOption.ONLINE_PAY, "202612150930001234");
        confirmDialog();
        assertTrue(reader.events.toString(), reader.events.contains("card MCR"));
        assertEquals("6222021234567890", reader.card.get("PAN"));
        assertNotEquals("", reader.card.get("encTrack2Ex"));
        driver.requestPIN();
        idle();
        assertEquals("pin CANCEL", reader.events.get(reader.events.size() - 1));
    }

    @Test
    public void contactlessCardGoesOnlineWithThePinTakenAfterTheCard() {
        terminal.pin = "123456";
        terminal.insert(7, "6222021234567890123", "6222021234567890123=28121010000");
        checkCard(UMSSwipeBasic.PbocOption.ONLINE_PAY, "202612150930001234");
        confirmDialog();
        assertTrue(reader.events.toString(), reader.events.contains("card QPASS"));
        assertEquals("online", reader.events.get(reader.events.size() - 1));
        assertTrue(reader.online.get("encPIN").length() > 16);
        assertNotEquals("", reader.online.get("icData"));
    }

    @Test
    public void shortOrderIdIsRefusedBeforeAnyCardIsRead() {
        terminal.swipe("6222021234567890=28121010000");
        checkCard(UMSSwipeBasic.PbocOption.ONLINE_PAY, "12345");
        assertEquals("card BAD_SWIPE", reader.events.get(1));
        assertEquals("result TERMINATED", reader.events.get(2));
    }

    /** The audio-jack box reader takes the order id and random values of its checkCard call. */
    @Test
    public void audioBoxSwipeAuthenticatesWithTheValuesOfTheCheckCardCall() throws Exception {
        final List<String> sent = new ArrayList<>();
        UmsBoxDrvWrapper box = new UmsBoxDrvWrapper(new BoxDrvInterface() {
            public void initDriver(android.content.Context context) { }
            public void register(BoxDrvCallback callback) { }
            public void send(byte[] data) { sent.add(ByteUtils.byteArray2HexString(data)); }
            public boolean checkAndOpenDevice() { return true; }
            public void closeDevice() { }
        }, RuntimeEnvironment.getApplication());
        box.setUMSSwipeDelegate(reader);
        Hashtable<String, String> info = new Hashtable<>();
        info.put("orderId", "202612150930");
        info.put("trackRandom", "A1B2C3D4E5F6");
        info.put("authRandom", "0011223344556677");
        box.checkCard(UMSSwipeBasic.PbocOption.ONLINE_PAY, UMSSwipeBasic.TransactionType.GOODS, info);
        for (int i = 0; i < 200 && sent.isEmpty(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals("[connected]", reader.events.toString());
        assertEquals("[e1040009010011223344556677]", sent.toString());
    }

    @Test
    public void deviceIdComesFromTheTerminalUntilTheReaderIsStopped() {
        driver.getKsn();
        idle();
        assertEquals("0123456789012345", reader.ksn.get("deviceId"));
        driver.stopBluetooth();
        idle();
        driver.getKsn();
        idle();
        assertEquals("error 设备未连接", reader.events.get(reader.events.size() - 1));
    }

    @Test
    public void showCardScreenShowsTheAmountAndTheCardNumber() {
        android.content.Intent intent = new android.content.Intent(RuntimeEnvironment.getApplication(),
                com.chinaums.xgdswipe.showcard.ShowCardActivity.class).putExtra("amount", "25.00").putExtra("cardNum", "6222021234567890");
        Activity screen = Robolectric.buildActivity(com.chinaums.xgdswipe.showcard.ShowCardActivity.class, intent).setup().get();
        android.widget.TextView amount = screen.findViewById(screen.getResources().getIdentifier("amount", "id", screen.getPackageName()));
        android.widget.TextView cardNo = screen.findViewById(screen.getResources().getIdentifier("cardno", "id", screen.getPackageName()));
        assertEquals("25.00", amount.getText().toString());
        assertEquals("6222021234567890", cardNo.getText().toString());
    }

    /** Records what the driver reports, as BoxSwipeFragment receives it. */
    public static class Reader extends Fragment implements UMSSwipeICCDelegate {
        final List<String> events = new ArrayList<>();
        Hashtable<String, String> card, online, ksn;

        public void onWaitingForCard() { events.add("waiting"); }
        public void onDeviceConnected() { events.add("connected"); }
        public void onDeviceDisconnected() { events.add("disconnected"); }
        public void onNoDeviceDetected() { events.add("no device"); }
        public void onDevicePlugged() { }
        public void onDeviceUnplugged() { }
        public void onError(UMSSwipeBasic.ErrorCode code, String message) { events.add("error " + message); }
        public void onDisplayText(String message) { }
        public void onPowerDown() { }
        public void onReturnDeviceInfo(Hashtable<String, String> info) { }
        public void onBatteryLow(UMSSwipeBasic.BatteryStatus status) { }
        public void onReturnOfflineInquiry(Hashtable<String, Object> data) { }
        public void onReturnPINResult(UMSSwipeBasic.PINResult result, String ksn, String pin) { events.add("pin " + result); }
        public void onReturnPrintInfoResult(UMSSwipeBasic.PrintInfoResult result) { }
        public void onReturnKsn(Hashtable<String, String> data) { ksn = data; }
        public void onReturnAuthenticateDeviceResult(String authData, String deviceId) { }
        public void onReturnCheckCardResult(UMSSwipeBasic.CheckCardResult result, Hashtable<String, String> data) {
            events.add("card " + result);
            card = data;
        }
        public void onReturnCheckDeviceResult(boolean present) { }
        public void onRequestSelectApplication(ArrayList<String> apps) { }
        public void onReturnUpdateRIDResult(boolean ok) { }
        public void onReturnUpdateAIDResult(boolean ok) { }
        public void onReturnPowerOnIccResult(boolean ok, String atr, String sn, int mifare) { }
        public void onReturnApduResult(boolean ok, String response, int sw) { }
        public void onReturnPowerOffIccResult(boolean ok) { }
        public void onStartPboc() { }
        public void onRequestOnlineProcess(Hashtable<String, String> data) {
            events.add("online");
            online = data;
        }
        public void onReturnTransactionResult(UMSSwipeBasic.TransactionResult result, Hashtable<String, String> data) {
            events.add("result " + result);
        }
        public void onReturnGetOfflineTransactionsResult(int number, ArrayList<Hashtable<String, String>> data) { }
        public void onReturnPAN(String pan) { }
        public void onReturnGetOfflineTransactionInfoResult(Hashtable<String, String> data) { }
    }
}
