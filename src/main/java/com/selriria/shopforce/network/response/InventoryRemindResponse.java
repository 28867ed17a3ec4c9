/*
 * Holds a reminder list that groups business records by a type string. The outer object keeps a
 * list of TypeGroup, and each TypeGroup keeps its BusinessInfo entries. The list is read from the
 * check_list field but exposed through getTypeGroupList and setTypeGroupList. Within TypeGroup,
 * getBusinessListCount and getBusiness give per-row access, and a group counts as one row even
 * when it has no entries.
 */
package com.selriria.shopforce.network.response;

import com.baiiu.filter.util.CommonUtil;

import java.io.Serializable;
import java.util.List;

public class InventoryRemindResponse implements Serializable {

    private List<TypeGroup> check_list;

    public List<TypeGroup> getTypeGroupList() {
        return check_list;
    }

    public void setTypeGroupList(List<TypeGroup> type_group) {
        this.check_list = type_group;
    }

    public static class TypeGroup implements Serializable {

        private List<BusinessInfo> business_list;
        private String business_type;

        /**
         * Only the upper bound is checked, so the position must not be negative; past the end, or
         * with a null list, it returns null.
         */
        public BusinessInfo getBusiness(int position) {
            if (business_list != null && position < business_list.size()) {
                return business_list.get(position);
            }
            return null;
        }

        /**
         * A group that CommonUtil.isEmpty reports as empty still counts 1. Callers looping by this
         * count therefore get one row, whose getBusiness(0) returns null.
         */
        public int getBusinessListCount() {
            if (CommonUtil.isEmpty(business_list)) {
                return 1;
            }
            return business_list.size();
        }

        public List<BusinessInfo> getBusiness_list() {
            return business_list;
        }

        public String getType() {
            return business_type;
        }

        public void setBusiness_list(List<BusinessInfo> business_list) {
            this.business_list = business_list;
        }

        public void setType(String business_type) {
            this.business_type = business_type;
        }
    }

    public static class BusinessInfo implements Serializable {

        private String business_date;
        private int business_id;
        private String business_no;
        private String business_state;

        public String getBusiness_date() {
            return business_date;
        }

        public int getBusiness_id() {
            return business_id;
        }

        public String getBusiness_no() {
            return business_no;
        }

        public String getBusiness_state() {
            return business_state;
        }

        public void setBusiness_date(String business_date) {
            this.business_date = business_date;
        }

        public void setBusiness_id(int business_id) {
            this.business_id = business_id;
        }

        public void setBusiness_no(String business_no) {
            this.business_no = business_no;
        }

        public void setBusiness_state(String business_state) {
            this.business_state = business_state;
        }
    }
}
