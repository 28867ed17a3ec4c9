/*
 * Builds the printer settings screen, which has one toggle per printer kind (network scan, fixed
 * IP, serial port, Bluetooth, USB, others, SUNMI, cloud), a paper-width choice and a test print.
 * init wires every listener, then setSavedPrinter restores the stored choice by calling the
 * matching select method with true. Switching a toggle on goes through toggleButton, which selects
 * that kind and switches the other toggles off. Switching a toggle off calls that kind's select
 * method with false, which hides its panel and, for most kinds, saves NTPrinterType.NONE. Choices
 * are stored through NTPrinterManager as a type plus string arguments, and the running network
 * scan handle is kept in a field so later events can cancel it.
 */
package com.selriria.shopforce.fragment.settings;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.adapter.NetDeviceAdapter;
import com.selriria.shopforce.adapter.UsbDeviceAdapter;
import com.selriria.shopforce.customView.ClearableEditText;
import com.selriria.shopforce.customView.TitleLabel;
import com.selriria.shopforce.fragment.ToolbarFragment;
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
import com.selriria.shopforce.tools.voucherprinter.PrinterSettingsHelper;
import com.selriria.shopforce.tools.voucherprinter.VoucherPrintHelper;
import com.selriria.shopforce.util.CommUtil;
import com.selriria.shopforce.util.PiwikHelper;
import com.selriria.shopforce.util.TextUtil;
import com.zcw.togglebutton.ToggleButton;

import java.util.ArrayList;
import java.util.List;

import static com.selriria.shopforce.hardware.printer.NTPrinterManager.NTPrinterType.Bluetooth;
import static com.selriria.shopforce.hardware.printer.NTPrinterManager.NTPrinterType.Cloud;
import static com.selriria.shopforce.hardware.printer.NTPrinterManager.NTPrinterType.FixedIP;
import static com.selriria.shopforce.hardware.printer.NTPrinterManager.NTPrinterType.Network;
import static com.selriria.shopforce.hardware.printer.NTPrinterManager.NTPrinterType.Others;
import static com.selriria.shopforce.hardware.printer.NTPrinterManager.NTPrinterType.SUNMI;
import static com.selriria.shopforce.hardware.printer.NTPrinterManager.NTPrinterType.SerialPort;
import static com.selriria.shopforce.hardware.printer.NTPrinterManager.NTPrinterType.USB;

public class PrinterSettingsFragment extends ToolbarFragment {

    /**
     * Bound as optional, so this field can stay null when the layout lacks the view. It is written
     * only when the app is not running as a phone.
     */
    @Nullable
    @BindView(R.id.setting_title)
    TextView settingTitleTv;
    @BindView(R.id.net_toggle)
    ToggleButton mNetPrinterToggle;//选择网络打印机
    @BindView(R.id.fixed_address_toggle)
    ToggleButton fixedIPToggle;//选择固定IP打印机
    @BindView(R.id.serial_port_toggle)
    ToggleButton mSerialPortPrinterToggle;//选择串口打印机
    @BindView(R.id.bluetooth_toggle)
    ToggleButton mBluetoothPrinterToggle;//选择蓝牙打印机
    @BindView(R.id.usb_toggle)
    ToggleButton mUsbPrinterToggle;//选择USB打印机
    @BindView(R.id.others_toggle)
    ToggleButton mOthersToggle;//选择其他打印机
    @BindView(R.id.sunmi_toggle)
    ToggleButton mSunmiToggle;//选择SUNMI打印机
    @BindView(R.id.ip_list)
    ListView mNetDeviceListView;
    @BindView(R.id.printer_search_progress)
    ProgressBar mNetPrinterScanProgress;
    @BindView(R.id.serial_print_setting_view)
    SerialPortSettingView mSerialPortSettingView;
    @BindView(R.id.net_print_args)
    TitleLabel mNetPrinterArgs;//网络打印机参数
    @BindView(R.id.bluetooth_print_args)
    TitleLabel mBluetoothPrinterArgs;//蓝牙打印机参数
    @BindView(R.id.bluetooth_connecting_view)
    BluetoothConnectingView bluetoothConnectingView;
    @BindView(R.id.serial_port_print_args)
    TitleLabel mSerialPortPrinterArgs;//串口打印机参数
    @BindView(R.id.usb_list)
    ListView mUsbListView;
    @BindView(R.id.cloud_print_toggle)
    ToggleButton mCloudPrintToggle;//选择云打印机
    @BindView(R.id.input_fixed_ip)
    ClearableEditText clearableEditText;
    @BindView(R.id.print_test)
    TextView printTest;
    @BindView(R.id.sunmi_print_layout)
    View sunmiLayout;
    @BindView(R.id.usb_print_layout)
    View usbPrinterLayout;
    @BindView(R.id.serial_print_layout)
    View serialPrinterLayout;
    /**
     * Lists the attached USB devices for the USB panel. A click on one of its items saves that
     * device as the printer.
     */
    private UsbDeviceAdapter mUsbDeviceAdapter;
    private NetDeviceAdapter netDeviceAdapter;
    private List<Device> deviceList; //网络打印机列表
    /**
     * Handle of the current network scan, set by selectNetworkPrinter. It is cancelled on a list
     * click, on toggling network off, on detach and on hide, but it is reset to null only on
     * toggle off.
     */
    private
    DeviceDiscovery printerDiscovery;

