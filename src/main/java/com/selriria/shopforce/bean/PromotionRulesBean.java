/*
 * Holds one promotion rule with an id, name, discount amount and a product object, all set and
 * read through plain accessors.
 */
package com.selriria.shopforce.bean;

import java.io.Serializable;

public class PromotionRulesBean implements Serializable {

    private int id;
    private String name;
    private double promotion_discount_amount;
    private PromotionProductBean promotion_product;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getPromotion_discount_amount() {
        return promotion_discount_amount;
    }

    public void setPromotion_discount_amount(double promotion_discount_amount) {
        this.promotion_discount_amount = promotion_discount_amount;
    }

    public PromotionProductBean getPromotion_product() {
        return promotion_product;
    }

    public void setPromotion_product(PromotionProductBean promotion_product) {
        this.promotion_product = promotion_product;
    }

    /**
     * Declares no fields, so a promotion_product object carries no data beyond its own presence.
     */
    public static class PromotionProductBean implements Serializable{
    }
}
