package com.chinaums.mpos.aar;

import android.os.Bundle;

/**
 * 接入方接收交易结果的回调
 */
public interface IUmsPayListener {
    void onReturnResult(Bundle result);
}
