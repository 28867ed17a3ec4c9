package com.dorsaza.liu.comm.api;

/**
 * A frame of an unknown command came instead of the answer.
 */
class UnknownFrameThread extends Thread
{
  final CtrlHandler owner;

  UnknownFrameThread(CtrlHandler owner)
  {
    this.owner = owner;
  }

  @Override
  public void run()
  {
    this.owner.holder.manager.callError(11, "Unknown frame");
  }
}
