package com.chinaums.mpos;

/**
 * 不能为空
 */
public class NotEmptyRule extends BaseResponse2<String> {

    public NotEmptyRule() {
        super.code = "不能为空";
        super.message = "为空";
    }

    @Override
    public boolean validate(String value) {
        return value != null && value.length() > 0;
    }
}
