package com.chinaums.xgdswipe.printapi;

import android.webkit.WebView;

/**
 * Renders an HTML print page to a bitmap in the WebView given by setWebView.
 */
public interface PrinterAPI {
    void getBitmap(String html, OnBitmapListener listener);

    void setWebView(WebView webView);
}
