/*
 * Carries one DMCC message as a mutable holder of ids, types, response status, text payload and
 * binary data, used only through package-private accessors. A new message has ids of -1, Unknown
 * types, NO_ERROR status, an empty payload and an empty byte stream.
 */
package com.solvilio.dataman.sdk;

import java.io.ByteArrayOutputStream;

class DmccMessage {

	private int mCommandId = -1;
	private DmccMessageType mType = DmccMessageType.Unknown;
	private DmccMessageStatusCodeRequestType mStatusCodeRequestType = DmccMessageStatusCodeRequestType.Unknown;
	private int mResponseId = -1;
	private DmccResponseStatusCode mResponseStatusCode = DmccResponseStatusCode.NO_ERROR;
	private String mPayLoad = "";
	private ByteArrayOutputStream mBinaryData = new ByteArrayOutputStream();

	/**
	 * Returns the stored stream itself, so bytes a caller writes become part of this message;
	 * setBinaryData likewise keeps the caller's stream.
	 */
	ByteArrayOutputStream getBinaryData() {
		return mBinaryData;
	}

	int getCommandId() {
		return mCommandId;
	}

	String getPayLoad() {
		return mPayLoad;
	}

	int getResponseId() {
		return mResponseId;
	}

	DmccResponseStatusCode getResponseStatusCode() {
		return mResponseStatusCode;
	}

	DmccMessageStatusCodeRequestType getStatusCodeRequestType() {
		return mStatusCodeRequestType;
	}

	DmccMessageType getType() {
		return mType;
	}

	void setBinaryData(ByteArrayOutputStream binaryData) {
		mBinaryData = binaryData;
	}

	void setCommandId(int commandId) {
		mCommandId = commandId;
	}

	void setPayLoad(String payLoad) {
		mPayLoad = payLoad;
	}

	void setResponseId(int responseId) {
		mResponseId = responseId;
	}

	/**
	 * Searches DmccResponseStatusCode.values() for the first constant whose getValue() equals the
	 * code; a code matching none stores INVALID_STATUS_CODE.
	 */
	void setResponseStatusCode(int statusCode) {
		for (DmccResponseStatusCode response : DmccResponseStatusCode.values()) {
			if (response.getValue() == statusCode) {
				mResponseStatusCode = response;
				return;
			}
		}

		mResponseStatusCode = DmccResponseStatusCode.INVALID_STATUS_CODE;
	}

	void setResponseStatusCode(DmccResponseStatusCode statusCode) {
		mResponseStatusCode = statusCode;
	}

	void setStatusCodeRequestType(DmccMessageStatusCodeRequestType type) {
		mStatusCodeRequestType = type;
	}

	void setType(DmccMessageType type) {
		mType = type;
	}
}
