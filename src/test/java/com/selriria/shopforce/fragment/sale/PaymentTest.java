package com.selriria.shopforce.fragment.sale;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selriria.shopforce.R;
import com.selriria.shopforce.customView.TitleLabel;
import com.selriria.shopforce.customView.keyboard.DigitsKeyboard;
import com.selriria.shopforce.fragment.MainActivity;
import com.selriria.shopforce.fragment.SingleFragmentActivity;
import com.selriria.shopforce.task.HeartBeat;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

import shopserver.ShopServer;
import start.StartShop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The pay screen's tenders, from the cart to the order booked on the server: on the tablet, and on the phone where a test says so. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = StartShop.TABLET)
public class PaymentTest {

    private ShopServer server;
    private Activity home;

    @Before
    public void setUp() throws Exception {
        server = StartShop.startServer();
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

    /** Types into the cart's search box and taps search: a product's code, or a member's mobile. */
    private void search(String text) throws InterruptedException {
        ((EditText) home.findViewById(R.id.search_product)).setText(text);
        home.findViewById(R.id.keypad_search_btn).performClick();
        StartShop.settle();
    }

    /** The pay screen of one WATER550 (2.00), sold to the member of the mobile. */
    private SingleFragmentActivity payScreen(String mobile) throws Exception {
        StartShop.openModule((MainActivity) home, "开单");
        StartShop.settle();
        search("WATER550");
        search(mobile);
        // no salesman yet: settling drops down the salesmen, and the first is picked
        home.findViewById(R.id.settle_btn).performClick();
        StartShop.settle();
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).performItemClick(null, 0, 0);
        home.findViewById(R.id.settle_btn).performClick();
        SettleActivity settle = StartShop.launch(SettleActivity.class, SaleTest.started(SettleActivity.class));
        settle.findViewById(R.id.settle_btn).performClick();
        return StartShop.launch(SingleFragmentActivity.class, SaleTest.started(SingleFragmentActivity.class));
    }

    /** Taps the keys of an on-screen keypad (three columns), one after the other. */
    private static void press(DigitsKeyboard keypad, String keys, String layout) throws InterruptedException {
        for (char key : keys.toCharArray()) {
            int i = layout.indexOf(key);
            float x = (i % 3 + 0.5f) * (keypad.getKeyWidth() + keypad.getDividerWidth());
            float y = (i / 3 + 0.5f) * (keypad.getKeyHeight() + keypad.getDividerWidth());
            long t = SystemClock.uptimeMillis();
            keypad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            keypad.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        }
        StartShop.settle();
    }

    private JsonObject order() {
        return server.state.getAsJsonArray("orders").get(0).getAsJsonObject();
    }

    /** On the tablet: 100 of the member's points typed on the keypad pay 1.00 of the order. */
    @Test
    public void pointsTypedOnTheKeypadPayAsCash() throws Exception {
        SingleFragmentActivity pay = payScreen("13800000001");
        SaleTest.tapTender(pay, "POINT");
        press(pay.findViewById(R.id.point_pay_keyboard), "100", "789456123C0");
        StartShop.screenshot(pay, "pay-points-as-cash");
        pay.findViewById(R.id.confirm_pay).performClick();
        StartShop.settle();
        JsonObject payment = order().getAsJsonArray("server_payments").get(0).getAsJsonObject();
        assertEquals("POINT", payment.get("payment_type_code").getAsString());
        assertEquals(100, payment.get("point").getAsDouble(), 0);
        assertEquals(1.00, payment.get("amount").getAsDouble(), 0.001);
    }

    /** A scanner gun's code typed into the wallet panel's input, ended by its Enter. */
    private static void scan(SingleFragmentActivity pay, String code) throws InterruptedException {
        EditText input = pay.findViewById(R.id.gone_edit);
        input.setText(code);
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        StartShop.settle();
    }

    private static String popupText() {
        return ((TextView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.hint_text)).getText().toString();
    }

