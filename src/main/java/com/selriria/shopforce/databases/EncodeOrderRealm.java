/*
 * Realm record for one encode order, keyed by encode_no and holding its operater, date, title,
 * counts and remark. The accessors only read or assign fields, and no value is derived here.
 */
package com.selriria.shopforce.databases;

import io.realm.RealmObject;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

public class EncodeOrderRealm extends RealmObject {

    @PrimaryKey
    @Index
    private String encode_no;

    /**
     * operater and encode_date are indexed, so queries that filter on them can use the index
     * instead of scanning every row.
     */
    @Index
    private String operater;

    @Index
    private Date encode_date;

    private String encode_title;

    /**
     * product_num and sku_num are stored as given; nothing here keeps them in step with any
     * EncodeProductRealm rows.
     */
    private int product_num;

    private String remark;

    private int sku_num;

    public Date getEncode_date() {
        return encode_date;
    }

    public String getEncode_no() {
        return encode_no;
    }

    public String getEncode_title() {
        return encode_title;
    }

    public String getOperater() {
        return operater;
    }

    public int getProduct_num() {
        return product_num;
    }

    public String getRemark() {
        return remark;
    }

    public int getSku_num() {
        return sku_num;
    }

    public void setEncode_date(Date encode_date) {
        this.encode_date = encode_date;
    }

    public void setEncode_no(String encode_no) {
        this.encode_no = encode_no;
    }

    public void setEncode_title(String encode_title) {
        this.encode_title = encode_title;
    }

    public void setOperater(String operater) {
        this.operater = operater;
    }

    public void setProduct_num(int product_num) {
        this.product_num = product_num;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSku_num(int sku_num) {
        this.sku_num = sku_num;
    }
}
