package com.selriria.shopforce.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具：按服务器时间校正的当前时间、格式化和解析
 */
public class NTTimeUtils {

    public static final String DEFAULT_DATETIME_FORMATTER = "yyyy-MM-dd HH:mm:ss";

    /**
     * 服务器时间与本机时间之差（毫秒），由心跳校正
     */
    private static volatile long offset;

    /**
     * 用服务器时间（毫秒）校正 now()
     */
    public static void timeCorrect(long serverTime) {
        offset = serverTime - System.currentTimeMillis();
    }

    /**
     * 按服务器时间校正过的当前时间（毫秒）
     */
    public static long now() {
        return System.currentTimeMillis() + offset;
    }

    public static String formatDate(long time, String pattern) {
        return formatDate(new Date(time), pattern);
    }

    public static String formatDate(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * 解析失败时返回 null
     */
    public static Date parseDate(String date, String pattern) {
        if (date == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * 去掉时间部分：同一天的零点；null 仍为 null
     */
    public static Date dateTime2Date(Date dateTime) {
        if (dateTime == null) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(dateTime);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * 按 pattern 比较两个日期：first 早于 second 时为负，相同为 0，晚于为正；解析不了的日期最早
     */
    public static int compareDate(String first, String second, String pattern) {
        Date a = parseDate(first, pattern);
        Date b = parseDate(second, pattern);
        long x = a == null ? Long.MIN_VALUE : a.getTime();
        long y = b == null ? Long.MIN_VALUE : b.getTime();
        return Long.compare(x, y);
    }
}
