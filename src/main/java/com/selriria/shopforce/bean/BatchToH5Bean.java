/*
 * Carries one product line back to an H5 page: line and product ids, code, name, size and color
 * names, unit-of-measure id and name, quantity, unit price and image URL. It is a Serializable
 * holder of getters and setters with no checks. Its snake_case field names match the keys in the
 * sample above.
 */
package com.selriria.shopforce.bean;

import java.io.Serializable;

public class BatchToH5Bean implements Serializable {

    /**
     * line_id : 0
     * product_id : 0
     * product_code : ""
     * product_name : ""
     * size_name : L
     * color_name : blue
     * uom_id : 1
     * uom_name : pcs
     * apply_qty : 3
     */

    private int line_id;
    /**
     * In the sample, line_id and product_id are 0, which is also what an unset int field holds.
     */
    private int product_id;
    private String product_code;
    private String product_name;
    private String size_name;
    private String color_name;
    private int uom_id;
    private String uom_name;
    private int apply_qty;
    /**
     * unit_price and image_url are not in the sample above; when never set, unit_price stays 0.0
     * and image_url null.
     */
    private double unit_price;
    private String image_url;

    public int getApply_qty() {
        return apply_qty;
    }

    public String getColor_name() {
        return color_name;
    }

    public String getImage_url() {
        return image_url;
    }

    public int getLine_id() {
        return line_id;
    }

    public String getProduct_code() {
        return product_code;
    }

    public int getProduct_id() {
        return product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getSize_name() {
        return size_name;
    }

    public double getUnit_price() {
        return unit_price;
    }

    public int getUom_id() {
        return uom_id;
    }

    public String getUom_name() {
        return uom_name;
    }

    public void setApply_qty(int apply_qty) {
        this.apply_qty = apply_qty;
    }

    public void setColor_name(String color_name) {
        this.color_name = color_name;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public void setLine_id(int line_id) {
        this.line_id = line_id;
    }

    public void setProduct_code(String product_code) {
        this.product_code = product_code;
    }

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public void setSize_name(String size_name) {
        this.size_name = size_name;
    }

    public void setUnit_price(double unit_price) {
        this.unit_price = unit_price;
    }

    public void setUom_id(int uom_id) {
        this.uom_id = uom_id;
    }

    public void setUom_name(String uom_name) {
        this.uom_name = uom_name;
    }
}
