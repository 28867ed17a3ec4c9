/*
 * Dashboard menu entry for replenishment approval: it is always enabled, has no shortcuts and
 * sorts with order 22. Each start resolves the page URL again from the
 * "menu_mobile_pad_reload_approve_list" key and then opens ReplenishApproveFragment, which reads
 * that URL back through getUrl. In MainActivity it hides the side menu instead of showing it.
 */
package com.selriria.shopforce.fragment.replenishment;

import android.content.Context;
import android.text.TextUtils;

import com.selriria.shopforce.R;
import com.selriria.shopforce.fragment.MainActivity;
import com.selriria.shopforce.manager.ModuleManager;
import com.selriria.shopforce.util.CommUtil;

public class ReplenishApproveModule extends ModuleManager.ModuleItem {
    private Context mContext;
    private String url;

    public ReplenishApproveModule(Context context) {
        this.mContext = context;
        id = R.string.dashboard_menu_replenish_approve;
        icon = R.drawable.ic_menu_replenishment;
        moduleName = context.getString(R.string.dashboard_menu_replenish_approve);
    }

    private void initUrl(){
        // The URL is recomputed on every start, so any change in the H5 menu configuration takes
        // effect the next time the module is opened.
        this.setUrl(CommUtil.getH5Url(mContext, "menu_mobile_pad_reload_approve_list"));
    }

    @Override
    public boolean supportShortcuts() {
        return false;
    }

    @Override
    public boolean isShowMenu(Context curActivity) {
        // When hosted by MainActivity, it hides that activity's menu and reports false; other
        // hosts get the parent's decision.
        if (curActivity instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) curActivity;
            mainActivity.showMenu(false);
            return false;
        }
        return super.isShowMenu(curActivity);
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public boolean isModuleEnable() {
        return true;
    }

    @Override
    protected <T> void onStartModule(Context curActivity, T param) {
        initUrl();
        // An empty or missing URL stops the start silently, so the fragment is never opened
        // without a page to load.
        if (TextUtils.isEmpty(url)) return;
        tabletCompatStartModule(curActivity, null, ReplenishApproveFragment.class, null);
    }

    @Override
    public int order() {
        // Sort position among modules; ReplenishmentModule uses 21.
        return 22;
    }
}
