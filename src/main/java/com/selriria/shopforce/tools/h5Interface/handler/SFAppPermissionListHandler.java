/*
 * Answers the web page's request for the app's permission list. The list from the
 * PermissionManager singleton is wrapped in a PermissionData object so Gson writes it under a
 * permissionList key. The JSON then passes through the base class's serializeData and goes back
 * through the bridge callback. A JSONException during that conversion is only logged, and the page
 * then gets no reply.
 */
package com.selriria.shopforce.tools.h5Interface.handler;

import android.webkit.WebView;

import com.google.gson.Gson;
import com.selriria.shopforce.manager.PermissionManager;
import com.selriria.shopforce.tools.h5Interface.WVJBWebViewClient;
import com.selriria.shopforce.tools.h5Interface.WebViewFragment;
import com.selriria.shopforce.tools.log.KLog;

import java.util.List;

import org.json.JSONException;

public class SFAppPermissionListHandler extends NTH5InteractionHandler {

    public SFAppPermissionListHandler(
            WebView webView, WebViewFragment fragment) {
        super(webView, fragment);
    }

    @Override
    public String getName() {
        return "webviewSFAppPermissionListCallback";
    }

    @Override
    public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
        KLog.e("SFAppPermissionListHandler", "SFAppPermissionListHandler");
        // The incoming data is not read, so every call returns the current list.
        PermissionData permissionData = new PermissionData();
        permissionData.setPermissionList(PermissionManager.getInstance().getPermissions());
        try {
            callback.callback(serializeData(new Gson().toJson(permissionData)));
        } catch (JSONException e) {
            e.printStackTrace();
            KLog.i("convert to JsonObject error.", e);
        }
    }

    /**
     * Gives the list a named field in the JSON reply.
     */
    private static class PermissionData {
        private List<String> permissionList;

        public List<String> getPermissionList() {
            return permissionList;
        }

        public void setPermissionList(List<String> permissionList) {
            this.permissionList = permissionList;
        }
    }
}
