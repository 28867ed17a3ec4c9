/*
 * Gson-mapped model for a batch of orders: UPOrder wraps a list of Orders, and each Orders holds
 * its line Items, a Payment with its PaymentsBean entries, and a Shipment. Gson uses each field's
 * own name as the JSON key under its default naming policy. Only fields marked @SerializedName use
 * a different key. Every class is a plain holder of getters and setters; the one logic step is the
 * boolean to 1/0 conversion in PaymentsBean.setIsOffline. Values pass straight through: nothing
 * here validates, totals or cross-checks amounts between orders, items and payments.
 */
package com.selriria.shopforce.network.response;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

/**
 * Only the orders key of the enclosing JSON object maps onto this wrapper; Gson skips any other
 * keys when reading.
 */
public class UPOrder {

    /**
     * Null until setOrders is called or a JSON body with an orders array is read; getOrders
     * returns this same list object, not a copy.
     */
    private List<Orders> orders;

    public List<Orders> getOrders() {
        return orders;
    }

    /**
     * Stores the reference it is given and replaces any earlier list; passing null clears it.
     */
    public void setOrders(List<Orders> orders) {
        this.orders = orders;
    }

    /**
     * One order. When a key is absent from the JSON or its setter is never called, numeric fields
     * stay 0, booleans false, and strings, lists and nested objects null.
     */
    public static class Orders{

        private String ext_order_no;
        private List<Items> items;
        /**
         * The JSON key is saleman_id, not the field name. The field can be renamed freely, but
         * editing the annotation changes the key on the wire.
         */
        @SerializedName("saleman_id")
        private int salesman_id;
        private String notes;
        private Payment payment;
        private String order_no;
        /**
         * Read from and written to the key amount_after_discount; getAmount_total and
         * setAmount_total read and write that same value.
         */
        @SerializedName("amount_after_discount")
        private double amount_total;
        /**
         * Held as a long, while setMember_id takes an int that is widened on assignment. Gson
         * writes the field directly, so JSON values outside the int range can still land here.
         */
        private long member_id;
        private Shipment shipment;
        private int pos_session_id;
        private double coupon_amount;
        private int shop_id;
        private double wipe_zero_amount;
        private String buyer_message;
        private double deduction_point;
        private String terminal_name;
        /**
         * Starts at 0 and stays 0 when the key is absent, the same value a double field would hold
         * without the initializer.
         */
        private double wipe_zero_diff = 0;
        private String promotion_rule_reason;
        /**
         * Mapped to the key order_time. Gson turns the Date into text and back using the date
         * format of whichever Gson instance does the conversion.
         */
        @SerializedName("order_time")
        private Date order_datetime;
        private double point_discount;
        private int level_id;
        private String coupon_code;
        private String promotion_rule_code;
        private String promotion_rule_desc;
        private String member_code;
        /**
         * order_no and version_time match, in name and String type, the pair returned in
         * UpOrderResult.OrderResultInfo.
         */
        private String version_time;
        /**
         * The accessors are isIs_pre_share and setIs_pre_share. Gson ignores accessors and reads
         * the field itself, under the key is_pre_share.
         */
        private boolean is_pre_share;
        /**
         * A single String here, while UpdatePromotion carries rule_ids as a List<Integer>. This
         * text is passed through as is, never split or parsed.
         */
        private String rule_ids;
        private double order_discount;
        private double rebate_point;
        private String terminal_uuid;

        public double getAmount_total() {
            return amount_total;
        }

        public String getBuyer_message() {
            return buyer_message;
        }

        public double getCoupon_amount() {
            return coupon_amount;
        }

        public String getCoupon_code() {
            return coupon_code;
        }

        public double getDeduction_point() {
            return deduction_point;
        }

        public String getExt_order_no() {
            return ext_order_no;
        }

        /**
         * Returns the stored list itself, so adding or removing elements through it changes this
         * order; it is null when no items were set.
         */
        public List<Items> getItems() {
            return items;
        }

        public int getLevel_id() {
            return level_id;
        }

        public String getMember_Code() {
            return member_code;
        }

        public long getMember_id() {
            return member_id;
        }

        public String getNotes() {
            return notes;
        }

        public Date getOrder_datetime() {
            return order_datetime;
        }

        public double getOrder_discount() {
            return order_discount;
        }

        public String getOrder_no() {
            return order_no;
        }

        public Payment getPayment() {
            return payment;
        }

        public double getPoint_discount() {
            return point_discount;
        }

