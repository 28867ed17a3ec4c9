/*
 * Gson model whose rma_info list holds RMAResponse entries. Each entry ties an origin_order_no to
 * a new order's id and number, along with an rma_id and amount_after_discount. No field has
 * @SerializedName, so each JSON key is the field's own name.
 */
package com.selriria.shopforce.network.response;

import java.util.List;

public class UploadRmaResponse {
    private List<RMAResponse> rma_info;

    /**
     * Null when the response has no rma_info key.
     */
    public List<RMAResponse> getRma_info() {
        return rma_info;
    }

    public void setRma_info(List<RMAResponse> rma_info) {
        this.rma_info = rma_info;
    }

    public static class RMAResponse {

        /**
         * The ids are ints that default to 0 when missing, so a 0 here cannot be told apart from
         * an absent value.
         */
        private int new_order_id;
        private double amount_after_discount;
        private String origin_order_no;

        private int rma_id;
        private String new_order_no;

        public double getAmount_after_discount() {
            return amount_after_discount;
        }

        public int getNew_order_id() {
            return new_order_id;
        }

        public String getNew_order_no() {
            return new_order_no;
        }

        public String getOrigin_order_no() {
            return origin_order_no;
        }

        public int getRma_id() {
            return rma_id;
        }

        public void setAmount_after_discount(double amount_after_discount) {
            this.amount_after_discount = amount_after_discount;
        }

        public void setNew_order_id(int new_order_id) {
            this.new_order_id = new_order_id;
        }

        public void setNew_order_no(String new_order_no) {
            this.new_order_no = new_order_no;
        }

        public void setOrigin_order_no(String origin_order_no) {
            this.origin_order_no = origin_order_no;
        }

        public void setRma_id(int rma_id) {
            this.rma_id = rma_id;
        }
    }
}
