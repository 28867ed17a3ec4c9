/*
 * Holds an order list decoded from JSON by Gson and converts each order to and from OrderRealm
 * records. OnlineOrderList wraps the list found under the "orders" key, and each OrdersBean
 * carries one order's numbers, states, flags, times and amounts. copy2OrderRealm writes a bean
 * into a given OrderRealm, and toOrderRealm applies it to a fresh instance. copyFromRealm reads
 * the same fields back, so the two copy methods mirror each other apart from the shop id, the
 * upload flag and rma_id.
 */
package com.selriria.shopforce.network.response;

import com.google.gson.annotations.SerializedName;
import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.databases.OrderRealm;

import io.realm.annotations.Ignore;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class OnlineOrderList {
    /**
     * Gson fills this from the top-level "orders" array; it stays null when that key is absent.
     */
    @SerializedName("orders")
    private List<OrdersBean> orders;

    public List<OrdersBean> getOrders() {
        return orders;
    }

    public void setOrders(List<OrdersBean> orders) {
        this.orders = orders;
    }

    @Override
    public String toString() {
        // Prints the list through its own toString, which in turn prints each OrdersBean through
        // the override below; a null list prints as "null".
        return "OnlineOrderList{" +
                "orders=" + orders +
                '}';
    }

    public static class OrdersBean implements Serializable {
        /**
         * rma_id is reached only through its getter and setter; neither copy method nor toString
         * reads or writes it.
         */
        @Ignore
        private int rma_id;
        private String delivery_type;
        private boolean has_promotion;
        private Date order_date;
        private int order_id;
        private String shipping_state;
        private boolean has_exchanged;
        private boolean is_rma;
        private String payment_state;
        private boolean has_returned;
        private String order_no;
        private String ext_order_no;
        @SerializedName("order_time")
        private Date order_time;
        private String state;
        private String rma_state;
        private String origin_order_no;
        private String channel_id;
        private String type;
        /**
         * amount_after_discount is stored in OrderRealm as the amount total, while
         * wipe_zero_amount is copied across under its own name.
         */
        private double amount_after_discount;
        private double wipe_zero_amount;

        /**
         * realm must be non-null, since every line calls a setter on it. The exchanged and
         * returned flags are stored as ints, so true becomes 1 and false becomes 0; has_promotion
         * and is_rma stay booleans.
         */
        public void copy2OrderRealm(OrderRealm realm) {
            realm.setDeliverType(getDelivery_type());
            realm.setOrderNo(getOrder_no());
            realm.setOrderId(getOrder_id());
            // The shop id comes from the application-wide MyApplication instance, not from the
            // bean, so each record takes the current shop's id.
            realm.setShopId(MyApplication.getInstance().getShopId());
            realm.setShipmentState(getShipping_state());
            realm.setPaymentState(getPayment_state());
            realm.setState(getState());
            realm.setDate(getOrder_date());
            realm.setOrderDateTime(getOrder_time());
            realm.setRma_type(getType());
            realm.setHas_exchanged(getHas_exchanged() ? 1 : 0);
            realm.setHas_returned(getHas_returned() ? 1 : 0);
            realm.setOrigin_order_no(getOrigin_order_no());
            realm.setHas_promotion(has_promotion());
            realm.setRma_state(getRma_state());
            realm.setChannel(getChannel_id());
            realm.setRma(is_rma());
            // Each record written here gets its upload flag set to true whatever the bean holds;
            // copyFromRealm does not read this flag back.
            realm.setIs_upload(true);
            // Reads the field directly rather than through its getter; the value lands in the
            // realm's amount total.
            realm.setAmountTotal(amount_after_discount);
            realm.setOut_order_no(getExt_order_no());
            realm.setWipe_zero_amount(getWipe_zero_amount());
        }

        /**
         * A null realm leaves the bean unchanged. Int flags map back by equality with 1, so a
         * stored 1 gives true while 0, or any other value such as 2, gives false. The shop id and
         * upload flag are not copied back, and rma_id keeps its prior value.
         */
        public void copyFromRealm(OrderRealm realm) {
            if (realm == null)
                return;
            setDelivery_type(realm.getDeliverType());
            setOrder_no(realm.getOrderNo());
            setOrder_id(realm.getOrderId());
            setShipping_state(realm.getShipmentState());
            setPayment_state(realm.getPaymentState());
            setState(realm.getState());
            setOrder_date(realm.getDate());
            setOrder_time(realm.getOrderDateTime());
            setType(realm.getRma_type());
            setHas_exchanged(realm.getHas_exchanged() == 1);
            setHas_returned(realm.getHas_returned() == 1);
            setOrigin_order_no(realm.getOrigin_order_no());
            setHas_promotion(realm.getHas_promotion());
            setRma_state(realm.getRma_state());
            setChannel_id(realm.getChannel());
            setIs_rma(realm.isRma());
            setAmount_after_discount(realm.getAmountTotal());
            setExt_order_no(realm.getOut_order_no());
            setWipe_zero_amount(realm.getWipe_zero_amount());

        }

        public double getAmount_after_discount() {
            return amount_after_discount;
        }

        public String getChannel_id() {
            return channel_id;
        }

        public String getDelivery_type() {
            return delivery_type;
        }

        public String getExt_order_no() {
            return ext_order_no;
        }

        public boolean getHas_exchanged() {
            return has_exchanged;
        }

        public boolean getHas_returned() {
            return has_returned;
        }

        public Date getOrder_date() {
            return order_date;
        }

        public int getOrder_id() {
            return order_id;
        }

        public String getOrder_no() {
            return order_no;
        }

        public Date getOrder_time() {
            return order_time;
        }

        public String getOrigin_order_no() {
            return origin_order_no;
        }

        public String getPayment_state() {
            return payment_state;
        }

        public int getRma_id() {
            return rma_id;
        }

        public String getRma_state() {
            return rma_state;
        }

        public String getShipping_state() {
            return shipping_state;
        }

        public String getState() {
            return state;
        }

        public String getType() {
            return type;
        }

        public double getWipe_zero_amount() {
            return wipe_zero_amount;
        }

        /**
         * Named without the get prefix; copy2OrderRealm calls this and is_rma() for the promotion
         * and RMA flags.
         */
        public boolean has_promotion() {
            return has_promotion;
        }

        public boolean is_rma() {
            return is_rma;
        }

        public void setAmount_after_discount(double amount_after_discount) {
            this.amount_after_discount = amount_after_discount;
        }

        public void setChannel_id(String channel_id) {
            this.channel_id = channel_id;
        }

        public void setDelivery_type(String delivery_type) {
            this.delivery_type = delivery_type;
        }

        public void setExt_order_no(String ext_order_no) {
            this.ext_order_no = ext_order_no;
        }

        public void setHas_exchanged(boolean has_exchanged) {
            this.has_exchanged = has_exchanged;
        }

        public void setHas_promotion(boolean has_promotion) {
            this.has_promotion = has_promotion;
        }

        public void setHas_returned(boolean has_returned) {
            this.has_returned = has_returned;
        }

        public void setIs_rma(boolean is_rma) {
            this.is_rma = is_rma;
        }

        public void setOrder_date(Date order_date) {
            this.order_date = order_date;
        }

        public void setOrder_id(int order_id) {
            this.order_id = order_id;
        }

        public void setOrder_no(String order_no) {
            this.order_no = order_no;
        }

        public void setOrder_time(Date order_time) {
            this.order_time = order_time;
        }

        public void setOrigin_order_no(String origin_order_no) {
            this.origin_order_no = origin_order_no;
        }

        public void setPayment_state(String payment_state) {
            this.payment_state = payment_state;
        }

        public void setRma_id(int rma_id) {
            this.rma_id = rma_id;
        }

        public void setRma_state(String rma_state) {
            this.rma_state = rma_state;
        }

        public void setShipping_state(String shipping_state) {
            this.shipping_state = shipping_state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setWipe_zero_amount(double wipe_zero_amount) {
            this.wipe_zero_amount = wipe_zero_amount;
        }

        /**
         * Builds a new OrderRealm and fills it through copy2OrderRealm, so both paths set the same
         * fields, including the current shop id and the upload flag.
         */
        public OrderRealm toOrderRealm() {

            OrderRealm realm = new OrderRealm();
            copy2OrderRealm(realm);
            return realm;
        }

        @Override
        public String toString() {
            // Prints every field except rma_id.
            return "OrdersBean{" +
                    "delivery_type='" + delivery_type + '\'' +
                    ", has_promotion=" + has_promotion +
                    ", order_date=" + order_date +
                    ", order_id=" + order_id +
                    ", shipping_state='" + shipping_state + '\'' +
                    ", has_exchanged=" + has_exchanged +
                    ", is_rma=" + is_rma +
                    ", payment_state='" + payment_state + '\'' +
                    ", has_returned=" + has_returned +
                    ", order_no='" + order_no + '\'' +
                    ", ext_order_no='" + ext_order_no + '\'' +
                    ", order_time=" + order_time +
                    ", state='" + state + '\'' +
                    ", rma_state='" + rma_state + '\'' +
                    ", origin_order_no='" + origin_order_no + '\'' +
                    ", channel_id='" + channel_id + '\'' +
                    ", type='" + type + '\'' +
                    ", amount_after_discount=" + amount_after_discount +
                    ", wipe_zero_amount=" + wipe_zero_amount +
                    '}';
        }
    }
}
