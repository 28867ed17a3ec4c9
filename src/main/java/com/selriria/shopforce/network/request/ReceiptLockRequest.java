/*
 * Identifies a main order by number and id and a child order by id, together with the business
 * type, terminal name, terminal uuid and a version_time string. It is Serializable, so instances
 * can go through Java object serialization; with no serialVersionUID declared, changing the fields
 * changes the computed id.
 */
package com.selriria.shopforce.network.request;

import java.io.Serializable;

public class ReceiptLockRequest implements Serializable {

    private String business_type;
    /**
     * The order ids are long, unlike the int ids in the other request classes above, so values
     * above 2147483647 fit. Unset ids stay 0.
     */
    private long child_order_id;
    private String main_order_no;
    private String terminal_name;
    private String terminal_uuid;
    private String version_time;
    private long main_order_id;

    public String getBusiness_type() {
        return business_type;
    }

    public long getChild_order_id() {
        return child_order_id;
    }

    public String getMain_order_no() {
        return main_order_no;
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

    public void setBusiness_type(String business_type) {
        this.business_type = business_type;
    }

    public void setChild_order_id(long child_order_id) {

        this.child_order_id = child_order_id;
    }

    public void setMain_order_no(String main_order_no) {
        this.main_order_no = main_order_no;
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

    public long getMain_order_id() {
        return main_order_id;
    }

    public void setMain_order_id(long main_order_id) {
        this.main_order_id = main_order_id;
    }
}
