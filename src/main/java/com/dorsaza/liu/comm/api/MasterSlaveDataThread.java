package com.dorsaza.liu.comm.api;

/**
 * Master-slave: the device's answer to an exchange.
 */
class MasterSlaveDataThread extends Thread
{
  final CtrlHandler owner;
  private final byte[] data;

  MasterSlaveDataThread(CtrlHandler owner, byte[] data)
  {
    this.owner = owner;
    this.data = data;
  }

  @Override
  public void run()
  {
    this.owner.holder.manager.callData(this.data);
  }
}
