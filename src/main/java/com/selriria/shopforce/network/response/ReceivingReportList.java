/*
 * Holds a receiving report as a tree of plain Serializable holders: the top object carries count,
 * total and two independent lists, one of Data rows and one of ListBean entries, and each ListBean
 * owns BoxIdsBean entries that in turn own BoxLineIdsBean lines. No method computes anything; each
 * getter returns its field and each setter stores the given value or list reference as is, so a
 * caller who changes a returned list changes this object too. Every nested type is Serializable as
 * well, so the whole tree can be written with Java serialization as long as the List
 * implementations placed in it are serializable.
 */
package com.selriria.shopforce.network.response;

import java.io.Serializable;
import java.util.List;

/**
 * Ints start at 0 and both lists start null until their setters run, so callers must handle a null
 * list, not just an empty one.
 */
public class ReceivingReportList implements Serializable {
    /**
     * count and total are stored independently; nothing here checks them against the size of data
     * or list, so a report with total 40 can hold only 10 entries in list.
     */
    private int count;
    private int total;
    /**
     * data and list are unrelated in this class: setting one never touches the other, and no index
     * or id here links a Data row to a ListBean.
     */
    private List<Data> data;
    private List<ListBean> list;

    public int getCount() {
        return count;
    }

    public int getTotal() {
        return total;
    }

