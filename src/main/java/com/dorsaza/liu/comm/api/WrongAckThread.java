package com.dorsaza.liu.comm.api;

/**
 * The device kept acknowledging another frame number.
 */
class WrongAckThread extends Thread
{
  final CtrlHandler owner;

  WrongAckThread(CtrlHandler owner)
  {
    this.owner = owner;
  }

  @Override
  public void run()
  {
    this.owner.holder.manager.callError(10, "Wrong ACK after 3 resends");
  }
}
