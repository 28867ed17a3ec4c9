/*
 * Holds a list of loss reports as plain data: a count plus ListBean entries. Each entry carries a
 * timestamp and a list of user id strings for each of its created, approved, completed and
 * canceled stages, along with shop and product-type labels, volume, weight and the scrap lines
 * that make it up. All three levels implement Serializable, so a whole report tree can go through
 * Java serialization as long as the lists assigned to it are serializable as well. The only
 * behavior beyond get and set is the per-line product name, which is read through DBUtil instead
 * of from the object.
 */
package com.selriria.shopforce.network.response;

import com.selriria.shopforce.databases.DBUtil;

import java.io.Serializable;
import java.util.List;

public class ReportLossList implements Serializable {
    /**
     * Set independently of list; nothing here keeps it equal to list.size(), so it can describe
     * more entries than are actually held.
     */
    private int count;
    /**
     * Null until setList is called; getList returns this same list object, so a caller that
     * changes it changes this report's contents.
     */
    private List<ListBean> list;

    public int getCount() {
        return count;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One loss report. Each stage has a timestamp string and a list of user id strings; a stage
     * whose values are never set leaves both null.
     */
    public static class ListBean implements Serializable {
        private String approved_at;
        private String canceled_at;
        private String completed_at;
        private String created_at;
        private int id;
        private String memo;
        private String name;
        private String operator;
        private String product_type;
        private String reason;
        private String shop_id;
        private String shop_name;
        /**
         * Kept as a raw string and not derived from which stage timestamps are set.
         */
        private String state;
        private String type_name;
        /**
         * Both default to 0.0 when never set, which cannot be told apart from a real zero.
         */
        private double volume;
        private double weight;
        private List<String> approved_uid;
        private List<String> canceled_uid;
        private List<String> completed_uid;
        private List<String> created_uid;
        /**
         * Each line refers to its product by id and resolves the product's name through the local
         * database.
         */
        private List<ScrapLineBean> scrap_line;

        public String getApproved_at() {
            return approved_at;
        }

        public List<String> getApproved_uid() {
            return approved_uid;
        }

        public String getCanceled_at() {
            return canceled_at;
        }

        public List<String> getCanceled_uid() {
            return canceled_uid;
        }

        public String getCompleted_at() {
            return completed_at;
        }

        public List<String> getCompleted_uid() {
            return completed_uid;
        }

        public String getCreated_at() {
            return created_at;
        }

        public List<String> getCreated_uid() {
            return created_uid;
        }

        public int getId() {
            return id;
        }

        public String getMemo() {
            return memo;
        }

        public String getName() {
            return name;
        }

        public String getOperator() {
            return operator;
        }

        public String getProduct_type() {
            return product_type;
        }

        public String getReason() {
            return reason;
        }

        public List<ScrapLineBean> getScrap_line() {
            return scrap_line;
        }

        public String getShop_id() {
            return shop_id;
        }

        public String getShop_name() {
            return shop_name;
        }

        public String getState() {
            return state;
        }

        public String getType_name() {
            return type_name;
        }

        public double getVolume() {
            return volume;
        }

        public double getWeight() {
            return weight;
        }

        public void setApproved_at(String approved_at) {
            this.approved_at = approved_at;
        }

        public void setApproved_uid(List<String> approved_uid) {
            this.approved_uid = approved_uid;
        }

        public void setCanceled_at(String canceled_at) {
            this.canceled_at = canceled_at;
        }

        public void setCanceled_uid(List<String> canceled_uid) {
            this.canceled_uid = canceled_uid;
        }

        public void setCompleted_at(String completed_at) {
            this.completed_at = completed_at;
        }

        public void setCompleted_uid(List<String> completed_uid) {
            this.completed_uid = completed_uid;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public void setCreated_uid(List<String> created_uid) {
            this.created_uid = created_uid;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOperator(String operator) {
            this.operator = operator;
        }

        public void setProduct_type(String product_type) {
            this.product_type = product_type;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public void setScrap_line(List<ScrapLineBean> scrap_line) {
            this.scrap_line = scrap_line;
        }

        public void setShop_id(String shop_id) {
            this.shop_id = shop_id;
        }

        public void setShop_name(String shop_name) {
            this.shop_name = shop_name;
        }

        public void setState(String state) {
            this.state = state;
        }

        public void setType_name(String type_name) {
            this.type_name = type_name;
        }

        public void setVolume(double volume) {
            this.volume = volume;
        }

        public void setWeight(double weight) {
            this.weight = weight;
        }

        /**
         * One product line of a report: product id, size, color, quantities, unit price and line
         * total, all stored exactly as given.
         */
        public static class ScrapLineBean implements Serializable {
            private String color;
            private String size;
            private int id;
            private int product_id;
            /**
             * Written by setProduct_name but never read by any getter in this class.
             */
            private String product_name;
            private int quantity;
            private double sale_price;
            private int stock_qty;
            /**
             * Stored as supplied; nothing here recomputes it from quantity and sale_price. For
             * example, quantity 3 at 12.5 shows 37.5 only if a caller sets that value, and
             * changing either factor leaves this field unchanged.
             */
            private double sub_total;
            private int uom_id;

            public String getColor() {
                return color;
            }

            public int getId() {
                return id;
            }

            public int getProduct_id() {
                return product_id;
            }

            // Looks the name up in the local database instead of using the stored field
            public String getProduct_name(int shop_id) {
                // Each call runs a new lookup keyed by this line's product_id and the caller's
                // shop_id, so the same line can yield different names for different shops; nothing
                // is cached on the object.
                return DBUtil.queryProductNameById(product_id, shop_id);
            }

            public int getQuantity() {
                return quantity;
            }

            public double getSale_price() {
                return sale_price;
            }

            public String getSize() {
                return size;
            }

            public int getStock_qty() {
                return stock_qty;
            }

            public double getSub_total() {
                return sub_total;
            }

            public int getUom_id() {
                return uom_id;
            }

            public void setColor(String color) {
                this.color = color;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setProduct_id(int product_id) {
                this.product_id = product_id;
            }

            public void setProduct_name(String product_name) {
                this.product_name = product_name;
            }

            public void setQuantity(int quantity) {
                this.quantity = quantity;
            }

            public void setSale_price(double sale_price) {
                this.sale_price = sale_price;
            }

            public void setSize(String size) {
                this.size = size;
            }

            public void setStock_qty(int stock_qty) {
                this.stock_qty = stock_qty;
            }

            public void setSub_total(double sub_total) {
                this.sub_total = sub_total;
            }

            public void setUom_id(int uom_id) {
                this.uom_id = uom_id;
            }
        }
    }
}
