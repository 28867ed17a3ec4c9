package com.dorsaza.liu.comm.api;

import java.util.TimerTask;

/**
 * Fires when an awaited ACK or answer did not come in time: result 14 to the control thread.
 */
class SendTimeoutTask extends TimerTask
{
  final BluetoothCommManager manager;

  SendTimeoutTask(BluetoothCommManager manager)
  {
    this.manager = manager;
  }

  @Override
  public void run()
  {
    this.manager.postResult(14, null);
  }
}
