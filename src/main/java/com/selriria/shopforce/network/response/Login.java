package com.selriria.shopforce.network.response;

import com.selriria.shopforce.databases.PaymentRealm;

import java.io.Serializable;
import java.util.List;

/**
 * 登录结果：门店、用户、终端、班次，以及付款方式、销售员、计量单位等门店设置
 */
public class Login {

    private int shop_id;
    private String shop_code;
    private String shop_name;
    private String brand_name;
    private int org_id;
    private int user_id;
    private String user_name;
    private int terminal_id;
    private String terminal_name;
    private SessionBean session;
    private List<PosSessionTypesBean> pos_session_types;
    private List<SalesmanBean> salemen;
    private List<PaymentsBean> payments;
    private List<mallCardsBean> mall_cards;
    private List<ScrapTypeBean> scrap_types;
    private List<MaintenanceReasonsBean> maintenance_reasons;
    private List<VariantTypeListBean> variant_type_list;
    private List<UomsBean> uoms;
    private List<WebMenusBean> web_menus;
    private List<UmsEPosInfo> umsEPosInfo;
    private MemberPointBean member_point;
    private double min_sale_discount;
    private String round_method;
    private String shop_exchange_type;
    private int stock_control;
    private String warn_member_create;
    private boolean diff_pick;
    private boolean enable_edit_business_confirm_date;
    private boolean offline_cash;
    private int clear_offline_day;
    private String authorize_type;
    private String scandit_authorize;

    public int getShop_id() {
        return shop_id;
    }

    public String getShop_code() {
        return shop_code;
    }

    public String getShop_name() {
        return shop_name;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public int getOrg_id() {
        return org_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public int getTerminal_id() {
        return terminal_id;
    }

    public String getTerminal_name() {
        return terminal_name;
    }

    public SessionBean getSession() {
        return session;
    }

    public List<PosSessionTypesBean> getPos_session_types() {
        return pos_session_types;
    }

    public List<SalesmanBean> getSalemen() {
        return salemen;
    }

    public List<PaymentsBean> getPayments() {
        return payments;
    }

    public List<mallCardsBean> getMall_cards() {
        return mall_cards;
    }

    public List<ScrapTypeBean> getScrap_types() {
        return scrap_types;
    }

    public List<MaintenanceReasonsBean> getMaintenance_reasons() {
        return maintenance_reasons;
    }

    public List<VariantTypeListBean> getVariant_type_list() {
        return variant_type_list;
    }

    public List<UomsBean> getUoms() {
        return uoms;
    }

    public List<WebMenusBean> getWeb_menus() {
        return web_menus;
    }

    public List<UmsEPosInfo> getUmsEPosInfo() {
        return umsEPosInfo;
    }

    public MemberPointBean getMember_point() {
        return member_point;
    }

    public double getMin_sale_discount() {
        return min_sale_discount;
    }

    public String getRound_method() {
        return round_method;
    }

    public String getShop_exchange_type() {
        return shop_exchange_type;
    }

    public int getStock_control() {
        return stock_control;
    }

    public String getWarn_member_create() {
        return warn_member_create;
    }

    public boolean isDiff_pick() {
        return diff_pick;
    }

    public boolean isEnable_edit_business_confirm_date() {
        return enable_edit_business_confirm_date;
    }

    public boolean isOffline_cash() {
        return offline_cash;
    }

    public int getClear_offline_day() {
        return clear_offline_day;
    }

    public String getAuthorize_type() {
        return authorize_type;
    }

    public String getScandit_authorize() {
        return scandit_authorize;
    }

    /**
     * 当前班次
     */
    public static class SessionBean {

        private int session_id;
        private String name;
        private String state;

        public int getSession_id() {
            return session_id;
        }

        public String getName() {
            return name;
        }

        public String getState() {
            return state;
        }
    }

    /**
     * 班次类型
     */
    public static class PosSessionTypesBean {

        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * 销售员
     */
    public static class SalesmanBean implements Serializable {

        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * 付款方式
     */
    public static class PaymentsBean implements Serializable {

        private int id;
        private String code;
        private String name;
        private String type;
        private boolean change_ok;
        private boolean recharge_ok;
        private boolean round;
        private boolean is_pay_identify;
        private boolean is_online;

        public PaymentsBean() {
        }

        /**
         * 从本地保存的付款方式构造
         */
        public PaymentsBean(PaymentRealm realm) {
            id = realm.getId();
            code = realm.getCode();
            name = realm.getName();
            type = realm.getType();
            change_ok = realm.isChange_ok();
            recharge_ok = realm.isRecharge_ok();
            round = realm.isRound();
            is_pay_identify = realm.isPayIdentify();
            is_online = realm.isOnline();
        }

        public int getId() {
            return id;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getType() {
            return type;
        }

        public boolean isChange_ok() {
            return change_ok;
        }

        public boolean isRecharge_ok() {
            return recharge_ok;
        }

        public boolean isRound() {
            return round;
        }

        public boolean isIs_pay_identify() {
            return is_pay_identify;
        }

        public boolean is_online() {
            return is_online;
        }
    }

    /**
     * 商城卡
     */
    public static class mallCardsBean {
    }

    /**
     * 报损类型
     */
    public static class ScrapTypeBean {

        private String code;
        private String name;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * 维修原因
     */
    public static class MaintenanceReasonsBean {

        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * 退货仓库
     */
    public static class ReturnWarehouseList {

        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * 规格类型，例如颜色、尺码
     */
    public static class VariantTypeListBean {

        private String name;
        private List<OptionListBean> option_list;

        public String getName() {
            return name;
        }

        public List<OptionListBean> getOption_list() {
            return option_list;
        }

        /**
         * 规格的一个取值
         */
        public static class OptionListBean {

            private String name;

            public String getName() {
                return name;
            }
        }
    }

    /**
     * 计量单位
     */
    public static class UomsBean {

        private int id;
        private String name;
        private String category;
        private double factor;
        private double rounding;
        private boolean active;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getCategory() {
            return category;
        }

        public double getFactor() {
            return factor;
        }

        public double getRounding() {
            return rounding;
        }

        public boolean isActive() {
            return active;
        }
    }

    /**
     * 网页菜单
     */
    public static class WebMenusBean {

        private String name;
        private String xml_id;
        private String mobile_url;
        private String mobile_relative_url;

        public String getName() {
            return name;
        }

        public String getXml_id() {
            return xml_id;
        }

        public String getMobile_url() {
            return mobile_url;
        }

        public String getMobile_relative_url() {
            return mobile_relative_url;
        }
    }

    /**
     * 银商收银的商户号和终端号
     */
    public static class UmsEPosInfo {

        private String merchantNo;
        private String terminalNo;

        public String getMerchantNo() {
            return merchantNo;
        }

        public String getTerminalNo() {
            return terminalNo;
        }
    }

    /**
     * 会员积分抵扣设置
     */
    public static class MemberPointBean {

        private String deduction_type;
        private double deduction_fix_value;

        public String getDeduction_type() {
            return deduction_type;
        }

        public double getDeduction_fix_value() {
            return deduction_fix_value;
        }
    }
}
