/*
 * Realm record for one product entry under an inventory, stored locally with the inventory,
 * product and rack it belongs to. Each instance receives a random UUID string as its primary key
 * at construction, so entries stay distinct even when the same product appears several times in
 * one inventory. inventory_no, product_id and rack_id are indexed for lookups, and isAccessory
 * lives only on the in-memory object.
 */
package com.selriria.shopforce.databases;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;

import java.util.UUID;

public class InventoryLocalProductRealm extends RealmObject {

    /**
     * 本地唯一id
     */
    @PrimaryKey
    private String pk;
    private int inventory_id;
    @Index
    private String inventory_no;
    private int order_by_id;
    @Index
    private long product_id;
    private String product_name;
    private String product_code;

    /**
     * 货架id
     */
    @Index
    private int rack_id;
    /**
     * 货架商品行ID
     */
    private int rack_line_id;

    /**
     * A double, unlike the int ids, so fractional quantities can be held.
     */
    private double rack_line_qty;

    private String rack_name;

    /**
     * Free text; nothing here restricts its values.
     */
    private String save_type;
    /**
     * 不保存到数据库中
     * 是否是配套
     */
    @Ignore
    private boolean isAccessory;


    public InventoryLocalProductRealm() {
        // Setting pk through setPk to a key already stored would make this object share that row's
        // primary key when saved.
        setPk(UUID.randomUUID().toString());
        // Rack ids start at -1, not the int default 0, so an object never given a rack keeps -1
        // until setRack_id and setRack_line_id are called.
        setRack_id(-1);
        setRack_line_id(-1);
    }

    public int getInventory_id() {
        return inventory_id;
    }

    public String getInventory_no() {
        return inventory_no;
    }

    public int getOrder_by_id() {
        return order_by_id;
    }

    public String getPk() {
        return pk;
    }

    public String getProduct_code() {
        return product_code;
    }

    public long getProduct_id() {
        return product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public int getRack_id() {
        return rack_id;
    }

    public int getRack_line_id() {
        return rack_line_id;
    }

    public double getRack_line_qty() {
        return rack_line_qty;
    }

    public String getRack_name() {
        return rack_name;
    }

    public String getSave_type() {
        return save_type;
    }

    public boolean isAccessory() {
        return isAccessory;
    }

    public void setAccessory(boolean accessory) {
        isAccessory = accessory;
    }

    public void setInventory_id(int inventory_id) {
        this.inventory_id = inventory_id;
    }

    public void setInventory_no(String inventory_no) {
        this.inventory_no = inventory_no;
    }

    public void setOrder_by_id(int order_by_id) {
        this.order_by_id = order_by_id;
    }

    public void setPk(String pk) {
        this.pk = pk;
    }

    public void setProduct_code(String product_code) {
        this.product_code = product_code;
    }

    public void setProduct_id(long product_id) {
        this.product_id = product_id;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public void setRack_id(int rack_id) {
        this.rack_id = rack_id;
    }

    public void setRack_line_id(int rack_line_id) {
        this.rack_line_id = rack_line_id;
    }

    public void setRack_line_qty(double rack_line_qty) {
        this.rack_line_qty = rack_line_qty;
    }

    public void setRack_name(String rack_name) {
        this.rack_name = rack_name;
    }

    public void setSave_type(String save_type) {
        this.save_type = save_type;
    }
}
