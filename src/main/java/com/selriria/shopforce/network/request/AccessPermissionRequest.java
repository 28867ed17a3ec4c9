/*
 * Holds a type and an access code, both set in the constructor and replaceable later through
 * setters, with no checks on either value.
 */
package com.selriria.shopforce.network.request;

public class AccessPermissionRequest {

    private String type;
    private String access_code;

    /**
     * Stores both arguments as given, and either may be null.
     */
    public AccessPermissionRequest(String type, String access_code) {
        this.type = type;
        this.access_code = access_code;
    }

    public String getAccess_code() {
        return access_code;
    }

    public String getType() {
        return type;
    }

    public void setAccess_code(String access_code) {
        this.access_code = access_code;
    }

    public void setType(String type) {
        this.type = type;
    }
}
