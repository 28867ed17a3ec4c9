/*
 * Hosts the home screen: a landscape, full-screen activity with a left sliding menu and one
 * content frame whose fragments are swapped by switchContent. onCreate sets up the window, binds
 * the views, builds the menu, registers with ModuleManager and starts a full data sync shortly
 * afterwards. initData registers the activity on EventBus, and onDestroy undoes both
 * registrations. Incoming intents pick a content fragment by action and may call into it right
 * after switching, which relies on mContent being updated synchronously. The current fragment
 * survives recreation through the saved-instance Bundle.
 */
package com.selriria.shopforce.fragment;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.callback.DataSyncStateListener;
import com.selriria.shopforce.fragment.allocate.AllocateInMainFragment;
import com.selriria.shopforce.fragment.allocate.AllocateInModule;
import com.selriria.shopforce.fragment.allocate.AllocateOutMainFragment;
import com.selriria.shopforce.fragment.allocate.AllocateOutModule;
import com.selriria.shopforce.fragment.goodsreturn.ReturnMainFragment;
import com.selriria.shopforce.fragment.goodsreturn.ReturnModule;
import com.selriria.shopforce.fragment.order.QueryOrderMainFragment;
import com.selriria.shopforce.fragment.receipt.ReceiptMainFragment;
import com.selriria.shopforce.fragment.receipt.ReceiptModule;
import com.selriria.shopforce.fragment.sale.ShopCartMainFragment;
import com.selriria.shopforce.fragment.settings.SettingsModule;
import com.selriria.shopforce.manager.ModuleManager;
import com.selriria.shopforce.util.JSUtil;
import com.selriria.shopforce.util.PiwikHelper;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainActivity extends SlidingFragmentActivity {

    /**
     * These action strings are compared in onNewIntent to choose which screen to open.
     */
    public static final String ACTION_VIEW_SWITCH = "com.selriria.carbon.fragment.ACTION_VIEW_SWITCH";

    public static final String ACTION_VIEW_ORDER_INFO = "com.selriria.carbon.fragment.ACTION_VIEW_ORDER_INFO";

    public static final String ACTION_VIEW_RELOAD_NO = "com.selriria.carbon.fragment.ACTION_VIEW_RELOAD_NO";

    @BindView(R.id.menu_btn_layout)
    ImageView menuBtnLayout;

    @BindView(R.id.content_frame)
    FrameLayout contentFrame;
    @BindView(R.id.tip_environ)
    TextView tipEnviron;

    private MenuFragment menuFragment;
    /**
     * Holds the fragment currently shown in content_frame. switchContent updates it, back key
     * presses are sent to it, and it is restored from saved state in initSlidingMenu.
     */
    public BaseFragment mContent;

    DataSyncStateListener dataSyncListener;//数据同步监听

    @Override
    protected int getContentViewId() {
        return -1;
    }

    @Override
    protected void initData() {
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initListener() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the application is not marked as launched, the activity hands off to relaunchApp and
        // returns before any layout or binding, so none of the later setup runs.
        if (!MyApplication.isAppLaunched()) {
            BaseActivity.relaunchApp(this);
            return;
        }

        // Full-screen and keep-screen-on are applied only on API level 18 and above.
        if (Build.VERSION.SDK_INT > 17) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(R.layout.activity_main);
        // Binding must follow setContentView because the views are looked up in the inflated
        // layout, and menuBtnLayout is used further down.
        ButterKnife.bind(this);
        initSlidingMenu(savedInstanceState);

        //布局延伸到导航栏区域
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        getWindow().getDecorView().setSystemUiVisibility(uiOptions);

        ModuleManager.getInstance().onHomeScreenStarted(this);

        // Installs a new OkHttp client into OkHttpUtils each time this activity is created.
        OkHttpUtils.initClient(new OkHttpClient());

        //全量同步数据
        menuBtnLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The sync is posted to the button's view with a 100 ms delay, so it runs on the
                // UI thread after onCreate has returned. The state listener attached here ignores
                // its updates.
                DataSyncHelper helper = DataSyncHelper.newHelper(MainActivity.this);
                helper.setOnStateListener(new DataSyncStateListener() {
                    @Override
                    public void onStateUpdate(boolean isCompleted) {

                    }
                });
                helper.syncData(true, true, false, true, true);
            }
        }, 100);
    }

    /*
     * 加载侧滑菜单
     */
    private void initSlidingMenu(Bundle savedInstanceState) {
        // A menu fragment that the fragment manager restored after recreation is reused; otherwise
        // a new one is created.
        menuFragment = (MenuFragment) getSupportFragmentManager()
                .findFragmentById(R.id.menu_frame);
        if (menuFragment == null) {
            menuFragment = new MenuFragment();
        }
        if (savedInstanceState != null) {
            // This pairs with onSaveInstanceState, which stores the current fragment under the
            // same "mContent" key.
            mContent = (BaseFragment) getSupportFragmentManager().getFragment(
                    savedInstanceState, "mContent");
        }

        // set the Behind View
        setBehindContentView(R.layout.menu_frame_left);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.menu_frame, menuFragment).commit();

        // customize the SlidingMenu
        SlidingMenu sm = getSlidingMenu();
        sm.setMode(SlidingMenu.LEFT);
        sm.setShadowWidthRes(R.dimen.shadow_width);
        sm.setShadowDrawable(null);
        sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        sm.setFadeDegree(0.35f);
        // With TOUCHMODE_NONE, swiping on the content does not open the menu; it opens only
        // through toggle from the menu button.
        sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
        sm.setBehindScrollScale(0.35f);
    }


    @Subscribe
    public void onEventMainThread(SettingsModule.ModeChangeEvent event) {
        switchMode(event.offlineMode);
    }

    public void switchMode(boolean isOnModeLine) {
        // menuFragment is still null if initSlidingMenu has not run.
        if (menuFragment != null) {
            menuFragment.switchMode();
        }
    }


    @OnClick(R.id.menu_btn_layout)
    public void menuClick() {
        PiwikHelper.screen("进入-主菜单页面");
        // toggle opens the sliding menu when it is closed and closes it when it is open.
        toggle();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        getSupportFragmentManager().putFragment(outState, "mContent", mContent);
    }

    public Fragment getContentFragment() {
        return mContent;
    }

    public void switchContent(Class<? extends Fragment> claz) {
        switchContent(claz, null);
    }

    public void switchContent(Class<? extends Fragment> claz, Bundle bundle) {
        switchContent(claz.getName(), bundle);
    }

    public void switchContent(String fragmentName, Bundle bundle) {
        // An empty or null name does nothing, for example a module-start intent that lacks the
        // fragment-name extra.
        if (TextUtils.isEmpty(fragmentName)) return;
        FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                .beginTransaction();
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.setCustomAnimations(R.anim.pop_anim_in, R.anim.pop_anim_out);
        // Each fragment is added with its class name as its tag, so a later switch to the same
        // class finds it and reuses it. The bundle is applied only when a new instance is created.
        BaseFragment targetFragment = (BaseFragment) getSupportFragmentManager().findFragmentByTag(fragmentName);

        if (targetFragment == null) {
            targetFragment = (BaseFragment) Fragment.instantiate(this, fragmentName);
            if (bundle != null) targetFragment.setArguments(bundle);
        }

        // Example: while A is showing, switching to B hides A and adds B with a back-stack entry.
        // Switching back to A finds A by its tag, already added, so A is shown and B hidden
        // without a new back-stack entry.
        if (mContent != null && mContent != targetFragment) {
            if (targetFragment.isAdded()) {
                fragmentTransaction.hide(mContent).show(targetFragment)
                        .commit();
            } else {
                fragmentTransaction.hide(mContent)
                        .add(R.id.content_frame, targetFragment, fragmentName).addToBackStack(null)
                        .commit();

            }
        } else {
            // When nothing is shown yet, or the target is already current, the target is added
            // only if it is not yet attached. Re-selecting the current fragment commits nothing.
            if (!targetFragment.isAdded()) {
                fragmentTransaction.add(R.id.content_frame, targetFragment, fragmentName).addToBackStack(null)
                        .commit();
            }
        }

        // mContent is assigned at once, before the committed transaction executes, so callers can
        // cast it and call into it right after switchContent returns. The sliding menu is then
        // closed to reveal the content.
        mContent = targetFragment;
        getSlidingMenu().showContent();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here and passed to the current fragment, so the default back
        // handling does not run. Other keys return false without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mContent != null)
                mContent.onBackPressed();
            return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        // Undoes the onHomeScreenStarted and EventBus registrations made during creation, notifies
        // MyApplication through appWasKilled, and clears the static JSUtil instance.
        ModuleManager.getInstance().onHomeScreenStopped(this);
        MyApplication.appWasKilled();
        JSUtil.instance = null;
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Switches to the order query fragment and immediately passes it the order key taken from
        // the intent extra.
        if (ACTION_VIEW_ORDER_INFO.equals(intent.getAction())) {
            switchContent(QueryOrderMainFragment.class);
            ((QueryOrderMainFragment) mContent).viewOrderInfo(intent
                    .getStringExtra("com.selriria.action.ORDER_WILL_SHOWN_KEY"));
        } else if (ACTION_VIEW_SWITCH.equals(intent.getAction())) {
            switchContent(ShopCartMainFragment.class);
        } else if ("com.selriria.shopforce.manager.ACTION_MODULE_START".equals(intent.getAction())) {
            // The fragment class name comes from an extra, and the intent's extras become the
            // fragment's arguments only if a new instance is created.
            switchContent(intent.getStringExtra("com.selriria.carbon.fragment.inventory.FRAGMENT_NAME"), intent.getExtras());
        } else if (TextUtils.equals(ACTION_VIEW_RELOAD_NO, intent.getAction())) {
            // The menu button is made visible before the reload handling opens a module.
            showMenu(true);
            dealWithReLoadNo(intent);
        }
    }

    /*
     * 根据单据类型打开对应模块并查询单据
     */
    private void dealWithReLoadNo(Intent intent) {
        // Four flag and type pairs choose a module. apply with store opens allocate-in, apply with
        // warehouse opens receipt, approval with store opens allocate-out, and approval with
        // warehouse opens return. Each case switches to that module's fragment and searches for
        // the order number, while any other pair leaves m null and switches nothing.
        ModuleManager.ModuleItem m = null;
        String orderNoKey = intent.getStringExtra("com.selriria.carbon.fragment.allocate.ORDER_WILL_SHOWN_KEY");
        String reloadFlag = intent.getStringExtra("com.selriria.carbon.fragment.allocate.RELOAD_FLAG_KEY");
        String reloadType = intent.getStringExtra("com.selriria.carbon.fragment.allocate.RELOAD_TYPE_KEY");

        if (TextUtils.equals(reloadFlag, "apply")) {
            if (TextUtils.equals(reloadType, "store")) {//调仓 调入
                m = ModuleManager.getInstance().getModule(AllocateInModule.class);
                this.switchContent(AllocateInMainFragment.class);
                ((AllocateInMainFragment) mContent).searchAllocateInfo(orderNoKey);
            } else if (TextUtils.equals(reloadType, "warehouse")) {//补货
                m = ModuleManager.getInstance().getModule(ReceiptModule.class);
                this.switchContent(ReceiptMainFragment.class);
                ((ReceiptMainFragment) mContent).searchAllocateInfo(orderNoKey);
            }
        } else if (TextUtils.equals(reloadFlag, "approval")) {
            if (TextUtils.equals(reloadType, "store")) {//调仓 调出
                m = ModuleManager.getInstance().getModule(AllocateOutModule.class);
                this.switchContent(AllocateOutMainFragment.class);
                ((AllocateOutMainFragment) mContent).searchAllocateInfo(orderNoKey);
            } else if (TextUtils.equals(reloadType, "warehouse")) {//退货
                m = ModuleManager.getInstance().getModule(ReturnModule.class);
                this.switchContent(ReturnMainFragment.class);
                ((ReturnMainFragment) mContent).searchAllocateInfo(orderNoKey);
            }
        }
        // The event is posted for every pair, carrying the chosen module or null.
        ModuleManager.ModuleStartedEvent event = new ModuleManager.ModuleStartedEvent();
        event.startedModule = m;
        EventBus.getDefault().post(event);
    }

    public void showMenu(boolean isShow) {
        // GONE removes the button from the layout rather than only hiding it.
        menuBtnLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void setOnStateListener(DataSyncStateListener listener) {
        dataSyncListener = listener;
    }

}
