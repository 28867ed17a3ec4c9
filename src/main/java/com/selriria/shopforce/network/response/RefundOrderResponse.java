/*
 * Holds refund order info as a list of OrderInfoBean entries, each with an origin order number and
 * its payment states, and answers whether every payment of one order has reached the paid state.
 */
package com.selriria.shopforce.network.response;

import com.selriria.shopforce.util.CommUtil;

import java.util.List;

public class RefundOrderResponse {
    private List<OrderInfoBean> order_info;

    public List<OrderInfoBean> getOrder_info() {
        return order_info;
    }

    public void setOrder_info(List<OrderInfoBean> order_info) {
        this.order_info = order_info;
    }

    public static class OrderInfoBean {
        private String origin_order_no;
        private List<PaymentStateResponse.PaymentState> payment_states;

        /**
         * Returns true when CommUtil.isEmpty reports payment_states empty; otherwise it walks the
         * list and returns false at the first state not exactly equal to "paid". The
         * constant-first comparison is case-sensitive and treats a null state text as unpaid, but
         * a null element itself throws at getState. States [paid, pending] give false; [paid,
         * paid] give true.
         */
        public boolean areAllPaymentFinished(){
            if(CommUtil.isEmpty(payment_states)){
                return true;
            }else{
                for(PaymentStateResponse.PaymentState state : payment_states){
                    if(!"paid".equals(state.getState())){
                        return false;
                    }
                }
            }
            return true;
        }

        public String getOrigin_order_no() {
            return origin_order_no;
        }

        public List<PaymentStateResponse.PaymentState> getPayment_states() {
            return payment_states;
        }

        public void setOrigin_order_no(String origin_order_no) {
            this.origin_order_no = origin_order_no;
        }

        public void setPayment_states(List<PaymentStateResponse.PaymentState> payment_states) {
            this.payment_states = payment_states;
        }

    }
}
