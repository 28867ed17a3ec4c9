/*
 * Settings screen with a single toggle for the offline mode held by SettingsModule. init binds the
 * views, puts the title either in the layout's own title view or in the toolbar, and copies the
 * module's current mode onto the toggle before attaching the listener. Turning the toggle on first
 * shows a confirmation popup: confirming switches the module, and cancelling flips the toggle
 * back. Turning it off switches at once. When the fragment is destroyed it posts an
 * OffLineSwitchBean on the default EventBus.
 */
package com.selriria.shopforce.fragment.settings;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.bean.OffLineSwitchBean;
import com.selriria.shopforce.callback.Confirm;
import com.selriria.shopforce.fragment.ToolbarFragment;
import com.selriria.shopforce.manager.ModuleManager;
import com.selriria.shopforce.util.CommPopup;
import com.zcw.togglebutton.ToggleButton;

import org.greenrobot.eventbus.EventBus;

public class OffLineFragment extends ToolbarFragment {

    @BindView(R.id.offline_open_toggle)
    ToggleButton offLineOpenToggle;

    private SettingsModule sm;

    @Nullable
    @BindView(R.id.setting_title)
    TextView titleTv;

    private void initListener() {
        offLineOpenToggle.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                willChangeMode(on);
            }
        });
    }

    /**
     * Only the on direction asks for confirmation. The module is switched only from the popup's
     * confirm callback, so until then the toggle shows on while the module is still off.
     */
    private void willChangeMode(boolean on) {
        if (on) {
            Spanned spanned = Html.fromHtml(getString(R.string.shop_card_fragment_mode_switch_prompt));
            CommPopup.suitablePopup(getActivity(), spanned, true, new Confirm() {
                @Override
                public void confirmBtnCallback(View v) {
                    sm.switch2Mode(true);
                }

                @Override
                public void onClickCancel(View v) {
                    // Cancelling puts the toggle back to off, so it again matches the module,
                    // which was never switched.
                    offLineOpenToggle.toggleOff();
                }
            });
        } else {
            sm.switch2Mode(on);
        }
    }

    @Override
    protected int getContentViewResourceId() {
        return R.layout.fragment_off_line;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        ButterKnife.bind(this, mContentView);
        if(titleTv!=null){
            titleTv.setText(R.string.offline_setting);
        }else {
            setTitle(R.string.offline_setting);
        }
        // sm must be set before initListener runs, because every toggle callback goes through
        // willChangeMode, which dereferences sm.
        sm = ModuleManager.getInstance().getModule(SettingsModule.class);
        if (sm.isOfflineMode()) {
            offLineOpenToggle.toggleOn();
        } else {
            offLineOpenToggle.toggleOff();
        }
        // The listener is attached only after sm is set and the toggle shows the stored mode.
        initListener();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected boolean isToolbarEnabled() {
        return MyApplication.isPhone();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Posted after super.onDestroy. The event is built with no arguments, so subscribers learn
        // only that the screen closed and must read the mode themselves.
        EventBus.getDefault().post(new OffLineSwitchBean());
    }

}
