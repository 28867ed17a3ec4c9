package com.selriria.shopforce.network.response;

/**
 * 换货结果
 */
public class ExchangeResult {

    private boolean result;

    public boolean isResult() {
        return result;
    }
}
