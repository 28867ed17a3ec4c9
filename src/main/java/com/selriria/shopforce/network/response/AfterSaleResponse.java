/*
 * Describes one page of refund records. Paging numbers (limit_size, offset_size, total_qty) sit
 * beside a list of RefundBean entries, and each RefundBean carries its own list of RefundGoodsBean
 * lines. RefundGoodsBean builds on BaseGoodsBean and adds a sale_price. All the classes are plain
 * holders whose setters store values unchanged.
 */
package com.selriria.shopforce.network.response;

import android.os.Parcel;

import com.selriria.shopforce.bean.BaseGoodsBean;

import java.util.Date;
import java.util.List;

public class AfterSaleResponse {

    /**
     * The int fields read 0 when never set, so a zero limit_size or total_qty looks the same as an
     * absent value.
     */
    private int limit_size;
    private int offset_size;
    private int total_qty;
    /**
     * Null until set; callers iterating it have to handle both null and an empty list.
     */
    private List<RefundBean> refund_list;

    public int getLimit_size() {
        return limit_size;
    }

    public int getOffset_size() {
        return offset_size;
    }

    public int getTotal_qty() {
        return total_qty;
    }

    public List<RefundBean> getRefund_list() {
        return refund_list;
    }

    public void setLimit_size(int limit_size) {
        this.limit_size = limit_size;
    }

    public void setOffset_size(int offset_size) {
        this.offset_size = offset_size;
    }

    public void setTotal_qty(int total_qty) {
        this.total_qty = total_qty;
    }

    public void setRefund_list(List<RefundBean> refund_list) {
        this.refund_list = refund_list;
    }

    /**
     * One refund record: ids (record_id, order_no, outer_code), shop fields, two separate state
     * strings, an application time and its own goods lines. The class does nothing to keep these
     * fields consistent with each other.
     */
    public static class RefundBean {

        private String outer_code;
        private String outer_state;
        private int record_id;
        /**
         * refundable_amount is a binary double, so adding several amounts can carry rounding
         * error; for example 0.1 + 0.2 gives 0.30000000000000004. Round before display or
         * comparison.
         */
        private double refundable_amount;
        private String shop_code;
        private int shop_id;
        private String shop_name;
        private String state;
        /**
         * Stored as a mutable Date and returned as the same instance, so edits made through the
         * getter change this record.
         */
        private Date application_time;
        private String order_no;
        private List<RefundGoodsBean> line_list;

        public Date getApplication_time() {
            return application_time;
        }

        public String getOrder_no() {
            return order_no;
        }

        public List<RefundGoodsBean> getLine_list() {
            return line_list;
        }

        public String getOuter_code() {
            return outer_code;
        }

        public String getOuter_state() {
            return outer_state;
        }

        public int getRecord_id() {
            return record_id;
        }

        public double getRefundable_amount() {
            return refundable_amount;
        }

        public String getShop_code() {
            return shop_code;
        }

        public int getShop_id() {
            return shop_id;
        }

        public String getShop_name() {
            return shop_name;
        }

        public String getState() {
            return state;
        }

        public void setOuter_code(String outer_code) {
            this.outer_code = outer_code;
        }

        public void setOuter_state(String outer_state) {
            this.outer_state = outer_state;
        }

        public void setRecord_id(int record_id) {
            this.record_id = record_id;
        }

        public void setRefundable_amount(double refundable_amount) {
            this.refundable_amount = refundable_amount;
        }

        public void setShop_code(String shop_code) {
            this.shop_code = shop_code;
        }

        public void setShop_id(int shop_id) {
            this.shop_id = shop_id;
        }

        public void setShop_name(String shop_name) {
            this.shop_name = shop_name;
        }

        public void setState(String state) {
            this.state = state;
        }

        public void setApplication_time(Date application_time) {
            this.application_time = application_time;
        }

        public void setOrder_no(String order_no) {
            this.order_no = order_no;
        }

        public void setLine_list(List<RefundGoodsBean> line_list) {
            this.line_list = line_list;
        }
    }

    /**
     * Adds only sale_price to the fields inherited from BaseGoodsBean; it reads 0.0 until
     * setSale_price is called.
     */
    public static class RefundGoodsBean extends BaseGoodsBean {
        private double sale_price;

        /**
         * The only constructor takes an android.os.Parcel and passes it unchanged to the
         * BaseGoodsBean constructor. This class declares no no-argument constructor.
         */
        protected RefundGoodsBean(Parcel in) {
            super(in);
        }

        public double getSale_price() {
            return sale_price;
        }

        public void setSale_price(double sale_price) {
            this.sale_price = sale_price;
        }
    }
}
