/*
 * Serializable pair of a code string and a numeric amount. The no-arg constructor leaves them null
 * and 0.0 for setters to fill, and the two-argument constructor sets both at once.
 */
package com.selriria.shopforce.network.response;

import java.io.Serializable;

public class InventoryJson implements Serializable {
    private String code;
    private double num;

    public InventoryJson() {

    }

    public InventoryJson(String code, double num) {
        this.code = code;
        this.num = num;
    }

    public String getCode() {
        return code;
    }

    public double getNum() {
        return num;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setNum(double num) {
        this.num = num;
    }
}
