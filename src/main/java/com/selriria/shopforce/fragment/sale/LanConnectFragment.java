/*
 * Lets the user switch LAN device scanning and a fixed-IP option on or off, lists the devices a
 * NetTool finds, and edits the network segment that is scanned. init binds the views and builds
 * the NetTool with this fragment as its listener. It then restores the scan state and device list
 * held by MyApplication and the fixed-IP state held by PrinterSettingsHelper, and only after that
 * attaches the toggle listeners. Toggle changes go through clickLanConnectToggle and
 * clickFixedIpToggle, which report both flags to an optional OnOpenLanListener. NetTool calls back
 * into findDeviceIp, progress and destoryThreadPool, and onStop halts its thread.
 */
package com.selriria.shopforce.fragment.sale;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.adapter.NetDeviceAdapter;
import com.selriria.shopforce.bean.RefreshDeviceSearchStateBean;
import com.selriria.shopforce.fragment.ToolbarFragment;
import com.selriria.shopforce.tools.netscanner.core.Device;
import com.selriria.shopforce.tools.netscanner.core.NetTool;
import com.selriria.shopforce.tools.voucherprinter.PrinterSettingsHelper;
import com.zcw.togglebutton.ToggleButton;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

public class LanConnectFragment extends ToolbarFragment implements NetTool.OnFoundDeviceIpListener {
    @BindView(R.id.fixed_ip_toggle)
    ToggleButton fixedIpToggle;
    @BindView(R.id.lan_connect_toggle)
    ToggleButton lanConnectToggle;
    @BindView(R.id.current_net_tv)
    TextView currentNetTv;
    @BindView(R.id.ip_listview)
    ListView listView;
    @BindView(R.id.edit_layout)
    LinearLayout editLayout;
    @BindView(R.id.not_edited_layout)
    LinearLayout notEditedLayout;
    @BindView(R.id.lan_connect_progress)
    ProgressBar progressBar;
    @BindView(R.id.ip_ll)
    LinearLayout ipLL;
    @BindView(R.id.modify_tv)
    TextView modifyTv;
    @BindView(R.id.net_et)
    EditText netEt;
    @BindView(R.id.text)
    TextView behandTv;
    /**
     * This is optional because the binder uses findOptionalView, and init skips setting the title
     * text when it is null.
     */
    @BindView(R.id.setting_title)
    @Nullable
    TextView textView;
    private OnOpenLanListener onOpenLanListener;

    /**
     * Backs the list adapter. Each found device is appended here, and the list is then passed to
     * MyApplication.setDatas so init can restore it on a later visit.
     */
    private List<Device> datas = new ArrayList<>();
    private NetDeviceAdapter adapter;
    private NetTool netTool;
    /**
     * Both flags are always sent together to onOpenLanListener, so each toggle handler updates its
     * own flag and reuses the other one's last value.
     */
    private boolean isFixedIpOpen;

    private boolean isLanOpen;

    /**
     * Stores the flag, reports it and persists it so init can restore the toggle. Turning it on
     * hides the device list and re-enables modify_tv. Turning it off changes no views.
     */
    private void clickFixedIpToggle(boolean isOn) {
        isFixedIpOpen = isOn;
        if (onOpenLanListener != null) {
            onOpenLanListener.open(isLanOpen, isFixedIpOpen);
        }
        PrinterSettingsHelper.saveFixIPState(isOn);
        if (isOn) {
            ipLL.setVisibility(View.GONE);
            modifyTv.setClickable(true);
            modifyTv.setTextColor(getResources().getColor(R.color.blue));
        }
    }

    /**
     * Turning LAN on records the state in MyApplication, resets the bar and starts netTool.scan().
     * It also leaves edit mode, forces the fixed-IP toggle on and greys out modify_tv so the
     * segment cannot be changed. Turning it off hides the list, empties datas, stops the scan
     * thread and makes modify_tv usable again.
     */
    private void clickLanConnectToggle(boolean isOn) {
        MyApplication.getInstance().setIsOpenLan(isOn);
        isLanOpen = isOn;
        if (onOpenLanListener != null) {
            onOpenLanListener.open(isLanOpen, isFixedIpOpen);
        }
        if (isOn) {
            progressBar.setProgress(0);
            netTool.scan();
            notEditedLayout.setVisibility(View.VISIBLE);
            editLayout.setVisibility(View.GONE);
            fixedIpToggle.toggleOn();
            modifyTv.setClickable(false);
            ipLL.setVisibility(View.VISIBLE);
            modifyTv.setTextColor(getResources().getColor(R.color.gray_txt));
        } else {
            ipLL.setVisibility(View.GONE);
            datas.clear();
            netTool.stopThread();
            modifyTv.setClickable(true);
            modifyTv.setTextColor(getResources().getColor(R.color.blue));
        }
    }

    @Override
    protected int getContentViewResourceId() {
        return R.layout.fragment_lan_connect;
    }

