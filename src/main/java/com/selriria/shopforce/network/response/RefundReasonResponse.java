/*
 * Holds a list of refund reasons, each an id and a name plus a check flag that can be read and
 * changed.
 */
package com.selriria.shopforce.network.response;

import java.util.List;

public class RefundReasonResponse {
    private List<Reason> reason_list;

    public List<Reason> getReason_list() {
        return reason_list;
    }

    public void setReason_list(List<Reason> reason_list) {
        this.reason_list = reason_list;
    }

    public static class Reason {
        public int getReason_id() {
            return reason_id;
        }

        public String getReason_name() {
            return reason_name;
        }

        private int reason_id;
        private String reason_name;
        /**
         * check starts false and changes only through setCheck; it is independent of reason_id and
         * reason_name, and setting it on one Reason does not clear it on any other in the list.
         */
        private boolean check;

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }

        public void setReason_id(int reason_id) {
            this.reason_id = reason_id;
        }

        public void setReason_name(String reason_name) {
            this.reason_name = reason_name;
        }
    }
}
