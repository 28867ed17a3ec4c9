/*
 * Holds the filter and paging state for an order list query; one instance is kept and changed
 * across page turns rather than rebuilt. nextPage and previousPage move offset in fixed steps of
 * 20, clear resets the filters and offset, and isNotSearch reports whether no filter is active.
 */
package com.selriria.shopforce.network.request;

import android.text.TextUtils;

import java.util.List;

public class OnlineBody {

    private String order_no;
    /**
     * Page size starts at 20, matching the step used by nextPage and previousPage. clear leaves it
     * unchanged.
     */
    private int limit = 20;
    private int offset;
    private String type;
    private String state;
    private String start_date;
    private String end_date;
    private String product_code;
    private String member_key;
    private int saleman_id;
    private List<String> pay_type;
    private String scope;

    /**
     * 是否是第一页
     */
    public boolean isFirstPage(){
        return this.offset == 0;
    }

    /**
     * 下一页
     */
    public void nextPage(){
        // Adds a fixed 20 rather than limit, so offset 0 becomes 20 and then 40.
        this.offset += 20;
    }

    /**
     * 上一页
     */
    public void previousPage(){

        // Stops at the first page so that offset 0 never goes negative. From 40 the call gives 20.
        if (offset == 0) return;

        offset -= 20;
    }

    /**
     * Sets every filter to an empty string or 0 and returns to the first page, keeping limit and
     * type. pay_type is cleared in place when present. Because setPay_type stores the caller's
     * list reference, the caller's own list is emptied too.
     */
    public void clear() {
        order_no = "";
        start_date = "";
        end_date = "";
        product_code = "";
        member_key = "";
        saleman_id = 0;
        offset = 0;
        state = "";
        scope = "";
        if (pay_type != null) pay_type.clear();
    }

    public String getEnd_date() {
        return end_date;
    }

    public int getLimit() {
        return limit;
    }

    public String getMember_key() {
        return member_key;
    }

    public int getOffset() {
        return offset;
    }

    public String getOrder_no() {
        return order_no;
    }

    public List<String> getPay_type() {
        return pay_type;
    }

    public String getProduct_code() {
        return product_code;
    }

    public int getSaleman_id() {
        return saleman_id;
    }

    public String getScope() {
        return scope;
    }

    public String getStart_date() {
        return start_date;
    }

    public String getState() {
        return state;
    }

    public String getType() {
        return type;
    }

    /**
     * True only when every filter is unset: each string filter is null or empty, state is empty or
     * the literal default, saleman_id is 0, and pay_type is null or empty. scope, type, limit and
     * offset are not checked, so a call right after clear() returns true.
     */
    public boolean isNotSearch(){

        // TextUtils.isEmpty treats null and "" alike, and TextUtils.equals accepts a null state
        // without failing.
        return TextUtils.isEmpty(order_no) &&
                TextUtils.isEmpty(start_date) &&
                TextUtils.isEmpty(end_date) &&
                TextUtils.isEmpty(product_code) &&
                TextUtils.isEmpty(member_key) &&
                (TextUtils.equals("default", state) || TextUtils.isEmpty(state)) &&
                saleman_id == 0 &&
                (pay_type == null || pay_type.size() == 0);
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setMember_key(String member_key) {
        this.member_key = member_key;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public void setPay_type(List<String> pay_type) {
        this.pay_type = pay_type;
    }

    public void setProduct_code(String product_code) {
        this.product_code = product_code;
    }

    public void setSaleman_id(int saleman_id) {
        this.saleman_id = saleman_id;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public void setState(String state) {

        this.state = state;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Lists every field, for logging. pay_type is printed through the list's own toString.
     */
    @Override
    public String toString() {
        return "OnlineBody{" +
                "order_no='" + order_no + '\'' +
                ", limit=" + limit +
                ", offset=" + offset +
                ", type='" + type + '\'' +
                ", state='" + state + '\'' +
                ", start_date='" + start_date + '\'' +
                ", end_date='" + end_date + '\'' +
                ", product_code='" + product_code + '\'' +
                ", member_key='" + member_key + '\'' +
                ", saleman_id=" + saleman_id +
                ", pay_type=" + pay_type +
                ", scope='" + scope + '\'' +
                '}';
    }
}
