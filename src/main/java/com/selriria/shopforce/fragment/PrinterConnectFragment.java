/*
 * Lets the user choose how the printer is reached and saves that choice through NTPrinterManager.
 * The choices are network scan, fixed IP, Bluetooth, serial port, USB or an Elind device number.
 * init binds the views, builds both adapters, installs the listeners and then restores the stored
 * method through setConnectMethod. The integer connectMethod (-1 none, 0 to 3 mapped by
 * openConnect, 4 Elind) decides which panels are visible. A search toggle change flows through
 * openConnect and openPrinterType into one select*Printer method. Each of those shows its panel,
 * flips the search toggle and either saves the connection info or saves NONE to clear it. The
 * network scan shares deviceList with its adapter, and printerDiscovery holds the running scan so
 * switching off can cancel it.
 */
package com.selriria.shopforce.fragment;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.adapter.NetDeviceAdapter;
import com.selriria.shopforce.adapter.UsbDeviceAdapter;
import com.selriria.shopforce.customView.ClearableEditText;
import com.selriria.shopforce.fragment.settings.BluetoothConnectingView;
import com.selriria.shopforce.fragment.settings.SettingTypeDialogFragment;
import com.selriria.shopforce.fragment.view.SerialPortSettingView;
import com.selriria.shopforce.hardware.printer.NTPrintable;
import com.selriria.shopforce.hardware.printer.NTPrinterManager;
import com.selriria.shopforce.hardware.printer.NTPrinterManager.NTPrinterType;
import com.selriria.shopforce.hardware.printer.PrintStateListener;
import com.selriria.shopforce.hardware.printer.core.NetworkPrinter;
import com.selriria.shopforce.hardware.printer.core.SerialPortPrinter;
import com.selriria.shopforce.hardware.usb.UsbHelper;
import com.selriria.shopforce.task.CloudPrintPuller;
import com.selriria.shopforce.tools.HtmlBuilder;
import com.selriria.shopforce.tools.log.KLog;
import com.selriria.shopforce.tools.netscanner.NetScanner;
import com.selriria.shopforce.tools.netscanner.core.Device;
import com.selriria.shopforce.tools.netscanner.core.DeviceDiscovery;
import com.selriria.shopforce.tools.netscanner.core.PrinterFilter;
import com.selriria.shopforce.tools.netscanner.core.ScanStatusListener;
import com.selriria.shopforce.tools.voucherprinter.VoucherPrintHelper;
import com.selriria.shopforce.util.SharePreferenceUtil;
import com.selriria.shopforce.util.TextUtil;
import com.zcw.togglebutton.ToggleButton;

import java.util.ArrayList;
import java.util.List;

public class PrinterConnectFragment extends ToolbarFragment {
    /**
     * Nullable because some layouts omit this title view; init then sets the toolbar title
     * instead.
     */
    @BindView(R.id.setting_title_two_tv)
    @Nullable
    TextView settingTitleTv;

    @BindView(R.id.connect_method_tv)
    TextView connectMethodTv;

    @BindView(R.id.search_printer_toggle)
    ToggleButton searchPrinterToggle;
    @BindView(R.id.appoint_ip_toggle)
    ToggleButton appointIpToggle;

    @BindView(R.id.bluetooth_connecting_view)
    BluetoothConnectingView bluetoothConnectingView;
    @BindView(R.id.search_connect_ll)
    LinearLayout searchConnectLl;
    @BindView(R.id.ip_list)
    ListView mNetDeviceListView;
    @BindView(R.id.printer_search_progress)
    ProgressBar mNetPrinterScanProgress;
    @BindView(R.id.usb_list)
    ListView mUsbListView;
    @BindView(R.id.serial_print_setting_view)
    SerialPortSettingView mSerialPortSettingView;
    @BindView(R.id.input_ip_et)
    ClearableEditText clearableEditText;

