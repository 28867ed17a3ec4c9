/*
 * Serializable holder for an inventory count printout. Its detail carries the inventory id and
 * number and a list of lines, each with a product code and three double quantities: qty_available,
 * cur_qty_available and diff_qty. Nothing computes diff_qty from the other two; every value is
 * stored as set. Both nested classes are Serializable too, so the whole tree can go through Java
 * serialization as long as the list object itself is serializable.
 */
package com.selriria.shopforce.bean;

import java.io.Serializable;
import java.util.List;

public class InVentoryDiffPrintBean implements Serializable {

    /**
     * Null until setDetail runs, so getDetail() callers should allow for null.
     */
    private PrintDetailBean detail;

    public PrintDetailBean getDetail() {
        return detail;
    }

    public void setDetail(PrintDetailBean detail) {
        this.detail = detail;
    }

    public static class PrintDetailBean implements Serializable{

        private int inventory_id;
        private String inventory_no;

        public int getInventory_id() {
            return inventory_id;
        }

        public void setInventory_id(int inventory_id) {
            this.inventory_id = inventory_id;
        }

        public String getInventory_no() {
            return inventory_no;
        }

        public void setInventory_no(String inventory_no) {
            this.inventory_no = inventory_no;
        }

        public List<Line> getLines() {
            return lines;
        }

        public void setLines(List<Line> lines) {
            this.lines = lines;
        }
        /**
         * Declared after its accessors, which Java allows; the list stays null until setLines
         * runs.
         */
        private List<Line> lines;

        public static class Line implements Serializable {
            private double cur_qty_available;
            /**
             * Stored, not derived: with qty_available 10 and cur_qty_available 7, this field holds
             * whatever was set, whether 3, -3 or something else.
             */
            private double diff_qty;
            private String product_code;
            private double qty_available;

            public double getCur_qty_available() {
                return cur_qty_available;
            }

            public void setCur_qty_available(double cur_qty_available) {
                this.cur_qty_available = cur_qty_available;
            }

            public double getDiff_qty() {
                return diff_qty;
            }

            public void setDiff_qty(double diff_qty) {
                this.diff_qty = diff_qty;
            }

            public String getProduct_code() {
                return product_code;
            }

            public void setProduct_code(String product_code) {
                this.product_code = product_code;
            }

            public double getQty_available() {
                return qty_available;
            }

            public void setQty_available(double qty_available) {
                this.qty_available = qty_available;
            }
        }
    }
}
