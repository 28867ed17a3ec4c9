package com.selriria.shopforce.network.response;

/**
 * 促销脚本
 */
public class SyncPromotion {

    private String script;

    public String getScript() {
        return script;
    }
}
