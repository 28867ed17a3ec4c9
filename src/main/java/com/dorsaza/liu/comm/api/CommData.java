package com.dorsaza.liu.comm.api;

import java.util.ArrayList;
import java.util.List;

/**
 * One frame: command ('D' data, 'M' message, 'A' ACK, 'N' NAK, 'P' parameter, 'C' cancel,
 * 'S' shutdown), data and the frame number it was sent or received under.
 */
class CommData
{
  private final byte command;
  private final List<Byte> data = new ArrayList<Byte>();
  int frameNum;

  CommData(byte command, byte[] data)
  {
    this.command = command;
    if (data != null) {
      for (byte b : data) {
        this.data.add(b);
      }
    }
  }

  byte getCommand()
  {
    return this.command;
  }

  List<Byte> getData()
  {
    return this.data;
  }

  int getFrameNum()
  {
    return this.frameNum;
  }

  /**
   * STX, command, frame number, data length, data, ETX, LRC (see BluetoothCommManager).
   */
  byte[] toFrame(int frameNum)
  {
    this.frameNum = frameNum;
    int size = this.data.size();
    byte[] frame = new byte[size + 8];
    frame[0] = BluetoothCommManager.STX;
    frame[1] = this.command;
    frame[2] = (byte)(frameNum >> 8);
    frame[3] = (byte)frameNum;
    frame[4] = (byte)(size >> 8);
    frame[5] = (byte)size;
    for (int i = 0; i < size; i++) {
      frame[6 + i] = this.data.get(i);
    }
    frame[6 + size] = BluetoothCommManager.ETX;
    byte lrc = 0;
    for (int i = 1; i < 7 + size; i++) {
      lrc = (byte)(lrc ^ frame[i]);
    }
    frame[7 + size] = lrc;
    return frame;
  }
}
