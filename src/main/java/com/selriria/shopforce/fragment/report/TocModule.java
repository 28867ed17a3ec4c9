/*
 * Builds a dashboard tile whose target is a local web page. The page address comes from the
 * login's web menu list, looked up again each time the tile is checked or opened, and is prefixed
 * with the local HTML host. The tile shows only when that address is non-empty and the user holds
 * the module permission. Opening it checks that the local page file exists before showing the
 * fragment.
 */
package com.selriria.shopforce.fragment.report;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.manager.HtmlPackageManager;
import com.selriria.shopforce.manager.ModuleManager;
import com.selriria.shopforce.manager.PermissionManager;
import com.selriria.shopforce.network.response.Login;
import com.selriria.shopforce.tools.log.KLog;
import com.selriria.shopforce.util.CommPopup;
import com.selriria.shopforce.util.FileUtil;

import java.io.File;
import java.util.List;

public class TocModule extends ModuleManager.ModuleItem {
    private String url;

    public TocModule(Context context) {
        this.id = R.string.dashboard_menu_toc;
        this.icon = R.drawable.ic_menu_toc;
        this.moduleName = context.getString(R.string.dashboard_menu_toc);
    }

    /**
     * Scans the menu list for the entry whose xml id matches, copies its relative URL and stops at
     * the first match. A non-empty URL becomes host plus path, for example host "H/" and path
     * "toc/index.html" give "H/toc/index.html". When no entry matches, the field keeps its
     * previous value.
     */
    private void initUrl(){
        List<Login.WebMenusBean> webMenusBeanList = MyApplication.getInstance().getWebMenusBeanList();
        final int size = webMenusBeanList.size();
        String xml_id = null;
        for (int i = 0; i < size; i++) {
            Login.WebMenusBean bean = webMenusBeanList.get(i);
            xml_id = bean.getXml_id();
            if (xml_id.equals("menu_mobile_toc_phone")) {
                url = bean.getMobile_relative_url();
                if (!TextUtils.isEmpty(url)) {
                    url = HtmlPackageManager.getInstance().getLocalHtmlHost() + url;
                    KLog.d("智能配补货:" + url);
                    setUrl(url);
                }
                // The loop stops at the first matching entry even when its URL is empty, so later
                // entries with the same id are never read.
                break;
            }
        }
    }

    public String getUrl(){
        return url;
    }
    @Override
    public boolean isModuleEnable() {
        // The URL comes from the web menus, so the tile shows once the tenant has the menu.
        initUrl();
        return !TextUtils.isEmpty(url) && PermissionManager.getInstance().checkModulePermission("permission_toc");
    }

    @Override
    public <T> void onStartModule(Context context, T data) {
        initUrl();
        if(TextUtils.isEmpty(url)) return;
        // When the URL maps to a file path, a missing file shows a toast and the module does not
        // open. An empty path skips the check and opens the module.
        String path = FileUtil.getPath(context, Uri.parse(url));
        if(!TextUtils.isEmpty(path)){
            File file = new File(path);
            if(!file.exists()){
                CommPopup.showToast(context, MyApplication.getInstance().getString(R.string.h5_not_found));
                return;
            }
        }
        tabletCompatStartModule(context, null, TocFragment.class, null);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public boolean supportShortcuts() {
        return false;
    }

    @Override
    public int order() {
        return 5;
    }
}
