/*
 * Names a business record by shop id, business number and business type. The class implements
 * Serializable and its fields are only an int and Strings, so the whole object can go through Java
 * serialization.
 */
package com.selriria.shopforce.network.request;

import java.io.Serializable;

public class TimeRangeRequest implements Serializable {

    private int shop_id;
    private String business_no;
    private String business_type;

    public String getBusiness_no() {
        return business_no;
    }

    public String getBusiness_type() {
        return business_type;
    }

    public int getShop_id() {
        return shop_id;
    }

    public void setBusiness_no(String business_no) {
        this.business_no = business_no;
    }

    public void setBusiness_type(String business_type) {
        this.business_type = business_type;
    }

    public void setShop_id(int shop_id) {
        this.shop_id = shop_id;
    }
}
