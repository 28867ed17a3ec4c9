/*
 * Holds one order as plain mutable state: order-level amounts, shop, user and member identifiers,
 * several state strings, a time string and a list of ItemBean lines, each line carrying its own
 * prices and quantities. Every field is reached only through an unchecked getter or setter, so
 * nothing keeps the fields consistent with each other, for instance amount_after_discount with the
 * sum of the item lines. The class and its nested ItemBean both implement Serializable, so an
 * order and its lines can be written out together with Java serialization, provided the List given
 * to setItem is itself serializable.
 */
package com.selriria.shopforce.network.response;

import java.io.Serializable;
import java.util.List;

public class OrderInfo implements Serializable {
    /**
     * Money values are doubles, so totals built from them carry binary rounding; compare them with
     * a tolerance rather than with ==.
     */
    private double amount_after_discount ;
    /**
     * Numeric ids stay 0 when never set, so a 0 here cannot be told apart from an id that never
     * arrived.
     */
    private int shop_id ;
    //订单关联的会员用户名
    private String member_name;
    private String out_order_no ;
    private int user_id ;
    private double paid_amount ;
    private String shop_name ;
    /**
     * state, shipping_state and payment_state are free strings; this class enforces no set of
     * allowed values.
     */
    private String state ;
    private String user_name ;
    private int channel ;
    private String delivery_type ;//配送方式
    private int order_id ;
    private double order_discount ;
    private String shipping_state ;
    private String payment_state ;
    private String order_name ;
    private double unclear_amount ;
    /**
     * The order time is kept as text; nothing here parses it or checks its format.
     */
    private String  datetime_order ;
    /**
     * Because the field is named is_rma, its boolean getter comes out as isIs_rma under the
     * is-prefix convention for booleans.
     */
    private boolean is_rma;
    private int member_id;
    private String order_description;//订单备注
    /**
     * Null until setItem is called; getItem then hands back that same list object, not a copy.
     */
    private List<ItemBean> item ;


    /**
     * Setters accept any value, including negative amounts or ids, with no validation or rounding.
     */
    public void setAmount_after_discount(double amount_after_discount) {
        this.amount_after_discount = amount_after_discount;
    }

    public void setShop_id(int shop_id) {
        this.shop_id = shop_id;
    }


