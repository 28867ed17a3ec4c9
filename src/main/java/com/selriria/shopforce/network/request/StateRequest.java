/*
 * Adds inventory-number, product-code, date-range, operator and state filters to the paging fields
 * of PaginationRequest. The filters are Strings with no parsing, and clear() resets them all at
 * once.
 */
package com.selriria.shopforce.network.request;

import com.google.gson.annotations.SerializedName;

public class StateRequest extends PaginationRequest {
    private String inventory_no;
    private String product_code;
    /**
     * start_date and end_date are plain Strings, so their format and their order are left to the
     * caller.
     */
    private String start_date;
    private String end_date;
    private String operator;
    @SerializedName("state")
    private String state;

    /**
     * Sets every filter to an empty string, not null. Gson leaves null fields out by default but
     * writes empty strings, so after clear() each filter key is sent as "". The paging fields in
     * the superclass are not touched.
     */
    public void clear() {
        inventory_no = "";
        product_code = "";
        start_date = "";
        end_date = "";
        operator = "";
        state = "";
    }

    public StateRequest() {
    }

    /**
     * Page index and page size are handed to PaginationRequest; the no-argument constructor leaves
     * them as that class's no-argument constructor sets them.
     */
    public StateRequest(int page_index, int page_size) {
        super(page_index, page_size);
    }

    public String getEnd_date() {
        return end_date;
    }

    public String getInventory_no() {
        return inventory_no;
    }

    public String getOperator() {
        return operator;
    }

    public String getProduct_code() {
        return product_code;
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

    public void setInventory_no(String inventory_no) {
        this.inventory_no = inventory_no;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public void setProduct_code(String product_code) {
        this.product_code = product_code;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public void setState(String state) {
        this.state = state;
    }
}
