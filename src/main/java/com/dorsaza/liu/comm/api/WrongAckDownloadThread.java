package com.dorsaza.liu.comm.api;

/**
 * Wrong ACKs to a download frame.
 */
class WrongAckDownloadThread extends Thread
{
  final CtrlHandler owner;

  WrongAckDownloadThread(CtrlHandler owner)
  {
    this.owner = owner;
  }

  @Override
  public void run()
  {
    this.owner.holder.manager.callDownloadError(-10);
  }
}
