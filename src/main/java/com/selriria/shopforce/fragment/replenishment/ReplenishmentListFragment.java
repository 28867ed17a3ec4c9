/*
 * Web fragment for the replenishment order list. It loads the URL held by ReplenishmentModule,
 * with the organisation and terminal query parameters appended. Each ReplenishBean posted on the
 * default EventBus is converted to JSON and passed to the page's "getGoodsItemsHandler" handler.
 * The fragment registers with the bus in onCreate and unregisters in onDestroy, so it only
 * receives events while it exists.
 */
package com.selriria.shopforce.fragment.replenishment;

import android.os.Bundle;

import com.google.gson.Gson;
import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.bean.ReplenishBean;
import com.selriria.shopforce.fragment.inventory.BaseEditH5Fragment;
import com.selriria.shopforce.manager.ModuleManager;
import com.selriria.shopforce.tools.log.KLog;
import com.selriria.shopforce.util.ConstantUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class ReplenishmentListFragment extends BaseEditH5Fragment {

    private ReplenishmentModule replenishmentModule;

    @Override
    protected boolean isToolbarEnabled() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration comes before the module check, so it happens even on the early return and
        // always matches the unconditional unregister in onDestroy.
        EventBus.getDefault().register(this);
        replenishmentModule = ModuleManager.getInstance().getModule(ReplenishmentModule.class);
        if (replenishmentModule == null) return;
        String url = replenishmentModule.getUrl();

        // Appends with "?" when the URL has no query yet and with "&" otherwise.
        url += (url.contains("?") ? "&" : "?");
        url += "org_id=" + MyApplication.getInstance().getOrgId() + "&terminal_name=" + MyApplication.getInstance().getDeviceName() + "&terminal_uuid=" + ConstantUtil.deviceUUID();
        setUrl(url);
        setSupportPullRefresh(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventOnMainThread(ReplenishBean msgResultBean) {
        if (null != msgResultBean) {
            try {
                // The bean goes through Gson and then JSONObject so it can be passed to
                // callHandler; any failure is logged and no call reaches the page.
                String json = new Gson().toJson(msgResultBean);
                JSONObject object = new JSONObject(json);
                callHandler("getGoodsItemsHandler", object);
            } catch (Exception e) {
                e.printStackTrace();
                KLog.i("convert capture result to JsonObject error.", e);
            }
        }
    }

}
