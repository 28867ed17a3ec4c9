package com.dorsaza.tms_for_noack;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.UUID;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Bluetooth link for a TMS download to a reader. Frames are STX, command, frame number and data
 * length (two bytes each, high byte first), data, ETX and an LRC, the XOR of command to ETX. Each
 * frame sent waits for an ACK numbered one above it and is resent on a NAK or a timeout, three
 * times at most; the reader's answer is acknowledged the same way. The protocol runs on a
 * DownloadSession thread (see CtrlHandler). States: 0 closed, 1 binding, then STATE_CONNECTED,
 * STATE_SENDING and STATE_RECVING.
 */
public class CommLink {
	public static final int STATE_CONNECTED = 2;
	public static final int STATE_SENDING = 3;
	public static final int STATE_RECVING = 4;
	static final String TAG = "landiDownload";
	static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	static final byte STX = 0x02;
	static final byte ETX = 0x03;
	static volatile Handler ctrlHandler;

	final ReentrantLock ioLock = new ReentrantLock();
	private volatile int state;
	int lastState;
	// 0 for this link: the reader answers each frame; 1 would let it send data at any time
	int commMode;
	volatile boolean started;
	volatile boolean binding;
	volatile boolean lastConnected;
	volatile boolean resendPending;
	volatile boolean downloadFlag;
	volatile boolean notifyOnSend;
	volatile boolean lrcError;
	int curFrameNum;
	int lastFrameNum = -1;
	int resendCount;
	int ackErrorCount;
	long resendDelay = 3000L;
	CommFrame resendFrame;
	// the last whole frame handed to the control thread
	CommFrame pendingFrame;
	Timer resendTimer;
	Timer nakTimer;
	final ConditionVariable sendCondition = new ConditionVariable();
	final ConditionVariable downloadCondition = new ConditionVariable();
	final ConditionVariable bindCondition = new ConditionVariable();
	volatile int downloadStatus;
	final byte[] downloadBuffer = new byte[0xFFFF];
	int downloadLength;
	// receive side, guarded by frameLock: bytes read and not yet parsed, bytes of the frame so far
	final Object frameLock = new Object();
	int frameState = FrameState.STX;
	final List<Byte> pendingRecv = new ArrayList<Byte>();
	final List<Byte> frameBytes = new ArrayList<Byte>();
	FrameBuffer frameBuffer = new FrameBuffer();
	int bufferCount;
	DownloadSession session;
	HandlerThread workerThread;
	Handler workerHandler;
	ExchangeThread exchangeThread;
	ReceiveThread receiveThread;
	DownloadCallback downloadCallback;

	public CommLink(DownloadCallback downloadCallback) {
		this.downloadCallback = downloadCallback;
	}

	/**
	 * Connects to the reader. Returns 0, or -1 when no link could be made.
	 */
	public int bind(BluetoothDevice device) {
		session = new DownloadSession(this);
		session.start();
		session.ready.block();
		setState(1);
		binding = true;
		bindCondition.close();
		final BluetoothSocket[] socket = new BluetoothSocket[1];
		new Thread() {
			@Override
			public void run() {
				try {
					BluetoothSocket newSocket = device.createRfcommSocketToServiceRecord(SPP_UUID);
					newSocket.connect();
					socket[0] = newSocket;
				} catch (IOException e) {
					TraceLogger.error(TAG, "connect failed", e);
				} finally {
					bindCondition.open();
				}
			}
		}.start();
		// a disconnect while binding opens bindCondition early with binding cleared
		bindCondition.block();
		if (!binding || socket[0] == null) {
			close();
			return -1;
		}
		binding = false;
		workerThread = new HandlerThread("landiWorker");
		workerThread.start();
		workerHandler = new Handler(workerThread.getLooper()) {
			@Override
			public void handleMessage(Message msg) {
				resolve((byte[]) msg.obj);
			}
		};
		exchangeThread = new ExchangeThread(this, socket[0]);
		receiveThread = new ReceiveThread(this, socket[0]);
		receiveThread.start();
		started = true;
		setState(STATE_CONNECTED);
		return 0;
	}

	/**
	 * Sends one frame of the download and waits for its outcome: the reader's answer when
	 * waitReply is set, else an empty array once the frame is acknowledged; null when it failed
	 * (the DownloadCallback says why).
	 */
	public byte[] download(byte[] data, boolean waitReply, long timeout) {
		ioLock.lock();
		if (state != STATE_CONNECTED) {
			ioLock.unlock();
			return null;
		}
		downloadFlag = true;
		notifyOnSend = !waitReply;
		downloadLength = 0;
		downloadStatus = DownloadManager.DOWNLOAD_ERROR;
		downloadCondition.close();
		sendCondition.close();
		resendDelay = timeout;
		resendCount = 0;
		ackErrorCount = 0;
		resendPending = true;
		resendFrame = new CommFrame(ControlCode.MESSAGE, data);
		setState(STATE_SENDING);
		resendTimer = new Timer();
		resendTimer.schedule(new ResendTask(this), timeout);
		sendCommData(resendFrame);
		ioLock.unlock();
		sendCondition.block();
		ioLock.lock();
		boolean acked = !resendPending;
		if (acked && waitReply && state == STATE_RECVING) {
			nakTimer = new Timer();
			nakTimer.schedule(new ResendTask(this), timeout);
		}
		ioLock.unlock();
		if (acked) {
			downloadCondition.block();
		}
		ioLock.lock();
		if (nakTimer != null) {
			nakTimer.cancel();
			nakTimer = null;
		}
		downloadFlag = false;
		if (state == STATE_RECVING) {
			resetState();
		}
		ioLock.unlock();
		if (downloadStatus == DownloadManager.DOWNLOAD_RECEIVE) {
			return Arrays.copyOf(downloadBuffer, downloadLength);
		}
		return downloadStatus == DownloadManager.DOWNLOAD_SEND_OK ? new byte[0] : null;
	}

