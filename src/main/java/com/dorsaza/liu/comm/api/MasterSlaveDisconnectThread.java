package com.dorsaza.liu.comm.api;

/**
 * Master-slave: the device went away.
 */
class MasterSlaveDisconnectThread extends Thread
{
  final CtrlHandler owner;

  MasterSlaveDisconnectThread(CtrlHandler owner)
  {
    this.owner = owner;
  }

  @Override
  public void run()
  {
    this.owner.holder.manager.callError(20, "Device disconnected");
  }
}
