package com.dorsaza.liu.comm.api;

/**
 * Duplex: reconnect failed during a download.
 */
class DuplexReconnectDownloadThread extends Thread
{
  final CtrlHandler owner;

  DuplexReconnectDownloadThread(CtrlHandler owner)
  {
    this.owner = owner;
  }

  @Override
  public void run()
  {
    this.owner.holder.manager.callDownloadError(-13);
  }
}
