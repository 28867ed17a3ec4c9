/*
 * Rejects a Bundle when any value contains a forbidden character or any key is not exactly three
 * ASCII letters. A null Bundle passes, and a value that is not a String fails through the caught
 * cast exception.
 */
package com.chinaums.mpos;

import android.os.Bundle;

import java.util.regex.Pattern;

/**
 * Bundle的value不能包含特殊字符且必须为String类型，key必须为3位字母
 */
public class BundleFormatRule extends BaseResponse2<Bundle> {
    /**
     * The alternatives are question mark, comma, double quote, vertical bar, space, CRLF, LF and
     * single quote; a lone CR is not matched.
     */
    private final String valuePattern = "\\?|,|\"|\\|| |\r\n|\n|'";
    private final String keyPattern = "[A-Za-z]{3}";

    public BundleFormatRule() {
        super.code = "不能含有['][,][|][\"][\\]['][\\n][\\r\\n][?][空格]";
        super.message = "含有['][,][|][\"][\\]['][\\n][\\r\\n][?][空格]";
    }

    @Override
    public boolean validate(Bundle value) {
        try {
            if (value != null) {
                Pattern pValuePattern = Pattern.compile(valuePattern);
                Pattern pKeyPattern = Pattern.compile(keyPattern);
                for (String key : value.keySet()) {
                    // The value is tested before its key, so a bad value reports the constructor's
                    // message even when the key is also wrong.
                    if (pValuePattern.matcher((String) value.get(key)).find()) {
                        return false;
                    }

                    // matches() needs the whole key to fit, so "ABCD" and "AB1" both fail.
                    if (!pKeyPattern.matcher(key).matches()) {
                        super.message = "key必须为3位字母";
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
