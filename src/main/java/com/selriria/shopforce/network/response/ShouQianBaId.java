/*
 * Holds the id, number and version time of a shouqianba record as plain fields. The id is an int,
 * the number is a digit string, and version_time is kept as the raw string, which in the sample
 * carries fractional seconds.
 */
package com.selriria.shopforce.network.response;

public class ShouQianBaId {

    /**
     * shouqianba_id : 24813
     * shouqianba_no : 201806070252
     * version_time : 2018-06-07 02:52:35.593929
     */

    private int shouqianba_id;
    private String shouqianba_no;
    private String version_time;

    public int getShouqianba_id() {
        return shouqianba_id;
    }

    public void setShouqianba_id(int shouqianba_id) {
        this.shouqianba_id = shouqianba_id;
    }

    public String getShouqianba_no() {
        return shouqianba_no;
    }

    public void setShouqianba_no(String shouqianba_no) {
        this.shouqianba_no = shouqianba_no;
    }

    public String getVersion_time() {
        return version_time;
    }

    public void setVersion_time(String version_time) {
        this.version_time = version_time;
    }
}
