/*
 * Accepts a string only if it parses as an int greater than zero; null, zero, negative,
 * non-numeric and overflowing input such as "2147483648" all fail.
 */
package com.chinaums.mpos;

public class PositiveIntegerValidator extends BaseResponse2<String> {

    public PositiveIntegerValidator() {
        code = "为正整数";
        message = "非正整数或者超出终端交易限额";
    }

    @Override
    public boolean validate(String value) {

        // Stays -1 when parsing throws, so any failed parse is rejected by the check below.
        int convertValue = -1;
        try {
            convertValue = Integer.parseInt(value);
        } catch (Exception e) {
        }
        if(convertValue > 0){
            return true;
        }
        return false;
    }
}
