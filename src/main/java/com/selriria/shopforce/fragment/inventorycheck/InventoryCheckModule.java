/*
 * Dashboard menu entry for inventory search. It supplies the entry's id, icon and label, decides
 * whether the entry is available, and opens InventoryCheckFragment when the entry is chosen.
 */
package com.selriria.shopforce.fragment.inventorycheck;

import android.content.Context;

import com.selriria.shopforce.R;
import com.selriria.shopforce.fragment.settings.SettingsModule;
import com.selriria.shopforce.manager.ModuleManager;
import com.selriria.shopforce.manager.PermissionManager;
import com.selriria.shopforce.util.PiwikHelper;

public class InventoryCheckModule extends ModuleManager.ModuleItem {
    public InventoryCheckModule(Context context) {
        super();
        this.id = R.string.dashboard_menu_inventory_search;
        this.icon = R.drawable.ic_menu_inventory_check;
        this.moduleName = context.getString(R.string.dashboard_menu_inventory_search);
    }

    @Override
    public boolean isModuleEnable() {
        SettingsModule settingsModule = ModuleManager.getInstance().getModule(SettingsModule.class);
        // The entry is enabled only when offline mode is off, or there is no settings module to
        // ask, and the user also holds the permission_inventory_check permission.
        return (settingsModule == null || !settingsModule.isOfflineMode())
                && PermissionManager.getInstance().checkModulePermission("permission_inventory_check");
    }

    @Override
    public <T> void onStartModule(Context context, T callback) {
        // Records a menu event through PiwikHelper before the screen is opened.
        PiwikHelper.event("菜单", "库存查询", true);
        tabletCompatStartModule(context, null, InventoryCheckFragment.class, InventoryCheckActivity.class);
    }

    @Override
    public boolean supportShortcuts() {
        // The entry is not offered as a shortcut.
        return false;
    }

    @Override
    public int order() {
        return 4;
    }
}
