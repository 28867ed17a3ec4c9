package com.chinaums.mpos;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

/**
 * 报文字节工具：长度前缀为 4 字节大端整数
 */
public class ByteUtil {

    public static byte[] concat(byte[][] parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            out.write(part, 0, part.length);
        }
        return out.toByteArray();
    }

    /** 前加 4 字节长度 */
    public static byte[] withLength(byte[] data) {
        return ByteBuffer.allocate(4 + data.length).putInt(data.length).put(data).array();
    }

    public static int toInt(byte[] fourBytes) {
        return ByteBuffer.wrap(fourBytes).getInt();
    }

    /** 读出 4 字节长度及其后的内容 */
    public static byte[] readMessageBody(ByteBuffer buffer) {
        byte[] body = new byte[buffer.getInt()];
        buffer.get(body);
        return body;
    }

    public static String toHex(byte[] data) {
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            sb.append(String.format("%02X", b & 0xff));
        }
        return sb.toString();
    }

    public static int getByteLength(String value, String charset) throws UnsupportedEncodingException {
        return value == null ? 0 : value.getBytes(charset).length;
    }
}
