/*
 * Pairs a scrap id with its scrap number. The int id is 0 until set and the String number is null
 * until set.
 */
package com.selriria.shopforce.network.request;

public class StockIdBody {
    private int scrap_id;
    private String scrap_no;

    public int getScrap_id() {
        return scrap_id;
    }

    public String getScrap_no() {
        return scrap_no;
    }

    public void setScrap_id(int scrap_id) {
        this.scrap_id = scrap_id;
    }

    public void setScrap_no(String scrap_no) {
        this.scrap_no = scrap_no;
    }
}
