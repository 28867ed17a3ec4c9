// Stand-in for FastBle's BleManager (com.clj.fastble, not served): a plain stand-in for the BLE
// stack of the scanner gun. A scan lists the adapter's bonded devices that pass the scan rule;
// connect opens a GATT connection through Android; indicate keeps the callback, and what the gun
// sends is handed in through receive(mac, data), so a try can play the gun. Connect and indicate
// callbacks run on the main thread.
package com.clj.fastble;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleIndicateCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.data.BleScanState;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BleManager {
    private static final BleManager INSTANCE = new BleManager();

    private Application context;
    private BleScanRuleConfig scanRule = new BleScanRuleConfig.Builder().build();
    private BleScanState scanState = BleScanState.STATE_IDLE;
    private final Map<String, BluetoothGatt> connected = new HashMap<>();
    private final Map<String, BleGattCallback> gattCallbacks = new HashMap<>();
    private final Map<String, BleIndicateCallback> indications = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static BleManager getInstance() {
        return INSTANCE;
    }

    public void init(Application app) {
        context = app;
    }

    public BleManager enableLog(boolean enable) {
        return this;
    }

    public BleManager setReConnectCount(int count, long interval) {
        return this;
    }

    public BleManager setOperateTimeout(long timeout) {
        return this;
    }

    private BluetoothAdapter adapter() {
        return BluetoothAdapter.getDefaultAdapter();
    }

    public boolean isSupportBle() {
        return adapter() != null && context != null
                && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    public boolean isBlueEnable() {
        return adapter() != null && adapter().isEnabled();
    }

    public void enableBluetooth() {
        if (adapter() != null) {
            adapter().enable();
        }
    }

    public void initScanRule(BleScanRuleConfig config) {
        scanRule = config;
    }

    public BleScanState getScanSate() {
        return scanState;
    }

    public void scan(BleScanCallback callback) {
        if (!isBlueEnable()) {
            callback.onScanStarted(false);
            return;
        }
        scanState = BleScanState.STATE_SCANNING;
        callback.onScanStarted(true);
        List<BleDevice> found = new ArrayList<>();
        for (BluetoothDevice device : adapter().getBondedDevices()) {
            if (scanRule.accepts(device.getName())) {
                BleDevice bleDevice = new BleDevice(device);
                found.add(bleDevice);
                callback.onScanning(bleDevice);
            }
        }
        scanState = BleScanState.STATE_IDLE;
        callback.onScanFinished(found);
    }

    public void cancelScan() {
        scanState = BleScanState.STATE_IDLE;
    }

    public void connect(final BleDevice device, final BleGattCallback callback) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onStartConnect();
                BluetoothGatt gatt = device.getDevice().connectGatt(context, false, new BluetoothGattCallback() {
                });
                if (gatt == null) {
                    callback.onConnectFail(device, new BleException("gatt connect failed"));
                    return;
                }
                gatt.discoverServices();
                connected.put(device.getMac(), gatt);
                gattCallbacks.put(device.getMac(), callback);
                callback.onConnectSuccess(device, gatt, BluetoothGatt.GATT_SUCCESS);
            }
        });
    }

    public boolean isConnected(BleDevice device) {
        return device != null && connected.containsKey(device.getMac());
    }

    public void indicate(BleDevice device, String uuidService, String uuidCharacteristic, BleIndicateCallback callback) {
        if (!isConnected(device) || uuidService == null || uuidCharacteristic == null) {
            callback.onIndicateFailure(new BleException("not connected"));
            return;
        }
        indications.put(device.getMac(), callback);
        callback.onIndicateSuccess();
    }

    /** What the gun with this address sends (a scanned code); false when nothing listens. */
    public boolean receive(String mac, final byte[] data) {
        final BleIndicateCallback callback = indications.get(mac);
        if (callback == null) {
            return false;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onCharacteristicChanged(data);
            }
        });
        return true;
    }

    public void disconnectAllDevice() {
        for (Map.Entry<String, BluetoothGatt> entry : new HashMap<>(connected).entrySet()) {
            entry.getValue().disconnect();
            entry.getValue().close();
            BleGattCallback callback = gattCallbacks.get(entry.getKey());
            if (callback != null) {
                callback.onDisConnected(true, new BleDevice(entry.getValue().getDevice()), entry.getValue(), 0);
            }
        }
        connected.clear();
        gattCallbacks.clear();
        indications.clear();
    }

    public void destroy() {
        disconnectAllDevice();
        scanState = BleScanState.STATE_IDLE;
    }
}
