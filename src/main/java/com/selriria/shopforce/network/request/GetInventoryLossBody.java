/*
 * Holds paging (limit, offset) and string filters for a record list query. No annotations rename
 * anything, so every JSON key equals its field name. Only the default constructor exists, so every
 * value has to be set through setters.
 */
package com.selriria.shopforce.network.request;

public class GetInventoryLossBody {
    /**
     * Has no default, unlike GetAllocateListRequest's 20, so it stays 0 unless setLimit is called;
     * callers must set a page size explicitly.
     */
    private int limit;
    private int offset;
    /**
     * All string filters start as null, and Gson's default settings leave null fields out of the
     * JSON, so an unset filter simply does not appear.
     */
    private String state;
    private String start_date;
    private String end_date;
    private String operator;
    private String scrap_no;
    private String product_code;
    private String product_type;
    private String scrap_type_code;


    public String getEnd_date() {
        return end_date;
    }

    public int getLimit() {
        return limit;
    }

    public int getOffset() {
        return offset;
    }

    public String getOperator() {
        return operator;
    }

    public String getProduct_code() {
        return product_code;
    }

    public String getProduct_type() {
        return product_type;
    }

    public String getScrap_no() {
        return scrap_no;
    }

    public String getScrap_type_code() {
        return scrap_type_code;
    }

    public String getStart_date() {
        return start_date;
    }

    public String getState() {
        return state;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public void setProduct_code(String product_code) {
        this.product_code = product_code;
    }

    public void setProduct_type(String product_type) {
        this.product_type = product_type;
    }

    public void setScrap_no(String scrap_no) {
        this.scrap_no = scrap_no;
    }

    public void setScrap_type_code(String scrap_type_code) {
        this.scrap_type_code = scrap_type_code;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public void setState(String state) {
        this.state = state;
    }
}
