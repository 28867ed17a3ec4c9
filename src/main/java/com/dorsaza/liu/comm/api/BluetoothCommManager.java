package com.dorsaza.liu.comm.api;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Link to a card reader over a bluetooth socket. Frames are STX, command, frame number and data
 * length (two bytes each, high byte first), data, ETX and an LRC, the XOR of command to ETX.
 * Every data frame is acknowledged: ACK 'A' numbered one above the frame, or NAK 'N' for a bad
 * LRC. Results reach the CommCallback on threads of their own; the protocol itself runs on a
 * CtrlThread (see CtrlHandler). Device states: 0 closed, 1 connecting, 2 connected, 3 sending,
 * 4 receiving, 5 cancelling, 6 shutting down.
 */
public class BluetoothCommManager
{
  /** The device answers each frame the app sends; data comes only as such an answer. */
  public static final int MODE_MASTERSLAVE = 0;
  /** Either side sends data frames at any time. */
  public static final int MODE_DUPLEX = 1;
  static final String TAG = "BluetoothCommManager";
  static final byte STX = 0x02;
  static final byte ETX = 0x03;

  final ReentrantLock stateLock = new ReentrantLock();
  final Object parseLock = new Object();
  final Object connectLock = new Object();
  volatile int deviceState;
  int deviceStateTemp;
  int commMode;
  volatile boolean deviceOpened;
  volatile boolean connecting;
  volatile boolean isExchanging;
  volatile boolean lastStateIsConnected;
  volatile boolean reconnected;
  volatile boolean waitingAck;
  volatile boolean lrcError;
  volatile boolean downloadFlag;
  volatile boolean notifyOnSendOk;
  int resendCount;
  int reconnectSendCount;
  int wrongAckCount;
  int cancelCount;
  int shutdownCount;
  int recvFrameNum;
  int lastRecvFrameNum = -1;
  long timeout = 3000L;
  long sendTime;
  CommData lastSendData;
  Timer sendTimer;
  Timer recvTimer;
  final ConditionVariable sendCondition = new ConditionVariable();
  final ConditionVariable downloadCondition = new ConditionVariable();
  final ConditionVariable shutdownCondition = new ConditionVariable();
  final ConditionVariable connectCondition = new ConditionVariable();
  volatile int downloadState;
  byte[] downloadBuffer;
  int downloadLength;
  // receive side, guarded by parseLock: bytes not yet parsed, bytes of the frame so far
  int parseState = ParseState.STX;
  final List<Byte> recvBytes = new ArrayList<Byte>();
  final List<Byte> frameBytes = new ArrayList<Byte>();
  FrameParser frameParser = new FrameParser();
  int frameIndex;
  BluetoothDevice targetDevice;
  BluetoothDevice remoteDevice;
  CtrlThread ctrlThread;
  volatile CtrlHandler ctrlHandler;
  HandlerThread recvHandlerThread;
  Handler recvHandler;
  HandlerThread broadcastThreadConnect;
  ConnectedThread connectedThread;
  ReceiveThread receiveThread;
  CommCallback callback;
  DownloadCallback downloadCallback;

  public BluetoothCommManager(Context context)
  {
    BluetoothManager.context = context.getApplicationContext();
  }

  /**
   * Connects to the device in the given mode. Returns 0, or a negative value when no link could
   * be made.
   */
  public int openDevice(BluetoothDevice device, int mode, CommCallback callback)
  {
    synchronized (this.connectLock)
    {
      this.commMode = mode;
      this.callback = callback;
      this.targetDevice = device;
      prepareReconnect();
      int result = BluetoothManager.connectDevice(this, device);
      this.deviceOpened = result >= 0;
      if (!this.deviceOpened) {
        closeResource();
      }
      return result;
    }
  }

  /**
   * Sends one data frame and returns once the device acknowledged it (true, and onSendOK follows)
   * or the resends gave up (false). In master-slave mode the device's answer then comes to
   * onReceive.
   */
  public boolean sendData(byte[] data, long timeout)
  {
    return send(data, timeout, this.commMode == MODE_MASTERSLAVE);
  }

