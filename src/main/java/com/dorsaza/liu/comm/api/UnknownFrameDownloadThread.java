package com.dorsaza.liu.comm.api;

/**
 * An unknown frame came instead of the download answer.
 */
class UnknownFrameDownloadThread extends Thread
{
  final CtrlHandler owner;

  UnknownFrameDownloadThread(CtrlHandler owner)
  {
    this.owner = owner;
  }

  @Override
  public void run()
  {
    this.owner.holder.manager.callDownloadError(-11);
  }
}
