package com.dorsaza.liu.comm.api;

/**
 * Reconnect failed (master-slave branch, duplex mode).
 */
class MasterSlaveDuplexReconnectFailThread extends Thread
{
  final CtrlHandler owner;

  MasterSlaveDuplexReconnectFailThread(CtrlHandler owner)
  {
    this.owner = owner;
  }

  @Override
  public void run()
  {
    this.owner.holder.manager.callError(13, "Reconnect failed");
  }
}
