/*
 * Central list of fixed keys and codes: extra and preference keys, report codes, printer setting
 * type numbers, scanner names, sync timestamp keys, and status and document-type strings for
 * after-sale, shop orders and stock receipts. No logic lives here. Several names share one value,
 * such as "refund", "done", "inventory" and "delivery_out", so code that compares by value treats
 * them as the same.
 */
package com.selriria.shopforce.util;

public class Constants {

    public static final String EXCEPTION_SAVE = "exception_save";
    public static final String ORDER_NO = "order_no";
    public static final String CODE_TYPE = "code_type";
    public static final String BAR_CODE = "bar_code";
    public static final String QR_CDOE = "qr_code";
    public static final String OUTER_CODE = "outer_code";
    /**
     * A relative API path rather than a key. It has no leading slash, so joining it to
     * ConstantUtil.BaseUrl, which ends in a slash, gives exactly one separator.
     */
    public static final String LOGIG_URL = "api/v6/shop/terminal/login/post";
    public static final String DASH_BOARD_CODE = "report_mobile_version_data_compass";//数据驾驶舱
    public static final String PERFORMANCE_TABLE_CODE = "report_mobile_version_performance_kanban";//业绩看板
    public static final String QUERR_REPORT_CODE = "report_mobile_version_query_report";//查询分析
    public static final String CURRENT_PRINTER_CONNECT_TYPE = "current_printer_connect_type";

    //票据大小
    public static final int TICKET_SIZE_TYPE = 2;
    //打印机数量配置
    public static final int PRINTER_NUM_TYPE = 3;
    //云打印机
    public static final int CLOUD_PRINTER_TYPE = 4;
    //打印机连接方式
    public static final int PINTER_CONNECT_METHOD = 5;
    //   打印连接
    public static final int PRINTER_CONNECT_TYPE = 1;

    /**
     * An int code of 200, well apart from the printer setting types 1 to 5 above.
     */
    public static final int OPEN_SCAN = 200;


    //前端传值
    public static final String TYPE = "type";

    //是否正常的变量
    public static final String ISNORMAL = "is_normal";

    //ELIND设备号
    public static final String ELIND_DEVICE_NO = "elind_device_no";
    //审批状态流通码
    public static final int APPROVAL_STATUS_CODE = 600543;

    //退货
    public static final String REFUND = "refund";

    //掃碼器
    public static final String SOLVILIO_SCAN = "solvilio";
    /**
     * The three scanner values are distinct, so a stored value identifies one of them
     * unambiguously.
     */
    public static final String SCANDIT_SCAN = "scandit";
    public static final String HEHE_SCAN = "hehe";

    /**
     * Keys for the last update time of members, promotions and shops. Each is a different string,
     * so the three timestamps never overwrite one another under a shared key.
     */
    public static final String UPDATE_MEMBER_LAST_TIME = "update_member_last_time";
    public static final String UPDARE_PROMOTION_LAST_TIME = "update_promotion_last_time";
    public static final String UPDATE_SHOP_LAST_TIME = "update_shop_last_time";


    public static final String TENANT_ADDRESS_KEY = "tenant_address_key";
    public static final String TENANT_MEMBER_KEY = "tenant_member_key";

    //成功
    public static final String SUCCESS = "success";
    public static final String SCAN_SUCCESS = "scan_success";

    //服务
    public static final String AFTER_SALE_RETURN = "return";
    /**
     * Same value as REFUND and RECEIPT_TYPE_REFUND, so a "refund" string on its own cannot tell an
     * after-sale refund from a document type.
     */
    public static final String AFTER_SALE_REFUND = "refund";
    public static final String AFTER_SALE_REJECT = "reject";
    public static final String AFTER_SALE_PROGRESS = "progress";
    public static final String AFTER_SALE_DONE = "done";


