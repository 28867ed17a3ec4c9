package com.dorsaza.liu.comm.api;

import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writing side of a connected socket; writes run on the caller's thread. A failed write is
 * reported to the control thread as a disconnect (result 20).
 */
class ConnectedThread
{
  final BluetoothCommManager manager;
  private final BluetoothSocket socket;
  private OutputStream outputStream;

  ConnectedThread(BluetoothCommManager manager, BluetoothSocket socket)
  {
    this.manager = manager;
    this.socket = socket;
    try
    {
      this.outputStream = socket.getOutputStream();
    }
    catch (IOException e)
    {
      CommLog.e(BluetoothCommManager.TAG, "output stream not created");
    }
  }

  void write(byte[] buffer)
  {
    try
    {
      if (this.outputStream == null) {
        throw new IOException("output stream not created");
      }
      this.outputStream.write(buffer);
      this.outputStream.flush();
    }
    catch (IOException e)
    {
      CommLog.e(BluetoothCommManager.TAG, "Exception during write");
      this.manager.postResult(20, null);
    }
  }

  void cancel()
  {
    try
    {
      this.socket.close();
    }
    catch (IOException e)
    {
      CommLog.e(BluetoothCommManager.TAG, "close of socket failed");
    }
  }
}
