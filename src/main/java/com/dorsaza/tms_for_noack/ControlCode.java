package com.dorsaza.tms_for_noack;

/**
 * Frame commands.
 */
class ControlCode {
	static final byte ACK = 'A';
	static final byte NAK = 'N';
	static final byte PARAMETER = 'P';
	static final byte MESSAGE = 'D';
	static final byte CMD_TMS_MESSAGE_CALLBACK = 'M';
}
