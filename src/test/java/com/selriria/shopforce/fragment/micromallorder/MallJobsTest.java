package com.selriria.shopforce.fragment.micromallorder;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.huawei.hms.hmsscankit.RemoteView;
import com.selriria.shopforce.R;
import com.selriria.shopforce.activity.AddressDialogActivity;
import com.selriria.shopforce.customView.TitleLabel;
import com.selriria.shopforce.customView.slm.PullToRefreshSLMRecyclerView;
import com.selriria.shopforce.fragment.SingleFragmentActivity;
import com.selriria.shopforce.task.HeartBeat;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.time.Duration;

import shopserver.ShopServer;
import start.StartShop;

import static com.uuzuche.lib_zxing.ScanTest.frame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Mall and after-sale, from the home screen's tiles: online orders stocked up, shipped, tracked and collected; after-sale requests handled. */
@RunWith(RobolectricTestRunner.class)
public class MallJobsTest {
    private ShopServer server;
    private Activity home;

    @Before
    public void setUp() throws Exception {
        server = StartShop.startServer();
        home = StartShop.logIn("demo", "cashier", "sf123456");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // the host's media player plays any sound file (the scan beep)
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
    }

    @After
    public void tearDown() throws InterruptedException {
        StartShop.settle();
        HeartBeat.stop();
        server.stop();
    }

