/*
 * Holds the permission keys granted to the current account and answers whether a feature entry may
 * be shown. getSystemPermissions asks the server for the key list with a device type,
 * initPermissions stores whatever list the caller passes, and the two check methods read that
 * stored list. hasPermission looks up a key exactly as given. checkModulePermission takes one of
 * the module constants below and translates it into the phone or pad key that the list holds, so
 * there the constants serve only as switch labels. While the stored list is empty, both checks
 * return false.
 */
package com.selriria.shopforce.manager;

import android.text.TextUtils;

import com.baiiu.filter.util.CommonUtil;
import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.network.ApiSubscriber2;
import com.selriria.shopforce.network.GetData;
import com.selriria.shopforce.network.response.SystemPermissionResponse;

import java.util.List;

/**
 * 权限管理
 * 判断是否展示某功能入口直接按固定格式调本类
 */
public class PermissionManager {

    /**
     * Single shared instance, created lazily by getInstance and held in a static field, so every
     * caller sees the same stored permission list.
     */
    private static PermissionManager mInstance;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static PermissionManager getInstance() {
        if (mInstance == null) {
            mInstance = new PermissionManager();
        }
        return mInstance;
    }

    /**
     * Key list from the last initPermissions call; it stays null until that call is made, and both
     * check methods read it.
     */
    private List<String> permissions;

    private PermissionManager() {
    }

    /**
     * Returns the stored list reference itself, so changes made through it affect later checks.
     */
    public List<String> getPermissions() {
        return permissions;
    }

    /**
     * 获取系统权限，手机版传 1，平板版传 0
     */
    public void getSystemPermissions(ApiSubscriber2<SystemPermissionResponse> subscriber) {
        // Only starts the request, and the response goes to the subscriber; the stored list is not
        // changed here unless the subscriber calls initPermissions.
        int type = MyApplication.isPhone() ? 1 : 0;
        GetData.getSystemPermission(MyApplication.getInstance(), type, subscriber);
    }

    /**
     * Replaces the stored list with the given reference; passing an empty list makes every later
     * check return false.
     */
    public void initPermissions(List<String> permissions) {
        this.permissions = permissions;
    }

    /**
     * 以下是权限键值名
     */

    //开单界面
    public static final String SALE_PERMISSION = "permission_sale";
    //已售单查询界面
    public static final String QUERY_ORDER_PERMISSION = "permission_query_order";
    //盘点入口
    public static final String INVENTORY_PERMISSION = "permission_inventory";
    //调拨入库界面
    public static final String ALLOCATE_IN_PERMISSION = "permission_allocate_in";
    //调拨出库界面
    public static final String ALLOCATE_OUT_PERMISSION = "permission_allocate_out";
    //收货入库界面
    public static final String RECEIPT_PERMISSION = "permission_receipt";
    //退货出库界面
    public static final String RETURN_PERMISSION = "permission_return";
    //码单页面
    public static final String ENCODE_COLLECT_PERMISSION = "permission_encode_collect";
    //报损界面
    public static final String INVENTORY_LOSS_PERMISSION = "permission_inventory_loss";
    //会员列表界面
    public static final String VIP_PERMISSION = "permission_vip";
    //cdp界面
    public static final String DASHBOARD_PERMISSION = "permission_dashboard";
    //社媒账号入口
    public static final String TOC_PERMISSION = "permission_toc";
    //畅滞销界面
    public static final String SALE_RANK_PERMISSION = "permission_sale_rank";
    //报表功能
    public static final String ANALYSIS_REPORT_PERMISSION = "permission_report";
    //库存盘点
    public static final String INVENTORY_CHECK_PERMISSION = "permission_inventory_check";
    //系统配置
    public static final String SETTING_PERMISSION = "permission_setting";
    //门店销售绩效
    public static final String PERFORMANCE_PERMISSION = "permission_performance";
    //补货申请
    public static final String REPLENISH_PERMISSION = "permission_replenish";
    //补货申请审批
    public static final String REPLENISH_APPROVE_PERMISSION = "permission_replenish_approve";
    // 微商城订单
    public static final String REPLENISH_MICRO_MALL_ORDER = "permission_micro_mall_order";
    // 积分商城订单
    public static final String REWARD_POINT_MALL_ORDER = "permission_reward_point_mall_order";
    // 商城售后
    public static final String REPLENISH_MALL_AFTER_SALE = "permission_mall_after_sale";
    // 微商城订单编辑
    public static final String MICRO_MALL_ORDER_EDIT = "permission_micro_mall_order_edit";
    // 积分商城订单编辑
    public static final String REWARD_POINT_MALL_ORDER_EDIT = "permission_reward_point_mall_order_edit";
    // 商城售后编辑
    public static final String MALL_AFTER_SALE_EDIT = "permission_mall_after_sale_edit";

