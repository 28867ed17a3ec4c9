package com.chinaums.mpos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;

import com.chinaums.mpos.aar.IUmsPayListener;
import com.chinaums.mpos.aar.UmsPayManager;
import com.chinaums.mpos.service.MposService;
import com.chinaums.mpos.activity.fragment.ElectricSignatureFragment;
import com.chinaums.mpos.activity.fragment.ElectricSignatureMsgFragment;
import com.chinaums.mpos.activity.fragment.ElectricVoucherFragment;
import com.chinaums.mpos.activity.fragment.OrderConfirmFragment;
import com.chinaums.xgdswipe.SwipeTerminal;
import com.chinaums.xgdswipe.showcard.ShowCardDialog;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import mposfront.MposFront;
import shopserver.PaymentHandlers;

/** Card transactions started through UmsPayManager, as the app's wrapper starts them, on a U-POS terminal. */
@RunWith(RobolectricTestRunner.class)
public class CardPaymentTest {
    public static final String TRACK2 = "6222021234567890123=25121010000000000";
    public MposFront front;
    com.dorsaza.upos.uapi.engine.a terminal;
    Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        terminal = SwipeTerminal.install(app, "0000520000000001");
        terminal.pin = "123456";
        front = FrontServerTest.startFront();
        shadowOf(Looper.getMainLooper()).idle(); // the terminal's service connects
    }

    @After
    public void tearDown() throws Exception {
        front.stop();
    }

    static Bundle request(String functionType) {
        Bundle b = new Bundle();
        b.putString("functionType", functionType);
        b.putString("billsMID", FrontServerTest.MID);
        b.putString("billsTID", FrontServerTest.TID);
        b.putString("sign", "signed-by-the-shop");
        b.putString("operator", "001");
        b.putString("payType", "BANKCARD");
        b.putBoolean("isShowEVoucherPage", false);
        return b;
    }

    /** The shop server's sign of a request, over what the plugin hands its front server: all but the function. */
    static String sign(Bundle args) throws Exception {
        JsonObject params = new JsonObject();
        for (String key : args.keySet()) {
            Object value = args.get(key);
            if (value instanceof Boolean) {
                params.addProperty(key, (Boolean) value);
            } else if (!key.equals("functionType") && !key.equals("functioncode")) {
                params.addProperty(key, String.valueOf(value));
            }
        }
        return PaymentHandlers.umsSign(params);
    }

    /** Runs a request, signed by the shop server where it carries a sign, as the app's wrapper signs it. */
    Bundle run(Bundle args, String track2) throws Exception {
        if (args.containsKey("sign")) {
            args.putString("sign", sign(args));
        }
        return umspay(args, track2);
    }

    /** Runs umspay, drives the plugin's screens with the terminal's card until a result comes back. */
    Bundle umspay(Bundle args, String track2) throws Exception {
        final Bundle[] result = new Bundle[1];
        UmsPayManager.getInstance().umspay(app, args, new IUmsPayListener() {
            @Override
            public void onReturnResult(Bundle bundle) {
                result[0] = bundle;
            }
        });
        return drive(result, track2);
    }

    /** Plays the cardholder on the plugin's screens until the result holder is filled. */
    public Bundle drive(Bundle[] result, String track2) throws Exception {
        Intent started = shadowOf(app).getNextStartedActivity();
        if (started != null) {
            if (track2 != null) {
                terminal.swipe(track2);
            }
            Activity activity = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName())
                    .asSubclass(Activity.class), started).setup().get();
            for (int i = 0; i < 1500 && result[0] == null; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Dialog dialog = ShadowDialog.getLatestDialog();
                if (dialog instanceof ShowCardDialog && dialog.isShowing()) {
                    // the cardholder confirms the card number and amount on the terminal
                    dialog.findViewById(app.getResources().getIdentifier("umsswipe_btn_confirm", "id", app.getPackageName())).performClick();
                }
                Object page = activity.getFragmentManager().findFragmentById(R.id.main_fragment);
                if (page instanceof OrderConfirmFragment && activity.findViewById(R.id.confirm).isShown()) {
                    // the cashier confirms the order shown before the card is read
                    activity.findViewById(R.id.confirm).performClick();
                } else if (page instanceof ElectricVoucherFragment && activity.findViewById(R.id.btn_singnature).isShown()) {
                    // the cardholder has read the e-voucher and goes on to sign
                    activity.findViewById(R.id.btn_singnature).performClick();
                } else if (page instanceof ElectricSignatureFragment) {
                    sign(activity);
                } else if (page instanceof ElectricSignatureMsgFragment && !activity.findViewById(R.id.btn_sign_unsend).isSelected()) {
                    // no e-voucher by SMS: the signature is only uploaded
                    activity.findViewById(R.id.btn_sign_unsend).performClick();
                }
            }
        }
        return result[0];
    }

    /** The cardholder draws a stroke on the signature pad and confirms it. */
    static void sign(Activity activity) {
        ViewGroup pad = activity.findViewById(R.id.dzqm_view);
        View paint = pad.getChildAt(pad.getChildCount() - 1);
        if (paint.getWidth() == 0) {
            return;
        }
        long t = SystemClock.uptimeMillis();
        paint.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        paint.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 80, 40, 0));
        paint.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 80, 40, 0));
        activity.findViewById(R.id.dzqm_signature_ok).performClick();
    }

    Bundle sale(String amount) throws Exception {
        Bundle args = request("ums.trade.pay.wo8y2lsu");
        args.putString("amount", amount);
        args.putString("merOrderId", "M" + System.nanoTime());
        return run(args, TRACK2);
    }

    @Test
    public void saleComesBackWithTheFrontServersAnswer() throws Exception {
        Bundle result = sale("2500");
        assertNotNull(result);
        assertEquals("success", result.getString("payStatus"));
        JsonObject order = front.state.getAsJsonObject("orders").getAsJsonObject(result.getString("orderId"));
        assertEquals("1", order.get("state").getAsString());
        assertEquals("2500", result.getString("Amount"));
        assertEquals(order.get("voucherNo").getAsString(), result.getString("voucherNo"));
    }

    @Test
    public void saleIsVoidedThenNotAgain() throws Exception {
        String orderId = sale("1800").getString("orderId");
        Bundle cancel = request("ums.trade.pay.cancel.3swpkouq");
        cancel.putString("orderId", orderId);
        Bundle result = run(cancel, TRACK2);
        assertEquals("success", result.getString("cancelStatus"));
        assertEquals("2", front.state.getAsJsonObject("orders").getAsJsonObject(orderId).get("state").getAsString());

        cancel.remove("TransactionInfo");
        Bundle again = run(cancel, TRACK2);
        assertEquals("fail", again.getString("cancelStatus"));
        assertEquals(app.getString(R.string.umsmpospi_notcancelorder), again.getString("resultInfo"));
    }

    @Test
    public void refundLowersWhatCanBeRefunded() throws Exception {
        String orderId = sale("3000").getString("orderId");
        Bundle refund = request("ums.trade.refund.9sgcd6zo");
        refund.putString("originOrderId", orderId);
        refund.putString("merOrderId", "R" + System.nanoTime());
        refund.putString("amount", "2000");
        assertEquals("success", run(refund, TRACK2).getString("refundStatus"));
        assertEquals(2000, front.state.getAsJsonObject("orders").getAsJsonObject(orderId).get("refunded").getAsLong());

        refund.putString("merOrderId", "R" + System.nanoTime());
        Bundle tooMuch = run(refund, TRACK2);
        assertEquals("fail", tooMuch.getString("refundStatus"));
        assertEquals("退货金额超过可退金额", tooMuch.getString("resultInfo"));
    }

    @Test
    public void declinedSaleComesBackAsFailed() throws Exception {
        Bundle result = sale("9000000");
        assertEquals("fail", result.getString("payStatus"));
        assertEquals("超出金额限制", result.getString("resultInfo"));
    }

    @Test
    public void wrongPinAndUnknownCardAreDeclined() throws Exception {
        terminal.pin = "654321";
        Bundle result = sale("1500");
        assertEquals("fail", result.getString("payStatus"));
        assertEquals("密码错误", result.getString("resultInfo"));

        terminal.pin = "123456";
        Bundle args = request("ums.trade.pay.wo8y2lsu");
        args.putString("amount", "1500");
        args.putString("merOrderId", "M" + System.nanoTime());
        assertEquals("无效卡号", run(args, "6200000000000000=28121010000").getString("resultInfo"));
    }

    @Test
    public void saleSignedForAnotherAmountIsRefused() throws Exception {
        Bundle args = request("ums.trade.pay.wo8y2lsu");
        args.putString("amount", "100");
        args.putString("merOrderId", "M" + System.nanoTime());
        args.putString("sign", sign(args));
        args.putString("amount", "2500000");
        Bundle result = umspay(args, TRACK2);
        assertEquals("fail", result.getString("payStatus"));
        assertEquals("验签失败", result.getString("resultInfo"));
        assertEquals(0, front.state.getAsJsonObject("orders").size());
    }

    @Test
    public void cancelledPinEntryEndsTheSale() throws Exception {
        terminal.pin = null;
        Bundle result = sale("1500");
        assertEquals("fail", result.getString("payStatus"));
        assertEquals(app.getString(R.string.umsmpospi_revokeSwipeCard), result.getString("resultInfo"));
    }

    /** Calls the bound MposService's method of the given transaction code with the request, as a client app does; the listener's answer lands in the returned holder. */
    private static Bundle[] callBound(int code, Bundle args) throws Exception {
        IBinder service = Robolectric.buildService(MposService.class).create().get().onBind(new Intent());
        final Bundle[] result = new Bundle[1];
        UmsMposResultListener.Stub listener = new UmsMposResultListener.Stub() {
            @Override
            public void onResult(Bundle bundle) {
                result[0] = bundle;
            }

            @Override
            public IBinder asBinder() {
                return this;
            }
        };
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken("com.chinaums.mpos.service.IUmsMposService");
        data.writeInt(1);
        args.writeToParcel(data, 0);
        data.writeStrongBinder(listener);
        data.setDataPosition(0);
        service.transact(code, data, Parcel.obtain(), 0);
        return result;
    }

    @Test
    public void boundServicePayRunsTheSamePath() throws Exception {
        java.lang.reflect.Field aarListener = UmsPayManager.class.getDeclaredField("mIUmsPayListener");
        aarListener.setAccessible(true);
        aarListener.set(UmsPayManager.getInstance(), null);
        Bundle args = request("ums.trade.pay.wo8y2lsu");
        args.putString("amount", "1200");
        args.putString("merOrderId", "S" + System.nanoTime());
        args.putString("sign", sign(args));
        Bundle[] result = callBound(11, args); // pay, the eleventh method of the interface
        assertEquals("success", drive(result, TRACK2).getString("payStatus"));
        assertEquals("1200", front.state.getAsJsonObject("orders").getAsJsonObject(result[0].getString("orderId")).get("amount").getAsString());
    }

    @Test
    public void preAuthorisationIsCompletedAndAnotherCancelled() throws Exception {
        Bundle preAuth = request("ums.trade.preauth.z1r1inf1");
        preAuth.putString("amount", "5000");
        Bundle authorised = run(preAuth, TRACK2);
        assertEquals("success", authorised.getString("resultStatus"));
        String authOrder = authorised.getString("orderId");

        Bundle complete = request("ums.trade.preauth.complete.ogkg8cf2");
        complete.putString("merOrderId", "C" + System.nanoTime());
        complete.putString("originOrderId", authOrder);
        complete.putString("originAuthNo", authorised.getString("authNo"));
        complete.putString("finAmount", "4500");
        run(complete, null);
        assertEquals("3", front.state.getAsJsonObject("orders").getAsJsonObject(authOrder).get("state").getAsString());

        String second = run(preAuth, TRACK2).getString("orderId");
        Bundle cancel = request("ums.trade.preauth.cancel.q4nro9ty");
        cancel.putString("originOrderId", second);
        cancel.putString("originAuthNo", "000001");
        run(cancel, null);
        assertEquals("2", front.state.getAsJsonObject("orders").getAsJsonObject(second).get("state").getAsString());
    }

    @Test
    public void balanceIsReadFromTheCard() throws Exception {
        Bundle result = run(request("ums.trade.query.balance.ow3rvadd3"), TRACK2);
        assertEquals("123456", result.getString("balance"));
        terminal.pin = "888888";
        assertEquals("50000", run(request("ums.trade.query.balance.ow3rvadd3"), "6225881234567890=28121010000").getString("balance"));
    }

    @Test
    public void cardNumberIsReadMasked() throws Exception {
        Bundle result = run(request("ums.trade.card.num.get.o5ha1e8n"), TRACK2);
        assertEquals("success", result.getString("resultStatus"));
        assertEquals("622202*********0123", result.getString("cardNum"));
    }

    @Test
    public void paidOrderIsQueriedAndItsVoucherReprinted() throws Exception {
        String orderId = sale("4200").getString("orderId");
        Bundle query = request("ums.trade.query.order.x4o1jmkb");
        query.putString("orderId", orderId);
        Bundle order = run(query, null);
        assertEquals("4200", order.getString("Amount"));

        Bundle reprint = request("ums.trade.resupply.voucher.57pxfv4r");
        reprint.putString("orderId", orderId);
        // the reprinted e-voucher is signed (the sale was signature-less) and the signature uploaded
        assertEquals("success", run(reprint, null).getString("signatureStatus"));
        assertTrue(front.state.getAsJsonObject("orders").getAsJsonObject(orderId).has("signData"));
    }

    @Test
    public void paidOrderIsQueriedWithItsStateAndMerchantOnScreenAndInTheBackground() throws Exception {
        String orderId = sale("4200").getString("orderId");
        Bundle query = request("ums.trade.query.order.x4o1jmkb");
        query.putString("orderId", orderId);
        Bundle onScreen = run(query, null);
        query.putString("isRequestOnBackground", "1");
        query.putString("sign", sign(query));
        Bundle[] background = callBound(5, query); // queryOrderInfo
        for (int i = 0; i < 500 && background[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        for (Bundle order : new Bundle[] {onScreen, background[0]}) {
            assertEquals(orderId, order.getString("orderId"));
            assertEquals("1", order.getString("payState"));
            assertEquals("ShopForce 测试门店", order.getString("billsMercName"));
        }
    }

    @Test
    public void requestFailingTheRulesIsAnsweredWithoutOpeningThePlugin() throws Exception {
        Bundle args = request("ums.trade.pay.wo8y2lsu");
        args.putString("amount", "100");
        args.putString("merOrderId", "M" + System.nanoTime());
        args.putString("billsTID", "123");
        Bundle result = run(args, null);
        assertEquals("fail", result.getString("payStatus"));
        assertEquals("[billsTID]:不等于8个字符", result.getString("resultInfo"));
        args.putString("billsTID", FrontServerTest.TID);
        args.remove("sign");
        assertEquals("[sign]:为空", run(args, null).getString("resultInfo"));
    }
}
