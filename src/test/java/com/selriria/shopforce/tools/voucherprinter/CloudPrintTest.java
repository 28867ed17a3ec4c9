package com.selriria.shopforce.tools.voucherprinter;

import android.app.Activity;
import android.widget.PopupWindow;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.hardware.printer.NTPrinterManager;
import com.selriria.shopforce.manager.ModuleManager;
import com.selriria.shopforce.network.ApiSubscriber2;
import com.selriria.shopforce.network.GetData;
import com.selriria.shopforce.network.response.CloudPrintTask;
import com.selriria.shopforce.task.CloudPrintPuller;
import com.selriria.shopforce.tools.voucherprinter.printable.SaleOrderPrintable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import shopserver.ShopServer;
import start.StartShop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Cloud printing: a voucher sent to the cloud printer waits for the shop, and its terminal pulls it once. */
@RunWith(RobolectricTestRunner.class)
public class CloudPrintTest {

    @After
    public void tearDown() {
        CloudPrintPuller.stopPull();
    }

    @Test
    public void voucherIsQueuedAndPulledOnce() throws Exception {
        ShopServer server = StartShop.startServer();
        StartShop.logIn("demo", "cashier", "sf123456");
        NTPrinterManager.getInstance().saveConnectedPrinterInfo(NTPrinterManager.NTPrinterType.Cloud);
        SaleOrderPrintable voucher = new SaleOrderPrintable();
        voucher.setOrderNo("SO-CLOUD-1");
        VoucherPrintHelper.printVoucher(voucher, null);
        StartShop.await(() -> server.state.getAsJsonArray("print_tasks").size() == 1);
        List<CloudPrintTask.PrintTask> pulled = new ArrayList<>();
        int[] answers = new int[1];
        for (int round = 1; round <= 2; round++) {
            GetData.pullPrintTask(MyApplication.getInstance(), MyApplication.getInstance().getShopId(), new ApiSubscriber2<CloudPrintTask>(null) {
                @Override
                public void onSuccessfulResponse(CloudPrintTask data) {
                    pulled.addAll(data.getPrintTask());
                    answers[0]++;
                }
            });
            int expected = round;
            StartShop.await(() -> answers[0] == expected);
        }
        assertEquals(1, pulled.size());
        assertEquals("SO-CLOUD-1", pulled.get(0).getId());
        assertEquals(CloudPrintTask.CloudPrintVoucherType.SaleOrder, pulled.get(0).getType());
    }

    /** A terminal with its own printer pulls the shop's tasks; logged out during a pull and in again, it pulls again. */
    @Test
    public void pullingResumesAfterLogOutDuringAPull() throws Exception {
        ShopServer server = StartShop.startServer();
        NTPrinterManager.getInstance().saveConnectedPrinterInfo(NTPrinterManager.NTPrinterType.USB);
        Activity home = StartShop.logIn("demo", "cashier", "sf123456");
        StartShop.settle();
        JsonArray queue = server.state.getAsJsonArray("print_tasks");
        JsonObject task = new JsonObject();
        task.addProperty("doc_no", "SO-CLOUD-2");
        task.addProperty("doc_type", "2");
        task.addProperty("shop_id", MyApplication.getInstance().getShopId());
        assertTrue(ModuleManager.getInstance().startModuleByType(home, ModuleManager.LogoutModule.class));
        PopupWindow confirm = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        queue.add(task.deepCopy());
        ShadowSystemClock.advanceBy(Duration.ofMillis(2000));
        for (long end = System.currentTimeMillis() + 20000; queue.size() > 0; Thread.sleep(10)) {
            assertTrue(System.currentTimeMillis() < end); // the next round pulls; its answer waits on the main looper
        }
        confirm.getContentView().findViewById(R.id.text_confirm).performClick();
        StartShop.logIn("demo", "cashier", "sf123456");
        queue.add(task);
        ShadowSystemClock.advanceBy(Duration.ofMillis(2000));
        StartShop.await(() -> queue.size() == 0);
    }
}
