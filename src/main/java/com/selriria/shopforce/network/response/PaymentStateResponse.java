/*
 * Wraps the payment_states list plus a version_time string, and answers questions about the
 * payments by scanning that list in order. Every query counts an entry as settled only when its
 * state equals "paid" exactly, with case mattering, and returns on the first decisive entry. When
 * CommUtil.isEmpty reports the list empty, areAllPaymentFinished answers true while the other
 * queries answer false or null.
 */
package com.selriria.shopforce.network.response;

import com.google.gson.annotations.SerializedName;
import com.selriria.shopforce.util.CommUtil;

import java.io.Serializable;
import java.util.List;

public class PaymentStateResponse implements Serializable {
    @SerializedName("payment_states")
    private List<PaymentState> states;
    private String version_time;

    /**
     * An empty list counts as all finished; any entry whose state is not paid, including a null
     * state, makes this false, e.g. [5:paid, 6:pending] gives false.
     */
    public boolean areAllPaymentFinished() {
        if (CommUtil.isEmpty(states)) {
            return true;
        }
        for (PaymentState state : states) {
            // The literal comes first, so a null state compares false instead of throwing.
            if (!"paid".equals(state.state)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the first entry that both matches paymentId and is paid; a matching entry in another
     * state gives null, the same as no match, so with [5:pending, 5:paid] getState(5) returns the
     * second entry.
     */
    public PaymentState getState(int paymentId) {
        if (CommUtil.isEmpty(states)) {
            return null;
        }
        for (PaymentState state : states) {
            if (state.getPaymentId() == paymentId && "paid".equals(state.state)) {
                return state;
            }
        }
        return null;
    }

    public List<PaymentState> getStates() {
        return states;
    }

    public String getVersion_time() {
        return version_time;
    }

    /**
     * True as soon as one entry is both paid and flagged online; paid entries that are not online
     * do not count.
     */
    public boolean hasOnlinePaymentSuccessful() {
        if (CommUtil.isEmpty(states)) {
            return false;
        }
        for (PaymentState state : states) {
            if ("paid".equals(state.state) && state.isOnline()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Uses the same match rule as getState, so this is true exactly when getState(paymentId) is
     * non-null.
     */
    public boolean isPaymentSuccessful(int paymentId) {
        if (CommUtil.isEmpty(states)) {
            return false;
        }
        for (PaymentState state : states) {
            if (state.getPaymentId() == paymentId && "paid".equals(state.state)) {
                return true;
            }
        }
        return false;
    }

    public void setStates(List<PaymentState> states) {
        this.states = states;
    }

    public void setVersion_time(String version_time) {
        this.version_time = version_time;
    }

    public static class PaymentState implements Serializable {
        /**
         * Holds the same text the outer queries compare against, but those queries use the literal
         * directly rather than this constant.
         */
        public static final String PAID = "paid";
        @SerializedName("payment_id")
        private int paymentId;
        /**
         * The outer class's queries read this private field directly, which Java allows because
         * PaymentState is nested inside it.
         */
        @SerializedName("state")
        private String state;
        @SerializedName("is_online")
        private boolean isOnline;
        @SerializedName("real_amount")
        private double realAmount;
        @SerializedName("payment_type_name")
        private String paymentName;
        @SerializedName("payment_type_code")
        private String paymentTypeCode;
        @SerializedName("error_info")
        private String errorInfo;
        private double point;

        public String getErrorInfo() {
            return errorInfo;
        }

        public int getPaymentId() {
            return paymentId;
        }

        public String getPaymentName() {
            return paymentName;
        }

        public String getPaymentTypeCode() {
            return paymentTypeCode;
        }

        public double getPoint() {
            return point;
        }

        public double getRealAmount() {
            return realAmount;
        }

        public String getState() {
            return state;
        }

        public boolean isOnline() {
            return isOnline;
        }

        public void setErrorInfo(String errorInfo) {
            this.errorInfo = errorInfo;
        }

        public void setOnline(boolean online) {
            isOnline = online;
        }

        public void setPaymentId(int paymentId) {
            this.paymentId = paymentId;
        }

        public void setPaymentName(String paymentName) {
            this.paymentName = paymentName;
        }

        public void setPaymentTypeCode(String paymentTypeCode) {
            this.paymentTypeCode = paymentTypeCode;
        }

        public void setPoint(double point) {
            this.point = point;
        }

        public void setRealAmount(double realAmount) {
            this.realAmount = realAmount;
        }

        public void setState(String state) {
            this.state = state;
        }
    }
}
