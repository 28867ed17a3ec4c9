/*
 * Serves the order-query dashboard entry: it describes the menu item, gates it and its return and
 * exchange actions on permissions, and broadcasts a refresh request to order lists. It builds
 * refund and return request payloads from payment input fields, each of which carries a
 * ReturnPayment.PaymentsBean under the tag R.id.return_activity_item_payment_type, combined with
 * product data from the order. onlineInfo2OfflineInfo overwrites an already stored local order
 * with online data. It does this in one Realm write transaction, and savePayments runs inside that
 * open transaction. viewOrderDetails clears the sale module's cart before opening the detail
 * screen.
 */
package com.selriria.shopforce.fragment.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.google.gson.Gson;
import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.customView.NonSoftInputEditText;
import com.selriria.shopforce.databases.DBUtil;
import com.selriria.shopforce.databases.OrderPaymentRealm;
import com.selriria.shopforce.databases.OrderProductRealm;
import com.selriria.shopforce.databases.OrderRealm;
import com.selriria.shopforce.fragment.MainActivity;
import com.selriria.shopforce.fragment.SingleFragmentActivity;
import com.selriria.shopforce.fragment.sale.SaleModule;
import com.selriria.shopforce.manager.ModuleManager;
import com.selriria.shopforce.manager.PermissionManager;
import com.selriria.shopforce.network.request.UPRMAOrder;
import com.selriria.shopforce.network.response.OnlineOrderInfo;
import com.selriria.shopforce.network.response.RefundOrderRequest;
import com.selriria.shopforce.network.response.ReturnPayment;
import com.selriria.shopforce.network.response.ReturnProduct;
import com.selriria.shopforce.tools.log.KLog;
import com.selriria.shopforce.util.CommUtil;
import com.selriria.shopforce.util.MoneyUtils;
import com.selriria.shopforce.util.PiwikHelper;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

/**
 * Menu module for order lookup; the constructor fills the inherited id, icon, name and shortcut
 * icon from resources.
 */
public class OrderQueryModule extends ModuleManager.ModuleItem {

    /**
     * Extra key under which notifyRefreshList puts its category string on the refresh broadcast.
     */
    public static final String CATEGORY_PRINT_ORDER = "com.selriria.carbon.fragment.order.CATEGORY_PRINT_ORDER";
    /**
     * Intent action of the refresh broadcast sent by notifyRefreshList.
     */
    public static final String ACTION_REFRESH = "com.selriria.action.refresh_order_list";

    /**
     * The id reuses the menu string resource id, and moduleName resolves that same string through
     * MyApplication, so the application instance must exist before this constructor runs.
     */
    public OrderQueryModule() {
        this.id = R.string.dashboard_menu_order_list;
        this.icon = R.drawable.ic_menu_order_query;
        this.moduleName = MyApplication.getInstance().getString(R.string.dashboard_menu_order_list);
        this.shortcutsIcon = R.drawable.ic_shortcuts_order_query;
    }

    /**
     * Sends the refresh broadcast without any category extra.
     */
    public static void notifyRefreshList() {
        notifyRefreshList(null);
    }

    /**
     * The category extra is added only when the argument is non-null and non-empty, so receivers
     * must handle its absence; the broadcast is sent through the application context.
     */
    public static void notifyRefreshList(String category) {
        Intent intent = new Intent(ACTION_REFRESH);
        if (!TextUtils.isEmpty(category)) {
            intent.putExtra(CATEGORY_PRINT_ORDER, category);
        }
        MyApplication.getInstance().sendBroadcast(intent);
    }

    @Override
    public boolean isModuleEnable() {
        // The module counts as enabled only when the "permission_query_order" module permission
        // check passes.
        return PermissionManager.getInstance().checkModulePermission("permission_query_order");
    }

    @Override
    public <T> void onStartModule(Context context, T extra) {
        // The analytics event is recorded before navigation starts.
        PiwikHelper.event("菜单", "进入-查询订单（销售单）", true);
        // extra is cast to Bundle, so a non-Bundle argument throws ClassCastException here; null
        // passes the cast unchanged.
        tabletCompatStartModule(context, (Bundle) extra, QueryOrderMainFragment.class, null);
    }

    /**
     * Both the module permission and the return permission must hold; if either is missing the
     * result is false.
     */
    public boolean hasReturnPermission() {
        return isModuleEnable() && PermissionManager.getInstance().hasPermission("pad_version_sale_order_return");
    }

