package com.selriria.shopforce.fragment.sale;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.adapter.SettingItemAdapter;
import com.selriria.shopforce.adapter.ShopCardAdapter;
import com.selriria.shopforce.bean.OrderInfosBean;
import com.selriria.shopforce.bean.OrderLinesBean;
import com.selriria.shopforce.bean.RulesBean;
import com.selriria.shopforce.customView.TitleLabel;
import com.selriria.shopforce.databases.OrderRealm;
import com.selriria.shopforce.fragment.MainActivity;
import com.selriria.shopforce.fragment.SingleFragmentActivity;
import com.selriria.shopforce.fragment.vip.MemberActivity;
import com.selriria.shopforce.hardware.printer.NTPrinterManager;
import com.selriria.shopforce.manager.ModuleManager;
import com.selriria.shopforce.network.ApiSubscriber2;
import com.selriria.shopforce.network.GetData;
import com.selriria.shopforce.network.HttpResponse;
import com.selriria.shopforce.network.request.CheckCouponRequest;
import com.selriria.shopforce.network.request.DeductionPointBody;
import com.selriria.shopforce.network.response.Login;
import com.selriria.shopforce.task.HeartBeat;
import com.selriria.shopforce.task.UpOrderService;
import com.selriria.shopforce.tools.voucherprinter.SaleVoucherPrintTest;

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

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import shopserver.ShopServer;
import start.StartShop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sales behind the log-in (tablet, and the phone where a test says so): the cart, settle, payment, receipt, offline sales, and unfinished orders resumed from the order query. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = StartShop.TABLET)
public class SaleTest {

    private ShopServer server;
    private Activity home;

    @Before
    public void setUp() throws Exception {
        server = StartShop.startServer();
        // the cart's beeps: Robolectric's player plays any sound as an empty one
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        home = StartShop.logIn("demo", "cashier", "sf123456");
        StartShop.awaitProducts();
    }

    @After
    public void tearDown() throws InterruptedException {
        StartShop.settle();
        HeartBeat.stop();
        server.stop();
    }

    /** The sale tile, as the home screen starts it: MainActivity switches to the cart. */
    private ShopCartMainFragment openSale() throws Exception {
        StartShop.openModule((MainActivity) home, "开单");
        StartShop.settle();
        for (Fragment f : ((MainActivity) home).getSupportFragmentManager().getFragments()) {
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

    /** Three TEA500 where the shop holds two: the server's stock check marks the line short; settling warns and goes on (stock_control 2). */
    @Test
    public void lineBeyondTheStockIsMarkedShortAndSettlesAfterAWarning() throws Exception {
        MyApplication.getInstance().setWarnMemberCreate("no_control");
        ShopCartMainFragment sale = openSale();
        sale.searchProductByCode("TEA500", 3);
        sale.searchProductByCode("WATER550", 1);
        OrderInfosBean order = cart(sale).getShopCartData();
        StartShop.await(() -> order.getOrder_lines().size() == 2 && order.getOrder_lines().get(1).isLack());
        assertEquals(3, order.getOrder_lines().get(1).getQuantity(), 0);
        assertFalse(order.getOrder_lines().get(0).isLack());

        settleTheCart();
        View warning = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("购物车中有 1 件商品库存不足", ((TextView) warning.findViewById(R.id.hint_text)).getText().toString());
        warning.findViewById(R.id.text_confirm).performClick();
        started(SettleActivity.class);
    }

    /**
     * The next activity started of the given class (others, the home screen's, are passed over), as the system hands
     * it over: through a parcel, which Robolectric leaves out, so that its extras arrive serialized.
     */
    static Intent started(Class<?> cls) throws InterruptedException {
        Intent[] next = new Intent[1];
        StartShop.await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && next[0].getComponent() != null && cls.getName().equals(next[0].getComponent().getClassName()));
        Parcel parcel = Parcel.obtain();
        next[0].writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent delivered = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return delivered;
    }

    /** Taps the cart's settle button: the first time, picks the first salesman from the list that drops down, and taps it again. */
    private void settleTheCart() throws InterruptedException {
        home.findViewById(R.id.settle_btn).performClick();
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).performItemClick(null, 0, 0);
        StartShop.settle();
        home.findViewById(R.id.settle_btn).performClick();
    }

