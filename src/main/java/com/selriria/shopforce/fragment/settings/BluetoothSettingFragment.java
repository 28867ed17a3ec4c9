/*
 * Lets the user switch Bluetooth on, scan for BLE scanner devices and connect to one picked from a
 * list. init binds views, fetches the permitted scanner names from the server into deviceNames,
 * configures the shared BleManager and wires the listeners. Turning the toggle on checks BLE
 * support and location permission before initBle starts a scan filtered by those names. Found
 * devices become disconnected rows, and tapping a row connects after a short delay. selectPos
 * records the selected row and is shared by the toggle, click, connect-callback and onResume
 * paths, with -1 meaning none.
 */
package com.selriria.shopforce.fragment.settings;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.data.BleScanState;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.adapter.MyNewBluetoothAdapter;
import com.selriria.shopforce.bean.ScanSwitchBean;
import com.selriria.shopforce.callback.Confirm;
import com.selriria.shopforce.fragment.ToolbarFragment;
import com.selriria.shopforce.hardware.bluetooth.BleManagerUtil;
import com.selriria.shopforce.network.ApiSubscriber2;
import com.selriria.shopforce.network.GetData;
import com.selriria.shopforce.network.response.ScannerInfoResponse;
import com.selriria.shopforce.tools.WorkerHandler;
import com.selriria.shopforce.tools.log.KLog;
import com.selriria.shopforce.util.CommPopup;
import com.selriria.shopforce.util.CommUtil;
import com.zcw.togglebutton.ToggleButton;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BluetoothSettingFragment extends ToolbarFragment {

    /**
     * State strings written into each BluetoothStateBean row: scan results start as BLE_DISCONNECT
     * and a successful connect sets BLE_CONNECT.
     */
    public static final String BLE_CONNECT = "connect";
    public static final String BLE_DISCONNECT = "disconnect";

    @BindView(R.id.bluetooth_open_toggle)
    ToggleButton bluetoothOpenToggle;
    @BindView(R.id.bluetooth_tip_text)
    TextView bluetoothTipText;
    @BindView(R.id.bluetooth_list)
    ListView bluetoothList;
    /**
     * May be null when the layout has no setting_title view; init writes it only when not running
     * on a phone.
     */
    @Nullable
    @BindView(R.id.setting_title)
    TextView settingTitleTv;
    /**
     * Set from shouldShowRequestPermissionRationale; true sends the toggle handler to the settings
     * popup instead of the system permission dialog.
     */
    private boolean hasrefuse;
    private MyNewBluetoothAdapter myBluetoothAdapter;
    /**
     * Adapter index of the selected row, or -1 when none; it decides whether a tap connects or
     * disconnects and whether connectSuccess updates a row.
     */
    private int selectPos = -1;
    /**
     * Names used by the scan filter; stays null until getScanName's response arrives, and initBle
     * passes whatever value is current at that moment.
     */
    private String[] deviceNames;

    /**
     * Fetches the scanner list and copies each scanner's name into deviceNames in list order, so
     * three scanners fill indices 0 to 2. A null response or null list leaves deviceNames
     * unchanged.
     */
    private void getScanName() {
        GetData.getScannerList(getContext(), new ApiSubscriber2<ScannerInfoResponse>(getActivity()) {

            @Override
            public boolean needDismissDialogOnFinish() {
                return true;
            }

            @Override
            public void onSuccessfulResponse(ScannerInfoResponse response) {
                super.onSuccessfulResponse(response);
                if(response != null && response.getScanners() != null){
                    deviceNames = new String[response.getScanners().size()];
                    for(int i = 0; i < response.getScanners().size(); i++){
                        deviceNames[i] = response.getScanners().get(i).getName();
                    }
                    KLog.d("ble----->", "bluetooth scan name   " + Arrays.toString(deviceNames));
                }
            }
        });
    }

    /**
     * Wires the toggle and list-item handlers; init calls it only after the adapter is created,
     * since both handlers use myBluetoothAdapter.
     */
    private void initListener() {
        bluetoothOpenToggle.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                if (on) {
                    // On: enables the radio if needed, clears old rows and, on Android 6.0 (API
                    // 23) and later, checks location permission before scanning, since BLE scans
                    // need it there.
                    if (BleManager.getInstance().isSupportBle()) {
                        if (!BleManager.getInstance().isBlueEnable()) {
                            BleManager.getInstance().enableBluetooth();
                        }

                        myBluetoothAdapter.clearList();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            hasrefuse = ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION);
                            hasrefuse = ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION);
                            // A previous refusal resets the toggle, and the popup's confirm button
                            // opens the app's settings page through CommUtil's intent.
                            if (hasrefuse) {
                                bluetoothOpenToggle.setToggleOff();
                                String desc = "需要打开定位权限后才能使用";
                                CommPopup.suitablePopup(getActivity(), desc, true, "取消", "去设置", new Confirm() {
                                    @Override
                                    public void confirmBtnCallback(View view) {
                                        startActivity(CommUtil.getAppDetailSettingIntent(getActivity()));
                                    }
                                });
                            } else {
                                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                                        || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                    // Request code 10001 is matched in onRequestPermissionsResult,
                                    // which starts the scan once the grant comes back.
                                    requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 10001);
                                } else {
                                    initBle();
                                }
                            }
                        } else {
                            initBle();
                        }
                    } else {
                        Toast.makeText(getActivity(), "当前设备不支持BLE设备", Toast.LENGTH_SHORT).show();
                    }
                    // The tip and list are shown even when BLE is unsupported or the permission
                    // request is still pending.
                    bluetoothTipText.setVisibility(View.VISIBLE);
                    bluetoothList.setVisibility(View.VISIBLE);
                } else {
                    // Off: stops a running scan, disconnects only if a row was selected, clears
                    // the app-wide connected device and resets selectPos, so onResume has nothing
                    // to restore.
                    if (BleManager.getInstance().getScanSate() != BleScanState.STATE_IDLE) {
                        BleManager.getInstance().cancelScan();
                    }
                    if(selectPos != -1)
                        BleManager.getInstance().disconnectAllDevice();
                    MyApplication.getInstance().setBluetoothConnectBean(null);
                    bluetoothTipText.setVisibility(View.GONE);
                    bluetoothList.setVisibility(View.GONE);
                    selectPos = -1;
                    BleManagerUtil.getInstance().removeHandler();
                }
            }
        });

        // A tap while a row is selected disconnects every device and marks the selected row
        // disconnected, whichever row was tapped. Otherwise it stops the scan, selects the tapped
        // row and connects to its device on the worker thread after 500 ms.
        bluetoothList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                if (selectPos != -1) {
                    BleManager.getInstance().disconnectAllDevice();
                    ((BluetoothStateBean) myBluetoothAdapter.getItem(selectPos)).setState(BLE_DISCONNECT);
                    myBluetoothAdapter.notifyDataSetChanged();
                    selectPos = -1;
                } else {
                    BleManager.getInstance().cancelScan();
                    selectPos = position;
                    // connectFail clears selectPos so the next tap tries again. connectSuccess
                    // updates the row only if selectPos is still set, so a disconnect tap made in
                    // the meantime leaves the row alone.
                    WorkerHandler.getInstance().postOnWorkThreadDelayed(new Runnable() {
                        @Override
                        public void run() {
                            BleManagerUtil.getInstance().connect(((BluetoothStateBean) myBluetoothAdapter.getItem(position)).getBleDevice(), true, new BleConnectState() {
                                @Override
                                public void connectFail() {
                                    selectPos = -1;
                                }

                                @Override
                                public void connectSuccess(BleDevice bleDevice) {
                                    if (selectPos != -1) {
                                        ((BluetoothStateBean) myBluetoothAdapter.getItem(selectPos)).setState(BLE_CONNECT);
                                        ((BluetoothStateBean) myBluetoothAdapter.getItem(selectPos)).setBleDevice(bleDevice);
                                        myBluetoothAdapter.notifyDataSetChanged();
                                    }
                                }
                            });
                        }
                    }, 500);
                }
            }
        });
    }

    @Override
    protected int getContentViewResourceId() {
        return R.layout.fragment_bluetooth_setting_layout;
    }

    @Override
    protected void init(@Nullable Bundle savedInstanceState) {
        ButterKnife.bind(this, mContentView);
        setTitle("蓝牙设置");
        // Off phones isToolbarEnabled turns the toolbar off, so the layout's own title view
        // carries the label.
        if (!MyApplication.isPhone())
            settingTitleTv.setText(R.string.scan_gun);

        // The name fetch runs asynchronously, so deviceNames may still be null when the user first
        // turns the toggle on.
        getScanName();
        // Configures the shared BleManager on every init: logging on, up to 5 reconnect attempts
        // 60000 ms apart, and a 30000 ms operation timeout.
        BleManager.getInstance().init(MyApplication.getInstance());
        BleManager.getInstance()
                .enableLog(true)
                .setReConnectCount(5, 60000)
                .setOperateTimeout(30000);

        myBluetoothAdapter = new MyNewBluetoothAdapter(getActivity());
        bluetoothList.setAdapter(myBluetoothAdapter);
        initListener();
    }

    /**
     * Builds a scan rule from deviceNames, installs it on the shared BleManager and starts the
     * scan. It is reached from the toggle handler when permission is already held and from
     * onRequestPermissionsResult after a grant; the start and finish callbacks do nothing.
     */
    public void initBle() {

        BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
                .setScanTimeOut(20000)    //   设置扫描超时时间
                .setDeviceName(true, deviceNames)   //   设置蓝牙设备名称
                .setAutoConnect(true)//   是否在扫描到蓝牙  自动连接设备
                .build();    //   创建扫描配置

        BleManager.getInstance().initScanRule(scanRuleConfig);


        BleManager.getInstance().scan(new BleScanCallback() {
            @Override
            public void onScanStarted(boolean success) {
            }

            @Override
            public void onScanning(BleDevice bleDevice) {
                // Each result enters the list as BLE_DISCONNECT; only the click handler's connect
                // callback changes a row to BLE_CONNECT.
                BluetoothStateBean bean = new BluetoothStateBean(BLE_DISCONNECT, bleDevice);
                myBluetoothAdapter.addDevices(bean);
            }

            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {

            }
        });
    }


    @Override
    protected boolean isToolbarEnabled() {
        return MyApplication.isPhone();
    }

    /**
     * Posts a ScanSwitchBean to the default EventBus each time this fragment detaches.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().post(new ScanSwitchBean());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 10001) {
            // Only the first grant result is checked, which is ACCESS_FINE_LOCATION because it is
            // listed first in the request.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {  //选择了"始终允许"
                initBle();
            } else {//选择禁止
                // A denial resets the toggle and offers the app's settings page, the same path as
                // a previous refusal in the toggle handler.
                bluetoothOpenToggle.setToggleOff();
                String desc = "需要打开位置权限后才能使用";
                CommPopup.suitablePopup(getActivity(), desc, true, "取消", "去设置", new Confirm() {
                    @Override
                    public void confirmBtnCallback(View view) {
                        startActivity(CommUtil.getAppDetailSettingIntent(getActivity()));
                    }
                });
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores the app-wide connected device as a connected row unless a row is already
        // selected. selectPos becomes count - 1, so a click disconnects it.
        if (MyApplication.getInstance().getBluetoothConnectBean() != null) {
            bluetoothOpenToggle.setToggleOn(true);
            // Only the list is made visible here; bluetoothTipText keeps whatever visibility it
            // had.
            bluetoothList.setVisibility(View.VISIBLE);
            if (selectPos == -1) {
                BluetoothStateBean bean = new BluetoothStateBean(BLE_CONNECT, MyApplication.getInstance().getBluetoothConnectBean().getBleDevice());
                myBluetoothAdapter.addDevices(bean);
                selectPos = myBluetoothAdapter.getCount() - 1;
            }
        }
    }

    /**
     * Callback passed to BleManagerUtil.connect by the list click handler; connectSuccess hands
     * over the connected device, which replaces the one stored in the selected row.
     */
    public interface BleConnectState {
        void connectFail();

        void connectSuccess(BleDevice bleDevice);
    }
}
