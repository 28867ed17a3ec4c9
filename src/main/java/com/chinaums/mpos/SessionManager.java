package com.chinaums.mpos;

/**
 * 交易会话：一个会话进行中时（busy）不接受新的交易请求
 */
public class SessionManager {

    private static final SessionManager instance = new SessionManager();
    private volatile boolean busy = false;

    private SessionManager() {
    }

    public static SessionManager getInstance() {
        return instance;
    }

    public void init() {
        busy = false;
    }

    public void release() {
        busy = false;
    }

    /** 开始一个新会话 */
    public void reset() {
        busy = true;
    }

    /** 会话结束 */
    public void finish() {
        busy = false;
    }

    public void clear() {
        busy = false;
    }

    public boolean isBusy() {
        return busy;
    }
}
