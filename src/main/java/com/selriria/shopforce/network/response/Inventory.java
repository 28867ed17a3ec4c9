/*
 * Holds a product id, a count and an ean13 string. The count is a double, so fractional counts are
 * kept as given.
 */
package com.selriria.shopforce.network.response;

public class Inventory {

    private int productId;
    private double count;
    private String ean13;

    public double getCount() {
        return count;
    }

    public String getEan13() {
        return ean13;
    }

    public int getProductId() {
        return productId;
    }

    public void setCount(double count) {
        this.count = count;
    }

    public void setEan13(String ean13) {
        this.ean13 = ean13;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }
}
