package com.selriria.shopforce.network.request;

/**
 * 封箱编码校验结果：code 为 0 表示编码可用
 */
public class CheckCodeBody {

    private int code;

    public int getCode() {
        return code;
    }
}
