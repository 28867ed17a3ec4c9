package com.dorsaza.robert.comm.util;

/**
 * Conversions for the log writer.
 */
public class StringUtil {
	/**
	 * Each sample becomes two bytes, low byte first (16-bit PCM order). Null gives an empty array.
	 */
	public static byte[] shortArrayToByteArray(short[] data) {
		if (data == null) {
			return new byte[0];
		}
		byte[] bytes = new byte[data.length * 2];
		for (int i = 0; i < data.length; i++) {
			bytes[i * 2] = (byte) data[i];
			bytes[i * 2 + 1] = (byte) (data[i] >> 8);
		}
		return bytes;
	}
}
