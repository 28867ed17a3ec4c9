/*
 * Serializable inventory line holding quantities, a price and product labels, with some fields
 * bound to JSON keys by @SerializedName. The copy constructor moves values across through the
 * setters. getDiff_available derives the gap between qty_available and cur_qty_available and
 * formats it with MoneyUtils.moneyFormat. isCreate is a flag that starts false and has no JSON
 * annotation.
 */
package com.selriria.shopforce.network.response;

import com.google.gson.annotations.SerializedName;
import com.selriria.shopforce.util.MoneyUtils;

import java.io.Serializable;

public class InventoryLine implements Serializable {

    /**
     * diff_money and diff_qty are floats stored as given. Neither is derived from the quantities
     * or the price in this class.
     */
    private float diff_money;
    private float diff_qty;
    @SerializedName("color_name")
    private String colorName;
    @SerializedName("qty_available")
    private double qty_available;
    private float sale_price;
    private int uom_id;
    @SerializedName("cur_qty_available")
    private double cur_qty_available;
    /**
     * The JSON key product_code is read into code, while ean13 is a separate field filled only by
     * a key of the same name.
     */
    @SerializedName("product_code")
    private String code;
    private String ean13;
    private String product_name;
    @SerializedName("size_name")
    private String sizeName;
    private double enable_stock_qty;
    /**
     * The copy constructor does not copy this flag, so every copy starts with false whatever the
     * source holds.
     */
    private boolean isCreate = false;

    public InventoryLine() {

    }

    /**
     * Copies every field except isCreate through the matching setters, and String fields end up
     * shared with the source. A null argument throws NullPointerException at the first getter
     * call.
     */
    public InventoryLine(InventoryLine inventoryLine) {
        setCur_qty_available(inventoryLine.getCur_qty_available());
        setDiff_money(inventoryLine.getDiff_money());
        setDiff_qty(inventoryLine.getDiff_qty());
        setColorName(inventoryLine.getColorName());
        setQty_available(inventoryLine.getQty_available());
        setSale_price(inventoryLine.getSale_price());
        setUom_id(inventoryLine.getUom_id());
        setCode(inventoryLine.getCode());
        setEan13(inventoryLine.getEan13());
        setProduct_name(inventoryLine.getProduct_name());
        setSizeName(inventoryLine.getSizeName());
        setEnable_stock_qty(inventoryLine.getEnable_stock_qty());
    }

    public String getCode() {
        return code;
    }

    public String getColorName() {
        return colorName;
    }

    public double getCur_qty_available() {
        return cur_qty_available;
    }

    /**
     * Subtracts cur_qty_available from qty_available before formatting. For example, 10 and 7.5
     * pass 2.5 to MoneyUtils.moneyFormat. The result is computed on each call and is independent
     * of the stored diff_qty.
     */
    public double getDiff_available() {
        return MoneyUtils.moneyFormat(qty_available - cur_qty_available);
    }

    public float getDiff_money() {
        return diff_money;
    }

    public float getDiff_qty() {
        return diff_qty;
    }

    public String getEan13() {
        return ean13;
    }

    public double getEnable_stock_qty() {
        return enable_stock_qty;
    }

    public String getProduct_name() {
        return product_name;
    }

    public double getQty_available() {
        return qty_available;
    }

    public float getSale_price() {
        return sale_price;
    }



    public String getSizeName() {
        return sizeName;
    }

    public int getUom_id() {
        return uom_id;
    }

    public boolean isCreate() {
        return isCreate;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setColorName(String colorName) {
        this.colorName = colorName;
    }

    public void setCreate(boolean create) {
        isCreate = create;
    }

    public void setCur_qty_available(double cur_qty_available) {
        this.cur_qty_available = cur_qty_available;
    }

    public void setDiff_money(float diff_money) {
        this.diff_money = diff_money;
    }

    public void setDiff_qty(float diff_qty) {
        this.diff_qty = diff_qty;
    }

    public void setEan13(String ean13) {
        this.ean13 = ean13;
    }

    public void setEnable_stock_qty(double enable_stock_qty) {
        this.enable_stock_qty = enable_stock_qty;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public void setQty_available(double qty_available) {
        this.qty_available = qty_available;
    }

    public void setSale_price(float sale_price) {
        this.sale_price = sale_price;
    }


    public void setSizeName(String sizeName) {
        this.sizeName = sizeName;
    }

    public void setUom_id(int uom_id) {
        this.uom_id = uom_id;
    }
}
