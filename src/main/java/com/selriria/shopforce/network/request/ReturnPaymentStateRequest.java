/*
 * Asks for the payment state of a returned order by its order number, stamped with the terminal's
 * name and uuid and a version time. Every field is a String, so any field left unset stays null.
 */
package com.selriria.shopforce.network.request;

public class ReturnPaymentStateRequest {
    private String order_no;
    private String terminal_name;
    private String terminal_uuid;
    /**
     * version_time is a plain String, so whatever format the caller builds is passed through
     * unchanged.
     */
    private String version_time;

    public String getOrder_no() {
        return order_no;
    }

    public String getTerminal_name() {
        return terminal_name;
    }

    public String getTerminal_uuid() {
        return terminal_uuid;
    }

    public String getVersion_time() {
        return version_time;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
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
