/*
 * Fails a String that contains, anywhere, one of the characters matched by forbiddenPattern; the
 * pattern is compiled again on each call.
 */
package com.chinaums.mpos;

import java.util.regex.Pattern;

/**
 * 不能含有问号、逗号、双引号、竖线、单引号、空格及换行
 */
public class ForbiddenCharRule extends BaseResponse2<String> {
    private final String forbiddenPattern = "\\?|,|\"|\\|| |\r\n|\n|'";

    public ForbiddenCharRule() {
        super.code = "不能含有['][,][|][\"][\\]['][\\n][\\r\\n][?][空格]";
        super.message = "含有['][,][|][\"][\\]['][\\n][\\r\\n][?][空格]";
    }

    @Override
    public boolean validate(String value) {
        Pattern p = Pattern.compile(forbiddenPattern);
        // find() scans for any occurrence, so "a b" fails on its single space.
        return !p.matcher(value).find();
    }
}
