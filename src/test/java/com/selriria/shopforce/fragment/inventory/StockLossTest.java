package com.selriria.shopforce.fragment.inventory;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selriria.shopforce.R;
import com.selriria.shopforce.bean.ScrapCreateBean;
import com.selriria.shopforce.fragment.MainActivity;
import com.selriria.shopforce.fragment.inventroyLoss.InventoryStockLossFragment;
import com.selriria.shopforce.network.ApiSubscriber2;
import com.selriria.shopforce.network.GetData;
import com.selriria.shopforce.network.request.StockIdBody;
import com.selriria.shopforce.task.HeartBeat;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

import shopserver.ShopServer;
import start.StartShop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J27 (tablet): a draft stock-loss document confirmed on the stock-loss screen takes its quantities off the shop's stock. */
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

    @Test
    public void confirmedLossLowersStock() throws Exception {
        Activity home = StartShop.logIn("demo", "cashier", "sf123456");
        StartShop.settle();
        ScrapCreateBean.ScrapLinesBean line = new ScrapCreateBean.ScrapLinesBean();
        line.setProduct_id(1001);
        line.setQuantity(3);
        ScrapCreateBean draft = new ScrapCreateBean();
        draft.setScrap_type_code("damage");
        draft.setProduct_type("ALL");
        draft.setScrap_lines(Collections.singletonList(line));
        boolean[] created = new boolean[1];
        GetData.creatReportLossList(home, new ApiSubscriber2<StockIdBody>(home) {
            @Override
            public void onSuccessfulResponse(StockIdBody response) {
                created[0] = true;
            }
        }, draft);
        StartShop.await(() -> created[0]);

        StartShop.openModule((MainActivity) home, "报损");
        shadowOf(Looper.getMainLooper()).idle();
        InventoryStockLossFragment screen = null;
        for (Fragment f : ((MainActivity) home).getSupportFragmentManager().getFragments()) {
            screen = f instanceof InventoryStockLossFragment ? (InventoryStockLossFragment) f : screen;
        }
        TextView total = screen.getView().findViewById(R.id.stock_loss_number);
        StartShop.await(() -> total.getText().toString().endsWith("3"));
        screen.getView().findViewById(R.id.confirm_stock_loss_txt).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.text_confirm).performClick();
        StartShop.await(() -> stock("WATER550") == 117);
    }
}
