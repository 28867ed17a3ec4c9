/*
 * Serializable holder of three values: a group mode string, an inventory id and a product code,
 * each with a plain getter and setter. The id is an int and stays 0 until set.
 */
package com.selriria.shopforce.bean;

import java.io.Serializable;

public class ToInventoryCorrectH5Bean implements Serializable {
    private String group_mode;
    private int inventory_id;
    private String product_code;

    public String getGroup_mode() {
        return group_mode;
    }

    public int getInventory_id() {
        return inventory_id;
    }

    public String getProduct_code() {
        return product_code;
    }

    public void setGroup_mode(String group_mode) {
        this.group_mode = group_mode;
    }

    public void setInventory_id(int inventory_id) {
        this.inventory_id = inventory_id;
    }

    public void setProduct_code(String product_code) {
        this.product_code = product_code;
    }
}
