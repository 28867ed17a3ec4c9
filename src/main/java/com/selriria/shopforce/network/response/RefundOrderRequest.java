/*
 * Builds a refund request as a list of RmaRequestsBean entries, each naming an RMA, a salesman id,
 * the terminal and the originating order, and each owning a list of RmaPaymentDetailsBean records
 * that describe one payment and the amount to give back on it. The types hold data only: getters
 * return fields, setters store values and list references unchanged, and no method validates
 * ranges, sums amounts or checks that either list is non-empty.
 */
package com.selriria.shopforce.network.response;

import java.util.List;

public class RefundOrderRequest {
    /**
     * rma_requests starts null, so a request built without calling setRma_requests carries no list
     * at all rather than an empty one.
     */
    private List<RmaRequestsBean> rma_requests;

    public List<RmaRequestsBean> getRma_requests() {
        return rma_requests;
    }

    public void setRma_requests(List<RmaRequestsBean> rma_requests) {
        this.rma_requests = rma_requests;
    }

    public static class RmaRequestsBean {
        private String refund_type;
        /**
         * rma_id and saleman_id are ints defaulting to 0, so an unset id cannot be told apart from
         * an id of 0.
         */
        private int rma_id;
        private int saleman_id;
        private String terminal_name;
        private String terminal_uuid;
        /**
         * version_time, like the other text fields, is a String taken as given, with no format
         * check.
         */
        private String version_time;
        private String origin_order_no;

        /**
         * Each RmaRequestsBean keeps its own payment list reference; the same list object passed
         * to two requests is shared by both, since the setter stores the reference without
         * copying.
         */
        private List<RmaPaymentDetailsBean> rma_payment_details;

        public String getOrigin_order_no() {
            return origin_order_no;
        }

        public void setOrigin_order_no(String origin_order_no) {
            this.origin_order_no = origin_order_no;
        }

        public String getRefund_type() {
            return refund_type;
        }

        public int getRma_id() {
            return rma_id;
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

        public String getVersion_time() {
            return version_time;
        }

        public List<RmaPaymentDetailsBean> getRma_payment_details() {
            return rma_payment_details;
        }


        public void setRefund_type(String refund_type) {
            this.refund_type = refund_type;
        }

        public void setRma_id(int rma_id) {
            this.rma_id = rma_id;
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

        public void setVersion_time(String version_time) {
            this.version_time = version_time;
        }

        public void setRma_payment_details(List<RmaPaymentDetailsBean> rma_payment_details) {
            this.rma_payment_details = rma_payment_details;
        }

        /**
         * One payment line of a request, with text fields kept as given and two numeric fields
         * defaulting to 0.
         */
        public static class RmaPaymentDetailsBean {
            private String ext_payment_no;
            /**
             * is_offline is an int rather than a boolean, so any int is accepted and stored as is.
             */
            private int is_offline;
            private String paid_time;
            private int payment_id;
            private String payment_type_code;
            private String payment_type_name;
            private String reference;
            /**
             * refund_amount is one double per payment; nothing here totals the amounts across
             * rma_payment_details, so a caller needing a request total adds them itself, for
             * example 12.5 and 7.5 give 20.0.
             */
            private double refund_amount;
            private String voucher;

            public String getExt_payment_no() {
                return ext_payment_no;
            }

            public int getIs_offline() {
                return is_offline;
            }

            public String getPaid_time() {
                return paid_time;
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

            public double getRefund_amount() {
                return refund_amount;
            }

            public String getVoucher() {
                return voucher;
            }

            public void setExt_payment_no(String ext_payment_no) {
                this.ext_payment_no = ext_payment_no;
            }

            public void setIs_offline(int is_offline) {
                this.is_offline = is_offline;
            }

            public void setPaid_time(String paid_time) {
                this.paid_time = paid_time;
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

            public void setRefund_amount(double refund_amount) {
                this.refund_amount = refund_amount;
            }

            public void setVoucher(String voucher) {
                this.voucher = voucher;
            }
        }
    }
}
