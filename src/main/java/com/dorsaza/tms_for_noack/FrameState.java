package com.dorsaza.tms_for_noack;

/**
 * Field of the frame that the next received byte belongs to. ERROR holds the receive side after a
 * broken frame until the control thread resets it.
 */
class FrameState {
	static final int STX = 0;
	static final int COMMAND = 1;
	static final int FRAME_NUM = 2;
	static final int LENGTH = 3;
	static final int DATA = 4;
	static final int ETX = 5;
	static final int LRC = 6;
	static final int ERROR = 7;
}
