package com.dorsaza.liu.comm.api;

import android.os.ConditionVariable;
import android.os.HandlerThread;

/**
 * Looper thread of the protocol: its CtrlHandler, made on this thread, becomes the manager's
 * ctrlHandler; ready opens once it is there.
 */
class CtrlThread extends HandlerThread
{
  final BluetoothCommManager manager;
  final ConditionVariable ready = new ConditionVariable();

  CtrlThread(BluetoothCommManager manager)
  {
    super("CtrlThread");
    this.manager = manager;
  }

  @Override
  protected void onLooperPrepared()
  {
    this.manager.ctrlHandler = new CtrlHandler(this);
    this.ready.open();
  }
}
