/*
 * Shows a message sent by the web page as a popup on the hosting fragment's activity. The payload
 * is deserialized into AlertMessage, whose msg field is bound to the JSON key "msg". An unparsable
 * payload returns without showing anything.
 */
package com.selriria.shopforce.tools.h5Interface.handler;

import android.webkit.WebView;

import com.google.gson.annotations.SerializedName;
import com.selriria.shopforce.tools.h5Interface.WVJBWebViewClient;
import com.selriria.shopforce.tools.h5Interface.WebViewFragment;
import com.selriria.shopforce.util.CommPopup;

public class ShowAlertHandler extends NTH5InteractionHandler {


    public ShowAlertHandler(
            WebView webView,
            WebViewFragment fragment) {
        super(webView, fragment);
    }

    @Override
    public String getName() {
        return "alertCallback";
    }

    @Override
    public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
        AlertMessage message = deserializeData(data, AlertMessage.class);
        if (message == null) {
            return;
        }
        // No reply is sent through the callback.
        CommPopup.suitablePopup(mFragment.getActivity(), message.msg, false, null);
    }

    private static class AlertMessage {
        @SerializedName("msg")
        String msg;
    }
}
