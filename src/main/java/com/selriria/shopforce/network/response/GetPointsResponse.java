/*
 * Holds a member's point balance and deduction settings parsed by Gson. Its camelCase fields are
 * bound to snake_case keys through @SerializedName, and point_limit and use_point_multiple are
 * read under their own names.
 */
package com.selriria.shopforce.network.response;

import com.google.gson.annotations.SerializedName;

public class GetPointsResponse {
    /**
     * String values for deductionType; nothing in this class compares against them.
     */
    public static final String DEDUCTION_TYPE_FIXED = "fixed";
    public static final String DEDUCTION_TYPE_NONE = "none";

    @SerializedName("member_code")
    private String memberCode;
    /**
     * Parsed into a float, so very large or highly precise point amounts lose precision compared
     * with a double.
     */
    @SerializedName("point_amount")
    private float pointAmount;
    private int point_limit;

    @SerializedName("deduction_type")
    private String deductionType;
    /**
     * Filled from the JSON key deduction_ratio despite the Java name; changing the annotation, not
     * the field name, changes which key fills it.
     */
    @SerializedName("deduction_ratio")
    private int deductionFixValue;
    /**
     * Read from a key of the same name; stays 0 when the payload omits it.
     */
    private int use_point_multiple;

    public int getDeductionFixValue() {
        return deductionFixValue;
    }

    public String getDeductionType() {
        return deductionType;
    }

    public String getMemberCode() {
        return memberCode;
    }

    public float getPointAmount() {
        return pointAmount;
    }

    public int getPoint_limit() {
        return point_limit;
    }

    public int getUse_point_multiple() {
        return use_point_multiple;
    }

    public void setDeductionFixValue(int deductionFixValue) {
        this.deductionFixValue = deductionFixValue;
    }

    public void setDeductionType(String deductionType) {
        this.deductionType = deductionType;
    }

    public void setMemberCode(String memberCode) {
        this.memberCode = memberCode;
    }

    public void setPointAmount(float pointAmount) {
        this.pointAmount = pointAmount;
    }

    public void setPoint_limit(int point_limit) {
        this.point_limit = point_limit;
    }

    public void setUse_point_multiple(int use_point_multiple) {
        this.use_point_multiple = use_point_multiple;
    }
}
