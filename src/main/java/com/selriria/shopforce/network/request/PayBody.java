/*
 * Payment submission for one order: order_no, the paying terminal's name and uuid, a version_time
 * string, and a list of payment entries reused from the UPOrder response type. getTotalPayAmount
 * works out the sum of those entries each time it is called.
 */
package com.selriria.shopforce.network.request;

import com.baiiu.filter.util.CommonUtil;
import com.selriria.shopforce.network.response.UPOrder;

import java.util.List;

public class PayBody {

    private String order_no;
    private String terminal_name;
    private String terminal_uuid;
    private String version_time;
    private List<UPOrder.Orders.PaymentsBean> payments;

    public String getOrder_no() {
        return order_no;
    }

    public List<UPOrder.Orders.PaymentsBean> getPayments() {
        return payments;
    }

    public String getTerminal_name() {
        return terminal_name;
    }

    public String getTerminal_uuid() {
        return terminal_uuid;
    }

    /**
     * Returns 0 when CommonUtil.isEmpty reports the list as empty. Otherwise it adds up each
     * entry's amount as a double, so 50.0 and 25.5 give 75.5. No rounding is applied, so totals of
     * decimal amounts can carry double precision error.
     */
    public double getTotalPayAmount(){

        if (CommonUtil.isEmpty(payments)) {
            return 0;
        }
        double result = 0.0;
        for (UPOrder.Orders.PaymentsBean bean : payments){

            result += bean.getAmount();
        }
        return result;
    }

    public String getVersion_time() {
        return version_time;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public void setPayments(List<UPOrder.Orders.PaymentsBean> payments) {
        this.payments = payments;
    }

    public void setTerminal_name(String terminal_name) {
        this.terminal_name = terminal_name;
    }

    public void setTerminal_uuid(String terminal_uuid) {
        this.terminal_uuid = terminal_uuid;
    }

    public void setVersion_time(String version_time) {
        this.version_time = version_time;
    }
}
