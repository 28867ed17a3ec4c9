/*
 * Holds a status string, a version_time string and unclear_amount as a double. When their keys are
 * missing, Gson leaves the amount at 0.0 and the strings null.
 */
package com.selriria.shopforce.network.response;

public class UpdatePayResult {

    private String status;
    private String version_time;
    private double unclear_amount;

    public String getStatus() {
        return status;
    }

    public double getUnclear_amount() {
        return unclear_amount;
    }

    public String getVersion_time() {
        return version_time;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUnclear_amount(double unclear_amount) {
        this.unclear_amount = unclear_amount;
    }

    public void setVersion_time(String version_time) {
        this.version_time = version_time;
    }

}
