/*
 * Describes the receipt menu entry: its label and icon, its place in the menu order, no shortcut
 * support, and which permission keys control access. isModuleEnable is false in offline mode and
 * otherwise depends on the module permission. The edit and submit checks both require it, then use
 * the device type to pick a pad or mobile permission key. Starting the module logs an event and
 * opens ReceiptMainFragment through tabletCompatStartModule.
 */
package com.selriria.shopforce.fragment.receipt;

import android.content.Context;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.fragment.allocate.BaseAllocateModule;
import com.selriria.shopforce.fragment.settings.SettingsModule;
import com.selriria.shopforce.manager.ModuleManager;
import com.selriria.shopforce.manager.PermissionManager;
import com.selriria.shopforce.util.PiwikHelper;

public class ReceiptModule extends BaseAllocateModule {

    public ReceiptModule(Context context) {
        id = R.string.dashboard_menu_receipt;
        icon = R.drawable.ic_menu_receive;
        moduleName = context.getString(id);
    }

    @Override
    public int order() {
        return 10;
    }

    @Override
    public boolean supportShortcuts() {
        return false;
    }

    @Override
    public boolean isModuleEnable() {
        SettingsModule settingsModule = ModuleManager.getInstance().getModule(SettingsModule.class);
        // When no settings module is registered, this counts as online, and the permission check
        // decides.
        if (settingsModule != null && settingsModule.isOfflineMode()) return false;

        return PermissionManager.getInstance().checkModulePermission("permission_receipt");

    }

    @Override
    public boolean hasEditPermission() {
        // Only one key is checked, chosen by device type: on a phone only the mobile key counts,
        // and the pad key is ignored.
        return isModuleEnable() && ((!MyApplication.isPhone() && PermissionManager.getInstance().hasPermission("pad_version_delivery_in_create_edit"))
                || (MyApplication.isPhone() && PermissionManager.getInstance().hasPermission("mobile_version_delivery_in_create_edit")));
    }

    @Override
    public boolean hasSubmitPermission() {
        return isModuleEnable() && ((!MyApplication.isPhone() && PermissionManager.getInstance().hasPermission("pad_version_delivery_in_confirm"))
                || (MyApplication.isPhone() && PermissionManager.getInstance().hasPermission("mobile_version_delivery_in_confirm")));
    }

    @Override
    public <T> void onStartModule(Context context, T t) {
        PiwikHelper.event("菜单", "进入-配货收货", true);
        // No argument is passed to the screen, so the t parameter is not used.
        tabletCompatStartModule(context, null, ReceiptMainFragment.class, ReceiptMainActivity.class);
    }
}
