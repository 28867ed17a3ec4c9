package com.dorsaza.liu.comm.api;

/**
 * Reconnect failed (duplex branch, master-slave mode).
 */
class DuplexMasterSlaveReconnectFailThread extends Thread
{
  final CtrlHandler owner;

  DuplexMasterSlaveReconnectFailThread(CtrlHandler owner)
  {
    this.owner = owner;
  }

  @Override
  public void run()
  {
    this.owner.holder.manager.callError(13, "Reconnect failed");
  }
}
