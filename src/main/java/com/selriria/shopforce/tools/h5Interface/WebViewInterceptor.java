package com.selriria.shopforce.tools.h5Interface;

import android.webkit.WebResourceResponse;
import android.webkit.WebView;

/**
 * Asked by WebViewFragment's client for each request of the page; a null answer lets the WebView
 * load the request itself, as it does for every page of the local H5 package.
 */
public class WebViewInterceptor {

    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        return null;
    }
}
