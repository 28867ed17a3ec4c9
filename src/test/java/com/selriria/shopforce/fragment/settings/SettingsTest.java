package com.selriria.shopforce.fragment.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.chinaums.mpos.activity.UmsMposActivity;
import com.google.gson.Gson;
import com.selriria.shopforce.R;
import com.selriria.shopforce.adapter.SettingItemAdapter;
import com.selriria.shopforce.customView.dock.Dock;
import com.selriria.shopforce.customView.dock.DockView;
import com.selriria.shopforce.fragment.MainActivity;
import com.selriria.shopforce.hardware.printer.NTPrinterManager;
import com.selriria.shopforce.network.response.OnlineOrderInfo;
import com.selriria.shopforce.task.HeartBeat;
import com.selriria.shopforce.tools.log.KLog;
import com.selriria.shopforce.tools.voucherprinter.SaleVoucherPrintTest;
import com.selriria.shopforce.tools.voucherprinter.VoucherPrintHelper;
import com.selriria.shopforce.tools.voucherprinter.printable.SaleOrderPrintable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import com.zcw.togglebutton.ToggleButton;

import shopserver.SettingsHandlers;
import shopserver.ShopServer;
import start.StartShop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings: the tablet's card terminal row, the print settings and their copies, the network diagnosis upload. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = StartShop.startServer();
    }

    @After
    public void tearDown() throws InterruptedException {
        StartShop.settle();
        HeartBeat.stop();
        server.stop();
    }

    /** Taps the settings list's row of that title. */
    static void tapRow(ListView rows, String title) {
        for (int i = 0; i < rows.getCount(); i++) {
            if (title.equals(((SettingItemAdapter.SettingsItem) rows.getItemAtPosition(i)).title)) {
                rows.performItemClick(rows.getChildAt(i), i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** Tablet: the card terminal's row shows the shop's merchant and terminal, and its connect opens the card plugin. */
    @Test
    @Config(qualifiers = StartShop.TABLET)
    public void cardTerminalRowConnectsThroughThePlugin() throws Exception {
        MainActivity home = (MainActivity) StartShop.logIn("demo", "cashier", "sf123456");
        SettingsFragment settings = (SettingsFragment) StartShop.openModule(home, "设置");
        tapRow(settings.getView().findViewById(R.id.setting_list), "银联刷卡设置");
        assertEquals("898000000000001", ((TextView) home.findViewById(R.id.pos_setting_mid)).getText().toString());
        StartShop.screenshot(home, "settings-ums-pos");
        home.findViewById(R.id.pos_setting_conn_btn).performClick();
        Intent plugin = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UmsMposActivity.class.getName(), plugin.getComponent().getClassName());
        Bundle request = plugin.getBundleExtra("extra_args");
        assertEquals("898000000000001", request.getString("billsMID"));
        // another row's page takes the pane back
        tapRow(settings.getView().findViewById(R.id.setting_list), "关于系统");
        assertNull(home.findViewById(R.id.pos_setting_mid));
    }

    /** Tablet: a diagnosis run (pointed at this machine) offers the upload, which puts the log files into the storage. */
    @Test
    @Config(qualifiers = StartShop.TABLET)
    public void diagnosisUploadsTheLogsToTheStorage() throws Exception {
        MainActivity home = (MainActivity) StartShop.logIn("demo", "cashier", "sf123456");
        SettingsFragment settings = (SettingsFragment) StartShop.openModule(home, "设置");
        tapRow(settings.getView().findViewById(R.id.setting_list), "网络诊断");
        System.setProperty("diagnostic.host", "127.0.0.1");
        home.findViewById(R.id.diagnostic_start).performClick();
        StartShop.await(() -> home.findViewById(R.id.upload_tv).getVisibility() == View.VISIBLE);
        System.clearProperty("diagnostic.host");
        File log = KLog.getLogFile();
        home.findViewById(R.id.upload_tv).performClick();
        StartShop.await(() -> !log.exists());
        String uploaded = new String(SettingsHandlers.storage.objects.get("shop-logs/logs/" + log.getName()), StandardCharsets.UTF_8);
        assertTrue(uploaded.contains("traceroute 127.0.0.1"));
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
    }

    /** Tablet: after the network diagnosis, a tap on the row shown before (LAN) opens that page again. */
    @Test
    @Config(qualifiers = StartShop.TABLET)
    public void rowShownBeforeTheDiagnosisOpensAgain() throws Exception {
        MainActivity home = (MainActivity) StartShop.logIn("demo", "cashier", "sf123456");
        SettingsFragment settings = (SettingsFragment) StartShop.openModule(home, "设置");
        tapRow(settings.getView().findViewById(R.id.setting_list), "网络诊断");
        assertNull(home.findViewById(R.id.lan_connect_toggle));
        tapRow(settings.getView().findViewById(R.id.setting_list), "局域网连接");
        assertNull(home.findViewById(R.id.diagnostic_start));
        assertTrue(home.findViewById(R.id.lan_connect_toggle).isShown());
    }

    /** Tablet: the print settings' paper width (80 mm) and sale copies (修改, +, 确定) set how the sale voucher prints. */
    @Test
    @Config(qualifiers = StartShop.TABLET, shadows = SaleVoucherPrintTest.PageWebView.class)
    public void paperWidthAndCopiesSetTheVoucher() throws Exception {
        MainActivity home = (MainActivity) StartShop.logIn("demo", "cashier", "sf123456");
        SettingsFragment settings = (SettingsFragment) StartShop.openModule(home, "设置");
        tapRow(settings.getView().findViewById(R.id.setting_list), "打印");
        tap(home, R.id.ticket_size_ll);
        ListView widths = home.findViewById(R.id.setting_type_two_list);
        widths.performItemClick(widths.getChildAt(1), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("80mm", ((TextView) home.findViewById(R.id.ticket_size_tv)).getText().toString());
        tap(home, R.id.printer_num_setting_ll);
        tap(home, R.id.shipping_list_edit_tv);
        tap(home, R.id.shipping_list_add_tv);
        tap(home, R.id.shipping_list_confirm_tv);
        assertEquals("2", ((TextView) home.findViewById(R.id.shipping_list_update_num_tv)).getText().toString());
        StartShop.screenshot(home, "settings-print-copies");

        try (ServerSocket lanPrinter = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            ByteArrayOutputStream printed = new ByteArrayOutputStream();
            Thread printer = new Thread(() -> {
                try (Socket socket = lanPrinter.accept(); InputStream in = socket.getInputStream()) {
                    in.transferTo(printed);
                } catch (Exception ignored) {
                }
            });
            printer.start();
            NTPrinterManager.getInstance().saveConnectedPrinterInfo(NTPrinterManager.NTPrinterType.Network, "127.0.0.1", "" + lanPrinter.getLocalPort());
            SaleOrderPrintable voucher = new SaleOrderPrintable();
            voucher.setOrderInfo(new Gson().fromJson("{\"order_no\":\"SO-1\",\"item\":[]}", OnlineOrderInfo.class));
            VoucherPrintHelper.printSaleVoucher(home, voucher, null);
            StartShop.await(() -> !printer.isAlive());
            String bytes = new String(printed.toByteArray(), "ISO-8859-1");
            // two copies, each cut, of 24-dot rows 576 dots wide
            assertEquals(2, bytes.split("\u001DVA\u0000", -1).length - 1);
            assertTrue(bytes.contains("\u001B*!\u0040\u0002"));
        }
    }

    /** Tablet: the connection method picked from the list (网络) is the printer page's, and its search scans to the end. */
    @Test
    @Config(qualifiers = StartShop.TABLET)
    public void pickedConnectionMethodSearchesForPrinters() throws Exception {
        MainActivity home = (MainActivity) StartShop.logIn("demo", "cashier", "sf123456");
        SettingsFragment settings = (SettingsFragment) StartShop.openModule(home, "设置");
        tapRow(settings.getView().findViewById(R.id.setting_list), "打印");
        tap(home, R.id.printer_connect_ll);
        tap(home, R.id.printer_connect_ll);
        ListView methods = home.findViewById(R.id.setting_type_two_list);
        methods.performItemClick(methods.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("网络", ((TextView) home.findViewById(R.id.connect_method_tv)).getText().toString());
        tap(home, R.id.search_printer_toggle);
        StartShop.await(() -> "局域网打印机搜索完成".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        StartShop.screenshot(home, "settings-printer-search");
    }

    private static void tap(MainActivity home, int id) {
        home.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Phone: the shortcut switch shows the dock once drawing over other apps is allowed; refused, the switch goes back off. */
    @Test
    public void shortcutSwitchShowsTheDock() throws Exception {
        Activity settings = StartShop.tapTile(StartShop.logIn("demo", "cashier", "sf123456"), "设置");
        ListView rows = settings.findViewById(R.id.setting_list);
        ToggleButton shortcuts = rows.getChildAt(3).findViewById(R.id.settings_toggle);
        shortcuts.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.text_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(Dock.getInstance(settings).isEnable());
        assertFalse(((ToggleButton) rows.getChildAt(3).findViewById(R.id.settings_toggle)).getToggle());

        ShadowSettings.setCanDrawOverlays(true);
        rows.getChildAt(3).findViewById(R.id.settings_toggle).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowWindowManagerImpl windows = Shadow.extract(settings.getSystemService(Context.WINDOW_SERVICE));
        assertTrue(windows.getViews().stream().anyMatch(view -> view instanceof DockView));
        rows.getChildAt(3).findViewById(R.id.settings_toggle).performClick();
        assertFalse(windows.getViews().stream().anyMatch(view -> view instanceof DockView));
    }
}
