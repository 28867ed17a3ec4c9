/*
 * Registers the sale module with the dashboard and holds the rules that limit manual discounts on
 * a whole cart order or on one order line. Starting the module opens the cart screen and, if none
 * is cached yet, fetches a discount configuration asynchronously. Until that arrives, the limits
 * fall back to a minimum rate of 8 on a 0–10 scale and a per-line cap of 200. modifyOrderAmount is
 * the main entry point: it validates the requested value by clamping it through the getMost…
 * methods, turns it into a final price, and may round that price. It then writes actual,
 * promotion, rebate and discount fields back onto the beans, and changeOrderLinesAmount spreads an
 * order-level reduction over the lines. Other helpers map payment codes to icons, open the pay
 * screen or draft editing through Intent and Bundle extras, and start the online-order upload
 * service.
 */
package com.selriria.shopforce.fragment.sale;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.baiiu.filter.util.CommonUtil;
import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.adapter.QueryProductAdapter;
import com.selriria.shopforce.bean.OrderInfosBean;
import com.selriria.shopforce.bean.OrderLinesBean;
import com.selriria.shopforce.databases.DBUtil;
import com.selriria.shopforce.fragment.BaseActivity;
import com.selriria.shopforce.fragment.BaseFragment;
import com.selriria.shopforce.fragment.SingleFragmentActivity;
import com.selriria.shopforce.manager.ModuleManager;
import com.selriria.shopforce.manager.PermissionManager;
import com.selriria.shopforce.network.ApiSubscriber2;
import com.selriria.shopforce.network.GetData;
import com.selriria.shopforce.network.response.DiscountConfigResponse;
import com.selriria.shopforce.network.response.OnlineOrderInfo;
import com.selriria.shopforce.network.response.Person;
import com.selriria.shopforce.task.UpOrderService;
import com.selriria.shopforce.util.CommUtil;
import com.selriria.shopforce.util.MoneyUtils;
import com.selriria.shopforce.util.PiwikHelper;

