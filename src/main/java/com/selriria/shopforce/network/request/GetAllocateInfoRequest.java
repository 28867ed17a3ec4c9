/*
 * Carries a pick number, a numeric pick id and a type string, all set by the constructor and
 * replaceable through setters; with no annotations, Gson writes them as pick_no, pick_id and type.
 */
package com.selriria.shopforce.network.request;

public class GetAllocateInfoRequest {
    private String pick_no;
    private int pick_id;
    private String type;

    public GetAllocateInfoRequest(String pick_no, int pick_id, String type) {
        this.pick_no = pick_no;
        this.pick_id = pick_id;
        this.type = type;
    }

    public int getPick_id() {
        return pick_id;
    }

    public String getPick_no() {
        return pick_no;
    }

    public String getType() {
        return type;
    }

    public void setPick_id(int pick_id) {
        this.pick_id = pick_id;
    }

    public void setPick_no(String pick_no) {
        this.pick_no = pick_no;
    }

    public void setType(String type) {
        this.type = type;
    }
}
