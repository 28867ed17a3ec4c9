/*
 * Links an order_no to a carrier through express_id and to that carrier's tracking number through
 * logistics_no. It has the same three fields as LogisticsInfoBody but no record_id.
 */
package com.selriria.shopforce.network.request;

public class MicroMallShipRequest {
    private int express_id;//物流ID
    private String logistics_no;//物流单号
    private String order_no;//订单号

    public int getExpress_id() {
        return express_id;
    }

    public String getLogistics_no() {
        return logistics_no;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setExpress_id(int express_id) {
        this.express_id = express_id;
    }

    public void setLogistics_no(String logistics_no) {
        this.logistics_no = logistics_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }
}
