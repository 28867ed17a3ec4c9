/*
 * Holds two discount limits. Gson maps user_max_sale_discount_amount and user_min_sale_discount
 * onto camelCase fields, and each stays 0.0 when its key is absent.
 */
package com.selriria.shopforce.network.response;

import com.google.gson.annotations.SerializedName;

public class DiscountConfigResponse {

    @SerializedName("user_max_sale_discount_amount")
    private double maxSaleDiscountAmount;

    @SerializedName("user_min_sale_discount")
    private double minSaleDiscount;

    public double getMaxSaleDiscountAmount() {
        return maxSaleDiscountAmount;
    }

    public double getMinSaleDiscount() {
        return minSaleDiscount;
    }

    public void setMaxSaleDiscountAmount(double maxSaleDiscountAmount) {
        this.maxSaleDiscountAmount = maxSaleDiscountAmount;
    }

    public void setMinSaleDiscount(double minSaleDiscount) {
        this.minSaleDiscount = minSaleDiscount;
    }
}
