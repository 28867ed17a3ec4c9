package com.selriria.shopforce.network.response;

/**
 * 券码核销：适用的促销规则
 */
public class AuthCoupon {

    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
