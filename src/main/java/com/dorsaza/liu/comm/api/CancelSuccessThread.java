package com.dorsaza.liu.comm.api;

/**
 * The device confirmed a cancel.
 */
class CancelSuccessThread extends Thread
{
  final CtrlHandler owner;

  CancelSuccessThread(CtrlHandler owner)
  {
    this.owner = owner;
  }

  @Override
  public void run()
  {
    this.owner.holder.manager.callError(5, "Exchange cancelled");
  }
}
