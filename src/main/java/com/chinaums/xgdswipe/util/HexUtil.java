/*
 * Converts between bytes, hex strings and strings with one char per byte. hexToBytes rejects bad
 * input with null, relying on hexCharToNibble to return a negative value for any non-hex
 * character. roundTripHex chains bytesToAscii into hexToBytes to read ASCII hex digits held in a
 * byte array. The encoders write lowercase digits, while the decoder accepts either case.
 */
package com.chinaums.xgdswipe.util;

import android.util.Log;

import java.io.UnsupportedEncodingException;

public class HexUtil {

    /**
     * Maps one hex digit to 0–15, so 'c' or 'C' gives 12. Any other char gives -1, which callers
     * test as a negative byte.
     */
    public static byte hexCharToNibble(char hexchar) {
        if (hexchar >= '0' && hexchar <= '9') {
            return (byte) (hexchar - '0');
        }
        if (hexchar >= 'a' && hexchar <= 'f') {
            return (byte) (hexchar - 'a' + 10);
        }
        if (hexchar >= 'A' && hexchar <= 'F') {
            return (byte) (hexchar - 'A' + 10);
        }
        return -1;
    }

    /**
     * 将asc字符串（每一个字符占一个字节）转换成字节数组
     */
    public static byte[] asciiToBytes(String asc) {
        byte[] ret = null;
        try {
            ret = asc.getBytes("US-ASCII");
        } catch (UnsupportedEncodingException e) {
            Log.e("", "");
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 将字节数组按asc字符解释为hex字符串，再转换为字节数组。
     */
    public static byte[] roundTripHex(byte[] buf) {
        // Example: the bytes {0x31, 0x41} read as "1A" and decode to {0x1A}. The result is null if
        // any byte is not a hex digit or the array is empty.
        String hex = bytesToAscii(buf);
        return hexToBytes(hex);
    }


    /**
     * 截取字节数组中第一个0x20之前的部分
     */
    public static String trimTrailingSpaces(byte[] buf) {
        if (buf == null) {
            return "";
        }
        StringBuffer output = new StringBuffer();
        int end = 0;
        char[] chars = new char[buf.length];

        // The copy stops at the first space, so {0x41, 0x42, 0x20, 0x43} gives "AB" and a leading
        // space gives an empty string. With no space, end is buf.length and the whole array is
        // copied.
        for (int i = 0; i < buf.length; i++) {
            if (buf[i] == (byte) 0x20) {
                end = i;
                break;
            }
            end = buf.length;
            // The byte is sign-extended in the cast, so bytes 0x80–0xFF become chars U+FF80–U+FFFF
            // rather than Latin characters.
            chars[i] = (char) buf[i];
        }
        return output.append(chars, 0, end).toString();
    }

    /**
     * 字节数组转换为hex字符串
     */
    public static String bytesToHex(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();

        for (byte b : bytes) {
            //注意：如果要将字节变成无符号数，应该将该字节与&0xFF,然后才能转换成Hex
            String str = Integer.toHexString(b & 0xff);
            // The mask above keeps the value in 0–255, giving one or two digits. For example, byte
            // -1 gives "ff" and 5 is padded to "05".
            if (str.length() < 2) {
                str = "0" + str;
            }
            sb.append(str);
        }

        return sb.toString();
    }


    /**
     * 字节数组转换为hex字符串，每个元素后面跟一个空格
     */
    public static String bytesToSpacedHex(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();

        for (byte b : bytes) {
            String str = Integer.toHexString(b & 0xff);
            if (str.length() < 2) {
                str = "0" + str;
            }
            sb.append(str);
            // Every byte, the last one included, is followed by a space, so {0x0A, 0xFF} gives "0a
            // ff ".
            sb.append(" ");
        }

        return sb.toString();
    }

    /**
     * hex字符串转换为字节数组。长度为奇数时在末尾补“0”，含有非hex字符时返回null。
     */
    public static byte[] hexToBytes(String hex) {
        // Null and empty input both give null, never an empty array.
        if (hex == null || hex.equals("")) {
            return null;
        }
        if (hex.length() % 2 != 0) {
            // Odd length is padded on the right, so "ABC" becomes "ABC0" and decodes to {0xAB,
            // 0xC0}.
            hex = hex + "0";
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < hex.length() / 2; i++) {
            char c1 = hex.charAt(i * 2);
            char c2 = hex.charAt(i * 2 + 1);
            byte b1 = hexCharToNibble(c1);
            byte b2 = hexCharToNibble(c2);
            if (b1 < 0 || b2 < 0) {
                return null;
            }
            // The high nibble comes first: 'A' and 'B' give (10<<4)+11 = 171, stored as the byte
            // 0xAB.
            bytes[i] = (byte) ((b1 << 4) + b2);
        }

        return bytes;
    }

    /**
     * 将字节数组转换成asc字符串（每一个字节对应一个字符）
     *
     * @return asc字符串
     */
    public static String bytesToAscii(byte[] buf) {
        StringBuffer output = new StringBuffer();
        int end = 0;
        // A null array throws NullPointerException at buf.length, and an empty one gives an empty
        // string.
        char[] chars = new char[buf.length];

        for (int i = 0; i < buf.length; i++) {
            end = buf.length;
            chars[i] = (char) buf[i];
        }
        return output.append(chars, 0, end).toString();
    }


}
