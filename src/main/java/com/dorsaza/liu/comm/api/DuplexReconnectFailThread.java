package com.dorsaza.liu.comm.api;

/**
 * Duplex: the device went away while sending and could not be reached again.
 */
class DuplexReconnectFailThread extends Thread
{
  final CtrlHandler owner;

  DuplexReconnectFailThread(CtrlHandler owner)
  {
    this.owner = owner;
  }

  @Override
  public void run()
  {
    this.owner.holder.manager.callError(13, "Reconnect failed");
  }
}
