package com.selriria.shopforce.fragment.inventorycheck;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selriria.shopforce.R;
import com.selriria.shopforce.customView.TitleLabel;
import com.selriria.shopforce.task.HeartBeat;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import shopserver.ShopServer;
import start.StartShop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * On the phone, from the 库存查询 tile: a code typed opens the product's stock by colour and size with its
 * recommended racks; 邻店 shows the other shops' stock and a tap on a cell each shop's; an unknown code is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class StockLookUpTest {

    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = StartShop.startServer();
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
    }

    @After
    public void tearDown() throws InterruptedException {
        StartShop.settle();
        HeartBeat.stop();
        server.stop();
    }

    private static void texts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        texts(view, out);
        return out;
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static Activity lookUp(Activity check, String code) throws InterruptedException {
        EditText input = check.findViewById(R.id.inventory_check_sku_input);
        input.setText(code);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Activity details = StartShop.next();
        StartShop.settle();
        return details;
    }

    @Test
    public void codeShowsStockByColourSizeRackAndShop() throws Exception {
        Activity home = StartShop.logIn("demo", "cashier", "sf123456");
        StartShop.settle();
        Activity check = StartShop.tapTile(home, home.getString(R.string.dashboard_menu_inventory_search));

        // a variant: white M 5 and black M 0 in this shop, white's row first
        Activity shirt = lookUp(check, "TSHIRT-W-M");
        assertEquals("TSHIRT-W-M", ((TextView) shirt.findViewById(R.id.sku_view)).getText().toString());
        assertEquals(Arrays.asList("5", "0", "M", "白", "黑"), texts(shirt.findViewById(R.id.details_view)).subList(0, 5));
        popup().dismiss();

        // an L added to the shirt meanwhile: the neighbours' grid is larger than this shop's; its black M, 4 at 东区店,
        // opens with none here
        JsonObject product = server.state.getAsJsonArray("products").get(2).getAsJsonObject(); // the shirt
        product.getAsJsonArray("variant_info").get(1).getAsJsonObject().getAsJsonArray("values").add(JsonParser.parseString("{id: 22, name: 'L'}"));
        product.getAsJsonArray("variant_products").add(JsonParser.parseString("{id: 2013, sku: 'TSHIRT-W-L', name: '纯棉T恤 白 L', sale_price: 59.0, variants: [11, 22]}"));
        server.state.getAsJsonArray("stock").add(JsonParser.parseString("{shop_id: 2, sku: 'TSHIRT-B-M', quantity: 4}"));
        shirt.findViewById(R.id.neighbor_inventory).performClick();
        StartShop.settle();
        ArrayList<View> blackM = new ArrayList<>();
        shirt.findViewById(R.id.details_view).findViewsWithText(blackM, "4", View.FIND_VIEWS_WITH_TEXT);
        blackM.get(0).performClick();
        StartShop.settle();
        assertEquals("0", ((TitleLabel) popup().getContentView().findViewById(R.id.inventory_local_txt)).getContent().toString());
        popup().dismiss();

        // the water: counted on rack A-01; 120 here, 40 at 东区店, each shop's on a tap of the neighbours' cell
        Activity water = lookUp(check, "WATER550");
        assertEquals("A-01", ((TextView) ((ListView) popup().getContentView().findViewById(R.id.rack_list))
                .getAdapter().getView(0, null, null).findViewById(R.id.name)).getText().toString());
        popup().dismiss();
        assertEquals("120", texts(water.findViewById(R.id.details_view)).get(0));
        water.findViewById(R.id.neighbor_inventory).performClick();
        StartShop.settle();
        View neighbours = water.findViewById(R.id.details_view);
        assertEquals("40", texts(neighbours).get(0));
        ((ViewGroup) ((ViewGroup) ((ViewGroup) neighbours).getChildAt(0)).getChildAt(0)).getChildAt(0).performClick();
        StartShop.settle();
        List<String> shops = texts(popup().getContentView());
        assertEquals(Arrays.asList("[S001]中心店", "120", "[S002]东区店", "40"), shops.subList(shops.size() - 4, shops.size()));

        // an unknown code opens nothing
        EditText input = check.findViewById(R.id.inventory_check_sku_input);
        input.setText("NOPE123");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        StartShop.settle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(check.getString(R.string.product_not_found_prompt),
                ((TextView) check.findViewById(android.support.design.R.id.snackbar_text)).getText().toString());
    }
}
