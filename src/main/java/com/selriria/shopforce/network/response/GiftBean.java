/*
 * Serializable pair of a point value and a price, both doubles with plain accessors, so it can be
 * passed wherever Java serialization is needed.
 */
package com.selriria.shopforce.network.response;

import java.io.Serializable;

public class GiftBean implements Serializable {
    private double point;
    private double price;

    public double getPoint() {
        return point;
    }

    public double getPrice() {
        return price;
    }

    public void setPoint(double point) {
        this.point = point;
    }

    public void setPrice(double price) {
        this.price = price;
    }
}
