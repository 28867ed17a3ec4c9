package com.selriria.shopforce.fragment.order;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.selriria.shopforce.R;
import com.selriria.shopforce.callback.KeyboardItemClickListener;
import com.selriria.shopforce.customView.KeyBoardView;
import com.selriria.shopforce.customView.TitleLabel;
import com.selriria.shopforce.customView.slm.PullToRefreshSLMRecyclerView;
import com.selriria.shopforce.fragment.SingleFragmentActivity;
import com.selriria.shopforce.manager.ModuleManager;
import com.selriria.shopforce.network.ApiSubscriber2;
import com.selriria.shopforce.network.GetData;
import com.selriria.shopforce.network.response.UPOrder;
import com.selriria.shopforce.network.response.UpOrderResult;
import com.selriria.shopforce.task.HeartBeat;
import com.selriria.shopforce.util.NTTimeUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;

import java.text.SimpleDateFormat;
import java.util.Date;

import shopserver.ShopServer;
import start.StartShop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Orders: a posted sale is found in the order query, its details open, and goods are returned from it. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {

    private ShopServer server;
    private Activity home;

    @Before
    public void setUp() throws Exception {
        server = StartShop.startServer();
        home = StartShop.logIn("demo", "cashier", "sf123456");
        StartShop.settle();
    }

    @After
    public void tearDown() throws InterruptedException {
        StartShop.settle();
        HeartBeat.stop();
        server.stop();
    }

    static Intent nextStarted() throws InterruptedException {
        Intent[] next = new Intent[1];
        StartShop.await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Uploads a cash sale of three green teas (3.50 each) as the terminal's order upload does. */
    public static void postSale(ShopServer server, String orderNo, String memberCode) throws InterruptedException {
        postSale(server, orderNo, "{product_id: 1002, uom_id: 1, unit_price: 3.5, sale_qty: 3}", 10.5, memberCode);
    }

    static void postSale(ShopServer server, String orderNo, String items, double amount, String memberCode) throws InterruptedException {
        String now = new SimpleDateFormat(NTTimeUtils.DEFAULT_DATETIME_FORMATTER).format(new Date());
        UPOrder order = new GsonBuilder().setDateFormat(NTTimeUtils.DEFAULT_DATETIME_FORMATTER).create().fromJson("{orders: [{order_no: '"
                + orderNo + "', ext_order_no: '" + orderNo + "', shop_id: 1, saleman_id: 7, member_code: '" + memberCode + "', amount_after_discount: " + amount + ", order_time: '" + now
                + "', items: [" + items + "], payment: {state: 'paid', details: [{payment_type_code: 'CASH', amount: " + amount
                + ", real_amount: " + amount + "}]}}]}", UPOrder.class);
        int before = server.state.has("orders") ? server.state.getAsJsonArray("orders").size() : 0;
        GetData.uploadOrder(RuntimeEnvironment.getApplication(), new ApiSubscriber2<UpOrderResult>(null) {
            @Override
            public void onSuccessfulResponse(UpOrderResult result) {
            }
        }, order, null);
        StartShop.await(() -> server.state.has("orders") && server.state.getAsJsonArray("orders").size() > before);
    }

    /** Opens the order query module, waits for the list and taps the first order: returns its detail screen. */
    static FragmentActivity openFirstOrder(Activity home) throws InterruptedException {
        ModuleManager.getInstance().getModule(OrderQueryModule.class).startModule(home);
        FragmentActivity query = StartShop.launch(SingleFragmentActivity.class, nextStarted());
        RecyclerView list = ((PullToRefreshSLMRecyclerView) query.findViewById(R.id.order_list_view)).getRefreshableView();
        StartShop.await(() -> list.getAdapter().getItemCount() > 1);
        Fragment main = query.getSupportFragmentManager().getFragments().get(0);
        ((QueryOrderListFragment) main.getChildFragmentManager().findFragmentByTag(QueryOrderListFragment.class.getName())).clickItem(1);
        return StartShop.launch(SingleFragmentActivity.class, nextStarted());
    }

    static void await(Activity activity, int id, String text) throws InterruptedException {
        StartShop.await(() -> String.valueOf(((TitleLabel) activity.findViewById(id)).getContent()).contains(text));
    }

    @Test
    public void postedOrderIsListedAndTwoUnitsAreReturned() throws Exception {
        postSale(server, "S20261215001", "");
        FragmentActivity info = openFirstOrder(home);
        await(info, R.id.qorder_no_text, "S20261215001");
        await(info, R.id.payment_text, "现金");
        await(info, R.id.sales_num, "3");

        info.findViewById(R.id.returns_btn).performClick();
        Activity returns = StartShop.launch(ReturnActivity.class, nextStarted());
        ListView products = returns.findViewById(R.id.return_product_list);
        StartShop.await(() -> products.getAdapter() != null);
        products.performItemClick(null, 0, 0);
        View row = products.getAdapter().getView(0, null, products);
        row.findViewById(R.id.return_count_reduce_btn).performClick();
        returns.findViewById(R.id.return_next).performClick();

        Activity finish = StartShop.launch(ReturnFinishActivity.class, nextStarted());
        StartShop.await(() -> finish.findViewById(R.id.pay_input) != null);
        finish.findViewById(R.id.pay_input).requestFocus();
        keypad(finish).onItemClick("7");
        finish.findViewById(R.id.sure).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.text_confirm).performClick();

        Intent success = nextStarted();
        assertEquals(ReturnSuccessFragment.class.getName(), success.getStringExtra("com.selriria.carbon.fragment.inventory.FRAGMENT_NAME"));
        Activity done = StartShop.launch(SingleFragmentActivity.class, success);
        assertTrue(((TitleLabel) done.findViewById(R.id.text_return_amount)).getContent().toString().contains("7.00"));
        JsonObject sale = server.state.getAsJsonArray("orders").get(0).getAsJsonObject();
        JsonObject rma = server.state.getAsJsonArray("orders").get(1).getAsJsonObject();
        assertEquals("S20261215001", rma.get("origin_order_no").getAsString());
        assertEquals(-2, rma.getAsJsonArray("items").get(0).getAsJsonObject().get("sale_qty").getAsInt());
        assertEquals(-7.0, rma.getAsJsonArray("refunds").get(0).getAsJsonObject().get("real_amount").getAsDouble(), 0.001);
        assertEquals("S20261215001", sale.get("order_no").getAsString());
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Posts a paid sale of the given number and opens its refund of the payment without goods, from its details. */
    private Activity openMoneyRefund(String orderNo) throws Exception {
        postSale(server, orderNo, "");
        FragmentActivity info = openFirstOrder(home);
        await(info, R.id.qorder_no_text, orderNo);
        info.findViewById(R.id.order_pay_return).performClick();
        Activity refund = StartShop.launch(ReturnFinishActivity.class, nextStarted());
        StartShop.await(() -> refund.findViewById(R.id.pay_input) != null);
        return refund;
    }

    /** The refund screen's keypad listener, which its keys call. */
    private static KeyboardItemClickListener keypad(Activity refund) throws ReflectiveOperationException {
        java.lang.reflect.Field keys = KeyBoardView.class.getDeclaredField("keyboardItemClickListener");
        keys.setAccessible(true);
        return (KeyboardItemClickListener) keys.get(refund.findViewById(R.id.keyboard));
    }

    /** Refunding the payment without goods gives back all that was paid, which cancels the sale. */
    @Test
    public void moneyOnlyRefundCancelsTheOrder() throws Exception {
        Activity refund = openMoneyRefund("S20261215002");
        refund.findViewById(R.id.sure).performClick();
        popup().getContentView().findViewById(R.id.text_confirm).performClick();
        JsonObject sale = server.state.getAsJsonArray("orders").get(0).getAsJsonObject();
        StartShop.await(() -> sale.has("state") && "cancel".equals(sale.get("state").getAsString()));
        assertEquals(-10.5, sale.getAsJsonArray("refunds").get(0).getAsJsonObject().get("real_amount").getAsDouble(), 0.001);
    }

    /** The exchange screen's camera: its panel closes after the camera was refused, and the scanner opens once it is allowed. */
    @Test
    public void exchangeScanClosesWhenRefusedAndOpensWhenAllowed() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        postSale(server, "S20261215004", "");
        FragmentActivity info = openFirstOrder(home);
        await(info, R.id.qorder_no_text, "S20261215004");
        info.findViewById(R.id.change_btn).performClick();
        OrderChangeActivity change = StartShop.launch(OrderChangeActivity.class, nextStarted());

        change.findViewById(R.id.scan_img).performClick();
        answerPermission(change, PackageManager.PERMISSION_DENIED);
        change.findViewById(R.id.scan_close).performClick();
        StartShop.settle();
        assertEquals(View.GONE, change.findViewById(R.id.capture_layout).getVisibility());

        change.findViewById(R.id.scan_img).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        answerPermission(change, PackageManager.PERMISSION_GRANTED);
        StartShop.settle();
        assertNotNull(change.getSupportFragmentManager().findFragmentById(R.id.capture_view_container));
    }

    /** Answers the screen's last permission request as the system's permission dialog does. */
    private static void answerPermission(Activity screen, int result) {
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        Intent answer = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked.requestedPermissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[] {result});
        shadowOf(screen).internalCallDispatchActivityResult("@android:requestPermissions:", asked.requestCode, Activity.RESULT_OK, answer);
    }

    /** The money-only refund's row is locked at what was paid: the keypad's delete, pressed before a row is picked, leaves it. */
    @Test
    public void keypadLeavesTheLockedRefundRow() throws Exception {
        Activity refund = openMoneyRefund("S20261215004");
        keypad(refund).onDelClick();
        assertEquals("10.5", ((TextView) refund.findViewById(R.id.pay_input)).getText().toString());
    }

    /** A same-price exchange: a replacement at another price is refused, one at the same price makes an exchange order. */
    @Test
    public void samePriceExchangeRefusesAnotherPrice() throws Exception {
        postSale(server, "S20261215003", "{product_id: 1002, uom_id: 1, unit_price: 3.5, sale_qty: 3},"
                + " {product_id: 2011, uom_id: 2, unit_price: 59, sale_qty: 1}", 69.5, "");
        FragmentActivity info = openFirstOrder(home);
        await(info, R.id.qorder_no_text, "S20261215003");
        info.findViewById(R.id.change_btn).performClick();
        OrderChangeActivity change = StartShop.launch(OrderChangeActivity.class, nextStarted());
        RecyclerView lines = change.findViewById(R.id.product_listview);
        StartShop.await(() -> lines.getAdapter() != null && lines.getAdapter().getItemCount() == 2);

        change.productItemClick(0);
        ((EditText) change.findViewById(R.id.sku_edit)).setText("WATER550");
        change.findViewById(R.id.search).performClick();
        StartShop.await(() -> popup() != null && popup().isShowing()
                && "该商品不符合换货条件".equals(((TextView) popup().getContentView().findViewById(R.id.hint_text)).getText().toString()));
        popup().dismiss();

        change.productItemClick(1);
        ((EditText) change.findViewById(R.id.sku_edit)).setText("TSHIRT-B-M");
        change.findViewById(R.id.search).performClick();
        StartShop.settle();
        change.findViewById(R.id.next).performClick();
        popup().getContentView().findViewById(R.id.text_confirm).performClick();
        StartShop.await(() -> server.state.getAsJsonArray("orders").size() == 2);
        JsonObject exchange = server.state.getAsJsonArray("orders").get(1).getAsJsonObject();
        assertEquals("exchange", exchange.get("type").getAsString());
        assertEquals(2011, exchange.getAsJsonArray("items").get(0).getAsJsonObject().get("product_id").getAsInt());
        assertEquals(-1, exchange.getAsJsonArray("items").get(0).getAsJsonObject().get("sale_qty").getAsInt());
        assertEquals(2012, exchange.getAsJsonArray("items").get(1).getAsJsonObject().get("product_id").getAsInt());
    }
}
