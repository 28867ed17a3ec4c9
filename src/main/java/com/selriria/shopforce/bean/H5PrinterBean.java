/*
 * Holds the data for a printable order document in two parts. The data table has order totals,
 * current items, payments and a list of earlier orders with their own lines. The print settings
 * hold header and footer text and images. Every value, including amounts, quantities, rates and
 * the reprint flags, is a String, so readers get the text exactly as received and parse numbers
 * themselves. No method checks or converts anything: getters return the stored objects and lists,
 * and setters replace them.
 */
package com.selriria.shopforce.bean;

import java.util.List;

/**
 * getDataTable() and getPrint_info() return null until their setters run.
 */
public class H5PrinterBean {

    /**
     * dataTable : {"amount":"0.01","barcode_image":"http://www.w3school.com.cn/i/eg_bg_02.gif","history_order_list":[{"lines":[{"amount_after_discount":"0.01","discount_rate":"10","price":"紫斑荼荼","product_code":"","sale_qty":"1","unit_price":"0.01"}],"order_no":"QNWURVWQ161409134","order_time":"","type_name":"销售开单"}],"isRePrint":"false","isReRecord":"false","items":[{"amount":"10","amount_after_discount":"10","discount_rate":"100","point":"0.0","product_code":"1111","product_name":"米饭","sale_qty":"1","unit_price":"10.0"}],"member_name":"","mobile":"","order_no":"QOUTYSPZ161734134","order_time":"","payments":[{"payment_type_code":"alipay","payment_type_name":"支付宝支付","payment_value":"0.01"}],"saleman_name":"XXXX","shop_name":"","total":"0.01","type_name":"销售开单"}
     * print_info : {"footer_image":"","footer_text":"","header_image":"","header_text":""}
     */

    private DataTableBean dataTable;
    /**
     * The two parts are spelled in different styles, dataTable and print_info, matching the sample
     * keys above; renaming either field changes which key it pairs with.
     */
    private PrintInfoBean print_info;

    public DataTableBean getDataTable() {
        return dataTable;
    }

    public void setDataTable(DataTableBean dataTable) {
        this.dataTable = dataTable;
    }

    public PrintInfoBean getPrint_info() {
        return print_info;
    }

    public void setPrint_info(PrintInfoBean print_info) {
        this.print_info = print_info;
    }

    /**
     * Both amount and total are kept. In the sample both are "0.01" and equal the single payment's
     * payment_value, but nothing here checks that they agree or derives one from another.
     */
    public static class DataTableBean {
        /**
         * amount : 0.01
         * barcode_image : http://www.w3school.com.cn/i/eg_bg_02.gif
         * history_order_list : [{"lines":[{"amount_after_discount":"0.01","discount_rate":"10","price":"紫斑荼荼","product_code":"","sale_qty":"1","unit_price":"0.01"}],"order_no":"QNWURVWQ161409134","order_time":"","type_name":"销售开单"}]
         * isRePrint : false
         * isReRecord : false
         * items : [{"amount":"10","amount_after_discount":"10","discount_rate":"100","point":"0.0","product_code":"1111","product_name":"米饭","sale_qty":"1","unit_price":"10.0"}]
         * member_name :
         * mobile :
         * order_no : QOUTYSPZ161734134
         * order_time :
         * payments : [{"payment_type_code":"alipay","payment_type_name":"支付宝支付","payment_value":"0.01"}]
         * saleman_name : XXXX
         * shop_name :
         * total : 0.01
         * type_name : 销售开单
         */

        private String amount;
        private String barcode_image;
        /**
         * Held as the text "true" or "false", not a boolean, so a test needs equals("true") or
         * Boolean.parseBoolean. The latter returns true only for "true" in any letter case, so
         * null or "" read as false.
         */
        private String isRePrint;
        /**
         * Same text form as isRePrint and read the same way.
         */
        private String isReRecord;
        private String member_name;
        private String mobile;
        private String order_no;
        private String order_time;
        private String saleman_name;
        private String shop_name;
        private String total;
        private String type_name;
        /**
         * Earlier orders, each with its own order number, time, type name and lines; null until
         * set.
         */
        private List<HistoryOrderListBean> history_order_list;
        /**
         * Lines of the current order, one ItemsBean each.
         */
        private List<ItemsBean> items;
        /**
         * One entry per payment; the sample has a single entry with value "0.01".
         */
        private List<PaymentsBean> payments;

