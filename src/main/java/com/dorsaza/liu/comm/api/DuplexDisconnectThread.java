package com.dorsaza.liu.comm.api;

/**
 * Duplex: the device went away.
 */
class DuplexDisconnectThread extends Thread
{
  final CtrlHandler owner;

  DuplexDisconnectThread(CtrlHandler owner)
  {
    this.owner = owner;
  }

  @Override
  public void run()
  {
    this.owner.holder.manager.callError(20, "Device disconnected");
  }
}
