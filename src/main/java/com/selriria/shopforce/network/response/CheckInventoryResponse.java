package com.selriria.shopforce.network.response;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * 库存检查结果：每个商品编码的可用库存
 */
public class CheckInventoryResponse {

    private List<Data> result;

    public List<Data> getResult() {
        return result;
    }

    /**
     * 一个商品的库存
     */
    public static class Data {

        @SerializedName("product_code")
        private String productCode;
        private double quantity;

        public String getProductCode() {
            return productCode;
        }

        public double getQuantity() {
            return quantity;
        }
    }
}
