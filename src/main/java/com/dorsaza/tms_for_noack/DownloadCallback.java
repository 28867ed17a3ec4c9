package com.dorsaza.tms_for_noack;

/**
 * Why a download failed: -10 the reader sent a message instead, -11 unknown frame, -12 no answer
 * (handshake timeout), -13 receive error, -14 wrong ACKs, -15 NAKs, -16 no ACK.
 */
public interface DownloadCallback {
	void onDownloadError(int code);
}
