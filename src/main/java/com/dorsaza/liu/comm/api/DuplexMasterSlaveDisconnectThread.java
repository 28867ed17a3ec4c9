package com.dorsaza.liu.comm.api;

/**
 * The device went away (duplex branch, master-slave mode).
 */
class DuplexMasterSlaveDisconnectThread extends Thread
{
  final CtrlHandler owner;

  DuplexMasterSlaveDisconnectThread(CtrlHandler owner)
  {
    this.owner = owner;
  }

  @Override
  public void run()
  {
    this.owner.holder.manager.callError(20, "Device disconnected");
  }
}
