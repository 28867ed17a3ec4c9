/*
 * Holds one row of the Bluetooth device list: a BLE device plus a state string (BLE_CONNECT or
 * BLE_DISCONNECT), which BluetoothSettingFragment updates in place after connecting or
 * disconnecting.
 */
package com.selriria.shopforce.fragment.settings;

import com.clj.fastble.data.BleDevice;

public class BluetoothStateBean {
    private BleDevice bleDevice;
    private String state;

    public BluetoothStateBean(String state, BleDevice bleDevice) {
        this.state = state;
        this.bleDevice = bleDevice;
    }

    public BleDevice getBleDevice() {
        return bleDevice;
    }

    public String getState() {
        return state;
    }

    public void setBleDevice(BleDevice bleDevice) {
        this.bleDevice = bleDevice;
    }

    public void setState(String state) {
        this.state = state;
    }
}
