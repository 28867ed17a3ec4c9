/*
 * Searches members by one value, optionally narrowed by a shop code. The one-argument constructor
 * fills only value and leaves shop_code null.
 */
package com.selriria.shopforce.network.request;

import com.google.gson.annotations.SerializedName;

public class SearchMemberRequest {
    private String shop_code;
    /**
     * The annotation fixes the key as value even if the Gson instance uses a naming policy that
     * would rename fields.
     */
    @SerializedName("value")
    private String value;

    public SearchMemberRequest() {
    }

    public SearchMemberRequest(String value) {
        this.value = value;
    }

    public String getShop_code() {
        return shop_code;
    }

    public String getValue() {
        return value;
    }

    public void setShop_code(String shop_code) {
        this.shop_code = shop_code;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
