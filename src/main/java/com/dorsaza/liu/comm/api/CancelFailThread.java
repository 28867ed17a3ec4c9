package com.dorsaza.liu.comm.api;

/**
 * The device kept answering a cancel with other frames.
 */
class CancelFailThread extends Thread
{
  final CtrlHandler owner;

  CancelFailThread(CtrlHandler owner)
  {
    this.owner = owner;
  }

  @Override
  public void run()
  {
    this.owner.holder.manager.callError(15, "Cancel failed");
  }
}
