/*
 * Describes the inventory loss entry of the module menu: its sort order, label and icon, whether
 * it is enabled, and how it opens InventoryStockLossFragment. The edit and submit permission
 * checks both require the module itself to be enabled.
 */
package com.selriria.shopforce.fragment.inventroyLoss;

import android.content.Context;

import com.selriria.shopforce.R;
import com.selriria.shopforce.fragment.settings.SettingsModule;
import com.selriria.shopforce.manager.ModuleManager;
import com.selriria.shopforce.manager.PermissionManager;
import com.selriria.shopforce.util.PiwikHelper;

public class InventoryLossModule extends ModuleManager.ModuleItem {
    @Override
    public int order() {
        return 11;
    }

    public InventoryLossModule(Context context) {
        id = R.string.dashboard_menu_breakage;
        icon = R.drawable.stock_check1;
        moduleName = context.getString(R.string.dashboard_menu_breakage);
    }
    @Override
    public boolean isModuleEnable() {
        SettingsModule settingsModule = ModuleManager.getInstance().getModule(SettingsModule.class);
        // Offline mode in the settings module disables this module before any permission is
        // checked; if no settings module is found, this check is skipped.
        if (settingsModule != null && settingsModule.isOfflineMode())
            return false;
        return PermissionManager.getInstance().checkModulePermission("permission_inventory_loss");
    }

    /**
     * Both finer permissions report false whenever the module is disabled, so offline mode also
     * removes edit and submit rights.
     */
    public boolean hasEditPermission(){
        if (isModuleEnable()) {
            return (PermissionManager.getInstance().hasPermission("pad_version_shop_scrap_create_edit"));
        }
        return false;
    }

    public boolean hasSubmitPermission(){
        if (isModuleEnable()) {
            return  (PermissionManager.getInstance().hasPermission("pad_version_shop_scrap_confirm"));
        }
        return false;
    }

    @Override
    public <T> void onStartModule(Context context, T data) {
        PiwikHelper.event("菜单", "进入-库存损溢", true);
        // The data argument is ignored, and null is passed on in its place.
        tabletCompatStartModule(context, null, InventoryStockLossFragment.class, null);
    }

    @Override
    public boolean supportShortcuts() {
        return false;
    }
}
