/*
 * Handles the page's "webviewPageCloseCallHandler" request by closing the current web screen in
 * one of three ways, chosen by the fragment's type. A QuickMealListFragment is closed through a
 * CloseQuickMealEvent, a VariantWindowH5Fragment through a RemoveVariantH5Event, and any other
 * fragment calls finish directly.
 */
package com.selriria.shopforce.tools.h5Interface.handler;

import android.webkit.WebView;

import com.selriria.shopforce.event.CloseQuickMealEvent;
import com.selriria.shopforce.event.RemoveVariantH5Event;
import com.selriria.shopforce.fragment.replenishment.VariantWindowH5Fragment;
import com.selriria.shopforce.fragment.sale.QuickMealListFragment;
import com.selriria.shopforce.tools.h5Interface.WVJBWebViewClient;
import com.selriria.shopforce.tools.h5Interface.WebViewFragment;

import org.greenrobot.eventbus.EventBus;

/**
 * H5请求关闭页面
 */
public class CloseQuickMealHandler extends NTH5InteractionHandler{

    public CloseQuickMealHandler(WebView webView, WebViewFragment fragment) {
        super(webView, fragment);
    }

    @Override
    public String getName() {
        return "webviewPageCloseCallHandler";
    }

    @Override
    public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
        // In both event branches the closing is left to EventBus subscribers; the incoming data is
        // never read.
        if(mFragment instanceof QuickMealListFragment){
            EventBus.getDefault().post(new CloseQuickMealEvent());
        }else if(mFragment instanceof VariantWindowH5Fragment){
            EventBus.getDefault().post(new RemoveVariantH5Event());
        } else {
            mFragment.finish();
        }
    }
}
