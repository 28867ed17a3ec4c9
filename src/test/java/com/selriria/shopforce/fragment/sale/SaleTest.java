package com.selriria.shopforce.fragment.sale;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import android.support.v4.app.Fragment;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.bean.OrderInfosBean;
import com.selriria.shopforce.bean.OrderLinesBean;
import com.selriria.shopforce.fragment.MainActivity;
import com.selriria.shopforce.fragment.SingleFragmentActivity;
import com.selriria.shopforce.manager.ModuleManager;
import com.selriria.shopforce.manager.ProductManager;
import com.selriria.shopforce.network.ApiSubscriber2;
import com.selriria.shopforce.network.GetData;
import com.selriria.shopforce.network.HttpResponse;
import com.selriria.shopforce.network.request.CheckCouponRequest;
import com.selriria.shopforce.network.request.DeductionPointBody;
import com.selriria.shopforce.network.response.Login;
import com.selriria.shopforce.task.HeartBeat;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import shopserver.ShopServer;
import start.StartShop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The sale screen (tablet), behind the log-in: the cart, its stock check and its limits. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = StartShop.TABLET)
public class SaleTest {

    private ShopServer server;
    private MainActivity home;

    @Before
    public void setUp() throws Exception {
        server = StartShop.startServer();
        // the cart's beeps: Robolectric's player plays any sound as an empty one
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        home = (MainActivity) StartShop.logIn("demo", "cashier", "sf123456");
        // the home screen's data sync, 100 ms after it opens, brings the products into the local database
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        StartShop.await(() -> ProductManager.searchProductFromLocal(MyApplication.getRealm(), "WATER550") != null);
    }

    @After
    public void tearDown() throws InterruptedException {
        StartShop.settle();
        HeartBeat.stop();
        server.stop();
    }

