/*
 * Carries shipment details for one order: express_id and logistics_no with the order_no, plus a
 * record_id. The two int ids default to 0 when not set, while the strings stay null.
 */
package com.selriria.shopforce.network.request;

public class LogisticsInfoBody {

    private int express_id;
    private String logistics_no;
    private String order_no;
    private int record_id;

    public int getExpress_id() {
        return express_id;
    }

    public String getLogistics_no() {
        return logistics_no;
    }

    public String getOrder_no() {
        return order_no;
    }

    public int getRecord_id() {
        return record_id;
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

    public void setRecord_id(int record_id) {
        this.record_id = record_id;
    }
}
