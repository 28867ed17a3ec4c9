package com.dorsaza.tms_for_noack;

/**
 * Number of the next frame sent, 0 to 65535; a negative short wraps around.
 */
class FrameCounter {
	private static int frameNumber;

	static synchronized int get() {
		return frameNumber;
	}

	static synchronized void set(short number) {
		frameNumber = number & 0xFFFF;
	}
}
