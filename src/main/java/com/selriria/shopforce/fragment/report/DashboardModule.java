/*
 * Menu entry for the data dashboard, also offered as a shortcut. Opening checks the dashboard
 * access right first. Once access is granted, hasPermission builds the page URL from the web menu
 * list, prefixed with the local HTML host, and checks that any local file behind it still exists.
 * It then opens DataReportFragment, which reads the stored URL. The entry is off in offline mode
 * or when the dashboard module permission is missing.
 */
package com.selriria.shopforce.fragment.report;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.fragment.BaseActivity;
import com.selriria.shopforce.fragment.settings.SettingsModule;
import com.selriria.shopforce.manager.AccessPermissionManager;
import com.selriria.shopforce.manager.HtmlPackageManager;
import com.selriria.shopforce.manager.ModuleManager;
import com.selriria.shopforce.manager.PermissionManager;
import com.selriria.shopforce.tools.log.KLog;
import com.selriria.shopforce.util.CommPopup;
import com.selriria.shopforce.util.FileUtil;
import com.selriria.shopforce.util.PiwikHelper;

import java.io.File;

public class DashboardModule extends ModuleManager.ModuleItem implements
        AccessPermissionManager.OnAccessPermissionListener {
    private String url;

    public DashboardModule(Context context) {
        this.id = R.string.dashboard_menu_data_report;
        this.icon = R.drawable.ic_menu_dashboard;
        this.moduleName = context.getString(R.string.dashboard_menu_data_report);
        this.shortcutsIcon = R.drawable.ic_shortcuts_dashboard;
    }

    @Override
    public int order() {
        return 2;
    }

    @Override
    public <T> void onStartModule(Context context, T data) {
        AccessPermissionManager.getInstance().getAccessPermission(BaseActivity.getForegroundActivity(),
                "mobile_report", "report_mobile_version_data_compass", this);
    }

    @Override
    public void hasPermission() {
        // The URL is rebuilt on every successful open. If the menu list is missing or has no
        // matching entry, url keeps its previous value, which may still be null.
        initUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        PiwikHelper.event("菜单", "进入-数据罗盘页面", true);
        Uri uri = Uri.parse(url);
        String path = FileUtil.getPath(context, uri);
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (!file.exists()) {
                CommPopup.showToast(context, MyApplication.getInstance().getString(R.string.h5_not_found));
                return;
            }
        }
        // Phones and tablets share this call with no host activity, unlike the analysis module,
        // which uses a dedicated activity on phones.
        tabletCompatStartModule(context,null, DataReportFragment.class,null);
    }

    @Override
    public void noAuthority() {

    }

    @Override
    public boolean supportShortcuts() {
        return true;
    }

    @Override
    public boolean isModuleEnable() {
        SettingsModule settingsModule = ModuleManager.getInstance().getModule(SettingsModule.class);
        if (settingsModule != null && settingsModule.isOfflineMode())
            return false;
        return PermissionManager.getInstance().checkModulePermission("permission_dashboard");
    }

    private void initUrl() {
        if (MyApplication.getInstance().getWebMenusBeanList() == null) {
            return;
        }
        for (int i = 0, size = MyApplication.getInstance().getWebMenusBeanList().size(); i < size; i++) {
            String xmlId = MyApplication.getInstance().getWebMenusBeanList().get(i).getXml_id();
            // Tablets use the menu_mobile_dashboard entry and stop at the first match; phones use
            // menu_mobile_dashboard_phone and keep scanning, so the last matching entry wins.
            if ("menu_mobile_dashboard".equals(xmlId) && !MyApplication.isPhone()) {
                url = MyApplication.getInstance().getWebMenusBeanList().get(i).getMobile_relative_url();
                // The host is concatenated with no separator: a relative URL of
                // dashboard/index.html becomes the host value immediately followed by
                // dashboard/index.html.
                url = HtmlPackageManager.getInstance().getLocalHtmlHost() + url;
                KLog.d("数据罗盘   " + url);
                setUrl(url);
                break;
            } else if (MyApplication.isPhone() && "menu_mobile_dashboard_phone".equals(xmlId)) {
                url = MyApplication.getInstance().getWebMenusBeanList().get(i).getMobile_relative_url();
                url = HtmlPackageManager.getInstance().getLocalHtmlHost() + url;
                KLog.d("数据罗盘   " + url);
                setUrl(url);
            }
        }
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
