/*
 * Holds the details of a refused refund as a plain bean that callers fill through its setters. The
 * record and reason are each given by id, and the reason also by name, with a free-text
 * description and an outer code.
 */
package com.selriria.shopforce.network.request;

public class RefuseRefundRequest {
    private String description;
    private String outer_code;
    /**
     * reason_id and record_id are primitives, so one left unset stays 0 and is serialized as 0
     * rather than left out.
     */
    private int reason_id;
    private String reason_name;
    private int record_id;

    public String getDescription() {
        return description;
    }

    public String getOuter_code() {
        return outer_code;
    }

    public int getReason_id() {
        return reason_id;
    }

    public String getReason_name() {
        return reason_name;
    }

    public int getRecord_id() {
        return record_id;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setOuter_code(String outer_code) {
        this.outer_code = outer_code;
    }

    public void setReason_id(int reason_id) {
        this.reason_id = reason_id;
    }

    public void setReason_name(String reason_name) {
        this.reason_name = reason_name;
    }

    public void setRecord_id(int record_id) {
        this.record_id = record_id;
    }
}
