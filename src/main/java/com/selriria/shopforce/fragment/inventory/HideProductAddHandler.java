/*
 * Responds to the page's bridge call by hiding the right-hand content of the hosting fragment, but
 * only when that fragment is a BaseEditH5Fragment. Otherwise the call does nothing, and the
 * payload and response callback are ignored.
 */
package com.selriria.shopforce.fragment.inventory;

import android.webkit.WebView;

import com.selriria.shopforce.tools.h5Interface.WVJBWebViewClient;
import com.selriria.shopforce.tools.h5Interface.WebViewFragment;
import com.selriria.shopforce.tools.h5Interface.handler.NTH5InteractionHandler;

public class HideProductAddHandler extends NTH5InteractionHandler {

    public HideProductAddHandler(WebView webView, WebViewFragment fragment) {
        super(webView, fragment);
    }

    @Override
    public String getName() {
        return "webviewHideProductAddCallHandler";
    }

    @Override
    public void request(Object data, WVJBWebViewClient.WVJBResponseCallback responseCallback) {
        if(mFragment instanceof BaseEditH5Fragment){
            ((BaseEditH5Fragment)mFragment).hideRightContent();
        }
    }
}
