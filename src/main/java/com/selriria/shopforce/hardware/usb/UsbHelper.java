/*
 * Finds attached USB devices through the system UsbManager, obtained from the application
 * instance, and checks or requests access to them. Each lookup walks the manager's current device
 * map again, so the results reflect the devices attached at call time. A caller finds a device,
 * checks hasPermission, and calls requestDevicePermission if needed. The system answers that
 * request with a broadcast carrying ACTION_USB_PERMISSION.
 */
package com.selriria.shopforce.hardware.usb;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import com.selriria.shopforce.MyApplication;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class UsbHelper {

    public static final String ACTION_USB_PERMISSION = "com.usb.printer.USB_PERMISSION";

    private static Iterator<Map.Entry<String, UsbDevice>> getDevices() {
        final UsbManager manager = (UsbManager) MyApplication.getInstance().getSystemService(Context.USB_SERVICE);
        return manager
                .getDeviceList()
                .entrySet().iterator();
    }

    // get usb device
    public static UsbDevice getUsbDevice(int vendorId, int productId) {
        // Returns the first device whose vendor and product IDs both match, or null if none is
        // attached.
        final Iterator<Map.Entry<String, UsbDevice>> devices = getDevices();
        while (devices.hasNext()) {
            final Map.Entry<String, UsbDevice> entry = devices.next();
            final UsbDevice device = entry.getValue();
            if (vendorId == device.getVendorId() && productId == device.getProductId())
                return device;
        }
        return null;
    }

    // get all usb devices
    public static List<UsbDevice> getUsbDevices() {
        // Unlike getUsbDevice, this lists only devices that pass isOutDevice. An empty list means
        // no device qualifies.
        final Iterator<Map.Entry<String, UsbDevice>> devices = getDevices();
        List<UsbDevice> list = new ArrayList<>();
        while (devices.hasNext()) {
            final Map.Entry<String, UsbDevice> entry = devices.next();
            final UsbDevice device = entry.getValue();
            if (isOutDevice(device)) {
                list.add(device);
            }
        }
        return list;
    }


    //has permission
    public static boolean hasPermission(UsbDevice device) {
        // A null device gives false without querying the manager.
        if (device != null) {
            final UsbManager manager = (UsbManager) MyApplication.getInstance().getSystemService(Context.USB_SERVICE);
            return manager.hasPermission(device);
        }
        return false;
    }


    /**
     * Expects the device to have at least one interface and checks only the first. It returns true
     * as soon as it finds an endpoint that is both bulk type and host-to-device (OUT).
     */
    private static boolean isOutDevice(UsbDevice device) {
        boolean outEndpoints = false;
        UsbInterface usbInterface = device.getInterface(0);
        for (int i = 0; i < usbInterface.getEndpointCount(); i++) {
            final UsbEndpoint endpoint = usbInterface.getEndpoint(i);
            if (endpoint.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK) {
                if (endpoint.getDirection() == UsbConstants.USB_DIR_OUT) {
                    outEndpoints = true;
                    break;
                }
            }
        }
        return outEndpoints;
    }


    // request permission
    public static void requestDevicePermission(UsbDevice device) {
        // A null device is ignored. The request is asynchronous, and its PendingIntent is a
        // broadcast with request code 0 and no flags.
        if (device != null) {
            final UsbManager manager = (UsbManager) MyApplication.getInstance().getSystemService(Context.USB_SERVICE);
            manager.requestPermission(device, PendingIntent.getBroadcast(MyApplication.getInstance(), 0, new Intent(ACTION_USB_PERMISSION), 0));
        }
    }
}
