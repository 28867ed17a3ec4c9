package com.selriria.shopforce.network.request;

/**
 * 储值卡校验请求
 */
public class StoredvalueCardBody {

    private String code;

    public void setCode(String code) {
        this.code = code;
    }
}
