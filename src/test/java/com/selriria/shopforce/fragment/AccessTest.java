package com.selriria.shopforce.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.JsonObject;
import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.fragment.goodsreturn.ReturnMainFragment;
import com.selriria.shopforce.fragment.sale.ShopCartMainFragment;
import com.selriria.shopforce.fragment.settings.SettingsFragment;
import com.selriria.shopforce.fragment.settings.SettingsModule;
import com.selriria.shopforce.manager.ModuleManager;
import com.selriria.shopforce.task.HeartBeat;
import com.selriria.shopforce.util.ConstantUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import shopserver.ShopServer;
import start.StartShop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Access and home: the check-in, the log-in behind it, the version gate, the log-out and the heartbeat. */
@RunWith(RobolectricTestRunner.class)
public class AccessTest {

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

    /** The log-in button asks the check-in first; it refuses the new device, which is then waiting. */
    @Test
    public void logInIsRefusedAtCheckIn() throws Exception {
        LoginActivity login = StartShop.lookUpTenant("demo");
        ((EditText) login.findViewById(R.id.edit_username)).setText("cashier");
        ((EditText) login.findViewById(R.id.edit_password)).setText("sf123456");
        login.findViewById(R.id.text_login).performClick();
        StartShop.await(() -> server.state.getAsJsonArray("devices").size() == 1);
        JsonObject device = server.state.getAsJsonArray("devices").get(0).getAsJsonObject();
        assertEquals(ConstantUtil.deviceUUID(), device.get("device_uuid").getAsString());
        assertEquals("waiting", device.get("state").getAsString());
        StartShop.await(() -> popup() != null && popup().isShowing());
        assertEquals(login.getString(R.string.login_device_active_request_sent), ((TextView) popup().getContentView()
                .findViewById(R.id.text_title)).getText().toString());
        assertFalse(MyApplication.getInstance().isSignedIn());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Behind the check-in: the cashier reaches the home screen with the modules that the permissions allow. */
    @Test
    public void logInReachesTheHomeScreenWithPermittedModules() throws Exception {
        Activity home = StartShop.logIn("demo", "cashier", "sf123456");
        assertTrue(home instanceof PhoneMainActivity);
        assertTrue(MyApplication.getInstance().isSignedIn());
        assertEquals("中心店", MyApplication.getInstance().getShopName());
        assertEquals("sf_demo_user_7", JPushInterface.alias);
        assertNotNull(ModuleManager.getInstance().getModule(SettingsModule.class));
        assertTrue(ModuleManager.getInstance().getModule(SettingsModule.class).isModuleEnable());
        int tiles = ((RecyclerView) home.findViewById(R.id.main_module_list)).getAdapter().getItemCount();

        // the clerk of the other shop may only sell and query orders: no optional module shows
        Activity clerkHome = StartShop.logIn("demo", "clerk", "sf654321");
        assertEquals("赵敏", MyApplication.getInstance().getUserName());
        assertFalse(ModuleManager.getInstance().getModule(SettingsModule.class).isModuleEnable());
        assertEquals(0, ((RecyclerView) clerkHome.findViewById(R.id.main_module_list)).getAdapter().getItemCount());
        assertTrue(tiles > 0);
    }

    /** The tenant's version must be the app's own; another one sends the user to the download page. */
    @Test
    public void versionGateStopsAnotherVersion() throws Exception {
        server.state.getAsJsonArray("tenants").get(0).getAsJsonObject().addProperty("version", "6.5.8.0");
        LoginActivity login = StartShop.lookUpTenant("demo");
        StartShop.await(() -> popup() != null && popup().isShowing());
        assertEquals(login.getString(R.string.forward2_download_address_msg, "demo"), popupText());
        assertEquals(0, server.state.getAsJsonArray("devices").size());
    }

    /** A module tile opens its screen; log-out, after the confirm, ends the session and brings back the log-in screen. */
    @Test
    public void moduleOpensAndLogOutReturnsToTheLogInScreen() throws Exception {
        Activity home = StartShop.logIn("demo", "cashier", "sf123456");
        ModuleManager.getInstance().getModule(SettingsModule.class).startModule(home);
        Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SingleFragmentActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals(SettingsFragment.class.getName(), settings.getStringExtra("com.selriria.carbon.fragment.inventory.FRAGMENT_NAME"));

        assertTrue(ModuleManager.getInstance().startModuleByType(home, ModuleManager.LogoutModule.class));
        StartShop.await(() -> popup() != null && popup().isShowing());
        popup().getContentView().findViewById(R.id.text_confirm).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertFalse(MyApplication.getInstance().isSignedIn());
        assertTrue(ModuleManager.getInstance().getRequiredModuleItems().isEmpty());
    }

    /** The log-in starts the heartbeat: the server sees the device beat; without the server it goes offline. */
    @Test
    public void heartbeatTellsOnlineFromOffline() throws Exception {
        StartShop.logIn("demo", "cashier", "sf123456");
        StartShop.await(() -> {
            for (JsonObject session : server.sessions.values()) {
                if (session.has("last_heartbeat")) {
                    return true;
                }
            }
            return false;
        });
        assertTrue(HeartBeat.isConnected);
        StartShop.settle();
        server.stop();
        HeartBeat.beat();
        StartShop.await(() -> !HeartBeat.isConnected);
    }

    /** A plain push notification (its extras "{}": no type) that the user opens while logged in is ignored. */
    @Test
    public void plainPushNotificationOpens() throws Exception {
        StartShop.logIn("demo", "cashier", "sf123456");
        Intent opened = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED");
        opened.addCategory("com.selriria.shopforce.phone");
        opened.putExtra("cn.jpush.android.EXTRA", "{}");
        RuntimeEnvironment.getApplication().sendBroadcast(opened);
        StartShop.settle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Tablet: the side menu moves cash into the drawer, then closes the till session (shift close). */
    @Test
    @Config(qualifiers = StartShop.TABLET)
    public void tabletMenuMovesCashAndClosesTheTill() throws Exception {
        MainActivity home = (MainActivity) StartShop.logIn("demo", "cashier", "sf123456");
        MenuFragment menu = (MenuFragment) home.getSupportFragmentManager().findFragmentById(R.id.menu_frame);
        JsonObject session = server.state.getAsJsonArray("terminals").get(0).getAsJsonObject().getAsJsonObject("session");
        menu.cashTreasurer(31, 100.0);
        StartShop.await(() -> session.has("cash_transfers") && session.getAsJsonArray("cash_transfers").size() > 0); // the stand-in adds the list, then the transfer
        assertEquals("in", session.getAsJsonArray("cash_transfers").get(0).getAsJsonObject().get("transfer_type").getAsString());
        menu.cashBoxManage();
        menu.closePos(31);
        StartShop.await(() -> "close".equals(MyApplication.getInstance().getPosStart().getState()));
        assertEquals("close", session.get("state").getAsString());
    }

    /** Tablet: the first module opens beside the menu at start; a menu group opens to its entries, whose tap puts its module in the pane. */
    @Test
    @Config(qualifiers = StartShop.TABLET)
    public void tabletMenuEntryOpensItsModuleInThePane() throws Exception {
        MainActivity home = (MainActivity) StartShop.logIn("demo", "cashier", "sf123456");
        assertTrue(home.getContentFragment() instanceof ShopCartMainFragment);
        assertTrue(StartShop.openModule(home, "调出管理", "退仓") instanceof ReturnMainFragment);
        assertFalse(home.getSlidingMenu().isMenuShowing());
    }
}
