/*
 * Shows a settings menu as a list whose rows differ between phone and tablet. On a phone, picking
 * a row opens the matching page in a SingleFragmentActivity; on a tablet, it replaces the page in
 * the add_setting_layout pane beside the list. Each row's id, not its position, decides what a tap
 * or toggle does, and lastPostion remembers the highlighted row. Toggles write straight through to
 * the printer helper, the dock and the SettingsModule that onCreate fetches. The EventBus
 * registration, held from onCreate to onDestroy, lets a dock-permission denial switch the shortcut
 * toggle back off.
 */
package com.selriria.shopforce.fragment.settings;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
import android.text.Html;
import android.text.Spanned;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;
import butterknife.Optional;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.adapter.SettingItemAdapter;
import com.selriria.shopforce.adapter.SettingItemAdapter.SettingsItem;
import com.selriria.shopforce.bean.OffLineSwitchBean;
import com.selriria.shopforce.bean.RefreshDeviceSearchStateBean;
import com.selriria.shopforce.bean.ScanSwitchBean;
import com.selriria.shopforce.callback.Confirm;
import com.selriria.shopforce.customView.dock.Dock;
import com.selriria.shopforce.fragment.BaseFragment;
import com.selriria.shopforce.fragment.PrinterConnectFragment;
import com.selriria.shopforce.fragment.SingleFragmentActivity;
import com.selriria.shopforce.fragment.ToolbarFragment;
import com.selriria.shopforce.fragment.sale.LanConnectFragment;
import com.selriria.shopforce.fragment.sale.SaleModule;
import com.selriria.shopforce.manager.ModuleManager;
import com.selriria.shopforce.task.MultipleClick;
import com.selriria.shopforce.tools.log.KLog;
import com.selriria.shopforce.tools.voucherprinter.PrinterSettingsHelper;
import com.selriria.shopforce.util.CommPopup;
import com.selriria.shopforce.util.FileUtil;
import com.selriria.shopforce.util.PiwikHelper;
import com.selriria.shopforce.util.SendFileUtil;
import com.selriria.shopforce.util.ZipUtil;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SettingsFragment extends ToolbarFragment {
    @BindView(R.id.setting_list)
    ListView settingList;

    /**
     * Counter behind hidden repeated-tap actions: several rows call clickItem with a key (4, 6 or
     * 7) and compare times() against fixed counts to turn on logging, clear the cache or send
     * logs.
     */
    private MultipleClick multipleClick = new MultipleClick();
    private SettingItemAdapter itemAdapter;
    /**
     * Stays null until initSettingItems builds it; each call builds a fresh list, so rebuilding
     * never duplicates rows.
     */
    private ArrayList<SettingsItem> settingItemList = null;
    /**
     * Made on first use from the tablet print page and reused afterwards, so its listener is
     * attached only once.
     */
    private PrinterConnectFragment printerConnectFragment;
    /**
     * Set in onCreate; willChangeMode calls switch2Mode on it.
     */
    private SettingsModule sm;
    private boolean isSyncData = false;
    /**
     * The page most recently built for the tablet pane, set by switchSettings and by the print
     * row; casts elsewhere rely on its type.
     */
    private Fragment currentFragment;
    /**
     * The card-terminal view that the id 12 row adds to the pane; the other pane paths remove it
     * before placing a fragment.
     */
    private UmsPosSettingView umsPosSettingView;


    @Override
    protected void init(Bundle savedInstanceState) {
        // Views must be bound first, because initData sets the adapter on settingList.
        ButterKnife.bind(this, mContentView);
        setTitle(R.string.set);
        initData();
        calcCacheSize();
    }

    private void calcCacheSize() {
        // The subscriber overrides onStart with an empty body, so the parent's start handling does
        // not run for the size query.
        FileUtil.getCacheSizeAsync().subscribe(new BaseFragment.SyncProcessSubscriber<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onNext(String size) {
                super.onNext(size);
            }
        });
    }

    private void clearCache() {
        // Once the clear finishes, onNext starts a new size computation so the figure follows the
        // cleared state.
        FileUtil.clearCacheAsync().subscribe(new BaseFragment.SyncProcessSubscriber<Boolean>() {
            @Override
            public void onNext(Boolean aBoolean) {
                super.onNext(aBoolean);
                calcCacheSize();
            }
        });
    }

    private void initData() {
        // The adapter is built around a list that is still null; initSettingItems then supplies
        // the real rows through setData.
        itemAdapter = new SettingItemAdapter(getActivity(), settingItemList);
        initSettingItems();
        itemAdapter.setOnToggleClickedListener(new SettingItemAdapter.OnToggleClickedListener() {
            @Override
            public void onToggleClicked(boolean value, SettingsItem item) {
                // The adapter may pass a null item, and a null item has no id to switch on.
                if (item == null) {
                    return;
                }
                switch (item.id) {
                    case 4://自动打印小票
                        // checked is updated before the setting is stored, so the row keeps the
                        // new state when it is redrawn.
                        item.checked = value;
                        PrinterSettingsHelper.setEnableAutoPrintVoucher(value);
                        break;
                    case 5://模式切换
                        // Mode changes may need confirmation, so willChangeMode sets checked
                        // itself and may undo it.
                        willChangeMode(value, item);
                        break;
                    case 6://快捷方式开关
                        item.checked = value;
                        // The enable flag is stored first. Showing the dock checks the overlay
                        // permission, and a denial comes back through the DockPermissionDenied
                        // handler below.
                        Dock.getInstance(getContext()).setIsEnable(value);
                        if(value) {
                            Dock.getInstance(getContext()).showDockWithCheckPermission();
                        } else {
                            Dock.getInstance(getContext()).dismiss();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        settingList.setAdapter(itemAdapter);
    }

    private void initSettingItems() {
        settingItemList = new ArrayList<>();
        // Phone rows in order have ids 1, 2, 9, 6, 3, 10, 14, 8. Tablet rows have ids 0, 13, 12,
        // 2, 11, 9, 6, 3, 14, 10, so index 1 on a tablet is the print row (id 13).
        if(MyApplication.isPhone()){
            settingItemList.add(SettingsItem.newItem(1, R.string.print));
            SettingsItem scanGunSettings = SettingsItem.newItem(2, R.string.scan_setting);
            settingItemList.add(scanGunSettings);
            settingItemList.add(SettingsItem.newItem(9, R.string.text_modify_pwd));
            // The shortcut row is a toggle and starts checked when the dock is currently enabled.
            settingItemList.add(SettingsItem.newItem(6, R.string.settings_shortcuts_switcher, true, Dock.getInstance(getContext()).isEnable()));
            settingItemList.add(SettingsItem.newItem(3, R.string.settings_product_package));
            settingItemList.add(SettingsItem.newItem(10, R.string.about_system));
            settingItemList.add(SettingsItem.newItem(14, R.string.network_diagnostic));
            SettingsItem versionItem = SettingsItem.newItem(8, R.string.settings_version);
            // The version row shows the version name with "am" appended as its content text.
            versionItem.content = getString(R.string.version_name)+"am";
            settingItemList.add(versionItem);
        } else {
            settingItemList.add(SettingsItem.newItem(0, R.string.lan_connect));
            settingItemList.add(SettingsItem.newItem(13, R.string.print));
            settingItemList.add(SettingsItem.newItem(12, R.string.ums_pos_card));
            settingItemList.add(SettingsItem.newItem(2, R.string.scan_gun));
            settingItemList.add(SettingsItem.newItem(11, R.string.offline_setting));
            settingItemList.add(SettingsItem.newItem(9, R.string.password_setting));
            settingItemList.add(SettingsItem.newItem(6, R.string.settings_shortcuts_switcher, true, Dock.getInstance(getContext()).isEnable()));
            settingItemList.add(SettingsItem.newItem(3, R.string.data_update));
            settingItemList.add(SettingsItem.newItem(14, R.string.network_diagnostic));
            settingItemList.add(SettingsItem.newItem(10, R.string.about_system));
            // On a tablet, the print row at index 1 is marked not normal when LAN is off and the
            // fixed-IP state is not true; that flag is later passed to the print page as
            // "is_normal".
            if(!MyApplication.getInstance().isOpenLan() && PrinterSettingsHelper.getFixIpState() != true){
                settingItemList.get(1).isNormal = false;
                itemAdapter.notifyDataSetChanged();
            }
        }
        itemAdapter.setData(settingItemList);
        // Every rebuild resets the highlight and lastPostion to the first row.
        lastPostion = 0;
        itemAdapter.setSelection(lastPostion);
        // A tablet shows the first row's page (LAN connect) in the pane at once, so the pane is
        // never empty.
        if(!MyApplication.isPhone()){
            switchSettings(LanConnectFragment.class);
            ((LanConnectFragment)currentFragment).setOnOpenLanListener(new LanConnectFragment.OnOpenLanListener() {
                @Override
                public void open(boolean value,boolean fixed) {
                    // The print row is normal if either LAN is open or the IP is fixed:
                    // value=false with fixed=true still gives isNormal true.
                    if(value || fixed){
                        settingItemList.get(1).isNormal = true;
                    }else {
                        settingItemList.get(1).isNormal = false;
                    }
                    itemAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * The toggle shows its new state at once. Turning offline mode on waits for the popup: confirm
     * applies it through sm, and cancel unchecks the row and redraws it. Turning it off applies
     * immediately.
     */
    private void willChangeMode(boolean value, final SettingsItem item) {
        item.checked = value;
        if (value) {
            Spanned message = Html.fromHtml(getString(R.string.shop_card_fragment_mode_switch_prompt));
            CommPopup.suitablePopup(getActivity(), message, true, new Confirm() {
                @Override
                public void confirmBtnCallback(View view) {
                    sm.switch2Mode(true);
                }

                @Override
                public void onClickCancel(View view) {
                    item.checked = false;
                    item.notifyDataSetChanged();
                }
            });
        } else {
            sm.switch2Mode(value);
        }
    }

    @Override
    protected boolean isToolbarEnabled() {
        // Only the phone layout uses the toolbar; a tablet shows the list beside its pane instead.
        return MyApplication.isPhone();
    }

    @Override
    protected int getContentViewResourceId() {
        return R.layout.control_layout;
    }

    @OnClick(R.id.text_finish)
    @Optional
    public void finishClick() {
        // On a tablet, finishing means going back to the sale module; on a phone, it closes this
        // screen.
        if(!MyApplication.isPhone()){
            ModuleManager.getInstance().startModuleByType(getActivity(), SaleModule.class);
        } else {
            finish();
        }
    }

    /**
     * Index of the highlighted row; listItemClick and initSettingItems both update it.
     */
    private int lastPostion = 0;
    @OnItemClick(R.id.setting_list)
    public void listItemClick(int position){
        // On a tablet, tapping the row already shown does nothing, so its pane page is not
        // rebuilt. A phone always reopens, because each tap starts a new activity.
        if(!MyApplication.isPhone()) {
            if(position == lastPostion){
                return;
            }
        }
        SettingsItem item = itemAdapter.getItem(position);
        if (item == null)
            return;
        // Rows are matched by id, not position, because the phone and tablet lists order them
        // differently.
        switch (item.id) {
            case 0://局域网连接
                if (MyApplication.isPhone()) {
                    switchSettings(LanConnectFragment.class);
                } else {
                    switchSettings(LanConnectFragment.class);
                    // Each switchSettings call builds a new LanConnectFragment, so the open-LAN
                    // listener has to be attached again to keep the print row's isNormal current.
                    if(currentFragment instanceof LanConnectFragment){
                        ((LanConnectFragment)currentFragment).setOnOpenLanListener(new LanConnectFragment.OnOpenLanListener() {
                            @Override
                            public void open(boolean value,boolean fixed) {
                                if(value || fixed){
                                    settingItemList.get(1).isNormal = true;
                                }else {
                                    settingItemList.get(1).isNormal = false;
                                }
                                itemAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                }
                break;
            case 1://打印小票
                // Id 1 appears only in the phone list, which opens the print page in its own
                // activity.
                switchSettings(PadPrinterSettingFragment.class);
                break;
            case 2://扫码枪
                switchSettings(BluetoothSettingFragment.class);
                PiwikHelper.event("设置面板", "扫码枪设置", true);
                break;
            case 3://产品包设置
                PiwikHelper.event("设置面板", "产品包设置", true);
                switchSettings(DataResetFragment.class);
                break;
            case 4://多次点击开启日志
                // On the 7th counted tap, console and file logging are turned on; on the 10th, a
                // reminder toast shows. The return keeps the highlight where it was.
                multipleClick.clickItem(4);
                if (multipleClick.times() == 7) {
                    KLog.enableLog2Console(127);
                    KLog.enableLog2File(127);
                    CommPopup.showToast(getContext(), "已开启log");
                } else if (multipleClick.times() == 10) {
                    CommPopup.showToast(getContext(), "您已经开启log");
                }
                return;
            // Id 5 falls through to the selection update without opening anything.
            case 5:
                break;
            case 12://银联刷卡设置
                // The card terminal's page is a view: it takes the pane in place of the page shown.
                Fragment page = getFragmentManager().findFragmentById(R.id.add_setting_layout);
                if (page != null) {
                    getFragmentManager().beginTransaction().remove(page).commit();
                }
                // A new view is built on every tap on this row.
                umsPosSettingView = new UmsPosSettingView(getContext());
                ((ViewGroup) findViewById(R.id.add_setting_layout)).addView(umsPosSettingView,
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                break;
            case 6://快捷方式开关，多次点击开启日志
                // Tapping the shortcut row itself (not its toggle) counts under key 6. The 7th tap
                // turns on logging and breaks out before the 10th-tap check; either way, the
                // selection moves to this row.
                multipleClick.clickItem(6);
                if (multipleClick.times() == 7) {
                    KLog.enableLog2Console(127);
                    KLog.enableLog2File(127);
                    CommPopup.showToast(getContext(), "已开启log");
                    break;
                }
                if (multipleClick.times() == 10) {
                    CommPopup.showToast(getContext(), "您已经开启log");
                }
                break;
            case 7://清除缓存
                // The clear-cache row counts under the same key 6 as the shortcut row, and it
                // clears only when times() is 1.
                multipleClick.clickItem(6);
                if (multipleClick.times() == 1) {
                    clearCache();
                }
                return;
            case 8://版本，多次点击发送日志
                // The 7th counted tap on the version row sends the log file through SendFileUtil.
                // The return leaves the highlight unchanged.
                multipleClick.clickItem(7);
                if (multipleClick.times() == 7) {
                    SendFileUtil.sendLogFile(getActivity());
                }
                return;
            case 9://修改密码
                switchSettings(ModifyPassWordFragment.class);
                PiwikHelper.event("设置面板", "修改密码", true);
                break;
            case 10://关于系统
                switchSettings(AboutSystemFragment.class);
                break;
            case 11://脱机设置
                switchSettings(OffLineFragment.class);
                break;
            case 13://平板打印设置
                // The print page is built here rather than through switchSettings, so that it can
                // get the row's isNormal as "is_normal" and a listener for its sub-pages.
                currentFragment = Fragment.instantiate(getContext(),PadPrinterSettingFragment.class.getName());
                Bundle b = new Bundle();
                // Reads isNormal from the same row that was tapped, which the LAN listener keeps
                // up to date.
                b.putBoolean("is_normal",settingItemList.get(position).isNormal);
                currentFragment.setArguments(b);
                ((PadPrinterSettingFragment)currentFragment).setOnOpenFragmentListener(new PadPrinterSettingFragment.OnOpenFragmentListener() {
                    @Override
                    public void openFragment(int type) {
                        // Sub-page codes: 1 opens the shared printer-connect page (whose own
                        // callback opens SettingTypeFragment type 5), 2 opens SettingTypeFragment
                        // type 2, 3 the printer-number page and 4 the cloud-printer page. Other
                        // codes are ignored.
                        switch (type){
                            case 1:
                                if(printerConnectFragment == null){
                                    printerConnectFragment = new PrinterConnectFragment();
                                    printerConnectFragment.setOnOpenFragmentListener(new PrinterConnectFragment.OnOpenFragmentListener() {
                                        @Override
                                        public void openFragment(int id) {
                                            replaceSettingTypeFragment(5);
                                        }
                                    });
                                }
                                replaceFragment(printerConnectFragment);
                                break;
                            case 2:
                                replaceSettingTypeFragment(2);
                                break;
                            case 3:
                                replaceFragment(new PrinterNumberFragment());
                                break;
                            case 4:
                                replaceFragment(new CloudPrinterFragment());
                                break;
                        }
                    }
                });

                ((ViewGroup) findViewById(R.id.add_setting_layout)).removeView(umsPosSettingView);
                // Unlike the sub-pages, this replacement is not added to the back stack.
                getFragmentManager().beginTransaction().replace(R.id.add_setting_layout, currentFragment).commit();
                break;
            case 14://网络检测
                switchSettings(NetworkDiagnosticFragment.class);
                break;
            default:
                return;
        }
        // Only cases that break reach this point; cases that return leave lastPostion and the
        // highlight unchanged.
        lastPostion = position;
        itemAdapter.setSelection(lastPostion);
    }

    @Override
    public void onResume() {
        super.onResume();
        PiwikHelper.screen("设置面板");
    }

    /**
     * Logs the analytics event, then opens the receipt print-count page the same way as any other
     * row.
     */
    private void gotoPrinterTimesSettings() {
        PiwikHelper.event("设置面板", "小票打印次数", true);
        switchSettings(PrinterTimesSettingsFragment.class);
    }


    /**
     * Zips the current log file on an io thread, then shares it from the main thread through an
     * ACTION_SEND chooser. If zipping fails, the error is logged and a toast shows.
     */
    private void sendLogFile() {

        // The empty string only starts the chain; the map ignores it.
        rx.Observable.just("").map(new Func1<String, File>() {
            @Override
            public File call(String s) {
                File log = KLog.getLogFile();
                // The zip goes into the external cache dir under the log's name plus ".zip", so a
                // log named app.log becomes <cacheDir>/app.log.zip.
                return ZipUtil.compress(log, FileUtil.getExternalCacheDir().getAbsolutePath() + '/' + log.getName() + ".zip");
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new com.selriria.shopforce.SyncProcessSubscriber<File>(getActivity()) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        KLog.i("发送日志失败", e);
                        CommPopup.showToast(SettingsFragment.this.getContext(), "发送失败！");
                    }

                    @Override
                    public void onNext(File file) {
                        super.onNext(file);
                        Uri uri;
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                            uri = Uri.fromFile(file);
                        } else {
                            uri = FileProvider.getUriForFile(SettingsFragment.this.getContext(), "com.selriria.shopforce.phone.fileprovider", file);
                        }
                        Intent shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND);
                        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                        shareIntent.setType("text/plain");
                        SettingsFragment.this.startActivity(Intent.createChooser(shareIntent, "是否发送日志文件到"));
                    }
                });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the phone build takes part in the options menu.
        setHasOptionsMenu(MyApplication.isPhone());
        sm = ModuleManager.getInstance().getModule(SettingsModule.class);
        // Registration is paired with unregister in onDestroy, so events reach this fragment for
        // its whole lifetime, including while hidden.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

    }

    /**
     * A null class is ignored. On a phone, the class name goes to SingleFragmentActivity as an
     * extra. On a tablet, a new instance replaces the pane's page without a back-stack entry, and
     * the card view is removed first.
     */
    void switchSettings(Class<?> cls) {
        if (cls == null) {
            return;
        }
        if (MyApplication.isPhone()) {
            Intent intent = new Intent(getContext(), SingleFragmentActivity.class);
            intent.putExtra("com.selriria.carbon.fragment.inventory.FRAGMENT_NAME", cls.getName());
            startActivity(intent);
        } else {
            currentFragment = Fragment.instantiate(getContext(),cls.getName());
            ((ViewGroup) findViewById(R.id.add_setting_layout)).removeView(umsPosSettingView);
            getFragmentManager().beginTransaction().replace(R.id.add_setting_layout, currentFragment).commit();
        }
    }

    /**
     * Adds the replacement to the back stack with an open transition, so Back brings back the
     * previous page in the pane.
     */
    private void replaceFragment(Fragment fragment){
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.add_setting_layout, fragment);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    private void replaceSettingTypeFragment(int type) {
        // SettingTypeFragment reads the "type" argument to pick which settings it shows.
        Fragment fragment = new SettingTypeFragment();
        Bundle b = new Bundle();
        b.putInt("type",type);
        fragment.setArguments(b);
        replaceFragment(fragment);
    }


    @Subscribe
    public void onEventMainThread(ScanSwitchBean b) {

    }

    @Subscribe
    public void onEventMainThread(OffLineSwitchBean b) {

    }

    @Subscribe
    public void onEventMainThread(RefreshDeviceSearchStateBean b) {
    }

    /**
     * The shortcut switch (id 6, at another position in the phone and tablet lists) and the dock's
     * enable flag are both cleared.
     */
    @Subscribe
    public void onEventMainThread(Dock.DockPermissionDenied permissionDenied) {
        // Only rows with id 6 are unchecked; every other row keeps its checked value.
        if (permissionDenied != null) {
            for (SettingsItem item : settingItemList) {
                item.checked = item.id == 6 ? false : item.checked;
            }
            Dock.getInstance(getContext()).setIsEnable(false);
            itemAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again, the rows, the highlight (reset to the first row) and
        // the cache size are rebuilt; on a tablet, the LAN page is also reloaded into the pane.
        if(!hidden) {
            initSettingItems();
            calcCacheSize();
        }
    }
}
