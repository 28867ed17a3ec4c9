package com.dorsaza.tms_for_noack;

import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * Reads the socket and hands the bytes to the link's worker. When the stream fails or ends
 * without a cancel, the control thread is told of a disconnect (20).
 */
class ReceiveThread extends Thread {
	final CommLink owner;
	private InputStream inputStream;
	private volatile boolean cancelled;

	ReceiveThread(CommLink owner, BluetoothSocket socket) {
		super("landiReceive");
		this.owner = owner;
		try {
			inputStream = socket.getInputStream();
		} catch (IOException e) {
			TraceLogger.error(CommLink.TAG, "input stream not created", e);
		}
	}

	@Override
	public void run() {
		byte[] buffer = new byte[1024];
		while (!cancelled) {
			int count;
			try {
				count = inputStream.read(buffer);
			} catch (IOException e) {
				count = -1;
			}
			if (cancelled) {
				return;
			}
			if (count < 0) {
				TraceLogger.warn(CommLink.TAG, "socket read failed, disconnect");
				CommLink.postResult(20, null);
				return;
			}
			if (count > 0 && owner.workerHandler != null) {
				owner.workerHandler.obtainMessage(0, Arrays.copyOf(buffer, count)).sendToTarget();
			}
		}
	}

	void cancel() {
		cancelled = true;
		interrupt();
	}
}
