package com.dorsaza.tms_for_noack;

import java.util.ArrayList;
import java.util.List;

/**
 * One frame: a ControlCode command, data and the frame number it was sent or received under.
 */
class CommFrame {
	private final byte command;
	private final List<Byte> data = new ArrayList<Byte>();
	int frameNum;

	CommFrame(byte command, byte[] data) {
		this.command = command;
		if (data != null) {
			for (byte b : data) {
				this.data.add(b);
			}
		}
	}

	byte getCommand() {
		return command;
	}

	List<Byte> getData() {
		return data;
	}

	int getFrameNum() {
		return frameNum;
	}

	/**
	 * STX, command, frame number, data length, data, ETX, LRC (see CommLink).
	 */
	byte[] toBytes(int frameNum) {
		this.frameNum = frameNum;
		int size = data.size();
		byte[] bytes = new byte[size + 8];
		bytes[0] = CommLink.STX;
		bytes[1] = command;
		bytes[2] = (byte) (frameNum >> 8);
		bytes[3] = (byte) frameNum;
		bytes[4] = (byte) (size >> 8);
		bytes[5] = (byte) size;
		for (int i = 0; i < size; i++) {
			bytes[6 + i] = data.get(i);
		}
		bytes[6 + size] = CommLink.ETX;
		byte lrc = 0;
		for (int i = 1; i < 7 + size; i++) {
			lrc = (byte) (lrc ^ bytes[i]);
		}
		bytes[7 + size] = lrc;
		return bytes;
	}
}
