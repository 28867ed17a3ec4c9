/*
 * Describes the allocate-in feature as a dashboard module: its id and display name come from the
 * same string resource, alongside a menu icon. The module is enabled unless settings report
 * offline mode, and only with the module permission. Edit and submit rights add a permission key
 * chosen by device type on top of that check. Starting the module logs an analytics event and lets
 * the base class open the main fragment or activity.
 */
package com.selriria.shopforce.fragment.allocate;

import android.content.Context;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.fragment.settings.SettingsModule;
import com.selriria.shopforce.manager.ModuleManager;
import com.selriria.shopforce.manager.PermissionManager;
import com.selriria.shopforce.util.PiwikHelper;

public class AllocateInModule extends BaseAllocateModule {

    public AllocateInModule(Context context) {
        super();
        id = R.string.dashboard_menu_deliver_in;
        icon = R.drawable.ic_menu_allocate_in;
        moduleName = context.getString(R.string.dashboard_menu_deliver_in);
    }

    @Override
    public int order() {
        return 9;
    }

    @Override
    public boolean hasEditPermission() {
        // Both branches require isModuleEnable first; phones check the "mobile_version_" key,
        // tablets the "pad_version_" key.
        return isModuleEnable() && PermissionManager.getInstance().
                hasPermission(MyApplication.isPhone() ? "mobile_version_shop_pick_in_create_edit" : "pad_version_shop_pick_in_create_edit");
    }

    @Override
    public boolean hasSubmitPermission() {
            return isModuleEnable() && PermissionManager.getInstance().
                    hasPermission(MyApplication.isPhone() ? "mobile_version_shop_pick_in_confirm" : "pad_version_shop_pick_in_confirm");
    }

    @Override
    public boolean isModuleEnable() {
        SettingsModule settingsModule = ModuleManager.getInstance().getModule(SettingsModule.class);
        // A missing settings module counts as online, so only the "permission_allocate_in" check
        // decides in that case.
        return (settingsModule == null || !settingsModule.isOfflineMode()) && PermissionManager.getInstance().checkModulePermission("permission_allocate_in");
    }

    @Override
    public boolean supportShortcuts() {
        return false;
    }

    @Override
    public <T> void onStartModule(Context context, T extra) {
        PiwikHelper.event("菜单","进入-调拨入库",true);
        // The extra argument is not used; null is always passed on.
        tabletCompatStartModule(context, null, AllocateInMainFragment.class, AllocateInMainActivity.class);
    }
}
