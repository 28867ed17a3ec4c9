/*
 * Holds an order-history response decoded by Gson: a list of sales channels with a per-channel
 * total, and a list of full orders. Each order nests its line items and payments, and every type
 * in the tree implements Serializable so the whole result can go through Java serialization as one
 * object. Most fields take their JSON key from the field name; the few renamed ones carry
 * @SerializedName. Unlike OnlineOrderList, dates and times here are kept as raw strings, and this
 * class has no conversion to a database record.
 */
package com.selriria.shopforce.network.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Top-level response object; its two lists are independent, and nothing here ties channel entries
 * to orders.
 */
public class OrderHistoryBean implements Serializable {
    /**
     * Both lists stay null when their keys are missing from the JSON, so callers must check before
     * iterating.
     */
    private ArrayList<Channel> channel;
    private ArrayList<Orders> orders;

    public ArrayList<Channel> getChannel() {
        return channel;
    }

    public ArrayList<Orders> getOrders() {
        return orders;
    }

    public void setChannel(ArrayList<Channel> channel) {
        this.channel = channel;
    }

    public void setOrders(ArrayList<Orders> orders) {
        this.orders = orders;
    }

    /**
     * One channel summary; channel_id is numeric here, while OnlineOrderList keeps its channel id
     * as a string.
     */
    public static class Channel implements Serializable {
        private String channel_code;
        /**
         * channel_id and total are ints, so Gson leaves them at 0 when their keys are absent,
         * while the string fields stay null.
         */
        private int channel_id;
        private String channel_name;
        private int total;

        public String getChannel_code() {
            return channel_code;
        }

        public int getChannel_id() {
            return channel_id;
        }

        public String getChannel_name() {
            return channel_name;
        }

        public int getTotal() {
            return total;
        }

        public void setChannel_code(String channel_code) {
            this.channel_code = channel_code;
        }

        public void setChannel_id(int channel_id) {
            this.channel_id = channel_id;
        }

        public void setChannel_name(String channel_name) {
            this.channel_name = channel_name;
        }

        public void setTotal(int total) {
            this.total = total;
        }
    }

    public static class Orders implements Serializable {

        /**
         * channelId is filled from the "channel_id" key, whereas channel below comes from a
         * separate "channel" key; the two are distinct ints and either is 0 when its key is
         * absent.
         */
        @SerializedName("channel_id")
        private int channelId;
        private double amount_after_discount;
        /**
         * The "order_time" value is kept as the JSON string, with no date parsing, in a field
         * named datetime_order; order_date is likewise a plain string.
         */
        @SerializedName("order_time")
        private String datetime_order;
        private int channel;
        private double discount_amount;
        private String ext_order_no;
        /**
         * Read through isHasPromotion and set through setHasPromotion, which follow the camelCase
         * field name rather than the key.
         */
        @SerializedName("has_promotion")
        private boolean hasPromotion;
        private boolean has_exchanged;
        private boolean has_returned;
        /**
         * orderNo is filled from "order_no", while ext_order_no and origin_order_no keep their key
         * names.
         */
        @SerializedName("order_no")
        private String orderNo;
        private String order_date;
        private String order_description;
        private double order_discount;
        private String origin_order_no;
        private String shipping_state;
        private String state;
        /**
         * user_id and member_id are ints that default to 0 when absent, so a 0 here cannot be told
         * apart from a missing id.
         */
        private int user_id;
        private int member_id;
        /**
         * item and payments are nested lists that Gson builds from arrays; each stays null if its
         * array is absent.
         */
        private List<Item> item;
        private List<Payment> payments;
        private String member_name;
        private String payment_state;
        /**
         * Exposed by both getIs_rma and is_rma, which return the same field.
         */
        private boolean is_rma;
        /**
         * The annotation names the same key as the field, so decoding is the same as without it.
         */
        @SerializedName("type")
        private String type;
        private String modified_user_name;
        private String shop_name;
        private int rebate_point;
        private String member_mobile;
        /**
         * order_id is an int, as in OnlineOrderList, while the order number stays a string.
         */
        private int order_id;
        private String notes;
        /**
         * paid_amount and unclear_amount are separate values from the server; nothing in this
         * class derives one from the other or from amount_after_discount.
         */
        private double paid_amount;
        private double unclear_amount;
        private int shop_id;
        private String channel_name;
        private String user_name;
        private String delivery_type;
        private String rma_state;


        public double getAmount_after_discount() {
            return amount_after_discount;
        }

        /**
         * Returns the "channel" int, not the "channel_id" one; getChannelId gives the latter.
         */
        public int getChannel() {
            return channel;
        }

        /**
         * Value decoded from the "channel_id" key.
         */
        public int getChannelId() {
            return channelId;
        }

        public String getChannel_name() {
            return channel_name;
        }

