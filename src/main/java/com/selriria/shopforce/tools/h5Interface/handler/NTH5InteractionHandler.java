/*
 * Base class for the web bridge handlers, holding the WebView and host fragment given at
 * construction and providing Gson-based JSON helpers; each subclass supplies the bridge name and
 * the request logic.
 */
package com.selriria.shopforce.tools.h5Interface.handler;

import android.webkit.WebView;

import com.google.gson.Gson;
import com.selriria.shopforce.tools.h5Interface.WVJBWebViewClient;
import com.selriria.shopforce.tools.h5Interface.WebViewFragment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * NT定义H5交互事件的基类
 */
public abstract class NTH5InteractionHandler implements WVJBWebViewClient.WVJBHandler {

    protected WebView mWebView;
    protected WebViewFragment mFragment;

    public NTH5InteractionHandler(WebView webView, WebViewFragment fragment) {
        this.mWebView = webView;
        this.mFragment = fragment;
    }

    /**
     * Calls toString on data, so data must not be null; Gson returns null for empty text, which is
     * why the subclasses check the result for null.
     */
    protected <T> T deserializeData(Object data, Class<T> tClass) {
        return new Gson().fromJson(data.toString(), tClass);
    }

    /**
     * Throws JSONException when tStr is not a JSON object.
     */
    protected JSONObject serializeData(String tStr) throws JSONException {
        return new JSONObject(tStr);
    }

    /**
     * @return 回调的名称
     */
    public abstract String getName();
}
