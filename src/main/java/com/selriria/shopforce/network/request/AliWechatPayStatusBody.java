/*
 * Holds terminal details, an order number and three Integer ids used to look up a payment's state.
 * The alipay and wxpay getters turn a missing id into 0. getShouqianba_id returns the boxed value,
 * so it may return null.
 */
package com.selriria.shopforce.network.request;

public class AliWechatPayStatusBody {

    private String terminal_name;
    private String terminal_uuid;
    private String version_time;
    private String order_no;
    /**
     * Set through an Integer parameter, so null can be stored here and read back.
     */
    private Integer shouqianba_id;      // 支付单id
    private Integer alipay_id;          // 支付宝流水号
    private Integer wxpay_id;           // 微信流水号

    /**
     * Unboxes the Integer field, returning 0 when setAlipay_id has not been
     * called. getWxpay_id behaves the same for wxpay_id.
     */
    public int getAlipay_id() {
        return alipay_id == null ? 0 : alipay_id;
    }

    public String getOrder_no() {
        return order_no;
    }

    public Integer getShouqianba_id() {
        return shouqianba_id;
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

    /**
     * Example: before setWxpay_id is called this returns 0, and after setWxpay_id(57) it returns
     * 57. A stored 0 and a field that was never set therefore read the same.
     */
    public int getWxpay_id() {
        return wxpay_id == null ? 0 : wxpay_id;
    }

    /**
     * Takes a primitive int that is boxed when stored, so this setter can never clear the field
     * back to null.
     */
    public void setAlipay_id(int alipay_id) {
        this.alipay_id = alipay_id;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public void setShouqianba_id(Integer shouqianba_id) {
        this.shouqianba_id = shouqianba_id;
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

    public void setWxpay_id(int wxpay_id) {
        this.wxpay_id = wxpay_id;
    }
}
