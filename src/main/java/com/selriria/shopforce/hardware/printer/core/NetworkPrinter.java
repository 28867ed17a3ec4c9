/*
 * Sends print data to a network printer over a raw TCP socket, by default on port 9100. onOpen
 * takes the address and an optional port, then calls connected with a budget of three retries. The
 * base class writes through getOutputStream. checkConnection and getOutputStream both read the
 * shared socket field, which is null whenever no connection is held; onClose closes the socket and
 * sets it back to null so the next open builds a fresh one.
 */
package com.selriria.shopforce.hardware.printer.core;

import android.util.Log;

import com.selriria.shopforce.hardware.printer.NTPrinterManager;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

public class NetworkPrinter extends NTBasePrinter {
    private int Net_ReceiveTimeout = 5000;
    private static final String TAG = "NetworkPrinter";
    public static int PRINTER_NET_PORT = 9100;// 端口号
    private String address;
    private int port = PRINTER_NET_PORT;
    private Socket socket;

    /**
     * Builds and connects a new socket only when none exists; otherwise it reuses the current one
     * or reconnects if it reports not connected. On failure it clears the socket and calls itself
     * with count - 1, so connected(3) against an unreachable host makes up to four attempts (3, 2,
     * 1, 0), each waiting up to Net_ReceiveTimeout ms.
     */
    private boolean connected(int count) {
        if(null == socket){
            boolean result = false;
            InetSocketAddress sockaddr;
            try {
                sockaddr = new InetSocketAddress(address, port);
                socket = new Socket();
                socket.setTcpNoDelay(true);
                // Linger of 1 second makes close block for up to one second while unsent bytes are
                // flushed.
                socket.setSoLinger(true,1);
                socket.setReuseAddress(true);
                socket.connect(sockaddr, Net_ReceiveTimeout);
                // The same 5000 ms is used as the connect timeout and as the read timeout on the
                // stream.
                socket.setSoTimeout(Net_ReceiveTimeout);
                result = true;
                Log.d(TAG, "Printer is connected");
            } catch (Exception e) {
                e.printStackTrace();
                result = false;
                // Clearing the field matters: the retry and later calls must take the build
                // branch, not the existing-socket branch.
                socket = null;
                Log.d(TAG, "Can not connect to printer:" + address + "(" + port +")");
                // Try to reconnect printer while retries remain.
                if(count > 0) {
                    connected(count - 1);
                }
            }
            return result;
        }else{
            return (socket.isConnected() != true) ? reconnect(count - 1) : true;
        }
    }

    /**
     * Drops the current connection state and starts a fresh attempt with the given retry budget.
     */
    private boolean reconnect(int count) {
        close();
        return connected(count);
    }

    @Override
    protected boolean checkConnection() {
        return socket != null && socket.isConnected();
    }

    @Override
    protected OutputStream getOutputStream() throws IOException {
        return socket != null ? socket.getOutputStream() : null;
    }

    @Override
    public NTPrinterManager.NTPrinterType getType() {
        return NTPrinterManager.NTPrinterType.Network;
    }

    @Override
    protected void onClose() {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            socket = null;
        }
    }

    @Override
    protected void onOpen(String... params) {
        if (params == null || params.length < 1) {
            throw new IllegalArgumentException("For opening a network printer you must be specify the IP address of remote printer.");
        }
        address = params[0];
        if (params.length > 1) {
            // Port number defined.
            try {
                // A non-numeric port is logged and ignored, leaving port at its previous value
                // (9100 unless set earlier).
                port = Integer.valueOf(params[1]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        connected(3);
    }

}
