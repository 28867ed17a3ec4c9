/*
 * Carries a list of integer payment ids, a double unclear_amount and a version_time string through
 * plain getters and setters with no checks.
 */
package com.selriria.shopforce.network.response;

import java.util.List;

/**
 * Description　:调用支付支付响应的 bean
 */
public class OrderPay {
    /**
     * A list of boxed Integers that stays null when never set.
     */
    private List<Integer> payment_ids ;
    private double unclear_amount ;
    private String version_time ;

    public List<Integer> getPayment_ids() {
        return payment_ids;
    }

    public void setPayment_ids(List<Integer> payment_ids) {
        this.payment_ids = payment_ids;
    }

    public double getUnclear_amount() {
        return unclear_amount;
    }

    public void setUnclear_amount(double unclear_amount) {
        this.unclear_amount = unclear_amount;
    }

    public String getVersion_time() {
        return version_time;
    }

    public void setVersion_time(String version_time) {
        this.version_time = version_time;
    }
}
