/*
 * Holds a count and a list of orders, each order carrying a type, a name, a date string and a list
 * of OrderLine entries with product id, sku, price, quantity, amount and discount ratio. Gson
 * reads snake_case JSON keys into camelCase fields through @SerializedName, so renaming a Java
 * field is harmless, but changing an annotation value changes which key is read.
 */
package com.selriria.shopforce.network.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 会员信息,销售记录
 */
public class OrderSaleLogResponse {

    /**
     * count is stored as received and is not derived from orderList, so it need not equal
     * orderList.size().
     */
    @SerializedName("count")
    private int count;
    @SerializedName("order_list")
    private List<OrderLogList> orderList;

    public int getCount() {
        return count;
    }

    public List<OrderLogList> getOrderList() {
        return orderList;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setOrderList(List<OrderLogList> orderList) {
        this.orderList = orderList;
    }

    public static class OrderLogList {

        /**
         * Filled from the key line_ids, not lines.
         */
        @SerializedName("line_ids")
        private List<OrderLine> lines;
        /**
         * type, name and orderDate carry no annotation, so under Gson's default naming their keys
         * must be spelled exactly type, name and orderDate; a key spelled order_date would leave
         * orderDate null.
         */
        private String type;
        private String name;
        private String orderDate;

        public List<OrderLine> getLines() {
            return lines;
        }

        public String getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public String getOrderDate() {
            return orderDate;
        }

        public void setLines(List<OrderLine> lines) {
            this.lines = lines;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOrderDate(String orderDate) {
            this.orderDate = orderDate;
        }

        public static class OrderLine {
            /**
             * product_id : 1868
             * product_sku : CS0AC113G_01
             * unit_price : 39.0
             * quantity : 1.0
             * amount_after_discount : 39.0
             * discount_ratio : 0.0
             */

            @SerializedName("product_id")
            private int productId;
            @SerializedName("product_sku")
            private String sku;
            /**
             * Price, quantity, amount and ratio are floats here, unlike the doubles in OrderInfo,
             * so they hold only about seven significant digits.
             */
            @SerializedName("unit_price")
            private float unitPrice;
            @SerializedName("quantity")
            private float quantity;
            @SerializedName("amount_after_discount")
            private float amount;
            @SerializedName("discount_ratio")
            private float discountRatio;

            public int getProductId() {
                return productId;
            }

            public String getSku() {
                return sku;
            }

            public float getUnitPrice() {
                return unitPrice;
            }

            public float getQuantity() {
                return quantity;
            }

            public float getAmount() {
                return amount;
            }

            public float getDiscountRatio() {
                return discountRatio;
            }

            public void setProductId(int productId) {
                this.productId = productId;
            }

            public void setSku(String sku) {
                this.sku = sku;
            }

            public void setUnitPrice(float unitPrice) {
                this.unitPrice = unitPrice;
            }

            public void setQuantity(float quantity) {
                this.quantity = quantity;
            }

            public void setAmount(float amount) {
                this.amount = amount;
            }

            public void setDiscountRatio(float discountRatio) {
                this.discountRatio = discountRatio;
            }
        }
    }
}
