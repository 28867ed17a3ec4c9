package com.dorsaza.liu.comm.api;

/**
 * Duplex: a data frame from the device.
 */
class DuplexDataThread extends Thread
{
  final CtrlHandler owner;
  private final byte[] data;

  DuplexDataThread(CtrlHandler owner, byte[] data)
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
