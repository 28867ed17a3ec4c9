package com.selriria.shopforce.tools;

import com.selriria.shopforce.tools.log.KLog;

import rx.Subscriber;

/**
 * 只关心结果的订阅者：错误只记进日志，完成时什么也不做
 */
public abstract class IgnoreErrorSubscriber<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        KLog.e("IgnoreErrorSubscriber", "ignored error", e);
    }
}
