package com.dorsaza.liu.comm.api;

/**
 * The device went away (master-slave branch, duplex mode).
 */
class MasterSlaveDuplexDisconnectThread extends Thread
{
  final CtrlHandler owner;

  MasterSlaveDuplexDisconnectThread(CtrlHandler owner)
  {
    this.owner = owner;
  }

  @Override
  public void run()
  {
    this.owner.holder.manager.callError(20, "Device disconnected");
  }
}
