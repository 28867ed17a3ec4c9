package com.selriria.shopforce.fragment.report;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.SearchView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import com.selriria.shopforce.fragment.sale.SettleActivity;
import com.selriria.shopforce.fragment.sale.PayFragment;
import com.selriria.shopforce.fragment.dailysettle.DailySettleHistoryActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.google.gson.JsonElement;
import android.widget.ListView;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.huawei.hms.hmsscankit.RemoteView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.bean.OrderLinesBean;
import com.selriria.shopforce.fragment.MainActivity;
import com.selriria.shopforce.fragment.SingleFragmentActivity;
import com.selriria.shopforce.fragment.dailysettle.DailySettleFragment;
import com.selriria.shopforce.fragment.inventroyLoss.InventoryStockLossFragment;
import com.selriria.shopforce.fragment.replenishment.ReplenishmentModule;
import com.selriria.shopforce.fragment.sale.ProductDetails;
import com.selriria.shopforce.fragment.sale.QuickMealListFragment;
import com.selriria.shopforce.fragment.sale.ScanAddProductFragment;
import com.selriria.shopforce.fragment.sale.ShopCartMainFragment;
import com.selriria.shopforce.fragment.sale.SaleModule;
import com.selriria.shopforce.fragment.sale.ShopCartFragment;
import com.selriria.shopforce.manager.HtmlPackageManager;
import com.selriria.shopforce.manager.ModuleManager;
import com.selriria.shopforce.manager.ProductManager;
import com.selriria.shopforce.network.response.Login;
import com.selriria.shopforce.tools.h5Interface.WebViewFragment;
import com.selriria.shopforce.util.CommUtil;
import com.uuzuche.lib_zxing.ScanTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;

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
        // the cart's beeps: Robolectric's player plays any sound as an empty one
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        home = StartShop.logIn("demo", "cashier", "sf123456");
    }

    @After
    public void stop() {
        server.stop();
    }

    /** The home screen syncs the H5 package; then the module opens its page in its host. */
    private WebViewFragment open(Class<? extends ModuleManager.ModuleItem> module, String page,
                                 Class<? extends SingleFragmentActivity> host) throws Exception {
        File file = page(page);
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

    /** What a page sends to the app through its bridge (Robolectric's WebView runs no script). */
    static void pageCalls(WebViewFragment page, String handler, String data) throws Exception {
        Object bridge = shadowOf(page.getWebView()).getJavascriptInterface("WVJBInterface");
        Method send = bridge.getClass().getMethod("send", String.class);
        send.setAccessible(true);
        send.invoke(bridge, "{\"handlerName\":\"" + handler + "\",\"data\":" + data + ",\"callbackId\":\"js_cb_1\"}");
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void dataCompassOpensTheDownloadedPageWithTheSession() throws Exception {
        WebViewFragment fragment = open(DashboardModule.class, "reports/dashboard.html", SingleFragmentActivity.class);

        // the page asks the app through the bridge, and the app's navigation button reaches the page
        WebView webView = fragment.getWebView();
        pageCalls(fragment, "webviewSFAppPermissionListCallback", "{}");
        String answer = shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(answer, answer.contains("\"responseId\":\"js_cb_1\"") && answer.contains("mobile_version_data_compass_view"));
        fragment.onOptionsItemSelected(new RoboMenuItem(R.id.action_menu_nav));
        assertTrue(shadowOf(webView).getLastEvaluatedJavascript().contains("\"handlerName\":\"onNavBtnClicked\""));
    }

    /** Data compass → 分享, storage granted when asked: the page's picture goes to the share chooser. */
    @Test
    public void dataCompassSharesThePageOnceStorageIsGranted() throws Exception {
        WebViewFragment fragment = open(DashboardModule.class, "reports/dashboard.html", SingleFragmentActivity.class);
        Activity host = fragment.getActivity();
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE); // not yet granted
        fragment.getToolbar().getMenu().performIdentifierAction(R.id.action_menu_share, 0);
        ShadowActivity.PermissionsRequest asked = shadowOf(host).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        host.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent[] next = new Intent[1];
        StartShop.await(() -> (next[0] = shadowOf(host).getNextStartedActivity()) != null && Intent.ACTION_CHOOSER.equals(next[0].getAction()));
        Intent shared = next[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertEquals("image/jpeg", shared.getType());
    }

    /** A page asks for the app's keypad: it shows below the page, and a product found there goes back to the page. */
    @Test
    public void pageAsksForTheKeypadAndGetsTheProductFound() throws Exception {
        StartShop.awaitProducts();
        WebViewFragment fragment = open(DashboardModule.class, "reports/dashboard.html", SingleFragmentActivity.class);
        pageCalls(fragment, "webviewBoardOpenCallback", "{}");
        Activity host = fragment.getActivity();
        assertTrue(host.findViewById(R.id.search_product).isShown());
        StartShop.screenshot(host, "page-keypad");
        ((EditText) host.findViewById(R.id.search_product)).setText("TEA500");
        host.findViewById(R.id.keypad_search_btn).performClick();
        StartShop.settle();
        String sku = shadowOf(fragment.getWebView()).getLastEvaluatedJavascript();
        assertTrue(sku, sku.contains("\"handlerName\":\"skuJavascriptHandler\"") && sku.contains("TEA500"));
    }

    /** A page's error popup whose title holds a percent sign shows that title as the page wrote it. */
    @Test
    public void pageErrorTitleWithAPercentSignShows() throws Exception {
        WebViewFragment fragment = open(DashboardModule.class, "reports/dashboard.html", SingleFragmentActivity.class);
        pageCalls(fragment, "alertErrCallback", "{title: '" + URLEncoder.encode("折扣超过100%", "UTF-8") + "', msg: '"
                + URLEncoder.encode("请重新输入", "UTF-8") + "'}");
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("折扣超过100%", ((TextView) popup.findViewById(R.id.text_title)).getText().toString());
    }

    @Test
    public void queryReportOpensInItsPhoneHostBelowItsToolbar() throws Exception {
        WebViewFragment page = open(AnalysisModule.class, "reports/analysis.html", ReportAnalysisActivity.class);
        assertTrue(page.getToolbar().isShown());
        StartShop.screenshot(page.getActivity(), "query-report");
    }

    /** The package's file of a page (after the home screen's sync). */
    private static File page(String name) throws InterruptedException {
        File file = new File(HtmlPackageManager.getInstance().getLocalHtmlHost().replace("file://", ""), name);
        StartShop.await(file::exists);
        return file;
    }

    /** Each web menu that the app opens by its id is a page: a file of the package, or one the tenant's web address serves. */
    @Test
    public void everyWebMenuTheAppOpensIsAPage() throws Exception {
        page("pages/toc.html");
        String[] ids = {"menu_mobile_pad_shelf_edit", "menu_mobile_pad_inventory_detail", "menu_mobile_pad_stock_scrap",
                "menu_mobile_pad_transfer_out", "menu_mobile_pad_transfer_in", "menu_mobile_pad_distribution_receive",
                "menu_mobile_pad_distribution_return", "menu_mobile_pad_reload_apply_list", "menu_mobile_pad_reload_approve_list",
                "menu_mobile_pad_buhuo_apply", "menu_mobile_product_choosegoods", "menu_mobile_bom_pad", "menu_mobile_pad_choosegoods",
                "menu_mobile_product_detail", "menu_mobile_multi_specification", "menu_mobile_product_change_line",
                "menu_mobile_toc_phone", "menu_mobile_report_other", "menu_mobile_shop_indicator", "menu_mobile_promotion",
                "menu_mobile_member_coupon_list", "menu_mobile_dashboard_phone", "menu_mobile_dashboard",
                "menu_mobile_report_analysis_phone", "menu_mobile_report_analysis", "menu_mobile_review_dashboard_phone",
                "menu_mobile_product_browse"};
        for (String id : ids) {
            String url = CommUtil.getH5Url(home, id);
            assertTrue(id + ": " + url, url != null && new File(url.replace("file://", "")).exists());
        }
        // pages opened from the tenant's web address: admin_url and a menu's mobile_url
        for (Login.WebMenusBean menu : MyApplication.getInstance().getWebMenusBeanList()) {
            for (String url : new String[]{menu.getMobile_url(), MyApplication.getInstance().getAdminUrl() + menu.getMobile_relative_url()}) {
                if (!url.startsWith("http") || !menu.getXml_id().matches(".*(report_other|member_coupon_list|promotion|shop_indicator)")) {
                    continue;
                }
                HttpURLConnection web = (HttpURLConnection) new URL(url).openConnection();
                assertEquals(url, 200, web.getResponseCode());
                assertTrue(url, new String(web.getInputStream().readAllBytes(), "UTF-8").contains("../app.js"));
            }
        }
    }

    /** The phone's sale screen, as its home tile opens it. */
    private FragmentActivity phoneSale() throws Exception {
        ModuleManager.getInstance().getModule(SaleModule.class).startModule(home);
        Intent start = shadowOf(home).getNextStartedActivity();
        return (FragmentActivity) StartShop.launch(Class.forName(start.getComponent().getClassName()).asSubclass(Activity.class), start);
    }

    /** The child fragment of the given class. */
    private static <T extends Fragment> T child(Fragment parent, Class<T> cls) {
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /** The cart's quick pick shows the package's page FILE; a product tapped there is the cart's line. */
    private static void quickPickAddsALine(Fragment cart, String file, int id, String sku, String name, double price) throws Exception {
        QuickMealListFragment quickPick = child(cart, QuickMealListFragment.class);
        String url = shadowOf(quickPick.getWebView()).getLastLoadedUrl();
        assertTrue(url, url.startsWith(HtmlPackageManager.getInstance().getLocalHtmlHost() + "/pages/" + file + "?org_id="));
        pageCalls(quickPick, "webviewAddCartCallHandler", String.format("{id: %d, sku: '%s', name: '%s', sale_price: %s, quantity: 1, num: 1,"
                + " uom_id: 1, uom_name: '瓶', categories: '饮料', category_id: 1, type: 'product', productCode: '%2$s', productName: '%3$s',"
                + " price: %4$s, flavor: [], ingredient: [], all_flavor: [], all_ingredient: []}", id, sku, name, price));
        StartShop.settle();
        List<OrderLinesBean> lines = child(cart, ShopCartFragment.class).getShopCartData().getOrder_lines();
        assertEquals(1, lines.size());
        assertEquals(sku, lines.get(0).getProduct().getSku());
    }

    /** Phone cart → 快速选品: the package's quick-pick page; a product tapped there is a cart line. */
    @Test
    public void quickPickPutsTheTappedProductInTheCart() throws Exception {
        page("pages/choosegoods.html");
        FragmentActivity sale = phoneSale();
        sale.findViewById(R.id.rb_quickmeal_list).performClick();
        StartShop.settle();
        quickPickAddsALine(sale.getSupportFragmentManager().getFragments().get(0), "choosegoods.html", 1001, "WATER550", "矿泉水 550ml", 2.0);
    }

    /**
     * Phone scan tab → 手输 a product with colours and sizes → 批量录入 in its variant window: the package's batch page of that
     * product; the pieces entered there are lines of the sale, and the page closes.
     */
    @Test
    public void batchEntryPutsThePiecesOfEachVariantInTheSale() throws Exception {
        page("pages/choosegoods.html");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the home screen's data sync
        StartShop.await(() -> ProductManager.searchProductFromLocal(MyApplication.getRealm(), "TSHIRT") != null);
        FragmentActivity sale = phoneSale();
        sale.findViewById(R.id.rb_qrcode_add).performClick();
        StartShop.settle();
        ScanAddProductFragment scan = child(sale.getSupportFragmentManager().getFragments().get(0), ScanAddProductFragment.class);
        scan.getView().findViewById(R.id.input_btn).performClick();
        View typed = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) typed.findViewById(R.id.input_text)).setText("TSHIRT");
        typed.findViewById(R.id.text_confirm).performClick();
        StartShop.settle();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_batch_entry).performClick();
        SingleFragmentActivity host = StartShop.launch(SingleFragmentActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        WebViewFragment batch = (WebViewFragment) host.getSupportFragmentManager().getFragments().get(0);
        String url = shadowOf(batch.getWebView()).getLastLoadedUrl();
        assertTrue(url, url.startsWith(HtmlPackageManager.getInstance().getLocalHtmlHost() + "/pages/choosegoods.html?code=TSHIRT&menuId=batch&token="));

        pageCalls(batch, "webviewPostBatchInputCallHandler", "{product_list: [{id: 2011, product_id: 2011, sku: 'TSHIRT-W-M', product_code: 'TSHIRT-W-M',"
                + " name: '纯棉T恤 白 M', product_name: '纯棉T恤 白 M', sale_price: 59, apply_qty: 2, uom_id: 2, category_id: 2, type: 'product'},"
                + " {id: 2012, product_id: 2012, sku: 'TSHIRT-B-M', product_code: 'TSHIRT-B-M', name: '纯棉T恤 黑 M',"
                + " product_name: '纯棉T恤 黑 M', sale_price: 59, apply_qty: 1, uom_id: 2, category_id: 2, type: 'product'}]}");
        assertTrue(host.isFinishing());
        StartShop.settle();
        assertEquals(2, scan.getOrder_lines().size());
        double pieces = 0;
        for (OrderLinesBean line : scan.getOrder_lines()) {
            pieces += line.getQuantity();
        }
        assertEquals(3, pieces, 0);
    }

    /**
     * Phone 补货申请: the package's request page opens the app's scan board; a product with colours and sizes scanned
     * there opens its colour and size page, whose picked pieces become a line of the board, which goes back to the page.
     */
    @Test
    public void replenishmentRequestTakesTheGoodsOfTheScanBoard() throws Exception {
        page("pages/buhuo_apply.html");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the home screen's data sync
        StartShop.await(() -> ProductManager.searchProductFromLocal(MyApplication.getRealm(), "TSHIRT") != null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        ModuleManager.getInstance().getModule(ReplenishmentModule.class).startModule(home);
        SingleFragmentActivity requests = StartShop.launch(SingleFragmentActivity.class, shadowOf(home).getNextStartedActivity());
        WebViewFragment page = (WebViewFragment) requests.getSupportFragmentManager().getFragments().get(0);
        String url = shadowOf(page.getWebView()).getLastLoadedUrl();
        assertTrue(url, url.startsWith(HtmlPackageManager.getInstance().getLocalHtmlHost() + "/pages/buhuo_apply.html?org_id="));

        pageCalls(page, "webviewBuhuoBoardOpenFsCallback", "{lines: []}");
        SingleFragmentActivity board = StartShop.launch(SingleFragmentActivity.class, shadowOf(requests).getNextStartedActivity());
        StartShop.settle();
        Fragment scan = board.getSupportFragmentManager().getFragments().get(0);
        RemoteView camera = (RemoteView) ((ViewGroup) scan.getView().findViewById(R.id.rim)).getChildAt(0);
        Field field = RemoteView.class.getDeclaredField("camera");
        field.setAccessible(true);
        Camera device = (Camera) field.get(camera);
        shadowOf(device).invokePreviewCallback(ScanTest.frame(device, "TSHIRT"));
        StartShop.settle();
        WebViewFragment variants = (WebViewFragment) scan.getChildFragmentManager().findFragmentById(R.id.variant_h5_window);
        url = shadowOf(variants.getWebView()).getLastLoadedUrl();
        assertTrue(url, url.startsWith(HtmlPackageManager.getInstance().getLocalHtmlHost() + "/pages/multi_specification.html?code=TSHIRT&token="));
        pageCalls(variants, "webviewPostMultiQuitCallHandler", "'" + URLEncoder.encode("{product_list: {product_id: 2011, product_code: 'TSHIRT-W-M',"
                + " product_name: '纯棉T恤 白 M', apply_qty: 3, uom_id: 2, product_uom_name: '件', sale_price: 59}}", "UTF-8") + "'");
        StartShop.settle();

        board.findViewById(R.id.inventory_scan_fragment_close_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String goods = shadowOf(page.getWebView()).getLastEvaluatedJavascript();
        assertTrue(goods, goods.contains("\"handlerName\":\"getGoodsItemsHandler\"") && goods.contains("\"product_code\":\"TSHIRT-W-M\"")
                && goods.contains("\"apply_qty\":3"));
    }

    /** Phone 补货申请: a request page that sends no lines opens the scan board all the same; a scanned product goes back to the page. */
    @Test
    public void replenishmentRequestWithoutLinesTakesAScannedProduct() throws Exception {
        page("pages/buhuo_apply.html");
        StartShop.awaitProducts();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        ModuleManager.getInstance().getModule(ReplenishmentModule.class).startModule(home);
        SingleFragmentActivity requests = StartShop.launch(SingleFragmentActivity.class, shadowOf(home).getNextStartedActivity());
        WebViewFragment page = (WebViewFragment) requests.getSupportFragmentManager().getFragments().get(0);
        pageCalls(page, "webviewBuhuoBoardOpenFsCallback", "{}");
        SingleFragmentActivity board = StartShop.launch(SingleFragmentActivity.class, shadowOf(requests).getNextStartedActivity());
        StartShop.settle();
        RemoteView camera = (RemoteView) ((ViewGroup) board.findViewById(R.id.rim)).getChildAt(0);
        Field field = RemoteView.class.getDeclaredField("camera");
        field.setAccessible(true);
        Camera device = (Camera) field.get(camera);
        shadowOf(device).invokePreviewCallback(ScanTest.frame(device, "WATER550"));
        StartShop.settle();
        board.findViewById(R.id.inventory_scan_fragment_close_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String goods = shadowOf(page.getWebView()).getLastEvaluatedJavascript();
        assertTrue(goods, goods.contains("\"product_code\":\"WATER550\"") && goods.contains("\"apply_qty\":1"));
    }

    /** Phone home: the 智能匹配 tile shows with the tenant's menu; a SKU searched reloads its page for that SKU, whose product opens. */
    @Test
    public void tocTileSearchesTheSkuOnItsPage() throws Exception {
        page("pages/toc.html");
        StartShop.screenshot(home, "home-phone");
        View tile = tile(home.getWindow().getDecorView(), home.getString(R.string.dashboard_menu_toc));
        tile.performClick();
        StartShop.await(() -> shadowOf(home).peekNextStartedActivity() != null);
        SingleFragmentActivity host = StartShop.launch(SingleFragmentActivity.class, shadowOf(home).getNextStartedActivity());
        TocFragment toc = (TocFragment) host.getSupportFragmentManager().getFragments().get(0);
        MenuItem search = toc.getToolbar().getMenu().findItem(R.id.action_menu_search);
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("TSHIRT", true);
        String url = shadowOf(toc.getWebView()).getLastLoadedUrl();
        assertTrue(url, url.startsWith(HtmlPackageManager.getInstance().getLocalHtmlHost() + "/pages/toc.html?token=") && url.endsWith("&sku=TSHIRT"));

        pageCalls(toc, "webviewJumpToProductStockDetailCallHandler", "{product_code: 'TSHIRT', product_id: 2001}");
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(ProductDetails.class.getName(), detail.getStringExtra(SingleFragmentActivity.FRAGMENT_NAME));
        WebViewFragment product = (WebViewFragment) StartShop.launch(SingleFragmentActivity.class, detail).getSupportFragmentManager().getFragments().get(0);
        url = shadowOf(product.getWebView()).getLastLoadedUrl();
        assertTrue(url, url.startsWith(HtmlPackageManager.getInstance().getLocalHtmlHost() + "/pages/product_detail.html?type=TSHIRT&product_id=2001"));
    }

    /** Phone home: the tenant's other report shows as a tile named by its menu and opens the page at its web address. */
    @Test
    public void otherReportTileOpensTheTenantsWebPage() throws Exception {
        StartShop.screenshot(home, "home-phone");
        tile(home.getWindow().getDecorView(), "其它报表").performClick();
        StartShop.await(() -> shadowOf(home).peekNextStartedActivity() != null);
        SingleFragmentActivity host = StartShop.launch(SingleFragmentActivity.class, shadowOf(home).getNextStartedActivity());
        WebViewFragment page = (WebViewFragment) host.getSupportFragmentManager().getFragments().get(0);
        String url = shadowOf(page.getWebView()).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.baseUrl() + "web/pages/report_other.html?token="));
    }

    /** The home tile that shows NAME. */
    private static View tile(View view, String name) {
        if (view instanceof TextView && name.contentEquals(((TextView) view).getText())) {
            while (!view.hasOnClickListeners()) {
                view = (View) view.getParent();
            }
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = tile(((ViewGroup) view).getChildAt(i), name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void performanceKanbanIsTheUsersPage() throws Exception {
        WebViewFragment fragment = open(PerformanceTableModule.class, "reports/performance.html", SingleFragmentActivity.class);
        String url = shadowOf(fragment.getWebView()).getLastLoadedUrl();
        assertTrue(url, url.contains("performance.html?user_id=7&token="));
    }

    /** The next activity started of the given class; others (the home screen's) are passed over. */
    private static Intent started(Class<?> cls) throws InterruptedException {
        Intent[] next = new Intent[1];
        StartShop.await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && cls.getName().equals(next[0].getComponent().getClassName()));
        return next[0];
    }

    /** A sale of one piece of SKU in the tablet's cart, paid in cash as the settle and pay screens offer it. */
    private void sell(ShopCartMainFragment sale, String sku) throws Exception {
        sale.searchProductByCode(sku, 1);
        StartShop.settle();
        ShopCartFragment cart = child(sale, ShopCartFragment.class);
        cart.setSettleBtnClick();
        View salesmen = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        if (salesmen instanceof ListView) { // no salesman yet: the first of the list
            ((ListView) salesmen).performItemClick(null, 0, 0);
            cart.setSettleBtnClick();
        }
        StartShop.launch(SettleActivity.class, started(SettleActivity.class)).getOrderNo(3);
        SingleFragmentActivity payScreen = StartShop.launch(SingleFragmentActivity.class, started(SingleFragmentActivity.class));
        GridView methods = payScreen.findViewById(R.id.grid_payMethod);
        for (int i = 0; i < methods.getAdapter().getCount(); i++) {
            if ("CASH".equals(((Login.PaymentsBean) methods.getAdapter().getItem(i)).getCode())) {
                ((PayFragment) payScreen.getSupportFragmentManager().getFragments().get(0)).onItemClick(i);
            }
        }
        StartShop.settle();
        payScreen.findViewById(R.id.guess_txt_second).performClick();
        payScreen.findViewById(R.id.confirm_pay).performClick();
        StartShop.settle();
    }

    /**
     * Tablet, after two sales: the data compass's page finds their takings; opening 开单 offers the day to settle, whose
     * draft takes the day's payments and is confirmed, and the settlement history lists it.
     */
    @Test
    @Config(qualifiers = StartShop.TABLET)
    public void daySettledFromTheCartAfterTwoSales() throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the tablet's home syncs after 100 ms
        page("reports/dashboard.html");
        StartShop.await(() -> ProductManager.searchProductFromLocal(MyApplication.getRealm(), "TEA500") != null);
        MyApplication.getInstance().setWarnMemberCreate("no_control"); // the shop sells without a member
        sell((ShopCartMainFragment) StartShop.openModule((MainActivity) home, "开单"), "WATER550");
        sell((ShopCartMainFragment) StartShop.openModule((MainActivity) home, "开单"), "TEA500");
        double takings = 0;
        for (JsonElement order : server.state.getAsJsonArray("orders")) {
            takings += order.getAsJsonObject().getAsJsonArray("server_payments").get(0).getAsJsonObject().get("amount").getAsDouble();
        }
        final String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        WebViewFragment compass = (WebViewFragment) StartShop.openModule((MainActivity) home, "数据罗盘");
        JsonObject sales = JsonParser.parseString(pageAsks(shadowOf(compass.getWebView()).getLastLoadedUrl(), "api/2.0/analysis/sales",
                "{start_time: '" + today + "', end_time: '" + today + "'}")).getAsJsonObject();
        assertEquals(2, sales.get("order_num").getAsInt());
        assertEquals(takings, sales.get("paid_amount").getAsDouble(), 0.001);

        StartShop.openModule((MainActivity) home, "开单");
        StartShop.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.hint_text) != null
                && ((TextView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.hint_text))
                .getText().toString().equals(home.getString(R.string.daily_settle_confirm_prompt, today)));
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.text_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View settle = ((MainActivity) home).getContentFragment().getView();
        StartShop.await(() -> ((Spinner) settle.findViewById(R.id.daily_settle_date_settle)).getCount() == 1);
        ((EditText) settle.findViewById(R.id.daily_settle_cash_income)).setText(String.valueOf(takings + 1));
        settle.findViewById(R.id.daily_settle_new_settle_btn).performClick();
        StartShop.await(() -> settle.findViewById(R.id.daily_settle_confirm_settle_btn).getVisibility() == View.VISIBLE);
        StartShop.screenshot(home, "tablet-daily-settle");
        JsonObject settlement = server.state.getAsJsonArray("settlements").get(0).getAsJsonObject();
        assertEquals(today, settlement.get("settle_date").getAsString());
        assertEquals(takings, settlement.get("sysmoney").getAsDouble(), 0.001);
        assertEquals(1, settlement.get("cashdiff").getAsDouble(), 0.001);
        settle.findViewById(R.id.daily_settle_confirm_settle_btn).performClick();
        StartShop.await(() -> "confirmed".equals(settlement.get("state").getAsString()));

        settle.findViewById(R.id.shelves_details_search).performClick();
        DailySettleHistoryActivity history = StartShop.launch(DailySettleHistoryActivity.class, started(DailySettleHistoryActivity.class));
        ListView list = ((PullToRefreshListView) history.findViewById(R.id.daily_settle_history_list_view)).getRefreshableView();
        StartShop.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount());
    }

    /** Tablet 开单 → the day to settle: an amount typed as other income counts in the total. */
    @Test
    @Config(qualifiers = StartShop.TABLET)
    public void otherIncomeCountsInTheSettlementTotal() throws Exception {
        StartShop.openModule((MainActivity) home, "开单");
        StartShop.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.text_confirm) != null);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.text_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View settle = ((MainActivity) home).getContentFragment().getView();
        ((EditText) settle.findViewById(R.id.daily_settle_cash_income)).setText("10");
        ((EditText) settle.findViewById(R.id.daily_settle_other_income)).setText("2.5");
        assertEquals("12.5", ((TextView) settle.findViewById(R.id.daily_settle_total_income)).getText().toString());
    }

    /** Tablet 开单 → 商品 beside the cart: the package's tablet quick-pick page; a product tapped there is a cart line. */
    @Test
    @Config(qualifiers = StartShop.TABLET)
    public void tabletQuickPickOpensFromTheCart() throws Exception {
        page("pages/bom_pad.html");
        StartShop.awaitProducts();
        ShopCartMainFragment sale = (ShopCartMainFragment) StartShop.openModule((MainActivity) home, "开单");
        sale.getView().findViewById(R.id.tv_product_list_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        StartShop.screenshot(home, "tablet-quick-pick");
        quickPickAddsALine(sale, "bom_pad.html", 1002, "TEA500", "绿茶 500ml", 3.5);
    }

    /** What the page sends the shop server (Robolectric's WebView runs no script), with the session of the page's query. */
    private String pageAsks(String url, String path, String body) throws Exception {
        HttpURLConnection call = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        call.setRequestMethod("POST");
        call.setDoOutput(true);
        call.setRequestProperty("Token", Uri.parse(url).getQueryParameter("token"));
        call.getOutputStream().write(body.getBytes("UTF-8"));
        return new String(call.getInputStream().readAllBytes(), "UTF-8");
    }

    /**
     * Tablet 报损 → a draft's 商品明细: the package's stock-loss editor, beside the app's keypad that finds a product for
     * the page; the page saves the lines and closes, and the stock-loss screen shows the document as saved.
     */
    @Test
    @Config(qualifiers = StartShop.TABLET)
    public void tabletDocumentEditorSavesAndTheDocumentRefreshes() throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the tablet's home syncs after 100 ms
        page("pages/stock_scrap.html");
        StartShop.await(() -> ProductManager.searchProductFromLocal(MyApplication.getRealm(), "TEA500") != null);
        server.state.getAsJsonArray("scraps").add(JsonParser.parseString("{scrap_id: 1, scrap_no: 'SY0001', shop_id: 1, state: 'draft',"
                + " scrap_type_code: 'damage', scrap_type_name: '破损', product_type: 'normal', reason: '', notes: '', scrap_create_time: '2026-12-15 09:00:00',"
                + " scrap_lines: [{scrap_line_id: 1, product_id: 1001, product_code: 'WATER550', product_name: '矿泉水 550ml', unit_price: 2,"
                + " scrap_qty: 3, line_amount: 6, uom_name: '瓶'}]}"));
        InventoryStockLossFragment screen = (InventoryStockLossFragment) StartShop.openModule((MainActivity) home, "报损");
        TextView total = screen.getView().findViewById(R.id.stock_loss_number);
        StartShop.await(() -> total.getText().toString().endsWith("3"));
        screen.getView().findViewById(R.id.details_text).performClick();
        ActivityController<SingleFragmentActivity> editor = Robolectric.buildActivity(SingleFragmentActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        WebViewFragment page = (WebViewFragment) editor.get().getSupportFragmentManager().getFragments().get(0);
        String url = shadowOf(page.getWebView()).getLastLoadedUrl();
        assertTrue(url, url.startsWith(HtmlPackageManager.getInstance().getLocalHtmlHost() + "/pages/stock_scrap.html?scrap_no=SY0001&token="));

        pageCalls(page, "webviewShowProductAddCallHandler", "{type: 0, width: 400, height: 520}");
        assertTrue(editor.get().findViewById(R.id.search_container).isShown());
        StartShop.screenshot(editor.get(), "tablet-document-editor");
        ((EditText) editor.get().findViewById(R.id.search_product)).setText("TEA500");
        editor.get().findViewById(R.id.keypad_search_btn).performClick();
        StartShop.settle();
        String found = shadowOf(page.getWebView()).getLastEvaluatedJavascript();
        assertTrue(found, found.contains("\"handlerName\":\"webviewGetProductAddInfoCallRegister\"") && found.contains("\"productCode\":\"TEA500\""));

        pageAsks(url, "api/v6/shop/scrap/update/post", "{scrap_id: 1, scrap_type_code: 'damage', product_type: 'normal',"
                + " scrap_lines: [{product_id: 1001, scrap_qty: 3}, {product_id: 1002, scrap_qty: 2}]}");
        pageCalls(page, "webviewPageCloseCallback", "{}");
        assertTrue(editor.get().isFinishing());
        editor.pause().stop().destroy();
        StartShop.await(() -> total.getText().toString().endsWith("5"));
    }

    @Test
    @Config(qualifiers = StartShop.TABLET)
    public void tabletSellWellRankOpensBesideTheMenu() throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the tablet's home syncs after 100 ms
        File file = page("reports/rank.html");
        StartShop.openModule((MainActivity) home, "畅销排行");
        shadowOf(Looper.getMainLooper()).idle();
        WebViewFragment page = null;
        for (Fragment f : ((MainActivity) home).getSupportFragmentManager().getFragments()) {
            page = f instanceof WebViewFragment ? (WebViewFragment) f : page;
        }
        String url = shadowOf(page.getWebView()).getLastLoadedUrl();
        assertTrue(url, url.startsWith("file://" + file.getAbsolutePath() + "?token="));
    }

    /** A product tapped on the quick-pick page without flavours or ingredients is a cart line too. */
    @Test
    public void quickPickWithoutFlavoursPutsTheProductInTheCart() throws Exception {
        page("pages/choosegoods.html");
        FragmentActivity sale = phoneSale();
        sale.findViewById(R.id.rb_quickmeal_list).performClick();
        StartShop.settle();
        Fragment cart = sale.getSupportFragmentManager().getFragments().get(0);
        pageCalls(child(cart, QuickMealListFragment.class), "webviewAddCartCallHandler", "{id: 1001, sku: 'WATER550', name: '矿泉水 550ml',"
                + " sale_price: 2.0, quantity: 1, num: 1, uom_id: 1, type: 'product', productCode: 'WATER550', price: 2.0}");
        StartShop.settle();
        assertEquals(1, child(cart, ShopCartFragment.class).getShopCartData().getOrder_lines().size());
    }

    /** Phone scan tab → 快速选品: the product tapped on the page is listed on the scan board that the cart returns to. */
    @Test
    public void quickPickFromTheScanTabListsTheProductOnTheScanBoard() throws Exception {
        page("pages/choosegoods.html");
        FragmentActivity sale = phoneSale();
        sale.findViewById(R.id.rb_qrcode_add).performClick();
        StartShop.settle();
        sale.findViewById(R.id.rb_quickmeal_list).performClick();
        StartShop.settle();
        Fragment cart = sale.getSupportFragmentManager().getFragments().get(0);
        quickPickAddsALine(cart, "choosegoods.html", 1001, "WATER550", "矿泉水 550ml", 2.0);
        assertEquals(1, child(cart, ScanAddProductFragment.class).getOrder_lines().size());
    }
}
