package com.dorsaza.liu.comm.api;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.io.IOException;
import java.util.UUID;

/**
 * The bluetooth side of a BluetoothCommManager: the socket, connecting, writing frames and the
 * receiver that reports the device's disconnect.
 */
class BluetoothManager
{
  /** Serial port profile. */
  static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
  static Context context;
  static volatile BluetoothSocket socket;
  static BroadcastReceiver connectStateReceiver;
  static boolean connectStateReceiverRegistered;

  /**
   * Connects on a thread of its own while the caller waits on connectCondition, which a
   * disconnect in state 1 also opens. On success the link's threads run and the state is 2;
   * returns 0, or -1 with the state back at 0.
   */
  static int connectDevice(final BluetoothCommManager manager, final BluetoothDevice device)
  {
    setDeviceState(manager, 1);
    manager.connecting = true;
    manager.connectCondition.close();
    new Thread()
    {
      @Override
      public void run()
      {
        try
        {
          BluetoothSocket newSocket = device.createRfcommSocketToServiceRecord(SPP_UUID);
          newSocket.connect();
          synchronized (BluetoothManager.class)
          {
            if (manager.connecting) {
              socket = newSocket;
            } else {
              newSocket.close();
            }
          }
        }
        catch (IOException e)
        {
          CommLog.e(BluetoothCommManager.TAG, "connect failed: " + e.getMessage());
          socket = null;
        }
        finally
        {
          manager.connectCondition.open();
        }
      }
    }.start();
    manager.connectCondition.block();
    BluetoothSocket connected;
    boolean cancelled;
    synchronized (BluetoothManager.class)
    {
      connected = socket;
      cancelled = (!manager.connecting) || (connected == null);
      manager.connecting = false;
    }
    if (cancelled)
    {
      if (connected != null)
      {
        socket = null;
        try
        {
          connected.close();
        }
        catch (IOException e)
        {
          CommLog.e(BluetoothCommManager.TAG, "close failed: " + e.getMessage());
        }
      }
      setDeviceState(manager, 0);
      return -1;
    }
    manager.remoteDevice = device;
    if (manager.recvHandler == null)
    {
      manager.recvHandlerThread = new HandlerThread("RecvHandlerThread");
      manager.recvHandlerThread.start();
      manager.recvHandler = new Handler(manager.recvHandlerThread.getLooper())
      {
        @Override
        public void handleMessage(Message msg)
        {
          manager.resolve((byte[])msg.obj);
        }
      };
    }
    manager.connectedThread = new ConnectedThread(manager, connected);
    manager.receiveThread = new ReceiveThread(manager, connected);
    manager.receiveThread.start();
    if ((!connectStateReceiverRegistered) && (context != null))
    {
      manager.broadcastThreadConnect = new HandlerThread("BroadcastThreadConnect");
      manager.broadcastThreadConnect.start();
      connectStateReceiver = new BroadcastReceiver()
      {
        @Override
        public void onReceive(Context c, Intent intent)
        {
          BluetoothDevice gone = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
          if ((gone != null) && (gone.equals(manager.remoteDevice))) {
            manager.postResult(20, null);
          }
        }
      };
      context.registerReceiver(connectStateReceiver, new IntentFilter(BluetoothDevice.ACTION_ACL_DISCONNECTED), null, new Handler(manager.broadcastThreadConnect.getLooper()));
      connectStateReceiverRegistered = true;
    }
    setDeviceState(manager, 2);
    return 0;
  }

  /**
   * Writes the frame under the frame counter's number, then moves the counter on by 8; so the
   * last frame sent is always the counter less 8.
   */
  static void sendCommData(BluetoothCommManager manager, CommData commData)
  {
    int frameNum = FrameCounter.getFrameNumber();
    byte[] frame = commData.toFrame(frameNum);
    FrameCounter.setFrameNumber((short)(frameNum + 8));
    CommLog.d(BluetoothCommManager.TAG, "send command=" + commData.getCommand() + ",frameNum=" + frameNum);
    if (manager.connectedThread != null) {
      manager.connectedThread.write(frame);
    }
  }

  static void setDeviceState(BluetoothCommManager manager, int state)
  {
    CommLog.d(BluetoothCommManager.TAG, "setDeviceState " + manager.deviceState + "->" + state);
    manager.deviceState = state;
  }
}
