package com.dorsaza.liu.comm.api;

/**
 * The device kept refusing the frame.
 */
class NakThread extends Thread
{
  final CtrlHandler owner;

  NakThread(CtrlHandler owner)
  {
    this.owner = owner;
  }

  @Override
  public void run()
  {
    this.owner.holder.manager.callError(9, "Frame refused (NAK) after 3 resends");
  }
}
