/*
 * Adds a box id and a box number to the fields inherited from PickBody. Both are @Expose, so they
 * are still written when Gson serializes only exposed fields.
 */
package com.selriria.shopforce.network.request;

import com.google.gson.annotations.Expose;

public class GetReceiptBoxInfoRequest extends PickBody {
    @Expose
    private int box_id;
    @Expose
    private String box_no;

    public int getBox_id() {
        return box_id;
    }

    public String getBox_no() {
        return box_no;
    }

    public void setBox_id(int box_id) {
        this.box_id = box_id;
    }

    public void setBox_no(String box_no) {
        this.box_no = box_no;
    }
}
