/*
 * Holds the working and MAC keys in memory for MessagePacker; setKeys keeps the arrays passed in
 * by reference, and onCreate clears both. The static accessors use the instance field, so
 * getInstance must run first.
 */
package com.chinaums.mpos;

import android.content.Context;

public class KeyCache implements Lifecycle {
	private byte[] workingKey;
	private byte[] macKey;

	private static KeyCache instance;

	private KeyCache() {
	}

	public synchronized static KeyCache getInstance() {
		if (instance == null) {
			instance = new KeyCache();
		}
		return instance;
	}

	public static void setKeys(byte[] workingKey, byte[] macKey) {
		instance.workingKey = workingKey;
		instance.macKey = macKey;
	}

	public static void clearKeys() {
		instance.workingKey = null;
		instance.macKey = null;
	}

	public static byte[] getWorkingKey() {
		return instance.workingKey;
	}

	public static byte[] getMacKey() {
		return instance.macKey;
	}

	@Override
	public void onCreate(Context context) {
		clearKeys();
	}

	@Override
	public void onDestroy() {
	}
}
