/*
 * Carries an int status, a double unclear_amount and a version_time string through plain
 * accessors; an unset status reads 0, and Serializable lets the whole object be written out with
 * Java serialization.
 */
package com.selriria.shopforce.network.response;

import java.io.Serializable;

public class PayState implements Serializable {
    private int status ;
    private double unclear_amount ;
    private String version_time ;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public double getUnclear_amount() {
        return unclear_amount;
    }

    public void setUnclear_amount(double unclear_amount) {
        this.unclear_amount = unclear_amount;
    }

    public String getVersion_time() {
        return version_time;
    }

    public void setVersion_time(String version_time) {
        this.version_time = version_time;
    }
}