    /** Tablet, without a member: the code's quantity in the cart, settled, and the settle screen's settle tapped: returns the pay screen. */
    private SingleFragmentActivity sellToThePayScreen(String code, int quantity) throws Exception {
        MyApplication.getInstance().setWarnMemberCreate("no_control");   // the shop sells without a member
        openSale().searchProductByCode(code, quantity);
        StartShop.settle();
        settleTheCart();
        StartShop.launch(SettleActivity.class, started(SettleActivity.class)).findViewById(R.id.settle_btn).performClick();
        return StartShop.launch(SingleFragmentActivity.class, started(SingleFragmentActivity.class));
    }

    /**
     * Settle: the cart goes to the settle screen, which takes an order number and uploads the order before
     * payment; cash pays it, locally too; the success screen prints the receipt on the fixed-IP printer that the
     * settings point at 127.0.0.1; 继续开单 starts a new sale.
     */
    @Test
    @Config(shadows = SaleVoucherPrintTest.PageWebView.class)
    public void settledOrderIsPaidInCashAndItsReceiptPrinted() throws Exception {
        try (ServerSocket fixedIpPrinter = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            ByteArrayOutputStream printed = new ByteArrayOutputStream();
            Thread printer = new Thread(() -> {
                try (Socket s = fixedIpPrinter.accept(); InputStream in = s.getInputStream()) {
                    in.transferTo(printed);
                } catch (Exception ignored) {
                }
            });
            printer.start();
            NTPrinterManager.getInstance().saveConnectedPrinterInfo(NTPrinterManager.NTPrinterType.FixedIP, "127.0.0.1", "" + fixedIpPrinter.getLocalPort());

            SingleFragmentActivity payScreen = sellToThePayScreen("WATER550", 1);
            JsonObject order = server.state.getAsJsonArray("orders").get(0).getAsJsonObject();
            assertEquals("S001" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + "00001", order.get("order_no").getAsString());

            TextView quick = payInCash(payScreen);
            Intent success = started(SingleFragmentActivity.class);
            assertEquals(SuccessFragment.class.getName(), success.getStringExtra("com.selriria.carbon.fragment.inventory.FRAGMENT_NAME"));
            assertEquals(Double.parseDouble(quick.getText().toString()) - 2.00, success.getDoubleExtra("change_money", -1), 0.001);
            assertEquals("paid", order.get("pay_state").getAsString());
            // the local order is marked paid too
            assertEquals("paid", MyApplication.getRealm().where(OrderRealm.class)
                    .equalTo("orderNo", order.get("order_no").getAsString()).findFirst().getPaymentState());

            Activity done = StartShop.launch(SingleFragmentActivity.class, success);
            TextView printInfo = done.findViewById(R.id.print_info);
            StartShop.await(() -> printInfo.getText().toString().equals(done.getString(R.string.sale_order_voucher_print_success)));
            printer.join(2000);
            String bytes = new String(printed.toByteArray(), "ISO-8859-1");
            assertTrue(bytes.startsWith("\u001B@") && bytes.endsWith("\u001DVA\u0000"));

            // 继续开单: the cart is cleared and the home screen shows it again, for a new sale
            done.findViewById(R.id.text_restart).performClick();
            StartShop.settle();
            assertTrue(done.isFinishing());
            StartShop.handOn(home);
            assertTrue(((MainActivity) home).getContentFragment() instanceof ShopCartMainFragment);
            assertEquals(0, cart((ShopCartMainFragment) ((MainActivity) home).getContentFragment()).getShopCartData().getOrder_lines().size());
        }
    }

