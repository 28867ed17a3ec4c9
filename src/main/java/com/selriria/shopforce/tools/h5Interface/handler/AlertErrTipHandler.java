/*
 * Shows a native popup when the web page reports an error through the "alertErrCallback" bridge
 * call, and tells the page when the user confirms it. The JSON payload is parsed into ParamBean,
 * whose getters URL-decode the title and message. An empty title selects the message-only popup;
 * otherwise a titled popup is shown. Either way, the confirm button calls the page's
 * "alertConfirmCallback" handler through the fragment.
 */
package com.selriria.shopforce.tools.h5Interface.handler;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.selriria.shopforce.callback.Confirm;
import com.selriria.shopforce.tools.h5Interface.WVJBWebViewClient;
import com.selriria.shopforce.tools.h5Interface.WebViewFragment;
import com.selriria.shopforce.util.CommPopup;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class AlertErrTipHandler extends NTH5InteractionHandler {
    public AlertErrTipHandler(WebView webView, WebViewFragment fragment) {
        super(webView, fragment);
    }

    @Override
    public String getName() {
        return "alertErrCallback";
    }

    @Override
    public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
        ParamBean bean = new Gson().fromJson(data.toString(),ParamBean.class);
        // The popup needs a live host Activity, so the request is dropped if parsing yields null
        // or the fragment is hidden, detached or has no Activity; in those cases the page never
        // receives alertConfirmCallback.
        if(bean == null || !mFragment.isVisible() || mFragment.isDetached() || mFragment.getActivity() == null){
            return;
        }
        // TextUtils.isEmpty treats a null title and an empty title alike, so a payload with no
        // title key goes to the message-only branch.
        if(TextUtils.isEmpty(bean.getTitle())){
            CommPopup.suitablePopup(mFragment.getActivity(), bean.getMsg(), false, new Confirm() {
                @Override
                public void confirmBtnCallback(View view) {
                    mFragment.callHandler("alertConfirmCallback");
                }
            });
        }else {
            CommPopup.suitablePopup(mFragment.getActivity(), bean.getTitle(), bean.getMsg(), false, "", "确定", new Confirm() {
                @Override
                public void confirmBtnCallback(View view) {
                    mFragment.callHandler("alertConfirmCallback");
                }
            });
        }
    }

    private static class ParamBean{
        /**
         * Gson fills these fields by reflection, so the setters are not needed for parsing.
         */
        private String msg;

        private String title;

        /**
         * Decodes as UTF-8, so "Low%20stock" becomes "Low stock" and a "+" becomes a space; the
         * decoded text is written back into msg, while getTitle returns its decoded value without
         * storing it.
         */
        public String getMsg(){
            try {
                if(!TextUtils.isEmpty(msg)){
                    msg = URLDecoder.decode(msg,"utf-8");
                }
                return msg;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return msg;
        }
        public String getTitle(){
            try {
                if(!TextUtils.isEmpty(title)){
                    return URLDecoder.decode(title,"utf-8");
                }
                return title;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return title;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
