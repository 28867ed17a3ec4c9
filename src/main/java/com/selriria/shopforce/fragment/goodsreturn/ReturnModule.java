/*
 * Registers goods return as a dashboard module with the refund label, the return icon and sort
 * position 12. Opening it logs an analytics event and shows ReturnMainFragment or
 * ReturnMainActivity through tabletCompatStartModule. Edit and submit rights each require
 * isModuleEnable plus a permission key chosen by device type. The module counts as enabled only
 * outside offline mode and only with the module permission.
 */
package com.selriria.shopforce.fragment.goodsreturn;

import android.content.Context;
import android.os.Bundle;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.fragment.allocate.BaseAllocateModule;
import com.selriria.shopforce.fragment.settings.SettingsModule;
import com.selriria.shopforce.manager.ModuleManager;
import com.selriria.shopforce.manager.PermissionManager;
import com.selriria.shopforce.util.PiwikHelper;

public class ReturnModule extends BaseAllocateModule {
    public ReturnModule(Context context) {
        this.id = R.string.dashboard_menu_refund;
        this.icon = R.drawable.ic_menu_return;
        this.moduleName = context.getString(R.string.dashboard_menu_refund);
    }

    @Override
    public boolean hasEditPermission() {
        // The permission key has a phone variant and a pad variant, so the same role can differ
        // between device types.
        return isModuleEnable() && PermissionManager.getInstance().hasPermission(MyApplication.isPhone() ? "mobile_version_delivery_out_create_edit" : "pad_version_delivery_out_create_edit");
    }

    @Override
    public boolean hasSubmitPermission() {
        return isModuleEnable() && PermissionManager.getInstance().hasPermission(MyApplication.isPhone() ? "mobile_version_delivery_out_confirm" : "pad_version_delivery_out_confirm");
    }

    /**
     * 支持快捷方式
     */
    @Override
    public boolean supportShortcuts() {
        return false;
    }

    @Override
    public boolean isModuleEnable() {
        SettingsModule module = ModuleManager.getInstance().getModule(SettingsModule.class);
        // A missing SettingsModule counts as online, so in that case only the module permission
        // decides.
        return (module == null || !module.isOfflineMode()) && PermissionManager.getInstance().checkModulePermission("permission_return");
    }

    @Override
    public int order() {
        return 12;
    }

    @Override
    public <T> void onStartModule(Context context, T param) {
        PiwikHelper.event("菜单", "进入-配货退货",true);
        // The caller must pass a Bundle or null as param; any other type fails this cast.
        tabletCompatStartModule(context,(Bundle) param,ReturnMainFragment.class,ReturnMainActivity.class);
    }
}
