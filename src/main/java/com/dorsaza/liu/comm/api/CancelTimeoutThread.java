package com.dorsaza.liu.comm.api;

/**
 * The device did not answer a cancel.
 */
class CancelTimeoutThread extends Thread
{
  final CtrlHandler owner;

  CancelTimeoutThread(CtrlHandler owner)
  {
    this.owner = owner;
  }

  @Override
  public void run()
  {
    this.owner.holder.manager.callError(16, "Cancel timed out");
  }
}
