package com.selriria.shopforce.network;

/**
 * 最近一次请求的错误：错误码和错误信息
 */
public class HttpError {

    private int code;
    private String error;

    public int getCode() {
        return code;
    }

    public String getError() {
        return error;
    }
}
