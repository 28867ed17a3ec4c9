/*
 * Realm record for one ingredient: identity fields, a sale price, an ordering value and the unit
 * of measure stored as its own id, code and name copies. There is no primary key, so Realm does
 * not keep ingredient_id unique and saving the same ingredient twice adds a second row.
 */
package com.selriria.shopforce.databases;

import io.realm.RealmObject;

public class IngredientRealm extends RealmObject {
    private String code;
    private int ingredient_id;
    private String name;
    /**
     * Stored as a double, so amounts are binary floating point; a value such as 0.1 is held only
     * approximately and sums may need rounding before display.
     */
    private double sale_price;
    private int sequence;
    private String short_name;
    private String uom_code;
    private int uom_id;
    private String uom_name;

    public String getCode() {
        return code;
    }

    public int getIngredient_id() {
        return ingredient_id;
    }

    public String getName() {
        return name;
    }

    public double getSale_price() {
        return sale_price;
    }

    public int getSequence() {
        return sequence;
    }

    public String getShort_name() {
        return short_name;
    }

    public String getUom_code() {
        return uom_code;
    }

    public int getUom_id() {
        return uom_id;
    }

    public String getUom_name() {
        return uom_name;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setIngredient_id(int ingredient_id) {
        this.ingredient_id = ingredient_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSale_price(double sale_price) {
        this.sale_price = sale_price;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setShort_name(String short_name) {
        this.short_name = short_name;
    }

    public void setUom_code(String uom_code) {
        this.uom_code = uom_code;
    }

    public void setUom_id(int uom_id) {
        this.uom_id = uom_id;
    }

    public void setUom_name(String uom_name) {
        this.uom_name = uom_name;
    }
}
