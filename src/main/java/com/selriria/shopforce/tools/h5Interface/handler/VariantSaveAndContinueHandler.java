/*
 * Receives the variant selections the page posts when the user saves and continues, and
 * rebroadcasts them on the default EventBus. The payload is URL-decoded as UTF-8 before Gson
 * parses it into a VariantSelectH5Bean, and an empty result posts nothing.
 */
package com.selriria.shopforce.tools.h5Interface.handler;

import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.selriria.shopforce.bean.VariantSelectH5Bean;
import com.selriria.shopforce.tools.h5Interface.WVJBWebViewClient;
import com.selriria.shopforce.tools.h5Interface.WebViewFragment;
import com.selriria.shopforce.tools.log.KLog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.greenrobot.eventbus.EventBus;

public class VariantSaveAndContinueHandler extends NTH5InteractionHandler {

    public VariantSaveAndContinueHandler(
            WebView webView, WebViewFragment fragment) {
        super(webView, fragment);
    }

    @Override
    public String getName() {
        return "webviewPostMultiContinueCallHandler";
    }

    @Override
    public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
        KLog.e("variant_h5_json>>>", data.toString());
        try {
            // A bad percent escape makes decoding throw IllegalArgumentException; that and JSON
            // parse failures are caught below and only printed, so the page gets no error reply.
            String json = URLDecoder.decode(data.toString(), "utf-8");
            VariantSelectH5Bean variantSelectH5Bean = new Gson().fromJson(json, VariantSelectH5Bean.class);
            if (variantSelectH5Bean == null) {
                return;
            }
            EventBus.getDefault().post(variantSelectH5Bean);
        } catch (UnsupportedEncodingException | IllegalArgumentException | JsonParseException e) {
            e.printStackTrace();
        }

    }
}
