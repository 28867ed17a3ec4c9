package com.selriria.shopforce.tools.h5Interface;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selriria.shopforce.tools.log.KLog;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The bridge between a page and the app. When a page has loaded, the client gives it
 * window.WebViewJavascriptBridge (then fires the document event "WebViewJavascriptBridgeReady"):
 * registerHandler(name, function(data, responseCallback)), callHandler(name, data, responseCallback)
 * and send(data, responseCallback). The page's calls reach the handlers registered here by name
 * (a call without a name reaches the handler given to the constructor) as JSON messages
 * {handlerName, data, callbackId} through the "WVJBInterface" object; callHandler here reaches the
 * page's handlers, and each side answers the other's callbackId with {responseId, responseData}.
 */
public class WVJBWebViewClient extends WebViewClient {

    public interface WVJBResponseCallback {
        void callback(Object data);
    }

    public interface WVJBHandler {
        void request(Object data, WVJBResponseCallback callback);
    }

    private static final String BRIDGE_SCRIPT = "(function(){if(window.WebViewJavascriptBridge)return;"
            + "var handlers={},callbacks={},uid=0;"
            + "function send(m){WVJBInterface.send(JSON.stringify(m));}"
            + "function call(n,d,cb){var m={handlerName:n,data:d};"
            + "if(cb){m.callbackId='js_cb_'+(++uid);callbacks[m.callbackId]=cb;}send(m);}"
            + "window.WebViewJavascriptBridge={registerHandler:function(n,h){handlers[n]=h;},callHandler:call,"
            + "send:function(d,cb){call(null,d,cb);},"
            + "_handleMessageFromJava:function(m){if(m.responseId){var cb=callbacks[m.responseId];"
            + "delete callbacks[m.responseId];if(cb)cb(m.responseData);return;}"
            + "var h=handlers[m.handlerName];if(h)h(m.data,function(r){"
            + "if(m.callbackId)send({responseId:m.callbackId,responseData:r});});}};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');"
            + "document.dispatchEvent(e);})();";

    protected WebView webView;
    private final WVJBHandler messageHandler;
    private final Map<String, WVJBHandler> messageHandlers = new HashMap<>();
    private final Map<String, WVJBResponseCallback> responseCallbacks = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private long uniqueId;
    private boolean logging;

    public WVJBWebViewClient(WebView webView, WVJBHandler messageHandler) {
        this.webView = webView;
        this.messageHandler = messageHandler;
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void send(final String message) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        receive(message);
                    }
                });
            }
        }, "WVJBInterface");
    }

    public void enableLogging() {
        logging = true;
    }

    public void registerHandler(String handlerName, WVJBHandler handler) {
        messageHandlers.put(handlerName, handler);
    }

    public void callHandler(String handlerName) {
        callHandler(handlerName, null, null);
    }

    public void callHandler(String handlerName, Object data) {
        callHandler(handlerName, data, null);
    }

    public void callHandler(String handlerName, Object data, WVJBResponseCallback responseCallback) {
        try {
            JSONObject message = new JSONObject().put("handlerName", handlerName).put("data", data);
            if (responseCallback != null) {
                String callbackId = "java_cb_" + (++uniqueId);
                responseCallbacks.put(callbackId, responseCallback);
                message.put("callbackId", callbackId);
            }
            dispatch(message);
        } catch (JSONException e) {
            KLog.e("WVJBWebViewClient", "bad message to " + handlerName, e);
        }
    }

    private void dispatch(JSONObject message) {
        if (logging) {
            KLog.d("WVJBWebViewClient", "SEND: " + message);
        }
        webView.evaluateJavascript("WebViewJavascriptBridge._handleMessageFromJava(" + message + ");", null);
    }

    /** A message from the page, on the main thread. */
    private void receive(String json) {
        if (logging) {
            KLog.d("WVJBWebViewClient", "RECEIVE: " + json);
        }
        try {
            JSONObject message = new JSONObject(json);
            if (message.has("responseId")) {
                WVJBResponseCallback callback = responseCallbacks.remove(message.getString("responseId"));
                if (callback != null) {
                    callback.callback(message.opt("responseData"));
                }
                return;
            }
            WVJBHandler handler = message.isNull("handlerName") ? messageHandler
                    : messageHandlers.get(message.getString("handlerName"));
            if (handler == null) {
                KLog.e("WVJBWebViewClient", "no handler for " + json);
                return;
            }
            final String callbackId = message.isNull("callbackId") ? null : message.getString("callbackId");
            handler.request(message.isNull("data") ? null : message.get("data"), new WVJBResponseCallback() {
                @Override
                public void callback(Object data) {
                    if (callbackId == null) {
                        return;
                    }
                    try {
                        dispatch(new JSONObject().put("responseId", callbackId).put("responseData", data));
                    } catch (JSONException e) {
                        KLog.e("WVJBWebViewClient", "bad response to " + callbackId, e);
                    }
                }
            });
        } catch (JSONException e) {
            KLog.e("WVJBWebViewClient", "bad message " + json, e);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        view.evaluateJavascript(BRIDGE_SCRIPT, null);
    }
}
