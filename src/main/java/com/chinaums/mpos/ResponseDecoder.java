/*
 * Validates and unpacks a framed server response. parseHeader reads the fixed header fields and a
 * status text, turns any non-success response code into NoSessionException or SystemException, and
 * returns the buffer positioned just after that text. unpackResponse picks the working and MAC
 * keys, reads the body from that buffer, recomputes the MAC and compares it with the eight
 * trailing bytes, then decrypts the body. Every parse also stores the 32-byte header field in
 * AppSession.
 */
package com.chinaums.mpos;

import com.chinaums.mpos.app.MyApplication;
import com.chinaums.mpos.net.MposLib;
import com.chinaums.mpos.net.NoSessionException;
import com.chinaums.mpos.net.SystemException;

import java.io.UnsupportedEncodingException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ResponseDecoder {
    private static final Logger LOG = LoggerFactory.getLogger(ResponseDecoder.class);

    /**
     * The header is 4+8+32+8+4 = 56 fixed bytes followed by len bytes of text; a message shorter
     * than the fixed part makes ByteBuffer.get throw BufferUnderflowException.
     */
    private static ByteBuffer parseHeader(final byte[] message)
            throws NoSessionException, SystemException, UnsupportedEncodingException {
        byte[] by4 = new byte[4];
        byte[] by8 = new byte[8];
        byte[] by32 = new byte[32];
        byte[] responseCode = new byte[8];
        byte[] messageLength = new byte[4];

        ByteBuffer b = ByteBuffer.wrap(message);
        b.get(by4);
        String messageLengthWithMac = new String(by4, "UTF-8").trim();

        b.get(by8);
        String sequence = new String(by8, "UTF-8").trim();

        b.get(by32);
        AppSession.setLastInput(new String(by32, "UTF-8").trim());

        b.get(responseCode);
        String code = new String(responseCode, "UTF-8").trim();

        b.get(messageLength);
        int len = ByteUtil.toInt(messageLength);
        // Checked before allocating buf, so a bad length field fails early: a negative value, or
        // 20 with only 10 bytes left, throws BufferUnderflowException instead of
        // NegativeArraySizeException or an oversized allocation.
        if (len < 0 || len > b.remaining()) {
            throw new BufferUnderflowException();
        }
        byte[] buf = new byte[len];
        b.get(buf);
        String msg = new String(buf, "UTF-8").trim();

        // Only 00000000 lets parsing continue; 11000001 becomes NoSessionException, and every
        // other code becomes SystemException carrying both the code and the text.
        if (code.equals("11000001")) {
            throw new NoSessionException(msg);
        } else if (!code.equals("00000000")) {
            throw new SystemException(code, msg);
        }

        return b;
    }

    public static byte[] unpackResponse(final byte[] message, final String bdk) throws Exception {
        // 报文格式：
        // 4个字节的长度
        // 8个字节流水号
        // 32个字节，由 AppSession 保存
        // 8个字节的响应码
        // 4个字节的消息长度
        // 消息体
        // 8个字节的MAC校验
        // 判断是否有会话，无会话时由 bdk 生成密钥

        String deBugInfo = "0";
        // Keys are chosen before the header is parsed, so when no session is logged in they are
        // derived from bdk even if parseHeader then throws.
        final byte[] trackKey;
        final byte[] macKey;
        if (AppSession.isLoggedIn()) {
            deBugInfo += " " + "A1";
            trackKey = KeyCache.getWorkingKey();
            macKey = KeyCache.getMacKey();
        } else {
            deBugInfo += " " + "A2";
            trackKey = MposLib.genWKey(bdk);
            macKey = MposLib.genMKey(bdk);
        }

        // deBugInfo gets one tag per branch taken and is logged once, either on a MAC mismatch or
        // after success.
        final ByteBuffer b = parseHeader(message);

        final byte[] messageBody = ByteUtil.readMessageBody(b);

        final byte[] macBuf = new byte[1024];
        byte[] bytesToCheck;
        // A body longer than 1024 bytes has only its first 1024 bytes passed to MposLib.mac; an
        // empty body skips mac and is compared against eight zero bytes.
        if (messageBody.length > 1024) {
            deBugInfo += " " + "B1";
            ByteBuffer.wrap(messageBody).get(macBuf);
            bytesToCheck = MposLib.mac(macBuf, macKey);
        } else {
            if (messageBody.length != 0) {
                deBugInfo += " " + "B2";
                bytesToCheck = MposLib.mac(messageBody, macKey);
            } else {
                bytesToCheck = new byte[8];
            }
        }

        final byte[] macCache = new byte[8];
        b.get(macCache);

        // bytesToCheck must hold at least eight bytes; the branch trace is logged before the
        // localized mismatch exception is thrown.
        for (int i = 0; i < 8; i++) {
            if (bytesToCheck[i] != macCache[i]) {
                deBugInfo += " " + "C1";
                SeqLog.debug(LOG, "解析：" + deBugInfo);
                throw new Exception(MyApplication.getStringResource(R.string.umsmpospi_checkResponseError));
            }
        }

        if (messageBody.length > 0) {
            deBugInfo += " " + "D1";
        } else {
            deBugInfo += " " + "D2";
        }
        SeqLog.debug(LOG, "解析：" + deBugInfo);

        if (messageBody.length > 0) {
            return MposLib.decrypt(messageBody, trackKey);
        } else {
            return new byte[0];
        }
    }
}
