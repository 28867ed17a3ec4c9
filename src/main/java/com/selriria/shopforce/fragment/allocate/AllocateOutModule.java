/*
 * Describes the outgoing allocation menu entry: its label, icon and order, how it starts, and
 * which permissions gate it. Each permission check first requires the module to be enabled,
 * meaning not in offline mode plus the module permission, and then asks for a phone- or
 * pad-specific permission key chosen by MyApplication.isPhone.
 */
package com.selriria.shopforce.fragment.allocate;

import android.content.Context;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.fragment.settings.SettingsModule;
import com.selriria.shopforce.manager.ModuleManager;
import com.selriria.shopforce.manager.PermissionManager;
import com.selriria.shopforce.util.PiwikHelper;

public class AllocateOutModule extends BaseAllocateModule {
    public AllocateOutModule(Context context) {
        super();
        id = R.string.dashboard_menu_deliver_out;
        icon = R.drawable.ic_menu_allocate_out;
        moduleName = context.getString(R.string.dashboard_menu_deliver_out);
    }

    @Override
    public int order() {
        return 11;
    }

    @Override
    public boolean supportShortcuts() {
        return false;
    }

    @Override
    public <T> void onStartModule(Context context, T t) {
        PiwikHelper.event("菜单","进入-调拨出库",true);
        // Opens the main screen through the tablet-aware starter, passing both the fragment and
        // the activity class with no argument; the t parameter is not used.
        tabletCompatStartModule(context, null,
                AllocateOutMainFragment.class,
                AllocateOutMainActivity.class);
    }

    @Override
    public boolean isModuleEnable() {
        SettingsModule settingsModule = ModuleManager.getInstance().getModule(SettingsModule.class);
        // A missing settings module counts as online, so only the module permission decides.
        return (settingsModule == null || !settingsModule.isOfflineMode()) && PermissionManager.getInstance().checkModulePermission("permission_allocate_out");

    }

    @Override
    public boolean hasEditPermission() {
        return isModuleEnable() && PermissionManager.getInstance().hasPermission(MyApplication.isPhone() ? "mobile_version_shop_pick_out_create_edit" : "pad_version_shop_pick_out_create_edit");
    }

    public boolean hasReverseAllocateOutPermission() {
        return isModuleEnable() && PermissionManager.getInstance().hasPermission(MyApplication.isPhone() ? "mobile_version_shop_pick_out_reverse" : "pad_version_shop_pick_out_reverse");
    }

    @Override
    public boolean hasSubmitPermission() {
        return isModuleEnable() && PermissionManager.getInstance().hasPermission(MyApplication.isPhone() ? "mobile_version_shop_pick_out_confirm" : "pad_version_shop_pick_out_confirm");
    }
}
