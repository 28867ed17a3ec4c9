/*
 * Registers the reward point mall order screen as a dashboard module. The tile is enabled only by
 * the "permission_reward_point_mall_order" permission check. Starting it opens the order list
 * through the tablet-aware start helper, with no arguments. The module offers no shortcut.
 */
package com.selriria.shopforce.fragment.rewardpointmallorder;

import android.content.Context;

import com.selriria.shopforce.R;
import com.selriria.shopforce.manager.ModuleManager;
import com.selriria.shopforce.manager.PermissionManager;

public class RewardPointMallModule extends ModuleManager.ModuleItem {
    private Context mContext;

    public RewardPointMallModule(Context context) {
        mContext = context;
        this.id = R.string.reward_point_mall_module_name;
        this.icon = R.drawable.ic_menu_reward_point_mall;
        this.moduleName = context.getString(R.string.reward_point_mall_module_name);
    }

    @Override
    public boolean isModuleEnable() {
        return PermissionManager.getInstance().checkModulePermission("permission_reward_point_mall_order");
    }

    /**
     * The data argument is ignored, so every start opens the same unfiltered order list.
     */
    @Override
    protected <T> void onStartModule(Context context, T data) {
        tabletCompatStartModule(context, null, RewardPointMallOrderListFragment.class, null);
    }

    @Override
    public boolean supportShortcuts() {
        return false;
    }

    @Override
    public int order() {
        return 31;
    }
}
