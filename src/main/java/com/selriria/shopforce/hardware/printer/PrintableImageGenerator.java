/*
 * Turns receipt content into printer-ready data in two ways. An HTML string or a URL is loaded
 * into an offscreen WebView that is measured and laid out by hand. After the page finishes and a
 * short timer fires, Screenshot captures it and the listener receives the bitmap list, or null on
 * failure. On the URL path, the page can ask for the supplied bean as JSON through a JavaScript
 * bridge handler. Separately, bitmaps, including generated barcodes and QR codes, are encoded as
 * ESC/POS bytes, either as 24-dot column bands or as one raster image command.
 */
package com.selriria.shopforce.hardware.printer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.bean.H5PrinterBean;
import com.selriria.shopforce.fragment.BaseActivity;
import com.selriria.shopforce.tools.Screenshot;
import com.selriria.shopforce.tools.h5Interface.WVJBWebViewClient;
import com.selriria.shopforce.tools.log.KLog;
import com.selriria.shopforce.tools.voucherprinter.PrinterSettingsHelper;
import com.selriria.shopforce.util.ConvertUtil;
import com.uuzuche.lib_zxing.encoding.EncodingHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class PrintableImageGenerator {

    /**
     * Dot widths chosen by voucherWidth; at 8 dots per byte, 576 is 72 bytes per row and 384 is
     * 48.
     */
    public static final int VOUCHER_80MM_WIDTH = 576;
    public static final int VOUCHER_55MM_WIDTH = 384;

    /**
     * Returns 576 when PrinterSettingsHelper.getPrinterType() is true and 384 otherwise; the URL
     * path uses it as the exact measured width of its WebView.
     */
    public static int voucherWidth() {
        if (PrinterSettingsHelper.getPrinterType())
            return VOUCHER_80MM_WIDTH;
        return VOUCHER_55MM_WIDTH;
    }

    /**
     * Scales bitMap to w by h by drawing it into a new ARGB_4444 bitmap over a white fill, so
     * transparent areas come out white. If the source already measures exactly w by h, the same
     * instance is returned uncopied, so the caller may get back the bitmap it passed in.
     */
    public static Bitmap compressPic(Bitmap bitMap, int w, int h) {
        int width = bitMap.getWidth();
        int height = bitMap.getHeight();
        Rect src = new Rect(0, 0, width, height);
        Rect des = new Rect(0, 0, w, h);
        if (src.equals(des)) {
            return bitMap;
        }
        Bitmap newBitMap = Bitmap.createBitmap(w, h,
                Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(newBitMap);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitMap, src, des, null);

        return newBitMap;
    }

    private static int RGB2Gray(int r, int g, int b) {
        return (r + g + b) / 3; // 灰度转化公式
    }

    public interface ImageGenerateListener{
        void onBitmapGenerated(List<Bitmap> bitmapList);
    }

    /**
     * An empty or null html reports null to the listener at once and returns no WebView. Otherwise
     * the returned WebView is the one rendering the page, and the listener is called later from
     * its client callbacks.
     */
    public static WebView genPrintableImage(String html, final ImageGenerateListener listener) {

        if (TextUtils.isEmpty(html)) {
            if (listener != null) {
                listener.onBitmapGenerated(null);
            }
            return null;
        }
        return initWebView(html, listener);
    }

    private static WebView initWebView(String html, final ImageGenerateListener listener) {
        // Whole-document drawing has to be enabled before a WebView is created; otherwise a
        // capture holds only the part of the page inside the view bounds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            WebView.enableSlowWholeDocumentDraw();
        }
        final WebView webView = new WebView(BaseActivity.getForegroundActivity());
        // Software rendering lets this parentless view be drawn into a bitmap canvas.
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(final WebView view, String url) {
                // Waits 200 ms after onPageFinished before capturing, and delivers the tick on the
                // Android main thread, the thread WebView calls must be made on.
                Observable.timer(200L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (listener != null) {
                            listener.onBitmapGenerated(null);
                        }
                    }

                    @Override
                    public void onNext(Long aLong) {
                        if (listener != null) {
                            // Screenshot turns the rendered view into a list of bitmaps; its error
                            // becomes a null result for the listener.
                            Screenshot.screenshots(view, new Subscriber<List<Bitmap>>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    KLog.d("PrintableImageGenerator", "无法生成打印图片 : ", e);
                                    listener.onBitmapGenerated(null);
                                }

                                @Override
                                public void onNext(List<Bitmap> bitmaps) {
                                    listener.onBitmapGenerated(bitmaps);
                                }
                            });
                            KLog.d("PrintableImageGenerator", "image was generated!");
                        }

                    }
                });
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                KLog.d("start to load html");
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                KLog.d("Error occurred when load html");
                // Only a failure of the page itself reports null. Errors from sub-resources such
                // as images are only logged, and the capture still proceeds in onPageFinished.
                if (listener != null && request.isForMainFrame()) {
                    listener.onBitmapGenerated(null);
                }
            }
        });
        // The view has no parent, so it has to be measured and laid out here before it can be
        // drawn; this path forces 576 by 576 no matter what voucherWidth() returns.
        webView.measure(View.MeasureSpec.makeMeasureSpec(
                576, View.MeasureSpec.EXACTLY), View.MeasureSpec
                .makeMeasureSpec(576, View.MeasureSpec.EXACTLY));
        webView.layout(0, 0, webView.getMeasuredWidth(), webView.getMeasuredHeight());
        // The HTML is decoded as UTF-8, and an empty base URL and an empty history URL are used.
        webView.loadDataWithBaseURL("", html, "text/html", "UTF-8", "");
        return webView;
    }

    public static WebView genH5PrintableImage(final Object printerBean, String url, final ImageGenerateListener listener) {

        // An empty URL gives an immediate null result and no WebView, as on the HTML path.
        if (TextUtils.isEmpty(url)) {
            if (listener != null) {
                listener.onBitmapGenerated(null);
            }
            return null;
        }

        return initH5PrintWebView(printerBean, url, listener);
    }

    private static WebView initH5PrintWebView(final Object printerBean, String url, final ImageGenerateListener listener) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            WebView.enableSlowWholeDocumentDraw();
        }
        final WebView webView = new WebView(BaseActivity.getForegroundActivity());
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // MyWebViewClient holds printerBean so that the page's JavaScript can request it.
        WVJBWebViewClient wvjWebClient = new MyWebViewClient(webView, printerBean, listener);
        wvjWebClient.enableLogging();
        webView.setWebViewClient(wvjWebClient);

        // The width follows voucherWidth() (576 or 384), while the height is fixed at 576.
        webView.measure(View.MeasureSpec.makeMeasureSpec(
                voucherWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec
                .makeMeasureSpec(576, View.MeasureSpec.EXACTLY));
        webView.layout(0, 0, webView.getMeasuredWidth(), webView.getMeasuredHeight());
        webView.loadUrl(url);
        return webView;
    }

    /**
     * Returns 1 (print a dot) when the red byte of the ARGB pixel is below 128, and 0 otherwise; x
     * and y do not affect the result. Example: 0xFF404040 has red 0x40 = 64, giving 1, and white
     * 0xFFFFFFFF gives 0.
     */
    public static byte px2Byte(int x, int y, int pixel) {
        int grey = (pixel & 0x00FF0000) >> 16; // 取红色分量
        if (grey < 128) {
            return 0x01;
        } else
            return 0x00;
    }

    /**
     * Bridge client for the URL path; the listener and bean are stored on the instance and read
     * from the anonymous callbacks through MyWebViewClient.this.
     */
    static
    class MyWebViewClient extends WVJBWebViewClient {
        ImageGenerateListener listener;
        Object printerBean;

        public MyWebViewClient(WebView webView, Object printerBean, ImageGenerateListener listener) {
            // The base constructor takes a default handler; this one ignores incoming messages and
            // sends no reply.
            super(webView, new WVJBHandler() {
                @Override
                public void request(Object data, WVJBResponseCallback jsCallback) {

                }
            });
            this.listener = listener;
            this.printerBean = printerBean;
            enableLogging();
            // When the page calls getDataTableCallback, the current printerBean is serialized with
            // Gson and passed to the page's callback as a JSON string.
            registerHandler("getDataTableCallback", new WVJBWebViewClient.WVJBHandler() {
                @Override
                public void request(Object data, WVJBWebViewClient.WVJBResponseCallback jsCallback) {
                    String json = new Gson().toJson(MyWebViewClient.this.printerBean);
                    jsCallback.callback(json);
                }
            });
        }

        @Override
        public void onPageFinished(final WebView view, String url) {
            super.onPageFinished(view, url);
            // Waits 500 ms rather than the HTML path's 200 ms before capturing, then takes the
            // same screenshot-and-report route.
            Observable.timer(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Long>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    if (MyWebViewClient.this.listener != null) {
                        MyWebViewClient.this.listener.onBitmapGenerated(null);
                    }
                }

                @Override
                public void onNext(Long aLong) {

                    if (MyWebViewClient.this.listener != null) {
                        Screenshot.screenshots(view, new Subscriber<List<Bitmap>>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                KLog.d("PrintableImageGenerator", "无法生成打印图片 : ", e);
                                MyWebViewClient.this.listener.onBitmapGenerated(null);
                            }

                            @Override
                            public void onNext(List<Bitmap> bitmaps) {
                                MyWebViewClient.this.listener.onBitmapGenerated(bitmaps);
                            }
                        });
                        KLog.d("PrintableImageGenerator", "image was generated!");
                    }

                }
            });
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

    }

    /**
     * 将位图转换为按24点行分段的ESC *位图打印数据
     */
    public static byte[] draw2PxPoint(Bitmap bmp) {
        int bmpWidth = bmp.getWidth();
        int bmpHeight = bmp.getHeight();
        // The buffer holds 5000 bytes plus one bit per pixel, and bytes past the last written band
        // stay 0. Example: 384x100 gives 4800 + 5000 = 9800 bytes, of which 3 + 4*(5 + 1152 + 2) =
        // 4639 are written.
        byte[] data = new byte[5000 + bmpWidth * bmpHeight / 8];
        int[] pixels = new int[bmpWidth * bmpHeight]; // 通过位图的大小创建像素点数组

        bmp.getPixels(pixels, 0, bmpWidth, 0, 0, bmpWidth, bmpHeight);

        /**
         * 解析图片
         */
        int offset = 0;
        int j = 0;
        data[j++] = 0x1b;    //设置行间距为0
        data[j++] = 0x33;
        data[j++] = 0x0;

        // 不足24点的最后一段不打印
        while (offset + 24 <= bmpHeight) {
            // ESC * with mode 33 selects 24-dot double-density columns; nL and nH give the column
            // count low byte first, e.g. 576 becomes 0x40, 0x02.
            data[j++] = 0x1B;
            data[j++] = 0x2A;   // 进入位图模式
            data[j++] = 33;
            data[j++] = (byte) (bmpWidth % 256); //nL
            data[j++] = (byte) (bmpWidth / 256); //nH

            // Each column x emits 3 bytes that cover the band's 24 rows from top to bottom.
            for (int x = 0; x < bmpWidth; ++x) {
                for (int k = 0; k < 3; ++k) {
                    for (int b = 0; b < 8; ++b) {
                        // This equals offset + 8k + b, because offset is always a multiple of 24;
                        // e.g. offset 24, k 2, b 5 gives row 45.
                        int y =(((offset / 8) + k) * 8) + b;
                        int pixel = pixels[x + bmpWidth * y];
                        byte add_data = px2Byte(x, y, pixel); // 将二位数据转换为一位
                        // Adding data[j] to itself shifts it left by one bit before the new bit is
                        // added. After 8 passes the first row sampled sits in bit 7, and each slot
                        // starts at 0 from array creation.
                        data[j] += (data[j] + add_data);
                    }
                    ++j;
                }
            }
            // CR LF closes the band before the next ESC * starts.
            data[j++] = 0xD;
            data[j++] = 0xA;         //refresh
            offset += 24;
        }
        return data;
    }

    /**
     * Renders content as a barcode 500 px wide, with its height taken from voucher_barcode_height,
     * and encodes it with draw2PxPoint. Empty content, a null bitmap or any exception yields an
     * empty array instead of null.
     */
    public static byte[] getBarcode(String content){
        if (TextUtils.isEmpty(content)){
            return new byte[0];
        }
        try {
            Bitmap bitmap = EncodingHandler.createBarcode(content, 500, MyApplication.getInstance().getResources().getDimensionPixelOffset(R.dimen.voucher_barcode_height), false);
            if (bitmap == null){
                return new byte[0];
            }
            return draw2PxPoint(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
            return new byte[0];
        }
    }

    /**
     * Works like getBarcode, but for a QR code whose size argument comes from
     * voucher_qrcode_height, truncated to int.
     */
    public static byte[] getQRCode(String content){
        if (TextUtils.isEmpty(content)){
            return new byte[0];
        }
        try {
            Bitmap bitmap = EncodingHandler.createQRCode(content, (int) MyApplication.getInstance().getResources().getDimension(R.dimen.voucher_qrcode_height));
            if (bitmap == null){
                return new byte[0];
            }
            return draw2PxPoint(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
            return new byte[0];
        }
    }

    /**
     * Builds a GS v 0 raster command: one binary string per pixel row, which ConvertUtil turns
     * into hex and then bytes. Returns null when the row width in bytes or the height needs more
     * than two hex digits, that is above 255 bytes (2040 px) or above 255 rows.
     */
    public static byte[] decodeBitmap(Bitmap bmp) {
        int bmpWidth = bmp.getWidth();
        int bmpHeight = bmp.getHeight();

        List<String> list = new ArrayList<>(); //binaryString list
        StringBuffer sb;

        // Each row is padded with 0 bits to a whole byte; e.g. width 390 leaves 6 bits in the last
        // byte, so 2 zeros are appended.
        int zeroCount = bmpWidth % 8;

        String zeroStr = "";
        if (zeroCount > 0) {
            for (int i = 0; i < (8 - zeroCount); i++) {
                zeroStr = zeroStr + "0";
            }
        }

        for (int i = 0; i < bmpHeight; i++) {
            sb = new StringBuffer();
            for (int j = 0; j < bmpWidth; j++) {
                int color = bmp.getPixel(j, i);

                // A pixel stays white (bit 0) only when all three channels exceed 160; alpha is
                // ignored.
                int r = (color >> 16) & 0xff;
                int g = (color >> 8) & 0xff;
                int b = color & 0xff;
                // if color close to white，bit='0', else bit='1'
                if (r > 160 && g > 160 && b > 160)
                    sb.append("0");
                else
                    sb.append("1");
            }
            if (zeroCount > 0) {
                sb.append(zeroStr);
            }
            list.add(sb.toString());
        }


        List<String> bmpHexList = ConvertUtil.binaryListToHexStringList(list);
        // GS v 0 in mode 0, which is followed by xL xH yL yH.
        String commandHexString = "1D763000";
        String widthHexString = Integer
                .toHexString(bmpWidth % 8 == 0 ? bmpWidth / 8 : (bmpWidth / 8 + 1));
        if (widthHexString.length() > 2) {
            KLog.e("decodeBitmap error"," width is too large");
            return null;
        } else if (widthHexString.length() == 1) {
            widthHexString = "0" + widthHexString;
        }
        // The high byte is always 00; e.g. width 384 gives 48 bytes, so "30" + "00".
        widthHexString = widthHexString + "00";

        String heightHexString = Integer.toHexString(bmpHeight);
        if (heightHexString.length() > 2) {
            KLog.e("decodeBitmap error","height is too large");
            return null;
        } else if (heightHexString.length() == 1) {
            heightHexString = "0" + heightHexString;
        }
        // The height uses the same low-byte-first form; 100 rows gives "64" + "00".
        heightHexString = heightHexString + "00";

        List<String> commandList = new ArrayList<>();
        commandList.add(commandHexString + widthHexString + heightHexString);
        commandList.addAll(bmpHexList);

        return ConvertUtil.hexList2Byte(commandList);
    }

    /**
     * Builds an H5PrinterBean with fixed sample values for the header, the footer, one item and
     * one cash payment.
     */
    private static H5PrinterBean testData() {
        H5PrinterBean bean = new H5PrinterBean();

        H5PrinterBean.PrintInfoBean printInfo = new H5PrinterBean.PrintInfoBean();

        printInfo.setHeader_text("页眉图片");
        printInfo.setHeader_image("http://oss.vendor.example/images/header.png");
        printInfo.setFooter_text("页脚文字吧拉吧拉吧啦啦吧拉吧拉吧拉");
        printInfo.setFooter_image("http://oss.vendor.example/images/qrcode.png");
        bean.setPrint_info(printInfo);

        H5PrinterBean.DataTableBean dataTableBean = new H5PrinterBean.DataTableBean();
        List<H5PrinterBean.DataTableBean.ItemsBean> items = new ArrayList<>();
        H5PrinterBean.DataTableBean.ItemsBean itemsBean = new H5PrinterBean.DataTableBean.ItemsBean();
        itemsBean.setAmount("239.88");
        itemsBean.setAmount_after_discount("231");
        itemsBean.setDiscount_rate("90%");
        itemsBean.setPoint("200");
        itemsBean.setProduct_code("006");
        itemsBean.setProduct_name("衬衫蓝色");
        itemsBean.setSale_qty("2000");
        itemsBean.setUnit_price("342");
        items.add(itemsBean);
        dataTableBean.setItems(items);

        List<H5PrinterBean.DataTableBean.PaymentsBean> payments = new ArrayList<>();
        H5PrinterBean.DataTableBean.PaymentsBean paymentsBean = new H5PrinterBean.DataTableBean.PaymentsBean();
        paymentsBean.setPayment_type_code("CASH");
        paymentsBean.setPayment_type_name("现金");
        paymentsBean.setPayment_value("2000");
        payments.add(paymentsBean);
        dataTableBean.setPayments(payments);

        dataTableBean.setAmount("2000");
        dataTableBean.setTotal("1");
        dataTableBean.setIsRePrint("否");
        dataTableBean.setMember_name("测试会员");
        dataTableBean.setMobile("10000000000");
        dataTableBean.setOrder_no("18394504579305345947897");
        dataTableBean.setSaleman_name("demo user");
        dataTableBean.setShop_name("嘉兴1店");
        dataTableBean.setType_name("销售");

        bean.setDataTable(dataTableBean);

        return bean;
    }
}
