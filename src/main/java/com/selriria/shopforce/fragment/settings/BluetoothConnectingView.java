/*
 * Lists Bluetooth scanners the user may pair with. A scanner list from the server filters both
 * already-bonded devices and devices found by discovery, and matches go into a list adapter.
 * openBluetooth fetches that list, shows the list view, and either enables the radio or starts
 * discovery. A broadcast receiver then reacts to found devices, discovery start and finish, radio
 * state and bond changes. The receiver is registered while the view is attached and visible. It is
 * unregistered when the view is detached or hidden, and a bonded device is reported to the
 * DeviceBondedListener.
 */
package com.selriria.shopforce.fragment.settings;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selriria.shopforce.R;
import com.selriria.shopforce.adapter.MyBluetoothAdapter;
import com.selriria.shopforce.hardware.bluetooth.BluetoothUtil;
import com.selriria.shopforce.network.ApiSubscriber2;
import com.selriria.shopforce.network.GetData;
import com.selriria.shopforce.network.response.ScannerInfoResponse;
import com.selriria.shopforce.tools.WorkerHandler;
import com.selriria.shopforce.util.CommPopup;

import java.util.List;
import java.util.Set;

public class BluetoothConnectingView extends RelativeLayout {

    /**
     * May be null when the platform has no Bluetooth adapter; openBluetooth returns false in that
     * case before starting anything.
     */
    private BluetoothAdapter mBluetoothAdapter;
    private MyBluetoothAdapter myBluetoothAdapter;
    private BlueBroadcastReceiver mBlueBroadcastReceiver;
    private ListView bluetoothListView;
    private TextView progressBarTitle;
    private ProgressBar progressBar;
    /**
     * Scanner names from the server. This stays null until initPair succeeds, and until then found
     * devices are not added.
     */
    private List<ScannerInfoResponse.ScannersBean> scannerList;
    private DeviceBondedListener mDeviceBondedListener;

    public BluetoothConnectingView(Context context) {
        this(context, null);
    }

    public BluetoothConnectingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public BluetoothConnectingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Adds bonded devices whose name contains a scanner name, ignoring case; for example, bonded
     * "Scanner-01" matches scanner "scanner". addData is called once for each scanner name a
     * device matches. If the adapter ends up empty, the progress views are hidden and a toast is
     * shown.
     */
    private void filterPair() {
        Set<BluetoothDevice> bondedDevices = mBluetoothAdapter.getBondedDevices();
        for (BluetoothDevice device : bondedDevices) {
            if (scannerList != null && scannerList.size() > 0) {
                for (ScannerInfoResponse.ScannersBean scannersBean : scannerList) {
                    if (scannersBean.getName() != null && !TextUtils.isEmpty(device.getName()) && device.getName().toLowerCase().contains(scannersBean.getName().toLowerCase()))
                        myBluetoothAdapter.addData(device);
                }
            }
        }
        if (myBluetoothAdapter.getCount() <= 0) {
            progressBarTitle.setVisibility(GONE);
            progressBar.setVisibility(GONE);
            CommPopup.showToast(getContext(), "没有找到可用蓝牙打印机，请至后台配置或检查");
        }
    }

