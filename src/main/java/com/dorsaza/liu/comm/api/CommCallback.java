package com.dorsaza.liu.comm.api;

/**
 * What the link reports to the app, each call on a thread of its own.
 */
public interface CommCallback
{
  /** The device acknowledged a frame given to sendData. */
  void onSendOK();

  /** A data frame from the device: the answer to an exchange, or in duplex mode any data. */
  void onReceive(byte[] data);

  /** A message frame ('M') from the device. */
  void onMessage(byte[] data);

  /** The exchange or the link failed, timed out or was cancelled (see ResultCode). */
  void onError(ResultCode result);
}
