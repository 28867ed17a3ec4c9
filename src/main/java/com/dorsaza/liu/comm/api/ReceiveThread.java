package com.dorsaza.liu.comm.api;

import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * Reads the socket and hands the bytes to the receive handler. When the stream fails or ends
 * without a cancel, the control thread is told of a disconnect (result 20).
 */
class ReceiveThread extends Thread
{
  final BluetoothCommManager manager;
  private InputStream inputStream;
  private volatile boolean cancelled;

  ReceiveThread(BluetoothCommManager manager, BluetoothSocket socket)
  {
    super("ReceiveThread");
    this.manager = manager;
    try
    {
      this.inputStream = socket.getInputStream();
    }
    catch (IOException e)
    {
      CommLog.e(BluetoothCommManager.TAG, "input stream not created");
    }
  }

  @Override
  public void run()
  {
    byte[] buffer = new byte[1024];
    while (!this.cancelled)
    {
      int count;
      try
      {
        count = this.inputStream != null ? this.inputStream.read(buffer) : -1;
      }
      catch (IOException e)
      {
        count = -1;
      }
      if (this.cancelled) {
        return;
      }
      if (count < 0)
      {
        CommLog.e(BluetoothCommManager.TAG, "socket read failed, disconnect");
        this.manager.postResult(20, null);
        return;
      }
      if ((count > 0) && (this.manager.recvHandler != null)) {
        this.manager.recvHandler.obtainMessage(0, Arrays.copyOf(buffer, count)).sendToTarget();
      }
    }
  }

  void cancel()
  {
    this.cancelled = true;
    interrupt();
  }
}
