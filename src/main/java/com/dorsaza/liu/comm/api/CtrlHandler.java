/*
 * Runs the link protocol's state machine for one connection. It reacts to three kinds of message:
 * a received frame, a disconnect, or an error or timeout code. For each one it looks at the
 * manager's current device state, then decides whether to acknowledge, resend, reconnect, retry a
 * cancel or shutdown, or give up. Shared connection state lives on holder.manager and is read and
 * changed under its stateLock; parseLock guards the frame parser and connectLock guards
 * reconnects. Outgoing frames go through BluetoothManager.sendCommData, and the static
 * FrameCounter is set back briefly around ACKs, NAKs and resends. Results reach callers through
 * worker threads started here or by opening sendCondition, downloadCondition, connectCondition or
 * shutdownCondition.
 */
package com.dorsaza.liu.comm.api;

import android.os.Handler;
import android.os.Message;

import java.util.Timer;

/**
 * Handler that serializes protocol events onto one looper thread, so frame replies, timeouts and
 * disconnects for a connection are handled one at a time in the order they were posted.
 */
class CtrlHandler extends Handler
{
  /**
   * The owning CtrlThread; only its manager field is used, to reach the shared connection state,
   * locks, timers, counters and wait conditions.
   */
  final CtrlThread holder;
  
  /**
   * The no-argument Handler constructor binds to the Looper of the calling thread, so this must be
   * created on a thread that has already prepared one; the disconnect path later stops that same
   * looper through getLooper().quit().
   */
  CtrlHandler(CtrlThread ctrlThread)
  {
    super();
    this.holder = ctrlThread;
  }
  
