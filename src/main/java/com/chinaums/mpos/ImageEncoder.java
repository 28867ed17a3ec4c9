package com.chinaums.mpos;

import android.util.Base64;

/**
 * 上送前的编码（签名图片、日志）：Base64
 */
public class ImageEncoder {

    public static String encode(byte[] data) {
        return toBase64(data);
    }

    public static String toBase64(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
