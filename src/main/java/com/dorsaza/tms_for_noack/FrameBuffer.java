package com.dorsaza.tms_for_noack;

import java.util.ArrayList;
import java.util.List;

/**
 * The fields of the frame being received, filled by CommLink.resolve.
 */
class FrameBuffer {
	byte command;
	int frameNum;
	int length;
	final List<Byte> data = new ArrayList<Byte>();

	int getFrameNum() {
		return frameNum;
	}

	CommFrame toFrame() {
		byte[] bytes = new byte[data.size()];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = data.get(i);
		}
		CommFrame frame = new CommFrame(command, bytes);
		frame.frameNum = frameNum;
		return frame;
	}
}
