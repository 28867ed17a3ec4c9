package com.selriria.shopforce.hardware.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import com.selriria.shopforce.tools.log.KLog;

/**
 * 配对蓝牙设备，并经输入设备（HID）协议连接
 */
public class HidConnectUtil {
    private final Context context;

    public HidConnectUtil(Context context) {
        this.context = context;
    }

    public void pair(BluetoothDevice device) {
        if (device.getBondState() == BluetoothDevice.BOND_NONE) {
            device.createBond();
        }
    }

    public void connect(final BluetoothDevice device) {
        BluetoothAdapter adapter = BluetoothUtil.getBTAdapter();
        if (adapter == null) {
            return;
        }
        adapter.getProfileProxy(context, new BluetoothProfile.ServiceListener() {
            @Override
            public void onServiceConnected(int profile, BluetoothProfile proxy) {
                try {
                    proxy.getClass().getMethod("connect", BluetoothDevice.class).invoke(proxy, device);
                } catch (Exception e) {
                    KLog.w("HidConnectUtil", "connect failed: " + e);
                }
            }

            @Override
            public void onServiceDisconnected(int profile) {
            }
        }, BluetoothProfile.HID_HOST);
    }
}
