package com.selriria.shopforce.fragment.sale;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.bean.OrderInfosBean;
import com.selriria.shopforce.bean.OrderLinesBean;
import com.selriria.shopforce.fragment.MainActivity;
import com.selriria.shopforce.manager.ModuleManager;
import com.selriria.shopforce.manager.ProductManager;
import com.selriria.shopforce.task.HeartBeat;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Method;
import java.time.Duration;

import shopserver.ShopServer;
import start.StartShop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The sale screen (tablet), behind the log-in: the cart, its stock check and its limits. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = StartShop.TABLET)
public class SaleTest {

    private ShopServer server;
    private MainActivity home;

    @Before
    public void setUp() throws Exception {
        server = StartShop.startServer();
        // the cart's beeps: Robolectric's player plays any sound as an empty one
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        home = (MainActivity) StartShop.logIn("demo", "cashier", "sf123456");
        // the home screen's data sync, 100 ms after it opens, brings the products into the local database
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        StartShop.await(() -> ProductManager.searchProductFromLocal(MyApplication.getRealm(), "WATER550") != null);
    }

    @After
    public void tearDown() throws InterruptedException {
        StartShop.settle();
        HeartBeat.stop();
        server.stop();
    }

    /** The sale tile, as the home screen starts it: MainActivity switches to the cart. */
    private ShopCartMainFragment openSale() throws Exception {
        ModuleManager.getInstance().getModule(SaleModule.class).startModule(home);
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Method onNewIntent = MainActivity.class.getDeclaredMethod("onNewIntent", Intent.class);
        onNewIntent.setAccessible(true);
        onNewIntent.invoke(home, start);
        StartShop.settle();
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof ShopCartMainFragment) {
                return (ShopCartMainFragment) f;
            }
        }
        throw new AssertionError("no cart");
    }

    private static ShopCartFragment cart(ShopCartMainFragment main) {
        for (Fragment f : main.getChildFragmentManager().getFragments()) {
            if (f instanceof ShopCartFragment) {
                return (ShopCartFragment) f;
            }
        }
        throw new AssertionError("no cart list");
    }

    @Test
    public void soldCodeBecomesACartLine() throws Exception {
        ShopCartMainFragment sale = openSale();
        sale.searchProductByCode("WATER550", 1);
        StartShop.settle();
        OrderInfosBean order = cart(sale).getShopCartData();
        assertEquals(1, order.getOrder_lines().size());
        OrderLinesBean line = order.getOrder_lines().get(0);
        assertEquals(2.00, line.getActual_amount(), 0.001);
    }

    /** Three TEA500 where the shop holds two: the server's stock check marks the line short. */
    @Test
    public void lineBeyondTheStockIsMarkedShort() throws Exception {
        ShopCartMainFragment sale = openSale();
        sale.searchProductByCode("TEA500", 3);
        sale.searchProductByCode("WATER550", 1);
        OrderInfosBean order = cart(sale).getShopCartData();
        StartShop.await(() -> order.getOrder_lines().size() == 2 && order.getOrder_lines().get(1).isLack());
        assertEquals(3, order.getOrder_lines().get(1).getQuantity(), 0);
        assertFalse(order.getOrder_lines().get(0).isLack());
    }
}
