package com.chinaums.mpos;

import com.chinaums.mpos.app.NetManager;
import com.chinaums.mpos.net.base.BaseRequest;
import com.chinaums.mpos.net.base.BaseResponse;

/**
 * 宿主 Activity 提供的网络请求
 */
public interface NetRequester {
    void requestServer(BaseRequest request, NetManager.TIMEOUT timeout, Class<? extends BaseResponse> clazz,
                       boolean needLoading, ErrorCallback callback);
}
