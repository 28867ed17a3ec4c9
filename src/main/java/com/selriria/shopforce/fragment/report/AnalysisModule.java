/*
 * Menu entry for the analysis report that asks AccessPermissionManager for the report access right
 * before it opens anything. When access is granted, hasPermission resolves the H5 URL for phone or
 * tablet and stores it in the field that the fragment later reads. If that URL maps to a local
 * file that no longer exists, it stops there. Phones open AnalysisFragment inside
 * ReportAnalysisActivity, while tablets pass no host activity. The entry is disabled in offline
 * mode or when the report module permission is missing.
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
import com.selriria.shopforce.manager.ModuleManager;
import com.selriria.shopforce.manager.PermissionManager;
import com.selriria.shopforce.util.CommPopup;
import com.selriria.shopforce.util.CommUtil;
import com.selriria.shopforce.util.FileUtil;
import com.selriria.shopforce.util.PiwikHelper;

import java.io.File;

public class AnalysisModule extends ModuleManager.ModuleItem implements
        AccessPermissionManager.OnAccessPermissionListener {
    private String url;

    public AnalysisModule(Context context) {
        this.id = R.string.dashboard_menu_analyse_report;
        this.icon = R.drawable.ic_menu_analysis_report;
        this.moduleName = context.getString(R.string.dashboard_menu_analyse_report);
    }

    @Override
    public int order() {
        // Fixed order value; the other report modules here use 2, 3, 6 and 32.
        return 7;
    }

    @Override
    public <T> void onStartModule(Context context, T data) {
        // Starting does not open the page directly; the outcome arrives through hasPermission or
        // noAuthority on this listener, using the current foreground activity.
        AccessPermissionManager.getInstance().getAccessPermission(BaseActivity.getForegroundActivity(),
                "mobile_report", "report_mobile_version_query_report", this);
    }

    @Override
    public void hasPermission() {
        initUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        PiwikHelper.event("菜单", "进入-查询报表页面", true);
        Uri uri = Uri.parse(url);
        // A non-empty path means the URL points at a local page file; an empty path skips the
        // existence check and the page opens as is.
        String path = FileUtil.getPath(context, uri);
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (!file.exists()) {
                CommPopup.showToast(context, MyApplication.getInstance().getString(R.string.h5_not_found));
                return;
            }
        }
        if (MyApplication.isPhone()) {
            tabletCompatStartModule(context, null, AnalysisFragment.class, ReportAnalysisActivity.class);
        } else {
            tabletCompatStartModule(context, null, AnalysisFragment.class,null);
        }
    }

    @Override
    public void noAuthority() {

    }

    @Override
    public boolean supportShortcuts() {
        return false;
    }

    @Override
    public boolean isModuleEnable() {
        SettingsModule settingsModule = ModuleManager.getInstance().getModule(SettingsModule.class);
        // Offline mode takes precedence over permissions: the entry is off even when the user
        // holds the report permission.
        if (settingsModule != null && settingsModule.isOfflineMode())
            return false;
        return PermissionManager.getInstance().checkModulePermission("permission_report");
    }

    private void initUrl() {
        // Chooses the phone or tablet menu key and stores the result, so getUrl later returns
        // whatever this last resolved, possibly an empty value.
        url = CommUtil.getH5Url(MyApplication.getInstance(),
                MyApplication.isPhone() ? "menu_mobile_report_analysis_phone" : "menu_mobile_report_analysis");
        setUrl(url);
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
