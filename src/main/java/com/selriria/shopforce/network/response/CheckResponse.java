package com.selriria.shopforce.network.response;

/**
 * 操作结果，result 为 "success" 表示成功
 */
public class CheckResponse {

    private String result;

    public String getResult() {
        return result;
    }
}
