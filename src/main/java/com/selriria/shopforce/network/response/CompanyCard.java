/*
 * Holds a brand string, an integer code, a start_date string and a double value, each with a plain
 * getter and setter.
 */
package com.selriria.shopforce.network.response;

public class CompanyCard {
    private String brand;
    private int code;
    private String start_date;
    /**
     * value is a double, so amounts such as 0.1 are stored inexactly; round before display.
     */
    private double value;

    public String getBrand() {
        return brand;
    }

    public int getCode() {
        return code;
    }

    public String getStart_date() {
        return start_date;
    }

    public double getValue() {
        return value;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public void setValue(double value) {
        this.value = value;
    }
}
