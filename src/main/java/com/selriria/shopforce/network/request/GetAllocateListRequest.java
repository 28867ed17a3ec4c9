/*
 * Holds the filters and paging for a list query, serialized by Gson mostly under snake_case keys.
 * It can be filled by the long constructor, by the setters, or by the fluent Builder from
 * newBuilder, which writes through those same setters. isNotSearch then reports whether any filter
 * other than state, type and paging is set, so a caller can tell a plain listing from a filtered
 * search.
 */
package com.selriria.shopforce.network.request;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class GetAllocateListRequest {
    /**
     * Page size defaults to 20 and changes only through setLimit or the Builder; the long
     * constructor leaves it at 20.
     */
    @SerializedName("limit")
    private int limit = 20;
    /**
     * Starts at 0 unless set by the constructor, setOffset or the Builder.
     */
    @SerializedName("offset")
    private int offset;
    @SerializedName("state")
    private String state;
    @SerializedName("pick_no")
    private String pickNo;
    @SerializedName("type")
    private String actionType;
    @SerializedName("product_code")
    private String productCode;
    @SerializedName("org_str")
    private String org;
    @SerializedName("start_date")
    private String startDate;
    @SerializedName("end_date")
    private String endDate;
    @SerializedName("box_no")
    private String boxNo;
    /**
     * An int, so an unset user sends 0, and isNotSearch treats 0 or below as no filter.
     */
    @SerializedName("user_id")
    private int userId;
    private String pick_type;
    private String date_type;
    private String operator;
    private String joint_seal_code;
    private int refund_reason_id;
    private int pick_reason_id;
    @SerializedName("joint_seal_no")
    private String jointSealNo;

    public GetAllocateListRequest() {
    }

    /**
     * Sets every field except limit, which stays 20, and pick_reason_id, which stays 0. The
     * parameter order differs from the field order: actionType comes first and operator comes
     * before pick_type. Several neighbouring parameters are Strings, so swapping two of them still
     * compiles.
     */
    public GetAllocateListRequest(String actionType, int offset, String state,
                                  String pickNo, String productCode,
                                  String org, String startDate,
                                  String endDate, String boxNo,
                                  int userId, String operator, String pick_type,
                                  String date_type, int refund_reason_id, String joint_seal_code,
                                  String jointSealNo) {
        this.offset = offset;
        this.state = state;
        this.pickNo = pickNo;
        this.actionType = actionType;
        this.productCode = productCode;
        this.org = org;
        this.startDate = startDate;
        this.endDate = endDate;
        this.boxNo = boxNo;
        this.userId = userId;
        this.date_type = date_type;
        this.pick_type = pick_type;
        this.operator = operator;
        this.joint_seal_code = joint_seal_code;
        this.refund_reason_id = refund_reason_id;
        this.jointSealNo = jointSealNo;
    }

    public int getPick_reason_id() {
        return pick_reason_id;
    }

    public void setPick_reason_id(int pick_reason_id) {
        this.pick_reason_id = pick_reason_id;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getRefund_reason_id() {
        return refund_reason_id;
    }

    public void setRefund_reason_id(int refund_reason_id) {
        this.refund_reason_id = refund_reason_id;
    }

    public String getJoint_seal_code() {
        return joint_seal_code;
    }

    public void setJoint_seal_code(String joint_seal_code) {
        this.joint_seal_code = joint_seal_code;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getDate_type() {
        return date_type;
    }

    public void setDate_type(String date_type) {
        this.date_type = date_type;
    }

    public String getPick_type() {
        return pick_type;
    }

    public void setPick_type(String pick_type) {
        this.pick_type = pick_type;
    }

    /**
     * Each call returns a Builder around a fresh request.
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    public String getJointSealNo() {
        return jointSealNo;
    }

    public void setJointSealNo(String jointSealNo) {
        this.jointSealNo = jointSealNo;
    }

    public String getActionType() {
        return actionType;
    }

    public String getBoxNo() {
        return boxNo;
    }

    public String getEndDate() {
        return endDate;
    }

    public int getOffset() {
        return offset;
    }

    public String getOrg() {
        return org;
    }

    public String getPickNo() {
        return pickNo;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getState() {
        return state;
    }

    public int getUserId() {
        return userId;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public void setBoxNo(String boxNo) {
        this.boxNo = boxNo;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setOrg(String org) {
        this.org = org;
    }

    public void setPickNo(String pickNo) {
        this.pickNo = pickNo;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * Wraps one request created up front; each method sets one field on it and returns this for
     * chaining.
     */
    public static class Builder {
        private GetAllocateListRequest request = new GetAllocateListRequest();

        private Builder() {
        }

        /**
         * Returns the very instance the builder has been filling, not a copy. Builder calls made
         * after build still change the returned request, and calling build twice yields the same
         * object.
         */
        public GetAllocateListRequest build() {
            return request;
        }

        public Builder actionType(String actionType) {
            request.setActionType(actionType);
            return this;
        }

        public Builder boxNo(String boxNo) {
            request.setBoxNo(boxNo);
            return this;
        }

        /**
         * Builder method names differ from the fields and keys: end_at fills endDate, sent as
         * "end_date"; start_at fills startDate, sent as "start_date"; org_str fills org, sent as
         * "org_str".
         */
        public Builder end_at(String end_at) {
            request.setEndDate(end_at);
            return this;
        }

        public Builder offset(int offset) {
            request.setOffset(offset);
            return this;
        }

        public Builder org_str(String org_str) {
            request.setOrg(org_str);
            return this;
        }

        public Builder pickNo(String pickNo) {
            request.setPickNo(pickNo);
            return this;
        }

        public Builder product_code(String product_code) {
            request.setProductCode(product_code);
            return this;
        }

        public Builder start_at(String start_at) {
            request.setStartDate(start_at);
            return this;
        }

        /**
         * Stores the given string unchanged as the single state value.
         */
        public Builder states(String states) {
            request.setState(states);
            return this;
        }

        /**
         * Fills userId, which is sent as "user_id".
         */
        public Builder saleman_id(int saleman_id) {
            request.setUserId(saleman_id);
            return this;
        }

        public Builder operate(String operate) {
            request.setOperator(operate);
            return this;
        }

        public Builder pickType(String pickType) {
            request.setPick_type(pickType);
            return this;
        }

        public Builder dateType(String dateType) {
            request.setDate_type(dateType);
            return this;
        }

        /**
         * Fills refund_reason_id, which is written under that field name.
         */
        public Builder return_reason_id(int return_reason_id) {
            request.setRefund_reason_id(return_reason_id);
            return this;
        }

        public Builder jointSealCode(String jointSealCode) {
            request.setJoint_seal_code(jointSealCode);
            return this;
        }

        public Builder pick_reason_id(int pick_reason_id) {
            request.setPick_reason_id(pick_reason_id);
            return this;
        }

        public Builder limit(int limit) {
            request.setLimit(limit);
            return this;
        }
    }


    /**
     * True only when every search filter is unset. Strings are checked with TextUtils.isEmpty, so
     * null and "" both count as unset; ints count as unset at 0 or below. state, actionType, limit
     * and offset are not checked. A request with only state set and offset 40 still returns true,
     * while setting userId to 5 alone makes it false.
     */
    public boolean isNotSearch() {
        return TextUtils.isEmpty(pickNo) &&
                TextUtils.isEmpty(productCode) &&
                TextUtils.isEmpty(startDate) &&
                TextUtils.isEmpty(endDate) &&
                userId <= 0 &&
                TextUtils.isEmpty(operator)&&
                TextUtils.isEmpty(org) &&
                TextUtils.isEmpty(boxNo) &&
                TextUtils.isEmpty(jointSealNo) &&
                TextUtils.isEmpty(pick_type) &&
                TextUtils.isEmpty(date_type) &&
                refund_reason_id <= 0 &&
                TextUtils.isEmpty(joint_seal_code) &&
                pick_reason_id <= 0;
    }
}
