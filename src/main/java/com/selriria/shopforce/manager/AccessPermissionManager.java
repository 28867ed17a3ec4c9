/*
 * Answers whether the current user holds permissions for an access code, and caches each server
 * answer in a map keyed by access code for the life of the singleton. A non-empty permission list,
 * cached or fetched, calls hasPermission. An empty or null list shows a no-permission toast and
 * calls noAuthority. recovery drops both the cache and the singleton, so the next getInstance
 * starts empty and fetches every code again.
 */
package com.selriria.shopforce.manager;

import android.app.Activity;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.network.ApiSubscriber2;
import com.selriria.shopforce.network.GetData;
import com.selriria.shopforce.network.HttpResponse;
import com.selriria.shopforce.network.request.AccessPermissionRequest;
import com.selriria.shopforce.network.response.SystemPermissionResponse;
import com.selriria.shopforce.util.CommPopup;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccessPermissionManager {

    private static AccessPermissionManager manager;
    private Map<String, List<String>> accessPermissionMap = new HashMap<>();


    private AccessPermissionManager() {
    }

    public static AccessPermissionManager getInstance() {

        if (manager == null) {
            manager = new AccessPermissionManager();
        }
        return manager;
    }

    /**
     * 获取访问权限
     */
    public void getAccessPermission(Activity context, String module, final String accessCode, final OnAccessPermissionListener listener) {

        // The cache is keyed by accessCode alone, and module is only sent with the request. The
        // same code under two modules therefore shares one cache entry.
        if (accessPermissionMap.containsKey(accessCode)) {
            List<String> permissions = accessPermissionMap.get(accessCode);
            if (permissions != null && permissions.size() > 0) {
                listener.hasPermission();
            } else {
                CommPopup.showToast(context, MyApplication.getInstance().getString(R.string.no_permission));
                listener.noAuthority();
            }
        } else {
            GetData.getAccessPermission(context, new AccessPermissionRequest(module, accessCode), new ApiSubscriber2<SystemPermissionResponse>(context) {
                @Override
                public void onErrorResponse(HttpResponse<SystemPermissionResponse> response, Throwable e) {
                    // On error the listener is not called and nothing is cached, so the next call
                    // for this code goes to the server again.
                    super.onErrorResponse(response, e);
                }

                @Override
                public void onSuccessfulResponse(SystemPermissionResponse response) {
                    super.onSuccessfulResponse(response);
                    if (response.getPermissions() != null && response.getPermissions().size() > 0) {
                        if (listener != null) {
                            listener.hasPermission();
                        }
                    } else {
                        CommPopup.showToast(context, MyApplication.getInstance().getString(R.string.no_permission));
                        listener.noAuthority();
                    }

                    // The result is stored after the listener runs, even when the list is null or
                    // empty. Later calls for this code then answer no-permission from the cache
                    // without a request.
                    accessPermissionMap.put(accessCode, response.getPermissions());
                }
            });
        }
    }

    /**
     * Nulling manager makes the next getInstance build a new object. Callers still holding this
     * instance keep using it with an empty map.
     */
    public void recovery() {
        accessPermissionMap.clear();
        accessPermissionMap = new HashMap<>();
        manager = null;
    }

    public interface OnAccessPermissionListener {

        void hasPermission();

        void noAuthority();
    }
}
