/*
 * Reads a list of zip packages from "zip_list" and exposes it through IZipPackage. Download code
 * can then ask for a package count and a URL by index without knowing the list type. Both
 * getPackageSize and getDownloadUrlByIndex treat a null list as empty, and an index out of range
 * yields "" rather than an exception. Each Item takes its file name from the last path segment of
 * its URL.
 */
package com.selriria.shopforce.network.response;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.selriria.shopforce.task.IZipPackage;

import java.io.Serializable;
import java.util.List;

public class HtmlPackageResponse implements Serializable, IZipPackage {
    /**
     * No timestamp is stored for any item, so every position returns an empty string.
     */
    @Override
    public String getLastTime(int position) {
        return "";
    }

    @SerializedName("zip_list")
    private List<Item> htmlItems;

    @Override
    public String getDownloadUrlByIndex(int index) {
        // Guards against null, too-large and negative indexes. For example, with two items, index
        // 1 returns the second URL while indexes 2 and -1 both return "".
        if (htmlItems != null && index < htmlItems.size() && index >= 0)
            return htmlItems.get(index).getZipUrl();
        return "";
    }

    public List<Item> getHtmlItems() {
        return htmlItems;
    }

    @Override
    public Object getPackage() {
        return htmlItems;
    }

    @Override
    public int getPackageSize() {
        return htmlItems == null ? 0 : htmlItems.size();
    }

    public void setHtmlItems(List<Item> htmlItems) {
        this.htmlItems = htmlItems;
    }

    public static class Item implements Serializable {
        @SerializedName("zip_url")
        private String zipUrl;
        /**
         * The JSON key zip_increment is stored as version.
         */
        @SerializedName("zip_increment")
        private int version;

        /**
         * For "a/b/pkg.zip" the split gives ["a","b","pkg.zip"] and returns "pkg.zip". For "a/b/"
         * String.split drops the trailing empty part and returns "b". For "/" the split yields an
         * empty array, which the length check turns into null, as it does a null or empty URL.
         */
        public String getFileName() {
            if (TextUtils.isEmpty(zipUrl)) return null;
            String[] temp = zipUrl.split("/");
            if (temp.length == 0) return null;
            return temp[temp.length - 1];
        }

        public int getVersion() {
            return version;
        }

        public String getZipUrl() {
            return zipUrl;
        }

        public void setVersion(int version) {
            this.version = version;
        }

        public void setZipUrl(String zipUrl) {
            this.zipUrl = zipUrl;
        }
    }
}
