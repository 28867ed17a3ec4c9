/*
 * Passes a String only when its char count equals the configured length, as with 18 for order ids.
 */
package com.chinaums.mpos;

/**
 * 长度等于指定长度
 */
public class ExactLengthRule extends BaseResponse2<String> {

    private int length = 0;

    public ExactLengthRule(int length) {
        this.length = length;
        super.code = "等于" + this.length + "个字符";
        super.message = "不等于" + this.length + "个字符";
    }

    @Override
    public boolean validate(String value) {
        return value.length() == this.length;
    }
}
