package com.selriria.shopforce.databases;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.SyncProcessSubscriber;
import com.selriria.shopforce.bean.OrderInfosBean;
import com.selriria.shopforce.fragment.DataSyncHelper;
import com.selriria.shopforce.fragment.MainActivity;
import com.selriria.shopforce.fragment.SingleFragmentActivity;
import com.selriria.shopforce.fragment.settings.DataResetFragment;
import com.selriria.shopforce.fragment.settings.SettingsModule;
import com.selriria.shopforce.manager.MemberManager;
import com.selriria.shopforce.manager.ModuleManager;
import com.selriria.shopforce.manager.OrderManager;
import com.selriria.shopforce.manager.ProductManager;
import com.selriria.shopforce.network.response.Person;
import com.selriria.shopforce.task.HeartBeat;
import com.selriria.shopforce.task.UpOrderService;
import com.selriria.shopforce.util.CommUtil;
import com.selriria.shopforce.util.NTTimeUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Date;

import io.realm.Realm;
import shopserver.ShopServer;
import start.StartShop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The local database: the data sync after log-in, its reset in the settings, and the sale kept
 * while offline and uploaded once online again.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalDataTest {
    private ShopServer server;
    private Activity home;
    /** The upload loop, as the log-in starts it; each run posts the next one, until it is destroyed. */
    private final ServiceController<UpOrderService> uploader = Robolectric.buildService(UpOrderService.class).create();

    /** Logs in; the home screen syncs products (not members) as it opens. */
    @Before
    public void logIn() throws Exception {
        server = StartShop.startServer();
        home = StartShop.logIn("demo", "cashier", "sf123456");
        StartShop.await(() -> !DataSyncHelper.dataSyncInprogress);
    }

    @After
    public void tearDown() throws InterruptedException {
        uploader.destroy();
        StartShop.settle();
        HeartBeat.stop();
        server.stop();
    }

    private void syncMembers() throws InterruptedException {
        DataSyncHelper.newHelper(home).syncData(false, false, true, false);
        StartShop.await(() -> !DataSyncHelper.dataSyncInprogress);
    }

    private static String productName(String code) {
        Realm realm = MyApplication.getRealm();
        IProductRealm product = ProductManager.searchProductFromLocal(realm, code);
        String name = product == null ? null : product.getName();
        realm.close();
        return name;
    }

    /** The member that the app's asynchronous search finds, or null. */
    private static Person member(String key) throws InterruptedException {
        Person[] found = new Person[1];
        boolean[] done = new boolean[1];
        MemberManager.searchMemberAsyncFromLocal(key, new SyncProcessSubscriber<Person>(null) {
            @Override
            public void onNext(Person person) {
                found[0] = person;
                done[0] = true;
            }
        });
        StartShop.await(() -> done[0]);
        return found[0];
    }

    private static JsonObject row(JsonArray rows, String key, String value) {
        for (int i = 0; i < rows.size(); i++) {
            if (value.equals(rows.get(i).getAsJsonObject().get(key).getAsString())) {
                return rows.get(i).getAsJsonObject();
            }
        }
        throw new AssertionError(value);
    }

    @Test
    public void syncedProductsAndMembersAreFoundAndSurviveARestart() throws Exception {
        syncMembers();
        assertEquals("矿泉水 550ml", productName("WATER550"));
        assertEquals("纯棉T恤 黑 M", productName("6901234567939"));
        assertEquals("M0000502", member("13800000002").getMember_no());

        RuntimeEnvironment.getApplication().onCreate();   // a new start of the app reads the store's file
        assertEquals("纯棉T恤 黑 M", productName("cmtxhm"));
        assertEquals("李娜", member("C502").getMember_name());
        assertNull(member("13800000009"));
    }

    /** A store that an older version (schema 4) left is upgraded when the new version starts, and its products are kept. */
    @Test
    public void olderStoreIsUpgradedAtTheNextStart() throws Exception {
        JsonObject tables = new JsonObject();
        for (String name : new String[] {"PaymentRealm", "OrderRealm", "OrderPaymentRealm", "OrderProductRealm", "ProductRealm", "VariantProductRealm"}) {
            JsonObject table = new JsonObject();
            table.addProperty("class", ProductRealm.class.getPackage().getName() + "." + name);
            table.add("fields", new JsonArray());
            table.add("rows", new JsonArray());
            tables.add(name, table);
        }
        JsonObject product = new JsonObject();
        product.addProperty("id", 9901);
        product.addProperty("sku", "OLD9901");
        product.addProperty("name", "旧款水杯");
        tables.getAsJsonObject("ProductRealm").getAsJsonArray("rows").add(product);
        JsonObject store = new JsonObject();
        store.addProperty("version", 4);
        store.add("tables", tables);
        Files.write(new File(home.getFilesDir(), "selriria.realm").toPath(), store.toString().getBytes(StandardCharsets.UTF_8));

        RuntimeEnvironment.getApplication().onCreate();   // the new version starts on the old store
        assertEquals("旧款水杯", productName("OLD9901"));
    }

    /** A later sync takes what changed since the last one: new prices, and products the server deleted are gone. */
    @Test
    public void laterSyncTakesChangesAndDropsDeletedProducts() throws Exception {
        JsonArray products = server.state.getAsJsonArray("products");
        row(products, "sku", "WATER550").addProperty("name", "矿泉水 550ml 新装");
        row(products, "sku", "WATER550").addProperty("write_date", "2026-12-10 09:00:00");
        row(products, "sku", "TEA500").addProperty("is_delete", true);
        row(products, "sku", "TEA500").addProperty("write_date", "2026-12-10 09:00:00");
        DataSyncHelper.newHelper(home).syncData(true, false, false, false);
        StartShop.await(() -> !DataSyncHelper.dataSyncInprogress);
        assertEquals("矿泉水 550ml 新装", productName("WATER550"));
        assertNull(productName("TEA500"));
        assertEquals("纯棉T恤 白 M", productName("TSHIRT-W-M"));
    }

    /** A package that fails to import (a price the app can't read) is asked for again by the next sync, not skipped. */
    @Test
    public void failedImportIsTakenAgainByTheNextSync() throws Exception {
        StartShop.awaitProducts();
        StartShop.await(() -> !DataSyncHelper.dataSyncInprogress);
        JsonArray products = server.state.getAsJsonArray("products");
        row(products, "sku", "WATER550").addProperty("name", "矿泉水 550ml 新装");
        row(products, "sku", "WATER550").addProperty("write_date", "2026-12-10 09:00:00");
        row(products, "sku", "TEA500").addProperty("sale_price", "免费");
        row(products, "sku", "TEA500").addProperty("write_date", "2026-12-10 09:00:00");
        DataSyncHelper.newHelper(home).syncData(true, false, false, false);
        StartShop.await(() -> !DataSyncHelper.dataSyncInprogress);
        assertEquals("矿泉水 550ml", productName("WATER550"));

        row(products, "sku", "TEA500").addProperty("sale_price", 3.5);
        row(products, "sku", "TEA500").addProperty("write_date", "2026-12-11 09:00:00");
        DataSyncHelper.newHelper(home).syncData(true, false, false, false);
        StartShop.await(() -> !DataSyncHelper.dataSyncInprogress);
        assertEquals("矿泉水 550ml 新装", productName("WATER550"));
    }

    /** A code typed in the tablet's cart that the store lacks is looked up on the server; every product it names is stored. */
    @Test
    @Config(qualifiers = StartShop.TABLET)
    public void codeFoundOnTheServerStoresEveryProductItNames() throws Exception {
        StartShop.awaitProducts();
        JsonArray products = server.state.getAsJsonArray("products");
        for (int id : new int[] {1101, 1102}) {
            JsonObject product = row(products, "sku", "WATER550").deepCopy();
            product.addProperty("id", id);
            product.addProperty("sku", "NEW" + id);
            product.addProperty("ean13", "6909999000019");
            products.add(product);
        }
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        StartShop.openModule((MainActivity) home, "开单");
        ((EditText) home.findViewById(R.id.search_product)).setText("6909999000019");
        home.findViewById(R.id.keypad_search_btn).performClick();
        StartShop.await(() -> productName("NEW1101") != null && productName("NEW1102") != null);
    }

    private void confirm(SingleFragmentActivity screen, int button) throws InterruptedException {
        screen.findViewById(button).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.text_confirm).performClick();
        StartShop.await(() -> !DataSyncHelper.dataSyncInprogress);
    }

    /** The settings' data reset drops the store's products and members and takes back what the server holds now. */
    @Test
    public void resetEmptiesTheStoreAndSyncBringsBackTheServersData() throws Exception {
        syncMembers();
        server.state.getAsJsonArray("members").remove(0);
        JsonArray products = server.state.getAsJsonArray("products");
        products.remove(row(products, "sku", "TEA500"));
        JsonObject tshirt = row(products, "sku", "TSHIRT");
        tshirt.getAsJsonArray("variant_info").get(0).getAsJsonObject().getAsJsonArray("values").get(1)
                .getAsJsonObject().addProperty("name", "黑色");
        SingleFragmentActivity screen = StartShop.launch(SingleFragmentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SingleFragmentActivity.class)
                        .putExtra(SingleFragmentActivity.FRAGMENT_NAME, DataResetFragment.class.getName()));

        confirm(screen, R.id.member_package_reset_btn);
        assertNull(member("13800000001"));
        assertEquals("M0000502", member("13800000002").getMember_no());

        confirm(screen, R.id.product_package_update_btn);
        assertNull(productName("TEA500"));
        assertEquals("矿泉水 550ml", productName("WATER550"));
        assertEquals("黑色 ;M ;", CommUtil.getColorSize(2012));
    }

    /** A cash sale while offline is kept in the store, and the upload loop sends it once the terminal is online again. */
    @Test
    public void offlineSaleIsUploadedOnceOnline() throws Exception {
        SettingsModule settings = ModuleManager.getInstance().getModule(SettingsModule.class);
        settings.switch2Mode(true);
        OrderInfosBean first = sellOffline("WATER550", 2, new Date(NTTimeUtils.now()));
        OrderInfosBean second = sellOffline("TEA500", 1, new Date(NTTimeUtils.now()));
        uploader.get().run();
        StartShop.settle();
        assertFalse(server.state.has("orders"));
        assertFalse(OrderManager.isOrderUpload(first));

        settings.switch2Mode(false);
        uploader.get().run();
        StartShop.await(() -> OrderManager.isOrderUpload(first) && OrderManager.isOrderUpload(second));
        JsonArray orders = server.state.getAsJsonArray("orders");
        assertEquals(2, orders.size());
        JsonObject uploaded = row(orders, "ext_order_no", first.getExt_order_no());
        assertEquals("paid", uploaded.getAsJsonObject("payment").get("state").getAsString());
        assertEquals(4.0, uploaded.getAsJsonObject("payment").getAsJsonArray("details").get(0)
                .getAsJsonObject().get("amount").getAsDouble(), 0.001);
        assertEquals(1001, uploaded.getAsJsonArray("items").get(0).getAsJsonObject().get("product_id").getAsInt());
    }

    /** The log-in clears offline sales older than the tenant's days once they were uploaded; one not uploaded stays. */
    @Test
    public void logInClearsOldOfflineSalesOnlyOnceUploaded() throws Exception {
        SettingsModule settings = ModuleManager.getInstance().getModule(SettingsModule.class);
        settings.switch2Mode(true);
        Date old = new Date(NTTimeUtils.now() - 40L * 24 * 60 * 60 * 1000);
        OrderInfosBean uploaded = sellOffline("WATER550", 1, old);
        OrderInfosBean recent = sellOffline("WATER550", 1, new Date(NTTimeUtils.now()));
        settings.switch2Mode(false);
        uploader.get().run();
        StartShop.await(() -> OrderManager.isOrderUpload(uploaded) && OrderManager.isOrderUpload(recent));
        settings.switch2Mode(true);
        OrderInfosBean kept = sellOffline("TEA500", 1, old);
        settings.switch2Mode(false);

        StartShop.logIn("demo", "cashier", "sf123456");
        Realm realm = MyApplication.getRealm();
        assertNull(realm.where(OrderRealm.class).equalTo("out_order_no", uploaded.getExt_order_no()).findFirst());
        assertEquals(0, realm.where(OrderPaymentRealm.class).equalTo("extOrderNo", uploaded.getExt_order_no()).findAll().size());
        assertEquals(0, realm.where(OrderProductRealm.class).equalTo("extOrderNo", uploaded.getExt_order_no()).findAll().size());
        assertTrue(OrderManager.isOrderUpload(recent));
        assertEquals(1, realm.where(OrderProductRealm.class).equalTo("extOrderNo", kept.getExt_order_no()).findAll().size());
        assertFalse(OrderManager.isOrderUpload(kept));
        assertEquals("paid", realm.where(OrderRealm.class).equalTo("out_order_no", kept.getExt_order_no()).findFirst().getPaymentState());
        realm.close();
    }

    /**
     * A cart line of the product, settled offline (PromotionSelectFragment stores the order with a
     * local external number) and paid in cash (PayFragment's offline path).
     */
    private static OrderInfosBean sellOffline(String sku, int quantity, Date when) {
        Realm realm = MyApplication.getRealm();
        ProductRealm product = (ProductRealm) ProductManager.searchProductFromLocal(realm, sku);
        OrderInfosBean order = new OrderInfosBean();
        order.setOrder_datetime(when);
        order.getOrder_lines().add(ProductManager.productRealm2Bean(product, quantity));
        realm.close();
        double amount = order.getOrder_lines().get(0).getActual_amount();
        order.setActual_amount(amount);
        order.setExt_order_no(CommUtil.getOrderNo());
        order.setOrder_pay_state("no");
        DBUtil.insertOrder2DB(order, true);
        DBUtil.insertPayment2DB(DBUtil.getPaymentRelamByCode("CASH"), amount, 0, order.getOrder_no(), order.getExt_order_no(),
                null, null, null, false, -1, false, 0, true);
        DBUtil.updateOrderPayStateByOrderNo(order.getOrder_no(), order.getExt_order_no(), "paid", 0);
        return order;
    }
}
