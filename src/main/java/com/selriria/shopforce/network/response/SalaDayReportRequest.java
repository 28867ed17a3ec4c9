/*
 * Models a daily per-salesperson report. The result list holds one ResultBean per salesperson,
 * each with a paid total, an item count and a breakdown of amounts by payment name in
 * PaymentListBean entries. The class only holds data and computes or cross-checks no totals.
 */
package com.selriria.shopforce.network.response;

import java.util.List;

/**
 * 导购日报
 */
public class SalaDayReportRequest {
    /**
     * Left null until set, since nothing here creates an empty list, so callers iterating it
     * should check first.
     */
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean {
        /**
         * num : 2
         * paid_amount : 43.00
         * payment_list : {"wx":"43.00"}
         * saleman_id : 1
         */

        private float paid_amount;
        private List<PaymentListBean> payment_list;
        private int saleman_id;
        private String saleman_name;
        private int total_num;

        public float getPaid_amount() {
            return paid_amount;
        }

        public void setPaid_amount(float paid_amount) {
            this.paid_amount = paid_amount;
        }

        public List<PaymentListBean> getPayment_list() {
            return payment_list;
        }

        public void setPayment_list(List<PaymentListBean> payment_list) {
            this.payment_list = payment_list;
        }

        public int getSaleman_id() {
            return saleman_id;
        }

        public void setSaleman_id(int saleman_id) {
            this.saleman_id = saleman_id;
        }

        public String getSaleman_name() {
            return saleman_name;
        }

        public void setSaleman_name(String saleman_name) {
            this.saleman_name = saleman_name;
        }

        public int getTotal_num() {
            return total_num;
        }

        public void setTotal_num(int total_num) {
            this.total_num = total_num;
        }

        /**
         * One payment-method row: the method's name and the total taken by it for this
         * salesperson. Nothing here enforces that these totals add up to paid_amount.
         */
        public static class PaymentListBean {

            private String name;
            private double total_amount;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public double getTotal_amount() {
                return total_amount;
            }

            public void setTotal_amount(double total_amount) {
                this.total_amount = total_amount;
            }
        }
    }
}
