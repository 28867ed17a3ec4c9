package com.selriria.shopforce.network.request;

import java.util.Arrays;
import java.util.List;

/**
 * 按门店编码查询门店地址
 */
public class GetShopsAddressRequest {

    private List<String> shop_codes;

    public GetShopsAddressRequest(String... shop_codes) {
        this.shop_codes = Arrays.asList(shop_codes);
    }
}
