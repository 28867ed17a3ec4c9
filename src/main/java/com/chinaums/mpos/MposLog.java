/*
 * Android logging wrapper under the MPOS tag; each level method prints only when
 * DebugConfig.isDebug() returns true.
 */
package com.chinaums.mpos;

import android.util.Log;

public class MposLog {
	private static String TAG = "MPOS";

	public static void print(int priority, String message, Object... params) {
		// Each param replaces the next "{}" in order. A null param, or one whose text contains $
		// or a backslash, throws inside replaceFirst and is skipped, so its placeholder stays.
		for (Object p: params) {
			try {
				message = message.replaceFirst("\\{\\}", p.toString());
			} catch (Exception e) {}
		}

		Log.println(priority, TAG, message);
	}

	public static void debug(String message) {
		if (DebugConfig.isDebug()) {
			print(Log.DEBUG, message);
		}
	}
	public static void debug(String message, Throwable tr) {
		if (DebugConfig.isDebug()) {
			print(Log.DEBUG, message);
			// The stack trace goes to standard error, not through Log.
			tr.printStackTrace();
		}
	}

	public static void debug(String message, Object... params) {

		if (DebugConfig.isDebug()) {
			print(Log.DEBUG, message, params);
		}
	}

	
	public static void info(String message) {
		if (DebugConfig.isDebug()) {
			print(Log.INFO, message);
		}
	}

	public static void info(String message, Throwable tr) {
		if (DebugConfig.isDebug()) {
			// Logs at ERROR priority, unlike the other info overloads.
			print(Log.ERROR, message);
			tr.printStackTrace();
		}
	}

	public static void info(String message, Object... params) {
		if (DebugConfig.isDebug()) {
			print(Log.INFO, message, params);
		}
	}


	public static void error(String message) {
		if (DebugConfig.isDebug()) {
			print(Log.ERROR, message);
		}
	}

	public static void error(String message, Object... params) {
		if (DebugConfig.isDebug()) {
			print(Log.ERROR, message, params);
		}
	}
}
