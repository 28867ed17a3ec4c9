package com.dorsaza.liu.comm.api;

/**
 * An error handed to CommCallback.onError: 5 cancelled, 8 unknown, 9 NAK limit, 10 wrong-ACK
 * limit, 11 unknown frame, 12 no answer after reconnect, 13 reconnect failed, 14 timeout,
 * 15 cancel failed, 16 cancel timed out, 20 disconnected.
 */
public class ResultCode
{
  private int code;
  private int detailCode;
  private final String message;

  public ResultCode(int code, String message)
  {
    this.code = code;
    this.detailCode = code;
    this.message = message;
  }

  public int getCode()
  {
    return this.code;
  }

  public void setCode(int code)
  {
    this.code = code;
  }

  public int getDetailCode()
  {
    return this.detailCode;
  }

  public void setDetailCode(int detailCode)
  {
    this.detailCode = detailCode;
  }

  public String getMessage()
  {
    return this.message;
  }
}
