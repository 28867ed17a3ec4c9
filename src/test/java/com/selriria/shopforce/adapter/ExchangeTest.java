package com.selriria.shopforce.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.customView.slm.PullToRefreshSLMRecyclerView;
import com.selriria.shopforce.fragment.MainActivity;
import com.selriria.shopforce.fragment.SingleFragmentActivity;
import com.selriria.shopforce.fragment.order.OrderTest;
import com.selriria.shopforce.fragment.sale.PayFragment;
import com.selriria.shopforce.manager.ProductManager;
import com.selriria.shopforce.network.response.Login;
import com.selriria.shopforce.task.HeartBeat;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import shopserver.ShopServer;
import start.StartShop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** An exchange on the tablet, in the tenant's "diff" exchange mode: old lines taken back, new ones added, the difference paid. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = StartShop.TABLET)
public class ExchangeTest {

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

    private JsonObject exchangeOrder() {
        return server.state.getAsJsonArray("orders").get(1).getAsJsonObject();
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static SingleFragmentActivity next() throws InterruptedException {
        Intent[] next = new Intent[1];
        StartShop.await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        SingleFragmentActivity screen = StartShop.launch(SingleFragmentActivity.class, next[0]);
        StartShop.settle();
        return screen;
    }

    /** Three green teas (10.50) exchanged for a T-shirt (59.00): the exchange order asks for 48.50, paid in cash. */
    @Test
    public void aDearerProductIsAddedAndTheDifferencePaid() throws Exception {
        server.state.getAsJsonArray("shops").get(0).getAsJsonObject().getAsJsonObject("settings").addProperty("shop_exchange_type", "diff");
        MainActivity home = (MainActivity) StartShop.logIn("demo", "cashier", "sf123456");
        StartShop.await(() -> ProductManager.searchProductFromLocal(MyApplication.getRealm(), "TSHIRT-W-M") != null);
        OrderTest.postSale(server, "S20261215009", "");
        StartShop.openModule(home, "查询订单");
        RecyclerView orders = ((PullToRefreshSLMRecyclerView) home.findViewById(R.id.order_list_view)).getRefreshableView();
        StartShop.await(() -> orders.getAdapter().getItemCount() > 1);
        orders.measure(0, 0);
        orders.layout(0, 0, 600, 3000);
        // the order's row shows its number and amount
        View row = orders.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("S20261215009", ((TextView) row.findViewById(R.id.order_number_text)).getText().toString());
        assertEquals("¥10.50", ((TextView) row.findViewById(R.id.order_price_text)).getText().toString());
        row.performClick();
        StartShop.settle();
        orders.layout(0, 0, 600, 3000);
        // the picked row, white on blue
        assertEquals(Color.WHITE, ((TextView) orders.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.order_number_text)).getCurrentTextColor());
        home.findViewById(R.id.change_btn).performClick();
        StartShop.settle();
        // the salesman of the exchange, picked from the dialog's drop-down, then its confirm
        Dialog salesman = ShadowDialog.getLatestDialog();
        salesman.findViewById(R.id.select_text).performClick();
        View content = popup().getContentView();
        ((ListView) (content instanceof ListView ? content : ((ViewGroup) content).getChildAt(0))).performItemClick(null, 0, 0);
        salesman.findViewById(R.id.btn2).performClick();

        SingleFragmentActivity change = next();
        ListView old = change.findViewById(R.id.old_product_list);
        old.measure(0, 0);
        old.layout(0, 0, 1280, 600);
        ((CheckBox) old.getChildAt(0).findViewById(R.id.product_select_check)).setChecked(true);
        EditText code = change.findViewById(R.id.input_edit);
        code.setText("TSHIRT-W-M");
        code.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        StartShop.settle();
        change.findViewById(R.id.exchange_submit).performClick();
        StartShop.settle();
        popup().getContentView().findViewById(R.id.text_confirm).performClick();

        SingleFragmentActivity payScreen = next();
        assertEquals(48.5, exchangeOrder().get("amount_after_discount").getAsDouble(), 0.001);
        PayFragment pay = (PayFragment) payScreen.getSupportFragmentManager().getFragments().get(0);
        GridView methods = payScreen.findViewById(R.id.grid_payMethod);
        for (int i = 0; i < methods.getAdapter().getCount(); i++) {
            if ("CASH".equals(((Login.PaymentsBean) methods.getAdapter().getItem(i)).getCode())) {
                pay.onItemClick(i);
            }
        }
        StartShop.settle();
        payScreen.findViewById(R.id.guess_txt_second).performClick();
        payScreen.findViewById(R.id.confirm_pay).performClick();
        // the terminal uploads the exchange order again with its payment
        StartShop.await(() -> exchangeOrder().has("pay_state") && "paid".equals(exchangeOrder().get("pay_state").getAsString()));
        assertEquals("RMA00000002", exchangeOrder().get("order_no").getAsString());
    }
}
