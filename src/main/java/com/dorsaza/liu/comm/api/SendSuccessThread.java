package com.dorsaza.liu.comm.api;

/**
 * The device acknowledged the frame.
 */
class SendSuccessThread extends Thread
{
  final CtrlHandler owner;

  SendSuccessThread(CtrlHandler owner)
  {
    this.owner = owner;
  }

  @Override
  public void run()
  {
    this.owner.holder.manager.callSendOK();
  }
}