  /**
   * Sends one frame of a download and waits for its outcome, without callbacks: the length of
   * the device's answer, copied into buffer, when waitReply is set, else 0 once the frame is
   * acknowledged; -2 on a timeout and -1 on any other failure (the DownloadCallback says which).
   */
  public int download(byte[] data, byte[] buffer, long timeout, boolean waitReply)
  {
    this.downloadBuffer = buffer;
    this.downloadLength = 0;
    this.notifyOnSendOk = !waitReply;
    this.downloadState = DownloadState.DOWNLOAD_ERROR;
    this.downloadCondition.close();
    this.downloadFlag = true;
    if (send(data, timeout, waitReply)) {
      this.downloadCondition.block();
    }
    this.downloadFlag = false;
    this.stateLock.lock();
    if (this.recvTimer != null)
    {
      this.recvTimer.cancel();
      this.recvTimer = null;
    }
    if (this.deviceState == 4) {
      stopResolve();
    }
    this.stateLock.unlock();
    switch (this.downloadState)
    {
    case DownloadState.DOWNLOAD_RECEIVE: 
      return this.downloadLength;
    case DownloadState.DOWNLOAD_SEND_OK: 
      return 0;
    case DownloadState.DOWNLOAD_TIMEOUT: 
      return -2;
    default: 
      return -1;
    }
  }

  /**
   * Asks the device to drop the exchange in progress with a cancel frame 'C'; its answer reaches
   * onError with code 5 (cancelled) or a cancel failure.
   */
  public void cancelExchange()
  {
    this.stateLock.lock();
    if ((this.deviceState == 3) || (this.deviceState == 4))
    {
      cancelTimers();
      this.cancelCount = 0;
      this.timeout = 1000L;
      BluetoothManager.setDeviceState(this, 5);
      this.sendTimer = new Timer();
      this.sendTimer.schedule(new SendTimeoutTask(this), this.timeout);
      BluetoothManager.sendCommData(this, new CommData((byte)67, null));
      this.sendCondition.open();
    }
    this.stateLock.unlock();
  }

  /**
   * Sends the shutdown frame 'S', waits for the device's answer or the third failure, then closes
   * the link.
   */
  public void closeDevice()
  {
    this.stateLock.lock();
    boolean linked = this.deviceState >= 2;
    if (linked)
    {
      cancelTimers();
      this.shutdownCount = 0;
      this.timeout = 1000L;
      this.shutdownCondition.close();
      BluetoothManager.setDeviceState(this, 6);
      this.sendTimer = new Timer();
      this.sendTimer.schedule(new SendTimeoutTask(this), this.timeout);
      BluetoothManager.sendCommData(this, new CommData((byte)83, null));
      this.sendCondition.open();
    }
    this.stateLock.unlock();
    if (linked) {
      this.shutdownCondition.block();
    }
    closeResource();
  }

  /**
   * Frees the socket, the threads and the receiver; the state goes to 0.
   */
  public void closeResource()
  {
    this.deviceOpened = false;
    this.stateLock.lock();
    cancelTimers();
    closeLink();
    if (this.recvHandler != null)
    {
      this.recvHandler.removeMessages(0);
      this.recvHandler.getLooper().quit();
      this.recvHandler = null;
      this.recvHandlerThread = null;
    }
    if (this.ctrlThread != null)
    {
      this.ctrlThread.quit();
      this.ctrlThread = null;
      this.ctrlHandler = null;
    }
    if (this.broadcastThreadConnect != null)
    {
      this.broadcastThreadConnect.quit();
      this.broadcastThreadConnect = null;
    }
    if (BluetoothManager.connectStateReceiverRegistered)
    {
      try
      {
        BluetoothManager.context.unregisterReceiver(BluetoothManager.connectStateReceiver);
      }
      catch (IllegalArgumentException e)
      {
        CommLog.d(TAG, "Receiver not registered");
      }
      BluetoothManager.connectStateReceiverRegistered = false;
    }
    BluetoothManager.setDeviceState(this, 0);
    this.stateLock.unlock();
    this.sendCondition.open();
  }

