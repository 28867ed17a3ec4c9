/*
 * Pairs an order number with a pick-up code. Both are kept as strings, so leading zeros in a code
 * are not lost.
 */
package com.selriria.shopforce.network.request;

public class PickUpCodeRequest {

    /**
     * order_no : so0015
     * pick_up_code : 41124
     */

    private String order_no;
    private String pick_up_code;

    public String getOrder_no() {
        return order_no;
    }

    public String getPick_up_code() {
        return pick_up_code;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public void setPick_up_code(String pick_up_code) {
        this.pick_up_code = pick_up_code;
    }
}
