package com.selriria.shopforce.tools.voucherprinter;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.selriria.shopforce.R;
import com.selriria.shopforce.bean.H5PrinterBean;
import com.selriria.shopforce.fragment.SingleFragmentActivity;
import com.selriria.shopforce.fragment.settings.PadPrinterSettingFragment;
import com.selriria.shopforce.hardware.printer.NTPrinterManager;
import com.selriria.shopforce.hardware.printer.PrintStateListener;
import com.selriria.shopforce.network.response.OnlineOrderInfo;
import com.selriria.shopforce.tools.voucherprinter.printable.SaleOrderPrintable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import start.StartShop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

/** A sale voucher printed on the LAN printer: the page it is drawn from holds the order's lines, and the printer gets the raster at the saved paper width. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SaleVoucherPrintTest.PageWebView.class)
public class SaleVoucherPrintTest {

    /**
     * Robolectric's WebView has no engine: this one takes the size it is measured and laid out to, reports each page as loaded,
     * and keeps the last WebView given a page.
     */
    @Implements(WebView.class)
    public static class PageWebView extends ShadowWebView {
        static WebView last;
        @RealObject
        WebView real;

        @Implementation
        protected void onMeasure(int widthSpec, int heightSpec) {
            ReflectionHelpers.callInstanceMethod(View.class, real, "setMeasuredDimension",
                    ReflectionHelpers.ClassParameter.from(int.class, View.MeasureSpec.getSize(widthSpec)),
                    ReflectionHelpers.ClassParameter.from(int.class, View.MeasureSpec.getSize(heightSpec)));
        }

        @Implementation
        protected boolean setFrame(int left, int top, int right, int bottom) {
            return reflector(ViewReflector.class, real).setFrame(left, top, right, bottom);
        }

        @ForType(View.class)
        interface ViewReflector {
            @Direct
            boolean setFrame(int left, int top, int right, int bottom);
        }

        @Implementation
        @Override
        protected void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
            performSuccessfulPageLoadClientCallbacks();
            super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
            last = real;
        }
    }

    @Test
    public void voucherReachesTheLanPrinter() throws Exception {
        StartShop.startServer();
        StartShop.logIn("demo", "cashier", "sf123456");
        try (ServerSocket lanPrinter = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            ByteArrayOutputStream printed = new ByteArrayOutputStream();
            Thread printer = new Thread(() -> {
                try (Socket s = lanPrinter.accept(); InputStream in = s.getInputStream()) {
                    in.transferTo(printed);
                } catch (Exception ignored) {
                }
            });
            printer.start();
            PrinterSettingsHelper.savePrinterType(false);
            NTPrinterManager.getInstance().saveConnectedPrinterInfo(NTPrinterManager.NTPrinterType.Network, "127.0.0.1", "" + lanPrinter.getLocalPort());
            SingleFragmentActivity screen = StartShop.launch(SingleFragmentActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), SingleFragmentActivity.class)
                            .putExtra(SingleFragmentActivity.FRAGMENT_NAME, PadPrinterSettingFragment.class.getName()));
            SaleOrderPrintable voucher = new SaleOrderPrintable();
            voucher.setOrderInfo(new Gson().fromJson("{\"order_no\":\"SO-20260101-7\",\"amount_after_discount\":198.0,"
                    + "\"item\":[{\"product_code\":\"TS-01\",\"sale_qty\":2,\"unit_price\":99.0,\"sale_price\":99.0,\"amount_after_discount\":198.0}]}",
                    OnlineOrderInfo.class));
            final boolean[] finished = new boolean[1];
            PageWebView.last = null;
            VoucherPrintHelper.printSaleVoucher(screen, voucher, new PrintStateListener.SimplePrinterStateListener(screen) {
                @Override
                public void onFinish() {
                    super.onFinish();
                    finished[0] = true;
                }
            });
            StartShop.await(() -> PageWebView.last != null);
            String page = shadowOf(PageWebView.last).getLastLoadDataWithBaseURL().data;
            assertTrue(page.contains("SO-20260101-7") && page.contains(">TS-01<") && page.contains(">198.00<"));
            StartShop.await(() -> finished[0]);
            printer.join(2000);
            assertTrue(finished[0]);
            String bytes = new String(printed.toByteArray(), "ISO-8859-1");
            // initialised, the page as 24-dot rows as wide as the saved 55 mm paper (384 dots), then fed and cut
            assertTrue(bytes.startsWith("\u001B@") && bytes.contains("\u001B*!\u0080\u0001") && bytes.endsWith("\u001DVA\u0000"));
        }
    }

    /** A code past 12 characters wraps on the page alone, as often as it is drawn, and the H5 bean keeps it; the byte receipt counts units, as the page does. */
    @Test
    public void longCodeWrapsOnlyOnThePageAndTheByteReceiptCountsUnits() throws Exception {
        SaleOrderPrintable voucher = new SaleOrderPrintable();
        voucher.setOrderInfo(new Gson().fromJson("{\"order_no\":\"SO-20260101-8\",\"item\":[{\"product_code\":\"TS-01-WHITE-XL\",\"product_name\":\"T\",\"sale_qty\":3},"
                + "{\"product_code\":\"TS-02\",\"product_name\":\"T\",\"sale_qty\":2}]}", OnlineOrderInfo.class));
        voucher.genPrintableHtml();
        assertTrue(voucher.genPrintableHtml().contains(">TS-01-WHITE-<br/>XL<"));
        assertEquals("TS-01-WHITE-XL", ((H5PrinterBean) voucher.genH5PrintBean()).getDataTable().getItems().get(0).getProduct_code());
        assertTrue(new String(voucher.genPrintableBytes(), "gb2312").contains(RuntimeEnvironment.getApplication().getString(R.string.sale_order_print_total_count, 5)));
    }
}
