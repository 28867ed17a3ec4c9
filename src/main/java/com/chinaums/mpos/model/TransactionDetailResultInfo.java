package com.chinaums.mpos.model;

/**
 * 订单详情的一项
 */
public class TransactionDetailResultInfo {
    public String key;
    public String value;

    @Override
    public String toString() {
        return key + "=" + value;
    }
}
