/*
 * Holds a BLE device together with the service and characteristic UUID strings used with it, as a
 * plain mutable value object. Values are stored exactly as passed, with no check for null or
 * format, and each getter returns the stored reference.
 */
package com.selriria.shopforce.fragment.settings;

import com.clj.fastble.data.BleDevice;

public class BluetoothConnectBean {

    private BleDevice bleDevice;
    private String uuid_service;
    private String uuid_characteristic;

    public BluetoothConnectBean(BleDevice bleDevice, String uuid_service, String uuid_characteristic) {
        this.bleDevice = bleDevice;
        this.uuid_service = uuid_service;
        this.uuid_characteristic = uuid_characteristic;
    }

    public BleDevice getBleDevice() {
        return bleDevice;
    }

    public String getUuid_characteristic() {
        return uuid_characteristic;
    }

    public String getUuid_service() {
        return uuid_service;
    }

    public void setBleDevice(BleDevice bleDevice) {
        this.bleDevice = bleDevice;
    }

    public void setUuid_characteristic(String uuid_characteristic) {
        this.uuid_characteristic = uuid_characteristic;
    }

    public void setUuid_service(String uuid_service) {
        this.uuid_service = uuid_service;
    }
}
