package com.dorsaza.liu.comm.api;

/**
 * An error while waiting for a download answer.
 */
class RecvErrorDownloadThread extends Thread
{
  final CtrlHandler owner;

  RecvErrorDownloadThread(CtrlHandler owner)
  {
    this.owner = owner;
  }

  @Override
  public void run()
  {
    this.owner.holder.manager.callDownloadError(-8);
  }
}
