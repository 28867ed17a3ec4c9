/*
 * Menu entry for the performance board. Opening first requests the performance access right. When
 * access is granted, hasPermission resolves the phone H5 URL, stores it for PerformanceFragment to
 * read, and opens that fragment unless the URL came back empty. Offline mode or a missing
 * performance module permission disables the entry.
 */
package com.selriria.shopforce.fragment.report;

import android.content.Context;
import android.text.TextUtils;

import com.selriria.shopforce.R;
import com.selriria.shopforce.fragment.BaseActivity;
import com.selriria.shopforce.fragment.settings.SettingsModule;
import com.selriria.shopforce.manager.AccessPermissionManager;
import com.selriria.shopforce.manager.ModuleManager;
import com.selriria.shopforce.manager.PermissionManager;
import com.selriria.shopforce.util.CommUtil;

public class PerformanceTableModule extends ModuleManager.ModuleItem implements
        AccessPermissionManager.OnAccessPermissionListener {
    private String url;

    public PerformanceTableModule(Context context) {
        this.id = R.string.perform_table;
        this.icon = R.drawable.ic_menu_performance_table;
        this.moduleName = context.getString(R.string.perform_table);
        this.shortcutsIcon = R.drawable.ic_shortcuts_dashboard;
    }

    @Override
    public int order() {
        return 3;
    }

    @Override
    protected <T> void onStartModule(Context context, T data) {
        // The outcome is delivered through hasPermission or noAuthority on this object, not
        // returned here.
        AccessPermissionManager.getInstance().getAccessPermission(BaseActivity.getForegroundActivity(),
                "mobile_report", "report_mobile_version_performance_kanban", this);
    }

    @Override
    public void hasPermission() {
        initUrl();
        if (TextUtils.isEmpty(url))
            return;
        // Unlike the analysis and dashboard modules, this path does no local-file existence check
        // before opening.
        tabletCompatStartModule(context, null, PerformanceFragment.class, null);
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
        if (settingsModule != null && settingsModule.isOfflineMode())
            return false;
        return PermissionManager.getInstance().checkModulePermission("permission_performance");
    }

    private void initUrl() {
        // The phone review-dashboard key is used on every device type, and it is resolved with the
        // module's own context field instead of the application instance.
        url = CommUtil.getH5Url(context, "menu_mobile_review_dashboard_phone");
        setUrl(url);
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
