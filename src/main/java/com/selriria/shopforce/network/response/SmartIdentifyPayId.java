/*
 * Holds the identifiers of one payment record: a numeric payment_id, a payment_no string, a
 * payment_type_code such as "wx" in the sample, and version_time as an unparsed string. It
 * implements Serializable and has only String and int fields, so Java serialization can write it
 * whole.
 */
package com.selriria.shopforce.network.response;

import java.io.Serializable;

public class SmartIdentifyPayId implements Serializable{

    /**
     * payment_id : 26699
     * payment_no : B201806290023
     * payment_type_code : wx
     * version_time : 2018-06-28 17:49:27.702262
     */

    private int payment_id;
    private String payment_no;
    private String payment_type_code;
    private String version_time;

    public int getPayment_id() {
        return payment_id;
    }

    public void setPayment_id(int payment_id) {
        this.payment_id = payment_id;
    }

    public String getPayment_no() {
        return payment_no;
    }

    public void setPayment_no(String payment_no) {
        this.payment_no = payment_no;
    }

    public String getPayment_type_code() {
        return payment_type_code;
    }

    public void setPayment_type_code(String payment_type_code) {
        this.payment_type_code = payment_type_code;
    }

    public String getVersion_time() {
        return version_time;
    }

    public void setVersion_time(String version_time) {
        this.version_time = version_time;
    }
}
