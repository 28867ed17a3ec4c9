/*
 * Query for micro-mall orders. It combines string filters (delivery type, dates, member, order,
 * product, state), int ids for salesman and shop, a point-mall flag, and limit/offset paging.
 * Unlike the after-sale query, the shop is chosen by an int shop_id rather than a shop code
 * string.
 */
package com.selriria.shopforce.network.request;

public class MicroMallBody {

    private String delivery_type;
    private String end_date;
    /**
     * Boolean defaulting to false. Its reader is isIs_point_mall, following the bean rule of
     * prefixing booleans with is, while the field itself is is_point_mall.
     */
    private boolean is_point_mall;
    /**
     * limit_size gets no default here, unlike the limit of 20 in OnlineBody, so it is 0 until set.
     */
    private int limit_size;
    private String member_key;
    private int offset_size;
    private String order_no;
    private String product_code;
    /**
     * saleman_id and shop_id are ints, so 0 stands for unset and cannot be told apart from a real
     * id of 0.
     */
    private int saleman_id;
    private int shop_id;
    private String start_date;
    private String state;

    public String getDelivery_type() {
        return delivery_type;
    }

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

    public int getSaleman_id() {
        return saleman_id;
    }

    public int getShop_id() {
        return shop_id;
    }

    public String getStart_date() {
        return start_date;
    }

    public String getState() {
        return state;
    }

    public boolean isIs_point_mall() {
        return is_point_mall;
    }

    public void setDelivery_type(String delivery_type) {
        this.delivery_type = delivery_type;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public void setIs_point_mall(boolean is_point_mall) {
        this.is_point_mall = is_point_mall;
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

    public void setSaleman_id(int saleman_id) {
        this.saleman_id = saleman_id;
    }

    public void setShop_id(int shop_id) {
        this.shop_id = shop_id;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public void setState(String state) {
        this.state = state;
    }
}