    /**
     * Same rule as hasReturnPermission, but checked against the exchange permission.
     */
    public boolean hasExchangePermission() {
        return isModuleEnable() && PermissionManager.getInstance().hasPermission("pad_version_sale_order_change");
    }

    @Override
    public boolean supportShortcuts() {
        return true;
    }

    @Override
    public int order() {
        return 1;
    }

    /**
     * Builds a refund request holding exactly one RMA request, with one payment detail per edit
     * text and no filtering by amount. A field without its PaymentsBean tag makes item null and
     * throws at the first getter, and an empty list yields empty payment details.
     */
    public RefundOrderRequest upRefundOrder(int salesmanId, List<NonSoftInputEditText> listEditText, OnlineOrderInfo mOnlineOrderInfo) {
        RefundOrderRequest refundOrderRequest = new RefundOrderRequest();
        List<RefundOrderRequest.RmaRequestsBean> listRmaRequests = new ArrayList<>();
        RefundOrderRequest.RmaRequestsBean rmaRequestsBean = new RefundOrderRequest.RmaRequestsBean();
        List<RefundOrderRequest.RmaRequestsBean.RmaPaymentDetailsBean> listPaymentDetail = new ArrayList<>();
        for (EditText editText : listEditText) {
            RefundOrderRequest.RmaRequestsBean.RmaPaymentDetailsBean rmaPaymentDetailsBean = new RefundOrderRequest.RmaRequestsBean.RmaPaymentDetailsBean();
            ReturnPayment.PaymentsBean item = (ReturnPayment.PaymentsBean) editText.getTag(R.id.return_activity_item_payment_type);

            rmaPaymentDetailsBean.setPayment_id(item.getPayment_id());
            rmaPaymentDetailsBean.setPayment_type_code(item.getPayment_type_code());
            rmaPaymentDetailsBean.setPayment_type_name(item.getPayment_type_name());
            // The refund amount is sent positive here, while both return builders below negate
            // their amounts.
            rmaPaymentDetailsBean.setRefund_amount(MoneyUtils.BigDecimal2Double(item.getReal_return_amount()));

            rmaPaymentDetailsBean.setReference(item.getReference());
            rmaPaymentDetailsBean.setVoucher(item.getVoucher());
            rmaPaymentDetailsBean.setExt_payment_no(item.getExt_payment_no());
            rmaPaymentDetailsBean.setIs_offline(item.getIs_offline());
            listPaymentDetail.add(rmaPaymentDetailsBean);
        }

        rmaRequestsBean.setRma_payment_details(listPaymentDetail);
        rmaRequestsBean.setOrigin_order_no(mOnlineOrderInfo.getOrder_no());
        // Refund type is fixed to "immediately", and the RMA id comes from the online order so the
        // request refers to that existing RMA.
        rmaRequestsBean.setRefund_type("immediately");

        rmaRequestsBean.setSaleman_id(salesmanId);
        rmaRequestsBean.setRma_id(mOnlineOrderInfo.getRma_id());

        listRmaRequests.add(rmaRequestsBean);
        refundOrderRequest.setRma_requests(listRmaRequests);
        return refundOrderRequest;

    }

