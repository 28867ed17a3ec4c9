/*
 * Updates one payment, named by payment id, with two amounts, amount and real_amount, plus the
 * terminal name, uuid and version time. The two amounts are set separately, and nothing here
 * derives one from the other or compares them.
 */
package com.selriria.shopforce.network.request;

public class UpdatePay {
    private int payment_id;
    /**
     * Both amounts are doubles and 0.0 until set; Gson writes 0.0 rather than leaving them out.
     */
    private double amount;
    private double real_amount;
    private String terminal_name;
    private String terminal_uuid;
    /**
     * version_time is a String, passed through in whatever format the caller builds.
     */
    private String version_time;

    public double getAmount() {
        return amount;
    }

    public int getPayment_id() {
        return payment_id;
    }

    public double getReal_amount() {
        return real_amount;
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

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setPayment_id(int payment_id) {
        this.payment_id = payment_id;
    }

    public void setReal_amount(double real_amount) {
        this.real_amount = real_amount;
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