    private void init() {
        mBluetoothAdapter = BluetoothUtil.getBTAdapter();
        myBluetoothAdapter = new MyBluetoothAdapter(getContext());
        // mDeviceBondedListener is still null here, because constructors run before any setter;
        // setDeviceBondedListener passes the real listener on later.
        myBluetoothAdapter.setDeviceBondedListener(mDeviceBondedListener);
        LayoutInflater.from(getContext()).inflate(R.layout.bluetooth_layout, this, true);
        progressBarTitle = (TextView) findViewById(R.id.title);
        progressBar = (ProgressBar) findViewById(R.id.progressBar2);
        bluetoothListView = (ListView) findViewById(R.id.bluetooth_device_list);
        bluetoothListView.setAdapter(myBluetoothAdapter);
        bluetoothListView.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Disallow the touch request for parent scroll on touch of child view
                v.getParent().requestDisallowInterceptTouchEvent(true);
                // Returning false leaves the event to the list itself, so it still scrolls while
                // the parent is kept from intercepting.
                return false;
            }
        });
    }

    private void initPair() {
        // The result arrives asynchronously, and filterPair runs only after a non-null scanner
        // list has been stored.
        GetData.getScannerList(getContext(), new ApiSubscriber2<ScannerInfoResponse>(null) {

            @Override public boolean needDismissDialogOnFinish() {
                return true;
            }

            @Override
            public void onSuccessfulResponse(ScannerInfoResponse scannerInfoResponse) {
                super.onSuccessfulResponse(scannerInfoResponse);
                if (scannerInfoResponse != null && scannerInfoResponse.getScanners() != null) {
                    scannerList = scannerInfoResponse.getScanners();
                    filterPair();
                }
            }
        });
    }

    /**
     * Discovery is started on a worker thread and skipped if it is already running, so repeated
     * calls do not restart it.
     */
    private void startDiscovering() {
        WorkerHandler.getInstance().postOnWorkThread(new Runnable() {
            @Override
            public void run() {
                if (!mBluetoothAdapter.isDiscovering())
                    mBluetoothAdapter.startDiscovery();
            }
        });
    }

    /**
     * Hides and empties the list and stops any discovery; this does nothing when the list view was
     * never created.
     */
    public void closeBluetooth() {
        if (bluetoothListView != null) {
            bluetoothListView.setVisibility(GONE);
            myBluetoothAdapter.clear();
            if (mBluetoothAdapter != null && mBluetoothAdapter.isDiscovering())
                mBluetoothAdapter.cancelDiscovery();
        }
    }

    @Override protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The null check keeps a second receiver from being registered when the view was already
        // shown.
        if (mBlueBroadcastReceiver == null) {
            mBlueBroadcastReceiver = new BlueBroadcastReceiver();
            BluetoothUtil.registerReceiver(getContext(), mBlueBroadcastReceiver);
        }
    }

    @Override protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregisters and nulls the receiver so that a later attach or show can register a fresh
        // one.
        if (mBlueBroadcastReceiver != null) {
            getContext().unregisterReceiver(mBlueBroadcastReceiver);
            mBlueBroadcastReceiver = null;
        }
    }

    @Override protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (changedView == this) {
            // Hiding this view stops discovery and drops the receiver; showing it registers a
            // receiver again if none is held.
            if (visibility != VISIBLE) {
                closeBluetooth();
                if (mBlueBroadcastReceiver != null) {
                    getContext().unregisterReceiver(mBlueBroadcastReceiver);
                    mBlueBroadcastReceiver = null;
                }
            } else {
                if (mBlueBroadcastReceiver == null) {
                    mBlueBroadcastReceiver = new BlueBroadcastReceiver();
                    BluetoothUtil.registerReceiver(getContext(), mBlueBroadcastReceiver);
                }
            }
        }
    }

    /**
     * Returns false only when there is no Bluetooth adapter. If the radio is off, it is enabled
     * and discovery waits for the STATE_ON broadcast; otherwise discovery starts right away. The
     * scanner list request runs alongside, so devices found early may arrive before scannerList is
     * set.
     */
    public boolean openBluetooth() {
        if (mBluetoothAdapter == null) {
            Toast.makeText(getContext(), R.string.setting_printer_not_support_bluetooth, Toast.LENGTH_SHORT).show();
            return false;
        }
        initPair();
        bluetoothListView.setVisibility(VISIBLE);
        if (mBluetoothAdapter != null && !mBluetoothAdapter.isEnabled()) {
            mBluetoothAdapter.enable();
        } else {
            startDiscovering();
        }
        return true;
    }

    private class BlueBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts are ignored while the view is not visible.
            if (getVisibility() != VISIBLE) return;
            String action = intent.getAction();
            Log.i("xyz----->", "onReceive" + action);
            if (action.equals(BluetoothDevice.ACTION_FOUND)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (device != null && scannerList != null && scannerList.size() > 0) {
                    for (ScannerInfoResponse.ScannersBean scannersBean : scannerList) {
                        // Found devices need an exact name match ignoring case, which is stricter
                        // than the contains test in filterPair: "Scanner-01" matches scanner
                        // "scanner-01" but not "scanner".
                        if (!TextUtils.isEmpty(scannersBean.getName()) && !TextUtils.isEmpty(device.getName()) && TextUtils.equals(scannersBean.getName().toLowerCase(), device.getName().toLowerCase())) {
                            myBluetoothAdapter.addData(device);
                        }
                    }

                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                progressBarTitle.setVisibility(GONE);
                progressBar.setVisibility(GONE);
            } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                // Only STATE_ON is acted on; it completes the enable started in openBluetooth by
                // starting discovery.
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF);
                switch (state) {
                    case BluetoothAdapter.STATE_ON:
                        startDiscovering();
                        break;
                }
            } else if (action.equals(BluetoothAdapter.ACTION_DISCOVERY_STARTED)) {
                progressBarTitle.setVisibility(VISIBLE);
                progressBar.setVisibility(VISIBLE);
            } else if (action.equals(BluetoothDevice.ACTION_BOND_STATE_CHANGED)) {
                // The list is refreshed on every bond change so rows can show the new state, but
                // only BOND_BONDED reaches the listener.
                myBluetoothAdapter.notifyDataSetChanged();
                int bond = intent.getExtras().getInt(BluetoothDevice.EXTRA_BOND_STATE);
                if (bond == BluetoothDevice.BOND_BONDED) {
                    if (mDeviceBondedListener != null) {
                        BluetoothDevice device = intent.getExtras().getParcelable(BluetoothDevice.EXTRA_DEVICE);
                        mDeviceBondedListener.onDeviceBonded(device);
                    }
                }
            } else if (action.equals(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED) ||
                    action.equals(BluetoothDevice.ACTION_ACL_CONNECTED)) {
            } else if (action.equals(BluetoothDevice.ACTION_ACL_DISCONNECTED)) {
            }
        }
    }

    public interface DeviceBondedListener {
        void onDeviceBonded(BluetoothDevice device);
    }

    /**
     * Stores the listener and forwards it to the list adapter, which was given the null value held
     * when init ran.
     */
    public void setDeviceBondedListener(DeviceBondedListener deviceBondedListener) {
        mDeviceBondedListener = deviceBondedListener;
        if (myBluetoothAdapter != null)
            myBluetoothAdapter.setDeviceBondedListener(deviceBondedListener);
    }
}
