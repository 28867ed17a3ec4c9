package com.selriria.shopforce.customView;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selriria.shopforce.R;
import com.selriria.shopforce.customView.dock.Dock;
import com.selriria.shopforce.fragment.LoginActivity;
import com.selriria.shopforce.fragment.SingleFragmentActivity;
import com.selriria.shopforce.fragment.settings.ShortcutFragment;
import com.selriria.shopforce.fragment.dailysettle.DailySettleHistoryActivity;
import com.selriria.shopforce.network.response.ReturnAccount;
import com.selriria.shopforce.task.HeartBeat;
import com.selriria.shopforce.util.ConstantUtil;
import com.zcw.togglebutton.ToggleButton;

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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The widget libraries where the app's screens use them: pull to refresh, the date picker, the toggle, the permission helper. */
@RunWith(RobolectricTestRunner.class)
public class WidgetScreensTest {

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

    private static <T extends View> List<T> find(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view) && view.getVisibility() == View.VISIBLE) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
        return found;
    }

    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    /**
     * The settlement history lists a page of 20 and pulls the next one up from the end; the start
     * date picked on its wheels narrows the search.
     */
    @Test
    public void settleHistoryPullsTheNextPageAndSearchesFromThePickedDate() throws Exception {
        StartShop.logIn("demo", "cashier", "sf123456");
        JsonArray settlements = new JsonArray();
        for (int day = 1; day <= 25; day++) {
            JsonObject s = new JsonObject();
            s.addProperty("settle_id", day);
            s.addProperty("shop_id", 1);
            s.addProperty("state", "confirmed");
            s.addProperty("settle_date", String.format("2024-05-%02d", day));
            s.addProperty("totalmoney", day * 10);
            settlements.add(s);
        }
        server.state.add("settlements", settlements);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DailySettleHistoryActivity.class);
        intent.putExtra(DailySettleHistoryActivity.SETTLE_CONFIG_INTENT_KEY, new Gson().fromJson(
                "{\"last_daily_settle\":\"2024-05-01\",\"now_date\":\"2024-05-31\"}", ReturnAccount.class));
        DailySettleHistoryActivity history = StartShop.launch(DailySettleHistoryActivity.class, intent);
        PullToRefreshListView pull = history.findViewById(R.id.daily_settle_history_list_view);
        ListView list = pull.getRefreshableView();
        StartShop.await(() -> list.getAdapter().getCount() == 20);

        layOut(pull);
        list.setSelection(19);
        layOut(pull);
        long t = SystemClock.uptimeMillis();
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 600, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 300, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 300, 0));
        StartShop.await(() -> list.getAdapter().getCount() == 25);

        history.findViewById(R.id.daily_settle_history_start_date).performClick();
        ViewGroup content = history.findViewById(android.R.id.content);
        View picker = content.getChildAt(content.getChildCount() - 1);
        List<NumberPicker> wheels = find(picker, NumberPicker.class, new ArrayList<>());
        assertEquals(3, wheels.size());
        wheels.get(0).setValue(2024);
        wheels.get(1).setValue(5);
        wheels.get(2).setValue(20);
        for (Button button : find(picker, Button.class, new ArrayList<>())) {
            if (button.getText().toString().equals(history.getString(android.R.string.ok))) {
                button.performClick();
            }
        }
        assertEquals("2024-05-20", ((TextView) history.findViewById(R.id.daily_settle_history_start_date)).getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        history.findViewById(R.id.daily_settle_history_search_btn).performClick();
        StartShop.await(() -> list.getAdapter().getCount() == 6);
    }

    /** The shortcut setting's toggle turns the Dock on and off, and the screen keeps the choice. */
    @Test
    public void shortcutToggleSwitchesTheDock() throws Exception {
        StartShop.logIn("demo", "cashier", "sf123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SingleFragmentActivity.class);
        intent.putExtra("com.selriria.carbon.fragment.inventory.FRAGMENT_NAME", ShortcutFragment.class.getName());
        SingleFragmentActivity settings = StartShop.launch(SingleFragmentActivity.class, intent);
        ToggleButton toggle = settings.findViewById(R.id.offline_open_toggle);
        boolean was = Dock.getInstance(settings).isEnable();
        toggle.performClick();
        assertEquals(!was, toggle.getToggle());
        assertEquals(!was, Dock.getInstance(settings).isEnable());
        toggle.performClick();
        assertEquals(was, Dock.getInstance(settings).isEnable());
    }

    /** The log-in screen asks Android for its permissions; once answered, the annotated method shows the device. */
    @Test
    public void logInScreenAsksPermissionsThenShowsTheDevice() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_PHONE_STATE);
        LoginActivity login = StartShop.launch(LoginActivity.class, new Intent(Intent.ACTION_MAIN));
        TextView version = login.findViewById(R.id.text_version);
        assertEquals("", version.getText().toString());
        String[] asked = shadowOf(login).getLastRequestedPermission().requestedPermissions;
        assertEquals(2, asked.length);
        login.onRequestPermissionsResult(shadowOf(login).getLastRequestedPermission().requestCode, asked, new int[]{0, -1});
        assertTrue(version.getText().toString().endsWith(ConstantUtil.deviceUUID()));
    }
}
