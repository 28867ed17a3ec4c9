/*
 * Body for a coupon list for one member in one shop. type defaults to "active" and is_verbose to
 * true, and the constructor wraps the single shop id in a list sent as "shop_ids".
 */
package com.selriria.shopforce.network.request;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class GetCouponsListRequest {
    @SerializedName("type")
    private String type = Type.ACTIVE;
    private boolean is_verbose = true;
    @SerializedName("member_code")
    private String memberCode;
    @SerializedName("shop_ids")
    private List<Long> shopIds;

    public GetCouponsListRequest(String memberCode, long shopId) {
        this.memberCode = memberCode;
        shopIds = new ArrayList<>();
        shopIds.add(shopId);
    }

    /**
     * String values for the type field; the class has no setter for type, so its value comes from
     * the field default.
     */
    public static final class Type {
        public static final String ACTIVE = "active";
        public static final String NOACTIVE = "no-active";
    }
}
