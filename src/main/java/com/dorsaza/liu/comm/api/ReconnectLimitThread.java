package com.dorsaza.liu.comm.api;

/**
 * The resends after a reconnect were not acknowledged either; the link is closed.
 */
class ReconnectLimitThread extends Thread
{
  final CtrlHandler owner;

  ReconnectLimitThread(CtrlHandler owner)
  {
    this.owner = owner;
  }

  @Override
  public void run()
  {
    this.owner.holder.manager.callError(12, "No ACK after reconnect");
  }
}
