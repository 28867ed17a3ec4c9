/*
 * Holds an auth code, a terminal name and uuid, a version time, an order number and a pay amount.
 * Each is set and read through plain accessors that do no validation.
 */
package com.selriria.shopforce.network.request;

public class AliWechatPayBody {

    /**
     * Null until setAuth_code is called, and every other String field here starts as null in the
     * same way.
     */
    private String auth_code;
    private String terminal_name;
    private String terminal_uuid;
    private String version_time;
    /**
     * A primitive double, so it reads 0.0 until it is set. It holds amounts in binary floating
     * point, so a value such as 0.1 is stored only approximately.
     */
    private double pay_amount;
    private String order_no;

    public String getAuth_code() {
        return auth_code;
    }

    public String getOrder_no() {
        return order_no;
    }

    public double getPay_amount() {
        return pay_amount;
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

    public void setAuth_code(String auth_code) {
        this.auth_code = auth_code;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public void setPay_amount(double pay_amount) {
        this.pay_amount = pay_amount;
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