    /** Tablet: the code's quantity in the cart for the member typed on the cart's keypad and confirmed on the member card, settled: the settle screen. */
    private SettleActivity settleForMember(String mobile, String code, int quantity) throws Exception {
        MyApplication.getInstance().setWarnMemberCreate("no_control");
        ShopCartMainFragment sale = openSale();
        sale.searchProductByCode(code, quantity);
        StartShop.settle();
        home.findViewById(R.id.member_name).performClick();
        StartShop.settle();
        ((EditText) home.findViewById(R.id.search_product)).setText(mobile);
        home.findViewById(R.id.keypad_search_btn).performClick();
        Intent cardStart = started(MemberActivity.class);
        Activity card = StartShop.launch(MemberActivity.class, cardStart);
        StartShop.settle();
        card.findViewById(R.id.member_back).performClick();
        shadowOf(home).receiveResult(cardStart, shadowOf(card).getResultCode(), shadowOf(card).getResultIntent());
        StartShop.settle();
        settleTheCart();
        return StartShop.launch(SettleActivity.class, started(SettleActivity.class));
    }

    /** The settle screen's total, once it reads the amount (the promotion engine calculates on its worker thread). */
    private static void awaitTotal(SettleActivity settle, String amount) throws InterruptedException {
        TitleLabel total = settle.findViewById(R.id.total_money);
        StartShop.await(() -> amount.equals(String.valueOf(total.getContent())));
    }

    /** The settle screen's coupon tab opened and its coupon at the position tapped, once the member's coupons are listed. */
    private static void tapCoupon(SettleActivity settle, int position) throws InterruptedException {
        settle.findViewById(R.id.coupon_layout).performClick();
        GridView coupons = settle.findViewById(R.id.shop_card);
        StartShop.await(() -> coupons.getAdapter() != null && coupons.getAdapter().getCount() > position);
        coupons.performItemClick(null, position, position);
    }

