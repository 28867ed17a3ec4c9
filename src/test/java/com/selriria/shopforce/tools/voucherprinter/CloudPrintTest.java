package com.selriria.shopforce.tools.voucherprinter;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.hardware.printer.NTPrinterManager;
import com.selriria.shopforce.network.ApiSubscriber2;
import com.selriria.shopforce.network.GetData;
import com.selriria.shopforce.network.response.CloudPrintTask;
import com.selriria.shopforce.tools.voucherprinter.printable.SaleOrderPrintable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import shopserver.ShopServer;
import start.StartShop;

import static org.junit.Assert.assertEquals;

/** Cloud printing: a voucher sent to the cloud printer waits for the shop, and its terminal pulls it once. */
@RunWith(RobolectricTestRunner.class)
public class CloudPrintTest {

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
}