    @BindView(R.id.ll_elind_container)
    LinearLayout llElindContainer;
    @BindView(R.id.et_elind_device_no)
    ClearableEditText etElindNo;
    @BindView(R.id.tv_save_elind_no)
    TextView tvElindBtnText;
    @BindView(R.id.print_text_tv)
    TextView tvPrintText;

    @BindView(R.id.fixed_ip_rl)
    RelativeLayout fixedIpRl;

    @BindView(R.id.rl_search_container)
    RelativeLayout searchPrinterRl;
    //展示 elind 提示
    @BindView(R.id.tv_elind_tip)
    TextView tvElindTip;

    /**
     * Labels from R.array.connect_method, indexed by connectMethod. They are loaded in init, so
     * setConnectMethod can only run after init has filled them.
     */
    private String[] connects;

    /**
     * Last network printer restored by selectNetworkPrinter: element 0 of the stored info as the
     * title, plus the port text saved with it.
     */
    private String netPrinterTitle;
    private String netPrinterContent;

    /**
     * Mirror of the latest serial settings. The settings-change listener writes them, and
     * selectSerialPortPrinter writes the stored values or its defaults.
     */
    private String serialPortPrinterTitle;
    private String serialPortPrinterContent;

    private UsbDeviceAdapter mUsbDeviceAdapter;
    private NetDeviceAdapter netDeviceAdapter;
    /**
     * The same list instance is handed to netDeviceAdapter. The scan callback appends to it and
     * notifies the adapter, and each new scan clears it first.
     */
    private List<Device> deviceList;
    /**
     * Handle of the running network scan; selectNetworkPrinter cancels it and sets it back to null
     * when the search is switched off.
     */
    private DeviceDiscovery printerDiscovery;
    private OnOpenFragmentListener onOpenFragmentListener;
    private SharePreferenceUtil spUtil;

    /**
     * -1 means no method chosen. 0 to 3 map to printer types in openConnect, and 4 is the Elind
     * mode handled only in setConnectMethod.
     */
    private int connectMethod = -1;

