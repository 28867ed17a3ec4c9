package com.dorsaza.liu.comm.api;

/**
 * Reconnect after unanswered resends failed during a download.
 */
class ResendReconnectDownloadThread extends Thread
{
  final CtrlHandler owner;

  ResendReconnectDownloadThread(CtrlHandler owner)
  {
    this.owner = owner;
  }

  @Override
  public void run()
  {
    this.owner.holder.manager.callDownloadError(-13);
  }
}
