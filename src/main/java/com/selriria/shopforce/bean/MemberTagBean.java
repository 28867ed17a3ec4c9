/*
 * Holds one member tag as five plain fields with getters and setters. It can be built empty or
 * from just a tag name.
 */
package com.selriria.shopforce.bean;

import java.io.Serializable;

public class MemberTagBean implements Serializable {
    public MemberTagBean() {
    }

    /**
     * Sets only tag_name, leaving status and tag_id at 0 and tag_code and tag_type null.
     */
    public MemberTagBean(String tag_name) {
        this.tag_name = tag_name;
    }

    private int status;
    private String tag_code;
    private int tag_id;
    private String tag_name;
    private String tag_type;

    public int getStatus() {
        return status;
    }

    public String getTag_code() {
        return tag_code;
    }

    public int getTag_id() {
        return tag_id;
    }

    public String getTag_name() {
        return tag_name;
    }

    public String getTag_type() {
        return tag_type;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTag_code(String tag_code) {
        this.tag_code = tag_code;
    }

    public void setTag_id(int tag_id) {
        this.tag_id = tag_id;
    }

    public void setTag_name(String tag_name) {
        this.tag_name = tag_name;
    }

    public void setTag_type(String tag_type) {
        this.tag_type = tag_type;
    }
}
