/*
 * Models a reply envelope for an order: an int code, a message and a DataBean payload. The payload
 * holds the order's amount total, an int refunded value, payment lines that each point to a
 * journal by id, code and name, and refund lines that carry quantities and prices along with
 * nested product and uom objects instead of bare ids. Every class here only stores and returns
 * values; no total is checked or recomputed.
 */
package com.selriria.shopforce.network.response;

import java.io.Serializable;
import java.util.List;

public class ReturnOrder implements Serializable {

    /**
     * Nothing here ties a code value to data being present, so data may be null whatever code
     * holds.
     */
    private int code;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Stored as given and not compared with the sum of the payment or refund lines.
         */
        private double amount_total;
        /**
         * An int rather than a boolean, so whatever integer is set is kept as is.
         */
        private int refunded;
        /**
         * Both line lists are null until set and are returned by reference, so a caller's changes
         * show through later calls to the getters.
         */
        private List<PaymentLinesBean> payment_lines;
        private List<RefundLinesBean> refund_lines;

        public double getAmount_total() {
            return amount_total;
        }

        public int getRefunded() {
            return refunded;
        }

        public List<PaymentLinesBean> getPayment_lines() {
            return payment_lines;
        }

        public List<RefundLinesBean> getRefund_lines() {
            return refund_lines;
        }

        public void setAmount_total(double amount_total) {
            this.amount_total = amount_total;
        }

        public void setRefunded(int refunded) {
            this.refunded = refunded;
        }

        public void setPayment_lines(List<PaymentLinesBean> payment_lines) {
            this.payment_lines = payment_lines;
        }

        public void setRefund_lines(List<RefundLinesBean> refund_lines) {
            this.refund_lines = refund_lines;
        }

        /**
         * One payment line: an amount, a boolean comment flag and the journal it references.
         */
        public static class PaymentLinesBean {
            private double amount;
            /**
             * A boolean exposed as isComment, so a line records only whether the flag is set, not
             * any text.
             */
            private boolean comment;
            private JournalInfoBean journal_info;

            public double getAmount() {
                return amount;
            }

            public boolean isComment() {
                return comment;
            }

            public JournalInfoBean getJournal_info() {
                return journal_info;
            }

            public void setAmount(double amount) {
                this.amount = amount;
            }

            public void setComment(boolean comment) {
                this.comment = comment;
            }

            public void setJournal_info(JournalInfoBean journal_info) {
                this.journal_info = journal_info;
            }

            /**
             * Identifies a journal by int id, code string and name; the getters return exactly
             * what was set.
             */
            public static class JournalInfoBean {
                private String code;
                private int id;
                private String name;

                public String getCode() {
                    return code;
                }

                public int getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }

                public void setCode(String code) {
                    this.code = code;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public void setName(String name) {
                    this.name = name;
                }
            }
        }

        /**
         * One refund line. Quantities are doubles so fractional units survive. product_id and
         * uom_id are nested objects rather than ints, so the product's numeric id is read through
         * getProduct_id().getId().
         */
        public static class RefundLinesBean {
            private String coupon_item_id;
            private int line_id;
            private double final_price_unit;
            /**
             * quantity, return_quantity and total_quantity are independent fields; none is derived
             * from another, and no ordering between them is enforced.
             */
            private double quantity;
            /**
             * An int while sub_total and final_price_unit are doubles, so it holds whole values
             * only, and nothing computes it from them.
             */
            private int refund_total;
            private double return_quantity;
            /**
             * Stored as given; quantity 2 at a final unit price of 9.5 shows 19.0 here only if a
             * caller sets that value.
             */
            private double sub_total;
            private double total_quantity;
            /**
             * Null until set; code that calls getId on the returned object must allow for it being
             * absent.
             */
            private ProductIdBean product_id;
            private UomIdBean uom_id;

            public String getCoupon_item_id() {
                return coupon_item_id;
            }

            public double getFinal_price_unit() {
                return final_price_unit;
            }

            public int getLine_id() {
                return line_id;
            }

            public ProductIdBean getProduct_id() {
                return product_id;
            }

            public double getQuantity() {
                return quantity;
            }

            public int getRefund_total() {
                return refund_total;
            }

            public double getReturn_quantity() {
                return return_quantity;
            }

            public double getSub_total() {
                return sub_total;
            }

            public double getTotal_quantity() {
                return total_quantity;
            }

            public UomIdBean getUom_id() {
                return uom_id;
            }

            public void setCoupon_item_id(String coupon_item_id) {
                this.coupon_item_id = coupon_item_id;
            }

            public void setFinal_price_unit(double final_price_unit) {
                this.final_price_unit = final_price_unit;
            }

            public void setLine_id(int line_id) {
                this.line_id = line_id;
            }

            public void setProduct_id(ProductIdBean product_id) {
                this.product_id = product_id;
            }

            public void setQuantity(double quantity) {
                this.quantity = quantity;
            }

            public void setRefund_total(int refund_total) {
                this.refund_total = refund_total;
            }

            public void setReturn_quantity(double return_quantity) {
                this.return_quantity = return_quantity;
            }

            public void setSub_total(double sub_total) {
                this.sub_total = sub_total;
            }

            public void setTotal_quantity(int total_quantity) {
                this.total_quantity = total_quantity;
            }

            public void setUom_id(UomIdBean uom_id) {
                this.uom_id = uom_id;
            }

            public static class ProductIdBean {
                private int id;
                private String name;
                private String type;

                public int getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }

                public String getType() {
                    return type;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setType(String type) {
                    this.type = type;
                }
            }

            /**
             * The line's uom entry: id, name and a sale_decimal flag; nothing in this class
             * applies the flag to the line's quantities.
             */
            public static class UomIdBean {
                private int id;
                private String name;
                private boolean sale_decimal;

                public int getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }

                public boolean isSale_decimal() {
                    return sale_decimal;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setSale_decimal(boolean sale_decimal) {
                    this.sale_decimal = sale_decimal;
                }
            }
        }
    }
}