        public int getPos_session_id() {
            return pos_session_id;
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

        public double getRebate_point() {
            return rebate_point;
        }

        public String getRule_ids() {
            return rule_ids;
        }

        public int getSalesman_id() {
            return salesman_id;
        }

        public Shipment getShipment() {
            return shipment;
        }

        public int getShop_id() {
            return shop_id;
        }

        public String getTerminal_name() {
            return terminal_name;
        }

        public String getTerminal_uuid() {
            return terminal_uuid;
        }

        public String getVersion_time() {
            return version_time;
        }

        public double getWipe_zero_amount() {
            return wipe_zero_amount;
        }

        public double getWipe_zero_diff() {
            return wipe_zero_diff;
        }

        public boolean isIs_pre_share() {
            return is_pre_share;
        }

        public void setAmount_total(double amount_total) {
            this.amount_total = amount_total;
        }

        public void setBuyer_message(String buyer_message) {
            this.buyer_message = buyer_message;
        }

        public void setCoupon_amount(double coupon_amount) {
            this.coupon_amount = coupon_amount;
        }

        public void setCoupon_code(String coupon_code) {
            this.coupon_code = coupon_code;
        }

        public void setDeduction_point(double deduction_point) {
            this.deduction_point = deduction_point;
        }

        public void setExt_order_no(String ext_order_no) {
            this.ext_order_no = ext_order_no;
        }

        public void setIs_pre_share(boolean is_pre_share) {
            this.is_pre_share = is_pre_share;
        }

        public void setItems(List<Items> items) {
            this.items = items;
        }

        public void setLevel_id(int level_id) {
            this.level_id = level_id;
        }

        public void setMember_code(String member_code) {
            this.member_code = member_code;
        }

        public void setMember_id(int member_id) {
            this.member_id = member_id;
        }

        public void setNotes(String notes) {
            this.notes = notes;
        }

        public void setOrder_datetime(Date order_datetime) {
            this.order_datetime = order_datetime;
        }

        public void setOrder_discount(double order_discount) {
            this.order_discount = order_discount;
        }

        public void setOrder_no(String order_no) {
            this.order_no = order_no;
        }

        public void setPayment(Payment payment) {
            this.payment = payment;
        }

        public void setPoint_discount(double point_discount) {
            this.point_discount = point_discount;
        }

        public void setPos_session_id(int pos_session_id) {
            this.pos_session_id = pos_session_id;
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

        public void setRebate_point(double rebate_point) {
            this.rebate_point = rebate_point;
        }

        public void setRule_ids(String rule_ids) {
            this.rule_ids = rule_ids;
        }

        public void setSalesman_id(int salesman_id) {
            this.salesman_id = salesman_id;
        }

        public void setShipment(Shipment shipment) {
            this.shipment = shipment;
        }

        public void setShop_id(int shop_id) {
            this.shop_id = shop_id;
        }

        public void setTerminal_name(String terminal_name) {
            this.terminal_name = terminal_name;
        }

        public void setTerminal_uuid(String terminal_uuid) {
            this.terminal_uuid = terminal_uuid;
        }

        public void setVersion_time(String version_time) {
            this.version_time = version_time;
        }

        public void setWipe_zero_amount(double wipe_zero_amount) {
            this.wipe_zero_amount = wipe_zero_amount;
        }

        public void setWipe_zero_diff(double wipe_zero_diff) {
            this.wipe_zero_diff = wipe_zero_diff;
        }

        /**
         * Carries only a state string; nothing here limits which values it may hold.
         */
        public static class Shipment{
            private String state;

            public String getState() {
                return state;
            }

            public void setState(String state) {
                this.state = state;
            }
        }

        /**
         * Pairs an overall state string with the list of individual payment entries; neither is
         * checked against the order's amounts.
         */
        public static class Payment {
            /**
             * One PaymentsBean per entry, so one payment can hold several entries; the list is
             * null until set or read from JSON.
             */
            private List<PaymentsBean> details;
            private String state;

            public List<PaymentsBean> getDetails() {
                return details;
            }

            public String getState() {
                return state;
            }

            public void setDetails(List<PaymentsBean> details) {
                this.details = details;
            }

            public void setState(String state) {
                this.state = state;
            }
        }

        /**
         * One order line. Apart from price and quantity, which use unit_price and sale_qty, every
         * field's JSON key is its own name.
         */
        public static class Items{

            /**
             * Null when the JSON has no flavor_ids key, but an empty list when the key holds an
             * empty array.
             */
            private List<Integer> flavor_ids;
            /**
             * Defaults to 0 when unset, unlike parent_sequence, which starts at -1.
             */
            private int combo_sequence;
            /**
             * Starts at -1 instead of 0, so a line that never gets a value keeps -1, whether built
             * with new or read from JSON without the key. Gson keeps this initializer because
             * Items has an implicit no-argument constructor that it can call.
             */
            private int parent_sequence = -1;
            private String coupon_code;
            private double gift_point;
            private double gift_price;
            private double line_discount;
            /**
             * Mapped to the key unit_price and stored as given: nothing here multiplies it by
             * quantity or subtracts line_discount.
             */
            @SerializedName("unit_price")
            private double price;
            /**
             * Mapped to sale_qty and held as a double, so a fractional quantity such as 1.5
             * survives the round trip.
             */
            @SerializedName("sale_qty")
            private double quantity;
            private int uom_id;
            /**
             * The accessors are is_gift() and setIs_gift; the JSON key comes from the field name,
             * is_gift.
             */
            private boolean is_gift;
            private String promotion_rule_desc;
            private String promotion_rule_reason;
            private String promotion_rule_code;
            private int product_id;
            private double rebate_point;
            private String rule_ids;

            public int getCombo_sequence() {
                return combo_sequence;
            }

            /**
             * The accessors are camelCase, but the field, and so the JSON key, is coupon_code.
             */
            public String getCouponCode() {
                return coupon_code;
            }

            public List<Integer> getFlavor_ids() {
                return flavor_ids;
            }

            public double getGift_point() {
                return gift_point;
            }

            public double getGift_price() {
                return gift_price;
            }

            public double getLine_discount() {
                return line_discount;
            }

            public int getParent_sequence() {
                return parent_sequence;
            }

            public double getPrice() {
                return price;
            }

            public int getProduct_id() {
                return product_id;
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

            public double getQuantity() {
                return quantity;
            }

            public double getRebate_point() {
                return rebate_point;
            }

            public String getRule_ids() {
                return rule_ids;
            }

            public int getUom_id() {
                return uom_id;
            }

            public boolean is_gift() {
                return is_gift;
            }

            public void setCombo_sequence(int combo_sequence) {
                this.combo_sequence = combo_sequence;
            }

            public void setCouponCode(String coupon_code) {
                this.coupon_code = coupon_code;
            }

            public void setFlavor_ids(List<Integer> flavor_ids) {
                this.flavor_ids = flavor_ids;
            }

            public void setGift_point(double gift_point) {
                this.gift_point = gift_point;
            }

            public void setGift_price(double gift_price) {
                this.gift_price = gift_price;
            }

            public void setIs_gift(boolean is_gift) {
                this.is_gift = is_gift;
            }

            public void setLine_discount(double line_discount) {
                this.line_discount = line_discount;
            }

            public void setParent_sequence(int parent_sequence) {
                this.parent_sequence = parent_sequence;
            }

            public void setPrice(double price) {
                this.price = price;
            }

            public void setProduct_id(int product_id) {
                this.product_id = product_id;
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

            public void setQuantity(double quantity) {
                this.quantity = quantity;
            }

            public void setRebate_point(double rebate_point) {
                this.rebate_point = rebate_point;
            }

            public void setRule_ids(String rule_ids) {
                this.rule_ids = rule_ids;
            }

            public void setUom_id(int uom_id) {
                this.uom_id = uom_id;
            }
        }

        /**
         * One payment entry. Two fields use keys that differ from their Java names, isOffline as
         * is_offline and memberCode as member_code; the others use their own names.
         */
        public static class PaymentsBean {
            private double amount;
            private String payment_type_code;
            private String ext_payment_no;
            private double real_amount;
            private String reference;
            private String store_code;
            /**
             * A float, unlike the double amounts beside it, so it keeps only about seven
             * significant digits: for example, 123456.78f is stored as 123456.78125.
             */
            private float point;

            public double getAmount() {
                return amount;
            }

            public String getExt_payment_no() {
                return ext_payment_no;
            }

            /**
             * Returns the int as stored: 1 or 0 after setIsOffline, or whatever integer the JSON
             * carried under is_offline.
             */
            public int getIsOffline() {
                return isOffline;
            }

            public String getMemberCode() {
                return memberCode;
            }

            public String getPayment_type_code() {
                return payment_type_code;
            }

            public float getPoint() {
                return point;
            }

            public double getReal_amount() {
                return real_amount;
            }

            public String getReference() {
                return reference;
            }

            public String getStore_code() {
                return store_code;
            }

            public String getVoucher() {
                return voucher;
            }

            /**
             * Declared below the getters but serialized like the other fields, under is_offline;
             * it holds the 1 or 0 produced by setIsOffline.
             */
            @SerializedName("is_offline")
            private int isOffline;
            /**
             * Has no annotation, so its JSON key is voucher.
             */
            private String voucher;
            /**
             * The field is camelCase, but the JSON key is member_code, the same key the Orders
             * class uses for its own member_code field.
             */
            @SerializedName("member_code")
            private String memberCode;

            public void setAmount(double amount) {
                this.amount = amount;
            }

            public void setExt_payment_no(String ext_payment_no) {
                this.ext_payment_no = ext_payment_no;
            }

            // stored as 1 / 0 for the server
            public void setIsOffline(boolean isOffline) {
                this.isOffline = isOffline ? 1 : 0;
            }

            public void setMemberCode(String memberCode) {
                this.memberCode = memberCode;
            }

            public void setPayment_type_code(String payment_type_code) {
                this.payment_type_code = payment_type_code;
            }

            public void setPoint(float point) {
                this.point = point;
            }

            public void setReal_amount(double real_amount) {
                this.real_amount = real_amount;
            }

            public void setReference(String reference) {
                this.reference = reference;
            }

            public void setStore_code(String store_code) {
                this.store_code = store_code;
            }

            public void setVoucher(String voucher) {
                this.voucher = voucher;
            }
        }

    }


}
