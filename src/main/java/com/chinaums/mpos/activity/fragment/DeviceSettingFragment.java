/*
 * Lists nearby Bluetooth card readers, connects to the one the user picks, and binds it to the
 * account before returning a result to the page or caller that opened it. The confirm button
 * starts a chain of steps: a server-time request, a driver connect, a device-info read, device
 * authentication with that time, a check against the session's bound devices, and a server bind
 * request. When the bind response carries public keys, the reader's AID and then RID tables are
 * cleared and refilled one entry per driver callback, using shared list and index fields, and the
 * outcome is reported to the server. The PLUGIN_TYPE argument decides where a success goes and
 * what a back press does.
 */
package com.chinaums.mpos.activity.fragment;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.chinaums.dnyfrgm.base.BaseFragment;
import com.chinaums.dnyfrgm.fw.PageSwitcherConst;
import com.chinaums.mpos.AmountFormatter;
import com.chinaums.mpos.AppSession;
import com.chinaums.mpos.BluetoothDeviceItem;
import com.chinaums.mpos.DeviceListAdapter;
import com.chinaums.mpos.DeviceUtils;
import com.chinaums.mpos.DialogHelper;
import com.chinaums.mpos.ErrorHandlerBase;
import com.chinaums.mpos.MposLog;
import com.chinaums.mpos.PrefsStore;
import com.chinaums.mpos.R;
import com.chinaums.mpos.ResultBundles;
import com.chinaums.mpos.SeqLog;
import com.chinaums.mpos.SwipeDriverManager;
import com.chinaums.mpos.app.MyApplication;
import com.chinaums.mpos.app.NetManager;
import com.chinaums.mpos.model.CardPublicKeyDetail;
import com.chinaums.mpos.model.DeviceInfo;
import com.chinaums.mpos.model.DriverInfo;
import com.chinaums.mpos.model.TransactionInfo;
import com.chinaums.mpos.net.action.GetServerTimeAction;
import com.chinaums.mpos.net.action.ThirdPartyBindDeviceAction;
import com.chinaums.mpos.net.action.UpdateDeviceRidOrAidAction;
import com.chinaums.mpos.net.base.BaseResponse;
import com.chinaums.umsswipe.api.UMSSwipeBasic;
import com.chinaums.umsswipe.drivers.UMSSwipeDelegateAdaptor;
import com.chinaums.umsswipe.drivers.UmsSwipeDriverFactory;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Shows the list of found readers and drives the whole bind flow; the fields below carry state
 * between asynchronous server responses and driver callbacks, so they are written in one callback
 * and read in a later one.
 */
