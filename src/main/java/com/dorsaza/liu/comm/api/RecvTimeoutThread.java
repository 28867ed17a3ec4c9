package com.dorsaza.liu.comm.api;

/**
 * Master-slave: the answer did not come in time.
 */
class RecvTimeoutThread extends Thread
{
  final CtrlHandler owner;

  RecvTimeoutThread(CtrlHandler owner)
  {
    this.owner = owner;
  }

  @Override
  public void run()
  {
    this.owner.holder.manager.callError(14, "No answer from the device");
  }
}