    /** Types the coupon's code into the settle screen's coupon field (its add button's input) and checks it. */
    private static void typeCoupon(SettleActivity settle, String code) {
        settle.findViewById(R.id.add_coupon_btn).performClick();
        View input = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) input.findViewById(R.id.input_text)).setText(code);
        input.findViewById(R.id.text_confirm).performClick();
    }

    /**
     * Tablet: WATER550 x50 for M0000501, typed on the cart's keypad, is settled; the member's coupon CP0001
     * (10 off from 100), tapped in the coupon list, is recalculated by the V3 promotion engine that the home screen's
     * sync loaded and lowers the total by what it gives; tapped again, it is put back; its code typed takes it again.
     */
    @Test
    public void memberTypedOnTheKeypadIsSettledAndTheCouponRecalculated() throws Exception {
        SettleActivity settle = settleForMember("13800000001", "WATER550", 50);
        assertEquals("张伟", ((TextView) settle.findViewById(R.id.member_name)).getText().toString());
        awaitTotal(settle, "100.00");
        StartShop.screenshot(settle, "settle-coupon-before");
        tapCoupon(settle, 0);
        awaitTotal(settle, "90.00");
        StartShop.screenshot(settle, "settle-coupon-after");
        // the engine's order carries the coupon: the list marks it
        ShopCardAdapter coupons = (ShopCardAdapter) ((GridView) settle.findViewById(R.id.shop_card)).getAdapter();
        assertEquals(0, coupons.getSelectedPosition());

        tapCoupon(settle, 0);
        awaitTotal(settle, "100.00");
        assertEquals(-1, coupons.getSelectedPosition());
        typeCoupon(settle, "CP0001");
        awaitTotal(settle, "90.00");
        assertEquals(0, coupons.getSelectedPosition());
    }

    /**
     * Tablet: WATER550 x100 for M0000501 opens at 满200减30 (170.00); CP0001 tapped takes its own rule (190.00); the rule
     * 满200减30 tapped in the offered rules is recalculated by the V3 engine and drops the coupon.
     */
    @Test
    public void ruleTappedInTheSettleScreenIsRecalculated() throws Exception {
        SettleActivity settle = settleForMember("13800000001", "WATER550", 100);
        awaitTotal(settle, "170.00");
        tapCoupon(settle, 0);
        awaitTotal(settle, "190.00");
        settle.findViewById(R.id.activity_layout).performClick();
        ListView rules = settle.findViewById(R.id.singl_promotion_list);
        StartShop.await(() -> rules.getAdapter().getCount() == 2);
        for (int i = 0; i < rules.getAdapter().getCount(); i++) {
            if ("满200减30".equals(((RulesBean) rules.getAdapter().getItem(i)).getName())) {
                rules.performItemClick(null, i, i);
            }
        }
        awaitTotal(settle, "170.00");
        StartShop.screenshot(settle, "settle-rule");
        assertEquals(-1, ((ShopCardAdapter) ((GridView) settle.findViewById(R.id.shop_card)).getAdapter()).getSelectedPosition());
    }

    /** Tablet: the member's coupon on an order below its threshold (WATER550 x1) shows the engine's reason; the total stays. */
    @Test
    public void couponTheOrderCannotUseShowsTheEnginesMessage() throws Exception {
        SettleActivity settle = settleForMember("13800000001", "WATER550", 1);
        awaitTotal(settle, "2.00");
        tapCoupon(settle, 0);
        TextView[] message = new TextView[1];
        StartShop.await(() -> {
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return popup != null && popup.getContentView() != null && (message[0] = popup.getContentView().findViewById(R.id.hint_text)) != null;
        });
        assertEquals("优惠券CP0001不可用：订单金额未满100.00元", message[0].getText().toString());
        awaitTotal(settle, "2.00");
    }

    /** Tablet: M0000502, whose level's discount is pre-shared, gets a settle screen recalculated at that level and filled. */
    @Test
    public void preSharedLevelSettleScreenOpensFilled() throws Exception {
        SettleActivity settle = settleForMember("13800000002", "WATER550", 50);
        awaitTotal(settle, "100.00");
        assertEquals("李娜", ((TextView) settle.findViewById(R.id.member_name)).getText().toString());
        assertEquals(1, ((RecyclerView) settle.findViewById(R.id.shop_car_list)).getAdapter().getItemCount());
        StartShop.screenshot(settle, "settle-pre-share");
    }

    /** The orders that the server holds. */
    private int uploaded() {
        return server.state.has("orders") ? server.state.getAsJsonArray("orders").size() : 0;
    }

    /** Tablet Settings → 脱机设置: the switch turned on (confirmed) or off. */
    private void switchOffline(boolean on) throws InterruptedException {
        ListView rows = StartShop.openModule((MainActivity) home, "设置").getView().findViewById(R.id.setting_list);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (home.getString(R.string.offline_setting).equals(((SettingItemAdapter.SettingsItem) rows.getAdapter().getItem(i)).title)) {
                rows.performItemClick(null, i, i);
            }
        }
        StartShop.settle();
        home.findViewById(R.id.offline_open_toggle).performClick();
        if (on) {
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.text_confirm).performClick();
        }
        StartShop.settle();
    }

    /**
     * Offline: a cash sale is kept on the terminal and shows its success screen with its local number; back
     * online, the upload loop that the log-in starts (Robolectric runs no service: the test starts it) uploads it once.
     */
    @Test
    public void offlineSaleShowsItsSuccessAndIsUploadedOnceBackOnline() throws Exception {
        Intent loop;
        do {
            loop = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!UpOrderService.class.getName().equals(loop.getComponent().getClassName()));
        ServiceController<UpOrderService> uploader = Robolectric.buildService(UpOrderService.class, loop).create().startCommand(0, 1);
        switchOffline(true);
        payInCash(sellToThePayScreen("WATER550", 1));
        Intent success = started(SingleFragmentActivity.class);
        Activity done = StartShop.launch(SingleFragmentActivity.class, success);
        assertEquals(success.getStringExtra(SuccessFragment.EXTERNAL_ORDER_NO), ((TitleLabel) done.findViewById(R.id.order_no_view)).getContent().toString());
        assertEquals("现金: 2.00", ((TextView) done.findViewById(R.id.pay_list_text)).getText().toString().trim());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        StartShop.settle();
        assertEquals(0, uploaded());

        switchOffline(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        StartShop.await(() -> uploaded() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        StartShop.settle();
        uploader.destroy();
        assertEquals(1, uploaded());
        assertEquals(success.getStringExtra(SuccessFragment.EXTERNAL_ORDER_NO), server.state.getAsJsonArray("orders").get(0).getAsJsonObject().get("ext_order_no").getAsString());
    }

    /** Tablet: a sale partly paid in cash and saved is listed in the order query and paid to the end from its details. */
    @Test
    public void partlyPaidSaleIsListedAndPaidFromItsDetails() throws Exception {
        SingleFragmentActivity payScreen = sellToThePayScreen("TEA500", 1);
        payPartInCash(payScreen, "1");
        payScreen.findViewById(R.id.cancel_pay).performClick();
        StartShop.settle();
        JsonObject order = server.state.getAsJsonArray("orders").get(0).getAsJsonObject();
        assertEquals("waiting", order.get("pay_state").getAsString());

        // the order query opens the newest order's details beside the list
        StartShop.openModule((MainActivity) home, "查询订单");
        StartShop.await(() -> home.findViewById(R.id.pay_continue) != null && home.findViewById(R.id.pay_continue).getVisibility() == View.VISIBLE
                && String.valueOf(((TitleLabel) home.findViewById(R.id.qorder_no_text)).getContent()).contains(order.get("order_no").getAsString()));
        home.findViewById(R.id.pay_continue).performClick();
        payScreen = StartShop.launch(SingleFragmentActivity.class, started(SingleFragmentActivity.class));
        payInCash(payScreen);
        started(SingleFragmentActivity.class);
        assertEquals("paid", order.get("pay_state").getAsString());
    }

    /** Tablet: a sale saved unpaid is re-opened in the cart from its details, and cancelled from them. */
    @Test
    public void unpaidSaleIsReopenedInTheCartAndCancelled() throws Exception {
        SingleFragmentActivity payScreen = sellToThePayScreen("TEA500", 2);
        payScreen.findViewById(R.id.cancel_pay).performClick();
        StartShop.settle();
        JsonObject order = server.state.getAsJsonArray("orders").get(0).getAsJsonObject();
        assertEquals("no", order.getAsJsonObject("payment").get("state").getAsString());

        StartShop.openModule((MainActivity) home, "查询订单");
        StartShop.await(() -> home.findViewById(R.id.order_modify_btn) != null && home.findViewById(R.id.order_modify_btn).getVisibility() == View.VISIBLE);
        home.findViewById(R.id.order_modify_btn).performClick();
        StartShop.settle();
        StartShop.handOn(home);
        OrderInfosBean reopened = cart((ShopCartMainFragment) ((MainActivity) home).getContentFragment()).getShopCartData();
        assertEquals(1, reopened.getOrder_lines().size());
        assertEquals(2, reopened.getOrder_lines().get(0).getQuantity(), 0);

        StartShop.openModule((MainActivity) home, "查询订单");
        // the pane reloads the order twice (the shown module's refresh and its new intent): the
        // local copy empties its lines, the server's fills them, and cancel checks what is loaded
        StartShop.await(() -> home.findViewById(R.id.order_cancel) != null && home.findViewById(R.id.order_cancel).getVisibility() == View.VISIBLE
                && ((RecyclerView) home.findViewById(R.id.id_stickynavlayout_viewpager)).getAdapter().getItemCount() == 1);
        home.findViewById(R.id.order_cancel).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.text_confirm).performClick();
        StartShop.await(() -> order.has("state") && "cancel".equals(order.get("state").getAsString()));
    }

    /** Pays the given part of the order in cash, typed into the cash tender and confirmed. */
    static void payPartInCash(SingleFragmentActivity payScreen, String amount) throws InterruptedException {
        tapTender(payScreen, "CASH");
        ((EditText) payScreen.findViewById(R.id.money_input)).setText(amount);
        payScreen.findViewById(R.id.confirm_pay).performClick();
        StartShop.settle();
    }

    /** Taps the pay screen's tender of the given code. */
    static void tapTender(SingleFragmentActivity payScreen, String code) throws InterruptedException {
        GridView methods = payScreen.findViewById(R.id.grid_payMethod);
        for (int i = 0; i < methods.getAdapter().getCount(); i++) {
            if (java.util.Objects.equals(code, ((Login.PaymentsBean) methods.getAdapter().getItem(i)).getCode())) {
                methods.performItemClick(null, i, i);
            }
        }
        StartShop.settle();
    }

    /** Taps the cash tender, its second quick amount and the pay button: returns the quick amount tapped. */
    private static TextView payInCash(SingleFragmentActivity payScreen) throws InterruptedException {
        tapTender(payScreen, "CASH");
        TextView quick = payScreen.findViewById(R.id.guess_txt_second);
        quick.performClick();
        payScreen.findViewById(R.id.confirm_pay).performClick();
        return quick;
    }

    /** What the server answers the app's own calls: a code, or nothing, when it fails. */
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

    /**
     * The phone's cart to its pay screen: WATER550 typed on the add screen, which goes back to the cart, the member's
     * mobile typed on the member screen, the cart settled and the promotion screen's settle tapped.
     */
    static SingleFragmentActivity phonePayScreen(Activity home, String mobile) throws InterruptedException {
        home.findViewById(R.id.main_sale_btn).performClick();
        FragmentActivity sale = StartShop.launch(ShopCartActivity.class, started(ShopCartActivity.class));
        sale.findViewById(R.id.add_product_btn).performClick();
        Activity add = StartShop.launch(SingleFragmentActivity.class, started(SingleFragmentActivity.class));
        add.findViewById(R.id.input_btn).performClick();
        View input = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) input.findViewById(R.id.input_text)).setText("WATER550");
        input.findViewById(R.id.text_confirm).performClick();
        StartShop.settle();
        add.onBackPressed();
        assertTrue(add.isFinishing());

        sale.findViewById(R.id.member_name).performClick();
        Intent memberStart = started(SingleFragmentActivity.class);
        Activity member = StartShop.launch(SingleFragmentActivity.class, memberStart);
        EditText number = member.findViewById(R.id.member_input);
        number.setText(mobile);
        number.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        StartShop.await(member::isFinishing);
        shadowOf(sale).receiveResult(memberStart, shadowOf(member).getResultCode(), shadowOf(member).getResultIntent());
        StartShop.settle();
        sale.findViewById(R.id.settle_btn).performClick();
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).performItemClick(null, 0, 0);
        StartShop.settle();
        sale.findViewById(R.id.settle_btn).performClick();

        Activity select = StartShop.launch(SingleFragmentActivity.class, started(SingleFragmentActivity.class));
        StartShop.settle();
        select.findViewById(R.id.settle_btn).performClick();
        return StartShop.launch(SingleFragmentActivity.class, started(SingleFragmentActivity.class));
    }

    /** The phone's sale: goods typed on the add screen, a member typed on the member screen, settled, paid in cash, the member told. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void phoneSellsToAMemberFromTheCart() throws Exception {
        MyApplication.getInstance().setWarnMemberCreate("no_control");
        payInCash(phonePayScreen(home, "13800000002"));
        StartShop.launch(SingleFragmentActivity.class, started(SingleFragmentActivity.class));
        JsonObject order = server.state.getAsJsonArray("orders").get(0).getAsJsonObject();
        assertEquals("M0000502", order.get("member_code").getAsString());
        assertEquals("paid", order.get("pay_state").getAsString());
        // ten seconds on, the success screen tells the member of the order
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        StartShop.await(() -> server.state.has("order_messages"));
    }
}
