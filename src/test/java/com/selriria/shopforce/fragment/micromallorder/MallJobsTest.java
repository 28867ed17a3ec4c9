package com.selriria.shopforce.fragment.micromallorder;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selriria.shopforce.R;
import com.selriria.shopforce.customView.slm.PullToRefreshSLMRecyclerView;
import com.selriria.shopforce.fragment.SingleFragmentActivity;
import com.selriria.shopforce.fragment.aftersale.MicroMallAfterSaleModule;
import com.selriria.shopforce.manager.ModuleManager;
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Mall and after-sale: online orders shipped and collected, after-sale requests refunded, from the home screen. */
@RunWith(RobolectricTestRunner.class)
public class MallJobsTest {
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

    private JsonObject record(String list, String key, String value) {
        for (JsonElement e : server.state.getAsJsonArray(list)) {
            if (value.equals(e.getAsJsonObject().get(key).getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The screen that the last step started. */
    private static Activity next() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return StartShop.launch(SingleFragmentActivity.class, intent);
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

    /** J23: an online order waiting to ship goes out with the express company and number picked on its shipping screen. */
    @Test
    public void shipAnOnlineOrder() throws Exception {
        Activity home = StartShop.logIn("demo", "cashier", "sf123456");
        assertTrue(ModuleManager.getInstance().startModuleByType(home, MicroMallOrderModule.class));
        // one day's header and its five online orders; the third waits to ship
        row(next(), 6, 3).itemView.findViewById(R.id.right_ll).performClick();
        Activity ship = next();
        ship.findViewById(R.id.select_express_tv).performClick();
        pick(3, 1);
        ((EditText) ship.findViewById(R.id.scan_express_edit)).setText("ZT3000000001");
        shadowOf(Looper.getMainLooper()).idle(); // the buttons take a click once the last one is handled
        ship.findViewById(R.id.function_btn).performClick();
        JsonObject order = record("mall_orders", "order_no", "MO20261214003");
        StartShop.await(() -> "receiving".equals(order.get("state").getAsString()));
        assertEquals("中通快递", order.get("company_name").getAsString());
        assertEquals("ZT3000000001", order.get("logistics_no").getAsString());
    }

    /** J24: a pending refund is agreed after the confirm; the refund is recorded and the request is done. */
    @Test
    public void agreeARefund() throws Exception {
        Activity home = StartShop.logIn("demo", "cashier", "sf123456");
        assertTrue(ModuleManager.getInstance().startModuleByType(home, MicroMallAfterSaleModule.class));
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
}
