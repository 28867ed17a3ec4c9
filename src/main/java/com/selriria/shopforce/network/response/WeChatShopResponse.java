/*
 * Holds a batch of orders from the server: three integer counters plus a list of orders. Each
 * order has its amounts, dates, identifiers, shipping details, state text, flags and line items.
 * Under Gson's default mapping the field names double as JSON keys, so renaming a field changes
 * which key it reads. Only stocking has an explicit key, is_stocking. Neither class holds logic
 * beyond getters and setters, so values are kept exactly as parsed.
 */
package com.selriria.shopforce.network.response;

import com.google.gson.annotations.SerializedName;
import com.selriria.shopforce.bean.BaseGoodsBean;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WeChatShopResponse {

    /**
     * Unset primitives default to 0, so a reply without these keys cannot be told apart from one
     * that sends 0.
     */
    private int limit_size;
    private int offset_size;
    private int total_qty;
    /**
     * Null when the key is absent. Callers need their own null check, unlike VoucherCheckResponse,
     * which guards its list internally.
     */
    private List<WeChatOrder> order_list;

    public int getLimit_size() {
        return limit_size;
    }

    public int getOffset_size() {
        return offset_size;
    }

    public List<WeChatOrder> getOrder_list() {
        return order_list;
    }

    public int getTotal_qty() {
        return total_qty;
    }

    public void setLimit_size(int limit_size) {
        this.limit_size = limit_size;
    }

    public void setOffset_size(int offset_size) {
        this.offset_size = offset_size;
    }

    public void setOrder_list(List<WeChatOrder> order_list) {
        this.order_list = order_list;
    }

    public void setTotal_qty(int total_qty) {
        this.total_qty = total_qty;
    }

    /**
     * One order. Its accessors follow the JSON key names, so is_comment becomes the pair
     * isIs_comment and setIs_comment.
     */
    public static class WeChatOrder {
        /**
         * The two amounts use different precisions: this one is a float, while amount_after_point
         * is a double.
         */
        private float amount_after_discount;
        private String company_name;
        /**
         * Declared as ArrayList rather than List, so the setter accepts only an ArrayList.
         */
        private ArrayList<BaseGoodsBean> line_list;
        /**
         * Parsed with whatever date format the Gson instance uses. A string that format cannot
         * parse makes the whole deserialization fail.
         */
        private Date order_date;
        private int order_id;
        private String order_no;
        private int shop_id;
        private int express_id;
        private String logistics_no;
        private double amount_after_point;
        private Date order_time;
        /**
         * The state arrives as free text, not as a numeric code mapped through an enum as in
         * VoucherCheckResponse.
         */
        private String state;

        public String getDelivery_type() {
            return delivery_type;
        }

        public void setDelivery_type(String delivery_type) {
            this.delivery_type = delivery_type;
        }

        /**
         * Declared after its accessors; field order does not affect Gson's mapping.
         */
        private String delivery_type;
        /**
         * Missing boolean keys leave false, the same value as an explicit false.
         */
        private boolean is_comment;


        /**
         * Maps the JSON key is_stocking onto a field named stocking, which gives the accessor
         * isStocking instead of isIs_stocking.
         */
        @SerializedName("is_stocking")
        private boolean stocking;

        public boolean isStocking() {
            return stocking;
        }

        public void setStocking(boolean stocking) {
            this.stocking = stocking;
        }



        public boolean isIs_comment() {
            return is_comment;
        }

        public void setIs_comment(boolean is_comment) {
            this.is_comment = is_comment;
        }

        public float getAmount_after_discount() {
            return amount_after_discount;
        }

        public String getCompany_name() {
            return company_name;
        }

        public ArrayList<BaseGoodsBean> getLine_list() {
            return line_list;
        }

        public Date getOrder_date() {
            return order_date;
        }

        public int getOrder_id() {
            return order_id;
        }

        public String getOrder_no() {
            return order_no;
        }

        public int getShop_id() {
            return shop_id;
        }

        public int getExpress_id() {
            return express_id;
        }

        public String getLogistics_no() {
            return logistics_no;
        }

        public double getAmount_after_point() {
            return amount_after_point;
        }

        public Date getOrder_time() {
            return order_time;
        }

        public String getState() {
            return state;
        }

        public void setAmount_after_discount(float amount_after_discount) {
            this.amount_after_discount = amount_after_discount;
        }

        public void setCompany_name(String company_name) {
            this.company_name = company_name;
        }

        public void setLine_list(ArrayList<BaseGoodsBean> line_list) {
            this.line_list = line_list;
        }

        public void setOrder_date(Date order_date) {
            this.order_date = order_date;
        }

        public void setOrder_id(int order_id) {
            this.order_id = order_id;
        }

        public void setOrder_no(String order_no) {
            this.order_no = order_no;
        }

        public void setShop_id(int shop_id) {
            this.shop_id = shop_id;
        }

        public void setExpress_id(int express_id) {
            this.express_id = express_id;
        }

        public void setLogistics_no(String logistics_no) {
            this.logistics_no = logistics_no;
        }

        public void setAmount_after_point(double amount_after_point) {
            this.amount_after_point = amount_after_point;
        }

        public void setOrder_time(Date order_time) {
            this.order_time = order_time;
        }

        public void setState(String state) {
            this.state = state;
        }
    }
}
