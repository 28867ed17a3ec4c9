package com.dorsaza.liu.comm.api;

import java.util.ArrayList;
import java.util.List;

/**
 * The fields of the frame being received, filled by BluetoothCommManager.resolve.
 */
class FrameParser
{
  byte command;
  int frameNum;
  int length;
  final List<Byte> data = new ArrayList<Byte>();

  int getFrameNum()
  {
    return this.frameNum;
  }

  CommData toCommData()
  {
    byte[] bytes = new byte[this.data.size()];
    for (int i = 0; i < bytes.length; i++) {
      bytes[i] = this.data.get(i);
    }
    CommData commData = new CommData(this.command, bytes);
    commData.frameNum = this.frameNum;
    return commData;
  }
}
