/*
 * Checks that every value in a Bundle, read as a String, stays within a byte limit measured with
 * the GBK charset; a null Bundle passes.
 */
package com.chinaums.mpos;

import android.os.Bundle;

/**
 * Bundle的value字节长度不多于某值
 */
public class BundleByteLengthRule extends BaseResponse2<Bundle> {

    private int maxBytes = 0;

    public BundleByteLengthRule(int maxBytes) {
        this.maxBytes = maxBytes;
        super.code = "不多于" + this.maxBytes + "（含" + this.maxBytes + "）个字节";
        super.message = "多于" + this.maxBytes + "个字节";
    }

    @Override
    public boolean validate(Bundle value) {
        try {
            if (value != null) {
                for (String key : value.keySet()) {
                    String valueString = (String) value.get(key);
                    // Under GBK a Chinese character takes two bytes, so with maxBytes 99 a value
                    // of 50 Chinese characters (100 bytes) fails, while 99 ASCII characters pass.
                    if (ByteUtil.getByteLength(valueString, "GBK") > maxBytes) {
                        return false;
                    }
                }
            }
            return true;
        } catch (Exception e) {
            super.message = "value必须为String类型";
            return false;
        }
    }
}