    /** An unknown company card is refused on screen; a known one pays the order. */
    @Test
    public void unknownCardIsRefusedAndAKnownOnePays() throws Exception {
        SingleFragmentActivity pay = payScreen("13800000001");
        SaleTest.tapTender(pay, "COMPANY_CODE");
        EditText cardNo = pay.findViewById(R.id.company_card_pay_payment_input);
        cardNo.setText("CO9999");
        pay.findViewById(R.id.cancel_pay).performClick();
        StartShop.settle();
        assertEquals("未知错误", popupText());
        assertFalse(pay.findViewById(R.id.confirm_pay).isEnabled());
        cardNo.setText("CO0001");
        pay.findViewById(R.id.cancel_pay).performClick();
        StartShop.settle();
        pay.findViewById(R.id.confirm_pay).performClick();
        SaleTest.started(SingleFragmentActivity.class);
        JsonObject payment = order().getAsJsonArray("server_payments").get(0).getAsJsonObject();
        assertEquals("CO0001", payment.get("store_code").getAsString());
        assertEquals(2.00, payment.get("amount").getAsDouble(), 0.001);
        assertEquals("paid", order().get("pay_state").getAsString());
    }

    /** A wrong Alipay code shows the failure and leaves the order payable by the right one. */
    @Test
    public void wrongAlipayCodeFailsAndTheRightOnePays() throws Exception {
        SingleFragmentActivity pay = payScreen("13800000001");
        SaleTest.tapTender(pay, "ALIPAY");
        scan(pay, "284567890123456780");
        StartShop.await(() -> pay.findViewById(R.id.pay_result_refresh).getVisibility() == View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));   // the failure mark's animation ends
        StartShop.screenshot(pay, "pay-alipay-failed");
        assertEquals(View.VISIBLE, pay.findViewById(R.id.pay_tip_txt).getVisibility());
        assertEquals("no", order().get("pay_state").getAsString());
        scan(pay, "284567890123456789");
        SaleTest.started(SingleFragmentActivity.class);
        assertEquals("paid", order().get("pay_state").getAsString());
    }

    /** Smart identify takes a Shouqianba code, which pays the order on screen. */
    @Test
    public void shouqianbaCodePaysThroughSmartIdentify() throws Exception {
        SingleFragmentActivity pay = payScreen("13800000001");
        SaleTest.tapTender(pay, null);
        scan(pay, "600000000000000001");
        Intent success = SaleTest.started(SingleFragmentActivity.class);
        assertEquals(SuccessFragment.class.getName(), success.getStringExtra("com.selriria.carbon.fragment.inventory.FRAGMENT_NAME"));
        JsonObject payment = order().getAsJsonArray("server_payments").get(0).getAsJsonObject();
        assertEquals("SHOUQIANBA", payment.get("payment_type_code").getAsString());
        assertEquals("paid", order().get("pay_state").getAsString());
    }

    /**
     * An order of the points member's rule costs 1.00 and 100 points; point pay sends the
     * member a code, takes the code typed and books the points; cash pays the rest.
     */
    @Test
    public void pointPaySendsTheMemberACodeAndBooksThePoints() throws Exception {
        SingleFragmentActivity pay = payScreen("13800000003");
        SaleTest.tapTender(pay, "POINT_PAY");
        pay.findViewById(R.id.verify_code_get_txt).performClick();
        StartShop.settle();
        JsonObject message = server.state.getAsJsonArray("verify_messages").get(0).getAsJsonObject();
        assertEquals("13800000003", message.get("mobile").getAsString());
        ((EditText) pay.findViewById(R.id.et_verify_code)).setText(message.get("code").getAsString());
        pay.findViewById(R.id.confirm_pay).performClick();
        StartShop.settle();
        JsonObject payment = order().getAsJsonArray("server_payments").get(0).getAsJsonObject();
        assertEquals("POINT_PAY", payment.get("payment_type_code").getAsString());
        assertEquals(100, payment.get("point").getAsDouble(), 0);
        SaleTest.tapTender(pay, "CASH");
        pay.findViewById(R.id.confirm_pay).performClick();
        SaleTest.started(SingleFragmentActivity.class);
        assertEquals("paid", order().get("pay_state").getAsString());
    }

    /**
     * On the phone: points typed beyond the member's 120 are cut to the balance and pay 1.20; a WeChat
     * code pays the rest, and the success mark's animation hands on to the success screen.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void phoneCutsTypedPointsToTheBalanceAndAWalletPaysTheRest() throws Exception {
        SingleFragmentActivity pay = SaleTest.phonePayScreen(home, "13800000001");
        SaleTest.tapTender(pay, "POINT");
        EditText points = pay.findViewById(R.id.point_pay_point_input);
        points.setText("150");
        assertEquals("120", points.getText().toString());
        StartShop.screenshot(pay, "pay-phone-points");
        pay.findViewById(R.id.confirm_pay).performClick();
        StartShop.settle();
        SaleTest.tapTender(pay, "WECHATPAY");
        scan(pay, "134567890123456789");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        SaleTest.started(SingleFragmentActivity.class);
        JsonArray payments = order().getAsJsonArray("server_payments");
        assertEquals(1.20, payments.get(0).getAsJsonObject().get("amount").getAsDouble(), 0.001);
        assertEquals("WECHATPAY", payments.get(1).getAsJsonObject().get("payment_type_code").getAsString());
        assertEquals("paid", order().get("pay_state").getAsString());
    }

    /** points typed beyond the 0.29 left are cut to the 29 points that pay it all. */
    @Test
    public void pointsCutToWhatIsLeftPayAllOfIt() throws Exception {
        SingleFragmentActivity pay = payScreen("13800000001");
        SaleTest.payPartInCash(pay, "1.71");
        SaleTest.tapTender(pay, "POINT");
        press(pay.findViewById(R.id.point_pay_keyboard), "100", "789456123C0");
        pay.findViewById(R.id.confirm_pay).performClick();
        SaleTest.started(SingleFragmentActivity.class);
        assertEquals("paid", order().get("pay_state").getAsString());
    }

    /** a tender that paid part of the order, opened again and left, leaves what is unpaid as it was. */
    @Test
    public void tenderOpenedAgainAndLeftKeepsWhatIsUnpaid() throws Exception {
        SingleFragmentActivity pay = payScreen("13800000001");
        SaleTest.tapTender(pay, "CASH_TICKET");
        press(pay.findViewById(R.id.digit_keyboard), "1", "123");
        pay.findViewById(R.id.confirm_pay).performClick();
        StartShop.settle();
        SaleTest.tapTender(pay, "CASH_TICKET");
        pay.findViewById(R.id.switch_paytype_layout).performClick();
        assertEquals("未付: ￥1.00", ((TitleLabel) pay.findViewById(R.id.pay_money_txt)).getContent().toString());
    }

    /** a card worth more than was left, taken off again, puts back only what it paid. */
    @Test
    public void cardTakenOffPutsBackOnlyWhatItPaid() throws Exception {
        SingleFragmentActivity pay = payScreen("13800000001");
        SaleTest.payPartInCash(pay, "1");
        SaleTest.tapTender(pay, "COMPANY_CODE");
        ((EditText) pay.findViewById(R.id.company_card_pay_payment_input)).setText("CO0001");
        pay.findViewById(R.id.cancel_pay).performClick();
        StartShop.settle();
        ((ViewGroup) ((ViewGroup) pay.findViewById(R.id.company_card_pay_card_list)).getChildAt(0)).getChildAt(1).performClick();
        assertEquals("未付: ￥1.00", ((TitleLabel) pay.findViewById(R.id.pay_money_txt)).getContent().toString());
    }
}
