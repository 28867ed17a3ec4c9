package start;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.customView.keyboard.AbsKeyboardView;
import com.selriria.shopforce.fragment.LoginActivity;
import com.selriria.shopforce.fragment.MainActivity;
import com.selriria.shopforce.manager.ProductManager;
import com.selriria.shopforce.util.ConstantUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

import shopserver.ShopServer;

/**
 * The start: runs the program under Robolectric, its host, against the shop server stand-in.
 * `mvn test -Dtest='StartShop#start'` starts the phone form, `mvn test -Dtest='StartShop#startTablet'` the tablet form.
 * It starts the stand-in on 127.0.0.1, points the app at it, boots the application and the
 * manifest's launcher activity and writes a screenshot to target/screens/.
 * Its helpers serve the tests, which start the same way.
 */
@RunWith(RobolectricTestRunner.class)
public class StartShop {

    /** The tablet's screen (the app tells phone from tablet at boot, by R.bool.portrait_only). */
    public static final String TABLET = "sw800dp-w1280dp-h800dp-land";

    /** The controllers of the activities that launch started, for the host's part: a new intent. */
    private static final Map<Activity, ActivityController<?>> controllers = new WeakHashMap<>();

    /**
     * The stand-in, with the app pointed at it
     * (the tenant lookup's addresses, which the code treats as changeable) and the permissions the
     * log-in screen asks for granted.
     */
    public static ShopServer startServer() throws Exception {
        // The tests share one sandbox, where the event bus is a static: each test's app gets a bus of
        // its own, as a new process would, so that the screens an earlier test left open get no events.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // ButterKnife's click guard is a static too, set again by a runnable that the tap posts: a test that
        // ends before its looper runs that runnable would leave every later test's taps ignored.
        Field clicks = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.set(null, true);
        ShopServer server = ShopServer.start();
        ConstantUtil.BaseUrl = server.baseUrl();
        ConstantUtil.SparedBaseUrl = server.baseUrl();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_PHONE_STATE);
        return server;
    }

    /** Runs the main looper until the condition holds (the app's calls answer on it), at most 20 s. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Taps a key of the count keypad (7 8 9 / 4 5 6 / 1 2 3 / ⌫ 0 C). */
    public static void press(AbsKeyboardView keypad, String key) {
        tap(keypad, Arrays.asList("7", "8", "9", "4", "5", "6", "1", "2", "3", "⌫", "0", "C").indexOf(key));
    }

    /** Taps the key at an index of a keypad, counted row by row. */
    public static void tap(AbsKeyboardView keypad, int key) {
        float x = (key % keypad.getColumnNum() + 0.5f) * (keypad.getKeyWidth() + keypad.getDividerWidth());
        float y = (key / keypad.getColumnNum() + 0.5f) * (keypad.getKeyHeight() + keypad.getDividerWidth());
        long now = SystemClock.uptimeMillis();
        keypad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        keypad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Runs the main looper for a second, so that the calls in flight (the home screen's data sync) end. */
    public static void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 1000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** The launcher's log-in screen with the tenant looked up, as leaving the tenant field does. */
    public static LoginActivity lookUpTenant(String tenant) throws InterruptedException {
        LoginActivity login = launch(LoginActivity.class, new Intent(Intent.ACTION_MAIN));
        ((EditText) login.findViewById(R.id.edit_business)).setText(tenant);
        login.getInterfaceUrl(ConstantUtil.deviceUUID(), false);
        await(() -> MyApplication.getInstance().getPosApiUrl() != null);
        return login;
    }

    /**
     * Behind the terminal check-in, which refuses every device: the log-in that LoginActivity makes
     * once a check-in has allowed it (GetData.login, MyApplication.finishLogin, the permissions,
     * ModuleManager.startModule). Returns the home screen that it opens.
     */
    public static Activity logIn(String tenant, String user, String password) throws InterruptedException {
        LoginActivity login = lookUpTenant(tenant);
        ((EditText) login.findViewById(R.id.edit_username)).setText(user);
        ((EditText) login.findViewById(R.id.edit_password)).setText(password);
        login.login(user, password);
        Activity activity = next();
        // the tablet's menu starts its first module in the running home screen
        if (activity instanceof MainActivity) {
            handOn(activity);
        }
        return activity;
    }

    /** The home screen's data sync, 100 ms after it opens, run until the products are in the local database. */
    public static void awaitProducts() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        await(() -> ProductManager.searchProductFromLocal(MyApplication.getRealm(), "WATER550") != null);
    }

    /** Phone home: taps the module tile that bears this name and returns the screen that it starts. */
    public static Activity tapTile(Activity home, String name) throws InterruptedException {
        for (int list : new int[]{R.id.main_module_list, R.id.data_module_list}) {
            ViewGroup tiles = home.findViewById(list);
            for (int i = 0; i < tiles.getChildCount(); i++) {
                if (name.equals(((TextView) tiles.getChildAt(i).findViewById(R.id.module_item_name)).getText().toString())) {
                    tiles.getChildAt(i).performClick();
                    return next();
                }
            }
        }
        throw new AssertionError("no tile " + name);
    }

    /** The screen that the app has just started (Robolectric records the intent; the host starts it). */
    public static Activity next() throws InterruptedException {
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        try {
            return launch(Class.forName(started[0].getComponent().getClassName()).asSubclass(Activity.class), started[0]);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        controllers.put(controller.get(), controller);
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** Taps the view of the screen that shows text (a home tile, a button, a picker's OK), as a user's finger does. */
    public static void tap(Activity screen, String text) {
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 3000);
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        if (found.isEmpty()) {
            throw new AssertionError("nothing reads " + text);
        }
        View view = found.get(0);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /**
     * The host's part of a start that reaches a running activity by its launch mode: the intent
     * last started goes to that activity's controller as a new intent.
     */
    public static void handOn(Activity running) {
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (started == null || !running.getClass().getName().equals(started.getComponent().getClassName())) {
            throw new AssertionError("started " + started + ", not " + running.getClass().getName());
        }
        try {
            if (running.getPackageManager().getActivityInfo(running.getComponentName(), 0).launchMode == ActivityInfo.LAUNCH_MULTIPLE) {
                throw new AssertionError("the start opens another " + running.getClass().getName() + " (its launch mode)");
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new AssertionError(e);
        }
        controllers.get(running).newIntent(started);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The tablet's side menu as a user works it: its button opens it, each entry is tapped by its
     * name (a group, unless it is open already, then an entry under it), and the module that the
     * last tap started opens in the running home screen. Returns the fragment in the content pane.
     */
    public static Fragment openModule(MainActivity home, String... entries) {
        if (!home.getSlidingMenu().isMenuShowing()) {
            home.findViewById(R.id.menu_btn_layout).performClick();
        }
        RecyclerView menu = home.findViewById(R.id.menu_list);
        for (int i = 0; i < entries.length; i++) {
            if (i + 1 < entries.length && menuEntry(menu, entries[i + 1]) != null) {
                continue;
            }
            View entry = menuEntry(menu, entries[i]);
            if (entry == null) {
                throw new AssertionError("no menu entry " + entries[i]);
            }
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
            entry.performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        handOn(home);
        return home.getContentFragment();
    }

    /** The menu's row that reads the name, scrolling down the list to it; null if none does. */
    private static View menuEntry(RecyclerView menu, String name) {
        menu.scrollToPosition(0);
        for (boolean more = true; more; menu.scrollBy(0, menu.getHeight() / 2)) {
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < menu.getChildCount(); i++) {
                TextView text = menu.getChildAt(i).findViewById(R.id.module_item_name);
                if (name.equals(text.getText().toString())) {
                    return menu.getChildAt(i);
                }
            }
            more = menu.canScrollVertically(1);
        }
        return null;
    }

    /** Draws the activity's window into target/screens/NAME.png. */
    public static File screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        int w = root.getWidth() > 0 ? root.getWidth() : 1080, h = root.getHeight() > 0 ? root.getHeight() : 1920;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The phone form: the launcher's log-in screen. */
    @Test
    public void start() throws Exception {
        ShopServer server = startServer();
        System.out.println("shop server stand-in at " + server.baseUrl());
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        System.out.println("application " + RuntimeEnvironment.getApplication().getClass().getName()
                + ", launcher " + launch.getComponent().getClassName());
        Activity activity = launch(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
        System.out.println("screen: " + screenshot(activity, "start-phone").getAbsolutePath());
        server.stop();
    }

    /** The tablet form: the home screen, its first module beside the side menu, after the log-in behind the check-in. */
    @Test
    @Config(qualifiers = TABLET)
    public void startTablet() throws Exception {
        ShopServer server = startServer();
        MainActivity home = (MainActivity) logIn("demo", "cashier", "sf123456");
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); // the home's data sync
        settle();
        home.toggle();
        System.out.println("screen: " + screenshot(home, "start-tablet").getAbsolutePath());
        server.stop();
    }
}
