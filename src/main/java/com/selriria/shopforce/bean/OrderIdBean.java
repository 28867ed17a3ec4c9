/*
 * Pairs an int order id with a version_time string, each with a getter and setter and no checks.
 * version_time is stored as raw text.
 */
package com.selriria.shopforce.bean;

public class OrderIdBean {

    private int order_id;
    private String version_time;

    public int getOrder_id() {
        return order_id;
    }

    public String getVersion_time() {
        return version_time;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    public void setVersion_time(String version_time) {
        this.version_time = version_time;
    }
}
