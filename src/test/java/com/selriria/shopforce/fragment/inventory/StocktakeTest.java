package com.selriria.shopforce.fragment.inventory;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selriria.shopforce.R;
import com.selriria.shopforce.customView.TitleLabel;
import com.selriria.shopforce.fragment.MainActivity;
import com.selriria.shopforce.fragment.SingleFragmentActivity;
import com.selriria.shopforce.manager.HtmlPackageManager;
import com.selriria.shopforce.manager.ModuleManager;
import com.selriria.shopforce.network.response.InventoryLine;
import com.selriria.shopforce.network.response.InventoryList;
import com.selriria.shopforce.task.HeartBeat;
import com.selriria.shopforce.tools.h5Interface.WebViewFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import shopserver.ShopServer;
import start.StartShop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A stocktake on the phone, by taps from the home screen's inventory tile: a stocktake of one category created, its goods
 * counted on a new rack from a file and by a scanned code and the keypad (one short, one counted short and corrected), its differences
 * viewed, submitted for approval, recalled and confirmed; the shop's stock becomes the count. The tablet's stocktake
 * beside its list, with the tenant's web editors for its racks and differences.
 */
@RunWith(RobolectricTestRunner.class)
public class StocktakeTest {

    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = StartShop.startServer();
        // the scan sound: Robolectric plays no media
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
    }

    @After
    public void tearDown() throws InterruptedException {
        StartShop.settle();
        HeartBeat.stop();
        server.stop();
    }

    private double stock(String sku) {
        for (JsonElement e : server.state.getAsJsonArray("stock")) {
            JsonObject row = e.getAsJsonObject();
            if (row.get("shop_id").getAsInt() == 1 && sku.equals(row.get("sku").getAsString())) {
                return row.get("quantity").getAsDouble();
            }
        }
        return 0;
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static void confirmPopup() throws InterruptedException {
        popup().getContentView().findViewById(R.id.text_confirm).performClick();
        StartShop.settle();
    }

    /** On the correction screen that the app has just opened: one piece more on the line's rack, saved. */
    private static void addOnCorrection() throws InterruptedException {
        Activity correct = StartShop.next();
        StartShop.settle();
        correct.findViewById(R.id.inventory_correct_item_correct_add).performClick();
        StartShop.settle();
        correct.findViewById(R.id.inventory_correct_save_btn).performClick();
        StartShop.settle();
    }

    /** Opens the first stocktake of the list: its details, by a tap on its row. */
    private static Activity openFirst(Activity list) throws InterruptedException {
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.stock_list_listview)).getRefreshableView();
        StartShop.await(() -> rows.getAdapter().getCount() > 0);
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        Activity details = StartShop.next();
        StartShop.settle();
        return details;
    }

    @Test
    public void stocktakeCountedOnARackSetsTheStock() throws Exception {
        server.state.getAsJsonArray("shops").get(0).getAsJsonObject().getAsJsonObject("settings").addProperty("inventory_approve", true);
        Activity home = StartShop.logIn("demo", "cashier", "sf123456");
        StartShop.settle();
        Activity list = StartShop.tapTile(home, home.getString(R.string.dashboard_menu_inventory));

        // a new stocktake of the drinks (the first category)
        shadowOf(list).clickMenuItem(R.id.action_menu_add_inventory);
        Activity create = StartShop.next();
        ((Spinner) create.findViewById(R.id.new_inventory_inventory_type)).setSelection(1);
        StartShop.settle();
        create.findViewById(R.id.new_inventory_submit_btn).performClick();
        StartShop.settle();
        Activity details = openFirst(list);
        assertEquals("PART_INVENTORY", ((InventoryList.ListBean) ((PullToRefreshListView) list
                .findViewById(R.id.stock_list_listview)).getRefreshableView().getAdapter().getItem(0)).getType());

        // a new rack: one tea from a file (two in stock; the file's unknown code is listed as failed), the water
        // scanned and counted 118 on the keypad (120 in stock)
        details.findViewById(R.id.inventory_details_add_shelves).performClick();
        ((TextView) popup().getContentView().findViewById(R.id.input_text)).setText("B-01");
        popup().getContentView().findViewById(R.id.text_confirm).performClick();
        Activity rack = StartShop.next();
        File file = File.createTempFile("rack", ".txt");
        Files.write(file.toPath(), "TEA500 1\nNOPE 2\n".getBytes(StandardCharsets.UTF_8));
        rack.findViewById(R.id.inventory_products_list_import_btn).performClick();
        shadowOf(rack).receiveResult(shadowOf(rack).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        RecyclerView lines = rack.findViewById(R.id.inventory_products_list_product_list);
        StartShop.await(() -> lines.getAdapter().getItemCount() == 2);
        assertEquals("NOPE", ((TextView) ((ListView) popup().getContentView().findViewById(R.id.list_pop_list_view))
                .getAdapter().getView(0, null, null).findViewById(R.id.inventory_import_sku)).getText().toString());
        popup().dismiss();
        ((TextView) rack.findViewById(R.id.search_product)).setText("WATER550");
        rack.findViewById(R.id.keypad_search_btn).performClick();
        StartShop.settle();
        for (int i = 0; i < lines.getChildCount(); i++) {
            TextView name = lines.getChildAt(i).findViewById(R.id.inventory_product_name);
            if (name != null && name.getText().toString().contains("WATER550")) {
                lines.getChildAt(i).performClick();
            }
        }
        StartShop.settle();
        for (String key : new String[]{"1", "1", "8"}) {
            StartShop.press(rack.findViewById(R.id.product_count_input_keyboard), key);
        }
        // the rack renamed, then its count saved under the new name
        rack.findViewById(R.id.inventory_products_list_edit_btn).performClick();
        ((TextView) popup().getContentView().findViewById(R.id.input_text)).setText("B-02");
        popup().getContentView().findViewById(R.id.text_confirm).performClick();
        StartShop.settle();
        rack.findViewById(R.id.inventory_products_list_product_save_btn).performClick();
        StartShop.settle();
        confirmPopup();
        assertEquals("B-02", server.state.getAsJsonArray("inventories").get(1).getAsJsonObject().getAsJsonArray("rack_list")
                .get(0).getAsJsonObject().get("rack_name").getAsString());

        // the differences: the tea counted one short is corrected on its rack
        details.findViewById(R.id.inventory_details_view_diff_btn).performClick();
        Activity differ = StartShop.next();
        StartShop.settle();
        ListView differences = ((PullToRefreshListView) differ.findViewById(R.id.differ_list)).getRefreshableView();
        int tea = -1;
        for (int i = 0; i < differences.getAdapter().getCount(); i++) {
            InventoryLine line = (InventoryLine) differences.getAdapter().getItem(i);
            tea = "TEA500".equals(line.getCode()) ? i : tea;
            assertEquals("TEA500".equals(line.getCode()) ? -1 : "WATER550".equals(line.getCode()) ? -2 : 0, (int) line.getDiff_qty());
        }
        differences.performItemClick(differences.getAdapter().getView(tea, null, differences), tea, 0);
        addOnCorrection();

        // submitted for approval, recalled, submitted again and approved
        shadowOf(details).clickMenuItem(R.id.inventory_details_submit_action);
        StartShop.settle();
        confirmPopup();
        assertEquals(120, stock("WATER550"), 0);
        details = openFirst(list);
        shadowOf(details).clickMenuItem(R.id.inventory_details_revoke);
        confirmPopup();
        details = openFirst(list);
        for (int approval = 0; approval < 2; approval++) {
            shadowOf(details).clickMenuItem(R.id.inventory_details_submit_action);
            StartShop.settle();
            confirmPopup();
            details = openFirst(list);
        }
        assertEquals(118, stock("WATER550"), 0);
        assertEquals(2, stock("TEA500"), 0);
        assertEquals(5, stock("TSHIRT-W-M"), 0);
    }

    private String state(int inventory) {
        return server.state.getAsJsonArray("inventories").get(inventory - 1).getAsJsonObject().get("state").getAsString();
    }

    /** Opens the web page that the app has just started (Robolectric's WebView runs no page). */
    static ActivityController<SingleFragmentActivity> webPage() throws InterruptedException {
        StartShop.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(SingleFragmentActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
    }

    static WebViewFragment page(ActivityController<SingleFragmentActivity> page) {
        return (WebViewFragment) page.get().getSupportFragmentManager().getFragments().get(0);
    }

    /** What a page asks the stand-in, with the session that its address carries. */
    static void pageAsks(ShopServer server, ActivityController<SingleFragmentActivity> page, String path, String body) throws Exception {
        String url = shadowOf(page(page).getWebView()).getLastLoadedUrl();
        HttpURLConnection post = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        post.setRequestMethod("POST");
        post.setDoOutput(true);
        post.setRequestProperty("Token", Uri.parse(url).getQueryParameter("token"));
        try (OutputStream out = post.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, post.getResponseCode());
    }

    /**
     * On the tablet, from the side menu: a random stocktake created beside the list; its rack counted in the
     * tenant's web editor; its differences' page opens the app's correction, which adds the piece counted short;
     * submitted for approval and recalled.
     */
    @Test
    @Config(qualifiers = StartShop.TABLET)
    public void tabletStocktakeIsCorrectedSubmittedAndRecalled() throws Exception {
        server.state.getAsJsonArray("shops").get(0).getAsJsonObject().getAsJsonObject("settings").addProperty("inventory_approve", true);
        MainActivity home = (MainActivity) StartShop.logIn("demo", "cashier", "sf123456");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the tablet's home syncs after 100 ms
        StartShop.await(() -> new File(HtmlPackageManager.getInstance().getLocalHtmlHost().replace("file://", ""), "pages/shelf_edit.html").exists());
        View screen = StartShop.openModule(home, home.getString(R.string.dashboard_menu_inventory)).getView();
        StartShop.settle();
        screen.findViewById(R.id.stock_list_add_btn).performClick();
        Activity create = StartShop.next();
        ((Spinner) create.findViewById(R.id.new_inventory_inventory_type)).setSelection(2);
        StartShop.settle();
        create.findViewById(R.id.new_inventory_submit_btn).performClick();
        StartShop.settle();
        assertEquals("RANDOM_INVENTORY", server.state.getAsJsonArray("inventories").get(1).getAsJsonObject().get("type").getAsString());

        // the first rack, beside the list; its web editor saves one tea (two in stock) and closes
        screen.findViewById(R.id.inventory_details_add_shelves).performClick();
        ((TextView) popup().getContentView().findViewById(R.id.input_text)).setText("C-01");
        popup().getContentView().findViewById(R.id.text_confirm).performClick();
        StartShop.settle();
        ActivityController<SingleFragmentActivity> rack = webPage();
        pageAsks(server, rack, "api/v6/shop/inventory/rack/line/update/post",
                "{\"inventory_id\":2,\"rack_id\":1,\"lines\":[{\"product_id\":1002,\"rack_line_qty\":1}]}");
        rack.pause().stop().destroy();
        StartShop.settle();
        assertEquals("1", ((TitleLabel) screen.findViewById(R.id.inventory_details_shelves_count)).getContent().toString());

        // the differences' page asks the app to correct the tea
        screen.findViewById(R.id.inventory_details_view_diff_btn).performClick();
        WebViewFragment differences = page(webPage());
        Object bridge = shadowOf(differences.getWebView()).getJavascriptInterface("WVJBInterface");
        Method send = bridge.getClass().getMethod("send", String.class);
        send.setAccessible(true);
        send.invoke(bridge, "{\"handlerName\":\"webviewJumpToDiffEditCallHandler\",\"data\":{\"inventory_id\":2,"
                + "\"product_code\":\"TEA500\",\"group_mode\":\"sku\"},\"callbackId\":\"js_cb_1\"}");
        addOnCorrection();
        JsonObject counted = server.state.getAsJsonArray("inventories").get(1).getAsJsonObject().getAsJsonArray("rack_list")
                .get(0).getAsJsonObject().getAsJsonArray("lines").get(0).getAsJsonObject();
        assertEquals(2, counted.get("rack_line_qty").getAsInt());

        screen.findViewById(R.id.inventory_details_check_btn).performClick();
        StartShop.settle();
        confirmPopup();
        assertEquals("wait_effective", state(2));
        screen.findViewById(R.id.inventory_details_revoke_btn).performClick();
        confirmPopup();
        assertEquals("processing", state(2));

        // the rack editor, opened again once the inventory module is gone, closes
        ModuleManager.getInstance().getOptionalModuleItems().removeIf(module -> module instanceof InventoryModule);
        assertTrue(Robolectric.buildActivity(SingleFragmentActivity.class, rack.getIntent()).setup().get().isFinishing());
    }
}
