package com.selriria.shopforce.fragment.allocate;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selriria.shopforce.R;
import com.selriria.shopforce.fragment.SingleFragmentActivity;
import com.selriria.shopforce.fragment.goodsreturn.ReturnModule;
import com.selriria.shopforce.fragment.goodsreturn.ReturnStockOutActivity;
import com.selriria.shopforce.fragment.receipt.ReceiptBoxDetailActivity;
import com.selriria.shopforce.fragment.receipt.ReceiptModule;
import com.selriria.shopforce.fragment.receipt.ReceivingCheckActivity;
import com.selriria.shopforce.manager.ModuleManager;
import com.selriria.shopforce.network.ApiSubscriber2;
import com.selriria.shopforce.network.GetData;
import com.selriria.shopforce.network.request.AllocateBody;
import com.selriria.shopforce.network.request.PickBody;
import com.selriria.shopforce.task.HeartBeat;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import shopserver.ShopServer;
import start.StartShop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Stock documents: a transfer shipped by shop 1 and received by shop 2, a return to the warehouse. */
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

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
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

    /** Opens the module's document list and taps its first document: returns the details screen. */
    private static Activity openFirstDocument(Activity home, Class<? extends ModuleManager.ModuleItem> module) throws Exception {
        ModuleManager.getInstance().getModule(module).startModule(home);
        Intent open = nextStarted();
        Activity main = StartShop.launch(Class.forName(open.getComponent().getClassName()).asSubclass(Activity.class), open);
        ListView list = ((PullToRefreshListView) main.findViewById(R.id.allocate_list)).getRefreshableView();
        StartShop.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        return StartShop.launch(SingleFragmentActivity.class, nextStarted());
    }

    @Test
    public void transferOutThenInMovesStock() throws Exception {
        Activity home = StartShop.logIn("demo", "cashier", "sf123456");
        AllocateBody draft = new Gson().fromJson("{type: 'shop_pick_out', target_org_id: 102, pick_type: 'shop_pick_out',"
                + " pick_lines: [{product_id: 1001, uom_id: 1, apply_qty: 5}]}", AllocateBody.class);
        GetData.createAllocate(home, new ApiSubscriber2<PickBody>(home) {
        }, draft);
        StartShop.await(() -> server.state.getAsJsonArray("picks").size() == 2);

        Activity details = openFirstDocument(home, AllocateOutModule.class);
        StartShop.settle();
        details.findViewById(R.id.confirm_allocate_txt).performClick();
        Activity sealCode = StartShop.launch(AllocateOutActivity.class, nextStarted());
        ((EditText) sealCode.findViewById(R.id.input_edit)).setText("FX0001");
        sealCode.findViewById(R.id.allocate_next).performClick();
        Activity confirm = StartShop.launch(AllocateOutConfirmActivity.class, nextStarted());
        confirm.findViewById(R.id.allocate_next).performClick();
        StartShop.await(() -> stock(1, "WATER550") == 115);

        // the storekeeper of shop 2 finds it among the incoming transfers and receives it as shipped
        Activity keeperHome = StartShop.logIn("demo", "keeper", "sf987654");
        Activity incoming = openFirstDocument(keeperHome, AllocateInModule.class);
        StartShop.settle();
        incoming.findViewById(R.id.take_receive).performClick();
        StartShop.settle();
        java.util.ArrayList<View> asShipped = new java.util.ArrayList<>();
        popup().getContentView().findViewsWithText(asShipped, incoming.getString(R.string.receiving_out_number_confirm_btn), View.FIND_VIEWS_WITH_TEXT);
        asShipped.get(0).performClick();
        popup().getContentView().findViewById(R.id.text_confirm).performClick();
        StartShop.await(() -> stock(2, "WATER550") == 45);
        assertEquals(115, stock(1, "WATER550"));
    }

    /** A return to the warehouse, confirmed out with its box code, takes its goods off the shop's stock. */
    @Test
    public void returnToWarehouseTakesStockOff() throws Exception {
        Activity home = StartShop.logIn("demo", "cashier", "sf123456");
        AllocateBody draft = new Gson().fromJson("{type: 'refund', target_org_id: 901, pick_type: 'refund',"
                + " pick_lines: [{product_id: 1001, uom_id: 1, apply_qty: 10}]}", AllocateBody.class);
        GetData.createAllocate(home, new ApiSubscriber2<PickBody>(home) {
        }, draft);
        StartShop.await(() -> server.state.getAsJsonArray("picks").size() == 2);

        Activity details = openFirstDocument(home, ReturnModule.class);
        StartShop.settle();
        details.findViewById(R.id.confirm_return_txt).performClick();
        Activity stockOut = StartShop.launch(ReturnStockOutActivity.class, nextStarted());
        ((EditText) stockOut.findViewById(R.id.input_edit)).setText("BX9001");
        stockOut.findViewById(R.id.allocate_next).performClick();
        StartShop.await(() -> stock(1, "WATER550") == 110);
    }

    /** A warehouse delivery received by box count: the first box counted short, received with the difference. */
    @Test
    public void deliveryIsReceivedByBoxCount() throws Exception {
        server.state.getAsJsonArray("shops").get(0).getAsJsonObject().getAsJsonObject("settings").addProperty("diff_pick", true);
        Activity home = StartShop.logIn("demo", "cashier", "sf123456");
        Activity details = openFirstDocument(home, ReceiptModule.class);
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
        JsonObject delivery = server.state.getAsJsonArray("picks").get(0).getAsJsonObject();
        StartShop.await(() -> delivery.getAsJsonArray("pick_lines").get(0).getAsJsonObject().get("confirm_qty").getAsInt() == 20);

        details.findViewById(R.id.confirm_btn).performClick();
        StartShop.settle();
        // the details still hold the version before the count: the lock asks for a refresh first
        popup().getContentView().findViewById(R.id.text_confirm).performClick();
        StartShop.settle();
        details.findViewById(R.id.confirm_btn).performClick();
        StartShop.settle();
        java.util.ArrayList<View> byDiff = new java.util.ArrayList<>();
        popup().getContentView().findViewsWithText(byDiff, details.getString(R.string.receiving_differ_confirm_btn), View.FIND_VIEWS_WITH_TEXT);
        byDiff.get(byDiff.size() - 1).performClick();
        popup().getContentView().findViewById(R.id.text_confirm).performClick();
        StartShop.await(() -> stock(1, "WATER550") == 140);
        assertEquals(5, stock(1, "TSHIRT-W-M"));
    }
}
