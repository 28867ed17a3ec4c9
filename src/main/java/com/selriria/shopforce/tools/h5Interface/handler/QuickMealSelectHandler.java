/*
 * Turns a meal JSON payload from the web page into a QuickMealBean and posts it on the default
 * EventBus. If the hosting fragment is a QuickMealListFragment that already shows a bean, the new
 * bean first takes that bean's position and is flagged to open the keyboard and to come from the
 * shop cart. The bridge callback is never answered.
 */
package com.selriria.shopforce.tools.h5Interface.handler;

import android.webkit.WebView;

import com.google.gson.Gson;
import com.selriria.shopforce.bean.QuickMealBean;
import com.selriria.shopforce.fragment.sale.QuickMealListFragment;
import com.selriria.shopforce.tools.h5Interface.WVJBWebViewClient;
import com.selriria.shopforce.tools.h5Interface.WebViewFragment;
import com.selriria.shopforce.tools.log.KLog;

import org.greenrobot.eventbus.EventBus;

public class QuickMealSelectHandler extends NTH5InteractionHandler {


    public QuickMealSelectHandler(
            WebView webView, WebViewFragment fragment) {
        super(webView, fragment);
    }

    @Override
    public String getName() {
        return "webviewAddCartCallHandler";
    }

    @Override
    public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
        KLog.e("meal_h5_json>>>", data.toString());
        // Gson yields null for an empty payload, which the check below turns into a silent return.
        QuickMealBean quickMealBean = new Gson().fromJson(data.toString(), QuickMealBean.class);
        if (quickMealBean == null) {
            return;
        }
        if (mFragment instanceof QuickMealListFragment) {
            // Only a bean already shown in the list supplies a position; otherwise the parsed bean
            // is posted unchanged.
            if (((QuickMealListFragment) mFragment).getmQuickMealBean() != null) {
                QuickMealBean shownBean = ((QuickMealListFragment) mFragment).getmQuickMealBean();
                quickMealBean.setOpenKeyBoard(true);
                quickMealBean.setComeShopCart(true);
                quickMealBean.setPosition(shownBean.getPosition());
            }
        }
        EventBus.getDefault().post(quickMealBean);
    }
}
