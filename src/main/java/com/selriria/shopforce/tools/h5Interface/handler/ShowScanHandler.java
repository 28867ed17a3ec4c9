/*
 * Lets the web page open a barcode scanner and receive the scanned code. request registers the
 * handler on the default EventBus and starts a capture activity. When a CaptureFinishEvent
 * arrives, the handler unregisters itself and sends any non-empty result to the page's
 * "skuJavascriptHandler" as JSON with a sku field. The result goes through the fragment's
 * callHandler, not the bridge callback.
 */
package com.selriria.shopforce.tools.h5Interface.handler;

import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.selriria.shopforce.fragment.CaptureActivity;
import com.selriria.shopforce.fragment.HMSCaptureActivity;
import com.selriria.shopforce.network.response.CaptureFinishEvent;
import com.selriria.shopforce.tools.h5Interface.WVJBWebViewClient;
import com.selriria.shopforce.tools.h5Interface.WebViewFragment;
import com.selriria.shopforce.tools.log.KLog;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;

public class ShowScanHandler extends NTH5InteractionHandler {

    public static class ScanResultMode {
        String sku;

        public String getSku() {
            return sku;
        }

        public void setSku(String sku) {
            this.sku = sku;
        }
    }

    public ShowScanHandler(WebView webView, WebViewFragment fragment) {
        super(webView, fragment);
    }

    @Override
    public String getName() {
        return "webviewBoardOpenFsCallback";
    }

    @Subscribe
    public void onEventOnMainThread(CaptureFinishEvent event) {
        // Unregistering before anything else means each request delivers at most one result.
        EventBus.getDefault().unregister(this);
        if (!TextUtils.isEmpty(event.getResult())) {
            ScanResultMode mode = new ScanResultMode();
            mode.setSku(event.getResult());
            try {
                mFragment.callHandler("skuJavascriptHandler", serializeData(new Gson().toJson(mode)));
            } catch (JSONException e) {
                e.printStackTrace();
                KLog.i("convert capture result to JsonObject error.", e);
            }
        }
    }

    @Override
    public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
        // Unregistering first keeps a repeated request from registering twice, which EventBus
        // would reject with an exception.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().register(this);
        Intent intent = new Intent(mFragment.getActivity(),
                TextUtils.isEmpty(CodeUtils.getScanType()) ? HMSCaptureActivity.class : CaptureActivity.class);
        mFragment.startActivity(intent);
    }
}
