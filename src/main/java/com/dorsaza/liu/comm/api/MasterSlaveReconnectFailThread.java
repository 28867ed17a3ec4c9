package com.dorsaza.liu.comm.api;

/**
 * Master-slave: the device went away mid-exchange and could not be reached again.
 */
class MasterSlaveReconnectFailThread extends Thread
{
  final CtrlHandler owner;

  MasterSlaveReconnectFailThread(CtrlHandler owner)
  {
    this.owner = owner;
  }

  @Override
  public void run()
  {
    this.owner.holder.manager.callError(13, "Reconnect failed");
  }
}
