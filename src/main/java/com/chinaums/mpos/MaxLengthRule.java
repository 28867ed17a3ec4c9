/*
 * Passes a String whose char count is at most maxLength, inclusive: with 256, a 256-char memo
 * passes and a 257-char one fails.
 */
package com.chinaums.mpos;

/**
 * 最大长度为某个值
 */
public class MaxLengthRule extends BaseResponse2<String> {

    private int maxLength = 0;

    public MaxLengthRule(int maxLength) {
        this.maxLength = maxLength;
        super.code = "不多于" + this.maxLength + "（含" + this.maxLength + "）个字符";
        super.message = "多于" + this.maxLength + "个字符";
    }

    @Override
    public boolean validate(String value) {
        return value.length() <= this.maxLength;
    }
}
