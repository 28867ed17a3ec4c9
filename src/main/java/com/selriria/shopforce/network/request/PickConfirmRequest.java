/*
 * Extends the pick record with three confirmation fields: an action type, a pick method and a
 * confirm date.
 */
package com.selriria.shopforce.network.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PickConfirmRequest extends PickBody {

    @Expose
    @SerializedName("type")
    private String action_type;
    @Expose
    private String pick_method;

    @Expose
    private String confirm_date;

    /**
     * The two allowed values for pick_method. As static fields, Gson never serializes them.
     */
    public static final String PICK_METHOD_TRANSFER = "by_transfer";
    public static final String PICK_METHOD_DIFFER = "by_diff";

    public String getAction_type() {
        return action_type;
    }

    public String getConfirm_date() {
        return confirm_date;
    }

    public String getPick_method() {
        return pick_method;
    }

    public void setAction_type(String action_type) {
        this.action_type = action_type;
    }

    public void setConfirm_date(String confirm_date) {
        this.confirm_date = confirm_date;
    }

    public void setPick_method(String pick_method) {
        this.pick_method = pick_method;
    }
}
