/*
 * Handles save-and-quit of variant selections. It uses the same URL-decode and Gson steps as the
 * continue handler, then posts the parsed VariantSelectH5Bean and a RemoveVariantH5Event on the
 * default EventBus. Decoding and parse failures are caught and only printed.
 */
package com.selriria.shopforce.tools.h5Interface.handler;

import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.selriria.shopforce.bean.VariantSelectH5Bean;
import com.selriria.shopforce.event.RemoveVariantH5Event;
import com.selriria.shopforce.tools.h5Interface.WVJBWebViewClient;
import com.selriria.shopforce.tools.h5Interface.WebViewFragment;
import com.selriria.shopforce.tools.log.KLog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.greenrobot.eventbus.EventBus;

public class VariantSaveAndQuitHandler extends NTH5InteractionHandler {

    public VariantSaveAndQuitHandler(
            WebView webView, WebViewFragment fragment) {
        super(webView, fragment);
    }

    @Override
    public String getName() {
        return "webviewPostMultiQuitCallHandler";
    }

    @Override
    public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
        KLog.e("variant_h5_json>>>", data.toString());
        try {
            String json = URLDecoder.decode(data.toString(), "utf-8");
            VariantSelectH5Bean variantSelectH5Bean = new Gson().fromJson(json, VariantSelectH5Bean.class);
            // A null bean from empty input skips both posts, so no RemoveVariantH5Event is sent
            // either.
            if (variantSelectH5Bean == null) {
                return;
            }
            EventBus.getDefault().post(variantSelectH5Bean);
            // Posted second, so it always follows the selection in posting order.
            EventBus.getDefault().post(new RemoveVariantH5Event());
        } catch (UnsupportedEncodingException | IllegalArgumentException | JsonParseException e) {
            e.printStackTrace();
        }
    }
}
