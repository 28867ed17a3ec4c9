package com.chinaums.mpos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.chinaums.mpos.aar.UmsPayManager;
import com.chinaums.mpos.app.NetManager;
import com.chinaums.mpos.model.MerchantInfo;
import com.chinaums.mpos.net.action.GetOrderInfoAction;
import com.chinaums.mpos.net.action.ThirdPartyBookOrderAction;
import com.chinaums.mpos.net.base.BaseRequest;
import com.chinaums.mpos.net.base.BaseResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mposfront.MposFront;

/** The plugin's own network path (NetManager, MessagePacker, TcpTransporter, ResponseDecoder) against the front stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FrontServerTest {
    static final String MID = "898000000000001", TID = "00000001";
    MposFront front;

    /**
     * Starts the front stand-in, points the plugin at it and initialises the plugin as the app does,
     * after dropping what an earlier test's application left in the plugin's statics.
     */
    static MposFront startFront() throws Exception {
        for (Class<?> owner : new Class<?>[]{com.chinaums.mpos.app.MyApplication.class, SwipeDriverManager.class}) {
            for (String name : new String[]{"appContext", "currentDriverInfo"}) {
                try {
                    java.lang.reflect.Field field = owner.getDeclaredField(name);
                    field.setAccessible(true);
                    field.set(null, null);
                } catch (NoSuchFieldException e) {
                    // not this owner's
                }
            }
        }
        MposFront front = MposFront.start();
        System.setProperty("mpos.front.port", String.valueOf(front.port()));
        UmsPayManager.getInstance().init(RuntimeEnvironment.getApplication());
        return front;
    }

    @Before
    public void setUp() throws Exception {
        front = startFront();
    }

    @After
    public void tearDown() throws Exception {
        front.stop();
    }

    /** Sends one request through NetManager and waits for its callback. */
    static Object[] send(BaseRequest request, Class<? extends BaseResponse> type) throws Exception {
        final Object[] result = new Object[2];
        Application app = RuntimeEnvironment.getApplication();
        NetManager.sendRequest(app, request, NetManager.TIMEOUT.FAST, type, false, new ErrorHandlerBase() {
            @Override
            public void onSuccess(Context context, BaseResponse response) {
                result[0] = response;
            }

            @Override
            public void onFail(Context context, String code, String message, BaseResponse response) {
                result[1] = code + " " + message;
            }
        });
        for (int i = 0; i < 500 && result[0] == null && result[1] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result;
    }

    static void merchant(String mid, String tid) {
        MerchantInfo info = new MerchantInfo();
        info.merchantId = mid;
        info.termId = tid;
        AppSession.setMerchantInfo(info);
    }

    @Test
    public void bookedOrderIsQueriedBackEncryptedBothWays() throws Exception {
        merchant(MID, TID);
        ThirdPartyBookOrderAction.Request book = new ThirdPartyBookOrderAction.Request();
        book.amount = "1234";
        book.merOrderId = "M2026121500001";
        ThirdPartyBookOrderAction.Response booked = (ThirdPartyBookOrderAction.Response) send(book, ThirdPartyBookOrderAction.Response.class)[0];
        assertNotNull(booked);
        assertEquals(18, booked.orderId.length());

        GetOrderInfoAction.Request query = new GetOrderInfoAction.Request();
        query.orderId = booked.orderId;
        GetOrderInfoAction.Response order = (GetOrderInfoAction.Response) send(query, GetOrderInfoAction.Response.class)[0];
        assertEquals("1234", order.orderAmt);
        assertEquals("0", order.orderState);
    }

    @Test
    public void serverErrorReachesTheCallbackAsItsMessage() throws Exception {
        merchant("898310048169999", TID);
        ThirdPartyBookOrderAction.Request book = new ThirdPartyBookOrderAction.Request();
        book.amount = "100";
        assertEquals("1001 商户终端未开通", send(book, ThirdPartyBookOrderAction.Response.class)[1]);
    }
}
