package com.selriria.shopforce.hardware.pos;

import android.os.Bundle;

import com.chinaums.mpos.CardPaymentTest;
import com.google.gson.JsonArray;
import com.selriria.shopforce.hardware.pos.umspos.CannotGetSignException;
import com.selriria.shopforce.hardware.pos.umspos.CouponType;
import com.selriria.shopforce.hardware.pos.umspos.PayType;
import com.selriria.shopforce.hardware.pos.umspos.SaleSlipFavorite;
import com.selriria.shopforce.hardware.pos.umspos.UmsPayManagerWrapper;
import com.selriria.shopforce.hardware.pos.umspos.param.PayParams;
import com.selriria.shopforce.hardware.pos.umspos.param.PreAuthCancelFinishParams;
import com.selriria.shopforce.hardware.pos.umspos.param.PreAuthCancelParams;
import com.selriria.shopforce.hardware.pos.umspos.param.PreAuthFinishParams;
import com.selriria.shopforce.hardware.pos.umspos.param.PreAuthParams;
import com.selriria.shopforce.hardware.pos.umspos.param.QueryBalanceParams;
import com.selriria.shopforce.hardware.pos.umspos.response.PayResponse;
import com.selriria.shopforce.hardware.pos.umspos.response.PreAuthCancelResponse;
import com.selriria.shopforce.hardware.pos.umspos.response.PreAuthFinishResponse;
import com.selriria.shopforce.hardware.pos.umspos.response.PreAuthResponse;
import com.selriria.shopforce.hardware.pos.umspos.response.QueryBalanceResponse;
import com.selriria.shopforce.task.HeartBeat;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.Consumer;

import shopserver.ShopServer;
import start.StartShop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The wrapper signs card transactions at the shop server and runs them through the card plugin on the terminal. */
@RunWith(RobolectricTestRunner.class)
public class UmsPayTest {

    private ShopServer server;
    private final CardPaymentTest card = new CardPaymentTest();

    @Before
    public void setUp() throws Exception {
        server = StartShop.startServer();
        StartShop.logIn("demo", "cashier", "sf123456");
        card.setUp();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the home screen's starts are not the plugin's
        }
    }

    @After
    public void tearDown() throws Exception {
        StartShop.settle();
        HeartBeat.stop();
        card.tearDown();
        server.stop();
    }

    /** As BankCardPayFragment builds it: amount in cents, the order id from year, order number and attempt. */
    private static PayParams params(String amount) {
        PayParams params = new PayParams();
        params.setAmount(amount);
        params.setMerOrderId("2026" + "S0012026121500001" + "01");
        params.setMerOrderDesc("S0012026121500001");
        params.setCouponType(CouponType.BANKCARD);
        params.setPayType(PayType.BankCard);
        params.setShowOrderInfo(true);
        params.setShowEVoucherPage(false);
        params.setSaleSlipFavorite(SaleSlipFavorite.PaperType);
        return params;
    }

    /** Calls the wrapper and plays the cardholder (swiping track2, if any) until the listener has the answer. */
    @SuppressWarnings("unchecked")
    private <R extends IPosResponse> R run(String track2, Consumer<PayListener<R>> call) throws Exception {
        Object[] response = new Object[1];
        Bundle[] done = new Bundle[1];
        call.accept(new PayListener<R>() {
            @Override
            public void onFinished(R result) {
                response[0] = result;
                done[0] = new Bundle();
            }

            @Override
            public void onError(Throwable ex) {
                done[0] = new Bundle();
            }
        });
        card.drive(done, track2);
        return (R) response[0];
    }

    private String state(String orderId) {
        return card.front.state.getAsJsonObject("orders").getAsJsonObject(orderId).get("state").getAsString();
    }

    private PreAuthResponse preAuth() throws Exception {
        PreAuthParams params = new PreAuthParams();
        params.setAmount("5000");
        params.setMerOrderId("A" + System.nanoTime());
        return run(CardPaymentTest.TRACK2, listener -> UmsPayManagerWrapper.preAuth(RuntimeEnvironment.getApplication(), params, listener));
    }

    @Test
    public void cardSaleIsSignedAndPaid() throws Exception {
        PayResponse response = run(CardPaymentTest.TRACK2, listener -> UmsPayManagerWrapper.pay(RuntimeEnvironment.getApplication(), params("2500"), listener));
        assertTrue(response.isPaySuccessful());
        assertEquals("2500", response.getAmount());
        assertEquals("1", state(response.getOrderId()));
    }

    @Test
    public void preAuthIsCancelled() throws Exception {
        PreAuthResponse auth = preAuth();
        PreAuthCancelParams cancel = new PreAuthCancelParams();
        cancel.setMerOrderId("C" + System.nanoTime());
        cancel.setOriginOrderId(auth.getOrderId());
        cancel.setOriginAuthNo(auth.getAuthNo());
        cancel.setOperator("001");
        PreAuthCancelResponse response = run(null, listener -> UmsPayManagerWrapper.preAuthCancel(RuntimeEnvironment.getApplication(), cancel, listener));
        assertTrue(response.isRequestSuccessful());
        assertEquals("2", state(auth.getOrderId()));
    }

    @Test
    public void preAuthCompletionIsCancelled() throws Exception {
        PreAuthResponse auth = preAuth();
        PreAuthFinishParams finish = new PreAuthFinishParams();
        finish.setMerOrderId("F" + System.nanoTime());
        finish.setOriginOrderId(auth.getOrderId());
        finish.setOriginAuthNo(auth.getAuthNo());
        finish.setFinAmount("4500");
        PreAuthFinishResponse finished = run(null, listener -> UmsPayManagerWrapper.preAuthFinish(RuntimeEnvironment.getApplication(), finish, listener));
        PreAuthCancelFinishParams cancel = new PreAuthCancelFinishParams();
        cancel.setMerOrderId("C" + System.nanoTime());
        cancel.setOriginOrderId(finished.getOrderId());
        cancel.setOriginAuthNo(auth.getAuthNo());
        run(null, listener -> UmsPayManagerWrapper.preAuthCancelFinish(RuntimeEnvironment.getApplication(), cancel, listener));
        assertEquals("2", state(finished.getOrderId()));
    }

    @Test
    public void balanceQueryShowsTheCardsBalance() throws Exception {
        QueryBalanceResponse response = run(CardPaymentTest.TRACK2, listener -> UmsPayManagerWrapper.queryBalance(RuntimeEnvironment.getApplication(), new QueryBalanceParams(), listener));
        assertEquals("123456", response.getBalance());
    }

    @Test
    public void unknownMerchantGetsNoSign() {
        // the shop no longer holds the login's merchant: the server refuses the sign
        server.state.getAsJsonArray("shops").get(0).getAsJsonObject().getAsJsonObject("settings").add("umsEPosInfo", new JsonArray());
        try {
            UmsPayManagerWrapper.pay(RuntimeEnvironment.getApplication(), params("100"), null);
            fail();
        } catch (Exception e) {
            assertTrue(e instanceof CannotGetSignException);
            assertEquals("no key(3)", e.getMessage());
        }
    }
}
