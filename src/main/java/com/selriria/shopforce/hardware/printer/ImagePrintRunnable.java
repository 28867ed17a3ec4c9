/*
 * Renders a printable into bitmaps through a WebView on the UI thread, then prints those bitmaps
 * from the printing thread. genPrintableData posts rendering to the main thread and returns at
 * once. The generator later calls onBitmapGenerated, which stores the bitmaps in printInfo and
 * drops a token into a one-slot queue. onStartPrint waits on that queue only while printInfo is
 * still null, prints, and cuts the page. postFinishPrint recycles the bitmaps after posting the
 * finish callback.
 */
package com.selriria.shopforce.hardware.printer;

import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;

import com.baiiu.filter.util.CommonUtil;
import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.hardware.printer.core.NTPrinter;
import com.selriria.shopforce.hardware.printer.exception.PrinterLostConnectionException;
import com.selriria.shopforce.manager.HtmlPackageManager;
import com.selriria.shopforce.tools.log.KLog;
import com.selriria.shopforce.tools.voucherprinter.printable.SaleOrderPrintable;
import com.selriria.shopforce.util.FileUtil;

import java.io.File;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 将HTML生成图片再打印
 */

public class ImagePrintRunnable extends PrintRunnable implements PrintableImageGenerator.ImageGenerateListener {
    /**
     * One-slot handoff from the UI-thread callback to the printing thread; the string itself is
     * ignored, only its arrival matters.
     */
    private ArrayBlockingQueue<String> imageReadyQueue = new ArrayBlockingQueue<>(1);
    /**
     * Holds the WebView returned by the generator for as long as this runnable is referenced.
     */
    private WebView webView;

    public ImagePrintRunnable(NTPrinter printer, NTPrintable printable, PrintStateListener listener) {
        super(printer, printable, listener);
    }

    private Object generateH5PrintBean() {
        return printable.genH5PrintBean();
    }

    @Override
    public void genPrintableData() {
        // WebView must be created and driven on the main thread, so generation is posted to the UI
        // handler. Because no bitmap exists when this returns, onStartPrint has to wait.
        MyApplication.getInstance().getUiHandler().post(new Runnable() {
            @Override
            public void run() {
                String assetsHtml = HtmlPackageManager.getInstance().getLocalHtmlHost() + "/" + "print_template.html";
                Uri assetsUri = Uri.parse(assetsHtml);
                String filePath = FileUtil.getPath(MyApplication.getInstance(), assetsUri);
                // The H5 template path is used only when the local template file exists and the
                // printable is a SaleOrderPrintable; every other case renders the HTML from
                // genPrintableHtml.
                if (new File(filePath).exists() && printable instanceof SaleOrderPrintable) {
                    webView = PrintableImageGenerator.genH5PrintableImage(generateH5PrintBean(), assetsHtml, ImagePrintRunnable.this);
                } else {
                    webView = PrintableImageGenerator.genPrintableImage(onGeneratePrintableInfo(), ImagePrintRunnable.this);
                }
            }
        });
    }

    @Override
    public void onBitmapGenerated(List<Bitmap> bitmaps) {
        // Bitmaps are stored before the token is put, so the thread woken by the queue finds
        // printInfo already set.
        this.printInfo = bitmaps;
        try {
            // put blocks while the single slot is still full.
            imageReadyQueue.put("");
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String onGeneratePrintableInfo() {
        return printable.genPrintableHtml();
    }

    @Override
    protected void onStartPrint() throws PrinterLostConnectionException, InterruptedException {
        // run calls this once per copy, and only a call that finds printInfo still null waits;
        // later copies reuse the same bitmaps.
        if (printInfo == null) {
            // poll returns null after 5 seconds without a token. The second null check turns that
            // timeout into an IllegalStateException, which run reports through postPrintError.
            imageReadyQueue.poll(5, TimeUnit.SECONDS);
            if (printInfo == null) {
                throw new IllegalStateException("Can not generate image");
            }
        }
        List<Bitmap> bitmaps = (List<Bitmap>) printInfo;
        KLog.d("ImagePrintRunnable", "printable Image was generated!");
        printer.printImage(bitmaps, PrintableImageGenerator.voucherWidth());
        printer.cutPage(9);
    }

    @Override
    protected void postFinishPrint() {
        // The finish callback is posted before recycling. After this, the list is empty and the
        // bitmaps can no longer be drawn.
        super.postFinishPrint();
        List<Bitmap> bitmaps = (List<Bitmap>) printInfo;
        if (!CommonUtil.isEmpty(bitmaps)) {
            for (Bitmap bitmap : bitmaps) {
                bitmap.recycle();
            }
            bitmaps.clear();
        }
    }
}
