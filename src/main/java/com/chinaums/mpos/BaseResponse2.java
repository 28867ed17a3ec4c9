/*
 * Holds a Response2's code and message, both empty strings until a subclass sets them; subclasses
 * supply validate.
 */
package com.chinaums.mpos;

abstract public class BaseResponse2<T> implements Response2<T> {
    protected String code = "";
    protected String message = "";

    @Override
    public String getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }
}
