package com.dorsaza.liu.comm.api;

/**
 * Master-slave: reconnect failed during a download.
 */
class MasterSlaveReconnectDownloadThread extends Thread
{
  final CtrlHandler owner;

  MasterSlaveReconnectDownloadThread(CtrlHandler owner)
  {
    this.owner = owner;
  }

  @Override
  public void run()
  {
    this.owner.holder.manager.callDownloadError(-13);
  }
}