  public int getDeviceState()
  {
    return this.deviceState;
  }

  /**
   * The exchange in progress is over: the link is back to connected.
   */
  void stopResolve()
  {
    BluetoothManager.setDeviceState(this, 2);
  }

  /**
   * Drops the old socket and its threads and starts a fresh control thread (a disconnect quits
   * the old one), with the receive side at the start of a frame.
   */
  void prepareReconnect()
  {
    closeLink();
    if (this.ctrlThread != null) {
      this.ctrlThread.quit();
    }
    this.ctrlThread = new CtrlThread(this);
    this.ctrlThread.start();
    this.ctrlThread.ready.block();
    synchronized (this.parseLock)
    {
      this.parseState = ParseState.STX;
      this.recvBytes.clear();
      this.frameBytes.clear();
      this.frameParser = new FrameParser();
      this.frameIndex = 0;
    }
    this.lrcError = false;
  }

  private void closeLink()
  {
    if (this.receiveThread != null)
    {
      this.receiveThread.cancel();
      this.receiveThread = null;
    }
    if (this.connectedThread != null)
    {
      this.connectedThread.cancel();
      this.connectedThread = null;
    }
    BluetoothManager.socket = null;
    this.remoteDevice = null;
  }

  private void cancelTimers()
  {
    if (this.sendTimer != null)
    {
      this.sendTimer.cancel();
      this.sendTimer = null;
    }
    if (this.recvTimer != null)
    {
      this.recvTimer.cancel();
      this.recvTimer = null;
    }
  }

  /**
   * Sends a data frame 'D' from state 2 and waits until it is acknowledged or given up. With
   * expectReply the receive timer then watches for the answer; otherwise the link is connected
   * again.
   */
  private boolean send(byte[] data, long timeout, boolean expectReply)
  {
    this.stateLock.lock();
    if (this.deviceState != 2)
    {
      this.stateLock.unlock();
      return false;
    }
    this.timeout = timeout;
    this.isExchanging = expectReply && !this.downloadFlag;
    this.resendCount = 0;
    this.wrongAckCount = 0;
    this.reconnectSendCount = 0;
    this.reconnected = false;
    this.waitingAck = true;
    this.lastSendData = new CommData((byte)68, data);
    this.sendCondition.close();
    BluetoothManager.setDeviceState(this, 3);
    this.sendTimer = new Timer();
    this.sendTimer.schedule(new SendTimeoutTask(this), timeout);
    this.sendTime = System.currentTimeMillis();
    BluetoothManager.sendCommData(this, this.lastSendData);
    this.stateLock.unlock();
    this.sendCondition.block();
    this.stateLock.lock();
    boolean acked = !this.waitingAck;
    if ((acked) && (this.deviceState == 4)) {
      if (expectReply)
      {
        this.recvTimer = new Timer();
        this.recvTimer.schedule(new SendTimeoutTask(this), timeout);
      }
      else
      {
        stopResolve();
      }
    }
    this.stateLock.unlock();
    return acked;
  }

