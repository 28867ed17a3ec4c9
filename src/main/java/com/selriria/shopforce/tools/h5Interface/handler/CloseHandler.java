/*
 * Closes the hosting page when the web page calls "webviewPageCloseCallback"; the payload and
 * response callback are ignored. A VariantWindowH5Fragment is not finished directly but is left to
 * whoever handles the posted RemoveVariantH5Event, while every other fragment calls finish itself.
 */
package com.selriria.shopforce.tools.h5Interface.handler;

import android.webkit.WebView;

import com.selriria.shopforce.event.RemoveVariantH5Event;
import com.selriria.shopforce.fragment.replenishment.VariantWindowH5Fragment;
import com.selriria.shopforce.tools.h5Interface.WVJBWebViewClient;
import com.selriria.shopforce.tools.h5Interface.WebViewFragment;

import org.greenrobot.eventbus.EventBus;

/**
 * H5请求关闭页面
 */
public class CloseHandler extends NTH5InteractionHandler {
    public CloseHandler(WebView webView, WebViewFragment fragment) {
        super(webView, fragment);
    }

    @Override
    public String getName() {
        return "webviewPageCloseCallback";
    }

    @Override
    public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
        if(mFragment instanceof VariantWindowH5Fragment){
            EventBus.getDefault().post(new RemoveVariantH5Event());
        }else{
            mFragment.finish();
        }
    }
}
