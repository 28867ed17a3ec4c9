/*
 * Describes the settings entry for ModuleManager. Its id, icon, name and shortcut icon come from
 * resources, it is enabled only when the "permission_setting" check passes, and starting it logs
 * an analytics event and opens SettingsFragment through tabletCompatStartModule. It also holds the
 * offline-mode flag, which switch2Mode changes and announces.
 */
package com.selriria.shopforce.fragment.settings;

import android.content.Context;

import com.selriria.shopforce.R;
import com.selriria.shopforce.manager.ModuleManager;
import com.selriria.shopforce.manager.PermissionManager;
import com.selriria.shopforce.util.PiwikHelper;

import org.greenrobot.eventbus.EventBus;

public class SettingsModule extends ModuleManager.ModuleItem {

    /**
     * Posted on the default EventBus, carrying the new offline-mode value.
     */
    public static class ModeChangeEvent {
        public boolean offlineMode;

        ModeChangeEvent(boolean mode) {
            offlineMode = mode;
        }
    }

    /**
     * Starts false for each instance; only switch2Mode changes it.
     */
    private boolean isOfflineMode = false;

    public boolean isOfflineMode() {
        return isOfflineMode;
    }

    public SettingsModule(Context context) {
        id = R.string.set;
        icon = R.drawable.ic_menu_settings;
        moduleName = context.getString(R.string.set);
        shortcutsIcon = R.drawable.ic_shortcuts_settings;
    }

    @Override
    public boolean isModuleEnable() {
        return PermissionManager.getInstance().checkModulePermission("permission_setting");
    }


    @Override
    public int order() {
        return 30;
    }

    @Override
    public <T> void onStartModule(Context context, T param) {
        PiwikHelper.event("菜单", "进入-设置面板", true);
        // tabletCompatStartModule picks how SettingsFragment is opened, so the same call serves
        // phone and tablet.
        this.tabletCompatStartModule(context, null, SettingsFragment.class, null);
    }

    public void switch2Mode(boolean offlineMode) {
        // The flag is stored before posting, so a subscriber that reads isOfflineMode during
        // delivery sees the new value.
        isOfflineMode = offlineMode;
        EventBus.getDefault().post(new ModeChangeEvent(offlineMode));
    }

    @Override
    public boolean supportShortcuts() {
        return true;
    }
}
