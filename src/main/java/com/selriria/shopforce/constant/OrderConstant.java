/*
 * Groups the fixed string and integer codes for order state, payment state, return and exchange
 * types, return and refund handling, order lock types, payment methods, and stock-taking and
 * stock-adjustment states. Several string values repeat across groups: "cancel", "draft", "done"
 * and "immediately" each appear in more than one group, so a bare value does not tell which group
 * it came from. The private constructor keeps the class from being instantiated, so the constants
 * are only read statically.
 */
package com.selriria.shopforce.constant;

public class OrderConstant {
    private OrderConstant() {
    }

    /**
     * Order lifecycle states; "draft", "cancel" and "done" are reused as values in other groups
     * below.
     */
    public static final String ORDER_STATE_DRAFT = "draft";
    public static final String ORDER_STATE_PROCESS = "process";
    public static final String ORDER_STATE_CANCEL = "cancel";
    public static final String ORDER_STATE_DONE = "done";

    /**
     * Payment states of an order; ORDER_PAY_STATE_CANCEL has the same value as ORDER_STATE_CANCEL,
     * so the two can only be told apart by which field they are compared with.
     */
    public static final String ORDER_PAY_STATE_NOT_PAID = "no";
    public static final String ORDER_PAY_STATE_CANCEL = "cancel";
    public static final String ORDER_PAY_STATE_FINISH = "paid";
    public static final String ORDER_PAY_STATE_NOT_FINISH = "part";
    public static final String ORDER_PAY_STATE_WAITING = "waiting";
    public static final String ORDER_PAY_STATE_RETURN = "returnstock";
    public static final String ORDER_PAY_STATE_SHIPPED = "shipped";

    public static final String RMA_TYPE_EXCHANGE = "exchange";
    public static final String RMA_TYPE_RETURN = "return";
    public static final String RMA_TYPE_NORMAL = "normal";

    /**
     * Return-handling types; ORDER_RETURN_TYPE_IMMEDIATELY and ORDER_REFUND_TYPE_IMMEDIATELY below
     * both hold "immediately".
     */
    public static final String ORDER_RETURN_TYPE_NOT_RETURN = "not_return";
    public static final String ORDER_RETURN_TYPE_IMMEDIATELY = "immediately";
    public static final String ORDER_RETURN_TYPE_BY_EXPRESS = "by_express";

    public static final String ORDER_REFUND_TYPE_IMMEDIATELY = "immediately";
    public static final String ORDER_REFUND_TYPE_BACKEND = "backend";

    /**
     * Lock types are the consecutive integers 1 to 5.
     */
    public static final int LOCK_TYPE_MODIFY_DRAFT = 1;
    public static final int LOCK_TYPE_CONTINUE_PAY = 2;
    public static final int LOCK_TYPE_REFUND = 3;
    public static final int LOCK_TYPE_RETURN = 4;
    public static final int LOCK_TYPE_EXCHANGE = 5;

    /**
     * Payment method codes, kept exactly as these upper-case strings.
     */
    public static final String PAY_METHOD_CASH = "CASH";
    public static final String PAY_METHOD_WXPAY = "WECHATPAY";
    public static final String PAY_METHOD_FANKA = "FANKA";
    public static final String PAY_METHOD_CARD = "CARD";
    public static final String PAY_METHOD_STORE_CARD = "STORE_CARD";
    public static final String PAY_METHOD_MEMBER = "BALAN";
    public static final String PAY_METHOD_POINT = "POINT";
    public static final String PAY_METHOD_ALIPY = "ALIPAY";
    public static final String PAY_METHOD_COMPANY = "COMPANY_CODE";
    public static final String PAY_METHOD_VOUCHER = "VOUCHER";
    public static final String PAY_METHOD_SHOUQIANBA = "SHOUQIANBA";
    public static final String PAY_METHOD_SHOUQIANBA_CARD = "SHOUQIANBA_CARD";
    public static final String PAY_METHOD_CASH_COUPON = "CASH_COUPON";
    public static final String PAY_METHOD_POINT_PAY = "POINT_PAY";

    public static final String PAY_METHOD_CASHTICKET = "CASH_TICKET";

    //盘点状态
    public static final String INVENTORY_STATE_DEFAULT = "default";
    /**
     * Values "draft" here and "done" and "cancel" below equal the order state constants of the
     * same words.
     */
    public static final String INVENTORY_STATE_DRAFT = "draft";
    public static final String INVENTORY_STATE_WAIT_APPROVE = "wait_approve";
    public static final String INVENTORY_STATE_WAIT_EFFECTIVE = "wait_effective";
    public static final String INVENTORY_STATE_END = "end";

    //库存调整状态
    public static final String INVENTORY_STATE_PROCESSING = "processing";
    public static final String INVENTORY_STATE_READY = "ready";
    public static final String INVENTORY_STATE_DONE = "done";
    public static final String INVENTORY_STATE_CANCEL = "cancel";


}
