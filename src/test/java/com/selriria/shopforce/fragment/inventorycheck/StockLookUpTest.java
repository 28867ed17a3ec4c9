package com.selriria.shopforce.fragment.inventorycheck;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.selriria.shopforce.R;
import com.selriria.shopforce.manager.ModuleManager;
import com.selriria.shopforce.task.HeartBeat;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import shopserver.ShopServer;
import start.StartShop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J26: a product code entered on the stock look-up opens its stock details. */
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

    @Test
    public void productCodeOpensItsStock() throws Exception {
        Activity home = StartShop.logIn("demo", "cashier", "sf123456");
        StartShop.settle();
        ModuleManager.getInstance().getModule(InventoryCheckModule.class).startModule(home);
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity screen = StartShop.launch(Class.forName(open.getComponent().getClassName()).asSubclass(Activity.class), open);
        EditText input = screen.findViewById(R.id.inventory_check_sku_input);
        input.setText("TSHIRT-W-M");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent[] details = new Intent[1];
        StartShop.await(() -> (details[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        Activity detailScreen = StartShop.launch(Class.forName(details[0].getComponent().getClassName()).asSubclass(Activity.class), details[0]);
        StartShop.settle();
        assertEquals("TSHIRT-W-M", ((TextView) detailScreen.findViewById(R.id.sku_view)).getText().toString());
    }
}
