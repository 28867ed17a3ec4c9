package com.chinaums.mpos;

import android.os.Bundle;

/**
 * 接收交易结果并返回给接入方
 */
public interface TransactionListener {
    void returnPayResult(Bundle result);
}