    /**
     * Dereferences the bound views, so init calls it only after ButterKnife.bind.
     */
    private void initListener() {
        searchPrinterToggle.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean isChecked) {
                // With no method chosen, openPrinterType(NONE, ...) ignores the flag, hides the
                // panel container and turns the search toggle back off.
                if (connectMethod == -1 && isChecked) {
                    showToast("请选择连接方式");
                    openPrinterType(NTPrinterType.NONE, isChecked);
                } else {
                    openConnect(connectMethod, isChecked);
                }
            }
        });
        clearableEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                KLog.d("printer----->", "ip地址   " + s.toString().trim());
                if (!TextUtils.isEmpty(s.toString().trim())) {
                    NTPrinterManager.getInstance().saveConnectedPrinterInfo(NTPrinterType.FixedIP, s.toString().trim());
                }
            }
        });

        clearableEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On gaining focus the current text is saved as well, so the stored value matches
                // the field even when the user never edits it.
                if (hasFocus) {
                    if (!TextUtils.isEmpty(clearableEditText.getText().toString().trim())) {
                        NTPrinterManager.getInstance().saveConnectedPrinterInfo(NTPrinterType.FixedIP, clearableEditText.getText().toString().trim());
                    }
                }
            }
        });
        bluetoothConnectingView.setDeviceBondedListener(new BluetoothConnectingView.DeviceBondedListener() {
            @Override
            public void onDeviceBonded(BluetoothDevice device) {
                // The saved order is address, the fixed UUID string, then the name (made non-null
                // by stringNotNull). selectBluetoothPrinter reads these three parts back in that
                // order.
                NTPrinterManager.getInstance().saveConnectedPrinterInfo(NTPrinterType.Bluetooth, device.getAddress(),
                        "00001101-0000-1000-8000-00805F9B34FB", TextUtil.stringNotNull(device.getName()).toString());
            }
        });

        appointIpToggle.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean isChecked) {
                // The fixed-IP toggle skips connectMethod and goes straight to the FixedIP branch.
                openPrinterType(NTPrinterType.FixedIP, isChecked);
            }
        });

        mSerialPortSettingView.setOnSettingChangedListener(new SerialPortSettingView.OnSettingChangedListener() {
            @Override
            public void onSettingsChanged(String title, int baudRate) {
                // The baud rate is stored as decimal text, e.g. 9600 becomes "9600", and is
                // mirrored into the serial fields.
                NTPrinterManager.getInstance().saveConnectedPrinterInfo(NTPrinterType.SerialPort, title, "" + baudRate);
                serialPortPrinterTitle = title;
                serialPortPrinterContent = "" + baudRate;
            }
        });

        mUsbListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UsbDevice usbDevice = mUsbDeviceAdapter.getItem(position);
                // A null item at the last position runs the print test
                if (usbDevice == null) {
                    if (position == (mUsbDeviceAdapter.getCount() - 1)) {
                        mSerialPortSettingView.onClickPrintTest();
                    }
                } else {
                    // A real device is marked selected by its vendor and product ids. The cloud
                    // pull then starts, and both ids are saved as decimal strings, e.g. vendor
                    // 1155 becomes "1155".
                    mUsbDeviceAdapter.selectAUsb(usbDevice.getVendorId(), usbDevice.getProductId());

                    CloudPrintPuller.startPull();
                    Toast.makeText(getActivity(), R.string.setting_printer_success_setup, Toast.LENGTH_SHORT).show();
                    NTPrinterManager.getInstance().saveConnectedPrinterInfo(NTPrinterType.USB, "" + usbDevice.getVendorId(), "" + usbDevice.getProductId());
                }
            }
        });
    }

    /**
     * Only indexes 0 to 3 have a printer type. Any other value, including -1 and the Elind index
     * 4, returns without touching the panels.
     */
    private void openConnect(int connectMethod, boolean isChecked) {
        NTPrinterType ntPrinterType;
        switch (connectMethod) {
            case 0:
                ntPrinterType = NTPrinterType.Network;
                break;
            case 1:
                ntPrinterType = NTPrinterType.Bluetooth;
                break;
            case 2:
                ntPrinterType = NTPrinterType.SerialPort;
                break;
            case 3:
                ntPrinterType = NTPrinterType.USB;
                break;
            default:
                return;
        }
        openPrinterType(ntPrinterType, isChecked);
    }

    private void openPrinterType(NTPrinterType ntPrinterType, boolean isChecked) {
        // Each branch calls its selector with isChecked and then hides the other types' panels.
        // FixedIP instead forces the search toggle on and hides the panel container. NONE ignores
        // isChecked, hiding the container and switching the search toggle off.
        switch (ntPrinterType) {
            case Network:
                selectNetworkPrinter(isChecked);
                bluetoothConnectingView.setVisibility(View.GONE);
                mSerialPortSettingView.setVisibility(View.GONE);
                mUsbListView.setVisibility(View.GONE);
                break;
            case SerialPort:
                selectSerialPortPrinter(isChecked);
                bluetoothConnectingView.setVisibility(View.GONE);
                mUsbListView.setVisibility(View.GONE);
                mNetPrinterScanProgress.setVisibility(View.GONE);
                mNetDeviceListView.setVisibility(View.GONE);
                break;
            case USB:
                selectUsbPrinter(isChecked);
                bluetoothConnectingView.setVisibility(View.GONE);
                mSerialPortSettingView.setVisibility(View.GONE);
                mNetPrinterScanProgress.setVisibility(View.GONE);
                mNetDeviceListView.setVisibility(View.GONE);
                break;
            case Bluetooth:
                selectBluetoothPrinter(isChecked);
                mSerialPortSettingView.setVisibility(View.GONE);
                mUsbListView.setVisibility(View.GONE);
                mNetPrinterScanProgress.setVisibility(View.GONE);
                mNetDeviceListView.setVisibility(View.GONE);
                break;
            case FixedIP:
                selectFixedIPPrinter(isChecked);
                searchPrinterToggle.toggleOn();
                searchConnectLl.setVisibility(View.GONE);
                break;
            case NONE:
                searchConnectLl.setVisibility(View.GONE);
                searchPrinterToggle.toggleOff();
            // NONE falls through to default, which adds nothing.
            default:
                break;
        }
    }

    private void selectBluetoothPrinter(boolean isChecked) {
        if (isChecked) {
            // If openBluetooth returns false, the panel is hidden and the method returns early.
            // The toggle is left as it was and nothing is saved.
            boolean canGoNext = bluetoothConnectingView.openBluetooth();
            if (!canGoNext) {
                searchConnectLl.setVisibility(View.GONE);
                return;
            }
            searchPrinterToggle.toggleOn();
            searchConnectLl.setVisibility(View.VISIBLE);
            bluetoothConnectingView.setVisibility(View.VISIBLE);
            String[] bluetoothInfo = NTPrinterManager.getInstance().getConnectedPrinterInfo(NTPrinterType.Bluetooth);
            // Fewer than three stored parts means no bonded device was saved yet. The panel still
            // shows, but the cloud pull waits until the bonding listener saves a device.
            if (bluetoothInfo == null || bluetoothInfo.length < 3) {
                return;
            }
            // The stored device is saved again unchanged, after the cloud pull has been started.
            CloudPrintPuller.startPull();
            NTPrinterManager.getInstance().saveConnectedPrinterInfo(NTPrinterType.Bluetooth, bluetoothInfo[0], bluetoothInfo[1], bluetoothInfo[2]);
        } else {
            searchConnectLl.setVisibility(View.GONE);
            bluetoothConnectingView.closeBluetooth();
            searchPrinterToggle.toggleOff();
            bluetoothConnectingView.setVisibility(View.GONE);
            NTPrinterManager.getInstance().saveConnectedPrinterInfo(NTPrinterType.NONE);
        }
    }

    private void selectFixedIPPrinter(boolean isChecked) {
        if (isChecked) {
            appointIpToggle.toggleOn();
            // connectMethod is set directly rather than through setConnectMethod, so the method
            // label and panel layout are not refreshed here.
            connectMethod = 0;
            clearableEditText.setVisibility(View.VISIBLE);
            clearableEditText.requestFocus();
            String[] fixIpInfo = NTPrinterManager.getInstance().getConnectedPrinterInfo(NTPrinterType.FixedIP);
            if (fixIpInfo == null || fixIpInfo.length == 0) {
                return;
            }
            StringBuilder ipAndPort = new StringBuilder();
            // The stored parts are joined with no separator, e.g. {"a", "b"} becomes "ab".
            for (String s : fixIpInfo) {
                ipAndPort.append(s);
            }
            // setText fires the text watcher, which saves the joined text as one part. The line
            // after it then saves the original parts again.
            clearableEditText.setText(ipAndPort.toString());

            NTPrinterManager.getInstance().saveConnectedPrinterInfo(NTPrinterType.FixedIP, fixIpInfo);
        } else {
            appointIpToggle.toggleOff();
            // The watcher ignores empty text, so clearing the field saves nothing by itself; NONE
            // is saved explicitly below.
            clearableEditText.setText("");
            clearableEditText.setVisibility(View.GONE);
            NTPrinterManager.getInstance().saveConnectedPrinterInfo(NTPrinterType.NONE);
        }
    }

    private void selectNetworkPrinter(boolean isChecked) {
        if (isChecked) {
            searchPrinterToggle.toggleOn();
            // Each time the search is switched on, a fresh scan starts, so old results are dropped
            // before the new one begins.
            deviceList.clear();
            searchConnectLl.setVisibility(View.VISIBLE);
            mNetDeviceListView.setVisibility(View.VISIBLE);
            printerDiscovery = NetScanner.scan(getContext(), new ScanStatusListener() {
                @Override
                public void onStartScanning() {
                    mNetPrinterScanProgress.setProgress(0);
                    mNetPrinterScanProgress.setVisibility(View.VISIBLE);
                }

                @Override
                public void onProgressChanged(Device device, int cur, long total) {
                    // device may be null
                    if (device != null) {
                        deviceList.add(device);
                        netDeviceAdapter.notifyDataSetChanged();
                    }
                    KLog.e("SettingsFragment", cur + "/" + total);
                    // Converts the count to a percentage, e.g. cur 3 of total 12 gives 3 * 100.0 /
                    // 12 = 25.
                    mNetPrinterScanProgress.setProgress((int) (cur * 100.0f / total));
                }

                @Override
                public void onFinishScanning(List<Device> listDevice) {
                    // When the fragment is detached or hidden, the finish toast is skipped and the
                    // progress bar is left as it was.
                    if (isDetached() || isHidden()) return;
                    Toast.makeText(MyApplication.getInstance(), R.string.setting_printer_net_device_scan_finish, Toast.LENGTH_SHORT).show();
                    mNetPrinterScanProgress.setVisibility(View.GONE);
                }

                @Override
                public void onCancelScanning() {
                    mNetPrinterScanProgress.setVisibility(View.GONE);
                }
            }, new PrinterFilter());
            // The scan's own results are not saved here. Only a previously stored network printer
            // is restored.
            String[] netPrinterInfo = NTPrinterManager.getInstance().getConnectedPrinterInfo(NTPrinterType.Network);
            if (netPrinterInfo == null || netPrinterInfo.length == 0) {
                return;
            }
            if (netPrinterInfo.length > 0) {
                // The title comes from the first stored part, and the saved port is
                // NetworkPrinter.PRINTER_NET_PORT.
                netPrinterTitle = netPrinterInfo[0];
                netPrinterContent = "" + NetworkPrinter.PRINTER_NET_PORT;
            } else {
                netPrinterContent = netPrinterInfo[1];
            }
            NTPrinterManager.getInstance().saveConnectedPrinterInfo(NTPrinterType.Network, netPrinterTitle, netPrinterContent);
        } else {
            searchConnectLl.setVisibility(View.GONE);
            searchPrinterToggle.toggleOff();
            mNetDeviceListView.setVisibility(View.GONE);
            if (printerDiscovery != null) {
                // Cancel, then null the handle, so a later off-switch finds no scan and skips the
                // cancel.
                printerDiscovery.cancel();
                printerDiscovery = null;
            }
            NTPrinterManager.getInstance().saveConnectedPrinterInfo(NTPrinterType.NONE);
        }
    }

    private void selectSerialPortPrinter(boolean isChecked) {
        if (isChecked) {
            // Without serial ports the search is turned off, a toast explains why and nothing is
            // saved.
            if (!mSerialPortSettingView.hasSerialPorts()) {
                searchConnectLl.setVisibility(View.GONE);
                searchPrinterToggle.toggleOff();
                Toast.makeText(getContext(), R.string.setting_printer_not_support_serial_port, Toast.LENGTH_SHORT).show();
            } else {
                searchConnectLl.setVisibility(View.VISIBLE);
                mSerialPortSettingView.setVisibility(View.VISIBLE);

                String[] serialPortInfo = NTPrinterManager.getInstance().getConnectedPrinterInfo(NTPrinterType.SerialPort);
                // With nothing stored, the defaults only fill the fields. Nothing is saved until
                // the serial settings view reports a change.
                if (serialPortInfo == null || serialPortInfo.length == 0) {
                    serialPortPrinterTitle = "/dev/ttyS2";
                    serialPortPrinterContent = "" + SerialPortPrinter.DEFAULT_BAUD_RATE;
                    return;
                }
                // The stored port path and baud rate are kept. Without a stored baud rate,
                // SerialPortPrinter.DEFAULT_BAUD_RATE is used before saving.
                serialPortPrinterTitle = serialPortInfo[0];
                if (serialPortInfo.length < 2) {
                    serialPortPrinterContent = "" + SerialPortPrinter.DEFAULT_BAUD_RATE;
                } else {
                    serialPortPrinterContent = serialPortInfo[1];
                }
                NTPrinterManager.getInstance().saveConnectedPrinterInfo(NTPrinterType.SerialPort, serialPortPrinterTitle, serialPortPrinterContent);
            }
        } else {
            searchPrinterToggle.toggleOff();
            searchConnectLl.setVisibility(View.GONE);
            mSerialPortSettingView.setVisibility(View.GONE);
            NTPrinterManager.getInstance().saveConnectedPrinterInfo(NTPrinterType.NONE);
        }
    }

    private void selectUsbPrinter(boolean isChecked) {
        if (isChecked) {
            List<UsbDevice> usbDevices = UsbHelper.getUsbDevices();
            // An empty device list shows a toast and switches the search off. When devices exist
            // they are listed, but nothing is saved until one is tapped.
            if (usbDevices.isEmpty()) {
                Toast.makeText(getContext(), R.string.setting_printer_no_usb_found, Toast.LENGTH_SHORT).show();
                searchConnectLl.setVisibility(View.GONE);
                searchPrinterToggle.toggleOff();
                return;
            }
            searchConnectLl.setVisibility(View.VISIBLE);
            mUsbListView.setVisibility(View.VISIBLE);
            mUsbDeviceAdapter.setData(usbDevices);
            searchPrinterToggle.toggleOn();
        } else {
            searchConnectLl.setVisibility(View.GONE);
            mUsbListView.setVisibility(View.GONE);
            searchPrinterToggle.toggleOff();
            NTPrinterManager.getInstance().saveConnectedPrinterInfo(NTPrinterType.NONE);
        }
    }

    private void showSettingTypeDialog() {
        SettingTypeDialogFragment dialogFragment = new SettingTypeDialogFragment();
        Bundle bundle = new Bundle();
        // The dialog receives type 5, the same setting type that onClick passes to the host
        // listener on non-phone devices.
        bundle.putInt("type", 5);
        dialogFragment.setArguments(bundle);
        dialogFragment.show(getFragmentManager(), SettingTypeDialogFragment.class.getName());
        dialogFragment.setOnItemClickListener(new SettingTypeDialogFragment.OnItemClickListener() {
            @Override
            public void itemClick(int position) {
                //切换连接方式时，保存的数据为空
                if (NTPrinterManager.getInstance().getCurrentSelectedConnect() != position) {
                    NTPrinterManager.getInstance().saveConnectedPrinterInfo(NTPrinterType.NONE);
                }

                // The dialog position is used directly as connectMethod, so it also indexes the
                // connects labels.
                setConnectMethod(position);
            }
        });
    }

    @Override
    protected int getContentViewResourceId() {
        return R.layout.layout_printer_connect_setting;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Binding must come first: every step below, including initListener, reads the bound
        // views.
        ButterKnife.bind(this, mContentView);

        // A missing in-layout title view means this layout relies on the toolbar, so the title
        // goes there.
        if (settingTitleTv != null) {
            settingTitleTv.setText(R.string.printer_connect);
        } else {
            setTitle(R.string.printer_connect);
        }
        connects = getResources().getStringArray(R.array.connect_method);
        deviceList = new ArrayList<>();
        netDeviceAdapter = new NetDeviceAdapter(getContext(), deviceList);
        mUsbDeviceAdapter = new UsbDeviceAdapter(getContext());
        mNetDeviceListView.setAdapter(netDeviceAdapter);
        mUsbListView.setAdapter(mUsbDeviceAdapter);
        initListener();
        spUtil = new SharePreferenceUtil(getActivity());
        // connectMethod starts at -1, so a stored selection other than -1 first runs
        // openPrinterType(NONE, false) before the panels are laid out.
        setConnectMethod(NTPrinterManager.getInstance().getCurrentSelectedConnect());

        // The panel is reopened only when the restored method equals the app-level one. The search
        // toggle's current state is passed as the flag, so an off toggle runs that method's off
        // path, which saves NONE.
        if (connectMethod == MyApplication.getInstance().getPrinterConnectMethod()) {
            openConnect(connectMethod, searchPrinterToggle.getToggle());
        }
    }

    @Override
    protected boolean isToolbarEnabled() {
        // The toolbar is shown only on phones; onClick uses the same check to choose between the
        // dialog and the host callback.
        return MyApplication.isPhone();
    }

    @Optional
    @OnClick({R.id.back_tv, R.id.printer_connect_ll, R.id.print_text_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_tv:
                getFragmentManager().popBackStack();
                break;

            case R.id.printer_connect_ll:
                if (MyApplication.isPhone()) {
                    showSettingTypeDialog();
                } else if (onOpenFragmentListener != null) {
                    // Off phones, the method picker is opened by the host through the listener,
                    // and nothing happens if no listener has been set.
                    onOpenFragmentListener.openFragment(5);
                }
                break;
            case R.id.print_text_tv:
                // Sends the fixed test receipt. Both callbacks only defer to
                // SimplePrinterStateListener's own handling.
                VoucherPrintHelper.printVoucher(new TestPrintable(getActivity()), new PrintStateListener.SimplePrinterStateListener(getActivity()) {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onError(Throwable error) {
                        super.onError(error);

                    }
                });
                break;
            default:
                break;
        }
    }

    @Optional
    @OnClick({R.id.tv_save_elind_no})
    public void onClickSaveElindDeviceNo(View view) {
        // The button's label serves as the mode flag. If it reads text_modify, the field is
        // unlocked for editing and the label switches to text_save.
        if (TextUtils.equals(tvElindBtnText.getText().toString(), getString(R.string.text_modify))) {
            etElindNo.setEnabled(true);
            etElindNo.setFocusable(true);
            etElindNo.setFocusableInTouchMode(true);
            etElindNo.requestFocus();
            etElindNo.setSelection(etElindNo.getText().length());
            tvElindBtnText.setText(R.string.text_save);
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Toggles the soft keyboard so the user can start typing into the now-editable field.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        } else {
            String elindDeviceNo = etElindNo.getText().toString().trim();
            // The number is saved under the "elind_device_no" preference key, which
            // setConnectMethod reads back, and is also passed to NTPrinterManager.
            spUtil.putString("elind_device_no", elindDeviceNo);
            NTPrinterManager.getInstance().saveConnectedPrinterInfo(NTPrinterType.Elind, elindDeviceNo);
            // An empty number is still saved, but the field stays editable and the button stays in
            // save mode.
            if (!TextUtils.isEmpty(elindDeviceNo)) {
                etElindNo.setFocusable(false);
                tvElindBtnText.setText(R.string.text_modify);
            }
            hideSoftKeyboard(view);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void setConnectMethod(int index) {
        // Switching to a different method first hides the container and turns the search off.
        // Re-selecting the same index keeps the current panels. Any index other than -1 must be
        // valid for the connects array, or the label lookup fails.
        if (connectMethod != index) {
            openPrinterType(NTPrinterType.NONE, false);
            connectMethod = index;
        }
        if (connectMethod != -1) {
            connectMethodTv.setText(connects[connectMethod]);
        } else {
            connectMethodTv.setText("未选择");
        }
        // Method 0 shows both the search and fixed-IP rows. A stored fixed IP is joined without
        // separators, shown in the field and its toggle is switched on.
        if (connectMethod == 0) {
            searchPrinterRl.setVisibility(View.VISIBLE);
            fixedIpRl.setVisibility(View.VISIBLE);
            llElindContainer.setVisibility(View.GONE);
            tvElindTip.setVisibility(View.GONE);
            tvPrintText.setEnabled(true);
            String[] ipInfo = NTPrinterManager.getInstance().getConnectedPrinterInfo(NTPrinterType.FixedIP);
            if (ipInfo != null && ipInfo.length > 0) {
                StringBuilder ipAndPort = new StringBuilder();
                for (String s : ipInfo) {
                    ipAndPort.append(s);
                }
                clearableEditText.setVisibility(View.VISIBLE);
                clearableEditText.requestFocus();
                clearableEditText.setText(ipAndPort.toString());
                appointIpToggle.toggleOn();
            }
        } else if (connectMethod == 4) { //更改  elind 打印机的地址
            // The stored Elind number is handed to NTPrinterManager before the views update, using
            // "" when no number has been saved.
            NTPrinterManager.getInstance().saveConnectedPrinterInfo(NTPrinterType.Elind, spUtil.getString("elind_device_no", ""));
            llElindContainer.setVisibility(View.VISIBLE);
            tvElindTip.setVisibility(View.VISIBLE);
            searchPrinterRl.setVisibility(View.GONE);
            fixedIpRl.setVisibility(View.GONE);
            clearableEditText.setVisibility(View.GONE);
            appointIpToggle.toggleOff();
            // Elind mode disables the print-test button.
            tvPrintText.setEnabled(false);
            String elindDeviceNo = spUtil.getString("elind_device_no", "");
            etElindNo.setText(elindDeviceNo);
            // The starting mode matches onClickSaveElindDeviceNo: an empty number starts in save
            // mode with an editable field, while a saved one starts locked with the modify label.
            if (TextUtils.isEmpty(etElindNo.getText().toString().trim())) {
                etElindNo.setEnabled(true);
                etElindNo.setFocusable(true);
                tvElindBtnText.setText(R.string.text_save);
            } else {
                etElindNo.setFocusable(false);
                tvElindBtnText.setText(R.string.text_modify);
            }
        } else {
            // Covers -1 and methods 1 to 3: the search row is shown, and the fixed-IP and Elind
            // views are hidden.
            tvPrintText.setEnabled(true);
            searchPrinterRl.setVisibility(View.VISIBLE);
            fixedIpRl.setVisibility(View.GONE);
            clearableEditText.setVisibility(View.GONE);
            appointIpToggle.toggleOff();
            llElindContainer.setVisibility(View.GONE);
            tvElindTip.setVisibility(View.GONE);
        }
    }

    public void setOnOpenFragmentListener(OnOpenFragmentListener onOpenFragmentListener) {
        this.onOpenFragmentListener = onOpenFragmentListener;
    }

    void switchSettings(Class<?> fragment, Bundle bundle) {
        // Does nothing for a null class. Otherwise it opens SingleFragmentActivity with the class
        // name under the fixed extra key and copies in the bundle's extras.
        if (fragment == null) return;
        Intent intent = new Intent(getContext(), SingleFragmentActivity.class);
        intent.putExtra("com.selriria.carbon.fragment.inventory.FRAGMENT_NAME", fragment.getName());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Content for the test print: one copy, never auto-printed, with the printable content
     * produced as HTML.
     */
    private static class TestPrintable implements NTPrintable {

        private Context mContext;

        private TestPrintable(Context context) {
            mContext = context;
        }

        @Override
        public byte[] genPrintableBytes() {
            return new byte[0];
        }

        @Override
        public String genPrintableHtml() {
            // The HTML holds a header with the print_test_title string, a line break and a barcode
            // of the fixed digits "1234567890".
            final HtmlBuilder builder = HtmlBuilder.newBuilder();
            builder.header(mContext.getResources().getString(R.string.print_test_title)).newLine();
            builder.barcode("1234567890");
            return builder.build();
        }

        @Override
        public Object genH5PrintBean() {
            return null;
        }

        @Override
        public boolean isAutoPrint() {
            return false;
        }

        @Override
        public void setIsAutoPrint(boolean print) {

        }

        @Override
        public String getId() {
            return null;
        }

        @Override
        public int printTimes() {
            return 1;
        }
    }


    /**
     * Set by the host. onClick calls it on non-phone devices with setting type 5 to open the
     * connect-method picker.
     */
    public interface OnOpenFragmentListener {
        void openFragment(int settingType);
    }
}
