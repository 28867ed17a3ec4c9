/*
 * Tells the hosting WebViewFragment whether sharing is full screen: type 0 selects it, any other
 * value clears it, and an unparsable payload changes nothing.
 */
package com.selriria.shopforce.tools.h5Interface.handler;

import android.webkit.WebView;

import com.selriria.shopforce.tools.h5Interface.WVJBWebViewClient;
import com.selriria.shopforce.tools.h5Interface.WebViewFragment;

public class ShareSettingHandler extends NTH5InteractionHandler {

    public ShareSettingHandler(
            WebView webView, WebViewFragment fragment) {
        super(webView, fragment);
    }

    @Override
    public String getName() {
        return "webviewSetShare";
    }

    @Override
    public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
        Param param = deserializeData(data, Param.class);
        if (param == null) {
            return;
        }
        mFragment.setShareFullScreen(param.type == 0);
    }

    private static class Param {
        /**
         * An absent type field leaves the int at 0, which also selects full screen.
         */
        int type;
    }
}
