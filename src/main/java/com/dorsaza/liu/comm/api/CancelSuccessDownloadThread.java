package com.dorsaza.liu.comm.api;

/**
 * A cancel ended the download.
 */
class CancelSuccessDownloadThread extends Thread
{
  final CtrlHandler owner;

  CancelSuccessDownloadThread(CtrlHandler owner)
  {
    this.owner = owner;
  }

  @Override
  public void run()
  {
    this.owner.holder.manager.callDownloadError(-5);
  }
}