    public void setOut_order_no(String out_order_no) {
        this.out_order_no = out_order_no;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setPaid_amount(double paid_amount) {
        this.paid_amount = paid_amount;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setDelivery_type(String delivery_type) {
        this.delivery_type = delivery_type;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    public void setOrder_discount(double order_discount) {
        this.order_discount = order_discount;
    }

    public void setShipping_state(String shipping_state) {
        this.shipping_state = shipping_state;
    }

    public void setPayment_state(String payment_state) {
        this.payment_state = payment_state;
    }

    public void setOrder_name(String order_name) {
        this.order_name = order_name;
    }

    public void setUnclear_amount(double unclear_amount) {
        this.unclear_amount = unclear_amount;
    }

    public void setDatetime_order(String datetime_order) {
        this.datetime_order = datetime_order;
    }

    /**
     * Stores the caller's list reference, so later changes the caller makes to that list show up
     * in this order and in its toString output.
     */
    public void setItem(List<ItemBean> item) {
        this.item = item;
    }

    /**
     * Getters return the stored value unchanged; an unset double reads 0.0, an unset boolean false
     * and an unset String null.
     */
    public double getAmount_after_discount() {
        return amount_after_discount;
    }

    public int getShop_id() {
        return shop_id;
    }

    public String getMember_name() {
        return member_name;
    }

    public String getOut_order_no() {
        return out_order_no;
    }

    public int getUser_id() {
        return user_id;
    }

    public double getPaid_amount() {
        return paid_amount;
    }

    public String getShop_name() {
        return shop_name;
    }

    public String getState() {
        return state;
    }

    public String getUser_name() {
        return user_name;
    }

    public int getChannel() {
        return channel;
    }

    public String getDelivery_type() {
        return delivery_type;
    }

    public int getOrder_id() {
        return order_id;
    }

    public double getOrder_discount() {
        return order_discount;
    }

    public String getShipping_state() {
        return shipping_state;
    }

    public String getPayment_state() {
        return payment_state;
    }

    public String getOrder_name() {
        return order_name;
    }

    public double getUnclear_amount() {
        return unclear_amount;
    }

    public String getDatetime_order() {
        return datetime_order;
    }

    public List<ItemBean> getItem() {
        return item;
    }

    public boolean isIs_rma() {
        return is_rma;
    }

    public void setIs_rma(boolean is_rma) {
        this.is_rma = is_rma;
    }

    public int getMember_id() {
        return member_id;
    }

    public void setMember_id(int member_id) {
        this.member_id = member_id;
    }

    public void setMember_name(String member_name) {
        this.member_name = member_name;
    }

    public String getOrder_description() {
        return order_description;
    }

    public void setOrder_description(String order_description) {
        this.order_description = order_description;
    }

    /**
     * One line of an order, with line-level counterparts of the order's money fields. quantity is
     * a double while rma_qty is an int, so a line can hold a fractional quantity but only a whole
     * rma_qty; it is Serializable so it can travel inside a serialized OrderInfo.
     */
    public static class ItemBean implements Serializable {
        private double amount_after_discount ;
        private String line_description ;
        private double unit_price_after_discount ;
        private String product_name ;
        private double unit_price ;
        private int product_id ;
        private int rma_qty ;
        private int uom_id ;
        /**
         * Stays 0.0 when never set.
         */
        private double quantity;


        public void setAmount_after_discount(double amount_after_discount) {
            this.amount_after_discount = amount_after_discount;
        }

        public void setLine_description(String line_description) {
            this.line_description = line_description;
        }

        public void setUnit_price_after_discount(double unit_price_after_discount) {
            this.unit_price_after_discount = unit_price_after_discount;
        }

        public void setProduct_name(String product_name) {
            this.product_name = product_name;
        }

        public void setUnit_price(double unit_price) {
            this.unit_price = unit_price;
        }

        public void setProduct_id(int product_id) {
            this.product_id = product_id;
        }

        public void setRma_qty(int rma_qty) {
            this.rma_qty = rma_qty;
        }

        public void setUom_id(int uom_id) {
            this.uom_id = uom_id;
        }

        public double getAmount_after_discount() {
            return amount_after_discount;
        }

        public String getLine_description() {
            return line_description;
        }

        public double getUnit_price_after_discount() {
            return unit_price_after_discount;
        }

        public String getProduct_name() {
            return product_name;
        }

        public double getUnit_price() {
            return unit_price;
        }

        public int getProduct_id() {
            return product_id;
        }

        public int getRma_qty() {
            return rma_qty;
        }

        public int getUom_id() {
            return uom_id;
        }

        public double getQuantity() {
            return quantity;
        }

        public void setQuantity(double quantity) {
            this.quantity = quantity;
        }

        /**
         * Prints eight of the nine fields; quantity is not part of the text, so two lines
         * differing only in quantity print the same.
         */
        @Override
        public String toString() {
            return "ItemBean{" +
                    "line_description='" + line_description + '\'' +
                    ", unit_price_after_discount=" + unit_price_after_discount +
                    ", product_name='" + product_name + '\'' +
                    ", unit_price=" + unit_price +
                    ", product_id=" + product_id +
                    ", rma_qty=" + rma_qty +
                    ", uom_id=" + uom_id +
                    ", amount_after_discount=" + amount_after_discount +
                    '}';
        }
    }

    /**
     * String fields are wrapped in single quotes and a null prints as the word null inside them,
     * e.g. member_name null gives member_name='null'. The item list prints through List.toString,
     * which calls ItemBean.toString on each element, giving item=[ItemBean{...}, ...], or
     * item=null when no list was set.
     */
    @Override
    public String toString() {
        return "OrderInfo{" +
                "order_description='" + order_description + '\'' +
                ", amount_after_discount=" + amount_after_discount +
                ", shop_id=" + shop_id +
                ", member_name='" + member_name + '\'' +
                ", out_order_no='" + out_order_no + '\'' +
                ", user_id=" + user_id +
                ", paid_amount=" + paid_amount +
                ", shop_name='" + shop_name + '\'' +
                ", state='" + state + '\'' +
                ", user_name='" + user_name + '\'' +
                ", channel=" + channel +
                ", delivery_type='" + delivery_type + '\'' +
                ", order_id=" + order_id +
                ", order_discount=" + order_discount +
                ", shipping_state='" + shipping_state + '\'' +
                ", payment_state='" + payment_state + '\'' +
                ", order_name='" + order_name + '\'' +
                ", unclear_amount=" + unclear_amount +
                ", datetime_order='" + datetime_order + '\'' +
                ", is_rma=" + is_rma +
                ", member_id=" + member_id +
                ", item=" + item +
                '}';
    }
}