        /**
         * Like every accessor in this class, passes the String through unchanged, without trimming
         * or null checks.
         */
        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getBarcode_image() {
            return barcode_image;
        }

        public void setBarcode_image(String barcode_image) {
            this.barcode_image = barcode_image;
        }

        public String getIsRePrint() {
            return isRePrint;
        }

        public void setIsRePrint(String isRePrint) {
            this.isRePrint = isRePrint;
        }

        public String getIsReRecord() {
            return isReRecord;
        }

        public void setIsReRecord(String isReRecord) {
            this.isReRecord = isReRecord;
        }

        public String getMember_name() {
            return member_name;
        }

        public void setMember_name(String member_name) {
            this.member_name = member_name;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getOrder_no() {
            return order_no;
        }

        public void setOrder_no(String order_no) {
            this.order_no = order_no;
        }

        public String getOrder_time() {
            return order_time;
        }

        public void setOrder_time(String order_time) {
            this.order_time = order_time;
        }

        public String getSaleman_name() {
            return saleman_name;
        }

        public void setSaleman_name(String saleman_name) {
            this.saleman_name = saleman_name;
        }

        public String getShop_name() {
            return shop_name;
        }

        public void setShop_name(String shop_name) {
            this.shop_name = shop_name;
        }

        public String getTotal() {
            return total;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        public String getType_name() {
            return type_name;
        }

        public void setType_name(String type_name) {
            this.type_name = type_name;
        }

        public List<HistoryOrderListBean> getHistory_order_list() {
            return history_order_list;
        }

        public void setHistory_order_list(List<HistoryOrderListBean> history_order_list) {
            this.history_order_list = history_order_list;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        public void setItems(List<ItemsBean> items) {
            this.items = items;
        }

        public List<PaymentsBean> getPayments() {
            return payments;
        }

        public void setPayments(List<PaymentsBean> payments) {
            this.payments = payments;
        }

        /**
         * One earlier order. Its order_time is "" in the sample, so an empty string is a normal
         * value here and is not the same as null.
         */
        public static class HistoryOrderListBean {
            /**
             * lines : [{"amount_after_discount":"0.01","discount_rate":"10","price":"紫斑荼荼","product_code":"","sale_qty":"1","unit_price":"0.01"}]
             * order_no : QNWURVWQ161409134
             * order_time :
             * type_name : 销售开单
             */

            private String order_no;
            private String order_time;
            private String type_name;
            private List<LinesBean> lines;

            public String getOrder_no() {
                return order_no;
            }

            public void setOrder_no(String order_no) {
                this.order_no = order_no;
            }

            public String getOrder_time() {
                return order_time;
            }

            public void setOrder_time(String order_time) {
                this.order_time = order_time;
            }

            public String getType_name() {
                return type_name;
            }

            public void setType_name(String type_name) {
                this.type_name = type_name;
            }

            public List<LinesBean> getLines() {
                return lines;
            }

            public void setLines(List<LinesBean> lines) {
                this.lines = lines;
            }

            /**
             * One line of an earlier order. It has no product_name, unlike ItemsBean, and its
             * price is a free String with nothing here checking that it parses as a number.
             */
            public static class LinesBean {
                /**
                 * amount_after_discount : 0.01
                 * discount_rate : 10
                 * price : 紫斑荼荼
                 * product_code :
                 * sale_qty : 1
                 * unit_price : 0.01
                 */

                private String amount_after_discount;
                /**
                 * Stored as text and never applied here; amount_after_discount is a separate
                 * field, not computed from this rate and unit_price.
                 */
                private String discount_rate;
                private String price;
                private String product_code;
                private String sale_qty;
                private String unit_price;

                public String getAmount_after_discount() {
                    return amount_after_discount;
                }

                public void setAmount_after_discount(String amount_after_discount) {
                    this.amount_after_discount = amount_after_discount;
                }

                public String getDiscount_rate() {
                    return discount_rate;
                }

                public void setDiscount_rate(String discount_rate) {
                    this.discount_rate = discount_rate;
                }

                public String getPrice() {
                    return price;
                }

                public void setPrice(String price) {
                    this.price = price;
                }

                public String getProduct_code() {
                    return product_code;
                }

                public void setProduct_code(String product_code) {
                    this.product_code = product_code;
                }

                public String getSale_qty() {
                    return sale_qty;
                }

                public void setSale_qty(String sale_qty) {
                    this.sale_qty = sale_qty;
                }

                public String getUnit_price() {
                    return unit_price;
                }

                public void setUnit_price(String unit_price) {
                    this.unit_price = unit_price;
                }
            }
        }

        /**
         * One line of the current order. In the sample sale_qty is "1" and unit_price is "10.0",
         * and amount is "10", which matches 1 × 10.0. The class still stores each value as given
         * and never recomputes amount or amount_after_discount.
         */
        public static class ItemsBean {
            /**
             * amount : 10
             * amount_after_discount : 10
             * discount_rate : 100
             * point : 0.0
             * product_code : 1111
             * product_name : 米饭
             * sale_qty : 1
             * unit_price : 10.0
             */

            private String amount;
            private String amount_after_discount;
            private String discount_rate;
            /**
             * Text such as "0.0" in the sample; parse it before doing any arithmetic.
             */
            private String point;
            private String product_code;
            private String product_name;
            private String sale_qty;
            private String unit_price;

            public String getAmount() {
                return amount;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }

            public String getAmount_after_discount() {
                return amount_after_discount;
            }

            public void setAmount_after_discount(String amount_after_discount) {
                this.amount_after_discount = amount_after_discount;
            }

            public String getDiscount_rate() {
                return discount_rate;
            }

            public void setDiscount_rate(String discount_rate) {
                this.discount_rate = discount_rate;
            }

            public String getPoint() {
                return point;
            }

            public void setPoint(String point) {
                this.point = point;
            }

            public String getProduct_code() {
                return product_code;
            }

            public void setProduct_code(String product_code) {
                this.product_code = product_code;
            }

            public String getProduct_name() {
                return product_name;
            }

            public void setProduct_name(String product_name) {
                this.product_name = product_name;
            }

            public String getSale_qty() {
                return sale_qty;
            }

            public void setSale_qty(String sale_qty) {
                this.sale_qty = sale_qty;
            }

            public String getUnit_price() {
                return unit_price;
            }

            public void setUnit_price(String unit_price) {
                this.unit_price = unit_price;
            }
        }

        /**
         * One payment: a short code, a display name and the paid value as text, for example
         * "0.01".
         */
        public static class PaymentsBean {
            /**
             * payment_type_code : alipay
             * payment_type_name : 支付宝支付
             * payment_value : 0.01
             */

            private String payment_type_code;
            private String payment_type_name;
            /**
             * Not summed or compared with total anywhere in this class.
             */
            private String payment_value;

            public String getPayment_type_code() {
                return payment_type_code;
            }

            public void setPayment_type_code(String payment_type_code) {
                this.payment_type_code = payment_type_code;
            }

            public String getPayment_type_name() {
                return payment_type_name;
            }

            public void setPayment_type_name(String payment_type_name) {
                this.payment_type_name = payment_type_name;
            }

            public String getPayment_value() {
                return payment_value;
            }

            public void setPayment_value(String payment_value) {
                this.payment_value = payment_value;
            }
        }
    }

    /**
     * Header and footer each have a text field and an image field. All four are "" in the sample,
     * so an empty string is a normal value here and is not the same as null.
     */
    public static class PrintInfoBean {
        /**
         * footer_image :
         * footer_text :
         * header_image :
         * header_text :
         */

        private String footer_image;
        private String footer_text;
        private String header_image;
        private String header_text;

        public String getFooter_image() {
            return footer_image;
        }

        public void setFooter_image(String footer_image) {
            this.footer_image = footer_image;
        }

        public String getFooter_text() {
            return footer_text;
        }

        public void setFooter_text(String footer_text) {
            this.footer_text = footer_text;
        }

        public String getHeader_image() {
            return header_image;
        }

        public void setHeader_image(String header_image) {
            this.header_image = header_image;
        }

        public String getHeader_text() {
            return header_text;
        }

        public void setHeader_text(String header_text) {
            this.header_text = header_text;
        }
    }
}
