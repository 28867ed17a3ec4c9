package com.selriria.shopforce.tools.importer;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selriria.shopforce.R;
import com.selriria.shopforce.customView.TitleLabel;
import com.selriria.shopforce.fragment.MainActivity;
import com.selriria.shopforce.task.HeartBeat;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import shopserver.ShopServer;
import start.StartShop;

import static org.junit.Assert.assertEquals;

/**
 * On the tablet, from the side menu's 采集编码: a batch of codes collected (an unknown code too, for a later import to
 * list as failed), listed beside its details, then its codes and its title edited. (The phone's rack count imports a
 * file: StocktakeTest.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = StartShop.TABLET)
public class ImporterTest {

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

    private static void collect(Activity screen, String... codes) throws InterruptedException {
        for (String code : codes) {
            ((TextView) screen.findViewById(R.id.search_product)).setText(code);
            screen.findViewById(R.id.keypad_search_btn).performClick();
            StartShop.settle();
        }
        screen.findViewById(R.id.allocate_save).performClick();
        StartShop.settle();
    }

    private static String content(View screen, int label) {
        return ((TitleLabel) screen.findViewById(label)).getContent().toString();
    }

    @Test
    public void codeBatchIsCollectedListedAndEdited() throws Exception {
        MainActivity home = (MainActivity) StartShop.logIn("demo", "cashier", "sf123456");
        View screen = StartShop.openModule(home, home.getString(R.string.dashboard_menu_collect_encode)).getView();
        StartShop.settle();
        screen.findViewById(R.id.encode_add).performClick();
        Activity create = StartShop.next();
        ((TextView) create.findViewById(R.id.title_edit)).setText("A 架");
        create.findViewById(R.id.allocate_next).performClick();
        collect(StartShop.next(), "TEA500", "TEA500", "WATER550", "X999");
        View batch = screen.findViewById(R.id.encode_fragment_right_pane);

        assertEquals("A 架", ((TextView) batch.findViewById(R.id.title)).getText().toString());
        assertEquals("3", content(batch, R.id.sku_num));
        assertEquals("4", content(batch, R.id.product_num));
        ListView codes = batch.findViewById(R.id.encode_product_list);
        assertEquals("X999", ((TextView) codes.getAdapter().getView(2, null, codes).findViewById(R.id.code)).getText().toString());

        // one more code, then a new title
        batch.findViewById(R.id.edit_info).performClick();
        collect(StartShop.next(), "WATER550");
        assertEquals("5", content(batch, R.id.product_num));
        batch.findViewById(R.id.order_info_edit).performClick();
        Activity info = StartShop.next();
        ((TextView) info.findViewById(R.id.title_edit)).setText("B 架");
        info.findViewById(R.id.allocate_next).performClick();
        StartShop.settle();
        assertEquals("B 架", ((TextView) batch.findViewById(R.id.title)).getText().toString());
        assertEquals("3", content(batch, R.id.sku_num));
    }
}
