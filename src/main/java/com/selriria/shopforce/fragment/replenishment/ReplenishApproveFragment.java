/*
 * Web-page fragment for replenishment approval. It loads the URL held by the registered
 * ReplenishApproveModule, with the organisation id, device name and device UUID appended as query
 * parameters. It has no toolbar and no pull-to-refresh.
 */
package com.selriria.shopforce.fragment.replenishment;

import android.os.Bundle;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.fragment.inventory.BaseEditH5Fragment;
import com.selriria.shopforce.manager.ModuleManager;
import com.selriria.shopforce.util.ConstantUtil;

public class ReplenishApproveFragment extends BaseEditH5Fragment {

    private ReplenishApproveModule approveModule;

    @Override
    protected void init(Bundle args) {
        super.init(args);
    }

    @Override
    protected boolean isToolbarEnabled() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        approveModule = ModuleManager.getInstance().getModule(ReplenishApproveModule.class);
        // If the module is not registered, nothing is loaded and pull-to-refresh keeps its
        // default.
        if (approveModule == null) return;
        String url = approveModule.getUrl();

        // Picks the separator from the existing URL: "page.html" becomes "page.html?org_id=…", and
        // "page.html?x=1" becomes "page.html?x=1&org_id=…".
        url += (url.contains("?") ? "&" : "?");
        url += "org_id=" + MyApplication.getInstance().getOrgId() + "&terminal_name=" + MyApplication.getInstance().getDeviceName() + "&terminal_uuid=" + ConstantUtil.deviceUUID();
        setUrl(url);
        setSupportPullRefresh(false);
    }
}