    private JsonObject record(String list, String key, String value) {
        for (JsonElement e : server.state.getAsJsonArray(list)) {
            if (value.equals(e.getAsJsonObject().get(key).getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private String orderState(String orderNo) {
        return record("mall_orders", "order_no", orderNo).get("state").getAsString();
    }

    /** The screen that the last step started. */
    private static Activity next() throws InterruptedException {
        Intent[] intent = new Intent[1];
        StartShop.await(() -> (intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return StartShop.launch(SingleFragmentActivity.class, intent[0]);
    }

    /** A list's row, once the list shows rows rows. */
    private static RecyclerView.ViewHolder row(Activity screen, int rows, int position) throws InterruptedException {
        RecyclerView list = ((PullToRefreshSLMRecyclerView) screen.findViewById(R.id.order_list_view)).getRefreshableView();
        StartShop.await(() -> list.getAdapter().getItemCount() == rows);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 6000);
        return list.findViewHolderForAdapterPosition(position);
    }

    /** Picks a row of the drop-down that is open, once it holds rows rows. */
    private static void pick(int rows, int position) throws InterruptedException {
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListView items = content instanceof ListView ? (ListView) content : (ListView) ((ViewGroup) content).getChildAt(0);
        StartShop.await(() -> items.getAdapter().getCount() == rows);
        items.performItemClick(null, position, position);
    }

    /** Shows the code to the camera of the scan view that the screen holds. */
    private static void scan(Activity screen, String code) throws Exception {
        RemoteView remoteView = (RemoteView) ((ViewGroup) screen.findViewById(R.id.rim)).getChildAt(0);
        Field field = RemoteView.class.getDeclaredField("camera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(remoteView);
        shadowOf(camera).invokePreviewCallback(frame(camera, code));
        StartShop.settle();
    }

    /** An online order waiting to ship goes out with the express company and number picked; the list then shows its tracking. */
    @Test
    public void shipAnOnlineOrderAndTrackIt() throws Exception {
        StartShop.tap(home, "微商城订单");
        Activity list = next();
        // one day's header and its five online orders; the third waits to ship
        row(list, 6, 3).itemView.findViewById(R.id.right_ll).performClick();
        Activity ship = next();
        ship.findViewById(R.id.select_express_tv).performClick();
        pick(3, 1);
        ((EditText) ship.findViewById(R.id.scan_express_edit)).setText("ZT3000000001");
        shadowOf(Looper.getMainLooper()).idle(); // the buttons take a click once the last one is handled
        ship.findViewById(R.id.function_btn).performClick();
        StartShop.await(() -> "receiving".equals(orderState("MO20261214003")));
        JsonObject order = record("mall_orders", "order_no", "MO20261214003");
        assertEquals("中通快递", order.get("company_name").getAsString());
        assertEquals("ZT3000000001", order.get("logistics_no").getAsString());

        // the list asks for the tracking by the order's number alone
        row(list, 6, 3).itemView.findViewById(R.id.left_ll).performClick();
        Activity tracking = next();
        RecyclerView steps = tracking.findViewById(R.id.logistics_info_list);
        StartShop.await(() -> steps.getAdapter().getItemCount() == 1);
        assertEquals("ZT3000000001", ((TextView) tracking.findViewById(R.id.express_no_tv)).getText().toString());
    }

    /** An order of three units (two of one product) is stocked up by scanning each unit; the server's order then waits to ship. */
    @Test
    public void stockUpSeveralUnitsByCamera() throws Exception {
        StartShop.awaitProducts();
        StartShop.tap(home, "微商城订单");
        row(next(), 6, 1).itemView.findViewById(R.id.right_ll).performClick();
        Activity stockUp = next();
        StartShop.settle();
        for (String code : new String[]{"WATER550", "WATER550", "TEA500"}) {
            scan(stockUp, code);
        }
        assertEquals("3", ((TitleLabel) stockUp.findViewById(R.id.scan_real_count)).getContent().toString());
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_confirm_tv).performClick();
        StartShop.await(() -> "ship".equals(orderState("MO20261214001")));
    }

    /** The customer's pick-up code is read by the camera: a wrong code leaves the order waiting, the right one hands it over. */
    @Test
    public void pickUpCodeIsCheckedFromAScan() throws Exception {
        StartShop.tap(home, "微商城订单");
        row(next(), 6, 4).itemView.findViewById(R.id.right_ll).performClick();
        Activity check = next();
        StartShop.settle();
        scan(check, "111111");
        assertEquals("pick_up", orderState("MO20261214004"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100)); // the failure's message closes and scanning resumes
        scan(check, "602417");
        StartShop.await(() -> "done".equals(orderState("MO20261214004")));
        assertTrue(check.isFinishing());
    }

    /** The point mall's tile lists its orders waiting for stock-up; the order's details stock it up by its scanned product code. */
    @Test
    public void pointMallOrderIsStockedUpFromItsDetails() throws Exception {
        StartShop.tap(home, "积分商城订单");
        row(next(), 2, 1).itemView.performClick();
        Activity details = next();
        StartShop.await(() -> details.getString(R.string.go_stocking).equals(((TextView) details.findViewById(R.id.function_btn)).getText().toString()));
        details.findViewById(R.id.function_btn).performClick();
        Activity stockUp = next();
        StartShop.settle();
        scan(stockUp, "TSHIRT");
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_confirm_tv).performClick();
        StartShop.await(() -> "ship".equals(orderState("PM20261214006")));
    }

    /** A gift of an order that the customer asked back opens its after-sale request from the order's details. */
    @Test
    public void giftOfAnOrderOpensItsAfterSale() throws Exception {
        JsonObject order = record("mall_orders", "order_no", "MO20261214001");
        JsonObject gift = order.getAsJsonArray("line_list").get(1).getAsJsonObject().deepCopy();
        gift.addProperty("is_gift", true);
        gift.addProperty("record_id", 1);
        order.getAsJsonArray("gift_list").add(gift);
        StartShop.tap(home, "微商城订单");
        row(next(), 6, 1).itemView.performClick();
        Activity details = next();
        RecyclerView goods = details.findViewById(R.id.goods_list);
        StartShop.await(() -> goods.getAdapter().getItemCount() == 3);
        goods.measure(0, 0);
        goods.layout(0, 0, 1080, 3000);
        goods.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.refund_tv).performClick();
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getIntExtra("order_no", 0));
    }

    /** A pending refund is agreed after the confirm; the refund is recorded and the request is done. */
    @Test
    public void agreeARefund() throws Exception {
        StartShop.tap(home, "商城售后");
        row(next(), 4, 1).itemView.performClick();
        Activity detail = next();
        StartShop.await(() -> "同意退款".equals(((TextView) detail.findViewById(R.id.right_btn)).getText().toString()));
        detail.findViewById(R.id.right_btn).performClick();
        StartShop.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.text_confirm).performClick();
        StartShop.await(() -> server.state.has("mall_refund_records"));
        assertEquals(2.0, server.state.getAsJsonArray("mall_refund_records").get(0).getAsJsonObject().get("amount").getAsDouble(), 0);
        assertEquals("refund_success", record("mall_refunds", "record_id", "1").get("outer_code").getAsString());
    }

    /** Goods sent back are refused with a picked reason; a return is agreed once the shop's return address is edited. */
    @Test
    public void refuseWithAReasonAndAgreeAReturnToANewAddress() throws Exception {
        StartShop.tap(home, "商城售后");
        Activity list = next();
        row(list, 4, 3).itemView.performClick();
        Activity detail = next();
        StartShop.settle();
        detail.findViewById(R.id.left_btn).performClick();
        Activity refuse = next();
        RecyclerView reasons = refuse.findViewById(R.id.refund_reason_list);
        StartShop.await(() -> reasons.getAdapter().getItemCount() == 2);
        reasons.measure(0, 0);
        reasons.layout(0, 0, 1080, 1000);
        reasons.findViewHolderForAdapterPosition(1).itemView.performClick();
        ((EditText) refuse.findViewById(R.id.refund_reason_edit)).setText("包装已拆");
        refuse.findViewById(R.id.confirm_tv).performClick();
        JsonObject refused = record("mall_refunds", "record_id", "3");
        StartShop.await(() -> "return_refuse_refund".equals(refused.get("outer_code").getAsString()));
        assertEquals("买家未寄回商品", refused.get("refuse_reason").getAsString());

        // the refused request leaves the list of those to handle; the return waiting for the shop opens next
        row(list, 3, 2).itemView.performClick();
        Activity pending = next();
        StartShop.settle();
        pending.findViewById(R.id.right_btn).performClick();
        Activity agree = next();
        StartShop.settle();
        agree.findViewById(R.id.edit_address_iv).performClick();
        Intent edit = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        AddressDialogActivity address = StartShop.launch(AddressDialogActivity.class, edit);
        address.findViewById(R.id.address_layout).performClick();
        StartShop.tap(address, address.getString(android.R.string.ok)); // the region picker's first region
        ((EditText) address.findViewById(R.id.address_detail_edit)).setText("解放路9号");
        ((EditText) address.findViewById(R.id.phone_txt)).setText("02100000009");
        address.findViewById(R.id.confirm_tv).performClick();
        StartShop.await(address::isFinishing);
        shadowOf(agree).receiveResult(edit, Activity.RESULT_OK, shadowOf(address).getResultIntent());
        StartShop.await(() -> ((TitleLabel) agree.findViewById(R.id.address_label)).getContent().toString().contains("西湖区解放路9号"));
        agree.findViewById(R.id.right_btn).performClick();
        JsonObject agreed = record("mall_refunds", "record_id", "2");
        StartShop.await(() -> "return_waiting_buyer".equals(agreed.get("outer_code").getAsString()));
        assertEquals("浙江省杭州市西湖区解放路9号", agreed.get("address").getAsString());
        assertEquals("02100000009", agreed.get("mobile").getAsString());
    }
}
