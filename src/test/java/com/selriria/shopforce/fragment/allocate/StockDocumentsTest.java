package com.selriria.shopforce.fragment.allocate;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.fragment.MainActivity;
import com.selriria.shopforce.fragment.ScanEntryTest;
import com.selriria.shopforce.fragment.SingleFragmentActivity;
import com.selriria.shopforce.fragment.receipt.ReceiptBoxDetailActivity;
import com.selriria.shopforce.fragment.receipt.ReceivingCheckActivity;
import com.selriria.shopforce.manager.HtmlPackageManager;
import com.selriria.shopforce.manager.ProductManager;
import com.selriria.shopforce.network.ApiSubscriber2;
import com.selriria.shopforce.network.GetData;
import com.selriria.shopforce.network.request.AllocateBody;
import com.selriria.shopforce.network.request.PickBody;
import com.selriria.shopforce.task.HeartBeat;
import com.selriria.shopforce.tools.h5Interface.WebViewFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;

import shopserver.ShopServer;
import start.StartShop;

import static com.uuzuche.lib_zxing.ScanTest.frame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Stock documents from the home screen's tiles: transfers between shops, a warehouse delivery, a return to the warehouse. */
@RunWith(RobolectricTestRunner.class)
public class StockDocumentsTest {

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

    private static Intent nextStarted() throws InterruptedException {
        Intent[] next = new Intent[1];
        StartShop.await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The screen that the last tap started. */
    private static Activity next() throws Exception {
        Intent intent = nextStarted();
        Activity screen = StartShop.launch(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        StartShop.settle();
        return screen;
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Picks a row of the drop-down list that the last tap opened (a reason, a type, a shop or a warehouse). */
    private static void pick(int position) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle(); // a field takes a tap once the last one is handled
        View content = popup().getContentView();
        PullToRefreshListView shops = content.findViewById(R.id.shop_listview);
        ListView items = shops != null ? shops.getRefreshableView() : content.findViewById(R.id.reason_seclet_list);
        StartShop.await(() -> items.getAdapter() != null && items.getAdapter().getCount() > position + items.getHeaderViewsCount());
        items.performItemClick(null, position + items.getHeaderViewsCount(), 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types a product's code into the goods screen's code field and searches, once per unit. */
    private static void addGoods(Activity goods, String sku, int units) throws InterruptedException {
        RecyclerView lines = goods.findViewById(R.id.product_recyclerview);
        for (int i = 0; i < units; i++) {
            lines.measure(0, 0);
            lines.layout(0, 0, 1080, 2000);
            EditText code = codeField(lines);
            code.setText(sku);
            code.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            StartShop.settle();
        }
    }

    private static EditText codeField(View view) {
        if (view instanceof EditText && ((EditText) view).getImeOptions() == EditorInfo.IME_ACTION_SEARCH) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = codeField(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the first document of a module's list. */
    private static Activity openFirstDocument(Activity list) throws Exception {
        ListView documents = ((PullToRefreshListView) list.findViewById(R.id.allocate_list)).getRefreshableView();
        StartShop.await(() -> documents.getAdapter() != null && documents.getAdapter().getCount() > 0);
        documents.performItemClick(null, documents.getHeaderViewsCount(), 0);
        return next();
    }

    /** Taps the button of the open choice dialog that reads the text. */
    private static void choose(String text) throws InterruptedException {
        ArrayList<View> found = new ArrayList<>();
        popup().getContentView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(found.size() - 1).performClick();
        StartShop.settle();
    }

    private int stock(int shop, String sku) {
        for (JsonElement e : server.state.getAsJsonArray("stock")) {
            JsonObject s = e.getAsJsonObject();
            if (s.get("shop_id").getAsInt() == shop && s.get("sku").getAsString().equals(sku)) {
                return s.get("quantity").getAsInt();
            }
        }
        return 0;
    }

    private JsonObject document(int index) {
        return server.state.getAsJsonArray("picks").get(index).getAsJsonObject();
    }

    private Activity logInWithProducts(String user, String password) throws Exception {
        Activity home = StartShop.logIn("demo", user, password);
        StartShop.await(() -> ProductManager.searchProductFromLocal(MyApplication.getRealm(), "WATER550") != null);
        return home;
    }

    /** Another terminal of the shop asks for the document's lock: the answer's code (0 when it gets it). */
    private int lockFromAnotherTerminal(int pickId) throws Exception {
        JsonObject session = server.sessions.values().iterator().next().deepCopy();
        String token = server.openSession(session);
        HttpURLConnection http = (HttpURLConnection) new URL(server.baseUrl() + "api/v6/shop/receipt/lock/get").openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.setRequestProperty("Token", token);
        try (OutputStream out = http.getOutputStream()) {
            out.write(("{business_type: 'shop_pick_in', main_order_id: " + pickId + ", terminal_uuid: 'other-terminal'}").getBytes(StandardCharsets.UTF_8));
        }
        return new Gson().fromJson(new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8), JsonObject.class).get("code").getAsInt();
    }

    /** Shop 1 ships five bottles to shop 2 by the app's calls, as its transfer screens do. */
    private void shipFiveToShop2() throws InterruptedException {
        Activity home = StartShop.logIn("demo", "cashier", "sf123456");
        AllocateBody draft = new Gson().fromJson("{type: 'shop_pick_out', target_org_id: 102, pick_type: 'self_pick', pick_lines: [{product_id: 1001, uom_id: 1, apply_qty: 5}]}", AllocateBody.class);
        GetData.createAllocate(home, new ApiSubscriber2<PickBody>(home) {
            @Override
            public void onSuccessfulResponse(PickBody created) {
                GetData.submitAllocate(home, new ApiSubscriber2<PickBody>(home) {
                }, created);
            }
        }, draft);
        StartShop.await(() -> stock(1, "WATER550") == 115);
        StartShop.settle();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities(); // shop 1's screens, closed for shop 2's log-in
    }

    /** A transfer made and shipped with a seal code by shop 1's taps is received as shipped by shop 2's storekeeper. */
    @Test
    public void transferOutIsShippedAndReceivedAsShipped() throws Exception {
        Activity home = logInWithProducts("cashier", "sf123456");
        StartShop.tap(home, "调拨出库");
        Activity list = next();
        list.findViewById(R.id.allocate_add).performClick();
        Activity create = next();
        create.findViewById(R.id.shop_edit).performClick();
        pick(0); // 东区店
        create.findViewById(R.id.type_edit).performClick();
        pick(2); // self pick
        create.findViewById(R.id.et_allocate_reason).performClick();
        pick(0);
        create.findViewById(R.id.allocate_next).performClick();
        Activity goods = next();
        addGoods(goods, "WATER550", 2);
        goods.findViewById(R.id.allocate_save).performClick();
        StartShop.await(() -> server.state.getAsJsonArray("picks").size() == 2);
        JsonObject transfer = document(1);
        assertEquals("draft", transfer.get("state").getAsString());
        assertEquals(102, transfer.get("target_org_id").getAsInt());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the saved goods screen goes back to the module's list
        Activity details = openFirstDocument(next());
        details.findViewById(R.id.confirm_allocate_txt).performClick();
        Activity sealCode = next();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        for (String code : new String[]{"FX0009", "FX0001"}) { // the seal code scanned, and scanned again
            sealCode.findViewById(R.id.scan_img).performClick();
            Camera camera = ScanEntryTest.camera(next().getWindow().getDecorView());
            shadowOf(camera).invokePreviewCallback(frame(camera, code));
            StartShop.settle();
        }
        sealCode.findViewById(R.id.allocate_next).performClick();
        next().findViewById(R.id.allocate_next).performClick();
        StartShop.await(() -> stock(1, "WATER550") == 118);
        assertEquals("FX0001", transfer.get("joint_seal_code").getAsString());
        StartShop.await(sealCode::isFinishing); // closed by the confirmation, once its answer arrives
        TextView state = details.findViewById(R.id.allocate_status_flag);
        StartShop.await(() -> details.getString(R.string.allocate_order_status_confirm).equals(state.getText().toString()));
        assertTrue(details.findViewById(R.id.allocate_ok_layout).isShown()); // print and reverse, over the draft's buttons

        // the storekeeper of shop 2 finds it among the incoming transfers and receives it as shipped
        Activity keeperHome = StartShop.logIn("demo", "keeper", "sf987654");
        StartShop.tap(keeperHome, "调拨入库");
        Activity incoming = openFirstDocument(next());
        incoming.findViewById(R.id.take_receive).performClick();
        StartShop.settle();
        choose(incoming.getString(R.string.receiving_out_number_confirm_btn));
        popup().getContentView().findViewById(R.id.text_confirm).performClick();
        StartShop.await(() -> stock(2, "WATER550") == 42);
        assertEquals("done", transfer.get("state").getAsString());
    }

    /**
     * The storekeeper counts a transfer on the count screen (its lock is taken there and given back on leaving it) and
     * receives the counted quantity; saving the count stops the lock's heartbeat, and another terminal gets the lock
     * once it has lapsed.
     */
    @Test
    public void transferInIsCountedAndReceivedByTheDifference() throws Exception {
        server.state.addProperty("lock_expire_seconds", 2);
        shipFiveToShop2();

        Activity keeperHome = StartShop.logIn("demo", "keeper", "sf987654");
        StartShop.tap(keeperHome, "调拨入库");
        Activity details = openFirstDocument(next());
        JsonObject locks = server.state.getAsJsonObject("document_locks");
        details.findViewById(R.id.count).performClick();
        Activity count = next();
        assertTrue(locks.has("2/pick"));
        count.onBackPressed();
        popup().getContentView().findViewById(R.id.text_confirm).performClick();
        StartShop.await(() -> !locks.has("2/pick"));

        details.findViewById(R.id.count).performClick();
        count = next();
        RecyclerView lines = count.findViewById(R.id.product_recyclerview);
        lines.measure(0, 0);
        lines.layout(0, 0, 1080, 2000);
        ((EditText) lines.getChildAt(0).findViewById(R.id.allocate_num)).setText("3");
        count.findViewById(R.id.allocate_save).performClick();
        StartShop.await(count::isFinishing);
        assertEquals(3, document(1).getAsJsonArray("pick_lines").get(0).getAsJsonObject().get("confirm_qty").getAsInt());
        assertEquals(800938, lockFromAnotherTerminal(2));
        Thread.sleep(2500);
        assertEquals(0, lockFromAnotherTerminal(2));
        server.state.getAsJsonObject("document_locks").remove("2/pick"); // the other terminal leaves it
        StartShop.settle(); // the details have read the counted version

        details.findViewById(R.id.take_receive).performClick();
        StartShop.settle();
        choose(details.getString(R.string.receiving_differ_confirm_btn));
        assertEquals(details.getString(R.string.receive_differ_prompt, 2).replaceAll("<[^>]*>", ""),
                ((TextView) popup().getContentView().findViewById(R.id.hint_text)).getText().toString());
        popup().getContentView().findViewById(R.id.text_confirm).performClick();
        StartShop.await(() -> stock(2, "WATER550") == 43);
        assertTrue(document(1).get("is_diff_pick").getAsBoolean());
    }

    /** A warehouse delivery received by box count: the first box counted short, received with the difference. */
    @Test
    public void deliveryIsReceivedByBoxCount() throws Exception {
        server.state.getAsJsonArray("shops").get(0).getAsJsonObject().getAsJsonObject("settings").addProperty("diff_pick", true);
        Activity home = StartShop.logIn("demo", "cashier", "sf123456");
        StartShop.tap(home, "收货");
        Activity details = openFirstDocument(next());
        ListView boxes = details.findViewById(R.id.allocate_info_list);
        StartShop.await(() -> boxes.getAdapter() != null && boxes.getAdapter().getCount() == 2);
        boxes.performItemClick(null, 0, 0);
        Activity box = StartShop.launch(ReceiptBoxDetailActivity.class, nextStarted());
        StartShop.settle();
        shadowOf(box).clickMenuItem(R.id.action_menu_check);
        ReceivingCheckActivity check = StartShop.launch(ReceivingCheckActivity.class, nextStarted());
        RecyclerView lines = check.findViewById(R.id.product_recyclerview);
        StartShop.await(() -> lines.getAdapter() != null && lines.getAdapter().getItemCount() > 0);
        lines.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        lines.layout(0, 0, 1080, 1920);
        lines.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_layout).performClick();
        check.onTextChanged("2");
        check.onTextChanged("0");
        check.findViewById(R.id.allocate_save).performClick();
        StartShop.settle();
        if (popup() != null && popup().isShowing()) {
            popup().getContentView().findViewById(R.id.text_confirm).performClick();
        }
        JsonObject delivery = document(0);
        StartShop.await(() -> delivery.getAsJsonArray("pick_lines").get(0).getAsJsonObject().get("confirm_qty").getAsInt() == 20);

        details.findViewById(R.id.confirm_btn).performClick();
        StartShop.settle();
        // the details still hold the version before the count: the lock asks for a refresh first
        popup().getContentView().findViewById(R.id.text_confirm).performClick();
        StartShop.settle();
        details.findViewById(R.id.confirm_btn).performClick();
        StartShop.settle();
        choose(details.getString(R.string.receiving_differ_confirm_btn));
        popup().getContentView().findViewById(R.id.text_confirm).performClick();
        StartShop.await(() -> stock(1, "WATER550") == 140);
        assertEquals(5, stock(1, "TSHIRT-W-M"));
    }

    /** A return made by taps (warehouse, reason, goods) and confirmed out with its box code takes its goods off the shop's stock. */
    @Test
    public void returnToWarehouseTakesStockOff() throws Exception {
        Activity home = logInWithProducts("cashier", "sf123456");
        StartShop.tap(home, "退仓");
        Activity list = next();
        list.findViewById(R.id.allocate_add).performClick();
        Activity create = next();
        create.findViewById(R.id.store_in_name).performClick();
        pick(0); // 华东仓
        create.findViewById(R.id.store_reason).performClick();
        pick(0);
        create.findViewById(R.id.stock_confirm).performClick();
        Activity goods = next();
        addGoods(goods, "WATER550", 3);
        goods.findViewById(R.id.allocate_save).performClick();
        StartShop.await(goods::isFinishing);
        JsonObject refund = document(1);
        assertEquals(901, refund.get("target_org_id").getAsInt());
        assertEquals(3, refund.getAsJsonArray("pick_lines").get(0).getAsJsonObject().get("apply_qty").getAsInt());

        Activity details = openFirstDocument(list);
        details.findViewById(R.id.confirm_return_txt).performClick();
        Activity stockOut = next();
        ((EditText) stockOut.findViewById(R.id.input_edit)).setText("BX9001");
        stockOut.findViewById(R.id.allocate_next).performClick();
        StartShop.await(() -> stock(1, "WATER550") == 117);
        assertEquals("confirm", refund.get("state").getAsString());
        assertFalse(server.state.getAsJsonObject("document_locks").has("2/pick"));
    }

    /** Waits for the web package that the home screen downloads to hold the page. */
    private static void awaitPage(String name) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the tablet's home syncs after 100 ms
        File page = new File(HtmlPackageManager.getInstance().getLocalHtmlHost().replace("file://", ""), name);
        StartShop.await(page::exists);
    }

    /** What the web page that the screen shows asks the server, with the session the app gave it in its address. */
    private JsonObject pageAsks(WebViewFragment page, String path, String body) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.setRequestProperty("Token", Uri.parse(shadowOf(page.getWebView()).getLastLoadedUrl()).getQueryParameter("token"));
        try (OutputStream out = http.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        return new Gson().fromJson(new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8), JsonObject.class);
    }

    /** What the page sends to the app through its bridge (Robolectric's WebView runs no script). */
    private static void pageCalls(WebViewFragment page, String handler, String data) throws Exception {
        Object bridge = shadowOf(page.getWebView()).getJavascriptInterface("WVJBInterface");
        Method send = bridge.getClass().getMethod("send", String.class);
        send.setAccessible(true);
        send.invoke(bridge, "{\"handlerName\":\"" + handler + "\",\"data\":" + data + ",\"callbackId\":\"js_cb_1\"}");
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * On the tablet: a replenishment request made on the request page is approved on the approval page; the
     * delivery that the approval makes opens from the page in the receipt module, where it is received as shipped.
     */
    @Test
    @Config(qualifiers = StartShop.TABLET)
    public void tabletReplenishmentIsApprovedAndItsDeliveryReceived() throws Exception {
        MainActivity home = (MainActivity) StartShop.logIn("demo", "cashier", "sf123456");
        awaitPage("pages/reload_approve_list.html");
        WebViewFragment apply = (WebViewFragment) StartShop.openModule(home, "补货订单", "补货申请");
        assertEquals(0, pageAsks(apply, "api/v6/shop/web/replenish/update/post", "{lines: [{product_id: 1002, product_code: 'TEA500', apply_qty: 6}]}").get("code").getAsInt());
        WebViewFragment approve = (WebViewFragment) StartShop.openModule(home, "补货审批");
        String request = server.state.getAsJsonArray("replenishments").get(0).getAsJsonObject().get("replenish_no").getAsString();
        assertEquals(0, pageAsks(approve, "api/v6/shop/web/replenish/approve/post", "{replenish_no: '" + request + "'}").get("code").getAsInt());
        String delivery = document(1).get("pick_no").getAsString();

        pageCalls(approve, "webviewWarehouseOrStorePageCallback", "{reload_no: '" + delivery + "', type: 'warehouse', flag: 'apply'}");
        StartShop.handOn(home);
        StartShop.settle();
        home.findViewById(R.id.confirm_btn).performClick();
        StartShop.settle();
        choose(home.getString(R.string.receiving_out_number_confirm_btn));
        StartShop.await(() -> stock(1, "TEA500") == 8);
        assertEquals("done", document(1).get("state").getAsString());
    }

    /** The editor page that the last step opened saves the goods as the page does, and closes. */
    private void editorSaves(String type, int pickId, int qty) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // the transfer's editor opens half a second after its save
        ActivityController<SingleFragmentActivity> host = Robolectric.buildActivity(SingleFragmentActivity.class, nextStarted()).setup();
        WebViewFragment editor = (WebViewFragment) host.get().getSupportFragmentManager().getFragments().get(0);
        pageAsks(editor, "api/v6/shop/pick/update/post", "{type: '" + type + "', pick_id: " + pickId
                + ", pick_lines: [{product_id: 1001, apply_qty: " + qty + ", transfer_qty: " + qty + "}]}");
        pageCalls(editor, "webviewPageCloseCallback", "{}");
        assertTrue(host.get().isFinishing());
        host.pause().stop().destroy(); // the host ends the finished editor, which tells the lists to refresh
        StartShop.settle();
    }

    /** Tablet, 调拨出库: a new transfer to the first shop, of the delivery type at the given row, for the first reason; the server then holds its two documents. */
    private void makeTabletTransfer(MainActivity home, int type) throws Exception {
        StartShop.openModule(home, "调出管理", "调拨出库");
        home.findViewById(R.id.allocate_add).performClick();
        Activity create = next();
        create.findViewById(R.id.shop_edit).performClick();
        pick(0);
        create.findViewById(R.id.type_edit).performClick();
        pick(type);
        create.findViewById(R.id.et_allocate_reason).performClick();
        pick(0);
        create.findViewById(R.id.allocate_next).performClick();
        StartShop.await(() -> server.state.getAsJsonArray("picks").size() == 2);
    }

    /**
     * On the tablet: a transfer made on the tablet, its goods saved on the editor page, is shipped with a seal
     * code from its details beside the list; a return made the same way is stocked out with its box code.
     */
    @Test
    @Config(qualifiers = StartShop.TABLET)
    public void tabletTransferAndReturnAreMadeOnTheEditorPageAndShipped() throws Exception {
        MainActivity home = (MainActivity) StartShop.logIn("demo", "cashier", "sf123456");
        awaitPage("pages/distribution_return.html");
        makeTabletTransfer(home, 2);
        editorSaves("shop_pick_out", 2, 4);
        ListView transfers = ((PullToRefreshListView) home.findViewById(R.id.allocate_list)).getRefreshableView();
        StartShop.await(() -> transfers.getAdapter() != null && transfers.getAdapter().getCount() > 0);
        transfers.performItemClick(null, transfers.getHeaderViewsCount(), 0);
        StartShop.settle();
        home.findViewById(R.id.confirm_allocate_txt).performClick();
        Activity sealCode = next();
        ((EditText) sealCode.findViewById(R.id.input_edit)).setText("FX0002");
        sealCode.findViewById(R.id.allocate_next).performClick();
        next().findViewById(R.id.allocate_next).performClick();
        StartShop.await(() -> stock(1, "WATER550") == 116);
        assertEquals("confirm", document(1).get("state").getAsString());

        View returnModule = StartShop.openModule(home, "退仓").getView();
        StartShop.settle();
        returnModule.findViewById(R.id.allocate_add).performClick();
        Activity create = next();
        create.findViewById(R.id.store_in_name).performClick();
        pick(0);
        create.findViewById(R.id.store_reason).performClick();
        pick(0);
        create.findViewById(R.id.stock_confirm).performClick();
        StartShop.await(() -> server.state.getAsJsonArray("picks").size() == 3);
        editorSaves("refund", 3, 6);
        ListView returns = ((PullToRefreshListView) returnModule.findViewById(R.id.allocate_list)).getRefreshableView();
        StartShop.await(() -> returns.getAdapter() != null && returns.getAdapter().getCount() > 0);
        returns.performItemClick(null, returns.getHeaderViewsCount(), 0);
        StartShop.settle();
        returnModule.findViewById(R.id.confirm_return_txt).performClick();
        Activity stockOut = next();
        ((EditText) stockOut.findViewById(R.id.input_edit)).setText("BX9002");
        stockOut.findViewById(R.id.allocate_next).performClick();
        StartShop.await(() -> stock(1, "WATER550") == 110);
        assertEquals("BX9002", document(2).get("joint_seal_code").getAsString());
    }

    /** On the tablet: a transfer is made with the delivery type that was picked, here logistics. */
    @Test
    @Config(qualifiers = StartShop.TABLET)
    public void tabletTransferIsMadeWithThePickedType() throws Exception {
        MainActivity home = (MainActivity) StartShop.logIn("demo", "cashier", "sf123456");
        makeTabletTransfer(home, 0); // logistics
        assertEquals("logistics_pick", document(1).get("pick_type").getAsString());
    }

    /** On the tablet: the storekeeper counts an incoming transfer on its editor page and receives the counted quantity. */
    @Test
    @Config(qualifiers = StartShop.TABLET)
    public void tabletTransferInIsCountedOnTheEditorPageAndReceived() throws Exception {
        // five bottles that shop 2 has shipped to shop 1
        server.state.getAsJsonArray("picks").add(JsonParser.parseString("{pick_id: 2, pick_no: 'DB000002', kind: 'shop_pick', state: 'confirm',"
                + " source_org_id: 102, source_org_name: '东区店', target_org_id: 101, target_org_name: '中心店', pick_type: 'self_pick',"
                + " create_time: '2026-12-15 09:00:00', transfer_time: '2026-12-15 09:30:00', version_time: '2026-12-15 09:30:00.000',"
                + " pick_lines: [{pick_line_id: 2001, product_id: 1001, product_code: 'WATER550', product_name: '矿泉水 550ml', uom_id: 1,"
                + " uom_name: '瓶', unit_price: 2, apply_qty: 5, transfer_qty: 5, confirm_qty: 0}]}"));
        MainActivity home = (MainActivity) StartShop.logIn("demo", "cashier", "sf123456");
        awaitPage("pages/transfer_in.html");
        View module = StartShop.openModule(home, "调入管理", "调拨入库").getView();
        StartShop.settle();
        ListView incoming = ((PullToRefreshListView) module.findViewById(R.id.allocate_list)).getRefreshableView();
        StartShop.await(() -> incoming.getAdapter() != null && incoming.getAdapter().getCount() > 0);
        incoming.performItemClick(null, incoming.getHeaderViewsCount(), 0);
        StartShop.settle();
        module.findViewById(R.id.details_text).performClick();
        ActivityController<SingleFragmentActivity> host = Robolectric.buildActivity(SingleFragmentActivity.class, nextStarted()).setup();
        WebViewFragment editor = (WebViewFragment) host.get().getSupportFragmentManager().getFragments().get(0);
        pageAsks(editor, "api/v6/shop/pick/update/post", "{type: 'shop_pick_in', pick_id: 2, pick_lines: [{pick_line_id: 2001, confirm_qty: 3}]}");
        pageCalls(editor, "webviewPageCloseCallback", "{}");
        host.pause().stop().destroy();
        StartShop.settle();

        module.findViewById(R.id.take_receive).performClick();
        StartShop.settle();
        choose(home.getString(R.string.receiving_differ_confirm_btn)); // the pane has read the counted version
        popup().getContentView().findViewById(R.id.text_confirm).performClick();
        StartShop.await(() -> stock(1, "WATER550") == 123);
    }
}
