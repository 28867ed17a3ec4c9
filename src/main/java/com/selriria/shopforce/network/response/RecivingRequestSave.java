/*
 * Carries a pack_id with its boxes, each box holding lines that pair a box_line_id with a
 * confirm_quantity; getters and setters only store and return values, and both lists start null.
 */
package com.selriria.shopforce.network.response;

import java.util.List;

public class RecivingRequestSave {
    private int pack_id;
    private List<BoxIdsBean> box_ids;

    public List<BoxIdsBean> getBox_ids() {
        return box_ids;
    }

    public int getPack_id() {
        return pack_id;
    }

    public void setBox_ids(List<BoxIdsBean> box_ids) {
        this.box_ids = box_ids;
    }

    public void setPack_id(int pack_id) {
        this.pack_id = pack_id;
    }

    /**
     * This BoxIdsBean is a different type from ReceivingReportList.ListBean.BoxIdsBean despite the
     * shared simple name, and neither it nor its lines is Serializable, so imports must name the
     * intended one.
     */
    public static class BoxIdsBean {
        private int box_id;
        private List<BoxLineIdsBean> box_line_ids;

        public int getBox_id() {
            return box_id;
        }

        public List<BoxLineIdsBean> getBox_line_ids() {
            return box_line_ids;
        }

        public void setBox_id(int box_id) {
            this.box_id = box_id;
        }

        public void setBox_line_ids(List<BoxLineIdsBean> box_line_ids) {
            this.box_line_ids = box_line_ids;
        }

        /**
         * Only an id and a confirm quantity are kept per line; no price, quantity or total is
         * held.
         */
        public static class BoxLineIdsBean {
            private int box_line_id;
            private int confirm_quantity;

            public int getBox_line_id() {
                return box_line_id;
            }

            public int getConfirm_quantity() {
                return confirm_quantity;
            }

            public void setBox_line_id(int box_line_id) {
                this.box_line_id = box_line_id;
            }

            public void setConfirm_quantity(int confirm_quantity) {
                this.confirm_quantity = confirm_quantity;
            }
        }
    }
}
