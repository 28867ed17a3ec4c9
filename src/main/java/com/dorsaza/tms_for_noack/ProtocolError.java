package com.dorsaza.tms_for_noack;

/**
 * An error of the link with its code and subcode.
 */
class ProtocolError {
	private int code;
	private int subCode;
	private final String message;

	ProtocolError(int code, String message) {
		this.code = code;
		this.message = message;
	}

	void setCode(int code) {
		this.code = code;
	}

	void setSubCode(int subCode) {
		this.subCode = subCode;
	}
}
