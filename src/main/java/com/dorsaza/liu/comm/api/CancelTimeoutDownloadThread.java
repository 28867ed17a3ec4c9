package com.dorsaza.liu.comm.api;

/**
 * A cancel during the download timed out.
 */
class CancelTimeoutDownloadThread extends Thread
{
  final CtrlHandler owner;

  CancelTimeoutDownloadThread(CtrlHandler owner)
  {
    this.owner = owner;
  }

  @Override
  public void run()
  {
    this.owner.holder.manager.callDownloadError(-16);
  }
}
