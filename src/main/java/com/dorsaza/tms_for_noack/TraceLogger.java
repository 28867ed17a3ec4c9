package com.dorsaza.tms_for_noack;

import android.util.Log;

/**
 * Log output of the download link.
 */
class TraceLogger {
	static void debug(String tag, String msg) {
		Log.d(tag, msg);
	}

	static void info(String tag, String msg) {
		Log.i(tag, msg);
	}

	static void warn(String tag, String msg) {
		Log.w(tag, msg);
	}

	static void error(String tag, String msg, Throwable e) {
		Log.e(tag, msg, e);
	}
}
