package com.dorsaza.liu.comm.api;

/**
 * The device kept refusing a download frame.
 */
class NakDownloadThread extends Thread
{
  final CtrlHandler owner;

  NakDownloadThread(CtrlHandler owner)
  {
    this.owner = owner;
  }

  @Override
  public void run()
  {
    this.owner.holder.manager.callDownloadError(-9);
  }
}
