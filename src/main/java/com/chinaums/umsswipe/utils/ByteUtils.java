package com.chinaums.umsswipe.utils;

/**
 * Hex and BCD conversions. Ranges are given by first and last index, both included.
 */
public class ByteUtils {

    /**
     * Spaces between the hex digits are skipped, so "e1 04" gives two bytes.
     */
    public static byte[] hexString2ByteArray(String hex) {
        String s = hex.replace(" ", "");
        byte[] out = new byte[s.length() / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }

    public static String byteArray2HexString(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    public static byte[] getData(byte[] data, int from, int to) {
        byte[] out = new byte[to - from + 1];
        System.arraycopy(data, from, out, 0, out.length);
        return out;
    }

    public static String getHexString(byte[] data, int from, int to) {
        return byteArray2HexString(getData(data, from, to));
    }

    /**
     * Two digits a byte, high nibble first.
     */
    public static String getBCDString(byte[] data, int from, int to) {
        StringBuilder sb = new StringBuilder();
        for (byte b : getData(data, from, to)) {
            sb.append((b >> 4) & 0x0f).append(b & 0x0f);
        }
        return sb.toString();
    }
}