    /**
     * 上传退货信息构建
     *
     * @param listEditText
     * @param orderNo
     * @param salesmanId
     * @param mOnlineOrderInfo
     * @return
     */
    public UPRMAOrder upReturnInfo(List<NonSoftInputEditText> listEditText, String orderNo, int salesmanId, ReturnProduct mOnlineOrderInfo, double pointAmang, double pointPayAmang) {
        // Any exception, such as a missing tag or null product list, is printed and the method
        // returns null, so callers must check the result.
        try {
            UPRMAOrder uprmaOrder = new UPRMAOrder();
            List<UPRMAOrder.RmaRequestsBean> requests = new ArrayList<>();
            UPRMAOrder.RmaRequestsBean bean = new UPRMAOrder.RmaRequestsBean();
            bean.setSaleman_id(salesmanId);
            bean.setOrigin_order_no(orderNo);
            bean.setRefund_type("immediately");
            bean.setReturn_type("immediately");
            bean.setType("return");

            List<UPRMAOrder.RmaRequestsBean.RmaLinesBean> linesBeans = new ArrayList<>();
            // Only products flagged isReturned become lines; if none are flagged, rma_lines is
            // sent empty.
            for (ReturnProduct.ProductsBean productsBean : mOnlineOrderInfo.getProducts()) {
                if (productsBean.isReturned()) {
                    UPRMAOrder.RmaRequestsBean.RmaLinesBean linesBean = new UPRMAOrder.RmaRequestsBean.RmaLinesBean();
                    linesBean.setProduct_id(productsBean.getProduct_id());
                    linesBean.setUom_id(productsBean.getUom_id());
                    // Quantities are sent negated, so returning 2 units sends -2.
                    linesBean.setRefund_qty(0 - productsBean.getRealQuantity());
                    linesBean.setUnit_price(MoneyUtils.BigDecimal2Double(productsBean.getUnit_price()));
                    /**在带有优惠的情况下，如果退货数量=可退数量，则优惠金额随之传入，如果退货数量<可退数量，优惠金额不传*/
                    double money;
                    // Example: refundable qty 3, refundable amount 27, discounted unit price 10.
                    // Returning all 3 sends the stored 27, which keeps any leftover discount
                    // rounding. Returning 2 computes 10*2=20, and the line sends -20.
                    if (MoneyUtils.compare(productsBean.getRealQuantity(), productsBean.getRefundable_qty()) == 0) {
                        money = productsBean.getRefundable_amount();
                    } else {
                        money = productsBean.getUnit_price_after_discount() * productsBean.getRealQuantity();
                    }
                    linesBean.setRefund_amount(MoneyUtils.BigDecimal2Double(0 - money));
                    double refundPoint;
                    // Points follow the same split. With refundable points 30 over 3 units,
                    // returning 2 gives 10 per unit, so 20, sent as -20.0f. Returning all 3 sends
                    // the stored 30 directly.
                    if (MoneyUtils.compare(productsBean.getRealQuantity(), productsBean.getRefundable_qty()) == 0) {
                        refundPoint = productsBean.getRefundable_point();
                    } else {
                        //根据退货的商品数量，以及商品可退积分查找比例
                        double itemPoint = productsBean.getRefundable_point() / productsBean.getRefundable_qty();
                        refundPoint = itemPoint * productsBean.getRealQuantity();
                    }
                    linesBean.setPoint((float) (0 - refundPoint));
                    linesBean.setPromotion_rule_code(productsBean.getPromotion_rule_code());
                    linesBean.setPromotion_rule_desc(productsBean.getPromotion_rule_desc());
                    linesBean.setPromotion_rule_reason(productsBean.getPromotion_rule_reason());
                    linesBean.setLine_id(productsBean.getLine_id());
                    linesBean.setSku(productsBean.getProduct_code());
                    linesBeans.add(linesBean);
                }
            }
            bean.setRma_lines(linesBeans);
            List<UPRMAOrder.RmaRequestsBean.RmaPaymentDetailsBean> rmaPaymentDetailsBeans = new ArrayList<>();
            for (EditText editText : listEditText) {
                ReturnPayment.PaymentsBean item = (ReturnPayment.PaymentsBean) editText.getTag(R.id.return_activity_item_payment_type);
                // A payment row is kept when its return amount is positive, or when its code is
                // POINT_PAY even at amount zero, so points paid that way are still reported.
                if (item.getReal_return_amount() > 0 || TextUtils.equals("POINT_PAY", item.getPayment_type_code())) {
                    UPRMAOrder.RmaRequestsBean.RmaPaymentDetailsBean rmaPaymentDetailsBean = new UPRMAOrder.RmaRequestsBean.RmaPaymentDetailsBean();
                    // The amount is negated after rounding through MoneyUtils, matching the
                    // negative sign used on lines.
                    rmaPaymentDetailsBean.setAmount(MoneyUtils.BigDecimal2Double(0 - item.getReal_return_amount()));
                    rmaPaymentDetailsBean.setPayment_type_code(item.getPayment_type_code());
                    rmaPaymentDetailsBean.setPayment_type_name(item.getPayment_type_name());
                    rmaPaymentDetailsBean.setReference("");
                    rmaPaymentDetailsBean.setPayment_id(item.getPayment_id());
                    rmaPaymentDetailsBean.setState(item.getState());
                    rmaPaymentDetailsBean.setIs_offline(item.getIs_offline());
                    // POINT_PAY rows carry pointPayAmang and POINT rows carry pointAmang, both
                    // negated and cast to float. Rows with other codes leave refund_point unset,
                    // and POINT rows only get here when their amount is positive.
                    if (TextUtils.equals("POINT_PAY", item.getPayment_type_code())) {
                        rmaPaymentDetailsBean.setRefund_point(0 - (float) pointPayAmang);
                    }
                    if (TextUtils.equals("POINT", item.getPayment_type_code())) {
                        rmaPaymentDetailsBean.setRefund_point(0 - ((float) pointAmang));
                    }
                    rmaPaymentDetailsBeans.add(rmaPaymentDetailsBean);
                }
            }
            bean.setRma_payment_details(rmaPaymentDetailsBeans);
            requests.add(bean);
            uprmaOrder.setRma_requests(requests);
            // Logs the whole request as JSON under the "zl" tag before returning it.
            KLog.d("zl", "本地查找到的退货订单信息 " + new Gson().toJson(uprmaOrder));
            return uprmaOrder;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 上传退货信息构建
     *
     * @param listEditText
     * @param orderNo
     * @param salesmanId
     * @param mOnlineOrderInfo
     * @return
     */
    public UPRMAOrder copyRetrunInfo(List<NonSoftInputEditText> listEditText, String orderNo, int salesmanId, OnlineOrderInfo mOnlineOrderInfo, double pointAmang, double pointPayAmang) {
        // Shares its header and payment-row rules with upReturnInfo. Lines come from every item of
        // the online order without an isReturned filter, with quantity, unit price and discounted
        // amount copied as stored and unsigned, and points fixed at 0.
        try {
            UPRMAOrder uprmaOrder = new UPRMAOrder();
            List<UPRMAOrder.RmaRequestsBean> requests = new ArrayList<>();
            UPRMAOrder.RmaRequestsBean bean = new UPRMAOrder.RmaRequestsBean();
            bean.setSaleman_id(salesmanId);
            bean.setOrigin_order_no(orderNo);
            bean.setRefund_type("immediately");
            bean.setReturn_type("immediately");
            bean.setType("return");

            List<UPRMAOrder.RmaRequestsBean.RmaLinesBean> linesBeans = new ArrayList<>();
            // A null item list throws inside the try, so the method returns null.
            for (OnlineOrderInfo.ItemBean productsBean : mOnlineOrderInfo.getItem()) {
                UPRMAOrder.RmaRequestsBean.RmaLinesBean linesBean = new UPRMAOrder.RmaRequestsBean.RmaLinesBean();
                linesBean.setProduct_id(productsBean.getProduct_id());
                linesBean.setUom_id(productsBean.getUom_id());
                linesBean.setRefund_qty(productsBean.getSale_qty());
                linesBean.setUnit_price(productsBean.getUnit_price());
                linesBean.setRefund_amount(productsBean.getAmount_after_discount());
                linesBean.setPoint(0);
                linesBean.setPromotion_rule_code(productsBean.getPromotion_rule_code());
                linesBean.setPromotion_rule_desc(productsBean.getPromotion_rule_desc());
                linesBean.setPromotion_rule_reason(productsBean.getPromotion_rule_reason());
                linesBean.setLine_id(productsBean.getLine_id());
                linesBean.setSku(productsBean.getProduct_code());
                linesBeans.add(linesBean);
            }
            bean.setRma_lines(linesBeans);
            List<UPRMAOrder.RmaRequestsBean.RmaPaymentDetailsBean> rmaPaymentDetailsBeans = new ArrayList<>();
            for (EditText editText : listEditText) {
                ReturnPayment.PaymentsBean item = (ReturnPayment.PaymentsBean) editText.getTag(R.id.return_activity_item_payment_type);
                if (item.getReal_return_amount() > 0 || TextUtils.equals("POINT_PAY", item.getPayment_type_code())) {
                    UPRMAOrder.RmaRequestsBean.RmaPaymentDetailsBean rmaPaymentDetailsBean = new UPRMAOrder.RmaRequestsBean.RmaPaymentDetailsBean();
                    // Unlike upReturnInfo, the negated amount is not passed through MoneyUtils
                    // rounding.
                    rmaPaymentDetailsBean.setAmount(0 - item.getReal_return_amount());
                    rmaPaymentDetailsBean.setPayment_type_code(item.getPayment_type_code());
                    rmaPaymentDetailsBean.setPayment_type_name(item.getPayment_type_name());
                    rmaPaymentDetailsBean.setReference("");
                    rmaPaymentDetailsBean.setPayment_id(item.getPayment_id());
                    rmaPaymentDetailsBean.setState(item.getState());
                    rmaPaymentDetailsBean.setIs_offline(item.getIs_offline());
                    if (TextUtils.equals("POINT_PAY", item.getPayment_type_code())) {
                        rmaPaymentDetailsBean.setRefund_point(0 - (float) pointPayAmang);
                    }
                    if (TextUtils.equals("POINT", item.getPayment_type_code())) {
                        rmaPaymentDetailsBean.setRefund_point(0 - ((float) pointAmang));
                    }
                    rmaPaymentDetailsBeans.add(rmaPaymentDetailsBean);
                }
            }
            bean.setRma_payment_details(rmaPaymentDetailsBeans);
            requests.add(bean);
            uprmaOrder.setRma_requests(requests);
            KLog.d("zl", "本地查找到的退货订单信息 " + new Gson().toJson(uprmaOrder));
            return uprmaOrder;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Synchronised on this module instance, so concurrent syncs run one at a time. Returns null
     * for a null order, null items, null realm, an order not yet stored locally, or any exception.
     * Otherwise returns the newly built product rows.
     */
    public List<OrderProductRealm> onlineInfo2OfflineInfo(Realm realm, OnlineOrderInfo orderInfo) {
        synchronized (this) {
            if (orderInfo == null || orderInfo.getItem() == null) return null;
            if (realm == null) return null;

            try {
                List<OrderProductRealm> productRealms = new ArrayList<>();
                // Matches the local order by order number and external order number; an unmatched
                // order is never inserted, and the method just returns null.
                OrderRealm orderRealm = DBUtil.getOnlineOrderByOrderNo(realm, orderInfo.getOrder_no(), orderInfo.getExt_order_no());
                if (orderRealm != null) {
                    // Everything up to commitTransaction runs in one write transaction, including
                    // savePayments, so a failure rolls back the deletes as well.
                    realm.beginTransaction();
                    // Online fields are copied onto the found local object before it is written
                    // back.
                    orderInfo.copy2OrderRealm(orderRealm);
                    realm.insertOrUpdate(orderRealm);
                    //关联删除之前数据
                    realm.where(OrderProductRealm.class)
                            .equalTo("orderNo", orderRealm.getOrderNo())
                            .findAll().deleteAllFromRealm();
                    //更新购买信息
                    for (int i = 0, size = orderInfo.getItem().size(); i < size; i++) {
                        // Each sync gives every product row a fresh UUID, so the old rows for this
                        // order number must be deleted first or lines would double.
                        OnlineOrderInfo.ItemBean bean = orderInfo.getItem().get(i);
                        OrderProductRealm product = new OrderProductRealm();

                        product.setId(CommUtil.getUUID());
                        product.setOrderNo(orderRealm.getOrderNo());
                        product.setProductId(bean.getProduct_id());
                        product.setUomId(bean.getUom_id());
                        // The unit name is always set to "件", whatever the uom id is.
                        product.setUomName("件");
                        product.setQuantity(bean.getSale_qty());
                        product.setPrice(bean.getUnit_price());
                        // line discount = list total minus the discounted amount
                        double pps = bean.getUnit_price() * bean.getSale_qty();
                        // Example: unit price 12, qty 3, discounted amount 30 gives pps 36, so the
                        // line discount is 6.
                        product.setLineDiscount(pps - bean.getAmount_after_discount());

                        product.setProductName(bean.getProduct_name());
                        product.setSku(bean.getProduct_code());
                        product.setIsGift(bean.isGift());
                        // The promotion reason is cleared rather than copied from the online line.
                        product.setPromotion_rule_reason("");
                        product.setPromotion_rule_desc(bean.getPromotion_rule_desc());
                        product.setPromotion_rule_code(bean.getPromotion_rule_code());
                        product.setRule_ids(bean.getRule_ids());

                        product.setAmount_after_discount(bean.getAmount_after_discount());
                        product.setRma_type(orderInfo.getType());
                        // Both origin_order_no and extOrderNo take the online external order
                        // number.
                        product.setOrigin_order_no(orderInfo.getExt_order_no());
                        product.setExtOrderNo(orderInfo.getExt_order_no());
                        product.setLineId(bean.getLine_id());

                        productRealms.add(product);
                    }
                    // Payments are replaced inside the still-open transaction before the product
                    // rows are inserted and committed.
                    savePayments(orderInfo.getPayments(), orderRealm.getOrderNo(), orderRealm.getOut_order_no(), realm);

                    realm.insertOrUpdate(productRealms);
                    realm.commitTransaction();
                } else {
                    return null;
                }
                return productRealms;
            } catch (Exception e) {
                e.printStackTrace();
                // Discards the uncommitted deletes and inserts so the local order keeps its
                // earlier rows.
                realm.cancelTransaction();
                return null;
            }
        }
    }

    /**
     * Must run inside an open Realm write transaction. A null list does nothing and keeps the
     * existing payments. Otherwise it deletes stored payments matching orderNo and, separately,
     * outNo, skipping an empty key, then inserts one row per bean. An empty list therefore just
     * deletes.
     */
    private void savePayments(List<OnlineOrderInfo.PaymentsBean> payments, final String orderNo, String outNo, Realm realm) {
        if (payments == null) {
            return;
        }
        List<OrderPaymentRealm> orderPaymentRealmList = new ArrayList<>();
        if (!TextUtils.isEmpty(orderNo)) {
            realm.where(OrderPaymentRealm.class)
                    .equalTo("orderNo", orderNo).findAll().deleteAllFromRealm();
        }
        if (!TextUtils.isEmpty(outNo)) {
            realm.where(OrderPaymentRealm.class)
                    .equalTo("extOrderNo", outNo).findAll().deleteAllFromRealm();
        }

        for (OnlineOrderInfo.PaymentsBean item : payments) {
            OrderPaymentRealm orderPaymentRealm = new OrderPaymentRealm();
            orderPaymentRealm.setOrderNo(orderNo);
            orderPaymentRealm.setExtOrderNo(outNo);
            orderPaymentRealm.setPoint(item.getPoint());
            orderPaymentRealm.setAmount(item.getReal_amount());
            orderPaymentRealm.setCode(item.getPayment_type_code());
            // The boolean offline flag is stored as 1 or 0.
            orderPaymentRealm.setIsOffline(item.is_offline() ? 1 : 0);
            orderPaymentRealm.setName(item.getPayment_type_name());
            // Code and type both hold the payment type code.
            orderPaymentRealm.setType(item.getPayment_type_code());
            orderPaymentRealm.setPaid_time(item.getPaid_time());
            orderPaymentRealm.setReferenceId(item.getReference());
            orderPaymentRealm.setVoucherId(item.getVoucher());
            orderPaymentRealm.setPayment_id(item.getPayment_id());
            orderPaymentRealmList.add(orderPaymentRealm);
        }

        realm.insertOrUpdate(orderPaymentRealmList);
    }

    /**
     * Clears the sale module's shopping cart first, then opens the detail screen for orderNo and
     * marks the module started.
     */
    public void viewOrderDetails(Activity context, String orderNo, boolean isOfflineMode) {
        PiwikHelper.event("支付", "查看订单详情", true);
        ModuleManager.getInstance().getModule(SaleModule.class).notifyClearShopCart(context);
        Bundle bundle = new Bundle();
        // The target screen reads the order number and offline flag from these two bundle keys.
        bundle.putString("com.selriria.action.ORDER_WILL_SHOWN_KEY", orderNo);
        bundle.putBoolean("com.selriria.carbon.activity.IS_OFFLINE_MODE", isOfflineMode);
        // On phones a SingleFragmentActivity hosts QueryOrderMainFragment, named by class name. On
        // tablets MainActivity receives the view-order action, and CLEAR_TOP removes activities
        // stacked above an existing instance.
        Intent intent = new Intent(context, MyApplication.isPhone() ? SingleFragmentActivity.class : MainActivity.class);
        intent.putExtras(bundle);
        if (MyApplication.isPhone()) {
            intent.putExtra("com.selriria.carbon.fragment.inventory.FRAGMENT_NAME", QueryOrderMainFragment.class.getName());
        } else {
            intent.setAction("com.selriria.carbon.fragment.ACTION_VIEW_ORDER_INFO");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        context.startActivity(intent);

        // Reported only after startActivity has been called.
        notifyModuleStarted();
    }
}
