package com.selriria.shopforce.util;

import java.util.regex.Pattern;

/**
 * 文本工具：判空、手机号、密码规则和打印时的姓名、手机号遮挡
 */
public class TextUtil {

    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    /** 6 到 20 位，须同时有字母和数字 */
    private static final Pattern PASSWORD = Pattern.compile("^(?=.*[A-Za-z])(?=.*\\d)[\\x21-\\x7e]{6,20}$");

    /**
     * null、空串或只有空白时为 true
     */
    public static boolean isBlank(CharSequence text) {
        return text == null || text.toString().trim().isEmpty();
    }

    /**
     * null 变为空串
     */
    public static CharSequence stringNotNull(CharSequence text) {
        return text == null ? "" : text;
    }

    /**
     * 1 开头的 11 位数字
     */
    public static boolean isPhoneNumber(String text) {
        return text != null && PHONE.matcher(text).matches();
    }

    public static boolean isMatchPwdRegular(String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }

    /**
     * 只留第一个字，例如 "张三丰" 变为 "张**"
     */
    public static String hideUserName(String name) {
        if (isBlank(name)) {
            return "";
        }
        StringBuilder sb = new StringBuilder(name.substring(0, 1));
        for (int i = 1; i < name.length(); i++) {
            sb.append('*');
        }
        return sb.toString();
    }

    /**
     * 遮住中间四位，例如 "13812345678" 变为 "138****5678"；不足 7 位的原样返回
     */
    public static String hidePhoneNumber(String phone) {
        if (phone == null) {
            return "";
        }
        if (phone.length() < 7) {
            return phone;
        }
        int start = (phone.length() - 4) / 2;
        return phone.substring(0, start) + "****" + phone.substring(start + 4);
    }
}
