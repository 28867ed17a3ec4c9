package com.selriria.shopforce.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Unicode 转义
 */
public class UnicodeUtils {

    private static final Pattern ESCAPE = Pattern.compile("\\\\u([0-9a-fA-F]{4})");

    /**
     * 把 \\uXXXX 转义还原成字符，例如 "\\u63d0\\u793a" 变为 "提示"
     */
    public static String decodeUnicode(String text) {
        Matcher m = ESCAPE.matcher(text);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            m.appendReplacement(sb, Matcher.quoteReplacement(String.valueOf((char) Integer.parseInt(m.group(1), 16))));
        }
        m.appendTail(sb);
        return sb.toString();
    }
}
