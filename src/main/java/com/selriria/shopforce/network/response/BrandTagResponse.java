/*
 * Holds a total_page count and a list of BrandTagBean groups. Each group pairs a tag group code
 * and name with its list of MemberTagBean entries, which gives a two-level group-then-tag
 * structure.
 */
package com.selriria.shopforce.network.response;

import com.selriria.shopforce.bean.MemberTagBean;

import java.io.Serializable;
import java.util.List;

public class BrandTagResponse implements Serializable {

    /**
     * total_page reads 0 when unset, which looks the same as a response with no pages.
     */
    private int total_page;
    private List<BrandTagBean> brand_tag;

    public int getTotal_page() {
        return total_page;
    }

    public List<BrandTagBean> getBrand_tag() {
        return brand_tag;
    }

    public void setTotal_page(int total_page) {
        this.total_page = total_page;
    }

    public void setBrand_tag(List<BrandTagBean> brand_tag) {
        this.brand_tag = brand_tag;
    }

    /**
     * Implements Serializable like its outer class. Its fields are null until set, and the list
     * setter keeps the caller's reference.
     */
    public static class BrandTagBean implements Serializable {

        private String tag_group_code;
        private String tag_group_name;
        private List<MemberTagBean> tag_info_list;

        public String getTag_group_code() {
            return tag_group_code;
        }

        public String getTag_group_name() {
            return tag_group_name;
        }

        public List<MemberTagBean> getTag_info_list() {
            return tag_info_list;
        }

        public void setTag_group_code(String tag_group_code) {
            this.tag_group_code = tag_group_code;
        }

        public void setTag_group_name(String tag_group_name) {
            this.tag_group_name = tag_group_name;
        }

        public void setTag_info_list(List<MemberTagBean> tag_info_list) {
            this.tag_info_list = tag_info_list;
        }
    }
}