    public List<Data> getData() {
        return data;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One flat row of the report; its numeric fields are plain ints defaulting to 0 and its text
     * fields, the dates included, are Strings kept exactly as set, with no parsing or format
     * check.
     */
    public static class Data implements Serializable {
        private int box_num;
        private String box_state;
        private int confirm_qty_num;
        private String confirmed_at;
        private String create_date;
        private String delivery_date;
        private int delivery_id;
        private String delivery_no;
        private int diff_pick;
        /**
         * diff_pick and diff_qty_num are stored values; nothing here derives them from
         * confirm_qty_num or shipment_num, so they stay as set even when those change.
         */
        private int diff_qty_num;
        /**
         * out_pick_no holds a boolean, read through isOut_pick_no rather than a get method, and is
         * false until set.
         */
        private boolean out_pick_no;
        private int shipment_num;

        public int getBox_num() {
            return box_num;
        }

        public String getBox_state() {
            return box_state;
        }

        public int getConfirm_qty_num() {
            return confirm_qty_num;
        }

        public String getConfirmed_at() {
            return confirmed_at;
        }

        public String getCreate_date() {
            return create_date;
        }

        public String getDelivery_date() {
            return delivery_date;
        }

        public int getDelivery_id() {
            return delivery_id;
        }

        public String getDelivery_no() {
            return delivery_no;
        }

        public int getDiff_pick() {
            return diff_pick;
        }

        public int getDiff_qty_num() {
            return diff_qty_num;
        }

        public boolean isOut_pick_no() {
            return out_pick_no;
        }

        public int getShipment_num() {
            return shipment_num;
        }

        public void setBox_num(int box_num) {
            this.box_num = box_num;
        }

        public void setBox_state(String box_state) {
            this.box_state = box_state;
        }

        public void setConfirm_qty_num(int confirm_qty_num) {
            this.confirm_qty_num = confirm_qty_num;
        }

        public void setConfirmed_at(String confirmed_at) {
            this.confirmed_at = confirmed_at;
        }

        public void setCreate_date(String create_date) {
            this.create_date = create_date;
        }

        public void setDelivery_date(String delivery_date) {
            this.delivery_date = delivery_date;
        }

        public void setDelivery_id(int delivery_id) {
            this.delivery_id = delivery_id;
        }

        public void setDelivery_no(String delivery_no) {
            this.delivery_no = delivery_no;
        }

        public void setDiff_pick(int diff_pick) {
            this.diff_pick = diff_pick;
        }

        public void setDiff_qty_num(int diff_qty_num) {
            this.diff_qty_num = diff_qty_num;
        }

        public void setOut_pick_no(boolean out_pick_no) {
            this.out_pick_no = out_pick_no;
        }

        public void setShipment_num(int shipment_num) {
            this.shipment_num = shipment_num;
        }
    }

    /**
     * One entry of list, owning the box_ids list of BoxIdsBean entries; its totals are separate
     * fields, not sums over its boxes, and box_ids stays null until set.
     */
    public static class ListBean implements Serializable {
        private int box_quantity;
        private String confirm_user;
        private String created_at;
        private String name;
        private int pack_id;
        private String receipt_shop;
        private String shipping_stock;
        private String state;
        /**
         * total_confirm_qty and total_transfer_qty are never recomputed from box_ids: a ListBean
         * whose boxes report total_confirm_quantity 4 and 6 holds 10 only if 10 was set on it.
         */
        private int total_confirm_qty;
        private int total_transfer_qty;
        private List<BoxIdsBean> box_ids;
        /**
         * remark is a boolean read through isRemark and false by default.
         */
        private boolean remark;

        public int getBox_quantity() {
            return box_quantity;
        }

        public String getConfirm_user() {
            return confirm_user;
        }

        public String getCreated_at() {
            return created_at;
        }

        public String getName() {
            return name;
        }

        public int getPack_id() {
            return pack_id;
        }

        public String getReceipt_shop() {
            return receipt_shop;
        }

        public String getShipping_stock() {
            return shipping_stock;
        }

        public String getState() {
            return state;
        }

        public int getTotal_confirm_qty() {
            return total_confirm_qty;
        }

        public int getTotal_transfer_qty() {
            return total_transfer_qty;
        }

        public List<BoxIdsBean> getBox_ids() {
            return box_ids;
        }

        public boolean isRemark() {
            return remark;
        }

        public void setBox_quantity(int box_quantity) {
            this.box_quantity = box_quantity;
        }

        public void setConfirm_user(String confirm_user) {
            this.confirm_user = confirm_user;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPack_id(int pack_id) {
            this.pack_id = pack_id;
        }

        public void setReceipt_shop(String receipt_shop) {
            this.receipt_shop = receipt_shop;
        }

        public void setShipping_stock(String shipping_stock) {
            this.shipping_stock = shipping_stock;
        }

        public void setState(String state) {
            this.state = state;
        }

        public void setTotal_confirm_qty(int total_confirm_qty) {
            this.total_confirm_qty = total_confirm_qty;
        }

        public void setTotal_transfer_qty(int total_transfer_qty) {
            this.total_transfer_qty = total_transfer_qty;
        }

        public void setBox_ids(List<BoxIdsBean> box_ids) {
            this.box_ids = box_ids;
        }

        public void setRemark(boolean remark) {
            this.remark = remark;
        }

        /**
         * One box of a ListBean with its own lines in box_line_ids; like its parent,
         * total_confirm_quantity and total_quantity are stored as given rather than summed from
         * the lines, and box_line_ids stays null until set.
         */
        public static class BoxIdsBean implements Serializable{
            private int box_id;
            private String name;
            private int total_confirm_quantity;
            private int total_quantity;
            private List<BoxLineIdsBean> box_line_ids;

            public int getBox_id() {
                return box_id;
            }

            public String getName() {
                return name;
            }

            public int getTotal_confirm_quantity() {
                return total_confirm_quantity;
            }

            public int getTotal_quantity() {
                return total_quantity;
            }

            public List<BoxLineIdsBean> getBox_line_ids() {
                return box_line_ids;
            }

            public void setBox_id(int box_id) {
                this.box_id = box_id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setTotal_confirm_quantity(int total_confirm_quantity) {
                this.total_confirm_quantity = total_confirm_quantity;
            }

            public void setTotal_quantity(int total_quantity) {
                this.total_quantity = total_quantity;
            }

            public void setBox_line_ids(List<BoxLineIdsBean> box_line_ids) {
                this.box_line_ids = box_line_ids;
            }

            /**
             * One line in a box, pairing quantity with confirm_quantity and carrying
             * distributor_price and sub_money as doubles.
             */
            public static class BoxLineIdsBean implements Serializable{
                private int box_line_id;
                private int confirm_quantity;
                private double distributor_price;
                /**
                 * inputNum is the one field in this tree with a non-null default: it starts as the
                 * two-character string "--", so a reader of a fresh line gets text instead of
                 * null, while setInputNum can replace it with any value, null included.
                 */
                private String inputNum = "--";
                private String number;
                private int product_id;
                private int quantity;
                /**
                 * sub_money is a separate field: nothing here multiplies distributor_price by
                 * quantity or confirm_quantity, so a line with price 2.5 and quantity 4 holds 10.0
                 * only if that value was set.
                 */
                private double sub_money;

                public int getBox_line_id() {
                    return box_line_id;
                }

                public int getConfirm_quantity() {
                    return confirm_quantity;
                }

                public double getDistributor_price() {
                    return distributor_price;
                }

                public String getInputNum() {
                    return inputNum;
                }

                public String getNumber() {
                    return number;
                }

                public int getProduct_id() {
                    return product_id;
                }

                public int getQuantity() {
                    return quantity;
                }

                public double getSub_money() {
                    return sub_money;
                }

                public void setBox_line_id(int box_line_id) {
                    this.box_line_id = box_line_id;
                }

                public void setConfirm_quantity(int confirm_quantity) {
                    this.confirm_quantity = confirm_quantity;
                }

                public void setDistributor_price(double distributor_price) {
                    this.distributor_price = distributor_price;
                }

                public void setInputNum(String inputNum) {
                    this.inputNum = inputNum;
                }

                public void setNumber(String number) {
                    this.number = number;
                }

                public void setProduct_id(int product_id) {
                    this.product_id = product_id;
                }

                public void setQuantity(int quantity) {
                    this.quantity = quantity;
                }

                public void setSub_money(double sub_money) {
                    this.sub_money = sub_money;
                }
            }
        }
    }
}
