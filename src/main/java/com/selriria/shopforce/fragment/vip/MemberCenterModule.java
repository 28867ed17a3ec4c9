/*
 * Registers the member center as a menu module with a title, icons and shortcut support, and
 * decides whether it can be opened. isModuleEnable returns false in offline mode and otherwise
 * defers to the vip permission check. onStartModule opens MemberFragment and ignores its argument.
 */
package com.selriria.shopforce.fragment.vip;

import android.content.Context;

import com.selriria.shopforce.R;
import com.selriria.shopforce.fragment.settings.SettingsModule;
import com.selriria.shopforce.manager.ModuleManager;
import com.selriria.shopforce.manager.PermissionManager;

public class MemberCenterModule extends ModuleManager.ModuleItem {

    public MemberCenterModule(Context mContext) {
        super();
        // The title's string resource id also serves as the module id.
        id = R.string.text_input_member;
        icon = R.drawable.ic_menu_member;
        moduleName = mContext.getString(R.string.text_input_member);
        shortcutsIcon = R.drawable.ic_shortcuts_member;
    }

    @Override
    public boolean isModuleEnable() {
        SettingsModule settingsModule = ModuleManager.getInstance().getModule(SettingsModule.class);
        // When no settings module is found, offline mode is not checked and the permission alone
        // decides.
        if (settingsModule != null) {
            final boolean isOfflineMode = settingsModule.isOfflineMode();
            if (isOfflineMode)
                return false;
        }
        return PermissionManager.getInstance().checkModulePermission("permission_vip");
    }

    @Override
    public <T> void onStartModule(Context mContext, T arg) {
        tabletCompatStartModule(mContext, null, MemberFragment.class);
    }

    @Override
    public boolean supportShortcuts() {
        return true;
    }

    @Override
    public int order() {
        // Sort position of this module among the others.
        return 5;
    }
}