public class DeviceSettingFragment extends BaseFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    /**
     * Row taps select a reader; the confirm button stays disabled while no row is selected.
     */
    private ListView deviceListView;
    private Button confirmButton;
    LinearLayout searchingLayout;
    private Button searchButton;

    /**
     * Created in onActivityCreated, so the receiver and click handlers rely on it existing before
     * any broadcast or tap arrives.
     */
    private DeviceListAdapter deviceAdapter;
    /**
     * Replaced with a new instance each time the server-time request succeeds in
     * connectSelectedDevice; it stays null until then, so code reading it earlier gets null.
     */
    DriverInfo driverInfo;

    /**
     * Read from the PLUGIN_TYPE argument; it chooses the back-press result in
     * changeActivityAppearance, the failure path in bindDevice and the next page in
     * finishWithResult.
     */
    private String pluginType = "";
    private String titleText = "";

    /**
     * Registered in onCreateView and unregistered in onDestroyView, so both calls must stay paired
     * with the view lifecycle.
     */
    private BluetoothStateReceiver bluetoothReceiver;
    BluetoothAdapter bluetoothAdapter;

    /**
     * Runs the three-second delayed finish after a bind and an already-bound match.
     */
    private Handler handler = new Handler();
    // 判断刷卡器是否绑定完成
    private boolean bindComplete = false;

    /**
     * Limits how many times enableBluetooth schedules another attempt 100 ms apart; it is reset to
     * 10 only when enable() succeeds.
     */
    private int bluetoothEnableRetries = 10;

    /**
     * Keys from the bind response; AID entries are written before RID entries, and the whole list
     * is sent back in updateRidOrAid.
     */
    List<CardPublicKeyDetail> keyList = null;
    List<CardPublicKeyDetail> ridList = new ArrayList<CardPublicKeyDetail>();
    List<CardPublicKeyDetail> aidList = new ArrayList<CardPublicKeyDetail>();
    /**
     * Position within the list being written, shared by the AID and RID callbacks; zero means the
     * last command sent was the REMOVE_ALL clear rather than an ADD.
     */
    int updateIndex = 0;
    /**
     * Counts repeated REMOVE_ALL attempts for the current table; after three, a further failure
     * ends the update.
     */
    int updateRetryCount = 0; // 当前重试次数
    /**
     * Filled by the authentication callback and used later to remove the session entry, to report
     * the key update and to fill the success result.
     */
    String authDeviceId = "";

    /**
     * Called from the authentication callback with the reader's id. A match in the session list
     * skips the server bind: the driver info is saved and the page finishes after a delay. With no
     * match, or a null or empty list, the flow goes on to bindDevice.
     */
    private void checkDeviceBound(final BluetoothDeviceItem item, final String serverTime, final String randNum,
            final String deviceId) {
        boolean isExsit = false;

        List<DeviceInfo> deviceInfos = AppSession.getDeviceInfos();
        // The id is stored before the check, so it is kept whether or not the reader turns out to
        // be bound already.
        PrefsStore.setDeviceId(deviceId);

        if (deviceInfos != null && deviceInfos.size() > 0) {
            for (int i = 0; i < deviceInfos.size(); i++) {
                DeviceInfo info = deviceInfos.get(i);
                if (deviceId.equals(info.deviceId)) {
                    isExsit = true;

                    // 直接开始绑定操作 更新本地蓝牙连接信息
                    PrefsStore.saveDriverInfo(UmsSwipeDriverFactory.NewLand2BlueTooth, item.name, item.identifier,
                            String.valueOf(driverInfo.driverSupportPrinter), String.valueOf(driverInfo.isSupportedRFID));// 保存支持RFID标识

                    // Set before the delay so a back press during the three seconds is consumed by
                    // changeActivityAppearance and cannot start a second result.
                    bindComplete = true;

                    // The hint is shown and finishWithResult runs only after 3 * 1000 = 3000 ms;
                    // break stops at the first matching entry.
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            showHint(MyApplication.getStringResource(R.string.umsmpospi_device_already_bind),
                                    getPageName()); // bounded

                            Bundle extraBundle = new Bundle();
                            extraBundle.putString("resultStatus", "success");
                            extraBundle.putString("resultInfo",
                                    MyApplication.getStringResource(R.string.umsmpospi_device_already_bind));
                            extraBundle.putString("deviceId", deviceId);
                            DialogHelper.dismissLoading();
                            finishWithResult(extraBundle);

                        }
                    }, 3 * 1000);
                    break;
                }
            }
        }

        if (!isExsit) {
            bindDevice(deviceId, serverTime, randNum);
        }
    }

    /**
     * 绑定设备
     * 
     * @param deviceId
     * @param serverTime
     * @param randNum
     */
    private void bindDevice(final String deviceId, final String serverTime, final String randNum) {
        // Closes whatever loading dialog is open before showing the activation one, so only one is
        // shown.
        DialogHelper.dismissLoading();
        showLoading(MyApplication.getStringResource(R.string.umsmpospi_pos_activing), false, getPageName());

        // The server time goes into randNum and the authentication number into authNum, in that
        // order, as the request is built here.
        ThirdPartyBindDeviceAction.Request request = new ThirdPartyBindDeviceAction.Request();
        request.deviceId = deviceId;
        request.randNum = serverTime;
        request.authNum = randNum;

        // Both failure handlers undo the bind with removeBoundDevice. Only a "deviceConnect"
        // caller then gets a "fail" result bundle with the driver released; other callers just see
        // a hint and stay on this page.
        sendRequest(
                request,
                NetManager.TIMEOUT.NORMAL,
                ThirdPartyBindDeviceAction.Response.class,
                false, new ErrorHandlerBase() {
                    @Override
                    public void onTimeout(Context ctx) {
                        DialogHelper.dismissLoading();

                        super.onTimeout(ctx);
                        removeBoundDevice();

                        if ("deviceConnect".equals(pluginType)) {
                            // 绑定失败也需要通知外部应用
                            Bundle extraBundle = new Bundle();
                            extraBundle.putString("resultStatus", "fail");
                            extraBundle.putString("resultInfo",
                                    MyApplication.getStringResource(R.string.umsmpospi_device_bind_timeout));
                            extraBundle.putString("deviceId", deviceId);

                            // 绑定失败，则释放driver
                            releaseDriver();
                            returnPayResult(extraBundle);
                            return;
                        }
                        showHint(MyApplication.getStringResource(R.string.umsmpospi_device_bind_timeout),
                                getPageName());

                    }

                    @Override
                    public void onSuccess(Context ctx, BaseResponse response) {
                        ThirdPartyBindDeviceAction.Response respData = (ThirdPartyBindDeviceAction.Response) response;

                        // The reader is added to the session list and its driver info saved before
                        // any key work, so a later key-update failure has an entry for
                        // removeBoundDevice to take out.
                        applyOrientation(deviceId);

                        MposLog.debug("respData.keyList.size()=" + respData.keyList.size());
                        // When the installed-app check passes, or the response has no keys, the
                        // table update is skipped and success is shown at once.
                        if (DeviceUtils.checkUposInstalled(MyApplication.getAppContext(), true)
                                || respData.keyList.size() <= 0) {
                            showBindSuccess();
                        }
                        else {
                            // Splits the keys by type: "1" goes to ridList and every other value
                            // to aidList. The index and retry count are reset so the driver
                            // callbacks start from the first entry.
                            DialogHelper.showLoading(ctx, R.string.umsmpospi_device_manager_update_ridaid_hint, false);
                            keyList = respData.keyList;
                            ridList.clear();
                            aidList.clear();
                            updateIndex = 0;
                            updateRetryCount = 0;
                            for (CardPublicKeyDetail key : keyList) {
                                if ("1".equals(key.type)) {
                                    ridList.add(key);
                                }
                                else {
                                    aidList.add(key);
                                }
                            }

                            // 先更新AID，再更新RID
                            if (aidList.size() > 0) {
                                // Reaching this branch means keyList is not empty, so when aidList
                                // is empty ridList holds every key and its first entry exists.
                                // Example with two AIDs and one RID: clear AID, add AID 0, add AID
                                // 1, clear RID, add RID 0, then upload.
                                clearRidOrAid(aidList.get(0));
                            }
                            else {
                                clearRidOrAid(ridList.get(0));
                            }
                        }
                    }

                    @Override
                    public void onError(Context ctx, String errcode, String msg, BaseResponse response) {
                        DialogHelper.dismissLoading();

                        super.onError(ctx, errcode, msg, response);
                        removeBoundDevice();

                        if ("deviceConnect".equals(pluginType)) {
                            // 绑定失败也需要通知外部应用
                            Bundle extraBundle = new Bundle();
                            extraBundle.putString("resultStatus", "fail");
                            extraBundle.putString("resultInfo",
                                    MyApplication.getStringResource(R.string.umsmpospi_device_bind_fail));
                            extraBundle.putString("deviceId", deviceId);

                            // 绑定失败，则释放driver
                            releaseDriver();
                            returnPayResult(extraBundle);
                            return;
                        }
                        showHint(msg, getPageName());
                    }
                });
    }

    /**
     * Sends only the REMOVE_ALL command for the table matching the key's type; the ADD steps
     * follow in onReturnUpdateAIDResult and onReturnUpdateRIDResult as each result comes back.
     */
    private void clearRidOrAid(CardPublicKeyDetail key) {
        if ("1".equals(key.type)) {
            driverInfo.driver.updateRID(UMSSwipeBasic.Operation.REMOVE_ALL, "");
        }
        else {
            driverInfo.driver.updateAID(UMSSwipeBasic.Operation.REMOVE_ALL, "");
        }
    }

    @Override
    protected void initView(View rootView) {
        deviceListView = (ListView) rootView.findViewById(R.id.lv_devices);
        confirmButton = (Button) rootView.findViewById(R.id.confirm_button);
        searchingLayout = (LinearLayout) rootView.findViewById(R.id.searching);
        searchButton = (Button) rootView.findViewById(R.id.search_button);
    }

    @Override
    protected String getTitle() {
        return MyApplication.getStringResource(R.string.umsmpospi_brush_top_text);
    }

    @Override
    public boolean onHeadBackPressed() {
        return changeActivityAppearance();
    }

    @Override
    public boolean onHardKey(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return changeActivityAppearance();
        }

        return super.onHardKey(keyCode, event);
    }

    /**
     * Returns true when the back press was handled here. Once bindComplete is set it does nothing
     * else, so the delayed finish is the only way out. Types not listed return false and leave the
     * press to the caller.
     */
    private boolean changeActivityAppearance() {

        if (bindComplete) {
            return true;
        }

        // A "plugin" caller gets a cancelled transaction result whose description is the
        // user-cancel text, built through ResultBundles.
        if ("plugin".equals(pluginType)) {
            TransactionInfo transInfo = new TransactionInfo();
            transInfo.resultDesc = MyApplication.getStringResource(R.string.umsmpospi_user_cancel_trans);
            AmountFormatter.closeDriver(driverInfo);
            returnPayResult(ResultBundles.buildResultBundle(transInfo));
            return true;
        }
        else if ("printTicket".equals(pluginType)
                || "deviceConnect".equals(pluginType)
                || "getDeviceId".equals(pluginType)) {
            // These three caller types all get the same "cancel" bundle, with no deviceId in it.
            Bundle extraBundle = new Bundle();
            extraBundle.putString("resultStatus", "cancel");
            extraBundle.putString("resultInfo", MyApplication.getStringResource(R.string.umsmpospi_cancel));
            AmountFormatter.closeDriver(driverInfo);
            returnPayResult(extraBundle);
            return true;
        }
        else if ("printSign".equals(pluginType)) {
            // "printSign" moves to the sign page with DEVICE_CONNECT_STATUS false;
            // finishWithResult sends the same page true after a successful bind.
            AmountFormatter.closeDriver(driverInfo);
            arguments.putString("PAGE_TAG", "DeviceSettingFragment");
            arguments.putBoolean("DEVICE_CONNECT_STATUS", false);// 设置为false
            openPage("page_electric_sign_msg", arguments, PageSwitcherConst.AnimType.NONE);
            return true;
        }

        return false;
    }

    public void startDiscovery() {
        bluetoothAdapter.startDiscovery();
    }

    /**
     * Takes the default adapter and stores it in bluetoothAdapter, which every later scan and
     * enable call uses, so this must run first; onCreateView calls it.
     */
    private void registerBluetoothReceiver() {
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        bluetoothReceiver = new BluetoothStateReceiver();

        // Discovery start and finish switch between the spinner and the search button, found
        // devices fill the list, and STATE_ON restarts discovery after enableBluetooth turns the
        // radio on.
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        filter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);

        activity.registerReceiver(bluetoothReceiver, filter);
    }

    /**
     * Runs for each registered broadcast and updates the list and the scan controls.
     */
    class BluetoothStateReceiver extends BroadcastReceiver {

        private BluetoothStateReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Each found device is passed to the adapter; the confirm button is then set to match
            // whether a row is selected, since a selection can outlive a new scan result.
            if (BluetoothDevice.ACTION_FOUND.equals(action)
                    || BluetoothDevice.ACTION_NAME_CHANGED.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                deviceAdapter.addItem(BluetoothDeviceItem.fromDevice(device));
                if (deviceAdapter.getSelectedItem() == null) {
                    confirmButton.setEnabled(false);
                }
                else {
                    confirmButton.setEnabled(true);
                }
                // A found device also means a scan is running, so the spinner is shown and the
                // search button hidden.
                searchingLayout.setVisibility(View.VISIBLE);
                searchButton.setVisibility(View.GONE);
            }
            else if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
                // Only the scan controls change here; a finished scan brings the search button
                // back so the user can start again.
                searchingLayout.setVisibility(View.VISIBLE);
                searchButton.setVisibility(View.GONE);
            }
            else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                searchingLayout.setVisibility(View.GONE);
                searchButton.setVisibility(View.VISIBLE);

            }
            else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                // When the extra is missing it defaults to STATE_OFF, which does nothing.
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF);
                MposLog.debug("bluetooth state change=" + state);
                switch (state) {
                // Bluetooth reaching STATE_ON begins a scan, which covers a radio turned on by
                // enableBluetooth some time after enable() returned.
                case BluetoothAdapter.STATE_ON:
                    startDiscovery();
                    break;
                case BluetoothAdapter.STATE_OFF:
                    break;
                default:
                    break;
                }
            }
            else if (BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {

                // The connection state is only logged; no state leads to any action.
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_CONNECTION_STATE,
                        BluetoothAdapter.STATE_DISCONNECTED);

                MposLog.debug("bluetooth conn state=" + state);

                switch (state) {
                case BluetoothAdapter.STATE_DISCONNECTED:
                    break;

                default:
                    break;
                }

            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle data) {
        // Registering here, before the view exists, makes bluetoothAdapter ready for
        // onActivityCreated.
        registerBluetoothReceiver();

        return inflater.inflate(R.layout.umsmpospi_fragment_device_setting, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        deviceAdapter = new DeviceListAdapter(activity);
        deviceListView.setAdapter(deviceAdapter);
        deviceListView.setOnItemClickListener(this);

        searchButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        // The arguments come from the page that opened this one; pluginType is read again before
        // each connect.
        pluginType = arguments.getString("PLUGIN_TYPE");
        titleText = arguments.getString("TITLE_TEXT");

        // A driverId of zero or more is treated as an open driver; its Bluetooth is stopped and
        // the scan waits 100 ms. If stopping throws, the scan starts at once below.
        DriverInfo info = SwipeDriverManager.getDriverInfo();
        if (info.driverId >= 0) {
            try {
                info.driver.stopBluetooth();

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startScanIfEnabled();
                    }
                }, 100);
                return;
            } catch (Exception e) {
                // 停止失败时直接开始扫描
            }
        }
        startScanIfEnabled();
    }

    /**
     * Turns the radio on when it is off, which leads to a scan later through enable success or
     * STATE_ON; otherwise it shows the spinner and scans right away.
     */
    private void startScanIfEnabled() {
        if (!bluetoothAdapter.isEnabled()) {
            enableBluetooth();
        }
        else {
            searchingLayout.setVisibility(View.VISIBLE);
            searchButton.setVisibility(View.GONE);
            startDiscovery();
        }
    }

    /**
     * enable() only starts the radio turning on, so startDiscovery here may run before the adapter
     * is ready; the STATE_ON broadcast starts discovery again.
     */
    private void enableBluetooth() {
        try {
            if (bluetoothAdapter.enable()) {
                bluetoothEnableRetries = 10;
                startDiscovery();
            }
            else {
                // After a refused enable, a new attempt runs every 100 ms while the counter is
                // above zero, so a fresh counter of 10 gives up to 11 attempts; once it reaches
                // zero, later calls get a single attempt.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (bluetoothEnableRetries > 0) {
                            bluetoothEnableRetries--;
                            enableBluetooth();
                        }
                    }
                }, 100);
                // Logged on every refused attempt, retries included.
                MposLog.error("open bluetooth failed");
            }
        } catch (Exception ex) {
            MposLog.info("error to open bluetooth ", ex);
        }
    }

    @Override
    public void onClick(View v) {
        // Search clears the list and disables confirm first, so no stale selection from the last
        // scan can be confirmed.
        if (R.id.search_button == v.getId()) {
            deviceAdapter.clearItems();
            confirmButton.setEnabled(false);
            startScanIfEnabled();
        }
        else if (R.id.confirm_button == v.getId()) {
            // Connecting needs the radio on; with it off the user only gets a hint and nothing is
            // sent.
            if (!bluetoothAdapter.isEnabled()) {
                showHint(MyApplication.getStringResource(R.string.umsmpospi_bluetoothDisable), getPageName());
                return;
            }
            connectSelectedDevice();
        }
        else {
            SeqLog.warn(logger, "不存在此按钮 id=" + v.getId());
        }

    }

    private void connectSelectedDevice() {
        // Nothing is sent without a selected row.
        final BluetoothDeviceItem item = deviceAdapter.getSelectedItem();
        if (item == null) {
            showHint(MyApplication.getStringResource(R.string.umsmpospi_please_select_a_device), getPageName());
            return;
        }
        // Closes any driver left from an earlier attempt before a new one is created for this
        // selection.
        AmountFormatter.closeDriver(driverInfo);
        GetServerTimeAction.GetServerTimeRequest request = new GetServerTimeAction.GetServerTimeRequest();
        pluginType = arguments.getString("PLUGIN_TYPE");
        // This request gets the server time that the reader signs during authentication; its
        // timeout and error handlers only run the default handling, so the flow stops there.
        sendRequest(request, NetManager.TIMEOUT.NORMAL, GetServerTimeAction.GetServerTimeResponse.class, true,
                new ErrorHandlerBase() {

            @Override
            public void onTimeout(Context ctx) {
                super.onTimeout(ctx);
            }

            @Override
            public void onSuccess(Context ctx, BaseResponse response) {
                GetServerTimeAction.GetServerTimeResponse respData = (GetServerTimeAction.GetServerTimeResponse) response;
                // Four zeros are added to the server value, so "123" becomes "1230000"; that
                // string is what authenticateDevice receives.
                final String serverTime = respData.ServerTime + "0000";
                // Discovery is stopped before the driver opens its own Bluetooth connection.
                bluetoothAdapter.cancelDiscovery();

                searchingLayout.setVisibility(View.GONE);

                showLoading(MyApplication.getStringResource(R.string.umsmpospi_machineConnecting), false, getPageName());

                driverInfo = new DriverInfo();
                driverInfo.driverId = UmsSwipeDriverFactory.NewLand2BlueTooth;
                driverInfo.driverName = item.name;
                driverInfo.driverIdentifier = item.identifier;
                // A fresh driver of the NewLand2BlueTooth kind is made for the chosen device's
                // name and identifier.
                driverInfo.driver = UmsSwipeDriverFactory.newDriverInstance(driverInfo.driverId,
                        MyApplication.getAppContext());

                // The callbacks run in order: connected, then device info, then authentication
                // result, then checkDeviceBound; the AID and RID result callbacks belong to the
                // key update started in bindDevice.
                driverInfo.driver.setUMSSwipeDelegate(new UMSSwipeDelegateAdaptor() {
                    @Override
                    public void onDeviceConnected() {
                        // Asking for device info here starts the chain; the reply comes back in
                        // onReturnDeviceInfo.
                        driverInfo.driver.getDeviceInfo();
                        MposLog.debug("curDriverInfo.driver=" + driverInfo.driver);
                        SwipeDriverManager.setCurrentDriverInfo(driverInfo);
                    }

                    @Override
                    public void onDeviceDisconnected() {
                        DialogHelper.dismissLoading();
                        showHint(MyApplication.getStringResource(R.string.umsmpospi_connectedSwipeMachineFail),
                                getPageName());
                    }

                    @Override
                    public void onDisplayText(String message) {
                        DialogHelper.dismissLoading();
                        showHint(message, getPageName());
                    }

                    // The printer and RFID flags become true only when the value is the text
                    // "true", ignoring case; missing values give false. They are saved later with
                    // the driver info.
                    @Override
                    public void onReturnDeviceInfo(Hashtable<String, String> info) {
                        driverInfo.driverSupportPrinter = Boolean.valueOf(info.get("isSupportedPrinter"));
                        driverInfo.isSupportedRFID = Boolean.valueOf(info.get("isSupportedRFID"));// 支持RFID为true

                        // Authenticates with the padded server time; the reply arrives in
                        // onReturnAuthenticateDeviceResult.
                        driverInfo.driver.authenticateDevice(serverTime);
                    }

                    @Override
                    public void onReturnUpdateRIDResult(boolean isSuccessed) {
                        // Each success sends the next ADD and moves the index on; when the index
                        // equals the list size, every RID has been written and the key update is
                        // reported. With an empty RID list, the first success after the clear
                        // reports at once.
                        if (isSuccessed) {
                            if (updateIndex == ridList.size()) {
                                updateRidOrAid();
                                updateIndex = 0;
                            }
                            else {
                                driverInfo.driver.updateRID(UMSSwipeBasic.Operation.ADD, ridList.get(updateIndex).value);
                                updateIndex++;
                            }
                        }
                        else {
                            // A failed ADD, or a clear that failed after three retries, ends the
                            // update and undoes the bind. A failed first clear is simply sent
                            // again.
                            if (updateIndex != 0 || updateRetryCount >= 3) {
                                DialogHelper.dismissLoading();
                                DialogHelper.showToast(activity, R.string.umsmpospi_device_manager_update_fail);
                                removeBoundDevice();
                            }
                            else {
                                driverInfo.driver.updateRID(UMSSwipeBasic.Operation.REMOVE_ALL, "");
                                updateRetryCount++;
                            }
                        }
                    }

                    @Override
                    public void onReturnUpdateAIDResult(boolean isSuccessed) {
                        // After the last AID is added, the RID table is cleared and the index and
                        // retry count are reset, so the RID callbacks start the same way the AID
                        // ones did.
                        if (isSuccessed) {
                            if (updateIndex == aidList.size()) {
                                driverInfo.driver.updateRID(UMSSwipeBasic.Operation.REMOVE_ALL, "");
                                updateIndex = 0;
                                updateRetryCount = 0;
                            }
                            else {
                                driverInfo.driver.updateAID(UMSSwipeBasic.Operation.ADD, aidList.get(updateIndex).value);
                                updateIndex++;
                            }
                        }
                        else {
                            // Follows the same failure rule as the RID callback, counting its own
                            // clear retries.
                            if (updateIndex != 0 || updateRetryCount >= 3) {
                                DialogHelper.dismissLoading();
                                DialogHelper.showToast(activity, R.string.umsmpospi_device_manager_update_fail);
                                removeBoundDevice();
                            }
                            else {
                                driverInfo.driver.updateAID(UMSSwipeBasic.Operation.REMOVE_ALL, "");
                                updateRetryCount++;
                            }
                        }
                    }

                    @Override
                    public void onReturnAuthenticateDeviceResult(String authNum, String deviceId) {
                        // Saved here so failure handlers and the success result can use the id
                        // after this callback returns.
                        authDeviceId = deviceId;
                        checkDeviceBound(item, serverTime, authNum, deviceId);
                    }

                    @Override
                    public void onNoDeviceDetected() {
                        DialogHelper.dismissLoading();
                        showHint(MyApplication.getStringResource(R.string.umsmpospi_machineNotFound), getPageName());
                    }

                    @Override
                    public void onError(com.chinaums.umsswipe.api.UMSSwipeBasic.ErrorCode errorCode, String errorMessage) {
                        SeqLog.warn(logger, "设备绑定页面msg=" + errorMessage);
                        DialogHelper.dismissLoading();
                        showHint(MyApplication.firstLine(errorMessage), getPageName());
                    }

                    // The status is only logged when null; the same low-power hint is shown
                    // whatever the status is.
                    @Override
                    public void onBatteryLow(UMSSwipeBasic.BatteryStatus batteryStatus) {
                        DialogHelper.dismissLoading();
                        if (batteryStatus == null) {
                            SeqLog.debug(logger, "DeviceSetting batteryStatus=" + batteryStatus);
                            batteryStatus = UMSSwipeBasic.BatteryStatus.LOW;
                        }
                        showHint(MyApplication.getStringResource(R.string.umsmpospi_lessPower), getPageName());
                    }
                });

                // Opens the connection; onDeviceConnected or onNoDeviceDetected reports the
                // outcome.
                driverInfo.driver.startBluetooth(driverInfo.driverName, driverInfo.driverIdentifier);
            }

            @Override
            public void onError(Context ctx, String errcode, String msg, BaseResponse response) {
                super.onError(ctx, errcode, msg, response);
            }
        });
    }

    /**
     * 移除已绑定的设备
     */
    final void removeBoundDevice() {
        // Looks for an entry whose deviceId equals authDeviceId, keeping the last match, and
        // removes it from the session list. Without a match, the new empty DeviceInfo is the
        // object passed to remove.
        List<DeviceInfo> deviceInfos = AppSession.getDeviceInfos();
        DeviceInfo removeDevice = new DeviceInfo();
        for (DeviceInfo info : deviceInfos) {
            if (authDeviceId.equals(info.deviceId)) {
                removeDevice = info;
            }
        }
        deviceInfos.remove(removeDevice);
        AppSession.setDeviceInfos(deviceInfos);
        // 断开连接
        driverInfo.driver.setUMSSwipeDelegate(new UMSSwipeDelegateAdaptor());
        // The empty adaptor is set first, so no callback from the stopping driver reaches this
        // page.
        driverInfo.driver.stopBluetooth();
    }

    /**
     * 上送RID AID
     */
    final void updateRidOrAid() {
        // Reports the written keys with isUpdated "1" and authDeviceId as the box id. Timeout,
        // error and success all end in showBindSuccess, so the bind still succeeds if this report
        // fails.
        MposLog.debug("updateRidOrAidResult----->上送升级结果！");
        DialogHelper.dismissLoading();
        UpdateDeviceRidOrAidAction.Request request = new UpdateDeviceRidOrAidAction.Request();
        request.boxId = authDeviceId;
        request.isUpdated = "1";
        request.keyList = keyList;
        sendRequest(request, NetManager.TIMEOUT.NORMAL, ThirdPartyBindDeviceAction.Response.class, true,
                new ErrorHandlerBase() {
            @Override
            public void onTimeout(Context ctx) {
                super.onTimeout(ctx);
                // 上送失败也算成功
                showBindSuccess();
            }

            @Override
            public void onSuccess(Context ctx, BaseResponse response) {
                // 上送成功
                showBindSuccess();
            }

            @Override
            public void onError(Context ctx, String errcode, String msg, BaseResponse response) {
                super.onError(ctx, errcode, msg, response);
                // 上送失败也算成功
                showBindSuccess();
            }
        });
    }

    /**
     * 设备绑定成功
     */
    private void showBindSuccess() {
        // Marks the bind done at once to block back presses, then after 3000 ms shows the success
        // hint and routes the result with authDeviceId.
        bindComplete = true;

        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                showHint(MyApplication.getStringResource(R.string.umsmpospi_pos_banding), getPageName()); // bounded
                Bundle extraBundle = new Bundle();
                extraBundle.putString("resultStatus", "success");
                extraBundle.putString("resultInfo",
                        MyApplication.getStringResource(R.string.umsmpospi_device_bind_success));
                extraBundle.putString("deviceId", authDeviceId);
                DialogHelper.dismissLoading();
                finishWithResult(extraBundle);
            }
        }, 3 * 1000);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only taps on the device list change the selection; confirm is then enabled only while a
        // row is selected.
        if (R.id.lv_devices == parent.getId()) {
            deviceAdapter.selectItem(position);
        }
        else {
            SeqLog.warn(logger, "不存在此按钮 id=" + parent.getId());
        }
        // 是否可用
        if (deviceAdapter.getSelectedItem() == null) {
            confirmButton.setEnabled(false);
        }
        else {
            confirmButton.setEnabled(true);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Cancelling discovery can throw, so it is wrapped; the receiver must still be
        // unregistered below.
        try {
            bluetoothAdapter.cancelDiscovery();
        } catch (Exception e) {
            // 忽略取消扫描时的异常
        }
        // The delegate is replaced so driver callbacks after the view is gone do not touch its
        // widgets; the connection itself is left as it is.
        if (driverInfo != null) {
            if (driverInfo.driver != null) {
                driverInfo.driver.setUMSSwipeDelegate(new UMSSwipeDelegateAdaptor());
            }
        }

        activity.unregisterReceiver(bluetoothReceiver);
    }

    /**
     * Closes the driver, then picks the next page from pluginType: the swipe page with the
     * caller's title for "plugin", the sign page with DEVICE_CONNECT_STATUS true, the print page,
     * or for any other type returnPayResult with the bundle.
     */
    private void finishWithResult(Bundle extraBundle) {
        AmountFormatter.closeDriver(driverInfo);

        if ("plugin".equals(pluginType)) {
            if (AmountFormatter.isNotBlank(titleText)) {
                setHeadTitle(titleText);
            }
            // openPageAndPopFront is given the same arguments bundle this page received.
            openPageAndPopFront("page_swipe_card", arguments, PageSwitcherConst.AnimType.NONE);
        }
        else if ("printSign".equals(pluginType)) {
            arguments.putString("PAGE_TAG", "DeviceSettingFragment");
            arguments.putBoolean("DEVICE_CONNECT_STATUS", true);// 设置为true
            openPageAndPopFront("page_electric_sign_msg", arguments, PageSwitcherConst.AnimType.NONE);
        }
        else if ("printTicket".equals(pluginType)) {
            openPageAndPopFront("page_print_bill", arguments, PageSwitcherConst.AnimType.NONE);
        }
        else {
            // 其他类型（如getDeviceId）直接返回结果
            returnPayResult(extraBundle);
        }
    }

    /**
     * Adds a bound-device entry with state "1" and the current time, creating the list when the
     * session has none. It also saves the connected driver's name, identifier and capability
     * flags.
     */
    private void applyOrientation(String deviceId) {
        // 保存刷卡器信息
        DeviceInfo info = new DeviceInfo();
        info.deviceId = deviceId;
        info.bindDate = AmountFormatter.currentDateTime();
        info.state = "1";

        List<DeviceInfo> list = AppSession.getDeviceInfos();
        if (list == null) {
            list = new ArrayList<DeviceInfo>();
        }

        list.add(info);
        AppSession.setDeviceInfos(list);
        PrefsStore.saveDriverInfo(driverInfo.driverId, driverInfo.driverName, driverInfo.driverIdentifier,
                String.valueOf(driverInfo.driverSupportPrinter), String.valueOf(driverInfo.isSupportedRFID));// 保存蓝牙信息
    }

    /**
     * Does nothing when no driver was ever created; otherwise it detaches the callbacks before
     * stopping Bluetooth, in the same order as removeBoundDevice.
     */
    private void releaseDriver() {
        if (driverInfo != null && driverInfo.driver != null) {
            driverInfo.driver.setUMSSwipeDelegate(new UMSSwipeDelegateAdaptor());
            driverInfo.driver.stopBluetooth();
        }
    }
}
