package com.dorsaza.liu.comm.api;

/**
 * After three unanswered resends the device could not be reached again.
 */
class ResendReconnectFailThread extends Thread
{
  final CtrlHandler owner;

  ResendReconnectFailThread(CtrlHandler owner)
  {
    this.owner = owner;
  }

  @Override
  public void run()
  {
    this.owner.holder.manager.callError(13, "Reconnect failed");
  }
}
