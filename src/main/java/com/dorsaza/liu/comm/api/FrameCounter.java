package com.dorsaza.liu.comm.api;

/**
 * Number of the next frame sent, 0 to 65535; a negative short wraps around.
 */
class FrameCounter
{
  private static int frameNumber;

  static synchronized int getFrameNumber()
  {
    return frameNumber;
  }

  static synchronized void setFrameNumber(short number)
  {
    frameNumber = number & 0xFFFF;
  }
}
