/*
 * Carries an order's original price and payment price, together with a member code and a shop id.
 */
package com.selriria.shopforce.network.request;

public class PreShareLevelRequest {

    /**
     * Both prices are doubles, so an amount such as 0.1 is not stored exactly, and nothing here
     * rounds them. shop_id is an int and stays 0 if unset.
     */
    private double order_origi_price;
    private double order_payment_price;
    private String member_code;
    private int shop_id;

    public String getMember_code() {
        return member_code;
    }

    public double getOrder_origi_price() {
        return order_origi_price;
    }

    public double getOrder_payment_price() {
        return order_payment_price;
    }

    public int getShop_id() {
        return shop_id;
    }

    public void setMember_code(String member_code) {
        this.member_code = member_code;
    }

    public void setOrder_origi_price(double order_origi_price) {
        this.order_origi_price = order_origi_price;
    }

    public void setOrder_payment_price(double order_payment_price) {
        this.order_payment_price = order_payment_price;
    }

    public void setShop_id(int shop_id) {
        this.shop_id = shop_id;
    }
}
