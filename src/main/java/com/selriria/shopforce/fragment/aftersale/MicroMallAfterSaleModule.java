/*
 * Registers the after-sale list as a menu module whose label and icon come from resources. It is
 * enabled only when the user holds the mall after-sale permission, and it opens
 * MicroMallAfterSaleListFragment without arguments.
 */
package com.selriria.shopforce.fragment.aftersale;

import android.content.Context;

import com.selriria.shopforce.R;
import com.selriria.shopforce.manager.ModuleManager;
import com.selriria.shopforce.manager.PermissionManager;

public class MicroMallAfterSaleModule extends ModuleManager.ModuleItem {

    private Context mContext;

    public MicroMallAfterSaleModule(Context context) {
        super();
        mContext = context;
        // The label's string resource id also serves as the module id, and moduleName is resolved
        // from it once, at construction.
        id = R.string.text_shop_after_service;
        icon = R.drawable.ic_menu_wechart_order_after_serivce;
        moduleName = mContext.getString(id);
    }

    @Override
    public boolean isModuleEnable() {
        return PermissionManager.getInstance().checkModulePermission("permission_mall_after_sale");
    }


    @Override
    protected <T> void onStartModule(Context context, T bundle) {
        tabletCompatStartModule(context, null, MicroMallAfterSaleListFragment.class, null);
    }

    @Override
    public boolean supportShortcuts() {
        return false;
    }


    @Override
    public int order() {
        return 7;
    }
}
