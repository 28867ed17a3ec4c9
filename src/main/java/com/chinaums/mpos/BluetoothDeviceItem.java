package com.chinaums.mpos;

import android.bluetooth.BluetoothDevice;

/**
 * 搜索到的蓝牙刷卡器
 */
public class BluetoothDeviceItem {
    public String name;
    public String address;
    /** 驱动用来连接设备的标识：蓝牙地址 */
    public String identifier;
    public boolean checked;

    public static BluetoothDeviceItem fromDevice(BluetoothDevice device) {
        BluetoothDeviceItem item = new BluetoothDeviceItem();
        item.name = device.getName() == null ? "" : device.getName();
        item.address = device.getAddress();
        item.identifier = device.getAddress();
        return item;
    }
}
