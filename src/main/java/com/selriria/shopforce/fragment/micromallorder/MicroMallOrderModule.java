/*
 * Registers the micro-mall order entry for the module menu and opens MicroMallOrderListFragment
 * when it is started. It is enabled only when the "permission_micro_mall_order" module permission
 * is granted, and it offers no shortcut.
 */
package com.selriria.shopforce.fragment.micromallorder;

import android.content.Context;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.manager.ModuleManager;
import com.selriria.shopforce.manager.PermissionManager;

public class MicroMallOrderModule extends ModuleManager.ModuleItem {
    public MicroMallOrderModule() {
        super();
        id = R.string.micro_mall_order_module_name;
        icon = R.drawable.ic_menu_micro_mall_order;
        // The module's id and display name come from the same string resource.
        moduleName = MyApplication.getInstance().getString(R.string.micro_mall_order_module_name);
    }

    @Override
    public boolean isModuleEnable() {
        return PermissionManager.getInstance().checkModulePermission("permission_micro_mall_order");
    }

    @Override
    protected <T> void onStartModule(Context context, T data) {
        // The data passed in is ignored, and the list opens without arguments.
        tabletCompatStartModule(context, null, MicroMallOrderListFragment.class, null);
    }

    @Override
    public boolean supportShortcuts() {
        return false;
    }

    @Override
    public int order() {
        // Fixed sort value for this module in the module list.
        return 1;
    }
}
