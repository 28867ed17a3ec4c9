/*
 * Carries a list of payment records, each a PaymentsBean of plain fields with getters and setters
 * and no logic of its own. Nothing here validates, computes or links the amounts. Every value is
 * kept exactly as set, and unset fields stay at Java defaults: null for strings, 0 for ints and
 * 0.0 for doubles.
 */
package com.selriria.shopforce.network.response;

import java.io.Serializable;
import java.util.List;

public class ReturnPayment{
    /**
     * getPayments hands back this same list reference, so changes a caller makes to the list show
     * up in this object.
     */
    private List<PaymentsBean> payments;

    public List<PaymentsBean> getPayments() {
        return payments;
    }

    public void setPayments(List<PaymentsBean> payments) {
        this.payments = payments;
    }

    /**
     * PaymentsBean implements Serializable while the enclosing class does not. Its fields are only
     * strings, ints and doubles, so a single payment entry can be Java-serialized on its own.
     */
    public static class PaymentsBean implements Serializable{
        private String ext_payment_no;
        /**
         * is_offline is an int, not a boolean; the setter accepts any int, and nothing here limits
         * it to particular values.
         */
        private int is_offline;
        private int payment_id;
        private String payment_type_code;
        private String payment_type_name;
        /**
         * The point and amount fields are doubles, so decimal values are held as the nearest
         * binary fraction. For example, 0.1 plus 0.2 gives 0.30000000000000004, which matters if
         * amounts are compared for equality.
         */
        private double point;
        private double real_amount;
        /**
         * real_return_amount, refundable_amount and refunded_amount are stored independently. No
         * setter checks or updates one against another, so whoever fills them keeps them
         * consistent.
         */
        private double real_return_amount;
        private String reference;
        private double refundable_amount;
        private double refunded_amount;
        private String state;
        private String voucher;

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

        public double getPoint() {
            return point;
        }

        public double getReal_amount() {
            return real_amount;
        }

        public double getReal_return_amount() {
            return real_return_amount;
        }

        public String getReference() {
            return reference;
        }

        public double getRefundable_amount() {
            return refundable_amount;
        }

        public double getRefunded_amount() {
            return refunded_amount;
        }

        public String getState() {
            return state;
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

        public void setPayment_id(int payment_id) {
            this.payment_id = payment_id;
        }

        public void setPayment_type_code(String payment_type_code) {
            this.payment_type_code = payment_type_code;
        }

        public void setPayment_type_name(String payment_type_name) {
            this.payment_type_name = payment_type_name;
        }

        public void setPoint(double point) {
            this.point = point;
        }

        public void setReal_amount(double real_amount) {
            this.real_amount = real_amount;
        }

        public void setReal_return_amount(double real_return_amount) {
            this.real_return_amount = real_return_amount;
        }

        public void setReference(String reference) {
            this.reference = reference;
        }

        public void setRefundable_amount(double refundable_amount) {
            this.refundable_amount = refundable_amount;
        }

        public void setRefunded_amount(double refunded_amount) {
            this.refunded_amount = refunded_amount;
        }

        public void setState(String state) {
            this.state = state;
        }

        public void setVoucher(String voucher) {
            this.voucher = voucher;
        }
    }
}
