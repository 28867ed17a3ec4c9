package com.selriria.shopforce.customView;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.databases.DBUtil;
import com.selriria.shopforce.databases.EncodeProductRealm;
import com.selriria.shopforce.activity.AddressDialogActivity;
import com.selriria.shopforce.customView.dock.Dock;
import com.selriria.shopforce.fragment.LoginActivity;
import com.selriria.shopforce.fragment.SingleFragmentActivity;
import com.selriria.shopforce.fragment.MainActivity;
import com.selriria.shopforce.fragment.collectencode.EncodeProductActivity;
import com.selriria.shopforce.fragment.micromallorder.MicroMallOrderModule;
import com.selriria.shopforce.fragment.sale.SettleActivity;
import com.selriria.shopforce.fragment.settings.ShortcutFragment;
import com.selriria.shopforce.fragment.vip.MemberTagManagerFragment;
import com.selriria.shopforce.manager.ModuleManager;
import com.selriria.shopforce.network.request.AllocateProductBody;
import com.selriria.shopforce.network.response.Person;
import com.selriria.shopforce.fragment.dailysettle.DailySettleHistoryActivity;
import com.selriria.shopforce.manager.AddressPackageManager;
import com.selriria.shopforce.network.response.ReturnAccount;
import com.selriria.shopforce.task.HeartBeat;
import com.selriria.shopforce.util.ConstantUtil;
import com.zcw.togglebutton.ToggleButton;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.realm.Realm;
import shopserver.ShopServer;
import start.StartShop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The widget libraries where the app's screens use them: pull to refresh, the date and region pickers, the toggle, the tag
 * flow layout in a swipe list, a swipe menu, the permission helper; and the app's labels (TitleLabel) and windows on the cart.
 */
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

    /** Presses the picker's confirm button. */
    private static void confirm(View picker) {
        for (Button button : find(picker, Button.class, new ArrayList<>())) {
            if (button.getText().toString().equals(picker.getContext().getString(android.R.string.ok))) {
                button.performClick();
            }
        }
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
        confirm(picker);
        assertEquals("2024-05-20", ((TextView) history.findViewById(R.id.daily_settle_history_start_date)).getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        history.findViewById(R.id.daily_settle_history_search_btn).performClick();
        StartShop.await(() -> list.getAdapter().getCount() == 6);
    }

    /** The address dialog's region picker offers the downloaded address package and fills in the district picked. */
    @Test
    public void addressPickerReturnsThePickedDistrict() throws Exception {
        JsonObject district = new JsonObject();
        district.addProperty("district_name", "上城区");
        district.addProperty("district_code", "330102");
        district.addProperty("district_id", 330102);
        server.state.getAsJsonObject("addresses").getAsJsonArray("address_data").get(0).getAsJsonObject()
                .getAsJsonArray("provinces").get(0).getAsJsonObject().getAsJsonArray("cities").get(0).getAsJsonObject()
                .getAsJsonArray("districts").add(district);
        StartShop.logIn("demo", "cashier", "sf123456");
        StartShop.await(() -> AddressPackageManager.loadAddressData(RuntimeEnvironment.getApplication(), 1) != null);
        AddressDialogActivity dialog = StartShop.launch(AddressDialogActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddressDialogActivity.class));
        dialog.findViewById(R.id.address_layout).performClick();
        ViewGroup content = dialog.findViewById(android.R.id.content);
        View picker = content.getChildAt(content.getChildCount() - 1);
        List<NumberPicker> wheels = find(picker, NumberPicker.class, new ArrayList<>());
        assertEquals("杭州市", wheels.get(1).getDisplayedValues()[0]);
        assertEquals(2, wheels.get(2).getDisplayedValues().length);
        wheels.get(2).setValue(1);
        confirm(picker);
        assertEquals("浙江省", ((TextView) dialog.findViewById(R.id.province_txt)).getText().toString());
        assertEquals("杭州市", ((TextView) dialog.findViewById(R.id.city_txt)).getText().toString());
        assertEquals("上城区", ((TextView) dialog.findViewById(R.id.district_txt)).getText().toString());
    }

    /**
     * The member's tag manager lists the brand tag groups in its swipe list; a brand tag tapped in a
     * group's flow layout is picked and, saved, added to the member.
     */
    @Test
    public void tagManagerAddsTheBrandTagTapped() throws Exception {
        StartShop.logIn("demo", "cashier", "sf123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SingleFragmentActivity.class);
        intent.putExtra("com.selriria.carbon.fragment.inventory.FRAGMENT_NAME", MemberTagManagerFragment.class.getName());
        intent.putExtra("com.selriria.shopforce.fragment.sale.MEMBER_INTENT_KEY",
                new Gson().fromJson("{\"member_code\":\"M0000501\"}", Person.class));
        SingleFragmentActivity tags = StartShop.launch(SingleFragmentActivity.class, intent);
        RecyclerView list = tags.findViewById(R.id.rv_list);
        List<TagFlowLayout> groups = new ArrayList<>();
        StartShop.await(() -> {
            layOut(list);
            groups.clear();
            return find(list, TagFlowLayout.class, groups).size() == 3;
        });
        TagFlowLayout style = groups.get(1);
        assertEquals(2, style.getChildCount());
        assertEquals("商务风", ((TextView) style.getChildAt(1).findViewById(R.id.tags_text)).getText().toString());
        style.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tags.findViewById(R.id.confirm_button).performClick();
        JsonObject member = server.state.getAsJsonArray("members").get(0).getAsJsonObject();
        StartShop.await(() -> member.getAsJsonArray("tag_codes").size() == 3);
        assertEquals("T4", member.getAsJsonArray("tag_codes").get(2).getAsString());
        StartShop.await(tags::isFinishing);
    }

    /** Tablet encode collection: a row's swipe menu deletes the product, and the saved order keeps the rest. */
    @Test
    @Config(qualifiers = StartShop.TABLET)
    public void encodeRowSwipeMenuDeletesTheProduct() throws Exception {
        EncodeProductActivity encode = openEncodeOrder();
        RecyclerView rows = encode.findViewById(R.id.product_recyclerview);
        layOut(rows);
        ViewGroup first = (ViewGroup) rows.getLayoutManager().findViewByPosition(0);
        assertEquals(2, rows.getAdapter().getItemCount());
        first.getChildAt(1).performClick();
        assertEquals(1, rows.getAdapter().getItemCount());
        shadowOf(Looper.getMainLooper()).idle();
        encode.findViewById(R.id.allocate_save).performClick();
        Realm realm = MyApplication.getRealm();
        List<String> kept = new ArrayList<>();
        for (EncodeProductRealm product : DBUtil.queryEnableProduct(realm, "E1")) {
            kept.add(product.getSku());
        }
        realm.close();
        assertEquals(Arrays.asList("SKU-B"), kept);
    }

    /** Logs in and opens the saved encode order E1, two SKUs of 2 each, as its list opens it. */
    private static EncodeProductActivity openEncodeOrder() throws Exception {
        StartShop.logIn("demo", "cashier", "sf123456");
        List<AllocateProductBody> products = new ArrayList<>();
        for (String sku : new String[]{"SKU-A", "SKU-B"}) {
            AllocateProductBody product = new AllocateProductBody();
            product.setSku(sku);
            product.setAllocate_num(2);
            products.add(product);
        }
        DBUtil.insertEncodeOrder("E1", "t", "王小明", 4, 2, "", products);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EncodeProductActivity.class);
        intent.putExtra("encode_no", "E1");
        return StartShop.launch(EncodeProductActivity.class, intent);
    }

    /** The second encode row picked for its count and the first deleted, the keypad's 5 counts the second. */
    @Test
    @Config(qualifiers = StartShop.TABLET)
    public void encodeCountStaysOnThePickedRowWhenARowAboveIsDeleted() throws Exception {
        EncodeProductActivity encode = openEncodeOrder();
        RecyclerView rows = encode.findViewById(R.id.product_recyclerview);
        layOut(rows);
        rows.getLayoutManager().findViewByPosition(1).findViewById(R.id.item_layout).performClick();
        StartShop.settle();
        ((ViewGroup) rows.getLayoutManager().findViewByPosition(0)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        StartShop.press(encode.findViewById(R.id.product_count_input_keyboard), "5");
        encode.findViewById(R.id.allocate_save).performClick();
        Realm realm = MyApplication.getRealm();
        EncodeProductRealm kept = DBUtil.queryEnableProduct(realm, "E1").get(0);
        assertEquals("SKU-B", kept.getSku());
        assertEquals(5, kept.getProduct_num());
        realm.close();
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
        login.onRequestPermissionsResult(shadowOf(login).getLastRequestedPermission().requestCode, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertTrue(version.getText().toString().endsWith(ConstantUtil.deviceUUID()));
    }

    /** The tablet's cart, from the side menu, with a bottle of water typed into the product search. */
    private static MainActivity tabletCartWithWater() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        MainActivity home = (MainActivity) StartShop.logIn("demo", "cashier", "sf123456");
        StartShop.awaitProducts();
        StartShop.openModule(home, "开单");
        ((TextView) home.findViewById(R.id.search_product)).setText("WATER550");
        home.findViewById(R.id.keypad_search_btn).performClick();
        StartShop.await(() -> home.findViewById(R.id.product_number) != null);
        return home;
    }

    /** The tablet cart's line and totals read "title: value", and its clear button asks before it clears. */
    @Test
    @Config(qualifiers = StartShop.TABLET)
    public void tabletCartLabelsItsLineAndOffersItsClearButton() throws Exception {
        MainActivity home = tabletCartWithWater();
        assertEquals("数量: 1", ((TextView) home.findViewById(R.id.product_number)).getText().toString());
        assertEquals("金额: 2.00", ((TextView) home.findViewById(R.id.price_text)).getText().toString());
        assertEquals("合计: 2.00", ((TextView) home.findViewById(R.id.total_money)).getText().toString());
        home.findViewById(R.id.new_clear).performClick();
        assertEquals("确认清空所有信息吗? ", ((TextView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.hint_text)).getText().toString());
    }

    /** The settle screen's discount window tells the lowest amount that the order may be changed to. */
    @Test
    @Config(qualifiers = StartShop.TABLET)
    public void discountWindowTellsTheLowestOrderAmount() throws Exception {
        MainActivity home = tabletCartWithWater();
        MyApplication.getInstance().setWarnMemberCreate("no_control");
        StartShop.settle();
        home.findViewById(R.id.settle_btn).performClick();
        // no salesman yet: the list of salesmen drops down, and the first is picked
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle(); // the button takes a click once the last one is handled
        home.findViewById(R.id.settle_btn).performClick();
        Intent[] next = new Intent[1];
        StartShop.await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && SettleActivity.class.getName().equals(next[0].getComponent().getClassName()));
        SettleActivity settle = StartShop.launch(SettleActivity.class, next[0]);
        settle.findViewById(R.id.total_money).performClick();
        View window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        String lowest = ((TextView) window.findViewById(R.id.price_input)).getHint().toString();
        assertEquals("整单金额最低可改至 " + lowest + " 元", ((TextView) window.findViewById(R.id.price_edit_tips)).getText().toString());
    }

    /** The online-mall list's search opens the advanced search form. */
    @Test
    public void mallSearchOpensTheAdvancedForm() throws Exception {
        Activity home = StartShop.logIn("demo", "cashier", "sf123456");
        assertTrue(ModuleManager.getInstance().startModuleByType(home, MicroMallOrderModule.class));
        SingleFragmentActivity list = StartShop.launch(SingleFragmentActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        shadowOf(list).clickMenuItem(R.id.action_menu_nav);
        SingleFragmentActivity search = StartShop.launch(SingleFragmentActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(search.findViewById(R.id.search_info_layout) instanceof LinearLayout);
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_view).getVisibility());
    }
}
