package com.selriria.shopforce.fragment.settings;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.chinaums.mpos.activity.UmsMposActivity;
import com.selriria.shopforce.R;
import com.selriria.shopforce.adapter.SettingItemAdapter;
import com.selriria.shopforce.fragment.MainActivity;
import com.selriria.shopforce.task.HeartBeat;
import com.selriria.shopforce.tools.log.KLog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;

import shopserver.SettingsHandlers;
import shopserver.ShopServer;
import start.StartShop;

import static org.junit.Assert.assertEquals;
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
}
