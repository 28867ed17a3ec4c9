package com.chinaums.mpos.net;

/**
 * 前置应答的非成功响应码
 */
public class SystemException extends Exception {
    private final String errorCode;

    public SystemException(String errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
