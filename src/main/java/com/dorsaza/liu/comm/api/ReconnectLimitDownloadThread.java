package com.dorsaza.liu.comm.api;

/**
 * No ACK after reconnect during a download; the link is closed.
 */
class ReconnectLimitDownloadThread extends Thread
{
  final CtrlHandler owner;

  ReconnectLimitDownloadThread(CtrlHandler owner)
  {
    this.owner = owner;
  }

  @Override
  public void run()
  {
    this.owner.holder.manager.callDownloadError(-12);
  }
}
