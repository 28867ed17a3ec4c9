package com.selriria.shopforce.network.response;

import java.util.List;

/**
 * 会员消费画像
 */
public class SpandActionBean {

    private String sale_latest_time;
    private int sale_total_count;
    private double sale_total_amount;
    private double sale_avg_amount;
    private List<ByCategoryBean> by_category;
    private List<ByPaymentBean> by_payment;

    public String getSale_latest_time() {
        return sale_latest_time;
    }

    public int getSale_total_count() {
        return sale_total_count;
    }

    public double getSale_total_amount() {
        return sale_total_amount;
    }

    public double getSale_avg_amount() {
        return sale_avg_amount;
    }

    public List<ByCategoryBean> getBy_category() {
        return by_category;
    }

    public List<ByPaymentBean> getBy_payment() {
        return by_payment;
    }

    /**
     * 按分类的消费次数
     */
    public static class ByCategoryBean {

        private String name;
        private int value;

        public String getName() {
            return name;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * 按付款方式的消费次数
     */
    public static class ByPaymentBean {

        private String name;
        private int value;

        public String getName() {
            return name;
        }

        public int getValue() {
            return value;
        }
    }
}
