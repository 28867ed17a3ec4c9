/*
 * Dashboard menu entry for replenishment orders, enabled only with the "permission_replenish"
 * permission and sorted with order 21. Starting it finds the web menu entry whose xml_id matches a
 * key chosen by device type, and prefixes its relative URL with the local HTML host. It then
 * checks that the page exists on disk and opens ReplenishmentListFragment, which reads the URL
 * back through getUrl. A missing URL stops the start silently, and a missing file shows a toast
 * instead.
 */
package com.selriria.shopforce.fragment.replenishment;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.fragment.MainActivity;
import com.selriria.shopforce.manager.HtmlPackageManager;
import com.selriria.shopforce.manager.ModuleManager;
import com.selriria.shopforce.manager.PermissionManager;
import com.selriria.shopforce.network.response.Login;
import com.selriria.shopforce.tools.log.KLog;
import com.selriria.shopforce.util.CommPopup;
import com.selriria.shopforce.util.FileUtil;
import com.selriria.shopforce.util.PiwikHelper;

import java.io.File;
import java.util.List;

public class ReplenishmentModule extends ModuleManager.ModuleItem {
    private String url;

    public ReplenishmentModule(Context context) {
        id = R.string.dashboard_menu_replenishment;
        icon = R.drawable.ic_menu_replenishment;
        moduleName = context.getString(R.string.dashboard_menu_replenishment);
    }

    private void initUrl(){
        // Each element is cast to Login.WebMenusBean below, so the list must contain only that
        // type.
        List<?> webMenuBeanList = MyApplication.getInstance().getWebMenusBeanList();
        int size = webMenuBeanList.size();
        for (int i = 0; i < size; i++) {
            String xml_id = ((Login.WebMenusBean) webMenuBeanList.get(i)).getXml_id();
            // Phones look for the apply menu key, and other devices look for the apply-list key.
            String menuXmlId = MyApplication.isPhone()?"menu_mobile_pad_buhuo_apply":"menu_mobile_pad_reload_apply_list";
            if( TextUtils.equals(xml_id,menuXmlId)){
                // The first matching entry ends the search. An empty relative URL is stored as is,
                // so onStartModule stops there. If nothing matches, url keeps whatever an earlier
                // start set.
                url = ((Login.WebMenusBean) webMenuBeanList.get(i)).getMobile_relative_url();
                if(!TextUtils.isEmpty(url)){
                    // Turns the relative path into a local address, e.g. relative "a/index.html"
                    // becomes the local HTML host followed by "a/index.html".
                    url = HtmlPackageManager.getInstance().getLocalHtmlHost()+url;
                    KLog.d("补货:"+url);
                    this.setUrl(url);
                }
                break;
            }
        }
    }

    @Override
    public boolean supportShortcuts() {
        return false;
    }

    @Override
    public boolean isShowMenu(Context curActivity) {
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
        // The entry is available only when the current login grants "permission_replenish".
        return PermissionManager.getInstance().checkModulePermission("permission_replenish");
    }

    @Override
    protected <T> void onStartModule(Context curActivity, T permPair) {
        initUrl();
        if(TextUtils.isEmpty(url)) return;

        PiwikHelper.event("菜单","进入-补货订单页面",true);

        // The local page is resolved to a file path; if that file is missing, the user sees the
        // h5_not_found toast and the fragment is not opened.
        String path = FileUtil.getPath(curActivity, Uri.parse(url));
        if (!new File(path).exists()) {
            CommPopup.showToast(curActivity, MyApplication.getInstance().getString(R.string.h5_not_found));
            return;
        }
        tabletCompatStartModule(curActivity, null, ReplenishmentListFragment.class, null);
    }

    @Override
    public int order() {
        return 21;
    }
}
