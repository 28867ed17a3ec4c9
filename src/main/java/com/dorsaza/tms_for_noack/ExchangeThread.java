/*
 * Holds the input and output streams of a connected Bluetooth socket for CommLink. write sends raw
 * bytes, and a failed write posts a disconnect message (arg1 20) to the static
 * CommLink.ctrlHandler. CtrlHandler handles that message by tearing the link down, which includes
 * calling cancel here to close the socket.
 */
package com.dorsaza.tms_for_noack;

import android.bluetooth.BluetoothSocket;
import android.os.Message;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * This class is a service class used to maintain an established bluetooth connection. 
 * Note that, this class is not a real Thread
 *
 */
class ExchangeThread extends Thread {
	final CommLink owner;
	private final InputStream inputStream;
	private final OutputStream outputStream;
	private BluetoothSocket socket;
	
	public ExchangeThread(CommLink owner, BluetoothSocket socket) {
		super();
		this.owner = owner;
		InputStream tmpIn = null;
		OutputStream tmpOut = null;
		TraceLogger.info("landiDownload","create ExchangeThread");
		this.socket = socket;
		try {
			tmpIn = socket.getInputStream();
			tmpOut = socket.getOutputStream();
		} catch (IOException e) {
			TraceLogger.error("landiDownload","temp sockets not created", e);
		}
		inputStream = tmpIn;
		outputStream = tmpOut;
	}

	@Override
	public void run() {
		
	}
	
	/**
	 * The disconnect is posted only while CommLink.ctrlHandler is set; CtrlHandler clears that
	 * field during teardown.
	 */
	public void write(byte[] buffer) {
		try {
			outputStream.write(buffer);
		} catch (IOException e) {
			TraceLogger.error("landiDownload","Exception during write", e);
			if(null != CommLink.ctrlHandler){
				Message msg = CommLink.ctrlHandler.obtainMessage();
				// 20: disconnect
				msg.arg1 = 20;
				msg.obj = null;
				msg.sendToTarget();
			}
		}
	}

	/**
	 * Closing the socket also ends its streams, so the link cannot use them afterwards.
	 */
	public void cancel() {
		try {
			socket.close();
		} catch (IOException e) {
			TraceLogger.error("landiDownload","close of socket failed", e);
		}
	}
}
