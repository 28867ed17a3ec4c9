package com.selriria.shopforce.network;

import android.app.Activity;
import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.fragment.LoginActivity;
import com.selriria.shopforce.network.request.LoginBody;
import com.selriria.shopforce.network.response.Login;
import com.selriria.shopforce.network.response.SystemPermissionResponse;
import com.selriria.shopforce.task.HeartBeat;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import shopserver.ShopServer;
import start.StartShop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** GetData through HttpMethods against the shop server stand-in: the token, and ApiSubscriber2's error paths. */
@RunWith(RobolectricTestRunner.class)
public class NetworkJobsTest {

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

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static String popupText() {
        return ((TextView) popup().getContentView().findViewById(R.id.hint_text)).getText().toString();
    }

    /** Answers of one call: the data, or the error response that reached onErrorResponse. */
    private static class Answer<T> extends ApiSubscriber2<T> {
        final List<T> data = new ArrayList<>();
        final List<HttpResponse<T>> errors = new ArrayList<>();

        Answer(Activity activity) {
            super(activity);
        }

        @Override
        public void onSuccessfulResponse(T t) {
            data.add(t);
        }

        @Override
        public void onErrorResponse(HttpResponse<T> r, Throwable throwable) {
            errors.add(r);
        }
    }

    /** The cashier's log-in body, as LoginActivity.login writes it. */
    private static String body(LoginActivity login, String password) {
        LoginBody body = new LoginBody();
        body.setUsername("cashier");
        body.setPassword(password);
        body.setDatabase(MyApplication.getInstance().getDatabase());
        LoginBody.DataBean data = new LoginBody.DataBean();
        data.setDevice_uuid("d1");
        data.setLast_version(login.getString(R.string.local_version_name));
        body.setData(data);
        return new Gson().toJson(body);
    }

    /** The login's Token header is kept and sent on the next call, which gets the user's permissions. */
    @Test
    public void logInTokenCarriesTheNextCall() throws Exception {
        LoginActivity login = StartShop.lookUpTenant("demo");
        Answer<Login> logged = new Answer<>(login);
        GetData.login(login, logged, body(login, "sf123456"));
        StartShop.await(() -> !logged.data.isEmpty());
        assertEquals("中心店", logged.data.get(0).getShop_name());
        assertEquals(1, server.sessions.size());
        assertTrue(server.sessions.containsKey(HttpMethods.token));

        Answer<SystemPermissionResponse> permissions = new Answer<>(login);
        GetData.getSystemPermission(login, 1, permissions);
        StartShop.await(() -> !permissions.data.isEmpty());
        JsonArray granted = server.state.getAsJsonArray("users").get(0).getAsJsonObject()
                .getAsJsonObject("permissions").getAsJsonArray("mobile");
        assertEquals(granted.size(), permissions.data.get(0).getPermissions().size());
        assertEquals(granted.get(0).getAsString(), permissions.data.get(0).getPermissions().get(0));
    }

    /** A wrong password comes back as 100003: the screen's error callback runs and the server's message shows. */
    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        LoginActivity login = StartShop.lookUpTenant("demo");
        Answer<Login> refused = new Answer<>(login);
        GetData.login(login, refused, body(login, "wrong"));
        StartShop.await(() -> !refused.errors.isEmpty());
        assertEquals(100003, refused.errors.get(0).getCode());
        assertTrue(popup().isShowing());
        assertEquals("用户名或密码错误", popupText());
        assertTrue(server.sessions.isEmpty());
        assertFalse(MyApplication.getInstance().isSignedIn());
    }

    /**
     * A server fault (HTTP 500 with a JSON body) and a server that is gone both reach the screen's
     * error callback and show their message.
     */
    @Test
    public void serverFaultAndLostServerReachTheScreen() throws Exception {
        Activity home = StartShop.logIn("demo", "cashier", "sf123456");
        StartShop.settle();
        server.state.getAsJsonArray("users").get(0).getAsJsonObject().addProperty("id", 0);
        Answer<SystemPermissionResponse> fault = new Answer<>(home);
        GetData.getSystemPermission(home, 1, fault);
        StartShop.await(() -> !fault.errors.isEmpty());
        assertEquals(500001, fault.errors.get(0).getCode());
        assertTrue(popupText().startsWith("服务器异常：java.lang.NullPointerException"));

        server.stop();
        Answer<SystemPermissionResponse> lost = new Answer<>(home);
        GetData.getSystemPermission(home, 1, lost);
        StartShop.await(() -> !lost.errors.isEmpty());
        assertEquals(ApiStatusCode.UNKNOW_ERROR_CODE, lost.errors.get(0).getCode());
        assertEquals(home.getString(R.string.http_error_no_network_error), popupText());
    }

    /**
     * An expired token (100005) never reaches the screen's error callback: a re-login popup shows the
     * server's message and its button logs out.
     */
    @Test
    public void expiredTokenLogsOutAfterThePopup() throws Exception {
        Activity home = StartShop.logIn("demo", "cashier", "sf123456");
        StartShop.settle();
        for (JsonObject session : server.sessions.values()) {
            session.addProperty("issued_at", 0);
        }
        Answer<SystemPermissionResponse> expired = new Answer<>(home);
        GetData.getSystemPermission(home, 1, expired);
        StartShop.await(() -> popup() != null && popup().isShowing() && "登录已过期，请重新登录".equals(popupText()));
        assertTrue(expired.errors.isEmpty() && expired.data.isEmpty());
        assertEquals("重新登录", ((TextView) popup().getContentView().findViewById(R.id.text_confirm)).getText().toString());
        popup().getContentView().findViewById(R.id.text_confirm).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(MyApplication.getInstance().isSignedIn());
    }
}
