package com.chinaums.mpos.net;

/**
 * 前置应答 11000001：无会话
 */
public class NoSessionException extends Exception {
    public NoSessionException(String message) {
        super(message);
    }
}
