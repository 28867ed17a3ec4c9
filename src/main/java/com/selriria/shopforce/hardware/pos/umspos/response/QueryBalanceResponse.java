package com.selriria.shopforce.hardware.pos.umspos.response;

/**
 * 查询卡余额的响应。isRequestSuccessful, inherited from CommonResponse, judges it by resultStatus.
 */
public class QueryBalanceResponse extends CommonResponse {

    /**
     * 卡余额，单位为分
     */
    private String balance;

    public String getBalance() {
        return balance;
    }
}
