package com.selriria.shopforce.fragment.inventory;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selriria.shopforce.R;
import com.selriria.shopforce.network.response.InventoryList;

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

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J25: the home screen's inventory tile opens the stocktake list, with the counted totals of each stocktake. */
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

    @Test
    public void inventoryTileListsStocktakes() throws Exception {
        Activity home = StartShop.logIn("demo", "cashier", "sf123456");
        ModuleManager.getInstance().getModule(InventoryModule.class).startModule(home);
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity screen = StartShop.launch(Class.forName(open.getComponent().getClassName()).asSubclass(Activity.class), open);
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.stock_list_listview)).getRefreshableView();
        StartShop.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        InventoryList.ListBean first = (InventoryList.ListBean) list.getAdapter().getItem(0);
        assertEquals("PD202612010001", first.getNumber());
        assertEquals(122, (int) first.getCur_all_qty());
    }
}
