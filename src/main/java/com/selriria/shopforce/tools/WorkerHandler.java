package com.selriria.shopforce.tools;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * 应用共用的一个后台工作线程：任务按提交顺序依次执行
 */
public class WorkerHandler {

    private static final WorkerHandler INSTANCE = new WorkerHandler();

    private HandlerThread thread;
    private Handler handler;

    private WorkerHandler() {
    }

    public static WorkerHandler getInstance() {
        return INSTANCE;
    }

    /**
     * 启动工作线程；已启动时什么也不做
     */
    public synchronized void init() {
        if (handler == null) {
            thread = new HandlerThread("WorkerHandler");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
    }

    private Handler handler() {
        init();
        return handler;
    }

    public void postOnWorkThread(Runnable runnable) {
        handler().post(runnable);
    }

    public void postOnWorkThreadDelayed(Runnable runnable, long delayMillis) {
        handler().postDelayed(runnable, delayMillis);
    }

    public void removeCallbacks(Runnable runnable) {
        handler().removeCallbacks(runnable);
    }
}
