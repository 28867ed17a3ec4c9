/*
 * Selects a refund record by an int record_id together with a source string. record_id is 0 until
 * set.
 */
package com.selriria.shopforce.network.request;

public class RefundDetailRequest {

    /**
     * record_id : 17
     * source : member
     */

    private int record_id;
    private String source;

    public int getRecord_id() {
        return record_id;
    }

    public String getSource() {
        return source;
    }

    public void setRecord_id(int record_id) {
        this.record_id = record_id;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