import io.realm.Realm;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SaleModule extends ModuleManager.ModuleItem {
    /**
     * Server discount limits, filled once by onStartModule's request; while null,
     * getMaxDiscountAmount and getMinDiscount return their built-in defaults.
     */
    private DiscountConfigResponse discountConfig;

    /**
     * Sets the dashboard identity: the string resource id doubles as the module id, and the same
     * resource supplies the display name.
     */
    public SaleModule() {
        super();
        id = R.string.dashboard_menu_sale;
        icon = R.drawable.ic_menu_sale;
        moduleName = MyApplication.getInstance().getString(R.string.dashboard_menu_sale);
        shortcutsIcon = R.drawable.ic_shortcuts_sale;
    }

    /**
     * Maps a payment code to its icon; a null, empty or unrecognised code gets the generic
     * custom_pay drawable.
     */
    public static int getPaymentIcon(String paymentCode) {

        if (TextUtils.isEmpty(paymentCode)) {
            return R.drawable.custom_pay;
        } else {
            switch (paymentCode) {
                case "WECHATPAY":
                    return R.drawable.wxmicro;
                case "ALIPAY":
                    return R.drawable.alipy;
                case "SHOUQIANBA":
                    return R.drawable.shouqianba;
                case "CARD":
                    return R.drawable.card;
                case "CASH":
                    return R.drawable.cash;
                case "COMPANY_CODE":
                    return R.drawable.company;
                case "CASH_TICKET":
                    return R.drawable.ticket;
                case "POINT":
                    return R.drawable.point;
                case "STORE_CARD":
                    return R.drawable.store_card;
                case "POINT_PAY":
                    return R.drawable.point_pay;
                default:
                    return R.drawable.custom_pay;
            }

        }
    }

    /**
     * Only WeChat, Alipay and the two point codes have a grey variant; any other code, including
     * null or empty, falls back to custom_pay.
     */
    public static int getPaymentGreyIcon(String paymentCode){
        if (TextUtils.isEmpty(paymentCode)) {
            return R.drawable.custom_pay;
        } else {
            switch (paymentCode) {
                case "WECHATPAY":
                    return R.drawable.wechat_off;
                case "ALIPAY":
                    return R.drawable.ali_off;
                case "POINT_PAY":
                case "POINT":
                    return R.drawable.point_as_cash_off;
                default:
                    return R.drawable.custom_pay;
            }

        }
    }

    @Override
    public boolean isModuleEnable() {
        return PermissionManager.getInstance().checkModulePermission("permission_sale");
    }

    @Override
    public int order() {
        return 0;
    }

    @Override
    public boolean supportShortcuts() {
        return true;
    }

    /**
     * Requires both the module permission and a billing permission whose key depends on whether
     * the app runs as the phone or the pad version.
     */
    public boolean hasSalePermission() {
        if (!isModuleEnable()) {
            return false;
        } else
            return PermissionManager.getInstance().hasPermission(MyApplication.isPhone() ? "mobile_version_billing_create_edit" : "pad_version_billing_create_edit");
    }

    /**
     * The screen is opened before the config request, so the first discount checks may run on the
     * defaults until the asynchronous response lands.
     */
    @Override
    public <T> void onStartModule(Context context, T extra) {

        PiwikHelper.event("菜单","进入-开单页面",true);
        tabletCompatStartModule(context, (Bundle)extra, ShopCartMainFragment.class, ShopCartActivity.class);

        // A failed request leaves the field null, so the next module start simply asks again.
        if (discountConfig == null){
           GetData.getDiscountConfig(context, new ApiSubscriber2<DiscountConfigResponse>(null) {
               @Override
               public void onSuccessfulResponse(DiscountConfigResponse response) {
                   discountConfig = response;
               }
           });
        }

    }
    /**
     * Sends an implicit broadcast; whatever receiver is registered for this action does the
     * clearing.
     */
    public void notifyClearShopCart(Context context){
        Intent intent = new Intent();
        intent.setAction("com.selriria.action.clear");
        context.sendBroadcast(intent);
    }

    public void continuePayOrder(BaseFragment baseFragment, OnlineOrderInfo onlineOrderInfo, Person vip,boolean isOffline){
            OrderInfosBean orderInfosBean = onlineOrder2OrderInfo(onlineOrderInfo);
        // A missing order, or no Realm instance, ends the call silently without opening the pay
        // screen.
        if (orderInfosBean == null) {
            return;
        }

        // The intent is built on the application context but started from the given fragment,
        // which hosts PayFragment through the FRAGMENT_NAME extra.
        Intent intent = new Intent(MyApplication.getInstance(), SingleFragmentActivity.class);
        intent.putExtra("com.selriria.carbon.fragment.inventory.FRAGMENT_NAME", PayFragment.class.getName());
        intent.putExtra("com.selriria.carbon.activity.ORDERINFOS",  orderInfosBean);
        intent.putExtra("com.selriria.carbon.activity.IS_OFFLINE_MODE",  isOffline);
        intent.putExtra("person",  vip);
        intent.putExtra("from",  1);

        baseFragment.startActivity(intent);
    }

    /**
     * Reopens the module on the foreground activity, with the local order bean passed under
     * ORDER_INFO_KEY for editing.
     */
    public void modifyDraftOrder(OrderInfosBean orderInfosBean){
        Bundle bundle = new Bundle();
        bundle.putSerializable("com.selriria.shopforce.fragment.sale.ORDER_INFO_KEY",orderInfosBean);
        this.startModule(BaseActivity.getForegroundActivity(),bundle);
    }
    /**
     * Online-order variant: the order, its product rows and the offline flag travel as separate
     * Bundle entries to the module started on the foreground activity.
     */
    public void modifyDraftOrder(OnlineOrderInfo onlineOrderInfo, ArrayList<QueryProductAdapter.ProductVO> syncDatas,boolean isOffline){
        Bundle bundle = new Bundle();
        bundle.putSerializable("com.selriria.shopforce.fragment.sale.ONLINE_ORDER_INFO_KEY",onlineOrderInfo);
        bundle.putSerializable("com.selriria.shopforce.fragment.sale.ORDER_LINE_KEY",syncDatas);
        bundle.putBoolean("com.selriria.shopforce.fragment.sale.IS_OFFLINE_KEY",isOffline);
        this.startModule(BaseActivity.getForegroundActivity(),bundle);
    }

    /**
     * Lowest rate allowed for the whole order, based on the sum of per-line caps. For example,
     * with a minimum of 8, an amount of 1000 and line caps summing to 150: 2 × 1000 × 0.1 = 200
     * exceeds 150, so the result is 10 × 850 / 1000 = 8.5.
     */
    private double getOrderMostDiscount(OrderInfosBean orderInfosBean){
        if (orderInfosBean == null)
            return 0D;
        double minDiscount = getMinDiscount();
        double maxOrderDiscount = getOrderMostDiscountAmount(orderInfosBean);
        double orderAmount = orderInfosBean.getAmount();
        // When the plain minimum rate stays within the allowed amount, it is the answer; this
        // branch also covers an amount of 0, so the division below never sees zero.
        if (MoneyUtils.compare( (10 - minDiscount) * (orderAmount ) * 0.1, maxOrderDiscount) <= 0){
            return minDiscount;
        }else {
            return 10 * (orderAmount - maxOrderDiscount) / orderAmount;
        }
    }

    /**
     * Order cap is the sum of each line's own cap, so the per-line maximum applies line by line
     * rather than once per order; no lines gives 0.
     */
    private double getOrderMostDiscountAmount(OrderInfosBean orderInfosBean){
        if (orderInfosBean == null || CommUtil.isEmpty(orderInfosBean.getOrder_lines()))
            return 0D;
        double maxDiscountAmount = 0D;
        for (OrderLinesBean item: orderInfosBean.getOrder_lines()) {
            maxDiscountAmount += getLineMostDiscountAmount(item);
        }
        return maxDiscountAmount;
    }

    /**
     * Clamps a user value for one line according to the mode and returns it, so
     * checkAmountIsValidate can tell whether clamping changed it.
     */
    private double getLineMostDiscountOrAmount(OrderLinesBean orderLinesBean,DiscountType type,double discount){
        double mostDiscount;
        switch (type){
            case Discount:{
                mostDiscount = getLineMostDiscount(orderLinesBean);
                // A rate below the allowed minimum, or a negative one, is raised to that minimum;
                // higher rates, meaning smaller discounts, pass through unchanged.
                if (discount < 0 || MoneyUtils.compare(discount,mostDiscount) < 0){
                    discount = mostDiscount;
                }
                return discount;
            }
            case ReduceAmount:{
                // Here the value is a target price, and the lowest allowed price is the original
                // price (actual plus promotion) minus the line cap.
                mostDiscount = orderLinesBean.getPromotion_discount_amount() + orderLinesBean.getActual_amount() - getLineMostDiscountAmount(orderLinesBean);
                if (discount < 0 || MoneyUtils.compare(discount,mostDiscount) < 0){
                    discount = mostDiscount;
                }
                return discount;
            }
            case DiscountAmount:{
                mostDiscount = getLineMostDiscountAmount(orderLinesBean);
                // For an amount off, a negative value or one at or above the cap becomes the cap.
                if (discount < 0 || MoneyUtils.compare(discount,mostDiscount) >= 0){
                    discount = mostDiscount;
                }
                return discount;
            }
            default:return  0D;
        }
    }

    /**
     * The line's original price is actual plus promotion, so earlier promotions do not shrink the
     * base. With a minimum of 8, a 500 line allows 2 × 500 × 0.1 = 100; a 1500 line would allow
     * 300, but the cap of 200 wins.
     */
    public double getLineMostDiscountAmount(OrderLinesBean orderLinesBean){
        if (orderLinesBean == null)
            return 0D;
        double minDiscount = getMinDiscount();
        double maxAmount = getMaxDiscountAmount();
        double lineAmount = orderLinesBean.getActual_amount() + orderLinesBean.getPromotion_discount_amount();
        return Math.min(maxAmount,(10 - minDiscount) * (lineAmount) * 0.1);
    }

    /**
     * Lowest rate for one line, using the same cap. A 1500 line with cap 200 gives 10 × 1300 /
     * 1500 ≈ 8.67, and a zero-priced line returns the minimum rate through the first branch.
     */
    public double getLineMostDiscount(OrderLinesBean orderLinesBean){
        if (orderLinesBean == null)
            return 0D;
        double minDiscount = getMinDiscount();
        double maxDiscountAmount = getMaxDiscountAmount();
        double lineAmount = orderLinesBean.getActual_amount() + orderLinesBean.getPromotion_discount_amount();
        if (MoneyUtils.compare( (10 - minDiscount) * (lineAmount ) * 0.1, maxDiscountAmount) <= 0){
            return minDiscount;
        }else {
            return 10 * (lineAmount - maxDiscountAmount) / lineAmount;
        }
    }

    /**
     * Returns 0 without an order; with a line it clamps per line, otherwise per order.
     */
    public double getMostDiscountOrAmount(OrderInfosBean orderInfosBean, OrderLinesBean orderLinesBean,DiscountType type,double discount){
        if (orderInfosBean == null)
            return 0D;

        if (orderLinesBean != null){
            return getLineMostDiscountOrAmount(orderLinesBean,type,discount);
        }else {
            return getOrderMostDiscountOrAmount(orderInfosBean,type,discount);
        }
    }

    private double getOrderMostDiscountOrAmount(OrderInfosBean orderInfosBean,DiscountType type,double discount){
        double mostDiscount;
        switch (type){
            case Discount:{
                mostDiscount = getOrderMostDiscount(orderInfosBean);
                if (discount < 0 || MoneyUtils.compare(discount,mostDiscount) < 0){
                    discount = mostDiscount;
                }
                return discount;
            }
            case ReduceAmount:{
                // Lowest allowed order price: the order amount minus the summed line caps.
                mostDiscount = orderInfosBean.getAmount() - getOrderMostDiscountAmount(orderInfosBean);
                if (discount < 0 || MoneyUtils.compare(discount,mostDiscount) < 0){
                    discount = mostDiscount;
                }
                return discount;
            }
            case DiscountAmount:{
                mostDiscount = getOrderMostDiscountAmount(orderInfosBean);
                if (discount < 0 || MoneyUtils.compare(discount,mostDiscount) >= 0){
                    discount = mostDiscount;
                }
                return discount;
            }
            default:return  0D;
        }
    }


    /**
     * Turns a mode value into a final order price: a rate 9 on 1000 gives 9 × 1000 × 0.1 = 900, a
     * target price is used as is, and an amount off is subtracted from the amount.
     */
    private double getRealOrderAmount(OrderInfosBean orderInfosBean,DiscountType type,double discount){
        double amount = getOrderMostDiscountOrAmount(orderInfosBean,type,discount);
       switch (type){
           case Discount:{
               amount = amount * orderInfosBean.getAmount() * 0.1;
               return amount;
           }
           case ReduceAmount:{
               return amount;
           }
           case DiscountAmount:{
               amount = orderInfosBean.getAmount() - amount;
               return amount;
           }
           default:return  0D;
       }
    }
    /**
     * Applies the store rounding rule from the application: "1" rounds half up to whole units, "2"
     * truncates to cents, "3" floors, "4" rounds half up to one decimal, "5" truncates to one
     * decimal, "6" ceils. Any other value leaves the amount as it is. For example, 450.66 becomes
     * 451, 450.66, 450, 450.7, 450.6 and 451.
     */
    private double getRoundActualAmount(double amount) {
        int roundModeType;
        double roundActualAmount ;
        String roundMethodType = MyApplication.getInstance().getRound_method();
        switch (roundMethodType) {
            case "1":
                roundModeType = 0;
                break;
            case "2":
                roundModeType = 1;
                break;
            case "3":
                roundModeType = 2;
                break;
            case "4":
                roundModeType = 3;
                break;
            case "5":
                roundModeType = 4;
                break;
            case "6":
                roundModeType = 5;
                break;
            default:
                roundModeType = -1;
                break;
        }
        BigDecimal roundAmount;
        switch (roundModeType) {
            case 0:
                // Going through Double.toString gives BigDecimal the short decimal form, so a
                // value like 2.675 is rounded as written.
                roundActualAmount = (new BigDecimal(Double.toString(amount)).setScale(0,
                        BigDecimal.ROUND_HALF_UP)).intValue();
                break;
            case 1:
                roundAmount = new BigDecimal(Double.toString(amount));
                roundActualAmount = roundAmount.setScale(2, BigDecimal.ROUND_DOWN).doubleValue();
                break;
            case 2:
                roundActualAmount = (int) Math.floor(amount);
                break;
            case 3:
                roundAmount = new BigDecimal(Double.toString(amount));
                roundActualAmount = roundAmount.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
                break;
            case 4:
                roundAmount = new BigDecimal(Double.toString(amount));
                roundActualAmount = roundAmount.setScale(1, BigDecimal.ROUND_DOWN).doubleValue();
                break;
            case 5:
                roundActualAmount = (int) Math.ceil(amount);
                break;
            default:
                roundActualAmount = amount;
                break;
        }
        return roundActualAmount;
    }

    /**
     * Line counterpart of getRealOrderAmount, based on the line's original price (promotion plus
     * actual).
     */
    private double getRealLineAmount(OrderLinesBean orderLinesBean,DiscountType type,double discount){
        double amount = getLineMostDiscountOrAmount(orderLinesBean,type,discount);
        switch (type){
            case Discount:{
                amount = amount * (orderLinesBean.getPromotion_discount_amount() + orderLinesBean.getActual_amount()) * 0.1;
                return amount;
            }
            case ReduceAmount:{
                return amount;
            }
            case DiscountAmount:{
                amount = orderLinesBean.getPromotion_discount_amount() + orderLinesBean.getActual_amount() - amount;
                return amount;
            }
            default:return  0D;
        }
    }

    /**
     * Returns false and leaves the beans untouched when the value falls outside the limits. On
     * success it rewrites the line or order amounts, the order's actual amount, and its wipe-zero
     * amount, which stays 0 in every mode except Discount.
     */
    public boolean modifyOrderAmount(OrderInfosBean orderInfosBean,OrderLinesBean orderLinesBean,DiscountType type,double discount){
        if (!checkAmountIsValidate(orderInfosBean,orderLinesBean,type,discount)){
            return false;
        }
        double finalAmount = 0;
        double wipeAmount = 0;
        if (orderLinesBean != null){
           final double realLineAmount = getRealLineAmount(orderLinesBean,type,discount);
           double finalLineAmount;
           double changeAmount;
           // Only rate-based prices are rounded; the rounding loss is kept as the wipe amount, and
           // a negative loss from rounding up counts as 0.
           if (type == DiscountType.Discount){
               finalLineAmount = getRoundActualAmount(realLineAmount);
               wipeAmount = realLineAmount - finalLineAmount;
               wipeAmount = wipeAmount < 0? 0 : wipeAmount;
           }else {
               finalLineAmount = realLineAmount;
           }
           // A price above the original would be a markup, so the change is refused.
           if (MoneyUtils.compare(finalLineAmount, orderLinesBean.getPromotion_discount_amount() + orderLinesBean.getActual_amount()) > 0)
               return false;

            // changeAmount is negative when the price drops. Taking it off the promotion keeps
            // promotion plus actual equal to the original price, and the same delta moves the
            // order totals. Example: 500 at rate 9 gives 450, a change of -50 and a promotion of
            // 50.
            changeAmount = finalLineAmount - orderLinesBean.getActual_amount();
            orderLinesBean.setActual_amount(finalLineAmount);
            orderLinesBean.setRebate_point(orderLinesBean.getActual_amount());
            orderLinesBean.setPromotion_discount_amount(orderLinesBean.getPromotion_discount_amount() - changeAmount);
            finalAmount = changeAmount + orderInfosBean.getActual_amount();
            orderInfosBean.setPromotion_discount_amount(orderInfosBean.getPromotion_discount_amount() - changeAmount);
           // The label is actual over original as a whole percentage, so 450 of 500 shows "90%".
           orderLinesBean.setDiscount(String.format("%.0f%%", 100 * (1 - orderLinesBean.getPromotion_discount_amount() / (orderLinesBean.getPromotion_discount_amount() +  orderLinesBean.getActual_amount()))));
        }else {
            final double realOrderAmount = getRealOrderAmount(orderInfosBean,type,discount);
            // The order promotion is set here, and again after rounding; changeOrderLinesAmount
            // reads it in Discount mode, so it must be written before that call.
            orderInfosBean.setPromotion_discount_amount(orderInfosBean.getAmount() - realOrderAmount);
            double finalOrderAmount;
            if (type == DiscountType.Discount){
                finalOrderAmount = getRoundActualAmount(realOrderAmount);
                wipeAmount = realOrderAmount - finalOrderAmount;
                wipeAmount = wipeAmount < 0? 0 : wipeAmount;
                orderInfosBean.setPromotion_discount_amount(orderInfosBean.getAmount() - finalOrderAmount);
            }else {
                finalOrderAmount = realOrderAmount;
            }

            if (MoneyUtils.compare(finalOrderAmount,orderInfosBean.getAmount()) > 0)
                return false;
            finalAmount = finalOrderAmount;
            // The reduction below the order amount is spread over the lines. For example, an
            // amount of 1000 at rate 9 gives 900 and a residue of 100.
            changeOrderLinesAmount(orderInfosBean, orderInfosBean.getAmount() - finalOrderAmount,type);
        }

        orderInfosBean.setActual_amount(finalAmount);
        orderInfosBean.setWipe_zero_amount(wipeAmount);

        return true;
    }

    /**
     * Valid only when clamping leaves the value unchanged after money formatting. With a minimum
     * of 8, rate 7.5 is clamped to 8 and rejected, while rate 9 passes.
     */
    private boolean checkAmountIsValidate(OrderInfosBean orderInfosBean,OrderLinesBean orderLinesBean,DiscountType type,double discount){
        final double mostDiscountOrAmount = MoneyUtils.moneyFormat(getMostDiscountOrAmount(orderInfosBean,orderLinesBean,type,discount));
        return MoneyUtils.compare(mostDiscountOrAmount, discount) == 0;
    }

    /**
     * Maximum amount off per line; 200 while no config is loaded.
     */
    public double getMaxDiscountAmount(){
        if (discountConfig == null){
            return 200D;
        }else {
            return discountConfig.getMaxSaleDiscountAmount();
        }
    }

    /**
     * Rate on a 0–10 scale: the config value is multiplied by 10, so 0.85 gives 8.5; the default
     * is 8.
     */
    public double getMinDiscount(){
        if (discountConfig == null){
            return 8D;
        }else {
            return 10 * discountConfig.getMinSaleDiscount();
        }
    }

    private double getStep(double residue, OrderLinesBean orderLinesBean, double orderAmount){
        // share of the residue for this line, rounded to cents
        double preResidueInt = (int) (residue * (orderLinesBean.getActual_amount() + orderLinesBean.getPromotion_discount_amount()) / orderAmount * 100 + 0.5);
        // Still bounded by the line cap, so a large line can take less than its proportional share
        // and leave a remainder for the later passes.
        return Math.min(preResidueInt / 100, getLineMostDiscountAmount(orderLinesBean));
    }

    /**
     * Splits an order-level reduction over the lines in proportion to their original prices, then
     * settles any remainder left by rounding or caps. The line objects themselves are modified
     * even though they are reached through a copied list.
     */
    private void changeOrderLinesAmount(OrderInfosBean orderInfosBean, final double residue,DiscountType type) {
        if (CommonUtil.isEmpty(orderInfosBean.getOrder_lines())){
            return;
        }
        double residueGoods = residue;
        List<OrderLinesBean> orderLinesBeans = new ArrayList<>();
        orderLinesBeans.addAll(orderInfosBean.getOrder_lines());
        // Sorting the copy, ascending by actual amount, leaves the order's own line list in its
        // original sequence; the later passes rely on the last entry having the largest actual
        // amount.
        Collections.sort(orderLinesBeans, new Comparator<OrderLinesBean>() {
            public int compare(OrderLinesBean o1, OrderLinesBean o2) {
                return MoneyUtils.compare(o1.getActual_amount(),o2.getActual_amount());
            }
        });
       double totalWipeZero = 0;

        for (int i = 0;i <orderLinesBeans.size() ;i ++) {
            OrderLinesBean orderLinesBean = orderLinesBeans.get(i);
            // Each share is taken from the full residue, not from what is left, so the shares do
            // not depend on loop order.
            final double step = getStep(residue,orderLinesBean,orderInfosBean.getAmount());
            // Earlier line promotions are folded back in: actual becomes original minus step, and
            // the step replaces the old promotion.
            orderLinesBean.setActual_amount(orderLinesBean.getActual_amount() + orderLinesBean.getPromotion_discount_amount() - step);
            orderLinesBean.setPromotion_discount_amount(step);
            orderLinesBean.setRebate_point(orderLinesBean.getActual_amount());
            orderLinesBean.setDiscount(String.format("%.0f%%", 100 * (1 - orderLinesBean.getPromotion_discount_amount() / (orderLinesBean.getPromotion_discount_amount() +  orderLinesBean.getActual_amount()))));
            residueGoods -= step;
            totalWipeZero  += orderLinesBean.getPromotion_discount_amount();
        }

        // A remainder exists when rounded shares do not add up, or when a cap cut a share short.
        if (MoneyUtils.compare(residueGoods, 0D) != 0) {
            if (type == DiscountType.Discount){
                final double promotionAmount = orderInfosBean.getPromotion_discount_amount();
                // In Discount mode, any gap between the summed line promotions and the order
                // promotion goes to the line with the largest actual amount, so both totals match.
                if (MoneyUtils.compare(MoneyUtils.moneyFormat(totalWipeZero), MoneyUtils.moneyFormat(promotionAmount)) != 0){
                    if (orderLinesBeans.size() > 0){
                        OrderLinesBean orderLinesBean = orderLinesBeans.get(orderLinesBeans.size() - 1);
                        double finalWipeAmount = promotionAmount - totalWipeZero;
                        orderLinesBean.setPromotion_discount_amount(orderLinesBean.getPromotion_discount_amount() + MoneyUtils.moneyFormat(finalWipeAmount));
                        orderLinesBean.setActual_amount(orderLinesBean.getActual_amount() - MoneyUtils.moneyFormat(finalWipeAmount));
                    }
                }
            }else {
                // Other modes hand out the remainder from the largest actual amount downward,
                // filling each line up to its cap. Example: lines of 200 and 1800 (caps 40 and
                // 200) with 240 off get steps 24 and 200. The 1800 line is full, so the 200 line
                // takes the remaining 16 and reaches 40.
                for (int i = orderLinesBeans.size() - 1;i >= 0 ;i --) {
                    OrderLinesBean orderLinesBean = orderLinesBeans.get(i);
                    double maxMount = getLineMostDiscountAmount(orderLinesBean);
                    if (MoneyUtils.compare(maxMount,orderLinesBean.getPromotion_discount_amount()) > 0){
                        // When the remainder exceeds this line's room, the line is filled to its
                        // cap and the loop goes on to the next smaller line.
                        if (MoneyUtils.compare(residueGoods,maxMount - orderLinesBean.getPromotion_discount_amount()) > 0){
                            residueGoods -= maxMount - orderLinesBean.getPromotion_discount_amount();
                            orderLinesBean.setActual_amount(orderLinesBean.getActual_amount() + orderLinesBean.getPromotion_discount_amount() - maxMount);

                            orderLinesBean.setPromotion_discount_amount(maxMount);
                            orderLinesBean.setRebate_point(orderLinesBean.getActual_amount());
                            orderLinesBean.setDiscount(String.format("%.0f%%", 100 * (1 - orderLinesBean.getPromotion_discount_amount() / (orderLinesBean.getPromotion_discount_amount() +  orderLinesBean.getActual_amount()))));

                            if (MoneyUtils.compare(residueGoods, 0D) == 0){
                                return;
                            }
                        }else {
                            // This holds only when the remainder is negative and larger in size
                            // than the line's promotion; the line is then reset to full price, and
                            // its promotion is added back to the remainder.
                            if (orderLinesBean.getActual_amount() - residueGoods > orderLinesBean.getPromotion_discount_amount() + orderLinesBean.getActual_amount()){
                                residueGoods -= orderLinesBean.getActual_amount() - orderLinesBean.getPromotion_discount_amount() - orderLinesBean.getActual_amount();
                                orderLinesBean.setActual_amount(orderLinesBean.getPromotion_discount_amount() + orderLinesBean.getActual_amount());
                                orderLinesBean.setPromotion_discount_amount(0);
                                orderLinesBean.setRebate_point(orderLinesBean.getActual_amount());
                                orderLinesBean.setDiscount(String.format("%.0f%%", 100.0));
                            }else {
                                // The whole remainder fits on this line, so it is applied and the
                                // distribution ends.
                                orderLinesBean.setActual_amount(orderLinesBean.getActual_amount() - residueGoods);
                                orderLinesBean.setPromotion_discount_amount(orderLinesBean.getPromotion_discount_amount() + residueGoods);
                                orderLinesBean.setRebate_point(orderLinesBean.getActual_amount());
                                orderLinesBean.setDiscount(String.format("%.0f%%", 100 * (1 - orderLinesBean.getPromotion_discount_amount() / (orderLinesBean.getPromotion_discount_amount() +  orderLinesBean.getActual_amount()))));
                                return;
                            }
                        }

                    }
                }
            }
        }
    }

    /**
     * Asks UpOrderService to upload online orders through the UPLOAD_ONLINE_ORDER action.
     */
    public void uploadOnlineOrder(Context context){
        Intent it = new Intent(context, UpOrderService.class);
        it.setAction("UPLOAD_ONLINE_ORDER");
        context.startService(it);
    }

    /**
     * Returns null when the online order or the Realm instance is missing; otherwise it loads the
     * stored order by order number and external number and converts it to a bean.
     */
    public OrderInfosBean onlineOrder2OrderInfo(OnlineOrderInfo onlineOrderInfo) {
        Realm realm = MyApplication.getRealm();
        if (onlineOrderInfo != null && realm != null) {
            OrderInfosBean orderInfosBean = OrderInfosBean.fromOrderRealm(DBUtil.getOnlineOrderByOrderNo(realm, onlineOrderInfo.getOrder_no(), onlineOrderInfo.getExt_order_no()));
            // The version time is copied from the online info, not from the stored record.
            orderInfosBean.setVersion_time(onlineOrderInfo.getVersion_time());
            // This method closes the Realm instance it obtained once the conversion is done.
            realm.close();
            return orderInfosBean;
        }
        return null;
    }

    /**
     * How a manual value is read: ReduceAmount is the new price itself, DiscountAmount is the
     * amount taken off, and Discount is a rate on a 0–10 scale applied as rate × 0.1 × price.
     */
    public enum DiscountType{
        ReduceAmount,
        DiscountAmount,
        Discount,
    }
}
