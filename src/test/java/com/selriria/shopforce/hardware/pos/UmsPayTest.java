package com.selriria.shopforce.hardware.pos;

import android.os.Bundle;

import com.chinaums.mpos.CardPaymentTest;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selriria.shopforce.hardware.pos.umspos.CannotGetSignException;
import com.selriria.shopforce.hardware.pos.umspos.CouponType;
import com.selriria.shopforce.hardware.pos.umspos.PayType;
import com.selriria.shopforce.hardware.pos.umspos.SaleSlipFavorite;
import com.selriria.shopforce.hardware.pos.umspos.UmsPayManagerWrapper;
import com.selriria.shopforce.hardware.pos.umspos.param.PayParams;
import com.selriria.shopforce.hardware.pos.umspos.response.PayResponse;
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
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** J10: the wrapper signs a card sale at the shop server and runs it through the card plugin on the terminal. */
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

    @Test
    public void cardSaleIsSignedAndPaid() throws Exception {
        PayResponse[] response = new PayResponse[1];
        Bundle[] done = new Bundle[1];
        UmsPayManagerWrapper.pay(RuntimeEnvironment.getApplication(), params("2500"), new PayListener<PayResponse>() {
            @Override
            public void onFinished(PayResponse result) {
                response[0] = result;
                done[0] = new Bundle();
            }

            @Override
            public void onError(Throwable ex) {
                done[0] = new Bundle();
            }
        });
        card.drive(done, CardPaymentTest.TRACK2);
        assertTrue(response[0].isPaySuccessful());
        assertEquals("2500", response[0].getAmount());
        JsonObject order = card.front.state.getAsJsonObject("orders").getAsJsonObject(response[0].getOrderId());
        assertEquals("1", order.get("state").getAsString());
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
