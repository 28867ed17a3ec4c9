package com.selriria.shopforce.fragment.inventory;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selriria.shopforce.R;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selriria.shopforce.network.ApiSubscriber2;
import com.selriria.shopforce.network.GetData;
import com.selriria.shopforce.network.request.InventoryConfirmBody;
import com.selriria.shopforce.network.request.SaveInventoryShelvesDetailsRequestBody;
import com.selriria.shopforce.network.request.SaveInventoryShelvesRequestBody;
import com.selriria.shopforce.network.response.InventoryList;
import com.selriria.shopforce.network.response.InventoryRacksResponse;
import com.selriria.shopforce.network.response.SaveInventoryShelvesResponseBody;
import com.selriria.shopforce.network.response.StatusResponse;

import com.selriria.shopforce.manager.ModuleManager;
import com.selriria.shopforce.task.HeartBeat;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import shopserver.ShopServer;
import start.StartShop;

import java.util.Collections;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * J25: the home screen's inventory tile opens the stocktake list, with the counted totals of each stocktake;
 * a stocktake created, counted on a rack and confirmed by the app's calls sets the shop's stock to the count.
 */
@RunWith(RobolectricTestRunner.class)
public class StocktakeTest {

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

    private Activity openStocktakes() throws Exception {
        Activity home = StartShop.logIn("demo", "cashier", "sf123456");
        ModuleManager.getInstance().getModule(InventoryModule.class).startModule(home);
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return StartShop.launch(Class.forName(open.getComponent().getClassName()).asSubclass(Activity.class), open);
    }

    @Test
    public void inventoryTileListsStocktakes() throws Exception {
        Activity screen = openStocktakes();
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.stock_list_listview)).getRefreshableView();
        StartShop.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        InventoryList.ListBean first = (InventoryList.ListBean) list.getAdapter().getItem(0);
        assertEquals("PD202612010001", first.getNumber());
        assertEquals(122, (int) first.getCur_all_qty());
    }

    /** Runs one of the app's calls and waits for its answer. */
    private static <R> R answer(Activity screen, Consumer<ApiSubscriber2<R>> call) throws InterruptedException {
        Object[] got = new Object[1];
        call.accept(new ApiSubscriber2<R>(screen) {
            @Override
            public void onSuccessfulResponse(R response) {
                got[0] = response;
            }
        });
        StartShop.await(() -> got[0] != null);
        @SuppressWarnings("unchecked") R response = (R) got[0];
        return response;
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

    @Test
    public void confirmedStocktakeSetsStockToCount() throws Exception {
        Activity screen = openStocktakes();
        StartShop.settle();
        answer(screen, (ApiSubscriber2<StatusResponse> s) -> GetData.postQuickCreate(screen, s,
                "{\"inventory_id\":0,\"type\":\"ALL_INVENTORY\",\"product_type\":\"ALL\"}"));
        InventoryList.ListBean created = answer(screen, (ApiSubscriber2<InventoryList.ListBean> s) -> GetData.getInventoryDetails(screen, 2, s));
        assertEquals("processing", created.getState());

        SaveInventoryShelvesRequestBody rack = new SaveInventoryShelvesRequestBody();
        rack.setId(created.getId());
        rack.setRack_name("B-01");
        int rackId = answer(screen, (ApiSubscriber2<SaveInventoryShelvesResponseBody> s) -> GetData.saveInventoryShelves(screen, rack, s)).getRack_id();
        InventoryRacksResponse.LinesBean water = new InventoryRacksResponse.LinesBean();
        water.setProduct_id(1001);
        water.setCode("WATER550");
        water.setQuantity(100);
        SaveInventoryShelvesDetailsRequestBody count = new SaveInventoryShelvesDetailsRequestBody();
        count.setId(created.getId());
        count.setRack_id(rackId);
        count.setLine_ids(Collections.singletonList(water));
        answer(screen, (ApiSubscriber2<InventoryRacksResponse.StockRacksBean> s) -> GetData.saveInventoryShelvesDetails(screen, count, s));
        assertEquals(120, stock("WATER550"), 0);

        InventoryConfirmBody confirm = new InventoryConfirmBody();
        confirm.setId(created.getId());
        confirm.setVersion_time(created.getVersion_time());
        answer(screen, (ApiSubscriber2<StatusResponse> s) -> GetData.stockConfirm(screen, s, new Gson().toJson(confirm)));
        assertEquals(100, stock("WATER550"), 0);
        assertEquals(0, stock("TEA500"), 0);
    }
}
