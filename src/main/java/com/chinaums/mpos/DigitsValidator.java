/*
 * Accepts a string made only of the digits 0 to 9; the empty string also passes, because the
 * pattern allows zero digits.
 */
package com.chinaums.mpos;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DigitsValidator extends BaseResponse2<String> {

    final private String pattern = "[0-9]*";

    public DigitsValidator() {
        code = "请填写数字";
        message = "错误的数字";
    }

    @Override
    public boolean validate(String value) {
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(value);
        if (m.matches()) {
            return true;
        }
        return false;
    }
}