	/**
	 * Closes the socket and stops the link's threads.
	 */
	public void close() {
		ioLock.lock();
		started = false;
		if (resendTimer != null) {
			resendTimer.cancel();
			resendTimer = null;
		}
		if (nakTimer != null) {
			nakTimer.cancel();
			nakTimer = null;
		}
		if (receiveThread != null) {
			receiveThread.cancel();
			receiveThread = null;
		}
		if (exchangeThread != null) {
			exchangeThread.cancel();
			exchangeThread = null;
		}
		if (workerHandler != null) {
			workerHandler.getLooper().quit();
			workerHandler = null;
			workerThread = null;
		}
		if (session != null) {
			session.quit();
			session = null;
		}
		ctrlHandler = null;
		setState(0);
		ioLock.unlock();
		sendCondition.open();
		downloadCondition.open();
	}

	public int getState() {
		return state;
	}

	void setState(int state) {
		TraceLogger.debug(TAG, "setState " + this.state + "->" + state);
		this.state = state;
	}

	/**
	 * The exchange in progress is over: the link is connected again.
	 */
	void resetState() {
		setState(STATE_CONNECTED);
	}

	/**
	 * Writes the frame under the frame counter's number, then moves the counter on by 8, so the
	 * last frame sent is always the counter less 8.
	 */
	void sendCommData(CommFrame frame) {
		int frameNum = FrameCounter.get();
		byte[] bytes = frame.toBytes(frameNum);
		FrameCounter.set((short) (frameNum + 8));
		if (exchangeThread != null) {
			exchangeThread.write(bytes);
		}
	}

	/**
	 * Runs on the worker thread: assembles frames from the bytes read and posts each whole frame
	 * (result 0) or a broken one (CommError.FRAMEFORMAT) to the control thread. After a broken
	 * frame the bytes wait until the control thread resets the receive side.
	 */
	void resolve(byte[] bytes) {
		synchronized (frameLock) {
			for (byte b : bytes) {
				pendingRecv.add(b);
			}
			while (frameState != FrameState.ERROR && !pendingRecv.isEmpty()) {
				byte b = pendingRecv.remove(0);
				switch (frameState) {
				case FrameState.STX:
					if (b == STX) {
						frameStarted();
						frameBytes.clear();
						bufferCount = 0;
						frameState = FrameState.COMMAND;
					}
					break;
				case FrameState.COMMAND:
					frameBytes.add(b);
					frameBuffer.command = b;
					frameState = FrameState.FRAME_NUM;
					break;
				case FrameState.FRAME_NUM:
					frameBytes.add(b);
					frameBuffer.frameNum = (frameBuffer.frameNum << 8) | (b & 0xFF);
					if (++bufferCount == 2) {
						bufferCount = 0;
						frameState = FrameState.LENGTH;
					}
					break;
				case FrameState.LENGTH:
					frameBytes.add(b);
					frameBuffer.length = (frameBuffer.length << 8) | (b & 0xFF);
					if (++bufferCount == 2) {
						bufferCount = 0;
						frameState = frameBuffer.length > 0 ? FrameState.DATA : FrameState.ETX;
					}
					break;
				case FrameState.DATA:
					frameBytes.add(b);
					frameBuffer.data.add(b);
					if (frameBuffer.data.size() == frameBuffer.length) {
						frameState = FrameState.ETX;
					}
					break;
				case FrameState.ETX:
					frameBytes.add(b);
					if (b == ETX) {
						frameState = FrameState.LRC;
					} else {
						frameState = FrameState.ERROR;
						postResult(CommError.FRAMEFORMAT, null);
					}
					break;
				case FrameState.LRC:
					byte lrc = 0;
					for (byte x : frameBytes) {
						lrc = (byte) (lrc ^ x);
					}
					if (lrc != b) {
						TraceLogger.warn(TAG, "LRC error, frameNum=" + frameBuffer.getFrameNum());
						lrcError = true;
						frameState = FrameState.ERROR;
						postResult(CommError.FRAMEFORMAT, null);
					} else {
						pendingFrame = frameBuffer.toFrame();
						postResult(0, pendingFrame);
						frameBuffer = new FrameBuffer();
						frameState = FrameState.STX;
					}
					break;
				}
			}
		}
	}

	/**
	 * A frame that starts while the link is idle moves it to receiving; lastConnected lets the
	 * control thread go back if the frame carries no data.
	 */
	private void frameStarted() {
		ioLock.lock();
		if (state == STATE_CONNECTED) {
			lastConnected = true;
			setState(STATE_RECVING);
		}
		ioLock.unlock();
	}

	/**
	 * Hands a result to the control thread: 0 a frame in obj, an error code, or 20 a disconnect.
	 */
	static void postResult(int result, Object obj) {
		Handler handler = ctrlHandler;
		if (handler != null) {
			Message msg = handler.obtainMessage();
			msg.arg1 = result;
			msg.obj = obj;
			msg.sendToTarget();
		}
	}
}