    /** The sale tile, as the home screen starts it: MainActivity switches to the cart. */
    private ShopCartMainFragment openSale() throws Exception {
        StartShop.openModule(home, "开单");
        StartShop.settle();
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof ShopCartMainFragment) {
                return (ShopCartMainFragment) f;
            }
        }
        throw new AssertionError("no cart");
    }

    private static ShopCartFragment cart(ShopCartMainFragment main) {
        for (Fragment f : main.getChildFragmentManager().getFragments()) {
            if (f instanceof ShopCartFragment) {
                return (ShopCartFragment) f;
            }
        }
        throw new AssertionError("no cart list");
    }

    @Test
    public void soldCodeBecomesACartLine() throws Exception {
        ShopCartMainFragment sale = openSale();
        sale.searchProductByCode("WATER550", 1);
        StartShop.settle();
        OrderInfosBean order = cart(sale).getShopCartData();
        assertEquals(1, order.getOrder_lines().size());
        OrderLinesBean line = order.getOrder_lines().get(0);
        assertEquals(2.00, line.getActual_amount(), 0.001);
    }

    /** Three TEA500 where the shop holds two: the server's stock check marks the line short. */
    @Test
    public void lineBeyondTheStockIsMarkedShort() throws Exception {
        ShopCartMainFragment sale = openSale();
        sale.searchProductByCode("TEA500", 3);
        sale.searchProductByCode("WATER550", 1);
        OrderInfosBean order = cart(sale).getShopCartData();
        StartShop.await(() -> order.getOrder_lines().size() == 2 && order.getOrder_lines().get(1).isLack());
        assertEquals(3, order.getOrder_lines().get(1).getQuantity(), 0);
        assertFalse(order.getOrder_lines().get(0).isLack());
    }

    /** The next activity started of the given class; others (the home screen's) are passed over. */
    private static Intent started(Class<?> cls) throws InterruptedException {
        Intent[] next = new Intent[1];
        StartShop.await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && cls.getName().equals(next[0].getComponent().getClassName()));
        return next[0];
    }

    /** Settle (J8, J9): the cart goes to the settle screen, which takes an order number and uploads the order before payment. */
    @Test
    public void settledOrderGetsItsNumberAndIsPaidInCash() throws Exception {
        MyApplication.getInstance().setWarnMemberCreate("no_control");   // the shop sells without a member
        ShopCartMainFragment sale = openSale();
        sale.searchProductByCode("WATER550", 1);
        StartShop.settle();
        ShopCartFragment cart = cart(sale);
        cart.setSettleBtnClick();
        // no salesman yet: the list of salesmen drops down, and the first is picked
        ListView salesmen = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        salesmen.performItemClick(null, 0, 0);
        cart.setSettleBtnClick();
        SettleActivity settle = StartShop.launch(SettleActivity.class, started(SettleActivity.class));
        settle.getOrderNo(3);
        SingleFragmentActivity payScreen = StartShop.launch(SingleFragmentActivity.class, started(SingleFragmentActivity.class));
        JsonObject order = server.state.getAsJsonArray("orders").get(0).getAsJsonObject();
        assertEquals("S001" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + "00001", order.get("order_no").getAsString());

        PayFragment pay = (PayFragment) payScreen.getSupportFragmentManager().getFragments().get(0);
        GridView methods = (GridView) payScreen.findViewById(R.id.grid_payMethod);
        for (int i = 0; i < methods.getAdapter().getCount(); i++) {
            if ("CASH".equals(((Login.PaymentsBean) methods.getAdapter().getItem(i)).getCode())) {
                pay.onItemClick(i);
            }
        }
        StartShop.settle();
        TextView quick = (TextView) payScreen.findViewById(R.id.guess_txt_second);
        quick.performClick();
        payScreen.findViewById(R.id.confirm_pay).performClick();
        Intent success = started(SingleFragmentActivity.class);
        assertEquals(SuccessFragment.class.getName(), success.getStringExtra("com.selriria.carbon.fragment.inventory.FRAGMENT_NAME"));
        assertEquals(Double.parseDouble(quick.getText().toString()) - 2.00, success.getDoubleExtra("change_money", -1), 0.001);
        assertEquals("paid", order.get("pay_state").getAsString());
        StartShop.launch(SingleFragmentActivity.class, success);
    }

    /** What the server answers the app's own calls (J8, J12): a code, or nothing, when it fails. */
    private static <T> String answer(java.util.function.Consumer<ApiSubscriber2<T>> call) throws InterruptedException {
        String[] result = new String[1];
        call.accept(new ApiSubscriber2<T>(null) {
            @Override
            public void onSuccessfulResponse(T response) {
                result[0] = "ok";
            }

            @Override
            public void onErrorResponse(HttpResponse<T> response, Throwable e) {
                result[0] = response == null ? "error" : String.valueOf(response.getCode());
            }
        });
        StartShop.await(() -> result[0] != null);
        return result[0];
    }

    /** The member's coupon passes the check, not for another member; points beyond the balance are refused. */
    @Test
    public void couponAndPointsAreCheckedAtTheServer() throws Exception {
        String shop = MyApplication.getInstance().getShopCode();
        assertEquals("ok", answer(s -> GetData.checkCoupon(home, new CheckCouponRequest("M0000501", shop, "CP0001"), (ApiSubscriber2) s)));
        assertFalse("ok".equals(answer(s -> GetData.checkCoupon(home, new CheckCouponRequest("M0000502", shop, "CP0001"), (ApiSubscriber2) s))));

        DeductionPointBody body = new DeductionPointBody();
        body.setMember_no("M0000501");
        body.setAmount(100);
        body.setPoint(120);
        assertEquals("ok", answer(s -> GetData.deductionPoint(home, (ApiSubscriber2) s, new Gson().toJson(body))));
        body.setPoint(121);
        assertFalse("ok".equals(answer(s -> GetData.deductionPoint(home, (ApiSubscriber2) s, new Gson().toJson(body)))));
    }
}
