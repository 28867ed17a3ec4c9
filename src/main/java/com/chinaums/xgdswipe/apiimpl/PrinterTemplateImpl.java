package com.chinaums.xgdswipe.apiimpl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.chinaums.xgdswipe.printapi.OnBitmapListener;
import com.chinaums.xgdswipe.printapi.PrinterAPI;
import com.chinaums.xgdswipe.util.AppLog;

/**
 * Renders HTML print data to a Bitmap through the WebView supplied by setWebView.
 */
public class PrinterTemplateImpl implements PrinterAPI {
    private static PrinterAPI instance;
    private OnBitmapListener bitmapListener;
    WebView webView = null;
    private int minWidth;
    private int minHeight;
    Picture picture;
    int computedWidth;
    int computedHeight;
    private Bitmap printBitmap;

    public PrinterTemplateImpl(int minWidth, int minHeight) {
        this.minWidth = minWidth;
        this.minHeight = minHeight;
        Log.i("PrinterTemplateImpl", "minWidth= "+minWidth+",minHeight= "+minHeight);
    }
    /**
     * Only the first call's sizes take effect. Later calls return the same instance whatever they
     * pass.
     */
    public static synchronized PrinterAPI getInstance(int minWidth,int minHeight) {
        if (instance == null) {
            instance = new PrinterTemplateImpl(minWidth,minHeight);
        }
        return instance;
    }

    /**
     * 释放图片
     */
    public void recycleBitmap() {
        // The guard makes repeated calls harmless.
        if (printBitmap != null && !printBitmap.isRecycled()) {
            printBitmap.recycle();
            AppLog.logInfo("PrinterTemplateImpl", "回收图片");
        }
    }

    @Override
    public void getBitmap(String htmlPrintData, OnBitmapListener listener) {
        // With no listener or empty data nothing is loaded. A present listener gets null at once.
        if (listener == null || TextUtils.isEmpty(htmlPrintData)) {
            if (listener != null) {
                listener.onReceivePrintBitmap(null);
            }
            return;
        }
        // setWebView must have been called first.
        bitmapListener = listener;
        //设置view内容
        webView.loadDataWithBaseURL("file:///android_asset/", htmlPrintData, "text/html", "utf-8", null);
        webView.setDrawingCacheEnabled(true);
        webView.setWebViewClient(new DelayedPageClient(this));
    }

    @Override
    public void setWebView(WebView wv) {
        webView = wv;
    }

    /**
     * renderBitmap runs on a background thread and deliverBitmap on the UI thread. picture and the
     * computed sizes must be set before execute.
     */
    class RenderTask extends AsyncTask<Void, Void, Bitmap> {
        protected Bitmap renderBitmap(Void... unused) {
            Bitmap destBitmap = null;
            try {
                int copyWidth = computedWidth;
                int copyHeight = computedHeight;
                Log.d("PrinterTemplateImpl", "picture.getWidth="+picture.getWidth());
                Log.d("PrinterTemplateImpl", "picture.getWidth="+picture.getHeight());
                Log.d("PrinterTemplateImpl", "doInBackground(), after computer width="+copyWidth);
                Log.d("PrinterTemplateImpl", "doInBackground(), after computer height="+copyHeight);
                // If either dimension is 0, both fall back to the minimums. For example, 0x500
                // becomes minWidth x minHeight.
                if(copyWidth == 0 || copyHeight== 0) {
                    copyWidth = minWidth;
                    copyHeight = minHeight;
                } else {
                    Log.d("PrinterTemplateImpl","width= "+copyWidth+",height= "+copyHeight);
                }
                destBitmap = Bitmap.createBitmap(copyWidth,
                        copyHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(destBitmap);
                picture.draw(canvas);
            } catch (Exception e) {
                // Any failure yields null, which deliverBitmap ignores, so the listener is not
                // called at all.
                e.printStackTrace();
                destBitmap = null;
            }

            return destBitmap;
        }

        protected void deliverBitmap(Bitmap result) {
            Log.d("PrinterTemplateImpl", "onPostExecute(), result = " + result);
            if (result != null) {
                // Frees the previous bitmap before holding the new one.
                recycleBitmap();
                printBitmap = result;
                if (printBitmap != null )
                    bitmapListener.onReceivePrintBitmap(printBitmap);
                // Recycled as soon as the listener returns, so the listener must use or copy the
                // bitmap before returning.
                recycleBitmap();
            }
        }

        @Override
        protected Bitmap doInBackground(Void... voids) {
            return renderBitmap(voids);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            deliverBitmap(result);
        }
    }
}
