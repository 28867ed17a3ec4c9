/*
 * Settings screen with a single toggle that turns a floating dock shortcut on or off. init binds
 * the views, sets the title and the toggle's starting state, attaches the toggle listener and
 * registers for EventBus events; onDestroy unregisters them. Flipping the toggle stores the
 * enabled flag in Dock and then shows or dismisses the dock. onResume re-syncs the toggle with the
 * stored flag and the overlay permission, and a permission-denied event clears the flag and turns
 * the toggle off.
 */
package com.selriria.shopforce.fragment.settings;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.customView.dock.Dock;
import com.selriria.shopforce.customView.dock.SettingsCompat;
import com.selriria.shopforce.fragment.ToolbarFragment;
import com.zcw.togglebutton.ToggleButton;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 快捷方式开关设置
 */
public class ShortcutFragment extends ToolbarFragment {

    @BindView(R.id.offline_open_toggle)
    ToggleButton openToggle;
    @Nullable
    @BindView(R.id.setting_title)
    TextView titleTv;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_desc)
    TextView tvDesc;

    private void initListener(){
        openToggle.setOnToggleChanged(new ToggleButton.OnToggleChanged(){
            @Override
            public void onToggle(boolean on) {
                switchShortcut(on);
            }
        });
    }

    private void switchShortcut(boolean on){
        // The flag is stored whether the dock is then shown or dismissed.
        Dock.getInstance(getContext()).setIsEnable(on);
        if (on){
            Dock.getInstance(getContext()).showDockWithCheckPermission();
        }else{
            Dock.getInstance(getContext()).dismiss();
        }
    }

    /**
     * 根据开关状态和悬浮窗权限同步快捷方式显示
     */
    public void checkShortcut() {
        // The toggle counts as on only when both the stored flag and the overlay permission hold.
        // A set flag without permission turns the toggle off and dismisses the dock, but the flag
        // itself stays set.
        if (Dock.getInstance(getActivity()).isEnable() && SettingsCompat.canDrawOverlays(getActivity())) {
            openToggle.setToggleOn();
            Dock.getInstance(getActivity()).showDockWithCheckPermission();
        } else {
            openToggle.setToggleOff();
            Dock.getInstance(getContext()).dismiss();
        }
    }

    @Override
    protected int getContentViewResourceId() {
        return R.layout.fragment_off_line;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        ButterKnife.bind(this, mContentView);
        // titleTv is null when the layout has no setting_title, so the title then goes to the
        // toolbar instead.
        if (titleTv != null) {
            titleTv.setText(R.string.settings_shortcuts_switcher);
        } else {
            setTitle(R.string.settings_shortcuts_switcher);
        }
        tvContent.setText(getString(R.string.open_shortcut));
        if (Dock.getInstance(getContext()).isEnable() && SettingsCompat.canDrawOverlays(getActivity())){
            openToggle.toggleOn();
        }else {
            openToggle.toggleOff();
        }
        tvDesc.setText(getString(R.string.open_shortcut_desc));
        // The listener is attached after the initial toggleOn/toggleOff, so that starting state is
        // set before any listener is present.
        initListener();
        EventBus.getDefault().register(this);
    }

    @Override
    protected boolean isToolbarEnabled() {
        return MyApplication.isPhone();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * dock获取权限回调
     */
    @Subscribe
    public void onEventMainThread(Dock.DockPermissionDenied dockPermissionDenied) {
        if (dockPermissionDenied != null) {
            Dock.getInstance(getContext()).setIsEnable(false);
            openToggle.toggleOff();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the toggle reflects permission changes made while the fragment
        // was not in front.
        checkShortcut();
    }
}
