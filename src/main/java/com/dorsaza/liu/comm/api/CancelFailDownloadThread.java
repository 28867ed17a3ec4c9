package com.dorsaza.liu.comm.api;

/**
 * A cancel during the download failed.
 */
class CancelFailDownloadThread extends Thread
{
  final CtrlHandler owner;

  CancelFailDownloadThread(CtrlHandler owner)
  {
    this.owner = owner;
  }

  @Override
  public void run()
  {
    this.owner.holder.manager.callDownloadError(-15);
  }
}
