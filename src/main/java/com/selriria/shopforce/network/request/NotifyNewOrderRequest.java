/*
 * Carries an external order number together with a member code. Both are nullable strings, passed
 * through with no validation or defaults.
 */
package com.selriria.shopforce.network.request;

public class NotifyNewOrderRequest {

    /**
     * ext_order_no : string
     * member_code : string
     */

    private String ext_order_no;
    private String member_code;

    public String getExt_order_no() {
        return ext_order_no;
    }

    public String getMember_code() {
        return member_code;
    }

    public void setExt_order_no(String ext_order_no) {
        this.ext_order_no = ext_order_no;
    }

    public void setMember_code(String member_code) {
        this.member_code = member_code;
    }
}
