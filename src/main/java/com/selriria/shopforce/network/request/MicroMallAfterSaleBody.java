/*
 * Query for after-sale records, filtered by state, date range, member, order, product, refund
 * number, rma_type and shop_code, and paged by limit_size and offset_size. Every filter is a
 * nullable string, so an unset filter stays null, while the two paging ints default to 0.
 */
package com.selriria.shopforce.network.request;

public class MicroMallAfterSaleBody {


    private String state;

    /**
     * start_date and end_date are plain strings with no format check, so whatever text the caller
     * passes is kept unchanged.
     */
    private String end_date;
    /**
     * No default page size is set here, so a caller that skips setLimit_size leaves it at 0.
     */
    private int limit_size;
    private String member_key;
    private int offset_size;
    private String order_no;
    private String product_code;
    private String refund_no;
    private String rma_type;
    private String shop_code;
    private String start_date;

    public String getEnd_date() {
        return end_date;
    }

    public int getLimit_size() {
        return limit_size;
    }

    public String getMember_key() {
        return member_key;
    }

    public int getOffset_size() {
        return offset_size;
    }

    public String getOrder_no() {
        return order_no;
    }

    public String getProduct_code() {
        return product_code;
    }

    public String getRefund_no() {
        return refund_no;
    }

    public String getRma_type() {
        return rma_type;
    }

    public String getShop_code() {
        return shop_code;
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

    public void setLimit_size(int limit_size) {
        this.limit_size = limit_size;
    }

    public void setMember_key(String member_key) {
        this.member_key = member_key;
    }

    public void setOffset_size(int offset_size) {
        this.offset_size = offset_size;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public void setProduct_code(String product_code) {
        this.product_code = product_code;
    }

    public void setRefund_no(String refund_no) {
        this.refund_no = refund_no;
    }

    public void setRma_type(String rma_type) {
        this.rma_type = rma_type;
    }

    public void setShop_code(String shop_code) {
        this.shop_code = shop_code;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public void setState(String state) {
        this.state = state;
    }
}
