/*
 * Treats a device as a printer when a TCP connection to port 9100 on its host name succeeds within
 * 500 ms. Devices that are null, lack an IP or lack a MAC address are rejected without connecting.
 */
package com.selriria.shopforce.tools.netscanner.core;

import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Filter to check if a device is printer by port 9100
 */
public class PrinterFilter implements NetFilter {
    private static final int PRINT_PORT = 9100;

    @Override
    public boolean filterPrinter(Device device) {
        if (device == null || TextUtils.isEmpty(device.getIpAddress()) ||
                !device.hasMacAddress()) {
            return false;
        }
        Socket socket = null;
        try {
            Log.e("PrinterFilter", "Check device " + device.getIpAddress());
            socket = new Socket();
            // Binding null picks an ephemeral local port on any local address.
            socket.bind(null);
            // Blocks for up to 500 ms and connects by host name rather than by IP.
            socket.connect((new InetSocketAddress(device.getHostName(), PRINT_PORT)), 500);
            return true;
        } catch (Exception e) {
            Log.i("PrinterFilter", "Error to create socket:" + e.getLocalizedMessage());
            return false;
        } finally {
            // Only a socket that reached the connected state is closed here.
            if (socket != null && socket.isConnected()) {
                try {
                    socket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
