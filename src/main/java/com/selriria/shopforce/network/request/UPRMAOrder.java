/*
 * Builds a batch of return requests: the outer list holds one RmaRequestsBean per original order.
 * Each carries its reason, refund and return types, salesperson id, terminal stamp, product lines
 * and payment refund details. Every level implements Serializable, so the tree can go through Java
 * serialization as well as Gson. Gson renames three fields on output: type to rma_type, refund_qty
 * to rma_qty and the payment-level amount to refund_amount.
 */
package com.selriria.shopforce.network.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class UPRMAOrder implements Serializable {

    /**
     * Stored by reference, so the caller's list is what gets sent; a list never set stays null.
     */
    private List<RmaRequestsBean> rma_requests;

    public List<RmaRequestsBean> getRma_requests() {
        return rma_requests;
    }

    public void setRma_requests(List<RmaRequestsBean> rma_requests) {
        this.rma_requests = rma_requests;
    }

    /**
     * One return against one original order. Its lines and payment details are separate lists, and
     * nothing here checks that their amounts add up to each other.
     */
    public static class RmaRequestsBean implements Serializable{
        private String origin_order_no;
        private String reason;
        private String refund_type;
        private String return_type;
        /**
         * saleman_id is an int, so it is 0 until set and is written as 0.
         */
        private int saleman_id;
        private String terminal_name;
        private String terminal_uuid;
        /**
         * The Java name is type but the JSON key is rma_type; renaming the field keeps that key
         * only while the annotation stays.
         */
        @SerializedName("rma_type")
        private String type;
        /**
         * version_time is a String, passed through in whatever format the caller gives.
         */
        private String version_time;
        /**
         * Both lists are kept by reference and may be null; by default Gson leaves a null list out
         * instead of sending an empty one.
         */
        private List<RmaLinesBean> rma_lines;
        private List<RmaPaymentDetailsBean> rma_payment_details;

        public String getOrigin_order_no() {
            return origin_order_no;
        }

        public String getReason() {
            return reason;
        }

        public String getRefund_type() {
            return refund_type;
        }

        public String getReturn_type() {
            return return_type;
        }

        public List<RmaLinesBean> getRma_lines() {
            return rma_lines;
        }

        public List<RmaPaymentDetailsBean> getRma_payment_details() {
            return rma_payment_details;
        }

        public int getSaleman_id() {
            return saleman_id;
        }

        public String getTerminal_name() {
            return terminal_name;
        }

        public String getTerminal_uuid() {
            return terminal_uuid;
        }

        public String getType() {
            return type;
        }

        public String getVersion_time() {
            return version_time;
        }

        public void setOrigin_order_no(String origin_order_no) {
            this.origin_order_no = origin_order_no;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public void setRefund_type(String refund_type) {
            this.refund_type = refund_type;
        }

        public void setReturn_type(String return_type) {
            this.return_type = return_type;
        }

        public void setRma_lines(List<RmaLinesBean> rma_lines) {
            this.rma_lines = rma_lines;
        }

        public void setRma_payment_details(List<RmaPaymentDetailsBean> rma_payment_details) {
            this.rma_payment_details = rma_payment_details;
        }

        public void setSaleman_id(int saleman_id) {
            this.saleman_id = saleman_id;
        }

        public void setTerminal_name(String terminal_name) {
            this.terminal_name = terminal_name;
        }

        public void setTerminal_uuid(String terminal_uuid) {
            this.terminal_uuid = terminal_uuid;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setVersion_time(String version_time) {
            this.version_time = version_time;
        }

        /**
         * One returned product line: which original line and product, how many units, at what unit
         * price and refund amount, in which unit of measure, with points and any promotion code,
         * description and reason.
         */
        public static class RmaLinesBean implements Serializable{
            private int line_id;
            /**
             * point is a float while the money fields are doubles, so point values carry less
             * precision than the amounts.
             */
            private float point;
            private int product_id;
            private String promotion_rule_code;
            private String promotion_rule_desc;
            private String promotion_rule_reason;
            /**
             * refund_amount is set directly, not computed here from unit_price and refund_qty; a
             * line of 2 units at 9.5 keeps refund_amount at 0.0 until the caller sets it.
             */
            private double refund_amount;
            /**
             * Written under rma_qty; the field is an int, so fractional quantities can't be
             * expressed.
             */
            @SerializedName("rma_qty")
            private int refund_qty;
            @Expose(serialize = false,deserialize = false)
            private String sku;
            private double unit_price;
            /**
             * uom_id is an int and is 0 when not set.
             */
            private int uom_id;

            public int getLine_id() {
                return line_id;
            }

            public float getPoint() {
                return point;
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

            public double getRefund_amount() {
                return refund_amount;
            }

            public int getRefund_qty() {
                return refund_qty;
            }

            public String getSku() {
                return sku;
            }

            public double getUnit_price() {
                return unit_price;
            }

            public int getUom_id() {
                return uom_id;
            }

            public void setLine_id(int line_id) {
                this.line_id = line_id;
            }

            public void setPoint(float point) {
                this.point = point;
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

            public void setRefund_amount(double refund_amount) {
                this.refund_amount = refund_amount;
            }

            public void setRefund_qty(int refund_qty) {
                this.refund_qty = refund_qty;
            }

            public void setSku(String sku) {
                this.sku = sku;
            }

            public void setUnit_price(double unit_price) {
                this.unit_price = unit_price;
            }

            public void setUom_id(int uom_id) {
                this.uom_id = uom_id;
            }
        }

        /**
         * One payment method's share of the refund: which payment and payment type, its external
         * number and reference, whether it was offline, the amount and points to refund, and a
         * state.
         */
        public static class RmaPaymentDetailsBean implements Serializable{
            private int payment_id;
            private String reference;
            /**
             * is_offline is an int, not a boolean, so it is written as a number.
             */
            private int is_offline;
            private String payment_type_code;
            /**
             * Written under refund_amount at the payment level, apart from RmaLinesBean's own
             * refund_amount field; a detail with amount 12.5 appears as "refund_amount":12.5
             * inside its payment entry.
             */
            @SerializedName("refund_amount")
            private double amount;
            private String payment_type_name;
            private String ext_payment_no;
            /**
             * refund_point is a float, like RmaLinesBean.point.
             */
            private float refund_point;
            /**
             * state is a free String, sent as set.
             */
            private String state;

            public double getAmount() {
                return amount;
            }

            public String getExt_payment_no() {
                return ext_payment_no;
            }

            public int getIs_offline() {
                return is_offline;
            }

            public int getPayment_id() {
                return payment_id;
            }

            public String getPayment_type_code() {
                return payment_type_code;
            }

            public String getPayment_type_name() {
                return payment_type_name;
            }

            public String getReference() {
                return reference;
            }

            public float getRefund_point() {
                return refund_point;
            }

            public String getState() {
                return state;
            }

            public void setAmount(double amount) {
                this.amount = amount;
            }

            public void setExt_payment_no(String ext_payment_no) {
                this.ext_payment_no = ext_payment_no;
            }

            public void setIs_offline(int is_offline) {
                this.is_offline = is_offline;
            }

            public void setPayment_id(int payment_id) {
                this.payment_id = payment_id;
            }

            public void setPayment_type_code(String payment_type_code) {
                this.payment_type_code = payment_type_code;
            }

            public void setPayment_type_name(String payment_type_name) {
                this.payment_type_name = payment_type_name;
            }

            public void setReference(String reference) {
                this.reference = reference;
            }

            public void setRefund_point(float refund_point) {
                this.refund_point = refund_point;
            }

            public void setState(String state) {
                this.state = state;
            }
        }
    }
}
