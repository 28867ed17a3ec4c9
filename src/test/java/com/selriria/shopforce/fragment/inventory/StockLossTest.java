package com.selriria.shopforce.fragment.inventory;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selriria.shopforce.R;
import com.selriria.shopforce.fragment.MainActivity;
import com.selriria.shopforce.fragment.SingleFragmentActivity;
import com.selriria.shopforce.manager.HtmlPackageManager;
import com.selriria.shopforce.task.HeartBeat;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

import shopserver.ShopServer;
import start.StartShop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * On the tablet, from the side menu's 报损: a stock-loss document created with its type, goods type and reason opens in
 * the tenant's web editor, whose page saves two lines (Robolectric's WebView runs no page: the test asks the stand-in as
 * the page does); confirmed on the stock-loss screen, it takes its quantities off the stock.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = StartShop.TABLET)
public class StockLossTest {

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

    /** Picks the first entry of the drop-down that a tap on the field opens. */
    private static void pickFirst(Activity screen, int field) throws InterruptedException {
        screen.findViewById(field).performClick();
        StartShop.settle();
        ListView entries = popup().getContentView().findViewById(R.id.reason_seclet_list);
        entries.performItemClick(entries.getAdapter().getView(0, null, entries), 0, 0);
    }

    /** On the stock-loss screen: adds a loss, picks the first type and product type, gives the reason 破损 and goes on. */
    private static void createDamageLoss(View screen) throws InterruptedException {
        screen.findViewById(R.id.stock_loss_add).performClick();
        Activity create = StartShop.next();
        pickFirst(create, R.id.stock_type_edit);
        pickFirst(create, R.id.product_type_edit);
        ((TextView) create.findViewById(R.id.resean_edit)).setText("破损");
        create.findViewById(R.id.stock_loss_next).performClick();
    }

    @Test
    public void confirmedLossLowersStock() throws Exception {
        MainActivity home = (MainActivity) StartShop.logIn("demo", "cashier", "sf123456");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the tablet's home syncs after 100 ms
        StartShop.await(() -> new File(HtmlPackageManager.getInstance().getLocalHtmlHost().replace("file://", ""), "pages/stock_scrap.html").exists());
        View screen = StartShop.openModule(home, "报损").getView();
        StartShop.settle();
        createDamageLoss(screen);
        StartShop.settle();
        JsonObject draft = server.state.getAsJsonArray("scraps").get(0).getAsJsonObject();
        assertEquals("damage", draft.get("scrap_type_code").getAsString());

        // the draft's web editor opens; its page saves two lines and closes
        ActivityController<SingleFragmentActivity> editor = StocktakeTest.webPage();
        String url = shadowOf(StocktakeTest.page(editor).getWebView()).getLastLoadedUrl();
        assertTrue(url, url.contains("pages/stock_scrap.html?scrap_no=" + draft.get("scrap_no").getAsString()));
        StocktakeTest.pageAsks(server, editor, "api/v6/shop/scrap/update/post", "{\"scrap_id\":1,\"scrap_type_code\":\"damage\",\"reason\":\"破损\",\"product_type\":\"normal\",\"scrap_lines\":"
                + "[{\"product_id\":1001,\"scrap_qty\":3},{\"product_id\":1002,\"scrap_qty\":1}]}");
        editor.pause().stop().destroy();

        TextView total = screen.findViewById(R.id.stock_loss_number);
        StartShop.await(() -> total.getText().toString().endsWith("4"));
        assertEquals(2, ((ListView) screen.findViewById(R.id.stock_loss_info_list)).getAdapter().getCount());
        // the list's row beside it shows the document's number
        ListView documents = ((PullToRefreshListView) screen.findViewById(R.id.stock_loss_list)).getRefreshableView();
        View row = documents.getAdapter().getView(0, null, documents);
        assertEquals(draft.get("scrap_no").getAsString(), ((TextView) row.findViewById(R.id.order_number_text)).getText().toString());
        screen.findViewById(R.id.confirm_stock_loss_txt).performClick();
        popup().getContentView().findViewById(R.id.text_confirm).performClick();
        StartShop.await(() -> stock("WATER550") == 117 && stock("TEA500") == 1);
        assertEquals("done", draft.get("state").getAsString());
    }

    /** A cancel that the server refuses (the draft was confirmed elsewhere meanwhile) closes its progress dialog. */
    @Test
    public void refusedCancelClosesItsProgress() throws Exception {
        MainActivity home = (MainActivity) StartShop.logIn("demo", "cashier", "sf123456");
        View screen = StartShop.openModule(home, "报损").getView();
        StartShop.settle();
        createDamageLoss(screen);
        TextView number = screen.findViewById(R.id.stock_loss_num);
        StartShop.await(() -> server.state.getAsJsonArray("scraps").size() == 1 && number.getText().length() > 0);
        server.state.getAsJsonArray("scraps").get(0).getAsJsonObject().addProperty("state", "done");
        screen.findViewById(R.id.cancel_btn).performClick();
        popup().getContentView().findViewById(R.id.text_confirm).performClick();
        StartShop.settle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
