/*
 * Holds the filter values for an order search: text criteria such as sku, order number, start and
 * end, member, payment, order state, return number and delivery or after-sale labels. It also
 * holds a salesperson id, the chosen salesman and payment objects, and four boolean switches.
 * clear() puts every filter back to its empty form, while the getters and setters read and write
 * each field with no checks or conversion. It implements Serializable, so a whole filter set can
 * be written out and restored as one object.
 */
package com.selriria.shopforce.bean;

import com.selriria.shopforce.network.response.Login;

import java.io.Serializable;

public class OrderSearchBean implements Serializable {
    private String sku;
    private String no;
    /**
     * start and end are kept as plain strings; nothing here parses them or checks that start comes
     * before end.
     */
    private String start;
    private String end;
    private String vip;
    /**
     * saleman_id and salesmanBean are stored separately, and setting one does not update the
     * other, so callers must keep them in step.
     */
    private int saleman_id;
    private String pay;
    private String orderState;
    private String rmaNo;
    private String deliveryTxt;
    private String afterSaleTypeTxt;
    /**
     * These flags are independent of pay, orderState and the salesman fields; no setter changes a
     * flag from a value or a value from a flag.
     */
    private boolean isSelectAllSale;
    private boolean isSelectAllPayment;
    private boolean isSelectAllOrderState;
    private boolean isCrossShop;

    /**
     * Sets strings to "" rather than null, the id to 0, the two object references to null and
     * every flag to false. A new instance starts with null strings, so getters return null until
     * clear() or the matching setter has run.
     */
    public void clear() {
        this.no = "";
        this.sku = "";
        this.start = "";
        this.end = "";
        this.vip = "";
        this.saleman_id = 0;
        this.pay = "";
        this.orderState = "";
        this.salesmanBean = null;
        this.paymentBean = null;
        this.isSelectAllSale = false;
        this.isSelectAllPayment = false;
        this.isSelectAllOrderState = false;
        this.isCrossShop = false;
        this.deliveryTxt = "";
        this.afterSaleTypeTxt = "";
        this.rmaNo = "";
    }

    public String getAfterSaleTypeTxt() {
        return afterSaleTypeTxt;
    }

    public void setAfterSaleTypeTxt(String afterSaleTypeTxt) {
        this.afterSaleTypeTxt = afterSaleTypeTxt;
    }

    public String getDeliveryTxt() {
        return deliveryTxt;
    }

    public void setDeliveryTxt(String deliveryTxt) {
        this.deliveryTxt = deliveryTxt;
    }

    public String getRmaNo() {
        return rmaNo;
    }

    public void setRmaNo(String rmaNo) {
        this.rmaNo = rmaNo;
    }

    public boolean isCrossShop() {
        return isCrossShop;
    }

    public void setCrossShop(boolean crossShop) {
        isCrossShop = crossShop;
    }

    public boolean isSelectAllOrderState() {
        return isSelectAllOrderState;
    }

    public void setSelectAllOrderState(boolean selectAllOrderState) {
        isSelectAllOrderState = selectAllOrderState;
    }

    public boolean isSelectAllPayment() {
        return isSelectAllPayment;
    }

    public void setSelectAllPayment(boolean selectAllPayment) {
        isSelectAllPayment = selectAllPayment;
    }

    public boolean isSelectAllSale() {
        return isSelectAllSale;
    }

    public void setSelectAllSale(boolean selectAllSale) {
        isSelectAllSale = selectAllSale;
    }

    private Login.SalesmanBean salesmanBean;

    private Login.PaymentsBean paymentBean;

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public int getSaleman_id() {
        return saleman_id;
    }

    public void setSaleman_id(int saleman_id) {
        this.saleman_id = saleman_id;
    }

    public String getPay() {
        return pay;
    }

    public void setPay(String pay) {
        this.pay = pay;
    }

    public String getOrderState() {
        return orderState;
    }

    public void setOrderState(String orderState) {
        this.orderState = orderState;
    }

    public Login.SalesmanBean getSalesmanBean() {
        return salesmanBean;
    }

    public void setSalesmanBean(Login.SalesmanBean salesmanBean) {
        this.salesmanBean = salesmanBean;
    }

    public Login.PaymentsBean getPaymentBean() {
        return paymentBean;
    }

    public void setPaymentBean(Login.PaymentsBean paymentBean) {
        this.paymentBean = paymentBean;
    }
}
