/*
 * Holds three values that are set independently: a message string, a shop_pick_id int that reads 0
 * until set, and a state string. There is no logic beyond the getters and setters.
 */
package com.selriria.shopforce.network.response;

public class ReturnRefreshBoxCode {
    private String message;
    private int shop_pick_id;
    private String state;


    public String getMessage() {
        return message;
    }

    public int getShop_pick_id() {
        return shop_pick_id;
    }

    public String getState() {
        return state;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setShop_pick_id(int shop_pick_id) {
        this.shop_pick_id = shop_pick_id;
    }

    public void setState(String state) {
        this.state = state;
    }
}
