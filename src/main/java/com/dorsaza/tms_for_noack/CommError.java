package com.dorsaza.tms_for_noack;

/**
 * Error results posted to the control thread.
 */
class CommError {
	static final int FRAMEFORMAT = 7;
	static final int TIMEOUT = 14;
}