  /**
   * Takes stateLock before reading the device state, so state, timers and retry counters are
   * decided under that lock. Many branches release it early, before starting a worker thread,
   * waking a waiter, reconnecting or closing resources, and then return. Branches that break
   * instead fall through to the single unlock at the end.
   */
  @Override
  public void handleMessage(Message msg)
  {
    CommLog.e("BluetoothCommManager", "CtrlThread handleMessage result:" + msg.arg1);
    this.holder.manager.stateLock.lock();
    CommLog.e("BluetoothCommManager", "CtrlThread  lock 1");
    // i and j are scratch values reused across branches: a saved frame counter, the broken frame's
    // number, a connectDevice result, a result code, or the device state from before a disconnect.
    int i;
    int j;
    byte[] data;
    CommData commData;
    // msg.arg1 selects the event kind. 0 means msg.obj holds a received frame and 20 means a
    // disconnect. Any other value is handled as an error code; 7 (logged as a frame format error)
    // and 14 (logged as a receive timeout) get special treatment further down.
    switch (msg.arg1)
    {
    default: 
      // Error result that carries the raw arg1 as both code and detail code. Only the
      // receiving-state error path below passes it on, and it skips that when the code is 5.
      ResultCode resultCode = new ResultCode(8, "Unknown Error, call closeResource and open device again.");
      resultCode.setCode(msg.arg1);
      resultCode.setDetailCode(msg.arg1);
      // j must hold the broken frame's number before any NAK is built; it stays 0 unless the error
      // was a frame format error.
      j = 0;
      // On a frame format error, stateLock is released before parseLock is taken and locked again
      // afterwards, so this handler never holds both locks at once. The parser restarts at STX
      // with empty receive and frame buffers, a fresh FrameParser and frameIndex 0, so the next
      // bytes are read as a new frame.
      if (msg.arg1 == 7)
      {
        CommLog.e("BluetoothCommManager", "ctrlThead--FRAMEFORMAT ERROR,code=" + msg.arg1);
        this.holder.manager.stateLock.unlock();
        synchronized (this.holder.manager.parseLock)
        {
          this.holder.manager.parseState = ParseState.STX;
          this.holder.manager.recvBytes.clear();
          this.holder.manager.frameBytes.clear();
          // The failed frame's number is read before the parser is replaced; the NAKs sent in the
          // connected and receiving states answer with this number plus one.
          j = this.holder.manager.frameParser.getFrameNum();
          CommLog.e("BluetoothCommManager", "ctrlThead--FRAMEFORMAT ERROR,frameNum =" + j);
          this.holder.manager.frameParser = new FrameParser();
          this.holder.manager.frameIndex = 0;
        }
        this.holder.manager.stateLock.lock();
      }
      CommLog.d("BluetoothCommManager", "DeviceState=" + this.holder.manager.getDeviceState());
      // What an error means depends on what the link was doing. States 0 and 1 ignore it, 2 and 4
      // NAK a bad frame or end the operation, 3 retries the last sent frame, 5 retries the cancel
      // and 6 retries the shutdown.
      switch (this.holder.manager.getDeviceState())
      {
      default: 
        return;
      // In states 0 and 1 there is no transfer to undo, so the error only reaches the shared
      // unlock at the end.
      case 0: 
      case 1: 
        break;
      // Connected but idle (state 2). A frame format error produces a NAK only when lrcError is
      // set; any other error cancels the send timer and fails a pending download.
      case 2: 
        if (msg.arg1 == 7)
        {
          CommLog.d("BluetoothCommManager", "STATE_CONNECTED--lrcError=" + this.holder.manager.lrcError);
          if (this.holder.manager.lrcError)
          {
            CommLog.d("BluetoothCommManager", "STATE_CONNECTED--LRC ERROR,send NAK");
            commData = new CommData((byte)78, null);
            // the NAK carries the number of the broken frame plus one
            i = FrameCounter.getFrameNumber();
            FrameCounter.setFrameNumber((short)(j + 1));
            BluetoothManager.sendCommData(this.holder.manager, commData);
            // Restoring the saved counter keeps the numbering of outgoing data frames unchanged.
            // Example: with frame 41 broken and the counter at 100, the NAK goes out as 42 and the
            // counter is back at 100 afterwards.
            FrameCounter.setFrameNumber((short)i);
            // Cleared after the NAK, so a later frame format error sends another NAK only if
            // lrcError has been set again in the meantime.
            this.holder.manager.lrcError = false;
          }
        }
        else
        {
          if (this.holder.manager.sendTimer != null)
          {
            this.holder.manager.sendTimer.cancel();
            this.holder.manager.sendTimer = null;
          }
          // stateLock is released before waking the download waiter and the branch returns, so
          // this path does not reach the final unlock.
          this.holder.manager.stateLock.unlock();
          if (this.holder.manager.downloadFlag)
          {
            this.holder.manager.downloadState = DownloadState.DOWNLOAD_ERROR;
            this.holder.manager.downloadCondition.open();
            CommLog.d("BluetoothCommManager", "mDownLoadCondition open--9");
          }
          return;
        }
        break;
      // Cancel in progress (state 5) and an error arrived, so it counts as a failed cancel. This
      // shares cancelCount with the branch for wrong replies in state 5; once the count passes 2
      // the cancel is abandoned, otherwise the cancel command is sent again.
      case 5: 
        CommLog.e("BluetoothCommManager", "2--cancel failed!");
        CommLog.e("BluetoothCommManager", "2--mCancelCount=" + this.holder.manager.cancelCount);
        this.holder.manager.cancelCount += 1;
        // Example: with cancelCount at 2, this failure raises it to 3 and the handler gives up; at
        // 0 or 1 it resends the cancel instead.
        if (this.holder.manager.cancelCount > 2)
        {
          // To give up, frame resolution stops, both timers are cancelled, stateLock is released
          // and a cancel-timeout thread reports the outcome. In download mode the download waiter
          // is also woken with DOWNLOAD_ERROR.
          this.holder.manager.stopResolve();
          if (this.holder.manager.sendTimer != null)
          {
            this.holder.manager.sendTimer.cancel();
            this.holder.manager.sendTimer = null;
          }
          if (this.holder.manager.recvTimer != null)
          {
            this.holder.manager.recvTimer.cancel();
            this.holder.manager.recvTimer = null;
          }
          this.holder.manager.stateLock.unlock();
          CommLog.e("BluetoothCommManager", "2--Cancel repeat>2, return failed");
          if (this.holder.manager.downloadFlag)
          {
            this.holder.manager.downloadState = DownloadState.DOWNLOAD_ERROR;
            this.holder.manager.downloadCondition.open();
            CommLog.d("BluetoothCommManager", "mDownLoadCondition open--14");
            new CancelTimeoutDownloadThread(this).start();
            return;
          }
          if (this.holder.manager.isExchanging) {
            this.holder.manager.isExchanging = false;
          }
          new CancelTimeoutThread(this).start();
          return;
        }
        CommLog.e("BluetoothCommManager", "2--repeat send Cancel ");
        // The timeout field is set to 1000 ms before the timer is scheduled, and it keeps that
        // value for later sends until something else changes it.
        this.holder.manager.timeout = 1000L;
        commData = new CommData((byte)67, null);
        if (this.holder.manager.sendTimer != null)
        {
          this.holder.manager.sendTimer.cancel();
          this.holder.manager.sendTimer = null;
        }
        // A fresh Timer replaces any earlier one, so only one SendTimeoutTask is pending for the
        // link at a time.
        this.holder.manager.sendTimer = new Timer();
        this.holder.manager.sendTimer.schedule(new SendTimeoutTask(this.holder.manager), this.holder.manager.timeout);
        BluetoothManager.sendCommData(this.holder.manager, commData);
        break;
      // Receiving (state 4). A frame format error with lrcError set gets a NAK, as in state 2. Any
      // other error ends the receive: resolution stops, both timers are cancelled and the outcome
      // is reported.
      case 4: 
        if (msg.arg1 == 7)
        {
          CommLog.d("BluetoothCommManager", "STATE_RECVING--lrcError=" + this.holder.manager.lrcError);
          if (this.holder.manager.lrcError)
          {
            CommLog.d("BluetoothCommManager", "STATE_RECVING--LRC ERROR,send NAK");
            commData = new CommData((byte)78, null);
            i = FrameCounter.getFrameNumber();
            FrameCounter.setFrameNumber((short)(j + 1));
            BluetoothManager.sendCommData(this.holder.manager, commData);
            FrameCounter.setFrameNumber((short)i);
            this.holder.manager.lrcError = false;
          }
        }
        else
        {
          this.holder.manager.stopResolve();
          if (this.holder.manager.sendTimer != null)
          {
            this.holder.manager.sendTimer.cancel();
            this.holder.manager.sendTimer = null;
          }
          if (this.holder.manager.recvTimer != null)
          {
            this.holder.manager.recvTimer.cancel();
            this.holder.manager.recvTimer = null;
          }
          this.holder.manager.stateLock.unlock();
          // 14 is the receive-timeout code. A download is marked DOWNLOAD_TIMEOUT. Outside a
          // download, the timeout reaches the caller only in master-slave mode (commMode 0) while
          // an exchange is in progress, and isExchanging is cleared first.
          if (msg.arg1 == 14)
          {
            CommLog.d("BluetoothCommManager", "wait data timeout--state=STATE_RECVING");
            if (this.holder.manager.downloadFlag)
            {
              this.holder.manager.downloadState = DownloadState.DOWNLOAD_TIMEOUT;
              this.holder.manager.downloadCondition.open();
              CommLog.d("BluetoothCommManager", "mDownLoadCondition open--12");
              return;
            }
            CommLog.d("BluetoothCommManager", "ctrlThead:timeout,commMode=" + this.holder.manager.commMode + ",isExchanging=" + this.holder.manager.isExchanging);
            if ((this.holder.manager.commMode == 0) && (this.holder.manager.isExchanging))
            {
              this.holder.manager.isExchanging = false;
              new RecvTimeoutThread(this).start();
            }
          }
          else if (this.holder.manager.downloadFlag)
          {
            this.holder.manager.downloadState = DownloadState.DOWNLOAD_ERROR;
            this.holder.manager.downloadCondition.open();
            CommLog.d("BluetoothCommManager", "mDownLoadCondition open--13");
            new RecvErrorDownloadThread(this).start();
          }
          else
          {
            if (this.holder.manager.isExchanging) {
              this.holder.manager.isExchanging = false;
            }
            // j now holds the result code, which equals msg.arg1; a code of 5 ends the receive
            // without starting RecvErrorThread.
            j = resultCode.getCode();
            if (j != 5) {
              new RecvErrorThread(this, resultCode).start();
            }
          }
          return;
        }
        break;
      // Sending (state 3). Any error here, timeout or not, is handled as a lost ACK. The last
      // frame is resent up to three times; after that a reconnect is tried, then one more resend,
      // and then the link is dropped.
      case 3: 
        // In master-slave mode outside a download, a timeout is also reported through
        // SendTimeoutThread, with isExchanging cleared, and execution still continues into the
        // resend logic below.
        if (msg.arg1 == 14)
        {
          CommLog.d("BluetoothCommManager", "wait data timeout--state=STATE_SENDING");
          if ((!this.holder.manager.downloadFlag) && (this.holder.manager.commMode == 0) && (this.holder.manager.isExchanging))
          {
            this.holder.manager.isExchanging = false;
            new SendTimeoutThread(this).start();
          }
        }
        // resendCount counts resends on the current connection and is shared with the NAK branch.
        // Counts 0, 1 and 2 each resend and increment; at 3 the handler reconnects. After a
        // reconnect, reconnected is true and reconnectSendCount sets the limit instead.
        if ((this.holder.manager.resendCount < 3) && (!this.holder.manager.reconnected))
        {
          CommLog.e("BluetoothCommManager", "timeout, resend data");
          // step the frame counter back to the last sent frame, resend it, then restore the counter
          j = FrameCounter.getFrameNumber();
          // Example: with the counter at 100, lastSendData goes out again under 92 and the counter
          // is set back to 100, so the next new frame keeps its number.
          FrameCounter.setFrameNumber((short)(j - 8));
          CommLog.e("BluetoothCommManager", "resend data framNumber=" + FrameCounter.getFrameNumber());
          if (this.holder.manager.sendTimer != null)
          {
            this.holder.manager.sendTimer.cancel();
            this.holder.manager.sendTimer = null;
          }
          this.holder.manager.sendTimer = new Timer();
          this.holder.manager.sendTimer.schedule(new SendTimeoutTask(this.holder.manager), this.holder.manager.timeout);
          BluetoothManager.sendCommData(this.holder.manager, this.holder.manager.lastSendData);
          FrameCounter.setFrameNumber((short)j);
          this.holder.manager.resendCount += 1;
        }
        else if (!this.holder.manager.reconnected)
        {
          // After three resends the count is reset and a sender blocked on sendCondition is woken.
          // stateLock is released around the reconnect, which runs under connectLock, and taken
          // again afterwards so the later unlock stays balanced.
          this.holder.manager.resendCount = 0;
          this.holder.manager.stopResolve();
          CommLog.d("BluetoothCommManager", "STATE_SEND - Recv timeout SendData Times too many!- stopResolve");
          CommLog.d("BluetoothCommManager", "send open 7");
          this.holder.manager.sendCondition.open();
          this.holder.manager.stateLock.unlock();
          synchronized (this.holder.manager.connectLock)
          {
            this.holder.manager.prepareReconnect();
            i = BluetoothManager.connectDevice(this.holder.manager, this.holder.manager.targetDevice);
          }
          this.holder.manager.stateLock.lock();
          // A negative connectDevice result means the reconnect failed. Both timers are cancelled
          // and the download or non-download reconnect-failure thread reports it.
          if (i < 0)
          {
            if (this.holder.manager.sendTimer != null)
            {
              this.holder.manager.sendTimer.cancel();
              this.holder.manager.sendTimer = null;
            }
            if (this.holder.manager.recvTimer != null)
            {
              this.holder.manager.recvTimer.cancel();
              this.holder.manager.recvTimer = null;
            }
            if (this.holder.manager.downloadFlag)
            {
              this.holder.manager.downloadState = DownloadState.DOWNLOAD_ERROR;
              this.holder.manager.downloadCondition.open();
              CommLog.d("BluetoothCommManager", "mDownLoadCondition open--10");
              new ResendReconnectDownloadThread(this).start();
            }
            else
            {
              if (this.holder.manager.isExchanging) {
                this.holder.manager.isExchanging = false;
              }
              new ResendReconnectFailThread(this).start();
            }
          }
          else if (this.holder.manager.deviceOpened)
          {
            BluetoothManager.setDeviceState(this.holder.manager, 3);
            CommLog.e("BluetoothCommManager", "reconnect successful--timeout, resend data");
            j = FrameCounter.getFrameNumber();
            FrameCounter.setFrameNumber((short)(j - 8));
            CommLog.e("BluetoothCommManager", "reconnect successful--resend data framNumber=" + FrameCounter.getFrameNumber());
            if (this.holder.manager.sendTimer != null)
            {
              this.holder.manager.sendTimer.cancel();
              this.holder.manager.sendTimer = null;
            }
            this.holder.manager.sendTimer = new Timer();
            this.holder.manager.sendTimer.schedule(new SendTimeoutTask(this.holder.manager), this.holder.manager.timeout);
            BluetoothManager.sendCommData(this.holder.manager, this.holder.manager.lastSendData);
            FrameCounter.setFrameNumber((short)j);
            CommLog.d("BluetoothCommManager", "set reconnected=true--1");
            this.holder.manager.reconnected = true;
          }
        }
        else if (this.holder.manager.reconnectSendCount < 1)
        {
          CommLog.e("BluetoothCommManager", "reconnect successful--timeout, resend data");
          j = FrameCounter.getFrameNumber();
          FrameCounter.setFrameNumber((short)(j - 8));
          CommLog.e("BluetoothCommManager", "reconnect successful--resend data framNumber=" + FrameCounter.getFrameNumber());
          if (this.holder.manager.sendTimer != null)
          {
            this.holder.manager.sendTimer.cancel();
            this.holder.manager.sendTimer = null;
          }
          this.holder.manager.sendTimer = new Timer();
          this.holder.manager.sendTimer.schedule(new SendTimeoutTask(this.holder.manager), this.holder.manager.timeout);
          BluetoothManager.sendCommData(this.holder.manager, this.holder.manager.lastSendData);
          FrameCounter.setFrameNumber((short)j);
          this.holder.manager.reconnectSendCount += 1;
        }
        else
        {
          // Final failure. Counters and reconnected are reset, the state becomes 0 and both timers
          // are cancelled. The broadcast thread stops, and the connection-state receiver is
          // unregistered if the flag says it is registered.
          this.holder.manager.reconnectSendCount = 0;
          this.holder.manager.stopResolve();
          CommLog.d("BluetoothCommManager", "STATE_SEND-reconnect--send reach max 2");
          this.holder.manager.sendCondition.open();
          BluetoothManager.setDeviceState(this.holder.manager, 0);
          this.holder.manager.reconnected = false;
          if (this.holder.manager.sendTimer != null)
          {
            this.holder.manager.sendTimer.cancel();
            this.holder.manager.sendTimer = null;
          }
          if (this.holder.manager.recvTimer != null)
          {
            this.holder.manager.recvTimer.cancel();
            this.holder.manager.recvTimer = null;
          }
          if (this.holder.manager.broadcastThreadConnect != null)
          {
            this.holder.manager.broadcastThreadConnect.quit();
            this.holder.manager.broadcastThreadConnect = null;
          }
          else
          {
            CommLog.d("BluetoothCommManager", "broadcastThreadConnect=null");
          }
          CommLog.d("BluetoothCommManager", "ctrlThread()--ConnectStateReceiverRegistered=" + BluetoothManager.connectStateReceiverRegistered);
          if (BluetoothManager.connectStateReceiverRegistered) {
            try
            {
              // IllegalArgumentException means the receiver was not registered with the context;
              // it and any other exception are only logged, and in either case the flag is left as
              // it was.
              BluetoothManager.context.unregisterReceiver(BluetoothManager.connectStateReceiver);
              BluetoothManager.connectStateReceiverRegistered = false;
            }
            catch (IllegalArgumentException e)
            {
              CommLog.d("BluetoothCommManager", "Receiver not registered--14--");
            }
            catch (Exception e)
            {
              CommLog.d("BluetoothCommManager", "--unknown Exception catched--60--");
            }
          }
          CommLog.e("BluetoothCommManager", "reconnect--send reach max 2, set STATE_DISCONNECT");
          if (this.holder.manager.downloadFlag)
          {
            this.holder.manager.downloadState = DownloadState.DOWNLOAD_ERROR;
            this.holder.manager.downloadCondition.open();
            CommLog.d("BluetoothCommManager", "mDownLoadCondition open--11");
            // The failure is reported before closeResource runs, so the reporting thread is
            // started while the manager's resources still exist.
            new ReconnectLimitDownloadThread(this).start();
          }
          else
          {
            if (this.holder.manager.isExchanging) {
              this.holder.manager.isExchanging = false;
            }
            new ReconnectLimitThread(this).start();
          }
          // closeResource runs with stateLock released, and the lock is taken again so the shared
          // unlock at the end releases it exactly once for this path.
          this.holder.manager.stateLock.unlock();
          this.holder.manager.closeResource();
          this.holder.manager.stateLock.lock();
        }
        break;
      // Shutdown in progress (state 6), and an error counts as a failed shutdown. shutdownCount is
      // shared with the wrong-reply branch for state 6. Once it passes 2, timers are cancelled and
      // shutdownCondition is opened so the waiter returns; before that the shutdown command is
      // sent again with a 1000 ms timeout.
      case 6: 
        CommLog.e("BluetoothCommManager", "shutdown failed!");
        this.holder.manager.shutdownCount += 1;
        if (this.holder.manager.shutdownCount > 2)
        {
          if (this.holder.manager.sendTimer != null)
          {
            this.holder.manager.sendTimer.cancel();
            this.holder.manager.sendTimer = null;
          }
          if (this.holder.manager.recvTimer != null)
          {
            this.holder.manager.recvTimer.cancel();
            this.holder.manager.recvTimer = null;
          }
          this.holder.manager.stateLock.unlock();
          this.holder.manager.shutdownCondition.open();
          if (this.holder.manager.downloadFlag)
          {
            this.holder.manager.downloadState = DownloadState.DOWNLOAD_ERROR;
            this.holder.manager.downloadCondition.open();
            CommLog.d("BluetoothCommManager", "mDownLoadCondition open--15");
            return;
          }
          if (this.holder.manager.isExchanging) {
            this.holder.manager.isExchanging = false;
          }
          return;
        }
        this.holder.manager.timeout = 1000L;
        commData = new CommData((byte)83, null);
        if (this.holder.manager.sendTimer != null)
        {
          this.holder.manager.sendTimer.cancel();
          this.holder.manager.sendTimer = null;
        }
        this.holder.manager.sendTimer = new Timer();
        this.holder.manager.sendTimer.schedule(new SendTimeoutTask(this.holder.manager), this.holder.manager.timeout);
        BluetoothManager.sendCommData(this.holder.manager, commData);
        break;
      }
      break;
    // Disconnect. Under connectLock, the handler tears down according to the current state and
    // records that state in deviceStateTemp. The reconnect decision after the switch reads
    // deviceStateTemp rather than the live state.
    case 20: 
      CommLog.e("BluetoothCommManager", "ctrl thread--disconnect,deviceState=" + this.holder.manager.getDeviceState());
      synchronized (this.holder.manager.connectLock)
      {
        switch (this.holder.manager.getDeviceState())
        {
        // Already disconnected: only deviceStateTemp is updated before the lock is released.
        case 0: 
          this.holder.manager.deviceStateTemp = 0;
          this.holder.manager.stateLock.unlock();
          break;
        // Connecting (state 1): connecting is cleared and the thread waiting on connectCondition
        // is woken, so a pending connect returns.
        case 1: 
          this.holder.manager.connecting = false;
          this.holder.manager.stateLock.unlock();
          this.holder.manager.connectCondition.open();
          this.holder.manager.deviceStateTemp = 1;
          break;
        case 2: 
          // When deviceOpened is false the device was already closed, so only the lock is released
          // and deviceStateTemp keeps its previous value.
          if (!this.holder.manager.deviceOpened)
          {
            CommLog.e("BluetoothCommManager", "already closed device");
            this.holder.manager.stateLock.unlock();
          }
          else
          {
            // Teardown for an open device. The connection and receive threads are cancelled, the
            // static socket and the remote device are dropped, the receive handler's looper stops,
            // the send timer is cancelled and this handler's own looper is quit.
            if (this.holder.manager.connectedThread != null)
            {
              this.holder.manager.connectedThread.cancel();
              this.holder.manager.connectedThread = null;
            }
            if (this.holder.manager.receiveThread != null)
            {
              this.holder.manager.receiveThread.cancel();
              this.holder.manager.receiveThread = null;
            }
            BluetoothManager.socket = null;
            this.holder.manager.remoteDevice = null;
            if (this.holder.manager.recvHandler != null)
            {
              // Pending receive messages with what 0 are removed before that looper is quit.
              this.holder.manager.recvHandler.removeMessages(0);
              this.holder.manager.recvHandler.getLooper().quit();
              this.holder.manager.recvHandler = null;
              this.holder.manager.recvHandlerThread = null;
            }
            if (this.holder.manager.sendTimer != null)
            {
              this.holder.manager.sendTimer.cancel();
              this.holder.manager.sendTimer = null;
            }
            getLooper().quit();
            this.holder.manager.deviceStateTemp = 2;
            this.holder.manager.stateLock.unlock();
          }
          break;
        // Shutting down (state 6): the disconnect is taken as the end of the shutdown, and the
        // thread waiting on shutdownCondition is woken.
        case 6: 
          if (this.holder.manager.sendTimer != null)
          {
            this.holder.manager.sendTimer.cancel();
            this.holder.manager.sendTimer = null;
          }
          this.holder.manager.stateLock.unlock();
          this.holder.manager.shutdownCondition.open();
          this.holder.manager.deviceStateTemp = 6;
          break;
        case 3: 
          if (!this.holder.manager.deviceOpened)
          {
            CommLog.e("BluetoothCommManager", "already closed device");
            this.holder.manager.stateLock.unlock();
          }
          else
          {
            if (this.holder.manager.connectedThread != null)
            {
              this.holder.manager.connectedThread.cancel();
              this.holder.manager.connectedThread = null;
            }
            if (this.holder.manager.receiveThread != null)
            {
              this.holder.manager.receiveThread.cancel();
              this.holder.manager.receiveThread = null;
            }
            BluetoothManager.socket = null;
            this.holder.manager.remoteDevice = null;
            if (this.holder.manager.recvHandler != null)
            {
              this.holder.manager.recvHandler.removeMessages(0);
              this.holder.manager.recvHandler.getLooper().quit();
              this.holder.manager.recvHandler = null;
              this.holder.manager.recvHandlerThread = null;
            }
            if (this.holder.manager.sendTimer != null)
            {
              this.holder.manager.sendTimer.cancel();
              this.holder.manager.sendTimer = null;
            }
            CommLog.d("BluetoothCommManager", "send open 7");
            // Only the sending state opens sendCondition here, so a sender blocked on an
            // unacknowledged frame is woken by the disconnect.
            this.holder.manager.sendCondition.open();
            getLooper().quit();
            this.holder.manager.stateLock.unlock();
            this.holder.manager.deviceStateTemp = 3;
          }
          break;
        case 4: 
          if (!this.holder.manager.deviceOpened)
          {
            CommLog.e("BluetoothCommManager", "already closed device");
            this.holder.manager.stateLock.unlock();
          }
          else
          {
            if (this.holder.manager.connectedThread != null)
            {
              this.holder.manager.connectedThread.cancel();
              this.holder.manager.connectedThread = null;
            }
            if (this.holder.manager.receiveThread != null)
            {
              this.holder.manager.receiveThread.cancel();
              this.holder.manager.receiveThread = null;
            }
            BluetoothManager.socket = null;
            this.holder.manager.remoteDevice = null;
            if (this.holder.manager.recvHandler != null)
            {
              this.holder.manager.recvHandler.removeMessages(0);
              this.holder.manager.recvHandler.getLooper().quit();
              this.holder.manager.recvHandler = null;
              this.holder.manager.recvHandlerThread = null;
            }
            if (this.holder.manager.sendTimer != null)
            {
              this.holder.manager.sendTimer.cancel();
              this.holder.manager.sendTimer = null;
            }
            getLooper().quit();
            this.holder.manager.stateLock.unlock();
            this.holder.manager.deviceStateTemp = 4;
          }
          break;
        case 5: 
          if (!this.holder.manager.deviceOpened)
          {
            CommLog.e("BluetoothCommManager", "already closed device");
            this.holder.manager.stateLock.unlock();
          }
          else
          {
            if (this.holder.manager.connectedThread != null)
            {
              this.holder.manager.connectedThread.cancel();
              this.holder.manager.connectedThread = null;
            }
            if (this.holder.manager.receiveThread != null)
            {
              this.holder.manager.receiveThread.cancel();
              this.holder.manager.receiveThread = null;
            }
            BluetoothManager.socket = null;
            this.holder.manager.remoteDevice = null;
            if (this.holder.manager.recvHandler != null)
            {
              this.holder.manager.recvHandler.removeMessages(0);
              this.holder.manager.recvHandler.getLooper().quit();
              this.holder.manager.recvHandler = null;
              this.holder.manager.recvHandlerThread = null;
            }
            if (this.holder.manager.sendTimer != null)
            {
              this.holder.manager.sendTimer.cancel();
              this.holder.manager.sendTimer = null;
            }
            getLooper().quit();
            this.holder.manager.stateLock.unlock();
            this.holder.manager.deviceStateTemp = 5;
          }
          break;
        default: 
          break;
        }
        // In master-slave mode, only a disconnect during sending (3) or receiving (4) leads to a
        // reconnect. Any other recorded state reports the disconnect, clears isExchanging and
        // closes resources.
        if (this.holder.manager.commMode == 0)
        {
          CommLog.d("BluetoothCommManager", "MODE_MASTERSLAVE--mDeviceState_temp =" + this.holder.manager.deviceStateTemp);
          if ((this.holder.manager.deviceStateTemp != 3) && (this.holder.manager.deviceStateTemp != 4))
          {
            if (this.holder.manager.commMode == 0)
            {
              if (this.holder.manager.isExchanging) {
                this.holder.manager.isExchanging = false;
              }
              new MasterSlaveDisconnectThread(this).start();
            }
            else if (this.holder.manager.commMode == 1)
            {
              new MasterSlaveDuplexDisconnectThread(this).start();
            }
            this.holder.manager.closeResource();
            return;
          }
          // a transfer was in progress: try to reconnect and resend the pending frame
          j = this.holder.manager.deviceStateTemp;
          this.holder.manager.prepareReconnect();
          i = BluetoothManager.connectDevice(this.holder.manager, this.holder.manager.targetDevice);
          // A non-negative result means reconnected. The device state is restored to j; from
          // receiving (4) nothing is resent. From sending (3) the last frame is sent again under
          // the stepped-back number, a send timeout is armed and reconnected is set true.
          if (i >= 0)
          {
            CommLog.d("BluetoothCommManager", "MODE_MASTERSLAVE--reconnect successful--not send data again--");
            CommLog.d("BluetoothCommManager", "MODE_MASTERSLAVE--reconnect successful-set DeviceState to before reconnect,DeviceState=" + j);
            BluetoothManager.setDeviceState(this.holder.manager, j);
            if (j == 3)
            {
              if (this.holder.manager.lastSendData == null)
              {
                CommLog.e("BluetoothCommManager", "MODE_MASTERSLAVE--reconnect successful--commdata==null--1");
                return;
              }
              try
              {
                this.holder.manager.lastSendData.getFrameNum();
                BluetoothManager.setDeviceState(this.holder.manager, 3);
                CommLog.e("BluetoothCommManager", "MODE_MASTERSLAVE--reconnect successful--timeout, resend data");
                i = FrameCounter.getFrameNumber();
                // Example: with the counter at 100 the resend goes out as 92, and the counter
                // returns to 100 after sendCommData.
                FrameCounter.setFrameNumber((short)(i - 8));
                CommLog.e("BluetoothCommManager", "MODE_MASTERSLAVE--reconnect successful--resend data framNumber=" + FrameCounter.getFrameNumber());
                if (this.holder.manager.sendTimer != null)
                {
                  this.holder.manager.sendTimer.cancel();
                  this.holder.manager.sendTimer = null;
                }
                this.holder.manager.sendTimer = new Timer();
                this.holder.manager.sendTimer.schedule(new SendTimeoutTask(this.holder.manager), this.holder.manager.timeout);
                BluetoothManager.sendCommData(this.holder.manager, this.holder.manager.lastSendData);
                FrameCounter.setFrameNumber((short)i);
                this.holder.manager.reconnected = true;
              }
              catch (NullPointerException e)
              {
                CommLog.e("BluetoothCommManager", "MODE_MASTERSLAVE--reconnect successful--commdata==null--2");
              }
            }
            return;
          }
          // The reconnect failed: both timers are cancelled and the failure is reported through
          // the master-slave download or reconnect-failure thread, matching downloadFlag and
          // commMode.
          if (this.holder.manager.sendTimer != null)
          {
            this.holder.manager.sendTimer.cancel();
            this.holder.manager.sendTimer = null;
          }
          if (this.holder.manager.recvTimer != null)
          {
            this.holder.manager.recvTimer.cancel();
            this.holder.manager.recvTimer = null;
          }
          if (this.holder.manager.downloadFlag)
          {
            this.holder.manager.downloadState = DownloadState.DOWNLOAD_ERROR;
            this.holder.manager.downloadCondition.open();
            CommLog.d("BluetoothCommManager", "MODE_MASTERSLAVE--mDownLoadCondition open--8");
            new MasterSlaveReconnectDownloadThread(this).start();
          }
          else if (this.holder.manager.commMode == 0)
          {
            if (this.holder.manager.isExchanging) {
              this.holder.manager.isExchanging = false;
            }
            new MasterSlaveReconnectFailThread(this).start();
          }
          else if (this.holder.manager.commMode == 1)
          {
            new MasterSlaveDuplexReconnectFailThread(this).start();
          }
          return;
        }
        // Any commMode other than 0 or 1 returns here without reporting the disconnect.
        if (this.holder.manager.commMode != 1) {
          return;
        }
        CommLog.d("BluetoothCommManager", "MODE_DUPLEX--mDeviceState_temp=" + this.holder.manager.deviceStateTemp);
        // In duplex mode, only a disconnect while sending (state 3) leads to a reconnect; every
        // other recorded state reports the disconnect and closes resources.
        if (this.holder.manager.deviceStateTemp != 3)
        {
          if (this.holder.manager.commMode == 0)
          {
            if (this.holder.manager.isExchanging) {
              this.holder.manager.isExchanging = false;
            }
            new DuplexMasterSlaveDisconnectThread(this).start();
          }
          else if (this.holder.manager.commMode == 1)
          {
            new DuplexDisconnectThread(this).start();
          }
          this.holder.manager.closeResource();
          return;
        }
        // Same reconnect-and-resend sequence as master-slave mode, with the prior state kept in j
        // and restored after connectDevice succeeds.
        j = this.holder.manager.deviceStateTemp;
        this.holder.manager.prepareReconnect();
        i = BluetoothManager.connectDevice(this.holder.manager, this.holder.manager.targetDevice);
        if (i >= 0)
        {
          CommLog.d("BluetoothCommManager", "MODE_DUPLEX--reconnect successful--not send data again--");
          CommLog.d("BluetoothCommManager", "MODE_DUPLEX--reconnect successful-set DeviceState to before reconnect,DeviceState=" + j);
          BluetoothManager.setDeviceState(this.holder.manager, j);
          if (j == 3)
          {
            if (this.holder.manager.lastSendData == null)
            {
              CommLog.e("BluetoothCommManager", "MODE_DUPLEX--reconnect successful--commdata==null--1");
              return;
            }
            try
            {
              this.holder.manager.lastSendData.getFrameNum();
              BluetoothManager.setDeviceState(this.holder.manager, 3);
              CommLog.e("BluetoothCommManager", "MODE_DUPLEX--reconnect successful--timeout, resend data");
              i = FrameCounter.getFrameNumber();
              FrameCounter.setFrameNumber((short)(i - 8));
              CommLog.e("BluetoothCommManager", "MODE_DUPLEX--reconnect successful--resend data framNumber=" + FrameCounter.getFrameNumber());
              if (this.holder.manager.sendTimer != null)
              {
                this.holder.manager.sendTimer.cancel();
                this.holder.manager.sendTimer = null;
              }
              this.holder.manager.sendTimer = new Timer();
              this.holder.manager.sendTimer.schedule(new SendTimeoutTask(this.holder.manager), this.holder.manager.timeout);
              BluetoothManager.sendCommData(this.holder.manager, this.holder.manager.lastSendData);
              FrameCounter.setFrameNumber((short)i);
              this.holder.manager.reconnected = true;
            }
            catch (NullPointerException e)
            {
              CommLog.e("BluetoothCommManager", "MODE_DUPLEX--reconnect successful--commdata==null--2");
            }
          }
          return;
        }
        // The duplex reconnect failed: timers are cancelled and a duplex download or
        // reconnect-failure thread reports it.
        if (this.holder.manager.sendTimer != null)
        {
          this.holder.manager.sendTimer.cancel();
          this.holder.manager.sendTimer = null;
        }
        if (this.holder.manager.recvTimer != null)
        {
          this.holder.manager.recvTimer.cancel();
          this.holder.manager.recvTimer = null;
        }
        if (this.holder.manager.downloadFlag)
        {
          this.holder.manager.downloadState = DownloadState.DOWNLOAD_ERROR;
          this.holder.manager.downloadCondition.open();
          CommLog.d("BluetoothCommManager", "MODE_DUPLEX--mDownLoadCondition open--8");
          new DuplexReconnectDownloadThread(this).start();
        }
        else if (this.holder.manager.commMode == 0)
        {
          if (this.holder.manager.isExchanging) {
            this.holder.manager.isExchanging = false;
          }
          new DuplexMasterSlaveReconnectFailThread(this).start();
        }
        else if (this.holder.manager.commMode == 1)
        {
          new DuplexReconnectFailThread(this).start();
        }
        return;
      }
    case 0: 
      // obj carries the received frame. A null is logged and the message is dropped.
      CommData recvCommData = (CommData)msg.obj;
      if (recvCommData == null) {
        CommLog.e("BluetoothCommManager", "recvCommData==null");
        this.holder.manager.stateLock.unlock();
        return;
      }
      CommLog.e("BluetoothCommManager", "Device state:" + this.holder.manager.getDeviceState());
      // Received frames are interpreted by state. States 0 to 2 drop them, 4 treats them as the
      // awaited reply, 3 matches ACKs and NAKs against the last sent frame, and 5 and 6 wait for
      // the cancel or shutdown command to be echoed back.
      switch (this.holder.manager.getDeviceState())
      {
      default: 
        return;
      case 4: 
        if (recvCommData == null) {
          CommLog.d("BluetoothCommManager", "recvCommData==null in ctrl thread");
        }
        if (recvCommData.getData() == null) {
          CommLog.d("BluetoothCommManager", "recvCommData.getData()==null in ctrl thread");
        }
        CommLog.d("BluetoothCommManager", "SUCCESS STATE_RECVING");
        // recvFrameNum records the incoming number; the ACK below and the duplicate check both
        // depend on it.
        this.holder.manager.recvFrameNum = recvCommData.getFrameNum();
        CommLog.d("BluetoothCommManager", "SUCCESS STATE_RECVING,FrameNum= " + this.holder.manager.recvFrameNum);
        // ACK, NAK and parameter frames are dropped while receiving. If lastStateIsConnected was
        // set, it is cleared and the device state falls back to 2.
        if ((recvCommData.getCommand() == 65) || (recvCommData.getCommand() == 78) || (recvCommData.getCommand() == 80))
        {
          CommLog.d("BluetoothCommManager", "COMMAND/NAK/PARAMATER ABANDON");
          if (this.holder.manager.lastStateIsConnected)
          {
            CommLog.d("BluetoothCommManager", "lastStateIsConnected=true,set it false--1");
            this.holder.manager.lastStateIsConnected = false;
            BluetoothManager.setDeviceState(this.holder.manager, 2);
          }
        }
        else if (recvCommData.getCommand() == 68)
        {
          if (this.holder.manager.lastStateIsConnected)
          {
            CommLog.d("BluetoothCommManager", "lastStateIsConnected=true,set it false--2");
            this.holder.manager.lastStateIsConnected = false;
          }
          // Example: 300 data bytes with a 256-byte downloadBuffer fill all 256 buffer slots,
          // while data keeps all 300 bytes.
          data = new byte[recvCommData.getData().size()];
          j = 0;
          while (j < recvCommData.getData().size())
          {
            data[j] = recvCommData.getData().get(j).byteValue();
            if ((this.holder.manager.downloadFlag) && (j < this.holder.manager.downloadBuffer.length)) {
              this.holder.manager.downloadBuffer[j] = recvCommData.getData().get(j).byteValue();
            }
            j++;
          }
          commData = new CommData((byte)65, null);
          // The ACK is numbered recvFrameNum + 1 and the counter is restored afterwards; for
          // example, data frame 41 is acknowledged as 42 and the outgoing numbering is left as it
          // was.
          i = FrameCounter.getFrameNumber();
          FrameCounter.setFrameNumber((short)(this.holder.manager.recvFrameNum + 1));
          BluetoothManager.sendCommData(this.holder.manager, commData);
          FrameCounter.setFrameNumber((short)i);
          // a repeated frame is acknowledged again but not delivered twice
          if (this.holder.manager.recvFrameNum == this.holder.manager.lastRecvFrameNum)
          {
            this.holder.manager.stopResolve();
            break;
          }
          // Only a new frame updates lastRecvFrameNum, so a resend of the same frame after a lost
          // ACK is acknowledged but matched as a repeat.
          this.holder.manager.lastRecvFrameNum = this.holder.manager.recvFrameNum;
          this.holder.manager.stopResolve();
          // The receive is complete: the receive timer is cancelled and stateLock is released
          // before the data goes to a waiter or a worker thread.
          if (this.holder.manager.recvTimer != null)
          {
            this.holder.manager.recvTimer.cancel();
            this.holder.manager.recvTimer = null;
          }
          this.holder.manager.stateLock.unlock();
          CommLog.d("BluetoothCommManager", "downloadFlag=" + this.holder.manager.downloadFlag + ",commMode=" + this.holder.manager.commMode);
          if (this.holder.manager.downloadFlag)
          {
            // downloadLength is the smaller of the two lengths, which is the number of bytes
            // actually copied into downloadBuffer; with 300 bytes and a 256-byte buffer it is 256.
            this.holder.manager.downloadLength = Math.min(data.length, this.holder.manager.downloadBuffer.length);
            this.holder.manager.downloadState = DownloadState.DOWNLOAD_RECEIVE;
            this.holder.manager.downloadCondition.open();
            CommLog.d("BluetoothCommManager", "mDownLoadCondition open--3");
            return;
          }
          // Master-slave mode delivers only while isExchanging is set, and clears it first, so one
          // exchange yields at most one data callback. Duplex mode always delivers.
          if (this.holder.manager.commMode == 0)
          {
            CommLog.d("BluetoothCommManager", "CtrlThead:commMode=MODE_MASTERSLAVE,isExchanging=" + this.holder.manager.isExchanging);
            if (this.holder.manager.isExchanging)
            {
              this.holder.manager.isExchanging = false;
              new MasterSlaveDataThread(this, data).start();
            }
          }
          else if (this.holder.manager.commMode == 1)
          {
            CommLog.d("BluetoothCommManager", "CtrlThead:commMode=MODE_DUPLEX");
            new DuplexDataThread(this, data).start();
          }
          return;
        }
        else if (recvCommData.getCommand() == 77)
        {
          if (this.holder.manager.lastStateIsConnected)
          {
            CommLog.d("BluetoothCommManager", "lastStateIsConnected=true,set it false--3");
            this.holder.manager.lastStateIsConnected = false;
          }
          data = new byte[recvCommData.getData().size()];
          j = 0;
          while (j < recvCommData.getData().size())
          {
            data[j] = recvCommData.getData().get(j).byteValue();
            j++;
          }
          if (this.holder.manager.downloadFlag)
          {
            if (this.holder.manager.sendTimer != null)
            {
              this.holder.manager.sendTimer.cancel();
              this.holder.manager.sendTimer = null;
            }
            if (this.holder.manager.recvTimer != null)
            {
              this.holder.manager.recvTimer.cancel();
              this.holder.manager.recvTimer = null;
            }
            this.holder.manager.stopResolve();
            this.holder.manager.stateLock.unlock();
            this.holder.manager.downloadState = DownloadState.DOWNLOAD_ERROR;
            this.holder.manager.downloadCondition.open();
            CommLog.d("BluetoothCommManager", "mDownLoadCondition open--333");
            new MessageDownloadThread(this).start();
          }
          else
          {
            this.holder.manager.stateLock.unlock();
            if (this.holder.manager.commMode == 0)
            {
              if (this.holder.manager.isExchanging) {
                new MasterSlaveMessageThread(this, data).start();
              }
            }
            else if (this.holder.manager.commMode == 1) {
              new DuplexMessageThread(this, data).start();
            }
          }
          return;
        }
        else
        {
          if (this.holder.manager.lastStateIsConnected)
          {
            CommLog.d("BluetoothCommManager", "lastStateIsConnected=true,set it false--4");
            this.holder.manager.lastStateIsConnected = false;
          }
          if (this.holder.manager.sendTimer != null)
          {
            this.holder.manager.sendTimer.cancel();
            this.holder.manager.sendTimer = null;
          }
          if (this.holder.manager.recvTimer != null)
          {
            this.holder.manager.recvTimer.cancel();
            this.holder.manager.recvTimer = null;
          }
          this.holder.manager.stopResolve();
          this.holder.manager.stateLock.unlock();
          if (this.holder.manager.downloadFlag)
          {
            this.holder.manager.downloadState = DownloadState.DOWNLOAD_ERROR;
            this.holder.manager.downloadCondition.open();
            CommLog.d("BluetoothCommManager", "mDownLoadCondition open--4");
            new UnknownFrameDownloadThread(this).start();
          }
          else
          {
            if (this.holder.manager.isExchanging) {
              this.holder.manager.isExchanging = false;
            }
            new UnknownFrameThread(this).start();
          }
          return;
        }
        break;
      case 0: 
      case 1: 
      case 2: 
        break;
      case 3: 
        // In duplex mode the peer may send data while an ACK is still awaited. The data is
        // acknowledged at once with recvFrameNum + 1, and a new frame goes to
        // SendingDataReceivedThread; a repeat of lastRecvFrameNum is only acknowledged. The device
        // state stays 3 either way.
        if ((this.holder.manager.commMode == 1) && (recvCommData.getCommand() == 68))
        {
          CommLog.d("BluetoothCommManager", "in state_sending--MODE_DUPLEX--receive data");
          this.holder.manager.recvFrameNum = recvCommData.getFrameNum();
          CommLog.d("BluetoothCommManager", "recvData framNum=" + this.holder.manager.recvFrameNum);
          data = new byte[recvCommData.getData().size()];
          j = 0;
          while (j < recvCommData.getData().size())
          {
            data[j] = recvCommData.getData().get(j).byteValue();
            j++;
          }
          commData = new CommData((byte)65, null);
          j = FrameCounter.getFrameNumber();
          FrameCounter.setFrameNumber((short)(this.holder.manager.recvFrameNum + 1));
          BluetoothManager.sendCommData(this.holder.manager, commData);
          FrameCounter.setFrameNumber((short)j);
          if (this.holder.manager.recvFrameNum != this.holder.manager.lastRecvFrameNum)
          {
            this.holder.manager.lastRecvFrameNum = this.holder.manager.recvFrameNum;
            new SendingDataReceivedThread(this, data).start();
          }
          else
          {
            CommLog.d("BluetoothCommManager", "in state_sending--MODE_DUPLEX-received same fram,but we have received it last time,abandon it now");
          }
        }
        else if (recvCommData.getCommand() == 65)
        {
          CommLog.d("BluetoothCommManager", "received ACK:FrameNum=" + recvCommData.getFrameNum() + ",last send data framNUM=" + (FrameCounter.getFrameNumber() - 8));
          // ackMatches records whether the ACK number is one more than the last sent frame, which
          // is the counter minus 8. Example: with the counter at 100, the last frame was 92 and
          // the matching ACK is 93.
          boolean ackMatches;
          // frame numbers wrap at 65536, so the last sent frame may lie just below the wrap
          if ((FrameCounter.getFrameNumber() >= 0) && (FrameCounter.getFrameNumber() <= 7))
          {
            // Example: a counter of 3 gives i = 65531, so ACK 65532 matches; a counter of 7 gives
            // i = 65535, whose successor wraps to 0, hence the separate check for ACK 0.
            i = FrameCounter.getFrameNumber() + 65536 - 8;
            ackMatches = ((recvCommData.getFrameNum() == 0) && (i == 65535)) || (recvCommData.getFrameNum() == i + 1);
          }
          else
          {
            ackMatches = recvCommData.getFrameNum() == FrameCounter.getFrameNumber() - 8 + 1;
          }
          // Matched ACK. Retry counters and waitingAck are cleared, the state moves to 4
          // (receiving), the send timer is cancelled and the sender is woken. Outside a download,
          // SendSuccessThread reports success. In a download, DOWNLOAD_SEND_OK is set, and the
          // waiter is woken only when notifyOnSendOk is true.
          if (ackMatches)
          {
            this.holder.manager.resendCount = 0;
            this.holder.manager.wrongAckCount = 0;
            this.holder.manager.waitingAck = false;
            BluetoothManager.setDeviceState(this.holder.manager, 4);
            CommLog.d("BluetoothCommManager", "time of from send to received ack =" + (System.currentTimeMillis() - this.holder.manager.sendTime));
            if (this.holder.manager.sendTimer != null)
            {
              this.holder.manager.sendTimer.cancel();
              this.holder.manager.sendTimer = null;
            }
            CommLog.d("BluetoothCommManager", "send open 2");
            this.holder.manager.sendCondition.open();
            this.holder.manager.reconnected = false;
            this.holder.manager.resendCount = 0;
            this.holder.manager.reconnectSendCount = 0;
            if (!this.holder.manager.downloadFlag)
            {
              new SendSuccessThread(this).start();
            }
            else
            {
              this.holder.manager.downloadState = DownloadState.DOWNLOAD_SEND_OK;
              if (this.holder.manager.notifyOnSendOk)
              {
                this.holder.manager.downloadCondition.open();
                CommLog.d("BluetoothCommManager", "mDownLoadCondition open--0");
              }
            }
          }
          else if (this.holder.manager.wrongAckCount >= 3)
          {
            this.holder.manager.wrongAckCount = 0;
            this.holder.manager.stopResolve();
            CommLog.d("BluetoothCommManager", "STATE_SEND - Recv wrong ACK SendData Times too many!- stopResolve");
            CommLog.d("BluetoothCommManager", "send open 9");
            this.holder.manager.sendCondition.open();
            if (this.holder.manager.sendTimer != null)
            {
              this.holder.manager.sendTimer.cancel();
              this.holder.manager.sendTimer = null;
            }
            if (this.holder.manager.downloadFlag)
            {
              this.holder.manager.downloadState = DownloadState.DOWNLOAD_ERROR;
              this.holder.manager.downloadCondition.open();
              CommLog.d("BluetoothCommManager", "mDownLoadCondition open--1");
              new WrongAckDownloadThread(this).start();
            }
            else
            {
              if (this.holder.manager.isExchanging) {
                this.holder.manager.isExchanging = false;
              }
              new WrongAckThread(this).start();
            }
          }
          else
          {
            // The resend steps the counter back by 8, sends lastSendData, rearms the send timeout
            // and restores the counter, just like the timeout resend in the error path.
            CommLog.e("BluetoothCommManager", "received wrong ACK, resend data");
            j = FrameCounter.getFrameNumber();
            FrameCounter.setFrameNumber((short)(j - 8));
            CommLog.e("BluetoothCommManager", "resend data framNumber=" + FrameCounter.getFrameNumber());
            if (this.holder.manager.sendTimer != null)
            {
              this.holder.manager.sendTimer.cancel();
              this.holder.manager.sendTimer = null;
            }
            this.holder.manager.sendTimer = new Timer();
            this.holder.manager.sendTimer.schedule(new SendTimeoutTask(this.holder.manager), this.holder.manager.timeout);
            BluetoothManager.sendCommData(this.holder.manager, this.holder.manager.lastSendData);
            FrameCounter.setFrameNumber((short)j);
            this.holder.manager.wrongAckCount += 1;
          }
        }
        else if (recvCommData.getCommand() == 78)
        {
          if (this.holder.manager.resendCount >= 3)
          {
            this.holder.manager.resendCount = 0;
            this.holder.manager.stopResolve();
            CommLog.d("BluetoothCommManager", "STATE_SEND - Recv NAK SendData Times too many!- stopResolve");
            CommLog.d("BluetoothCommManager", "send open 3");
            this.holder.manager.sendCondition.open();
            if (this.holder.manager.sendTimer != null)
            {
              this.holder.manager.sendTimer.cancel();
              this.holder.manager.sendTimer = null;
            }
            if (this.holder.manager.recvTimer != null)
            {
              this.holder.manager.recvTimer.cancel();
              this.holder.manager.recvTimer = null;
            }
            if (this.holder.manager.downloadFlag)
            {
              this.holder.manager.downloadState = DownloadState.DOWNLOAD_ERROR;
              this.holder.manager.downloadCondition.open();
              CommLog.d("BluetoothCommManager", "mDownLoadCondition open--2");
              new NakDownloadThread(this).start();
            }
            else
            {
              if (this.holder.manager.isExchanging) {
                this.holder.manager.isExchanging = false;
              }
              new NakThread(this).start();
            }
          }
          else
          {
            CommLog.e("BluetoothCommManager", "received NAK, resend data");
            i = FrameCounter.getFrameNumber();
            FrameCounter.setFrameNumber((short)(i - 8));
            CommLog.e("BluetoothCommManager", "resend data framNumber=" + FrameCounter.getFrameNumber());
            if (this.holder.manager.sendTimer != null)
            {
              this.holder.manager.sendTimer.cancel();
              this.holder.manager.sendTimer = null;
            }
            this.holder.manager.sendTimer = new Timer();
            this.holder.manager.sendTimer.schedule(new SendTimeoutTask(this.holder.manager), this.holder.manager.timeout);
            BluetoothManager.sendCommData(this.holder.manager, this.holder.manager.lastSendData);
            FrameCounter.setFrameNumber((short)i);
            this.holder.manager.resendCount += 1;
          }
        }
        else if ((recvCommData.getCommand() == 68) || (recvCommData.getCommand() == 77))
        {
          CommLog.d("BluetoothCommManager", "received data or message in sending state");
          if ((recvCommData.getCommand() == 68) && (this.holder.manager.lastRecvFrameNum == recvCommData.getFrameNum()))
          {
            commData = new CommData((byte)65, null);
            i = FrameCounter.getFrameNumber();
            FrameCounter.setFrameNumber((short)(this.holder.manager.recvFrameNum + 1));
            BluetoothManager.sendCommData(this.holder.manager, commData);
            FrameCounter.setFrameNumber((short)i);
          }
        }
        else
        {
          // Parameter frames and unrecognized commands are logged and dropped, and the state stays
          // 3.
          CommLog.d("BluetoothCommManager", recvCommData.getCommand() == 80 ? "receive paramater fram in sending state,abandon" : "unknoe commond,abandon...");
        }
        break;
      // Cancel (state 5). An echoed cancel command (67) means success: resolution stops, the send
      // timer is cancelled and a cancel-success thread reports it. Any other frame counts as a
      // failed cancel.
      case 5: 
        if (recvCommData.getCommand() == 67)
        {
          CommLog.e("BluetoothCommManager", "cancel success!");
          this.holder.manager.stopResolve();
          if (this.holder.manager.sendTimer != null)
          {
            this.holder.manager.sendTimer.cancel();
            this.holder.manager.sendTimer = null;
          }
          this.holder.manager.stateLock.unlock();
          if (this.holder.manager.downloadFlag)
          {
            this.holder.manager.downloadState = DownloadState.DOWNLOAD_ERROR;
            this.holder.manager.downloadCondition.open();
            CommLog.d("BluetoothCommManager", "mDownLoadCondition open--5");
            new CancelSuccessDownloadThread(this).start();
          }
          else
          {
            new CancelSuccessThread(this).start();
          }
          return;
        }
        CommLog.e("BluetoothCommManager", "1--cancell failed!");
        CommLog.e("BluetoothCommManager", "1--mCancelCount=" + this.holder.manager.cancelCount);
        this.holder.manager.cancelCount += 1;
        // This uses the same cancelCount budget as the error path: the frame that raises the count
        // above 2 abandons the cancel, and earlier ones resend the cancel command with a 1000 ms
        // timeout.
        if (this.holder.manager.cancelCount > 2)
        {
          this.holder.manager.stopResolve();
          if (this.holder.manager.sendTimer != null)
          {
            this.holder.manager.sendTimer.cancel();
            this.holder.manager.sendTimer = null;
          }
          this.holder.manager.stateLock.unlock();
          CommLog.e("BluetoothCommManager", "1--Cancel repeat>2, return failed");
          if (this.holder.manager.downloadFlag)
          {
            this.holder.manager.downloadState = DownloadState.DOWNLOAD_ERROR;
            this.holder.manager.downloadCondition.open();
            CommLog.d("BluetoothCommManager", "mDownLoadCondition open--6");
            new CancelFailDownloadThread(this).start();
          }
          else
          {
            new CancelFailThread(this).start();
          }
          return;
        }
        CommLog.e("BluetoothCommManager", "1--repeat send Cancel ");
        this.holder.manager.timeout = 1000L;
        commData = new CommData((byte)67, null);
        if (this.holder.manager.sendTimer != null)
        {
          this.holder.manager.sendTimer.cancel();
          this.holder.manager.sendTimer = null;
        }
        this.holder.manager.sendTimer = new Timer();
        this.holder.manager.sendTimer.schedule(new SendTimeoutTask(this.holder.manager), this.holder.manager.timeout);
        BluetoothManager.sendCommData(this.holder.manager, commData);
        break;
      // Shutdown (state 6). An echoed shutdown command (83) ends the shutdown and wakes the
      // waiter. Other frames count as failures, sharing shutdownCount with the error path; the
      // command is resent until the count passes 2, and then the waiter is woken anyway.
      case 6: 
        if (recvCommData.getCommand() == 83)
        {
          CommLog.e("BluetoothCommManager", "shutdown success!");
          if (this.holder.manager.sendTimer != null)
          {
            this.holder.manager.sendTimer.cancel();
            this.holder.manager.sendTimer = null;
          }
          this.holder.manager.stateLock.unlock();
          this.holder.manager.shutdownCondition.open();
        }
        else
        {
          CommLog.e("BluetoothCommManager", "shutdown failed!");
          this.holder.manager.shutdownCount += 1;
          if (this.holder.manager.shutdownCount <= 2)
          {
            this.holder.manager.timeout = 1000L;
            commData = new CommData((byte)83, null);
            if (this.holder.manager.sendTimer != null)
            {
              this.holder.manager.sendTimer.cancel();
              this.holder.manager.sendTimer = null;
            }
            this.holder.manager.sendTimer = new Timer();
            this.holder.manager.sendTimer.schedule(new SendTimeoutTask(this.holder.manager), this.holder.manager.timeout);
            BluetoothManager.sendCommData(this.holder.manager, commData);
            this.holder.manager.stateLock.unlock();
          }
          else
          {
            if (this.holder.manager.sendTimer != null)
            {
              this.holder.manager.sendTimer.cancel();
              this.holder.manager.sendTimer = null;
            }
            this.holder.manager.stateLock.unlock();
            this.holder.manager.shutdownCondition.open();
          }
        }
        // Reached after any frame in this state, so a running download is marked DOWNLOAD_ERROR
        // whether or not the shutdown succeeded. stateLock has already been released in each
        // branch above, so the method returns here instead of reaching the final unlock.
        if (this.holder.manager.downloadFlag)
        {
          this.holder.manager.downloadState = DownloadState.DOWNLOAD_ERROR;
          this.holder.manager.downloadCondition.open();
          CommLog.d("BluetoothCommManager", "mDownLoadCondition open--7");
        }
        return;
      }
      break;
    }
    // Shared release for the branches that break out of the outer switch with stateLock still
    // held.
    this.holder.manager.stateLock.unlock();
  }
}
