/*
 * Answers a web page's call named webviewShowProductAddCallHandler. It turns the payload into a
 * ShowTypeBean and asks the hosting edit fragment to show its right-hand content for that type.
 */
package com.selriria.shopforce.fragment.inventory;

import android.webkit.WebView;

import com.selriria.shopforce.bean.ShowTypeBean;
import com.selriria.shopforce.tools.h5Interface.WVJBWebViewClient;
import com.selriria.shopforce.tools.h5Interface.WebViewFragment;
import com.selriria.shopforce.tools.h5Interface.handler.NTH5InteractionHandler;

public class ShowProductAddHandler extends NTH5InteractionHandler{

    public ShowProductAddHandler(WebView webView, WebViewFragment mFragment) {
        super(webView, mFragment);
    }

    @Override
    public String getName() {
        return "webviewShowProductAddCallHandler";
    }

    @Override
    public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
        ShowTypeBean type = deserializeData(data,ShowTypeBean.class);
        // Nothing happens when the payload deserializes to null or when the host is any other kind
        // of fragment.
        if(mFragment instanceof BaseEditH5Fragment && type != null) {
            ((BaseEditH5Fragment) mFragment).showRightContent(type);
        }
    }
}
