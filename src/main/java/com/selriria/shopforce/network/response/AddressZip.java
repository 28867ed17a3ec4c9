/*
 * Holds a zip_url string, a token string and a last_time Date, with getters and setters that store
 * and return them unchanged.
 */
package com.selriria.shopforce.network.response;

import java.util.Date;

public class AddressZip {
    /**
     * Date is mutable and the getter returns this same instance, so a caller who modifies it
     * changes this object.
     */
    private Date last_time;
    private String token;
    private String zip_url;

    public Date getLast_time() {
        return last_time;
    }

    public String getToken() {
        return token;
    }

    public String getZip_url() {
        return zip_url;
    }

    public void setLast_time(Date last_time) {
        this.last_time = last_time;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setZip_url(String zip_url) {
        this.zip_url = zip_url;
    }
}
