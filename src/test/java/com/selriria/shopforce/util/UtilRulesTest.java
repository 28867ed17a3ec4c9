package com.selriria.shopforce.util;

import org.junit.Test;

import java.util.Arrays;
import java.util.Calendar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Rules that the network, heartbeat and printing jobs rest on. */
public class UtilRulesTest {

    /** ApiSubscriber2 decodes \\uXXXX escapes in an error body before showing its message. */
    @Test
    public void errorBodyEscapesAreDecoded() {
        assertEquals("{\"message\":\"用户名或密码错误\"}",
                UnicodeUtils.decodeUnicode("{\"message\":\"\\u7528\\u6237\\u540d\\u6216\\u5bc6\\u7801\\u9519\\u8bef\"}"));
    }

    /** The heartbeat corrects now() to the server's clock; orders are dated by day. */
    @Test
    public void serverTimeAndDays() {
        long server = System.currentTimeMillis() + 3_600_000L;
        NTTimeUtils.timeCorrect(server);
        assertTrue(Math.abs(NTTimeUtils.now() - server) < 1000);
        NTTimeUtils.timeCorrect(System.currentTimeMillis());
        Calendar day = Calendar.getInstance();
        day.setTime(NTTimeUtils.dateTime2Date(NTTimeUtils.parseDate("2024-05-01 18:30:15", NTTimeUtils.DEFAULT_DATETIME_FORMATTER)));
        assertEquals("2024-05-01 00:00:00", NTTimeUtils.formatDate(day.getTime(), NTTimeUtils.DEFAULT_DATETIME_FORMATTER));
        assertTrue(NTTimeUtils.compareDate("2024-05-01", "2024-05-02", "yyyy-MM-dd") < 0);
        assertNull(NTTimeUtils.parseDate("bad", "yyyy-MM-dd"));
    }

    /** A printed bitmap row of dots becomes ESC/POS bytes, 8 dots a byte. */
    @Test
    public void bitmapRowsBecomeBytes() {
        byte[] bytes = ConvertUtil.hexList2Byte(Arrays.asList("1D7630",
                ConvertUtil.binaryListToHexStringList(Arrays.asList("1000000011111111")).get(0)));
        assertArrayEquals(new byte[]{0x1D, 0x76, 0x30, (byte) 0x80, (byte) 0xFF}, bytes);
    }
}
