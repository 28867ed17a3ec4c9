package com.selriria.shopforce.fragment.report;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.webkit.WebView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.fragment.MainActivity;
import com.selriria.shopforce.fragment.SingleFragmentActivity;
import com.selriria.shopforce.fragment.dailysettle.DailySettleFragment;
import com.selriria.shopforce.manager.HtmlPackageManager;
import com.selriria.shopforce.manager.ModuleManager;
import com.selriria.shopforce.tools.h5Interface.WebViewFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import shopserver.ShopServer;
import start.StartShop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The report jobs, from the home screen after a log-in, against the shop server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ReportJobsTest {
    private ShopServer server;

    private Activity home;

    @Before
    public void logIn() throws Exception {
        // the package's folders are the files folder of this test's app, not of an earlier test's
        Field instance = HtmlPackageManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        server = StartShop.startServer();
        home = StartShop.logIn("demo", "cashier", "sf123456");
    }

    @After
    public void stop() {
        server.stop();
    }

    /** The home screen syncs the H5 package; then the module opens its page in its host. */
    private WebViewFragment open(Class<? extends ModuleManager.ModuleItem> module, String page,
                                 Class<? extends SingleFragmentActivity> host) throws Exception {
        final File file = new File(HtmlPackageManager.getInstance().getLocalHtmlHost().replace("file://", ""), page);
        StartShop.await(file::exists);
        ModuleManager.getInstance().getModule(module).startModule(home);
        StartShop.await(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(host.getName(), started.getComponent().getClassName());
        WebViewFragment fragment = (WebViewFragment) StartShop.launch(host, started).getSupportFragmentManager().getFragments().get(0);
        String url = shadowOf(fragment.getWebView()).getLastLoadedUrl();
        assertTrue(url, url.startsWith("file://" + file.getAbsolutePath()));
        assertTrue(url, url.contains("token=") && url.contains("&webapi=" + server.baseUrl().replaceAll("/$", "")));
        return fragment;
    }

    @Test
    public void dataCompassOpensTheDownloadedPageWithTheSession() throws Exception {
        WebViewFragment fragment = open(DashboardModule.class, "reports/dashboard.html", SingleFragmentActivity.class);

        // the page asks the app through the bridge, and the app's navigation button reaches the page
        WebView webView = fragment.getWebView();
        Object bridge = shadowOf(webView).getJavascriptInterface("WVJBInterface");
        Method send = bridge.getClass().getMethod("send", String.class);
        send.setAccessible(true);
        send.invoke(bridge, "{\"handlerName\":\"webviewSFAppPermissionListCallback\",\"data\":{},\"callbackId\":\"js_cb_1\"}");
        shadowOf(Looper.getMainLooper()).idle();
        String answer = shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(answer, answer.contains("\"responseId\":\"js_cb_1\"") && answer.contains("mobile_version_data_compass_view"));
        fragment.onOptionsItemSelected(new RoboMenuItem(R.id.action_menu_nav));
        assertTrue(shadowOf(webView).getLastEvaluatedJavascript().contains("\"handlerName\":\"onNavBtnClicked\""));
    }

    @Test
    public void queryReportOpensInItsPhoneHost() throws Exception {
        open(AnalysisModule.class, "reports/analysis.html", ReportAnalysisActivity.class);
    }

    @Test
    public void performanceKanbanIsTheUsersPage() throws Exception {
        WebViewFragment fragment = open(PerformanceTableModule.class, "reports/performance.html", SingleFragmentActivity.class);
        String url = shadowOf(fragment.getWebView()).getLastLoadedUrl();
        assertTrue(url, url.contains("performance.html?user_id=7&token="));
    }

    @Test
    public void dailySettlementTakesTheDaysPaymentsAndClosesTheDay() throws Exception {
        final String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        if (!server.state.has("orders")) {
            server.state.add("orders", new JsonArray());
        }
        server.state.getAsJsonArray("orders").add(JsonParser.parseString("{order_no: 'D1', shop_id: 1, order_time: '" + today
                + " 09:30:00', items: [{product_id: 1001, unit_price: 2, sale_qty: 5}], payment: {details: [{payment_type_code: 'cash', amount: 10}]}}"));
        Intent intent = new Intent(MyApplication.getInstance(), SingleFragmentActivity.class)
                .putExtra("com.selriria.carbon.fragment.inventory.FRAGMENT_NAME", DailySettleFragment.class.getName());
        final SingleFragmentActivity host = StartShop.launch(SingleFragmentActivity.class, intent);
        StartShop.await(() -> ((Spinner) host.findViewById(R.id.daily_settle_date_settle)).getCount() == 1);
        ((EditText) host.findViewById(R.id.daily_settle_cash_income)).setText("12");
        host.findViewById(R.id.daily_settle_new_settle_btn).performClick();
        StartShop.await(() -> host.findViewById(R.id.daily_settle_confirm_settle_btn).getVisibility() == View.VISIBLE);
        JsonObject settlement = server.state.getAsJsonArray("settlements").get(0).getAsJsonObject();
        assertEquals(today, settlement.get("settle_date").getAsString());
        assertEquals(10, settlement.get("sysmoney").getAsDouble(), 0);
        assertEquals(2, settlement.get("salediff").getAsDouble(), 0);
        host.findViewById(R.id.daily_settle_confirm_settle_btn).performClick();
        StartShop.await(() -> "confirmed".equals(settlement.get("state").getAsString()));
    }

    @Test
    @Config(qualifiers = StartShop.TABLET)
    public void tabletSellWellRankOpensBesideTheMenu() throws Exception {
        final File file = new File(HtmlPackageManager.getInstance().getLocalHtmlHost().replace("file://", ""), "reports/rank.html");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the tablet's home syncs after 100 ms
        StartShop.await(file::exists);
        StartShop.openModule((MainActivity) home, "畅销排行");
        shadowOf(Looper.getMainLooper()).idle();
        WebViewFragment page = null;
        for (Fragment f : ((MainActivity) home).getSupportFragmentManager().getFragments()) {
            page = f instanceof WebViewFragment ? (WebViewFragment) f : page;
        }
        String url = shadowOf(page.getWebView()).getLastLoadedUrl();
        assertTrue(url, url.startsWith("file://" + file.getAbsolutePath() + "?token="));
    }
}
