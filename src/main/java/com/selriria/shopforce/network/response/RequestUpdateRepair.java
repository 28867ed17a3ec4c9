/*
 * Holds the same repair fields as the create request plus maintenance_id, which names the existing
 * repair to change. It is a plain Serializable holder with no checks. Unlike the create request,
 * member_id has no explicit initializer, though as an int it still starts at 0.
 */
package com.selriria.shopforce.network.response;

import java.io.Serializable;

public class RequestUpdateRepair implements Serializable {
    /**
     * Stored as given; it is not computed from quantity or anything else here.
     */
    private double amount;
    /**
     * This field and the customer fields are plain strings that stay null if never set.
     */
    private String carrier_no;
    private String customer_address;
    private String customer_name;
    private String customer_phone;
    /**
     * Any int, including 0 or a negative value, is kept.
     */
    private int days;
    /**
     * Identifies the repair being updated; left unset it is 0, and nothing here rejects that.
     */
    private int maintenance_id;
    private int maintenance_reason_id;
    private int member_id;
    private String notes;
    private int order_id;
    private int product_id;
    /**
     * A double while the ids are ints, so fractional quantities are kept as set.
     */
    private double quantity;
    private String type;

    public double getAmount() {
        return this.amount;
    }

    public String getCarrier_no() {
        return this.carrier_no;
    }

    public String getCustomer_address() {
        return this.customer_address;
    }

    public String getCustomer_name() {
        return this.customer_name;
    }

    public String getCustomer_phone() {
        return this.customer_phone;
    }

    public int getDays() {
        return this.days;
    }

    public int getMaintenance_id() {
        return this.maintenance_id;
    }

    public int getMaintenance_reason_id() {
        return this.maintenance_reason_id;
    }

    public int getMember_id() {
        return this.member_id;
    }

    public String getNotes() {
        return this.notes;
    }

    public int getOrder_id() {
        return this.order_id;
    }

    public int getProduct_id() {
        return this.product_id;
    }

    public double getQuantity() {
        return this.quantity;
    }

    public String getType() {
        return this.type;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setCarrier_no(String carrier_no) {
        this.carrier_no = carrier_no;
    }

    public void setCustomer_address(String customer_address) {
        this.customer_address = customer_address;
    }

    public void setCustomer_name(String customer_name) {
        this.customer_name = customer_name;
    }

    public void setCustomer_phone(String customer_phone) {
        this.customer_phone = customer_phone;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public void setMaintenance_id(int maintenance_id) {
        this.maintenance_id = maintenance_id;
    }

    public void setMaintenance_reason_id(int maintenance_reason_id) {
        this.maintenance_reason_id = maintenance_reason_id;
    }

    public void setMember_id(int member_id) {
        this.member_id = member_id;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    public void setType(String type) {
        this.type = type;
    }
}
