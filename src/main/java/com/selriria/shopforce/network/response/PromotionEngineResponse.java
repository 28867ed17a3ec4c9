/*
 * Presents a single zip package through IZipPackage. The package count is always 1, every index
 * returns zip_url, the last time is always an empty string, and getPackage returns the URL string
 * itself. The version field travels alongside but plays no part in those methods.
 */
package com.selriria.shopforce.network.response;

import com.google.gson.annotations.SerializedName;
import com.selriria.shopforce.task.IZipPackage;

public class PromotionEngineResponse implements IZipPackage{

    @SerializedName("zip_url")
    private String zip_url;

    @SerializedName("version")
    private String version;

    public String getVersion() {
        return version;
    }

    public String getZip_url() {
        return zip_url;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setZip_url(String zip_url) {
        this.zip_url = zip_url;
    }

    @Override
    public int getPackageSize() {
        return 1;
    }

    @Override
    public String getDownloadUrlByIndex(int index) {
        return zip_url;
    }

    @Override
    public String getLastTime(int index) {
        return "";
    }

    @Override
    public Object getPackage() {
        return zip_url;
    }
}
