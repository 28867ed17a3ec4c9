/*
 * Lets the user choose a serial port device path and a baud rate for a serial printer.
 * Construction inflates the layout, binds the labels and click handlers with ButterKnife, and
 * loads the found device paths into a list adapter. Each time the view is attached to a window, it
 * reads the connected serial printer info from NTPrinterManager into the current path and baud
 * rate, falling back to defaults. Picking an entry in either list dialog updates the shared field
 * and label, then reports both values to the registered listener. The test button prints a short
 * line through the manager's printer.
 */
package com.selriria.shopforce.fragment.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import android_serialport_api.SerialPort;
import android_serialport_api.SerialPortFinder;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selriria.shopforce.R;
import com.selriria.shopforce.customView.ListSelectDialog;
import com.selriria.shopforce.customView.TitleLabel;
import com.selriria.shopforce.fragment.BaseActivity;
import com.selriria.shopforce.hardware.printer.NTPrinterManager;
import com.selriria.shopforce.hardware.printer.core.NTPrinter;
import com.selriria.shopforce.hardware.printer.core.SerialPortPrinter;
import com.selriria.shopforce.util.CommPopup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SerialPortSettingView extends LinearLayout {
    public SerialPortSettingView(Context context) {
        this(context, null);
    }

    public SerialPortSettingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SerialPortSettingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // This runs after super so the layout can inflate into this view, and it also creates
        // mDeviceAdapter, which every later method relies on.
        initView();
    }

    /**
     * Receives both the current path and the baud rate whenever either one is changed in a dialog.
     */
    public interface OnSettingChangedListener {
        void onSettingsChanged(String serialPortDevicePath, int baudRate);
    }

    /**
     * devicePath is the value that is stored and reported; showingName is only displayed in the
     * list and the label.
     */
    private static class DeviceItem {
        private String devicePath;
        private String showingName;

        public DeviceItem(String path, String name) {
            devicePath = path;
            showingName = name;
        }
    }

    /**
     * findSerialPorts assigns devices directly; until then the count is 0 and getItem returns
     * null.
     */
    private static class DeviceSelectAdapter extends BaseAdapter {
        private Context mContext;

        private List<DeviceItem> devices;

        public DeviceSelectAdapter(Context context) {
            mContext = context;
        }

        @Override
        public int getCount() {
            return devices == null ? 0 : devices.size();
        }

        @Override
        public DeviceItem getItem(int position) {
            return devices == null ? null : devices.get(position);
        }

        /**
         * Searches the list for an exact path match. It returns null when the list is null, the
         * path is null or empty, or no item matches.
         */
        public DeviceItem getItemByDevicePath(String serialPortDevicePath) {
            if (devices == null || TextUtils.isEmpty(serialPortDevicePath)) {
                return null;
            }
            for (DeviceItem device : devices) {
                if (serialPortDevicePath.equals(device.devicePath)) {
                    return device;
                }
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused when one is given; the root of simple_list_item_1 is a
            // TextView, so the cast below holds.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
            }

            DeviceItem item = getItem(position);
            if (item != null) {
                TextView nameTextView = (TextView) convertView;
                nameTextView.setText(item.showingName);
            }

            return convertView;
        }
    }

    @BindView(R.id.serial_port_setting_device)
    TitleLabel serialPortLabel;

    @BindView(R.id.serial_port_setting_baud_rate)
    TitleLabel baudRateLabel;

    private OnSettingChangedListener mListener;

    private String mSerialPortDevicePath;
    private int mBaudRate;

    private DeviceSelectAdapter mDeviceAdapter;

    /**
     * Each path from SerialPortFinder becomes one DeviceItem whose name is the string resource
     * formatted with that path. A new adapter replaces any previous one.
     */
    private void findSerialPorts() {
        String[] devicePaths = new SerialPortFinder().getAllDevicesPath();
        mDeviceAdapter = new DeviceSelectAdapter(getContext());
        List<DeviceItem> devices = new ArrayList<>();
        for (int i = 0; i < devicePaths.length; i++) {
            devices.add(new DeviceItem(devicePaths[i], getContext().getString(R.string.setting_serial_port_device_name, devicePaths[i])));
        }
        mDeviceAdapter.devices = devices;
    }

    /**
     * Falls back to the raw path when it is not in the found list, for example the default
     * /dev/ttyS2 on a device where no such port was found.
     */
    private String getSerialPortDisplayName() {
        DeviceItem item = mDeviceAdapter.getItemByDevicePath(mSerialPortDevicePath);
        if (item == null) {
            return mSerialPortDevicePath;
        }
        return item.showingName;
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.serial_port_setting_layout, this, true);

        // The view is both target and source, so lookups search its own children; this works only
        // after the inflation above.
        ButterKnife.bind(this, this);

        findSerialPorts();
    }

    private void saveInfo() {
        if (mListener != null) {
            mListener.onSettingsChanged(mSerialPortDevicePath, mBaudRate);
        }
    }

    /**
     * True when SerialPortFinder returned at least one path.
     */
    public boolean hasSerialPorts() {
        return mDeviceAdapter.getCount() > 0;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        String[] printerInfo = NTPrinterManager.getInstance().getConnectedPrinterInfo(NTPrinterManager.NTPrinterType.SerialPort);
        // Index 0 is read as the path and index 1 as the baud rate. With no info, both defaults
        // apply; with one element, only the path is taken; {"/dev/ttyS1", "9600"} gives 9600,
        // while a second value such as "abc" fails to parse and falls back to the default.
        if (printerInfo == null || printerInfo.length == 0) {
            mSerialPortDevicePath = "/dev/ttyS2";
            mBaudRate = SerialPortPrinter.DEFAULT_BAUD_RATE;
        } else if (printerInfo.length == 1) {
            mSerialPortDevicePath = printerInfo[0];
            mBaudRate = SerialPortPrinter.DEFAULT_BAUD_RATE;
        } else {
            mSerialPortDevicePath = printerInfo[0];
            try {
                mBaudRate = Integer.valueOf(printerInfo[1]);
            } catch (Exception e) {
                e.printStackTrace();
                mBaudRate = SerialPortPrinter.DEFAULT_BAUD_RATE;
            }
        }

        // This runs on every attach, so the fields and labels are refilled from the manager each
        // time, replacing earlier dialog choices.
        serialPortLabel.setContent(getSerialPortDisplayName());
        baudRateLabel.setContent("" + mBaudRate);
    }

    @OnClick(R.id.serial_port_setting_baud_rate)
    void onClickBaudRate() {
        ArrayAdapter<Integer> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1);
        adapter.addAll(Arrays.asList(SerialPort.baudRates));
        CommPopup.popupListSelectDialog(BaseActivity.getForegroundActivity(), null, adapter,
                new ListSelectDialog.OnSelectItemListener() {
                    @Override
                    public void onItemSelected(ListSelectDialog dialog, Object item, int position) {
                        // The item comes from the adapter filled with SerialPort.baudRates, so it
                        // is an Integer.
                        Integer selectedBaudRate = (Integer) item;
                        mBaudRate = selectedBaudRate;
                        baudRateLabel.setContent(selectedBaudRate.toString());
                        saveInfo();
                    }
                });
    }

    @OnClick(R.id.serial_port_setting_print_test)
    public void onClickPrintTest() {
        try {
            // connectPrinter takes no arguments from this view's fields. Any exception from
            // connecting, printing or cutting ends in the failure toast.
            NTPrinter printer = NTPrinterManager.getInstance().connectPrinter();
            printer.printText("Success", 1, 0, false);
            printer.cutPage(1);
            printer.close();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getContext(), R.string.setting_print_test_failed, Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.serial_port_setting_device)
    void onClickSerialPortDevice() {
        CommPopup.popupListSelectDialog(BaseActivity.getForegroundActivity(), null, mDeviceAdapter,
                new ListSelectDialog.OnSelectItemListener() {
                    @Override
                    public void onItemSelected(ListSelectDialog dialog, Object item, int position) {
                        DeviceItem deviceItem = (DeviceItem) item;
                        // Guards against a null item, which the adapter's getItem can return.
                        if (deviceItem == null) {
                            return;
                        }
                        mSerialPortDevicePath = deviceItem.devicePath;
                        serialPortLabel.setContent(deviceItem.showingName);
                        saveInfo();
                    }
                });
    }

    /**
     * Only one listener is kept, and each call replaces the previous one; with null, selections
     * are no longer reported.
     */
    public void setOnSettingChangedListener(OnSettingChangedListener listener) {
        mListener = listener;
    }
}
