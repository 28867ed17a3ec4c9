/*
 * Wraps a single result string and names four known values for it; only isActive interprets the
 * result.
 */
package com.selriria.shopforce.network.response;

public class ActiveDeviceResponse {
    public static final String ACTIVE = "allow";
    public static final String SENT = "sent";
    public static final String UNBIND = "unbind";
    public static final String WAITING = "waiting";

    private String result;

    public String getResult() {
        return result;
    }

    /**
     * Calling equals on the constant means a null result gives false instead of throwing. Only the
     * exact value ACTIVE counts.
     */
    public boolean isActive() {
        return ACTIVE.equals(result);
    }

    public void setResult(String result) {
        this.result = result;
    }
}
