package com.dorsaza.liu.comm.api;

/**
 * Duplex: a message frame from the device.
 */
class DuplexMessageThread extends Thread
{
  final CtrlHandler owner;
  private final byte[] data;

  DuplexMessageThread(CtrlHandler owner, byte[] data)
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
