/*
 * Opens a Bluetooth socket to a printer and gives its output stream to NTBasePrinter, which writes
 * every command. onOpen finds the device from the given address and pairs it if it is not bonded.
 * It then asks BluetoothUtil for a socket on the given UUID. checkConnection and onClose both work
 * from that one socket field.
 */
package com.selriria.shopforce.hardware.printer.core;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.hardware.bluetooth.BluetoothUtil;
import com.selriria.shopforce.hardware.bluetooth.HidConnectUtil;
import com.selriria.shopforce.hardware.printer.NTPrinterManager;
import com.selriria.shopforce.hardware.printer.exception.BluetoothCanNotEnableException;
import com.selriria.shopforce.hardware.printer.exception.BluetoothNotOpenException;
import com.selriria.shopforce.tools.log.KLog;

import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

public class BluetoothPrinter extends NTBasePrinter {
    BluetoothDevice device = null;
    BluetoothSocket socket = null;

    /**
     * When true, the printer reports the Others type instead of Bluetooth; NTBasePrinter maps both
     * types to image printing.
     */
    private boolean isInternal;

    public BluetoothPrinter(boolean isInternal) {
        this.isInternal = isInternal;
    }

    @Override
    protected boolean checkConnection() {
        // This is false once onClose has nulled the socket, so print calls after a close throw
        // PrinterLostConnectionException.
        return socket != null && socket.isConnected();
    }


    @Override
    protected OutputStream getOutputStream() throws IOException {
        return this.socket.getOutputStream();
    }

    @Override
    public NTPrinterManager.NTPrinterType getType() {
        return isInternal ? NTPrinterManager.NTPrinterType.Others : NTPrinterManager.NTPrinterType.Bluetooth;
    }

    @Override
    protected void onClose() {
        try {
            if (this.socket != null) {
                this.socket.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The socket is nulled even when closing fails, so the next onOpen does not find a
            // stale socket.
            this.socket = null;
        }
    }

    @Override
    protected void onOpen(String... addressAndUUID) throws BluetoothCanNotEnableException, BluetoothNotOpenException, IOException  {
        // params[0] must be the device address and params[1] a UUID string; UUID.fromString
        // rejects a malformed one with IllegalArgumentException.
        if (addressAndUUID == null || addressAndUUID.length < 2) {
            throw new IllegalArgumentException("To open a bluetooth printer you must specify printer's bluetooth address");
        }

        if (socket != null) {
            KLog.d("Bluetooth socket already exists!");
            // Calling the base close() resets the stream and the closed flag along with the
            // socket.
            close();
        }
        BluetoothAdapter adapter = BluetoothUtil.getBTAdapter();
        if (adapter == null) {
            throw new IllegalArgumentException("Device not support bluetooth");
        } else if (!adapter.isEnabled()) {
            // Even when enable() succeeds, this attempt still throws BluetoothNotOpenException,
            // because the adapter is not on yet; the caller has to call open again later.
            boolean success = adapter.enable();
            if (!success) {
                throw new BluetoothCanNotEnableException("Can not open bluetooth!");
            } else {
                throw new BluetoothNotOpenException("Bluetooth is off");
            }
        }
        device = BluetoothUtil.getDevice(adapter, addressAndUUID[0]);

        if (device == null) {
            throw new BluetoothNotOpenException("Bluetooth device is not found(" + addressAndUUID[0] + ")");
        }
        // Only devices with no bond or a bond in progress go through HidConnectUtil; bonded
        // devices go straight to socket creation.
        if (device.getBondState() == BluetoothDevice.BOND_NONE || device.getBondState() == BluetoothDevice.BOND_BONDING) {
            HidConnectUtil connector = new HidConnectUtil(MyApplication.getInstance());
            connector.pair(device);
            connector.connect(device);
        }
        socket = BluetoothUtil.getSocket(device, UUID.fromString(addressAndUUID[1]));
    }

}
