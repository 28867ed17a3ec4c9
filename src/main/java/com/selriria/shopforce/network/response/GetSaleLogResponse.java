/*
 * Models a sale-log response for Gson. order_list becomes a list of SaleLog orders, and each order
 * carries its Line items with price, discount and quantity. Several fields are renamed from their
 * JSON keys: discount_ratio becomes discount_rate, product_code becomes productSku, unit_price
 * becomes sale_price and lines becomes lineIds. Check the annotation rather than the field name
 * when matching the payload.
 */
package com.selriria.shopforce.network.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetSaleLogResponse {
    @SerializedName("count")
    private int count;

    @SerializedName("order_list")
    private List<SaleLog> orderList;

    public List<SaleLog> getOrderList() {
        return orderList;
    }

    public void setOrderList(List<SaleLog> orderList) {
        this.orderList = orderList;
    }

    /**
     * One sold product within an order. Every value is stored as received, and amountAfterDiscount
     * is never recomputed here from sale_price, sale_qty and discount_rate.
     */
    public static class Line {

        @SerializedName("amount_after_discount")
        private double amountAfterDiscount;
        @SerializedName("discount_ratio")
        private double discount_rate;
        @SerializedName("product_id")
        private int productId;
        @SerializedName("product_code")
        private String productSku;
        @SerializedName("unit_price")
        private double sale_price;
        /**
         * This quantity is an int, unlike the double quantities in other responses, so it holds
         * only whole units.
         */
        @SerializedName("sale_qty")
        private int sale_qty;

        public double getAmountAfterDiscount() {
            return amountAfterDiscount;
        }

        public double getDiscount_rate() {
            return discount_rate;
        }

        public int getProductId() {
            return productId;
        }

        public String getProductSku() {
            return productSku;
        }

        public double getSale_price() {
            return sale_price;
        }

        public int getSale_qty() {
            return sale_qty;
        }

        public void setAmountAfterDiscount(double amountAfterDiscount) {
            this.amountAfterDiscount = amountAfterDiscount;
        }

        public void setDiscount_rate(double discount_rate) {
            this.discount_rate = discount_rate;
        }

        public void setProductId(int productId) {
            this.productId = productId;
        }

        public void setProductSku(String productSku) {
            this.productSku = productSku;
        }

        public void setSale_price(double sale_price) {
            this.sale_price = sale_price;
        }

        public void setSale_qty(int sale_qty) {
            this.sale_qty = sale_qty;
        }
    }

    /**
     * One order. Its fields are package-private, but Gson still fills them through reflection
     * because of their annotations.
     */
    public static class SaleLog {
        @SerializedName("order_no")
        String order_no;
        /**
         * The order time stays the raw JSON string, and no date parsing happens in this class.
         */
        @SerializedName("order_time")
        String orderDate;
        @SerializedName("lines")
        List<Line> lineIds;
        @SerializedName("type_name")
        String type_name;

        /**
         * The order-level sale_qty is read on its own from the JSON and is not summed from the
         * quantities of lineIds.
         */
        @SerializedName("sale_qty")
        int sale_qty;

        public List<Line> getLineIds() {
            return lineIds;
        }

        public String getOrderDate() {
            return orderDate;
        }

        public String getOrder_no() {
            return order_no;
        }

        public int getSale_qty() {
            return sale_qty;
        }

        public String getType_name() {
            return type_name;
        }

        public void setLineIds(List<Line> lineIds) {
            this.lineIds = lineIds;
        }

        public void setOrderDate(String orderDate) {
            this.orderDate = orderDate;
        }

        public void setOrder_no(String order_no) {
            this.order_no = order_no;
        }

        public void setSale_qty(int sale_qty) {
            this.sale_qty = sale_qty;
        }

        public void setType_name(String type_name) {
            this.type_name = type_name;
        }
    }
}
