/*
 * Keeps a single manager for the app that builds and holds the home screen's menu modules in three
 * lists (required, data and optional), finds a module by its exact class even when it is nested as
 * a sub-module, and starts it. ModuleItem is the base for each entry: startModule shows the menu,
 * runs the subclass's onStartModule, then posts a ModuleStartedEvent on EventBus. Which optional
 * modules exist depends on MyApplication.isPhone(): phones list the allocate, return and receipt
 * modules at top level, while tablets group them under InModule and OutModule. The manager also
 * tracks the current home activity and an in-memory shopping cart. As an IModuleItem itself, its
 * startModule opens the main activity and shows the Dock.
 */
package com.selriria.shopforce.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.baiiu.filter.util.CommonUtil;
import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.bean.OrderInfosBean;
import com.selriria.shopforce.callback.Confirm;
import com.selriria.shopforce.customView.dock.Dock;
import com.selriria.shopforce.fragment.BaseActivity;
import com.selriria.shopforce.fragment.BaseFragment;
import com.selriria.shopforce.fragment.MainActivity;
import com.selriria.shopforce.fragment.PhoneMainActivity;
import com.selriria.shopforce.fragment.ShortcutsAdapter;
import com.selriria.shopforce.fragment.SingleFragmentActivity;
import com.selriria.shopforce.fragment.aftersale.MicroMallAfterSaleModule;
import com.selriria.shopforce.fragment.allocate.AllocateInModule;
import com.selriria.shopforce.fragment.allocate.AllocateOutModule;
import com.selriria.shopforce.fragment.collectencode.EncodeModule;
import com.selriria.shopforce.fragment.goodsreturn.ReturnModule;
import com.selriria.shopforce.fragment.inventory.InventoryModule;
import com.selriria.shopforce.fragment.inventorycheck.InventoryCheckModule;
import com.selriria.shopforce.fragment.inventroyLoss.InventoryLossModule;
import com.selriria.shopforce.fragment.micromallorder.MicroMallOrderModule;
import com.selriria.shopforce.fragment.order.OrderQueryModule;
import com.selriria.shopforce.fragment.receipt.ReceiptModule;
import com.selriria.shopforce.fragment.replenishment.ReplenishApproveModule;
import com.selriria.shopforce.fragment.replenishment.ReplenishmentModule;
import com.selriria.shopforce.fragment.report.AnalysisModule;
import com.selriria.shopforce.fragment.report.DashboardModule;
import com.selriria.shopforce.fragment.report.OtherReportModule;
import com.selriria.shopforce.fragment.report.PerformanceTableModule;
import com.selriria.shopforce.fragment.report.SaleRankModule;
import com.selriria.shopforce.fragment.report.TocModule;
import com.selriria.shopforce.fragment.rewardpointmallorder.RewardPointMallModule;
import com.selriria.shopforce.fragment.sale.SaleModule;
import com.selriria.shopforce.fragment.settings.SettingsModule;
import com.selriria.shopforce.fragment.vip.MemberCenterModule;
import com.selriria.shopforce.network.ApiSubscriber2;
import com.selriria.shopforce.network.HttpResponse;
import com.selriria.shopforce.tools.log.KLog;
import com.selriria.shopforce.util.CommPopup;
import com.selriria.shopforce.util.PiwikHelper;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ModuleManager implements IModuleItem {
    public static final String ACTION_MODULE_START = "com.selriria.shopforce.manager.ACTION_MODULE_START";
    /**
     * Created eagerly without calling setup, so all three module lists stay empty until
     * setup(context) is called.
     */
    private static ModuleManager mInstance = new ModuleManager();
    /**
     * Set by onHomeScreenStarted and cleared by onHomeScreenStopped.
     */
    private Activity homeScreen;

    /**
     * Held only in memory; the logout confirmation sets it back to null.
     */
    private OrderInfosBean orderInfosBean;// 购物车

    public void saveShopCart(OrderInfosBean orderInfosBean){
        this.orderInfosBean = orderInfosBean;
    }

    public OrderInfosBean getShopCart(){
        return orderInfosBean;
    }

    private ModuleManager() {
    }

    public static ModuleManager getInstance() {
        if (mInstance == null) {
            // In this branch the foreground activity serves as the context for building the
            // modules.
            mInstance = new ModuleManager();
            mInstance.setup(BaseActivity.getForegroundActivity());
        }
        return mInstance;
    }

    private List<ModuleItem> dataModuleItems = new LinkedList<>();

    private List<ModuleItem> optionalModuleItems = new LinkedList<>();

    private List<ModuleItem> requiredModuleItems = new LinkedList<>();

    /**
     * Builds a new list in the order required, data, optional. Changing it leaves the internal
     * lists alone, unlike the three getters below, which return the live lists that getModule
     * searches.
     */
    public List<ModuleItem> getModules() {
        List<ModuleItem> modules = new ArrayList<>();
        modules.addAll(requiredModuleItems);
        modules.addAll(dataModuleItems);
        modules.addAll(optionalModuleItems);
        return modules;
    }

    public List<ModuleItem> getDataModuleItems() {
        return dataModuleItems;
    }

    public List<ModuleItem> getOptionalModuleItems() {
        return optionalModuleItems;
    }

    public List<ModuleItem> getRequiredModuleItems() {
        return requiredModuleItems;
    }

    public Activity getHomeScreen() {
        return homeScreen;
    }

    /**
     * Each list is cleared before it is filled, so calling setup again rebuilds the lists instead
     * of duplicating entries. The order of the adds is the order within each list.
     */
    private void initAvailableModules(Context context) {
        requiredModuleItems.clear();
        requiredModuleItems.add(new SaleModule()); // 销售
        requiredModuleItems.add(new OrderQueryModule()); // 单据查询
        requiredModuleItems.add(new LogoutModule(context)); // 退出
        requiredModuleItems.add(new MicroMallOrderModule()); // 微商城订单

        // 数据类
        dataModuleItems.clear();
        dataModuleItems.add(new DashboardModule(context)); // 数据面板
        dataModuleItems.add(new InventoryCheckModule(context));
        dataModuleItems.add(new AnalysisModule(context));
        dataModuleItems.add(new PerformanceTableModule(context));
        dataModuleItems.add(new TocModule(context)); // 进客率
        dataModuleItems.add(new SaleRankModule(context)); // 排行榜
        dataModuleItems.add(new MemberCenterModule(context)); // 会员中心
        dataModuleItems.add(new MicroMallAfterSaleModule(context)); // 微商城售后单

        optionalModuleItems.clear();
        optionalModuleItems.add(new InventoryModule(context));
        optionalModuleItems.add(new SettingsModule(context)); // 设置
        optionalModuleItems.add(new InventoryLossModule(context)); // 报损

        // On a phone, AllocateInModule, for example, is a top-level entry; on a tablet it sits
        // inside InModule. getModule finds it either way through findModule.
        if (MyApplication.isPhone()) {
            optionalModuleItems.add(new AllocateInModule(context)); // 调入管理
            optionalModuleItems.add(new AllocateOutModule(context)); // 调出管理
            optionalModuleItems.add(new ReturnModule(context)); // 退货
            optionalModuleItems.add(new ReceiptModule(context)); // 收货

            optionalModuleItems.add(new ReplenishmentModule(context)); //打版备货
            optionalModuleItems.add(new RewardPointMallModule(context)); // 积分商城订单

            optionalModuleItems.add(new OtherReportModule(context)); // 其它报表
        } else {
            optionalModuleItems.add(new InModule(context)); // 调入管理
            optionalModuleItems.add(new OutModule(context)); // 调出管理

            optionalModuleItems.add(new ReplenishOrderModule(context)); //补货
            optionalModuleItems.add(new EncodeModule(context)); //电子编码
        }
    }

    /**
     * A grouping entry whose onStartModule does nothing; its work is done by the two sub-modules
     * it holds.
     */
    public static class ReplenishOrderModule extends ModuleItem {

        public ReplenishOrderModule(Context context) {
            id = R.string.dashboard_menu_replenish_order;
            icon = R.drawable.ic_menu_replenishment;
            moduleName = context.getString(R.string.dashboard_menu_replenish_order);
            addSubModule(new ReplenishmentModule(context));
            addSubModule(new ReplenishApproveModule(context));
        }

        @Override
        protected <T> void onStartModule(Context ctx, T bundle) {

        }

        @Override
        public boolean supportShortcuts() {
            return false;
        }

        @Override
        public int order() {
            return 10;
        }

        /**
         * Enabled while at least one sub-module is enabled. The check also removes disabled
         * sub-modules for good: if ReplenishApproveModule reports disabled, it is dropped and only
         * ReplenishmentModule remains.
         */
        @Override
        public boolean isModuleEnable() {
            return !areAllSubModulesDisabled();
        }
    }

    public static class InModule extends ModuleItem {

        /**
         * Groups allocate-in and receipt on tablets; it stays enabled while either one is enabled.
         */
        InModule(Context context) {
            icon = R.drawable.ic_menu_allocate_in;
            id = R.string.dashboard_menu_shop_allocate_in;
            moduleName = context.getString(R.string.dashboard_menu_shop_allocate_in);

            addSubModule(new AllocateInModule(context));
            addSubModule(new ReceiptModule(context));
        }

        @Override
        public <T> void onStartModule(Context ctx, T obj) { }

        @Override
        public boolean supportShortcuts() {
            return false;
        }

        @Override
        public int order() {
            // Order values in this file are 9 here, 10 for OutModule and ReplenishOrderModule, and
            // 100 for LogoutModule.
            return 9;
        }

        @Override
        public boolean isModuleEnable() {
            return !areAllSubModulesDisabled();
        }
    }

    public static class OutModule extends ModuleItem {
        /**
         * Groups allocate-out and return on tablets, the counterpart of InModule.
         */
        OutModule(Context context) {
            icon = R.drawable.ic_menu_allocate_out;
            id = R.string.dashboard_menu_shop_allocate_out;
            moduleName = context.getString(R.string.dashboard_menu_shop_allocate_out);

            addSubModule(new AllocateOutModule(context));
            addSubModule(new ReturnModule(context));
        }

        @Override
        public <T> void onStartModule(Context ctx, T obj) { }

        @Override
        public boolean supportShortcuts() {
            return false;
        }

        @Override
        public int order() {
            return 10;
        }

        @Override
        public boolean isModuleEnable() {
            return !areAllSubModulesDisabled();
        }
    }

    public static class LogoutModule extends ModuleItem {
        LogoutModule(Context context) {
            icon = R.drawable.ic_menu_exit;
            id = R.string.dashboard_menu_log_out;
            moduleName = context.getString(R.string.dashboard_menu_log_out);
        }

        @Override
        public <T> void onStartModule(Context context, T obj) {
            // The context is cast to Activity, so this module must be started from an Activity.
            // Nothing happens until the user confirms the popup.
            CommPopup.suitablePopup((Activity) context, context.getString(R.string.text_logout_confirm), true, new Confirm() {
                @Override
                public void confirmBtnCallback(View view) {
                    PiwikHelper.event("菜单", "登出", true);
                    // After confirmation the app is relaunched, the Dock is dismissed and the cart
                    // is cleared, in that order.
                    BaseActivity.relaunchApp((Activity) context);
                    Dock.getInstance(context).dismiss();

                    // 清空购物车
                    getInstance().saveShopCart(null);
                }
            });
        }

        @Override
        public boolean isModuleEnable() {
            return true;
        }

        @Override
        public boolean supportShortcuts() {
            return false;
        }

        @Override
        public int order() {
            return 100;
        }
    }

    /**
     * Must run before any module can be found or started, because it is what fills the lists.
     */
    public void setup(Context context) {
        initAvailableModules(context);
    }

    /**
     * Clears only the data and required lists; the optional list and homeScreen keep their
     * contents.
     */
    public void cleanup() {
        dataModuleItems.clear();
        requiredModuleItems.clear();
    }

    /**
     * A null activity throws IllegalArgumentException, and registering the same activity twice
     * throws. A different activity simply replaces the previous one.
     */
    public void onHomeScreenStarted(Activity activity) {
        if (activity == null) {
            throw new IllegalArgumentException("homeScreen must not be null");
        } else {
            if (this.homeScreen != null && this.homeScreen == activity) {
                throw new RuntimeException("Duplicate call method ModuleManager#onHomeScreenStarted()!");
            } else {
                this.homeScreen = activity;
            }
        }
    }

    /**
     * If a newer home activity has already registered, it is kept and the mismatch is logged
     * locally and sent to the server. Otherwise homeScreen is cleared, which includes the case
     * where it was already null.
     */
    public void onHomeScreenStopped(Activity activity) {
        if (this.homeScreen != null && this.homeScreen != activity) {
            KLog.e("onHomeScreenStopped>>>",
                    "A new home activity started before old destroyed!");
            KLog.log2Server("A new home activity started before old destroyed!");
        } else {
            this.homeScreen = null;
        }
    }

    public boolean startModuleByType(Context context, Class<? extends ModuleItem> clazz) {
        return startModuleByType(context, clazz, null);
    }

    /**
     * Returns false when no module of exactly that class exists or it reports disabled. For
     * grouping modules the enabled check can also remove disabled sub-modules.
     */
    public boolean startModuleByType(Context context, Class<? extends ModuleItem> clazz, Bundle bundle) {
        ModuleItem moduleItem = getModule(clazz);
        if (moduleItem != null && moduleItem.isModuleEnable()) {
            moduleItem.startModule(context, bundle);
            return true;
        }
        return false;
    }

    /**
     * Searches the data, optional and required lists in that order, depth-first into sub-modules,
     * and returns the first exact class match; subclasses do not match. On a tablet,
     * ReceiptModule.class is found by descending into InModule in the optional list. Returns null
     * when nothing matches.
     */
    public <T extends ModuleItem> T getModule(Class<T> clazz) {
        for (ModuleItem moduleItem : dataModuleItems) {
            if (moduleItem.getClass() == clazz) {
                return (T) moduleItem;
            }
            ModuleItem item = moduleItem.findModule(clazz);
            if (item != null) {
                return (T) item;
            }
        }
        for (ModuleItem moduleItem : optionalModuleItems) {
            if (moduleItem.getClass() == clazz) {
                return (T) moduleItem;
            }
            ModuleItem item = moduleItem.findModule(clazz);
            if (item != null) {
                return (T) item;
            }
        }
        for (ModuleItem moduleItem : requiredModuleItems) {
            if (moduleItem.getClass() == clazz) {
                return (T) moduleItem;
            }
            ModuleItem item = moduleItem.findModule(clazz);
            if (item != null) {
                return (T) item;
            }
        }
        return null;
    }

    /**
     * Base class for a menu entry. Subclass constructors set the public display fields, and
     * sub-modules turn an entry into a tree.
     */
    public abstract static class ModuleItem implements IModuleItem {
        public int id;
        public int icon;
        public String moduleName;
        public String num; // 数量
        public String info;
        public int shortcutsIcon;

        protected Context context;

        /**
         * Stays null until the first addSubModule call.
         */
        private List<ModuleItem> subModules;

        public void addSubModule(ModuleItem moduleItem) {
            // A null module is ignored. The same module can be added more than once.
            if (moduleItem == null) { return; }
            if (subModules == null) { subModules = new ArrayList<>(); }
            subModules.add(moduleItem);
        }

        protected abstract <T> void onStartModule(Context context, T obj);

        public ModuleItem getSubModuleByIndex(int index) {
            // Returns null instead of throwing when there are no sub-modules or the index is out
            // of range; index 2 of a two-item list gives null.
            if (CommonUtil.isEmpty(subModules) || index >= subModules.size() || index < 0) {
                return null;
            }
            return subModules.get(index);
        }

        /**
         * Returns this on an exact class match, otherwise the first match found depth-first among
         * sub-modules in the order they were added. A null class yields null.
         */
        public <T extends ModuleItem> T findModule(Class<T> clazz) {
            if (clazz == this.getClass()) {
                return (T) this;
            }

            if (!CommonUtil.isEmpty(subModules) && clazz != null) {
                for (ModuleItem item : subModules) {
                    item = item.findModule(clazz);
                    if (item != null) {
                        return (T) item;
                    }
                }
            }

            return null;
        }

        public boolean areAllSubModulesDisabled() {
            // With no sub-modules it returns false, so an entry that has none is not counted as
            // disabled.
            if (CommonUtil.isEmpty(subModules)) { return false; }

            // Disabled sub-modules are removed from the back, so removals do not shift the indices
            // still to be visited. For [A enabled, B disabled], B is removed, one item remains,
            // and the result is false.
            for (int i = subModules.size() - 1; i >= 0; i--) {
                if (!subModules.get(i).isModuleEnable()) { subModules.remove(i); }
            }

            return subModules.size() != 0 ? false : true;
        }

        public int getSubModuleCount() {
            return subModules == null ? 0 : subModules.size();
        }

        /**
         * Compares by identity and returns -1 when the module is null, there are no sub-modules,
         * or it is not among them.
         */
        public int getModulePosition(ModuleItem moduleItem) {
            if (moduleItem == null || CommonUtil.isEmpty(subModules)) { return -1; }

            for (int i = 0; i < subModules.size(); i++) {
                if (subModules.get(i) == moduleItem) { return i; }
            }

            return -1;
        }

        public int icon() {
            return icon;
        }

        public int shortcutsIcon() {
            return shortcutsIcon;
        }

        public String moduleName() {
            return moduleName;
        }

        @Override
        public boolean isShowMenu(Context context) {
            // Asks MainActivity to show its menu; other contexts are left alone, and the result is
            // true either way.
            if (context instanceof MainActivity) {
                ((MainActivity) context).showMenu(true);
            }
            return true;
        }

        @Override
        public final <T> void startModule(Context ctx, T obj) {
            isShowMenu(ctx);
            onStartModule(ctx, obj);
            notifyModuleStarted();
        }

        @Override
        public final void startModule(Context ctx) {
            // Only this overload stores the context field; calling the two-argument overload
            // directly leaves it unchanged.
            this.context = ctx;
            startModule(ctx, null);
        }

        protected void notifyModuleStarted() {
            // The event carries this module, so subscribers on the default EventBus can tell which
            // entry started.
            ModuleStartedEvent event = new ModuleStartedEvent();
            event.startedModule = this;
            EventBus.getDefault().post(event);
        }

        protected void tabletCompatStartModule(Context ctx, Bundle args,
                                               Class<? extends BaseFragment> clazz) {
            tabletCompatStartModule(ctx, args, clazz, null);
        }

        protected void tabletCompatStartModule(Context ctx, Bundle args,
                                               Class<? extends BaseFragment> clazz,
                                               Class<? extends BaseActivity> activityClass) {
            // A fragment class is required. On phones the intent targets activityClass, or
            // SingleFragmentActivity when that is null; on tablets it always targets MainActivity
            // and activityClass is ignored.
            if (clazz == null) {
                throw new IllegalArgumentException("You must specify the module's main fragment by argument [fragmentClazz]");
            }

            Intent intent;
            if (MyApplication.isPhone()) {
                intent = new Intent(ctx, activityClass == null ? SingleFragmentActivity.class : activityClass);
            } else {
                intent = new Intent(ctx, MainActivity.class);
            }
            intent.setAction(ACTION_MODULE_START);
            // The module's simple class name is added as the intent category, and the fragment
            // class name goes in an extra. The args are merged afterwards, so an arg with the same
            // key as that extra replaces it.
            intent.addCategory(this.getClass().getSimpleName());
            intent.putExtra("com.selriria.carbon.fragment.inventory.FRAGMENT_NAME", clazz.getName());
            if (args != null) {
                intent.putExtras(args);
            }
            ctx.startActivity(intent);
        }

    }

    public static class ModuleStartedEvent {
        public ModuleItem startedModule;
    }

    /**
     * Forwards each overridden callback to the wrapped subscriber. When that subscriber is null,
     * it falls back to ApiSubscriber2's own behaviour, except onStart, which then does nothing.
     */
    public static class ApiSubscriber2Wrapper<R> extends ApiSubscriber2<R> {
        private ApiSubscriber2<R> subscriber;

        public ApiSubscriber2Wrapper(ApiSubscriber2<R> subscriber) {
            super(null);
            this.subscriber = subscriber;
        }

        @Override
        public void onStart() {
            if (subscriber != null) {
                subscriber.onStart();
            }
        }

        @Override
        public void onSuccessfulResponse(R data) {
            if (subscriber != null) {
                subscriber.onSuccessfulResponse(data);
            } else {
                super.onSuccessfulResponse(data);
            }
        }

        @Override
        public boolean needDismissDialogOnFinish() {
            if (subscriber != null) {
                return subscriber.needDismissDialogOnFinish();
            }
            return super.needDismissDialogOnFinish();
        }

        @Override
        public void errorResponse(HttpResponse<R> response, Throwable throwable) {
            if (subscriber != null) {
                subscriber.errorResponse(response, throwable);
            } else {
                super.errorResponse(response, throwable);
            }
        }

        @Override
        public void onError(Throwable e) {
            if (subscriber != null) {
                subscriber.onError(e);
            } else {
                super.onError(e);
            }
        }

    }

    /**
     * Fills the Dock with a ShortcutsAdapter for this context before showing it, through the
     * method that checks permission first.
     */
    private void startDock(Context ctx) {
        Dock dock = Dock.getInstance(ctx);
        dock.setBackground(R.drawable.bg_dock_selector);
        dock.setContent(new ShortcutsAdapter(ctx));
        dock.showDockWithCheckPermission();
    }

    /**
     * As the root IModuleItem, the manager has no name, icon or shortcut, and it is always
     * enabled.
     */
    @Override
    public String moduleName() {
        return null;
    }

    @Override
    public int icon() {
        return 0;
    }

    @Override
    public int shortcutsIcon() {
        return 0;
    }

    @Override
    public boolean supportShortcuts() {
        return false;
    }

    @Override
    public int order() {
        return 0;
    }

    /**
     * Counts only top-level entries across the three lists; nested sub-modules are not included.
     */
    @Override
    public int getSubModuleCount() {
        return getModules().size();
    }

    @Deprecated
    @Override
    public void startModule(Context context) {
        startModule(context, null);
    }

    @Override
    public <T> void startModule(Context context, T bundle) {
        // The argument is cast to Uri, so anything other than a Uri or null throws
        // ClassCastException. NEW_TASK allows starting from a context that is not an Activity, and
        // CLEAR_TOP removes activities above an existing main activity.
        Intent intent = new Intent(context, MyApplication.isPhone() ? PhoneMainActivity.class : MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setData((Uri) bundle);
        context.startActivity(intent);

        //start DockView
        startDock(context);
    }

    @Override
    public boolean isModuleEnable() {
        return true;
    }

    @Override
    public boolean isShowMenu(Context mContext) {
        return true;
    }
}
