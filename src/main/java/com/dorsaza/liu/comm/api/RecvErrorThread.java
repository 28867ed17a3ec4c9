package com.dorsaza.liu.comm.api;

/**
 * An error while waiting for the device's answer.
 */
class RecvErrorThread extends Thread
{
  final CtrlHandler owner;
  private final ResultCode result;

  RecvErrorThread(CtrlHandler owner, ResultCode result)
  {
    this.owner = owner;
    this.result = result;
  }

  @Override
  public void run()
  {
    this.owner.holder.manager.callError(this.result);
  }
}