    /**
     * Unlike the final constants above, these after-sale type strings are plain statics. Any code
     * can reassign them, and every later reader sees the new value. Their values must be used
     * exactly as spelled here.
     */
    public static String AFTER_SALE_TYPE_REFUNDING = "refund_fefunding";
    public static String AFTER_SALE_TYPE_REFUND_PROCESSING = "refund_processing";
    public static String AFTER_SALE_TYPE_RETURN_PROCESSING = "return_processing";
    public static String AFTER_SALE_TYPE_RETURN_REFUNDING = "return_fefunding";
    public static String AFTER_SALE_TYPE_RETURN_REFUND_SUCCESS = "return_refund_success";
    public static String AFTER_SALE_TYPE_REFUND_REFUSE = "refund_refuse";
    public static String AFTER_SALE_TYPE_REFUND_SUCCESS = "refund_success";
    public static String AFTER_SALE_TYPE_REFUND_FAILED = "fefund_failed";
    public static String AFTER_SALE_TYPE_RETURN_REFUND_FAILED = "return_fefund_failed";
    public static String AFTER_SALE_TYPE_RETURN_WAITIONG_BUYER = "return_waiting_buyer";
    public static String AFTER_SALE_TYPE_RETURN_REFUSE_REFUND = "return_refuse_refund";
    public static String AFTER_SALE_TYPE_RETURN_CONFIRM_DELIVERY = "return_confirm_delivery";
    public static String AFTER_SALE_TYPE_RETURN_REFUSE = "return_refuse";


    public static final String MOBILE_REPORT = "mobile_report";

    public static final String DRAFT = "draft";

    //大状态
    public static final String WECHAT_SHOP_ALL = "all";
    public static final String WECHAT_SHOP_PAYMENT = "payment";
    public static final String WECHAT_SHOP_STOCKING = "stocking";
    public static final String WECHAT_SHOP_SHIP = "ship";
    public static final String WECHAT_SHOP_RECEIVING = "receiving";
    public static final String WECHAT_SHOP_CLOSED = "closed";

    public static final String WECHAT_SHOP_PICK_UP = "pick_up";//待自提 或待取货

    //小状态
    public static final String WECHAT_SHOP_CANCEL = "cancel";
    /**
     * Shares the value "done" with AFTER_SALE_DONE, so the two are equal under equals.
     */
    public static final String WECHAT_SHOP_DONE = "done";


    //单据类型
    public static final String INVENTORY = "inventory";
    public static final String SHOP_PICK_IN = "shop_pick_in";
    public static final String SHOP_PICK_OUT = "shop_pick_out";
    public static final String STOCK_MOVE = "stock_move";


    //extra
    public static final String DELIVERY_OUT = "delivery_out";


    public static final String ALLOCATE_WAITING = "waiting";

    /**
     * Written as a package-qualified name under com.selriria.carbon rather than this app's
     * package, unlike the short keys nearby. Readers and writers must use this exact string.
     */
    public static final String IS_STOCK_CONTROL = "com.selriria.carbon.fragment.inventory.IS_STOCK_CONTROL";

    //单据
    public static final String RECEIPT_TYPE_DELIVERY_OUT = "delivery_out";
    /**
     * Equal in value to INVENTORY, just as RECEIPT_TYPE_DELIVERY_OUT equals DELIVERY_OUT, so
     * either name of each pair yields the same string.
     */
    public static final String RECEIPT_TYPE_INVENTORY = "inventory";

    /**
     * The by-box and by-rack variants are separate values from delivery_out and inventory, so a
     * check for the plain type does not match them.
     */
    public static final String RECEIPT_TYPE_DELIVERY_OUT_BY_BOX = "delivery_out_by_box";
    public static final String RECEIPT_TYPE_INVENTORY_BY_RACK = "inventory_by_rack";
    public static final String RECEIPT_TYPE_SHOP_PICK_IN = "shop_pick_in";
    public static final String RECEIPT_TYPE_SHOP_PICK_OUT = "shop_pick_out";

    public static final String RECEIPT_TYPE_SCRAP = "scrap";
    public static final String RECEIPT_TYPE_SALE = "sale";
    public static final String RECEIPT_TYPE_SALE_RETURN = "sale_return";
    public static final String RECEIPT_TYPE_REFUND = "refund";
    public static final String RECEIPT_TYPE_STOCK_MOVE = "stock_move";
    public static final String RECEIPT_TYPE_SALE_EXCHANGE = "sale_exchange";

}