  /**
   * Runs on the receive handler thread: assembles frames from the bytes read and posts each whole
   * frame (result 0) or a broken one (result 7) to the control thread. After a broken frame the
   * bytes wait until the control thread resets the receive side.
   */
  void resolve(byte[] bytes)
  {
    synchronized (this.parseLock)
    {
      for (byte b : bytes) {
        this.recvBytes.add(b);
      }
      while ((this.parseState != ParseState.ERROR) && (!this.recvBytes.isEmpty()))
      {
        byte b = this.recvBytes.remove(0);
        switch (this.parseState)
        {
        case ParseState.STX: 
          if (b == STX)
          {
            frameStarted();
            this.frameBytes.clear();
            this.frameIndex = 0;
            this.parseState = ParseState.COMMAND;
          }
          break;
        case ParseState.COMMAND: 
          this.frameBytes.add(b);
          this.frameParser.command = b;
          this.parseState = ParseState.FRAME_NUM;
          break;
        case ParseState.FRAME_NUM: 
          this.frameBytes.add(b);
          this.frameParser.frameNum = (this.frameParser.frameNum << 8) | (b & 0xFF);
          if (++this.frameIndex == 2)
          {
            this.frameIndex = 0;
            this.parseState = ParseState.LENGTH;
          }
          break;
        case ParseState.LENGTH: 
          this.frameBytes.add(b);
          this.frameParser.length = (this.frameParser.length << 8) | (b & 0xFF);
          if (++this.frameIndex == 2)
          {
            this.frameIndex = 0;
            this.parseState = this.frameParser.length > 0 ? ParseState.DATA : ParseState.ETX;
          }
          break;
        case ParseState.DATA: 
          this.frameBytes.add(b);
          this.frameParser.data.add(b);
          if (this.frameParser.data.size() == this.frameParser.length) {
            this.parseState = ParseState.ETX;
          }
          break;
        case ParseState.ETX: 
          this.frameBytes.add(b);
          if (b == ETX)
          {
            this.parseState = ParseState.LRC;
          }
          else
          {
            this.parseState = ParseState.ERROR;
            postResult(7, null);
          }
          break;
        case ParseState.LRC: 
          byte lrc = 0;
          for (byte x : this.frameBytes) {
            lrc = (byte)(lrc ^ x);
          }
          if (lrc != b)
          {
            CommLog.e(TAG, "LRC error, frameNum=" + this.frameParser.getFrameNum());
            this.lrcError = true;
            this.parseState = ParseState.ERROR;
            postResult(7, null);
          }
          else
          {
            postResult(0, this.frameParser.toCommData());
            this.frameParser = new FrameParser();
            this.parseState = ParseState.STX;
          }
          break;
        }
      }
    }
  }

  /**
   * A frame that starts while the link is idle moves it to receiving; lastStateIsConnected lets
   * the control thread go back if the frame carries no data.
   */
  private void frameStarted()
  {
    this.stateLock.lock();
    if (this.deviceState == 2)
    {
      this.lastStateIsConnected = true;
      BluetoothManager.setDeviceState(this, 4);
    }
    this.stateLock.unlock();
  }

  /**
   * Hands a result to the control thread: 0 a frame in obj, 7 a broken frame, 14 a timeout, 20 a
   * disconnect.
   */
  void postResult(int result, Object obj)
  {
    Handler handler = this.ctrlHandler;
    if (handler != null)
    {
      Message msg = handler.obtainMessage();
      msg.arg1 = result;
      msg.obj = obj;
      msg.sendToTarget();
    }
  }

  void callSendOK()
  {
    if (this.callback != null) {
      this.callback.onSendOK();
    }
  }

  void callData(byte[] data)
  {
    if (this.callback != null) {
      this.callback.onReceive(data);
    }
  }

  void callMessage(byte[] data)
  {
    if (this.callback != null) {
      this.callback.onMessage(data);
    }
  }

  void callError(int code, String message)
  {
    callError(new ResultCode(code, message));
  }

  void callError(ResultCode result)
  {
    CommLog.e(TAG, "error " + result.getCode() + ": " + result.getMessage());
    if (this.callback != null) {
      this.callback.onError(result);
    }
  }

  void callDownloadError(int code)
  {
    CommLog.e(TAG, "download error " + code);
    if (this.downloadCallback != null) {
      this.downloadCallback.onDownloadError(code);
    }
  }

  public void setDownloadCallback(DownloadCallback downloadCallback)
  {
    this.downloadCallback = downloadCallback;
  }
}
