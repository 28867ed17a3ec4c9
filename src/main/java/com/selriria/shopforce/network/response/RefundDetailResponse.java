/*
 * Holds the details of one refund record as flat fields plus two lists, an image list of Strings
 * and a product list of BaseGoodsBean, with no logic of its own. Each getter returns its field and
 * each setter stores the given value or list reference unchanged, so lists handed out by the
 * getters are the same objects held here. Times such as application_time, refund_time and
 * refuse_time are kept as Strings with no parsing, and nothing checks that the fields agree with
 * each other.
 */
package com.selriria.shopforce.network.response;

import com.selriria.shopforce.bean.BaseGoodsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike ReceivingReportList this class does not implement Serializable, so it cannot be written
 * to Java object streams as it stands.
 */
public class RefundDetailResponse {

    private String address;
    private String after_sales_type;
    private String application_time;
    private String company_name;
    /**
     * contact_mobile and mobile are separate fields; setting one leaves the other unchanged.
     */
    private String contact_mobile;
    private String description;
    /**
     * express_id, member_id, reason_id and record_id are ints, so an unset id and an id of 0 both
     * read as 0.
     */
    private int express_id;
    private String logistics_no;
    private String member_code;
    private int member_id;
    private String member_name;
    private String mobile;
    private String order_no;
    private String outer_code;
    private int reason_id;
    private String reason_name;
    private int record_id;
    private String refund_no;
    private String refund_time;
    /**
     * The three refundable amounts are independent doubles; none is derived from product_list or
     * from another, and each reads 0.0 until set.
     */
    private double refundable_amount;
    private double refundable_cash_coupon;
    private double refundable_point;
    /**
     * refuse_description, refuse_reason and refuse_time are plain Strings that stay null unless
     * set; the class does not tie them to state.
     */
    private String refuse_description;
    private String refuse_reason;
    private String refuse_time;
    private String shop_name;
    private String state;
    /**
     * image_list is declared as ArrayList rather than List, so setImage_list accepts only an
     * ArrayList or a subclass, and getImage_list gives callers ArrayList methods directly.
     */
    private ArrayList<String> image_list;
    /**
     * product_list starts null and afterwards is whatever list reference was last passed to
     * setProduct_list.
     */
    private List<BaseGoodsBean> product_list;

    public String getAddress() {
        return address;
    }

    public String getAfter_sales_type() {
        return after_sales_type;
    }

    public String getApplication_time() {
        return application_time;
    }

    public String getCompany_name() {
        return company_name;
    }

    public String getContact_mobile() {
        return contact_mobile;
    }

    public String getDescription() {
        return description;
    }

    public int getExpress_id() {
        return express_id;
    }

    public ArrayList<String> getImage_list() {
        return image_list;
    }

    public String getLogistics_no() {
        return logistics_no;
    }

    public String getMember_code() {
        return member_code;
    }

    public int getMember_id() {
        return member_id;
    }

    public String getMember_name() {
        return member_name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getOrder_no() {
        return order_no;
    }

    public String getOuter_code() {
        return outer_code;
    }

    public List<BaseGoodsBean> getProduct_list() {
        return product_list;
    }

    public int getReason_id() {
        return reason_id;
    }

    public String getReason_name() {
        return reason_name;
    }

    public int getRecord_id() {
        return record_id;
    }

    public String getRefund_no() {
        return refund_no;
    }

    public String getRefund_time() {
        return refund_time;
    }

    public double getRefundable_amount() {
        return refundable_amount;
    }

    public double getRefundable_cash_coupon() {
        return refundable_cash_coupon;
    }

    public double getRefundable_point() {
        return refundable_point;
    }

    public String getRefuse_description() {
        return refuse_description;
    }

    public String getRefuse_reason() {
        return refuse_reason;
    }

    public String getRefuse_time() {
        return refuse_time;
    }

    public String getShop_name() {
        return shop_name;
    }

    public String getState() {
        return state;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAfter_sales_type(String after_sales_type) {
        this.after_sales_type = after_sales_type;
    }

    public void setApplication_time(String application_time) {
        this.application_time = application_time;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public void setContact_mobile(String contact_mobile) {
        this.contact_mobile = contact_mobile;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setExpress_id(int express_id) {
        this.express_id = express_id;
    }

    public void setImage_list(ArrayList<String> image_list) {
        this.image_list = image_list;
    }

    public void setLogistics_no(String logistics_no) {
        this.logistics_no = logistics_no;
    }

    public void setMember_code(String member_code) {
        this.member_code = member_code;
    }

    public void setMember_id(int member_id) {
        this.member_id = member_id;
    }

    public void setMember_name(String member_name) {
        this.member_name = member_name;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public void setOuter_code(String outer_code) {
        this.outer_code = outer_code;
    }

    public void setProduct_list(List<BaseGoodsBean> product_list) {
        this.product_list = product_list;
    }

    public void setReason_id(int reason_id) {
        this.reason_id = reason_id;
    }

    public void setReason_name(String reason_name) {
        this.reason_name = reason_name;
    }

    public void setRecord_id(int record_id) {
        this.record_id = record_id;
    }

    public void setRefund_no(String refund_no) {
        this.refund_no = refund_no;
    }

    public void setRefund_time(String refund_time) {
        this.refund_time = refund_time;
    }

    public void setRefundable_amount(double refundable_amount) {
        this.refundable_amount = refundable_amount;
    }

    public void setRefundable_cash_coupon(double refundable_cash_coupon) {
        this.refundable_cash_coupon = refundable_cash_coupon;
    }

    public void setRefundable_point(double refundable_point) {
        this.refundable_point = refundable_point;
    }

    public void setRefuse_description(String refuse_description) {
        this.refuse_description = refuse_description;
    }

    public void setRefuse_reason(String refuse_reason) {
        this.refuse_reason = refuse_reason;
    }

    public void setRefuse_time(String refuse_time) {
        this.refuse_time = refuse_time;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public void setState(String state) {
        this.state = state;
    }


    /**
     * RefundGoodsBean adds no members, so an instance has exactly the state and methods of
     * BaseGoodsBean; as a static nested class it needs no RefundDetailResponse instance to be
     * created.
     */
    public static class RefundGoodsBean extends BaseGoodsBean {
    }
}
