package com.dorsaza.liu.comm.api;

/**
 * Master-slave: a message frame during an exchange.
 */
class MasterSlaveMessageThread extends Thread
{
  final CtrlHandler owner;
  private final byte[] data;

  MasterSlaveMessageThread(CtrlHandler owner, byte[] data)
  {
    this.owner = owner;
    this.data = data;
  }

  @Override
  public void run()
  {
    this.owner.holder.manager.callMessage(this.data);
  }
}