    /**
     * The paper-width boxes are found with findViewById in init rather than bound. Their listeners
     * keep the two boxes mutually exclusive.
     */
    private CheckBox type80mm;
    private CheckBox type55mm;

    @Override
    protected int getContentViewResourceId() {
        return R.layout.fragment_printer_setting;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Binding must come first, because every view field used below is null until bind runs.
        ButterKnife.bind(this, mContentView);
        if (!MyApplication.isPhone()) {
            settingTitleTv.setText(R.string.print);
        }
        init();
    }

    private void init() {
        setTitle(R.string.print_setting);

        MyApplication.isPhone();

        // Backing list for the network results. The scan callbacks append to it, and the click
        // handler reads the IP from it by the clicked position.
        deviceList = new ArrayList<Device>();

        netDeviceAdapter = new NetDeviceAdapter(getContext(), deviceList);
        mNetDeviceListView.setAdapter(netDeviceAdapter);

        mUsbDeviceAdapter = new UsbDeviceAdapter(getContext());
        mUsbListView.setAdapter(mUsbDeviceAdapter);
        mUsbListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // If the adapter returns null for the last position, that entry acts as the
                // test-print item and runs the serial-port view's test; a null item anywhere else
                // does nothing. A real device is marked as selected, cloud pulling starts, and its
                // ids are saved as decimal strings, for example vendor 1155 and product 22304
                // become "1155" and "22304".
                UsbDevice usbDevice = mUsbDeviceAdapter.getItem(position);
                if (usbDevice == null) {
                    if (position == mUsbDeviceAdapter.getCount() - 1) {
                        //usb test
                        mSerialPortSettingView.onClickPrintTest();
                    }
                } else {
                    mUsbDeviceAdapter.selectAUsb(usbDevice.getVendorId(), usbDevice.getProductId());
                    CloudPrintPuller.startPull();
                    Toast.makeText(getActivity(), R.string.setting_printer_success_setup, Toast.LENGTH_SHORT).show();
                    NTPrinterManager.getInstance().saveConnectedPrinterInfo(NTPrinterType.USB, usbDevice.getVendorId() + "", usbDevice.getProductId() + "");
                }
            }
        });

        printTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records a test-print event carrying the current printer IP before printing
                // starts.
                PiwikHelper.event("打印", "打印测试：" + CommUtil.getPrinterIP(), true);
                // TestPrintable supplies a short HTML sample. The two overrides below only call
                // the SimplePrinterStateListener versions.
                VoucherPrintHelper.printVoucher(new TestPrintable(getActivity()), new PrintStateListener.SimplePrinterStateListener(getActivity()) {

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
            }
        });

        clearableEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!TextUtils.isEmpty(editable.toString().trim())) {
                    NTPrinterManager.getInstance().saveConnectedPrinterInfo(FixedIP, editable.toString().trim());

                }
            }
        });

        clearableEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus saves the field's current trimmed text as the fixed IP, unless the
                // text is blank.
                if (hasFocus) {
                    if (!TextUtils.isEmpty(clearableEditText.getText().toString().trim())){
                        NTPrinterManager.getInstance().saveConnectedPrinterInfo(FixedIP, clearableEditText.getText().toString().trim());
                    }
                }
            }
        });

        // This runs after the text listeners are set, so when a fixed IP is restored through
        // requestFocus and setText, those listeners fire too. It runs before any OnToggleChanged
        // listener below is set, so switching the restored toggle on here does not pass through
        // toggleButton.
        setSavedPrinter();

        // onProgressChanged reports scan progress as a percentage, which is why the maximum is
        // 100.
        mNetPrinterScanProgress.setMax(100);

        // Every toggle follows the same pattern: on goes through toggleButton, so the other kinds
        // are switched off, and off calls that kind's own select method with false.
        mSerialPortPrinterToggle.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                if (on) {
                    toggleButton(SerialPort);
                } else {
                    selectSerialPortPrinter(false);
                }
            }
        });

        mNetPrinterToggle.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                if (on) {
                    toggleButton(Network);
                } else {
                    selectNetworkPrinter(false);
                }
            }
        });
        fixedIPToggle.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                if (on) {
                    toggleButton(FixedIP);
                } else {
                    selectFixedIPPrinter(false);
                }
            }
        });
        mUsbPrinterToggle.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                if (on) {
                    toggleButton(USB);
                } else {
                    selectUsbPrinter(false);
                }
            }
        });

        mBluetoothPrinterToggle.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                if (on) {
                    toggleButton(Bluetooth);
                } else {
                    selectBluetoothPrinter(false);
                }
            }
        });

        mCloudPrintToggle.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                if (on) {
                    toggleButton(Cloud);
                } else {
                    selectCloudPrinter(false);
                }
            }
        });

        bluetoothConnectingView.setDeviceBondedListener(new BluetoothConnectingView.DeviceBondedListener() {
            @Override
            public void onDeviceBonded(BluetoothDevice device) {
                // A completed bond saves the device address, a fixed UUID string and the device
                // name. The name is passed through TextUtil.stringNotNull first because getName
                // can return null.
                NTPrinterManager.getInstance().saveConnectedPrinterInfo(Bluetooth, device.getAddress(), "00001101-0000-1000-8000-00805F9B34FB", TextUtil.stringNotNull(device.getName()).toString());
                mBluetoothPrinterArgs.setTitle(device.getName());
                mBluetoothPrinterArgs.setSeparator(null);
            }
        });

        mNetDeviceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Saves the clicked device's IP and cancels the scan, since a printer has now been
                // chosen. Then it starts cloud pulling.
                NTPrinterManager.getInstance().saveConnectedPrinterInfo(Network, deviceList.get(position).getIpAddress());
                Toast.makeText(getActivity(), R.string.setting_printer_success_setup, Toast.LENGTH_SHORT).show();
                mNetPrinterArgs.setTitle(deviceList.get(position).getIpAddress());
                if (printerDiscovery != null) {
                    printerDiscovery.cancel();
                }
                CloudPrintPuller.startPull();
            }
        });

        mSerialPortSettingView.setOnSettingChangedListener(new SerialPortSettingView.OnSettingChangedListener() {
            @Override
            public void onSettingsChanged(String portName, int baudrate) {
                // The serial view reports a port and a baud rate. The rate is stored and shown as
                // its decimal string, for example 115200 becomes "115200".
                NTPrinterManager.getInstance().saveConnectedPrinterInfo(SerialPort, portName, "" + baudrate);
                mSerialPortPrinterArgs.setTitle(portName);
                mSerialPortPrinterArgs.setContent("" + baudrate);
            }
        });

        mOthersToggle.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                if (on) {
                    toggleButton(Others);
                } else {
                    selectOtherPrinter(false);
                }

            }
        });

        mSunmiToggle.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {

                if (on) {
                    toggleButton(SUNMI);
                } else {
                    selectOtherPrinter(false);
                }
            }
        });

        // Panels depend on the device: the SUNMI panel appears only on SUNMI hardware, and the USB
        // and serial panels appear only when not running as a phone.
        sunmiLayout.setVisibility(CommUtil.isSunmiDevice() ? View.VISIBLE : View.GONE);
        usbPrinterLayout.setVisibility(MyApplication.isPhone() ? View.GONE : View.VISIBLE);
        serialPrinterLayout.setVisibility(MyApplication.isPhone() ? View.GONE : View.VISIBLE);

        type80mm = (CheckBox) findViewById(R.id.printer_type_80mm);
        type55mm = (CheckBox) findViewById(R.id.printer_type_55mm);

        // A true result from getPrinterType means 80 mm and false means 55 mm, which matches the
        // save calls in the two listeners below.
        if (PrinterSettingsHelper.getPrinterType()) {
            type80mm.setChecked(true);
            type55mm.setChecked(false);
        } else {
            type80mm.setChecked(false);
            type55mm.setChecked(true);
        }

        type80mm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                // Only checking a box saves anything. Checking one box unchecks the other, and
                // that box's listener ignores the unchecked state, so each switch produces exactly
                // one save. Unchecking a box directly saves nothing.
                if (checked) {
                    PrinterSettingsHelper.savePrinterType(true);
                    type55mm.setChecked(false);
                }
            }
        });

        type55mm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                if (checked) {
                    PrinterSettingsHelper.savePrinterType(false);
                    type80mm.setChecked(false);
                }
            }
        });
    }

    //region:Select Settings

    private void selectBluetoothPrinter(boolean on) {
        // Switching on needs Bluetooth opened first; if openBluetooth returns false, the toggle
        // and panels stay as they were. A stored entry needs at least three strings (address,
        // UUID, name). Its title shows the name, or the address when the name is empty, and the
        // same three values are saved again after cloud pulling starts. A shorter or missing entry
        // stops once the panels are shown. Switching off closes Bluetooth, hides the panels and
        // saves NONE.
        if (on) {
            if (!bluetoothConnectingView.openBluetooth()) {
                return;
            }
            mBluetoothPrinterToggle.toggleOn();
            bluetoothConnectingView.setVisibility(View.VISIBLE);
            mBluetoothPrinterArgs.setVisibility(View.VISIBLE);
            String[] info = NTPrinterManager.getInstance().getConnectedPrinterInfo(Bluetooth);
            if (info == null || info.length < 3) {
                return;
            }
            if (info.length > 0) {
                mBluetoothPrinterArgs.setTitle(TextUtils.isEmpty(info[2]) ? info[0] : info[2]);
            }

            CloudPrintPuller.startPull();
            NTPrinterManager.getInstance().saveConnectedPrinterInfo(Bluetooth, info[0], info[1], info[2]);
        } else {
            bluetoothConnectingView.closeBluetooth();
            mBluetoothPrinterToggle.toggleOff();
            bluetoothConnectingView.setVisibility(View.GONE);
            mBluetoothPrinterArgs.setVisibility(View.GONE);
            NTPrinterManager.getInstance().saveConnectedPrinterInfo(NTPrinterType.NONE);
        }

    }

    private void selectCloudPrinter(boolean on) {
        // Selecting cloud stops CloudPrintPuller, while the Bluetooth, others and SUNMI selections
        // and the network and USB list clicks start it. Turning cloud off saves NONE and does not
        // restart pulling.
        if (on) {
            mCloudPrintToggle.toggleOn();
            NTPrinterManager.getInstance().saveConnectedPrinterInfo(NTPrinterType.Cloud);
            CloudPrintPuller.stopPull();
        } else {
            mCloudPrintToggle.toggleOff();
            NTPrinterManager.getInstance().saveConnectedPrinterInfo(NTPrinterType.NONE);
        }
    }

    private void selectFixedIPPrinter(boolean on) {
        // Shows and focuses the IP field. A stored entry fills the field and is saved again; with
        // no entry, the field keeps its current text. Turning it off only hides the field and the
        // toggle, saves nothing, and leaves the stored fixed IP in place.
        if (on) {
            fixedIPToggle.toggleOn();
            clearableEditText.setVisibility(View.VISIBLE);
            clearableEditText.requestFocus();
            String[] info = NTPrinterManager.getInstance().getConnectedPrinterInfo(FixedIP);
            if (info == null || info.length == 0) {
                return;
            }
            clearableEditText.setText(info[0]);
            NTPrinterManager.getInstance().saveConnectedPrinterInfo(FixedIP, info[0]);

        } else {
            fixedIPToggle.toggleOff();
            clearableEditText.setVisibility(View.GONE);
        }
    }

    private void selectNetworkPrinter(boolean on) {
        // Each switch-on clears the previous results and starts a new scan filtered by
        // PrinterFilter. The returned handle replaces printerDiscovery.
        if (on) {
            mNetPrinterToggle.toggleOn();
            mNetPrinterArgs.setVisibility(View.VISIBLE);
            deviceList.clear();
            netDeviceAdapter.notifyDataSetChanged();
            mNetDeviceListView.setVisibility(View.VISIBLE);
            printerDiscovery = NetScanner.scan(getContext(), new ScanStatusListener() {
                @Override
                public void onStartScanning() {
                    mNetPrinterScanProgress.setProgress(0);
                    mNetPrinterScanProgress.setVisibility(View.VISIBLE);
                }

                @Override
                public void onCancelScanning() {
                    mNetPrinterScanProgress.setVisibility(View.GONE);
                }

                @Override
                public void onFinishScanning(List<Device> devices) {
                    // A scan that ends after the fragment is detached or hidden shows no message
                    // and leaves the progress bar alone.
                    if (isDetached() || isHidden()) {
                        return;
                    }
                    Toast.makeText(MyApplication.getInstance(), R.string.setting_printer_net_device_scan_finish, Toast.LENGTH_SHORT).show();
                    mNetPrinterScanProgress.setVisibility(View.GONE);
                }

                @Override
                public void onProgressChanged(Device device, int progress, long total) {
                    if (device != null) {
                        deviceList.add(device);
                        netDeviceAdapter.notifyDataSetChanged();
                    }
                    KLog.e("SettingsFragment", progress + "/" + total);
                    // Shows the progress as a percentage. For example, progress 37 of total 254
                    // gives 3700 / 254 = 14.57, which the int cast truncates to 14.
                    mNetPrinterScanProgress.setProgress((int) (progress * 100f / total));
                }

            }, new PrinterFilter());

            // Restoring a stored entry puts its IP in the title, and the content is always
            // NetworkPrinter.PRINTER_NET_PORT because any non-empty entry takes the first branch.
            // The title and the port are then saved back together as strings.
            String[] info = NTPrinterManager.getInstance().getConnectedPrinterInfo(Network);
            if (info == null || info.length == 0) {
                return;
            }

            if (info.length > 0) {
                mNetPrinterArgs.setTitle(info[0]);
                mNetPrinterArgs.setContent("" + NetworkPrinter.PRINTER_NET_PORT);
            } else {
                mNetPrinterArgs.setContent(info[1]);
            }

            NTPrinterManager.getInstance().saveConnectedPrinterInfo(Network, mNetPrinterArgs.getTitle().toString(), mNetPrinterArgs.getContent().toString());
        } else {
            // Cancels the scan and nulls its handle so that later cancel checks skip it. Then it
            // saves NONE.
            mNetPrinterToggle.toggleOff();
            mNetDeviceListView.setVisibility(View.GONE);
            mNetPrinterArgs.setVisibility(View.GONE);
            if (printerDiscovery != null) {
                printerDiscovery.cancel();
                printerDiscovery = null;
            }
            NTPrinterManager.getInstance().saveConnectedPrinterInfo(NTPrinterType.NONE);
        }


    }

    private void selectOtherPrinter(boolean on) {
        // The others and SUNMI selections both save the same fixed address and UUID strings, each
        // under its own type, and both start cloud pulling.
        if (on) {
            CloudPrintPuller.startPull();
            mOthersToggle.toggleOn();
            NTPrinterManager.getInstance().saveConnectedPrinterInfo(Others, "00:11:22:33:44:55", "00001101-0000-1000-8000-00805F9B34FB");
        } else {
            mOthersToggle.toggleOff();
            NTPrinterManager.getInstance().saveConnectedPrinterInfo(NTPrinterType.NONE);

        }
    }

    private void selectSerialPortPrinter(boolean on) {
        if (on) {
            // Without serial ports, the toggle is switched back off, a message is shown, and
            // nothing is saved.
            if (!mSerialPortSettingView.hasSerialPorts()) {
                mSerialPortPrinterToggle.toggleOff();
                Toast.makeText(getContext(), R.string.setting_printer_not_support_serial_port, Toast.LENGTH_SHORT).show();
                return;
            }
            mSerialPortSettingView.setVisibility(View.VISIBLE);
            mSerialPortPrinterArgs.setVisibility(View.VISIBLE);
            mSerialPortPrinterToggle.toggleOn();

            String[] info = NTPrinterManager.getInstance().getConnectedPrinterInfo(SerialPort);
            // With nothing stored, the defaults /dev/ttyS2 and DEFAULT_BAUD_RATE are only
            // displayed. The return skips the save, so they are stored only once the serial view
            // reports a setting change.
            if (info == null || info.length == 0) {
                mSerialPortPrinterArgs.setTitle("/dev/ttyS2");
                mSerialPortPrinterArgs.setContent("" + SerialPortPrinter.DEFAULT_BAUD_RATE);
                return;
            }

            if (info.length > 0) {
                mSerialPortPrinterArgs.setTitle(info[0]);
                // Restoring shows the stored rate, or DEFAULT_BAUD_RATE when none is stored, and
                // that value is what gets re-saved.
                mSerialPortPrinterArgs.setContent(info.length > 1 ? info[1] : "" + SerialPortPrinter.DEFAULT_BAUD_RATE);
            } else {
                mSerialPortPrinterArgs.setContent(info[1]);
            }

            NTPrinterManager.getInstance().saveConnectedPrinterInfo(SerialPort, mSerialPortPrinterArgs.getTitle().toString(), mSerialPortPrinterArgs.getContent().toString());
        } else {
            mSerialPortPrinterToggle.toggleOff();
            mSerialPortSettingView.setVisibility(View.GONE);
            mSerialPortPrinterArgs.setVisibility(View.GONE);
            NTPrinterManager.getInstance().saveConnectedPrinterInfo(NTPrinterType.NONE);
        }


    }

    private void selectSunmiPrinter(boolean on) {
        if (on) {
            mSunmiToggle.toggleOn();
            CloudPrintPuller.startPull();
            NTPrinterManager.getInstance().saveConnectedPrinterInfo(SUNMI, "00:11:22:33:44:55", "00001101-0000-1000-8000-00805F9B34FB");
        } else {
            mOthersToggle.toggleOff();
            NTPrinterManager.getInstance().saveConnectedPrinterInfo(NTPrinterType.NONE);

        }
    }

    private void selectUsbPrinter(boolean on) {
        if (on) {
            // 连接可用usb
            List<UsbDevice> usbDevices = UsbHelper.getUsbDevices();
            // An empty device list shows a message and switches the toggle back off. Otherwise the
            // devices are listed and the toggle is turned on, but no printer is saved until an
            // item is clicked.
            if (usbDevices.isEmpty()) {
                Toast.makeText(getContext(), R.string.setting_printer_no_usb_found, Toast.LENGTH_SHORT).show();
                mUsbPrinterToggle.toggleOff();
            } else {
                mUsbListView.setVisibility(View.VISIBLE);
                mUsbDeviceAdapter.setData(usbDevices);
                mUsbPrinterToggle.toggleOn();
            }
        } else {
            // 取消所有usb连接
            mUsbListView.setVisibility(View.GONE);
            mUsbPrinterToggle.toggleOff();
            // Switching off hides the list and saves NONE; the adapter's data is left as it was.
            NTPrinterManager.getInstance().saveConnectedPrinterInfo(NTPrinterType.NONE);
        }

    }

    private void setSavedPrinter() {
        // Restores the stored type by turning its toggle on through its select method. A type with
        // no case here, such as NONE, leaves every toggle as the layout set it. The other toggles
        // are not switched off here.
        NTPrinterType type = NTPrinterManager.getInstance().getAvailablePrinterType();
        switch (type) {
            case Network: {
                selectNetworkPrinter(true);
                break;
            }
            case Bluetooth: {
                selectBluetoothPrinter(true);
                break;
            }
            case Cloud:
                selectCloudPrinter(true);
                break;
            case SerialPort: {
                selectSerialPortPrinter(true);
                break;
            }
            case Others: {
                selectOtherPrinter(true);
                break;
            }
            case USB:
                selectUsbPrinter(true);
                break;
            case SUNMI:
                selectSunmiPrinter(true);
                break;
            case FixedIP:
                selectFixedIPPrinter(true);
        }
    }

    /**
     * Every case selects the requested kind and then switches off the other seven toggles, even
     * when the select method returned early (Bluetooth not opened, no serial ports, no USB
     * devices). A type without a case falls to default and is handled like Network.
     */
    private void toggleButton(NTPrinterType type) {
        switch (type) {
            case Network: {
                selectNetworkPrinter(true);
                mBluetoothPrinterToggle.toggleOff();
                mSerialPortPrinterToggle.toggleOff();
                mUsbPrinterToggle.toggleOff();
                mOthersToggle.toggleOff();
                mSunmiToggle.toggleOff();
                mCloudPrintToggle.toggleOff();
                fixedIPToggle.toggleOff();
                break;
            }
            case Bluetooth: {
                selectBluetoothPrinter(true);
                mSerialPortPrinterToggle.toggleOff();
                mNetPrinterToggle.toggleOff();
                mUsbPrinterToggle.toggleOff();
                mOthersToggle.toggleOff();
                mSunmiToggle.toggleOff();
                mCloudPrintToggle.toggleOff();
                fixedIPToggle.toggleOff();
                break;
            }
            case Cloud:
                selectCloudPrinter(true);
                mBluetoothPrinterToggle.toggleOff();
                mSerialPortPrinterToggle.toggleOff();
                mUsbPrinterToggle.toggleOff();
                mOthersToggle.toggleOff();
                mNetPrinterToggle.toggleOff();
                mSunmiToggle.toggleOff();
                fixedIPToggle.toggleOff();
                break;
            case SerialPort: {
                selectSerialPortPrinter(true);
                mNetPrinterToggle.toggleOff();
                mBluetoothPrinterToggle.toggleOff();
                mUsbPrinterToggle.toggleOff();
                mOthersToggle.toggleOff();
                mSunmiToggle.toggleOff();
                mCloudPrintToggle.toggleOff();
                fixedIPToggle.toggleOff();
                break;
            }
            case Others: {
                selectOtherPrinter(true);
                mCloudPrintToggle.setToggleOff();
                mSerialPortPrinterToggle.toggleOff();
                mNetPrinterToggle.toggleOff();
                mUsbPrinterToggle.toggleOff();
                mBluetoothPrinterToggle.toggleOff();
                mSunmiToggle.toggleOff();
                fixedIPToggle.toggleOff();
                break;
            }
            case USB: {
                selectUsbPrinter(true);
                mSerialPortPrinterToggle.toggleOff();
                mNetPrinterToggle.toggleOff();
                mBluetoothPrinterToggle.toggleOff();
                mOthersToggle.toggleOff();
                mSunmiToggle.toggleOff();
                mCloudPrintToggle.toggleOff();
                fixedIPToggle.toggleOff();
                break;
            }
            case SUNMI:
                selectSunmiPrinter(true);
                mBluetoothPrinterToggle.toggleOff();
                mSerialPortPrinterToggle.toggleOff();
                mUsbPrinterToggle.toggleOff();
                mOthersToggle.toggleOff();
                mNetPrinterToggle.toggleOff();
                mCloudPrintToggle.toggleOff();
                fixedIPToggle.toggleOff();
                break;
            case FixedIP:
                selectFixedIPPrinter(true);
                mBluetoothPrinterToggle.toggleOff();
                mSerialPortPrinterToggle.toggleOff();
                mUsbPrinterToggle.toggleOff();
                mOthersToggle.toggleOff();
                mSunmiToggle.toggleOff();
                mCloudPrintToggle.toggleOff();
                mNetPrinterToggle.toggleOff();
                break;
            default:
                selectNetworkPrinter(true);
                mBluetoothPrinterToggle.toggleOff();
                mSerialPortPrinterToggle.toggleOff();
                mUsbPrinterToggle.toggleOff();
                mOthersToggle.toggleOff();
                mSunmiToggle.toggleOff();
                mCloudPrintToggle.toggleOff();
                fixedIPToggle.toggleOff();
                break;
        }
    }

    /**
     * Sample printable used only by the test-print button, built with the activity as context for
     * reading string resources.
     */
    private static class TestPrintable implements NTPrintable {
        private Context mContext;

        private TestPrintable(Context context) {
            mContext = context;
        }

        @Override
        public String genPrintableHtml() {
            // Renders a header with the test title, a line break and a barcode of "1234567890".
            // genPrintableBytes below returns an empty array, so this output is the only content
            // this printable produces.
            HtmlBuilder htmlBuilder = HtmlBuilder.newBuilder();
            htmlBuilder.header(mContext.getResources().getString(R.string.print_test_title))
                    .newLine()
                    .barcode("1234567890");
            return htmlBuilder.build();
        }

        @Override
        public byte[] genPrintableBytes() {
            return new byte[0];
        }

        @Override
        public boolean isAutoPrint() {
            return false;
        }

        @Override
        public void setIsAutoPrint(boolean b) {

        }

        @Override
        public Object genH5PrintBean() {
            return null;
        }

        /**
         * Prints one copy. It is not auto-printed, setIsAutoPrint ignores its argument, and it has
         * no id and no H5 bean.
         */
        @Override
        public int printTimes() {
            return 1;
        }

        @Override
        public String getId() {
            return null;
        }
    }

    //endregion

    @Override
    protected boolean isToolbarEnabled() {
        // The toolbar appears only on phones. On other devices init writes the title into
        // settingTitleTv instead.
        return MyApplication.isPhone();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cancels a scan that is still running when the fragment leaves its activity, rather than
        // leaving it running.
        if (printerDiscovery != null) {
            printerDiscovery.cancel();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding the fragment cancels the scan, and showing it again does not restart the scan.
        // The list keeps whatever was found until the network toggle is switched on again.
        if (hidden && printerDiscovery != null) {
            printerDiscovery.cancel();
        }
    }
}
