package com.dorsaza.liu.comm.api;

/**
 * A message frame from the device ended the download.
 */
class MessageDownloadThread extends Thread
{
  final CtrlHandler owner;

  MessageDownloadThread(CtrlHandler owner)
  {
    this.owner = owner;
  }

  @Override
  public void run()
  {
    this.owner.holder.manager.callDownloadError(-17);
  }
}
