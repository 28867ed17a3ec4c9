/*
 * Holds one set of sales figures: payment, sales, discount and origin_rma amounts, order counts,
 * week and month order totals, an average order amount, and a list of per-payment totals. Every
 * numeric field is a double, counts included, and each has a plain getter and setter. Two nested
 * types carry the structured parts. CategoryPercentBean declares no fields, and
 * AllPaymentAmountBean pairs a name with a total amount.
 */
package com.selriria.shopforce.network.response;

import java.util.List;

public class DaySales {
    /**
     * Amount fields are plain doubles with no currency or rounding applied here, so display code
     * has to format them.
     */
    private double real_payment_amount;
    private CategoryPercentBean category_percent;
    private double order_month_amount;
    private double order_avg_amount;
    private double origin_rma_count;
    private double real_sale_count;
    private double order_week_amount;
    private double origin_sales_amount;
    private double origin_point_discount;
    private double origin_gift_count;
    /**
     * Counts such as this one are doubles too, so showing them as whole numbers needs a
     * conversion, e.g. 12.0 cast to int gives 12.
     */
    private double order_count;
    private double origin_rma_amount;
    private double origin_order_discount;
    private double origin_sales_count;
    /**
     * Holds one entry per payment name with its total. The list is null if it was never set, so
     * iterate only after a null check.
     */
    private List<AllPaymentAmountBean> all_payment_amount;

    public double getReal_payment_amount() {
        return real_payment_amount;
    }

    public void setReal_payment_amount(double real_payment_amount) {
        this.real_payment_amount = real_payment_amount;
    }

    public CategoryPercentBean getCategory_percent() {
        return category_percent;
    }

    public void setCategory_percent(CategoryPercentBean category_percent) {
        this.category_percent = category_percent;
    }

    public double getOrder_month_amount() {
        return order_month_amount;
    }

    public void setOrder_month_amount(double order_month_amount) {
        this.order_month_amount = order_month_amount;
    }

    public double getOrder_avg_amount() {
        return order_avg_amount;
    }

    public void setOrder_avg_amount(double order_avg_amount) {
        this.order_avg_amount = order_avg_amount;
    }

    public double getOrigin_rma_count() {
        return origin_rma_count;
    }

    public void setOrigin_rma_count(double origin_rma_count) {
        this.origin_rma_count = origin_rma_count;
    }

    public double getReal_sale_count() {
        return real_sale_count;
    }

    public void setReal_sale_count(double real_sale_count) {
        this.real_sale_count = real_sale_count;
    }

    public double getOrder_week_amount() {
        return order_week_amount;
    }

    public void setOrder_week_amount(double order_week_amount) {
        this.order_week_amount = order_week_amount;
    }

    public double getOrigin_sales_amount() {
        return origin_sales_amount;
    }

    public void setOrigin_sales_amount(double origin_sales_amount) {
        this.origin_sales_amount = origin_sales_amount;
    }

    public double getOrigin_point_discount() {
        return origin_point_discount;
    }

    public void setOrigin_point_discount(double origin_point_discount) {
        this.origin_point_discount = origin_point_discount;
    }

    public double getOrigin_gift_count() {
        return origin_gift_count;
    }

    public void setOrigin_gift_count(double origin_gift_count) {
        this.origin_gift_count = origin_gift_count;
    }

    public double getOrder_count() {
        return order_count;
    }

    public void setOrder_count(double order_count) {
        this.order_count = order_count;
    }

    public double getOrigin_rma_amount() {
        return origin_rma_amount;
    }

    public void setOrigin_rma_amount(double origin_rma_amount) {
        this.origin_rma_amount = origin_rma_amount;
    }

    public double getOrigin_order_discount() {
        return origin_order_discount;
    }

    public void setOrigin_order_discount(double origin_order_discount) {
        this.origin_order_discount = origin_order_discount;
    }

    public double getOrigin_sales_count() {
        return origin_sales_count;
    }

    public void setOrigin_sales_count(double origin_sales_count) {
        this.origin_sales_count = origin_sales_count;
    }

    public List<AllPaymentAmountBean> getAll_payment_amount() {
        return all_payment_amount;
    }

    public void setAll_payment_amount(List<AllPaymentAmountBean> all_payment_amount) {
        this.all_payment_amount = all_payment_amount;
    }

    /**
     * Declares no fields, so an instance holds no data. Values under category_percent would need
     * fields added here to be kept.
     */
    public static class CategoryPercentBean {
    }

    /**
     * One row of all_payment_amount, pairing a name with the summed amount for it.
     */
    public static class AllPaymentAmountBean {
        private String name;
        private double total_amount;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Returns 0.0 when no total was set, e.g. a payment name that came without a total_amount
         * value.
         */
        public double getTotal_amount() {
            return total_amount;
        }

        public void setTotal_amount(double total_amount) {
            this.total_amount = total_amount;
        }
    }
}
