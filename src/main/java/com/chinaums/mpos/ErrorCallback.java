package com.chinaums.mpos;

import android.content.Context;

import com.chinaums.mpos.net.base.BaseResponse;

/**
 * 网络请求的结果回调。错误经 onError 交给 onFailure，再交给 onFail，回调可按任一名字处理。
 */
public interface ErrorCallback {
    void onSuccess(Context context, BaseResponse response);

    default void onError(Context context, String errorCode, String errorMsg, BaseResponse response) {
        onFailure(context, errorCode, errorMsg, response);
    }

    default void onFailure(Context context, String errorCode, String errorMsg, BaseResponse response) {
        onFail(context, errorCode, errorMsg, response);
    }

    void onFail(Context context, String errorCode, String errorMsg, BaseResponse response);

    void onTimeout(Context context);

    default void onStart(Context context) {
    }
}
