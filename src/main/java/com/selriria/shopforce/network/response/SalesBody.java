/*
 * Holds a shop id and a start and end time, both as strings. No parsing or range check happens
 * here, so the format and order of the two times are up to the caller.
 */
package com.selriria.shopforce.network.response;

public class SalesBody {

    private String end_time;
    private int    shop_id;
    private String start_time;

    public String getEnd_time() { return end_time; }

    public int getShop_id() { return shop_id; }

    public String getStart_time() { return start_time; }

    public void setEnd_time(String end_time) { this.end_time = end_time; }

    public void setShop_id(int shop_id) { this.shop_id = shop_id; }

    public void setStart_time(String start_time) { this.start_time = start_time; }
}