        /**
         * Returns the raw "order_time" string; callers parse it themselves if they need a date.
         */
        public String getDatetime_order() {
            return datetime_order;
        }

        public String getDelivery_type() {
            return delivery_type;
        }

        public double getDiscount_amount() {
            return discount_amount;
        }

        public String getExt_order_no() {
            return ext_order_no;
        }

        public boolean getIs_rma() {
            return is_rma;
        }

        public List<Item> getItem() {
            return item;
        }

        /**
         * The accessor uses camelCase while the field keeps the member_mobile key name;
         * setMemberMobile writes the same field.
         */
        public String getMemberMobile() {
            return member_mobile;
        }

        public int getMember_id() {
            return member_id;
        }

        public String getMember_name() {
            return member_name;
        }

        public String getModified_user_name() {
            return modified_user_name;
        }

        public String getNotes() {
            return notes;
        }

        /**
         * Returns the value decoded from "order_no".
         */
        public String getOrderNo() {
            return orderNo;
        }

        public String getOrder_date() {
            return order_date;
        }

        public String getOrder_description() {
            return order_description;
        }

        public double getOrder_discount() {
            return order_discount;
        }

        public int getOrder_id() {
            return order_id;
        }

        public double getPaid_amount() {
            return paid_amount;
        }

        public String getPayment_state() {
            return payment_state;
        }

        public List<Payment> getPayments() {
            return payments;
        }

        public int getRebate_point() {
            return rebate_point;
        }

        public String getRma_state() {
            return rma_state;
        }

        public String getShipping_state() {
            return shipping_state;
        }

        public int getShop_id() {
            return shop_id;
        }

        public String getShop_name() {
            return shop_name;
        }

        public String getState() {
            return state;
        }

        public String getType() {
            return type;
        }

        public double getUnclear_amount() {
            return unclear_amount;
        }

