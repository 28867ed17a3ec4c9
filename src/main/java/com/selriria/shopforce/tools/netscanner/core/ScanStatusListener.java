/*
 * Callbacks for a scan: start, each progress step, finish with the device list, and cancel.
 */
package com.selriria.shopforce.tools.netscanner.core;

import java.util.List;

public interface ScanStatusListener {
    void onProgressChanged(Device device, int total, long used);

    void onFinishScanning(List<Device> devices);

    void onStartScanning();

    void onCancelScanning();
}