    /**
     * Checks a raw key as it appears in the server list, with no phone or pad translation, e.g.
     * hasPermission("mobile_micro_mall_order"); an empty key or an empty stored list gives false.
     */
    public boolean hasPermission(String permission) {
        if (TextUtils.isEmpty(permission) || CommonUtil.isEmpty(permissions)) {
            return false;
        }
        return permissions.contains(permission);
    }

    /**
     * 判断是否有某功能模块权限的核心方法
     *
     * @param permission 上面定义的权限键值名
     */
    public boolean checkModulePermission(String permission) {
        if (TextUtils.isEmpty(permission) || CommonUtil.isEmpty(permissions)) {
            return false;
        }
        // The device type picks which family of keys is checked: on a phone SALE_PERMISSION
        // becomes "mobile_version_billing_view", on a pad "pad_version_billing_view".
        boolean isPhone = MyApplication.isPhone();
        switch (permission) {
            case DASHBOARD_PERMISSION:
                return permissions.contains(isPhone ? "mobile_version_data_compass_view" : "pad_version_data_compass_view");
            case SALE_PERMISSION:
                return permissions.contains(isPhone ? "mobile_version_billing_view" : "pad_version_billing_view");
            case QUERY_ORDER_PERMISSION:
                return permissions.contains(isPhone ? "mobile_version_sale_order_view" : "pad_version_sale_order_view");
            case TOC_PERMISSION:
                // Phone-only module, like INVENTORY_CHECK and PERFORMANCE below: on a pad the &&
                // short-circuits to false whatever keys are held.
                return isPhone && permissions.contains("mobile_version_smart_match_view");
            case VIP_PERMISSION:
                return permissions.contains(isPhone ? "mobile_version_member_view" : "pad_version_member_view");
            case SALE_RANK_PERMISSION:
                // Pad-only module, like ENCODE_COLLECT and INVENTORY_LOSS: a phone always gets
                // false here.
                return !isPhone && permissions.contains("pad_version_sell_well_rank");
            case ENCODE_COLLECT_PERMISSION:
                return !isPhone && permissions.contains("pad_version_collect_bar_code_view");
            case ANALYSIS_REPORT_PERMISSION:
                // Phone and pad use differently shaped keys here, and the pad key is a rank key
                // rather than a _view key.
                return permissions.contains(isPhone ? "mobile_version_report_analysis_phone_view" : "pad_version_report_rank");
            case INVENTORY_CHECK_PERMISSION:
                return isPhone && permissions.contains("mobile_version_stock_view");
            case PERFORMANCE_PERMISSION:
                return isPhone && permissions.contains("mobile_version_data_sale_review_view");
            case INVENTORY_PERMISSION:
                return permissions.contains(isPhone ? "mobile_version_inventory_view" : "pad_version_inventory_view");
            case INVENTORY_LOSS_PERMISSION:
                return !isPhone && permissions.contains("pad_version_shop_scrap_view");
            case RETURN_PERMISSION:
                return permissions.contains(isPhone ? "mobile_version_delivery_out_view" : "pad_version_delivery_out_view");
            case RECEIPT_PERMISSION:
                return permissions.contains(isPhone ? "mobile_version_delivery_in_view" : "pad_version_delivery_in_view");
            case ALLOCATE_OUT_PERMISSION:
                return permissions.contains(isPhone ? "mobile_version_shop_pick_out_view" : "pad_version_shop_pick_out_view");
            case ALLOCATE_IN_PERMISSION:
                return permissions.contains(isPhone ? "mobile_version_shop_pick_in_view" : "pad_version_shop_pick_in_view");
            case SETTING_PERMISSION:
                return permissions.contains(isPhone ? "mobile_version_setting_panel_view" : "pad_version_setting_panel_view");
            case REPLENISH_PERMISSION:
                return permissions.contains(isPhone ? "mobile_version_buhuo_apply_view" : "pad_version_buhuo_apply_view");
            case REPLENISH_APPROVE_PERMISSION:
                return permissions.contains("");
            case REPLENISH_MICRO_MALL_ORDER:
                // The mall order and after-sale modules from here down check one fixed key on both
                // device types.
                return permissions.contains("mobile_micro_mall_order");
            case REWARD_POINT_MALL_ORDER:
                return permissions.contains("mobile_point_mall_order");
            case REPLENISH_MALL_AFTER_SALE:
                return permissions.contains("mobile_micro_mall_after_sale");
            case MICRO_MALL_ORDER_EDIT:
                return permissions.contains("mobile_micro_order_edit");
            case REWARD_POINT_MALL_ORDER_EDIT:
                return permissions.contains("mobile_point_mall_order_edit");
            case MALL_AFTER_SALE_EDIT:
                return permissions.contains("mobile_micro_after_sales");
            // Any string that is not one of the module constants, including a raw server key, is
            // refused; use hasPermission for raw keys.
            default:
                return false;
        }
    }
}
