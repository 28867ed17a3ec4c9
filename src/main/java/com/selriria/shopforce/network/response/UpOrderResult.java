/*
 * Gson model for an order upload reply: order_list pairs each order_no with a version_time, both
 * kept as plain strings.
 */
package com.selriria.shopforce.network.response;

import java.io.Serializable;
import java.util.List;

public class UpOrderResult {


    private List<OrderResultInfo> order_list;

    public List<OrderResultInfo> getOrder_list() {
        return order_list;
    }

    public void setOrder_list(List<OrderResultInfo> order_list) {
        this.order_list = order_list;
    }

    /**
     * Only this inner class implements Serializable, so an entry can go through Java serialization
     * while the outer wrapper cannot.
     */
    public static class OrderResultInfo implements Serializable{

        private String order_no;
        private String version_time;

        public String getOrder_no() {
            return order_no;
        }

        public String getVersion_time() {
            return version_time;
        }

        public void setOrder_no(String order_no) {
            this.order_no = order_no;
        }

        public void setVersion_time(String version_time) {
            this.version_time = version_time;
        }
    }
}
