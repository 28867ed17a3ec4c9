package com.selriria.shopforce.network.response;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * 门店地址
 */
public class GetShopsAddressResponse {

    @SerializedName("shop_address")
    private List<ShopAddress> shopAddress;

    public List<ShopAddress> getShopAddress() {
        return shopAddress;
    }

    /**
     * 一个门店的地址
     */
    public static class ShopAddress {

        private String shop_code;
        private String shop_address;

        public String getShop_code() {
            return shop_code;
        }

        public String getShop_address() {
            return shop_address;
        }
    }
}