    private void initListener() {
        fixedIpToggle.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                clickFixedIpToggle(on);
            }
        });

        lanConnectToggle.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                clickLanConnectToggle(on);
            }
        });
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Binding must come first, because everything below uses the bound views.
        ButterKnife.bind(this, mContentView);
        if (textView != null) {
            textView.setText(R.string.lan_connect);
        }
        netTool = new NetTool(getContext(), this);
        adapter = new NetDeviceAdapter(getContext(), datas);
        listView.setAdapter(adapter);
        // The label is whatever getLocAddrThreeIndex returns with X appended. The edit box starts
        // with only the text before the first dot, e.g. 192 for a label of 192.168.1.X.
        currentNetTv.setText(netTool.getLocAddrThreeIndex() + "X");
        String s=currentNetTv.getText().toString();
        netEt.setText(s.substring(0,s.indexOf(".")));
        // State is restored before initListener runs, so these toggleOn and toggleOff calls cannot
        // reach clickLanConnectToggle. Returning to a screen that was scanning therefore shows the
        // saved devices without starting a new scan.
        if (MyApplication.getInstance().isOpenLan()) {
            lanConnectToggle.toggleOn();
            isLanOpen = true;
            datas.clear();
            datas.addAll( MyApplication.getInstance().getDatas());
            ipLL.setVisibility(View.VISIBLE);
        } else {
            lanConnectToggle.toggleOff();
        }
        if (PrinterSettingsHelper.getFixIpState()) {
            fixedIpToggle.toggleOn();
        } else {
            fixedIpToggle.toggleOff();
        }
        initListener();
        if(MyApplication.isPhone()){
            setTitle(R.string.device_search);
        }
    }

    @Override
    protected boolean isToolbarEnabled() {
        if(MyApplication.isPhone()){
            return true;
        }else{
            return false;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the scan thread whenever the fragment stops, even though LAN stays marked open in
        // MyApplication.
        netTool.stopThread();
    }

    @Override
    public void findDeviceIp(Device device) {
        // Each found device is appended and the list view refreshed. The whole list is then passed
        // to MyApplication so it outlives this fragment.
        datas.add(device);
        adapter.notifyDataSetChanged();
        MyApplication.getInstance().setDatas(datas);
    }

    @Override
    public void progress(int progress, int total) {
        // When progress equals total the scan is over, so a completion toast is shown and the bar
        // hidden. Otherwise the bar is shown again if it was hidden and then updated, e.g.
        // progress(40, 100) sets max 100 and value 40.
        if (progress == total) {
            showToast("扫描完成");
            progressBar.setVisibility(View.GONE);
        } else {
            if (progressBar.getVisibility() == View.GONE) {
                progressBar.setVisibility(View.VISIBLE);
            }
            progressBar.setMax(total);
            progressBar.setProgress(progress);
        }
    }

    @Override
    public void destoryThreadPool() {
        // Hides the bar when NetTool reports its thread pool torn down, whatever the progress was.
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Posts a RefreshDeviceSearchStateBean on the default EventBus so subscribers can refresh
        // once this screen is detached.
        EventBus.getDefault().post(new RefreshDeviceSearchStateBean());
    }

    @OnClick({R.id.modify_tv, R.id.edit_layout,R.id.cancel_tv,R.id.clear_iv})
    public void onClickView(View view) {
        switch (view.getId()) {
            // Enters edit mode. The box is filled with the label up to its last dot, used as both
            // text and hint, e.g. 192.168.1.X gives 192.168.1. The cursor then moves to the end
            // and the keyboard is toggled open.
            case R.id.modify_tv:
                editLayout.setVisibility(View.VISIBLE);
                notEditedLayout.setVisibility(View.GONE);
                String s=currentNetTv.getText().toString();
                if (s.contains(".")){
                    netEt.setText(s.substring(0,s.lastIndexOf(".")));
                    netEt.setHint(s.substring(0,s.lastIndexOf(".")));
                }
                netEt.setSelection(netEt.getText().toString().length());
                netEt.requestFocus();
                openOrHideKeyWord();
                break;
            case R.id.edit_layout:
                // Makes the box focusable and, when it has text, puts the cursor before the last
                // character, e.g. position 8 for 192.168.1.
                netEt.setFocusableInTouchMode(true);
                netEt.setFocusable(true);
                netEt.requestFocus();
                if(netEt.getText().toString().length()>0){
                    netEt.setSelection(netEt.getText().toString().length()-1);
                }
                break;
            case R.id.cancel_tv:
                // Leaves edit mode and applies the typed segment only if verifyIp accepts it, e.g.
                // 10.0.5 becomes 10.0.5.X, while an invalid entry keeps the old label. Either way
                // NetTool gets the label now shown, and the keyboard toggle here closes what
                // modify_tv opened.
                editLayout.setVisibility(View.GONE);
                notEditedLayout.setVisibility(View.VISIBLE);
                //根据修改后的网络段ip修改网络段显示数据
                if (verifyIp(netEt.getText().toString())){
                    currentNetTv.setText(netEt.getText().toString()+".X");
                }
                netTool.setCurrentNetSegment(currentNetTv.getText().toString());
                openOrHideKeyWord();
                break;
            case R.id.clear_iv:
                // Empties the box only. The label and NetTool are unchanged until cancel_tv is
                // tapped.
                netEt.setText("");
                break;
        }
    }

    //开关键盘
    private void openOrHideKeyWord() {
        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                .toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    //判断是否满足网络段ip格式的正则表达式
    private boolean verifyIp(String ip) {
        if (TextUtils.isEmpty(ip)){
            return false;
        }
        String regex = "^(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|[1-9])\\." +
                "(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\." +
                "(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(ip);
        return matcher.find();

    }

    /**
     * Set by the host. While it is null, toggle changes are not reported.
     */
    public void setOnOpenLanListener(OnOpenLanListener onOpenLanListener) {
        this.onOpenLanListener = onOpenLanListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

    }

    /**
     * Receives both toggle states after either one changes.
     */
    public interface OnOpenLanListener {
        void open(boolean isLanOpen, boolean isFixedOpen);
    }
}
