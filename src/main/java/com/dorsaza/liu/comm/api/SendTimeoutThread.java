package com.dorsaza.liu.comm.api;

/**
 * Master-slave: the ACK did not come in time; resending goes on.
 */
class SendTimeoutThread extends Thread
{
  final CtrlHandler owner;

  SendTimeoutThread(CtrlHandler owner)
  {
    this.owner = owner;
  }

  @Override
  public void run()
  {
    this.owner.holder.manager.callError(14, "No ACK from the device");
  }
}
