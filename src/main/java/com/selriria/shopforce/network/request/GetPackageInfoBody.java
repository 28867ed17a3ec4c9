/*
 * Holds one timestamp string; Gson writes the field latest_date under the key "last_time", so the
 * JSON key differs from the getter and setter names.
 */
package com.selriria.shopforce.network.request;

import com.google.gson.annotations.SerializedName;

public class GetPackageInfoBody {
    @SerializedName("last_time")
    private String latest_date;

    public String getLatest_date() {
        return latest_date;
    }

    public void setLatest_date(String latest_date) {
        this.latest_date = latest_date;
    }
}
