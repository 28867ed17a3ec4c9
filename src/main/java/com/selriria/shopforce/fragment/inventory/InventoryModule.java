/*
 * Registers the inventory feature with ModuleManager and keeps an in-memory list of inventories
 * fetched from the server. The inventory screens query that list by id, for an in-progress entry,
 * or for the latest completed one. retrieveInventoryListFromServer either replaces or appends to
 * the list before handing the response to the caller's subscriber. Every permission check first
 * requires the module to be enabled, meaning not in offline mode and holding the module
 * permission. It then picks a phone or pad permission name by device type.
 */
package com.selriria.shopforce.fragment.inventory;

import android.content.Context;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.fragment.settings.SettingsModule;
import com.selriria.shopforce.manager.ModuleManager;
import com.selriria.shopforce.manager.PermissionManager;
import com.selriria.shopforce.network.ApiSubscriber2;
import com.selriria.shopforce.network.GetData;
import com.selriria.shopforce.network.request.StateRequest;
import com.selriria.shopforce.network.response.InventoryList;
import com.selriria.shopforce.util.PiwikHelper;

import java.util.LinkedList;
import java.util.List;

public class InventoryModule extends ModuleManager.ModuleItem {

    /**
     * getInventoryList returns this list itself, so callers see its live contents; entries keep
     * the order in which the server responses arrived.
     */
    private List<InventoryList.ListBean> mInventories = new LinkedList<>();

    public InventoryModule(Context context) {
        super();

        id = R.string.dashboard_menu_inventory;

        icon = R.drawable.ic_menu_inventory;
        moduleName = context.getString(R.string.dashboard_menu_inventory);
    }

    public void clearInventories() {
        mInventories.clear();
    }

    /**
     * Linear search that returns the first entry with a matching id, or null when that id is not
     * loaded.
     */
    public InventoryList.ListBean getInventoryById(long id) {
        for (InventoryList.ListBean inventory : mInventories) {
            if (inventory.getId() == id)
                return inventory;
        }
        return null;
    }

    public List<InventoryList.ListBean> getInventoryList() {
        return mInventories;
    }

    public boolean hasCommitPermission() {
        return isModuleEnable() && PermissionManager.getInstance().hasPermission(MyApplication.isPhone() ? "mobile_version_inventory_confirm" : "pad_version_inventory_confirm");
    }

    public boolean hasEditPermission() {
        return isModuleEnable() && PermissionManager.getInstance().hasPermission(MyApplication.isPhone() ? "mobile_version_inventory_create_edit" : "pad_version_inventory_create_edit");
    }

    public boolean hasInProgressInventory() {
        if (mInventories == null) {
            return false;
        }

        for (InventoryList.ListBean inventory : mInventories) {
            if (inventory.isInProgress())
                return true;
        }

        return false;
    }

    public boolean hasRefreshInventoryPermission() {
        return isModuleEnable() && PermissionManager.getInstance().hasPermission(MyApplication.isPhone() ? "mobile_version_inventory_refresh" : "pad_version_inventory_refresh");
    }

    public boolean hasReversePermission() {
        return isModuleEnable() && PermissionManager.getInstance().hasPermission(MyApplication.isPhone() ? "mobile_version_inventory_reverse" : "pad_version_inventory_reverse");
    }

    /**
     * True only when the given inventory is completed and has the same id as the first completed
     * entry in list order, which is treated as the last finished one.
     */
    public boolean isLastFinishedInventory(InventoryList.ListBean inventory) {
        if (inventory == null || mInventories == null || !inventory.isCompleted())
            return false;

        for (InventoryList.ListBean inventoryInList : mInventories) {
            if (inventoryInList.isCompleted()) {
                return inventoryInList.getId() == inventory.getId();
            }
        }
        return false;
    }

    @Override
    public boolean isModuleEnable() {
        SettingsModule setting = ModuleManager.getInstance().getModule(SettingsModule.class);
        // A missing SettingsModule counts as not offline, so the module permission alone decides.
        return !(setting != null && setting.isOfflineMode()) && PermissionManager.getInstance().checkModulePermission("permission_inventory");
    }

    @Override
    public <T> void onStartModule(Context context, T data) {
        PiwikHelper.event("菜单", "进入-门店盘点", true);
        tabletCompatStartModule(context, null, InventoryFragment.class, InventoryActivity.class);
        info = null;
    }

    @Override
    public int order() {
        return 8;
    }

    public void retrieveInventoryListFromServer(StateRequest param, final boolean isRefresh, ApiSubscriber2<InventoryList> callback) {
        GetData.getStockList(MyApplication.getInstance(), new ModuleManager.ApiSubscriber2Wrapper<InventoryList>(callback) {
            @Override
            public void onSuccessfulResponse(InventoryList response) {
                // On refresh the old entries are dropped first; otherwise the new list is appended
                // to what is already held, as when loading further pages.
                if (isRefresh) {
                    mInventories.clear();
                }
                mInventories.addAll(response.getList());
                // The shared list is updated before the wrapped callback runs, so the caller's
                // success handler already sees the new contents.
                super.onSuccessfulResponse(response);
            }
        }, param);
    }

    @Override
    public boolean supportShortcuts() {
        return false;
    }
}
