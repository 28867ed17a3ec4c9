/*
 * Carries a sales summary for a period: headline amounts and counts, plus four breakdown lists by
 * hour, product, staff member and payment method. Every value arrives already computed, and the
 * class derives nothing, so avg_amount is never recomputed from paid_amount and order_num, even
 * when order_num is 0. Sales and each nested type implement Serializable. Java serialization needs
 * this for a Sales object whose lists hold elements, since each element is written along with it.
 */
package com.selriria.shopforce.network.response;

import java.io.Serializable;
import java.util.List;

public class Sales implements Serializable {

    /**
     * paid_amount : 0.0 实收额
     * before_discount_amount : 0.0 应收额
     * discount_amount : 0.0 折扣额
     * avg_amount : 0.0 平均每单金额
     * new_member : 0 新增会员
     * order_num : 0 成功订单数
     * post_fee : 0 发货支数
     * payments : [{"code":"cash","name":"现金收款","paid_amount":0},{"code":"bank","name":"刷卡收款","paid_amount":0},{"code":"wx","name":"微信收款","paid_amount":0},{"code":"ali","name":"支付宝收款","paid_amount":0}]
     * time_by : [{"hour":"00:00","paid_amount":0},{"hour":"01:00","paid_amount":0},{"hour":"02:00","paid_amount":0},{"hour":"03:00","paid_amount":0},{"hour":"04:00","paid_amount":0},{"hour":"05:00","paid_amount":0},{"hour":"06:00","paid_amount":0},{"hour":"07:00","paid_amount":0},{"hour":"08:00","paid_amount":0},{"hour":"09:00","paid_amount":0},{"hour":"10:00","paid_amount":54.45},{"hour":"11:00","paid_amount":67.57},{"hour":"12:00","paid_amount":0},{"hour":"13:00","paid_amount":0},{"hour":"14:00","paid_amount":0},{"hour":"15:00","paid_amount":0},{"hour":"16:00","paid_amount":0},{"hour":"17:00","paid_amount":0},{"hour":"18:00","paid_amount":0},{"hour":"19:00","paid_amount":0},{"hour":"20:00","paid_amount":0},{"hour":"21:00","paid_amount":604.1},{"hour":"22:00","paid_amount":449.14},{"hour":"23:00","paid_amount":0}]
     * product_by : [{"name":"1","num":0},{"name":"123","num":0},{"name":"str","num":0},{"name":"test","num":0},{"name":"yyy","num":0}]
     */

    private double paid_amount; // 实收额
    /**
     * The amount fields are independent, and nothing here enforces that paid_amount equals
     * before_discount_amount minus discount_amount.
     */
    private double before_discount_amount; // 应收额
    private double discount_amount; // 折扣额
    /**
     * Has no sample value or note. Like the other amounts, it is stored as given and not added
     * into any total here.
     */
    private double point_amount;
    private double avg_amount; // 平均额

    private int order_num; // 成功订单数
    /**
     * Counted separately from order_num, and the class does not subtract one from the other.
     */
    private int rma_num; // 退单数

    private int new_member; // 新增会员

    private int post_fee; // 发货支数

    /**
     * One entry per hour label. The sample has 24 entries from "00:00" to "23:00", with zero
     * rather than a missing entry for hours without takings.
     */
    private List<TimeByBean> time_by;
    /**
     * Units sold per product name. In the sample every product is listed, even those with num 0.
     */
    private List<ProductByBean> product_by;
    /**
     * Per-person takings as UsersByBean name and amount pairs.
     */
    private List<UsersByBean> users_by;
    /**
     * Breakdown of paid_amount by payment method. The class does not check that the entries sum to
     * paid_amount.
     */
    private List<PaymentsBean> payments;

    public double getAvg_amount() {
        return avg_amount;
    }

    public double getBefore_discount_amount() {
        return before_discount_amount;
    }

    public double getDiscount_amount() {
        return discount_amount;
    }

    public int getNew_member() {
        return new_member;
    }

    public int getOrder_num() {
        return order_num;
    }

    public double getPaid_amount() {
        return paid_amount;
    }

    public List<PaymentsBean> getPayments() {
        return payments;
    }

    public double getPoint_amount() {
        return point_amount;
    }

    public int getPost_fee() {
        return post_fee;
    }

    public List<ProductByBean> getProduct_by() {
        return product_by;
    }

    public int getRma_num() {
        return rma_num;
    }

    public List<TimeByBean> getTime_by() {
        return time_by;
    }

    public List<UsersByBean> getUsers_by() {
        return users_by;
    }

    public void setAvg_amount(double avg_amount) {
        this.avg_amount = avg_amount;
    }

    public void setBefore_discount_amount(double before_discount_amount) {
        this.before_discount_amount = before_discount_amount;
    }

    public void setDiscount_amount(double discount_amount) {
        this.discount_amount = discount_amount;
    }

    public void setNew_member(int new_member) {
        this.new_member = new_member;
    }

    public void setOrder_num(int order_num) {
        this.order_num = order_num;
    }

    public void setPaid_amount(double paid_amount) {
        this.paid_amount = paid_amount;
    }

    public void setPayments(List<PaymentsBean> payments) {
        this.payments = payments;
    }

    public void setPoint_amount(double point_amount) {
        this.point_amount = point_amount;
    }

    public void setPost_fee(int post_fee) {
        this.post_fee = post_fee;
    }

    public void setProduct_by(List<ProductByBean> product_by) {
        this.product_by = product_by;
    }

    public void setRma_num(int rma_num) {
        this.rma_num = rma_num;
    }

    public void setTime_by(List<TimeByBean> time_by) {
        this.time_by = time_by;
    }

    public void setUsers_by(List<UsersByBean> users_by) {
        this.users_by = users_by;
    }

    /**
     * One hourly bucket. hour is an "HH:mm" label string that is never parsed here, and
     * paid_amount is the takings for that hour.
     */
    public static class TimeByBean implements Serializable {

        // 时间
        private String hour;
        // 金额
        private double paid_amount;

        public String getHour() {
            return hour;
        }

        public double getPaid_amount() {
            return paid_amount;
        }

        public void setHour(String hour) {
            this.hour = hour;
        }

        public void setPaid_amount(double paid_amount) {
            this.paid_amount = paid_amount;
        }
    }

    /**
     * Sales volume for one product. num is an int, so quantities are whole units.
     */
    public static class ProductByBean implements Serializable {
        /**
         * name : 0
         * num : 0
         */

        // 产品名称
        private String name;
        // 销量
        private int num;

        public String getName() {
            return name;
        }

        public int getNum() {
            return num;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNum(int num) {
            this.num = num;
        }
    }

    /**
     * Amount taken per person. Like the other nested types here, it implements
     * Serializable.
     */
    public static class UsersByBean implements Serializable {

        // 人员
        private String name;
        private double paid_amount;

        public String getName() {
            return name;
        }

        public double getPaid_amount() {
            return paid_amount;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPaid_amount(double paid_amount) {
            this.paid_amount = paid_amount;
        }
    }

    /**
     * A payment-method bucket pairing a short code with its display name and the amount taken. The
     * sample lists codes cash, bank, wx and ali, all with zero amounts.
     */
    public static class PaymentsBean implements Serializable {
        /**
         * code : cash
         * name : 现金收款
         */
        // 付款方式
        private String code;
        // 名称
        private String name;
        // 金额
        private double paid_amount;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public double getPaid_amount() {
            return paid_amount;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPaid_amount(double paid_amount) {
            this.paid_amount = paid_amount;
        }
    }
}
