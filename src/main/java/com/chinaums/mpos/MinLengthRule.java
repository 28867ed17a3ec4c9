/*
 * Passes a String whose char count is at least minLength, inclusive: with 11, an 11-char
 * merOrderId passes and a 10-char one fails.
 */
package com.chinaums.mpos;

/**
 * 最小长度为某个值
 */
public class MinLengthRule extends BaseResponse2<String> {

    private int minLength = 0;

    public MinLengthRule(int minLength) {
        this.minLength = minLength;
        super.code = "不少于" + this.minLength + "（含" + this.minLength + "）个字符";
        super.message = "少于" + this.minLength + "个字符";
    }

    @Override
    public boolean validate(String value) {
        return value.length() >= this.minLength;
    }
}
