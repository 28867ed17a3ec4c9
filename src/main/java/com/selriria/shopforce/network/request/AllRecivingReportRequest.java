/*
 * Gathers filters for a delivery report query together with limit and offset for paging. The
 * filters are delivery number, date range, org string, sku, state and delivery person id. Fields
 * are read and written through plain accessors, with no validation and no defaults beyond Java's.
 */
package com.selriria.shopforce.network.request;

public class AllRecivingReportRequest {
    private String delivery_no;         //销售交货单号
    private String end_date;            //结束日期
    /**
     * Unset int fields here (limit, offset and user_id) hold 0, which cannot be told apart from an
     * explicit zero.
     */
    private int limit;                  //分页每页条数
    /**
     * Nothing here ties offset to limit or checks either for negative values. Callers supply both
     * numbers.
     */
    private int offset;                 //分页每页偏移
    private String org_str;             //网点str
    private String sku;                 //sku
    /**
     * Both dates are plain strings. Neither their format nor their order relative to end_date is
     * checked here.
     */
    private String start_date;          //开始日期
    private String state;               //状态,枚举值与出库单同
    private int user_id;                //送货员id

    public String getDelivery_no() {
        return delivery_no;
    }

    public String getEnd_date() {
        return end_date;
    }

    public int getLimit() {
        return limit;
    }

    public int getOffset() {
        return offset;
    }

    public String getOrg_str() {
        return org_str;
    }

    public String getSku() {
        return sku;
    }

    public String getStart_date() {
        return start_date;
    }

    public String getState() {
        return state;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setDelivery_no(String delivery_no) {
        this.delivery_no = delivery_no;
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

    public void setOrg_str(String org_str) {
        this.org_str = org_str;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }
}