        public int getUser_id() {
            return user_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public boolean isHasPromotion() {
            return hasPromotion;
        }

        /**
         * Same field as getIs_rma; either accessor gives the same result.
         */
        public boolean is_rma() {
            return is_rma;
        }

        public void setAmount_after_discount(double amount_after_discount) {
            this.amount_after_discount = amount_after_discount;
        }

        public void setChannel(int channel) {
            this.channel = channel;
        }

        public void setChannelId(int channelId) {
            this.channelId = channelId;
        }

        public void setChannel_name(String channel_name) {
            this.channel_name = channel_name;
        }

        public void setDatetime_order(String datetime_order) {
            this.datetime_order = datetime_order;
        }

        public void setDelivery_type(String delivery_type) {
            this.delivery_type = delivery_type;
        }

        public void setDiscount_amount(double discount_amount) {
            this.discount_amount = discount_amount;
        }

        public void setExt_order_no(String ext_order_no) {
            this.ext_order_no = ext_order_no;
        }

        public void setHasPromotion(boolean hasPromotion) {
            this.hasPromotion = hasPromotion;
        }

        public void setIs_rma(boolean is_rma) {
            this.is_rma = is_rma;
        }

        public void setItem(List<Item> item) {
            this.item = item;
        }

        /**
         * Writes member_mobile, the field read by getMemberMobile.
         */
        public void setMemberMobile(String memberMobile) {
            this.member_mobile = memberMobile;
        }

        public void setMember_id(int member_id) {
            this.member_id = member_id;
        }

        public void setMember_name(String member_name) {
            this.member_name = member_name;
        }

        public void setModified_user_name(String modified_user_name) {
            this.modified_user_name = modified_user_name;
        }

        public void setNotes(String notes) {
            this.notes = notes;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public void setOrder_date(String order_date) {
            this.order_date = order_date;
        }

        public void setOrder_description(String order_description) {
            this.order_description = order_description;
        }

        public void setOrder_discount(double order_discount) {
            this.order_discount = order_discount;
        }

        public void setOrder_id(int order_id) {
            this.order_id = order_id;
        }

        public void setPaid_amount(double paid_amount) {
            this.paid_amount = paid_amount;
        }

        public void setPayment_state(String payment_state) {
            this.payment_state = payment_state;
        }

        public void setPayments(List<Payment> payments) {
            this.payments = payments;
        }

        public void setRebate_point(int rebate_point) {
            this.rebate_point = rebate_point;
        }

        public void setRma_state(String rma_state) {
            this.rma_state = rma_state;
        }

        public void setShipping_state(String shipping_state) {
            this.shipping_state = shipping_state;
        }

        public void setShop_id(int shop_id) {
            this.shop_id = shop_id;
        }

        public void setShop_name(String shop_name) {
            this.shop_name = shop_name;
        }

        public void setState(String state) {
            this.state = state;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUnclear_amount(double unclear_amount) {
            this.unclear_amount = unclear_amount;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        /**
         * One order line. quantity is filled from "sale_qty" and is a double, so fractional
         * quantities survive decoding, while rma_qty is an int.
         */
        public static class Item implements Serializable {
            private double sale_price;
            @SerializedName("sale_qty")
            private double quantity;
            private String promotion_rule_desc;
            private String line_notes;
            private String product_name;
            /**
             * line_parent_id is a String while line_id is an int; nothing here links a line to its
             * parent.
             */
            private String line_parent_id;
            private double unit_price;
            private String product_code;
            /**
             * Per-line amounts arrive ready-made: unit_price, unit_price_after_discount,
             * sale_price and amount_after_discount are stored as sent, and none of them is
             * computed here.
             */
            private double amount_after_discount;
            private double unit_price_after_discount;
            private int rma_qty;
            private int uom_id;
            private String promotion_rule_reason;
            private String promotion_rule_code;
            /**
             * line_id and product_id are ints that stay 0 when their keys are absent.
             */
            private int line_id;
            private int product_id;
            /**
             * thumbnail_url is kept as the sent string; nothing here loads or checks it.
             */
            private String thumbnail_url;
            private String line_description;

            public double getAmount_after_discount() {
                return amount_after_discount;
            }

            public String getLine_description() {
                return line_description;
            }

            public int getLine_id() {
                return line_id;
            }

            public String getLine_notes() {
                return line_notes;
            }

            public String getLine_parent_id() {
                return line_parent_id;
            }

            public String getProduct_code() {
                return product_code;
            }

            public int getProduct_id() {
                return product_id;
            }

            public String getProduct_name() {
                return product_name;
            }

            public String getPromotion_rule_code() {
                return promotion_rule_code;
            }

            public String getPromotion_rule_desc() {
                return promotion_rule_desc;
            }

            public String getPromotion_rule_reason() {
                return promotion_rule_reason;
            }

            /**
             * Reads the value decoded from "sale_qty", not from a key named quantity.
             */
            public double getQuantity() {
                return quantity;
            }

            public int getRma_qty() {
                return rma_qty;
            }

            public double getSale_price() {
                return sale_price;
            }

            public String getThumbnail_url() {
                return thumbnail_url;
            }

            public double getUnit_price() {
                return unit_price;
            }

            public double getUnit_price_after_discount() {
                return unit_price_after_discount;
            }

            public int getUom_id() {
                return uom_id;
            }

            public void setAmount_after_discount(double amount_after_discount) {
                this.amount_after_discount = amount_after_discount;
            }

            public void setLine_description(String line_description) {
                this.line_description = line_description;
            }

            public void setLine_id(int line_id) {
                this.line_id = line_id;
            }

            public void setLine_notes(String line_notes) {
                this.line_notes = line_notes;
            }

            public void setLine_parent_id(String line_parent_id) {
                this.line_parent_id = line_parent_id;
            }

            public void setProduct_code(String product_code) {
                this.product_code = product_code;
            }

            public void setProduct_id(int product_id) {
                this.product_id = product_id;
            }

            public void setProduct_name(String product_name) {
                this.product_name = product_name;
            }

            public void setPromotion_rule_code(String promotion_rule_code) {
                this.promotion_rule_code = promotion_rule_code;
            }

            public void setPromotion_rule_desc(String promotion_rule_desc) {
                this.promotion_rule_desc = promotion_rule_desc;
            }

            public void setPromotion_rule_reason(String promotion_rule_reason) {
                this.promotion_rule_reason = promotion_rule_reason;
            }

            /**
             * Writes the field that Gson fills from "sale_qty".
             */
            public void setQuantity(double quantity) {
                this.quantity = quantity;
            }

            public void setRma_qty(int rma_qty) {
                this.rma_qty = rma_qty;
            }

            public void setSale_price(double sale_price) {
                this.sale_price = sale_price;
            }

            public void setThumbnail_url(String thumbnail_url) {
                this.thumbnail_url = thumbnail_url;
            }

            public void setUnit_price(double unit_price) {
                this.unit_price = unit_price;
            }

            public void setUnit_price_after_discount(double unit_price_after_discount) {
                this.unit_price_after_discount = unit_price_after_discount;
            }

            public void setUom_id(int uom_id) {
                this.uom_id = uom_id;
            }
        }

        /**
         * One payment record of the order, nested under Orders; its fields keep their JSON key
         * names, so Gson's reflection fills them directly.
         */
        public static class Payment implements Serializable {
            private String payment_type_code;
            private String state;
            /**
             * reference, ext_payment_no and voucher are free strings passed through as sent.
             */
            private String reference;
            private boolean is_offline;
            private String ext_payment_no;
            /**
             * real_amount is a double, while paid_time stays a raw string like the order's own
             * times.
             */
            private double real_amount;
            private String paid_time;
            private int payment_id;
            private String voucher;
        }

    }
}
