/*
 * Adapts a list of ResBean zip entries, read from the JSON key result, to the index-based
 * IZipPackage interface. Each index accessor first checks that the list exists and that 0 <=
 * position < size, so callers can loop from 0 to getPackageSize() - 1 without checks of their own.
 */
package com.selriria.shopforce.network.response;

import com.google.gson.annotations.SerializedName;
import com.selriria.shopforce.task.IZipPackage;

import java.io.Serializable;
import java.util.List;

/**
 * 获取最新包列表 返回对象
 */
public class PackageZip implements Serializable, IZipPackage {
    @SerializedName("result")
    private List<ResBean> res;
    private boolean clean_cache;

    /**
     * An out-of-range position or a missing list yields an empty string rather than null; with two
     * entries, positions 2 and -1 both return "".
     */
    @Override
    public String getDownloadUrlByIndex(int position) {
        if (res != null && position < res.size() && position >= 0) {
            return res.get(position).getZip_url();
        }
        return "";
    }

    @Override
    public String getLastTime(int position) {
        if (res != null && position < res.size() && position >= 0) {
            return res.get(position).getLatest_date();
        }
        return "";
    }

    /**
     * Returns the raw list as Object, or null when none was set, while getPackageSize reports 0 in
     * that case.
     */
    @Override
    public Object getPackage() {
        return res;
    }

    @Override
    public int getPackageSize() {
        return res == null ? 0 : res.size();
    }

    /**
     * Unlike the string accessors, this one returns null for an out-of-range position.
     */
    public ResBean getProductRes(int position) {
        if (res != null && position < res.size() && position >= 0) {
            return res.get(position);
        }
        return null;
    }

    public List<ResBean> getRes() {
        return res;
    }

    public boolean isClean_cache() {
        return clean_cache;
    }

    public void setClean_cache(boolean clean_cache) {
        this.clean_cache = clean_cache;
    }

    public void setRes(List<ResBean> res) {
        this.res = res;
    }

    public static class ResBean implements Serializable {

        /**
         * latest_date is filled from the key last_time.
         */
        @SerializedName("last_time")
        private String latest_date;
        private int zip_id;
        private String zip_url;

        public String getLatest_date() {
            return latest_date;
        }

        public int getZip_id() {
            return zip_id;
        }

        public String getZip_url() {
            return zip_url;
        }

        public void setLatest_date(String latest_date) {
            this.latest_date = latest_date;
        }

        public void setZip_id(int zip_id) {
            this.zip_id = zip_id;
        }

        public void setZip_url(String zip_url) {
            this.zip_url = zip_url;
        }
    }
}
