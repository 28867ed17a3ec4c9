/*
 * Holds a coupon entry made of a code, a promotion id, a name and a description, plus a selection
 * flag. It has plain accessors and a toString that prints all five values.
 */
package com.selriria.shopforce.network.response;

import java.io.Serializable;

public class CouponResult implements Serializable {
    /**
     * Starts false, so a new result stays unselected until setIs_selected(true) is called.
     */
    private boolean is_selected = false;


    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public int getPromotion_id() {
        return promotion_id;
    }

    public String isDescription() {
        return description;
    }

    public boolean is_selected() {
        return is_selected;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIs_selected(boolean is_selected) {
        this.is_selected = is_selected;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPromotion_id(int promotion_id) {
        this.promotion_id = promotion_id;
    }

    private String code;
    private int promotion_id;
    private String name;
    private String description;

    @Override
    public String toString() {
        // Strings are wrapped in single quotes, and null prints as the text null, e.g.
        // CouponResult{is_selected=false, code='A1', promotion_id=3, name='X',
        // description='null'}.
        return "CouponResult{" +
                "is_selected=" + is_selected +
                ", code='" + code + '\'' +
                ", promotion_id=" + promotion_id +
                ", name='" + name + '\'' +
                ", description='" + description + '\'' +
                '}';
    }
}
