package com.chinaums.mpos.net;

/**
 * 连接或等待前置应答超时
 */
public class TimeoutException extends Exception {
    public TimeoutException(String message, Throwable cause) {
        super(message, cause);
    }
}
