/*
 * Reloads the current page in the WebView each time the page calls "webviewForceRefresh"; the
 * payload and response callback are not used.
 */
package com.selriria.shopforce.tools.h5Interface.handler;

import android.webkit.WebView;

import com.selriria.shopforce.tools.h5Interface.WVJBWebViewClient;
import com.selriria.shopforce.tools.h5Interface.WebViewFragment;

public class ForceRefreshHandler extends NTH5InteractionHandler{
    public ForceRefreshHandler(WebView webView, WebViewFragment fragment) {
        super(webView, fragment);
    }

    @Override
    public String getName() {
        return "webviewForceRefresh";
    }

    @Override
    public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
        mWebView.reload();
    }
}
