package com.selriria.shopforce.network.response;

import com.selriria.shopforce.bean.BaseGoodsBean;
import java.util.ArrayList;
import java.util.List;

/**
 * 微商城订单详情
 */
public class MicroMallOrderInfoResponse {

    private String order_no;
    private String order_time;
    private String state;
    private String delivery_type;
    private boolean is_point_order;
    private double amount_after_discount;
    private double amount_after_point;
    private String payment_type;
    private String payment_no;
    private String payment_time;
    private String cancel_at;
    private String stocking_time;
    private String pick_up_time;
    private String ship_time;
    private String saleman;
    private String operator;
    private String notes;
    private String member_name;
    private String member_code;
    private String shop_name;
    private String shop_address;
    private int express_id;
    private String company_name;
    private String logistics_no;
    private AddressDic address_dic;
    private ArrayList<BaseGoodsBean> line_list;
    private List<BaseGoodsBean> gift_list;

    public String getOrder_no() {
        return order_no;
    }

    public String getOrder_time() {
        return order_time;
    }

    public String getState() {
        return state;
    }

    public String getDelivery_type() {
        return delivery_type;
    }

    public boolean isIs_point_order() {
        return is_point_order;
    }

    public double getAmount_after_discount() {
        return amount_after_discount;
    }

    public void setAmount_after_discount(double amount_after_discount) {
        this.amount_after_discount = amount_after_discount;
    }

    public double getAmount_after_point() {
        return amount_after_point;
    }

    public String getPayment_type() {
        return payment_type;
    }

    public String getPayment_no() {
        return payment_no;
    }

    public String getPayment_time() {
        return payment_time;
    }

    public String getCancel_at() {
        return cancel_at;
    }

    public String getStocking_time() {
        return stocking_time;
    }

    public String getPick_up_time() {
        return pick_up_time;
    }

    public String getShip_time() {
        return ship_time;
    }

    public String getSaleman() {
        return saleman;
    }

    public String getOperator() {
        return operator;
    }

    public String getNotes() {
        return notes;
    }

    public String getMember_name() {
        return member_name;
    }

    public String getMember_code() {
        return member_code;
    }

    public String getShop_name() {
        return shop_name;
    }

    public String getShop_address() {
        return shop_address;
    }

    public int getExpress_id() {
        return express_id;
    }

    public String getCompany_name() {
        return company_name;
    }

    public String getLogistics_no() {
        return logistics_no;
    }

    public AddressDic getAddress_dic() {
        return address_dic;
    }

    public ArrayList<BaseGoodsBean> getLine_list() {
        return line_list;
    }

    public List<BaseGoodsBean> getGift_list() {
        return gift_list;
    }

    /**
     * 收货地址
     */
    public static class AddressDic {

        private String address_name;
        private String address;
        private String mobile;

        public String getAddress_name() {
            return address_name;
        }

        public String getAddress() {
            return address;
        }

        public String getMobile() {
            return mobile;
        }
    }
}
