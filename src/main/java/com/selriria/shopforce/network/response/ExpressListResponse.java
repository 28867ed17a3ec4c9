/*
 * Holds a list of express entries. Each entry has a code, a numeric id, a name and an initials
 * string, with plain getters and setters on both the outer and the nested class.
 */
package com.selriria.shopforce.network.response;

import java.util.List;

public class ExpressListResponse {
    /**
     * Null until set, so callers that loop over it need a null check; an empty list means no
     * entries were given.
     */
    private List<ExpressBean> express_list;

    public List<ExpressBean> getExpress_list() {
        return express_list;
    }

    public void setExpress_list(List<ExpressBean> express_list) {
        this.express_list = express_list;
    }

    /**
     * One express entry. express_id defaults to 0 and the strings to null when never set.
     */
    public static class ExpressBean {
        private String express_code;
        private int express_id;
        private String express_name;
        private String initials;

        public String getExpress_code() {
            return express_code;
        }

        public void setExpress_code(String express_code) {
            this.express_code = express_code;
        }

        public int getExpress_id() {
            return express_id;
        }

        public void setExpress_id(int express_id) {
            this.express_id = express_id;
        }

        public String getExpress_name() {
            return express_name;
        }

        public void setExpress_name(String express_name) {
            this.express_name = express_name;
        }

        public String getInitials() {
            return initials;
        }

        public void setInitials(String initials) {
            this.initials = initials;
        }
    }
}
