/*
 * Base shopping cart screen. It builds an order in request as products are added and shows raw
 * totals on the amount labels. It then runs the promotion engine asynchronously through JSUtil.
 * The engine's callback writes the result back into request, stores the full engine reply and
 * posts a runnable to the UI handler. The runnable selects the optimal order variant, refreshes
 * the total, discount and point labels and then calls the subclass hook and the caller's listener.
 * Views are touched only on the UI thread and only while the fragment still has an activity.
 */
package com.selriria.shopforce.fragment.sale;

import android.widget.TextView;

import butterknife.BindView;

import com.baiiu.filter.util.CommonUtil;
import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.bean.JSPromotionRequest;
import com.selriria.shopforce.bean.OrderInfosBean;
import com.selriria.shopforce.bean.OrderLinesBean;
import com.selriria.shopforce.customView.CircleImageView;
import com.selriria.shopforce.customView.TitleLabel;
import com.selriria.shopforce.databases.ProductRealm;
import com.selriria.shopforce.fragment.ToolbarFragment;
import com.selriria.shopforce.fragment.settings.SettingsModule;
import com.selriria.shopforce.manager.ModuleManager;
import com.selriria.shopforce.manager.ProductManager;
import com.selriria.shopforce.manager.PromotionEngine;
import com.selriria.shopforce.network.request.CouponBody;
import com.selriria.shopforce.network.response.Person;
import com.selriria.shopforce.tools.log.KLog;
import com.selriria.shopforce.util.CommPopup;
import com.selriria.shopforce.util.JSUtil;
import com.selriria.shopforce.util.MoneyUtils;
import com.selriria.shopforce.util.NTTimeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract class BaseShopCartFragment extends ToolbarFragment {

    @BindView(R.id.member_headimg)
    CircleImageView memberHeadimg;
    @BindView(R.id.member_name)
    TextView memberName;
    @BindView(R.id.total_money)
    TitleLabel totalMoney;
    @BindView(R.id.settle_btn)
    TextView settleBtn;
    @BindView(R.id.discount_amount)
    TitleLabel discountAmount;
    @BindView(R.id.discount_point)
    TitleLabel discountPoint;

    protected Person person;

    /**
     * Holds the last engine reply, and finishCalcPromotion reads the optimal order variant from
     * it.
     */
    protected JSPromotionRequest jsPromotionRequest;

    /**
     * request holds the cart as entered, and orderInfos holds the variant the engine chose for it.
     */
    protected OrderInfosBean request = new OrderInfosBean();
    protected OrderInfosBean orderInfos;


    public static final String SALES_INTENT_KEY = "com.selriria.shopforce.fragment.sale.SALES_INTENT_KEY";
    public static final String JS_REQUEST = "js_request";
    public static final String MEMBER_INTENT_KEY = "com.selriria.shopforce.fragment.sale.MEMBER_INTENT_KEY";

    @Override
    public Object getSharedElementEnterTransition() {
        return super.getSharedElementEnterTransition();
    }

    /**
     * Adds one product line to the cart, or increases the quantity of an existing one, and then
     * refreshes the labels. Any exception is printed and swallowed, and the labels are then left
     * unchanged.
     */
    protected void addProduct2(ProductRealm product, double skuCount, boolean lack) {
        try{
            // The order time is stamped only when the first line goes into an empty cart.
            if (request.getOrder_lines().size() == 0) {
                Date date = new Date(NTTimeUtils.now());
                request.setOrder_datetime(date);
                KLog.i("zl", "订单时间 " + request.getOrder_datetime());
            }
            if (!request.isExistProductById(product.getId())) {
                KLog.i("mjh----->", "新商品，不加数量 ");
                OrderLinesBean b = ProductManager.productRealm2Bean(product, skuCount);
                b.setLack(lack);
                // A new line is inserted at index 0, so the newest product shows first.
                request.getOrder_lines().add(0, b);
            }else{
                KLog.i("mjh----->", "已添加商品，加数量 ");
                for(int j = 0; j < request.getOrder_lines().size(); j++){
                    OrderLinesBean b = request.getOrder_lines().get(j);
                    // Gift lines are skipped, so a free line for the same product keeps its
                    // quantity.
                    if(!b.getIs_gift() && product.getId() == b.getProduct().getId()){
                        // A fractional count is kept: 2 + 0.5 stores 2.5.
                        b.setQuantity(b.getQuantity() + skuCount);
                        // The integer count truncates: qty 2 plus 0.5 gives (int) 2.5, which is 2.
                        b.setQty((int) (b.getQty() + skuCount));
                        // The amount is recalculated from the full quantity, for example 2.5 at a
                        // price of 4.0 gives 10.0.
                        b.setActual_amount(b.getQuantity() * product.getSale_price());
                    }
                }
            }
            setShopCartData();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void calcAmount(int defChosen, int type, int times){
        calcAmount(defChosen, type, times, null);
    }

    public void calcAmount(int defChosen, int type, int times, final OnCalculatePromotionListener listener) {
        // defChosen equal to 1 skips the engine entirely, and the previous result and labels stay
        // as they were.
        if (defChosen != 1) {
            try {
                // This overload sends no coupons, an empty promotion id list and 0 to the engine.
                JSUtil.getPromotionResult(this.request, null, new ArrayList<Integer>(), 0,
                        new JSUtil.PromotionCallBack() {
                            @Override
                            public void onPromotionCallBack(JSPromotionRequest req) {
                                PromotionEngine.dismantlePromotionRequest(req, request);
                                jsPromotionRequest = req;
                                MyApplication.getInstance().getUiHandler().post(new PromotionCalcRunnable(listener));
                            }

                            @Override
                            public void onFailed(Throwable e) {
                                CommPopup.showToast(MyApplication.getInstance(), R.string.promotion_engine_error);
                                KLog.i("Calc promotion error:", e);
                            }
                        });
            } catch (Exception e) {
                // Exceptions thrown synchronously by the call show a popup, which needs the
                // fragment to be attached to an activity.
                CommPopup.suitablePopup(getActivity(), getActivity().getString(R.string.order_promotion_engine_error), false, null);
                KLog.i("促销引擎出错", e);
            }
        }
    }

    public void calcAmount(int defChosen, List<CouponBody> currentCoupons, List<Integer> promotionIds){
        calcAmount(defChosen, currentCoupons, promotionIds,  null);
    }

    public void calcAmount(int defChosen, List<CouponBody> currentCoupons, List<Integer> promotionIds, final OnCalculatePromotionListener listener) {
        try {
            KLog.i("mjh----->", "计算规则 ");
            KLog.d("mjh----->", "开始计算规则   " + new SimpleDateFormat("HH:mm:ss:SSS").format(System.currentTimeMillis()));
            if (defChosen != 1) {
                JSUtil.getPromotionResult(this.request, currentCoupons, promotionIds, 0,
                        new JSUtil.PromotionCallBack() {
                            @Override
                            public void onPromotionCallBack(JSPromotionRequest jsPromotionRequest) {
                                PromotionEngine.dismantlePromotionRequest(jsPromotionRequest, request);
                                BaseShopCartFragment.this.jsPromotionRequest = jsPromotionRequest;
                                // The result is stored in request before this check, so a detached
                                // fragment still holds the new amounts but posts no UI update.
                                if(BaseShopCartFragment.this.isDetached()){
                                    return;
                                }
                                MyApplication.getInstance().getUiHandler().post(new PromotionCalcRunnable(listener));
                            }

                            @Override
                            public void onFailed(Throwable e) {
                                CommPopup.showToast(MyApplication.getInstance(), R.string.promotion_engine_error);
                                KLog.i("Calc promotion error:", e);
                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Runs on the UI thread after an engine reply, so jsPromotionRequest is already set.
     */
    protected void finishCalcPromotion() {
        orderInfos = jsPromotionRequest.getOrder_infos().get(jsPromotionRequest.getOptimal_index());
        // Checkout is enabled only when the chosen variant has at least one line.
        settleBtn.setEnabled(!CommonUtil.isEmpty(orderInfos.getOrder_lines()));
        orderInfos.setOffline(request.isOffline());
        final SettingsModule featureManager = ModuleManager.getInstance().getModule(SettingsModule.class);
        // In offline mode the wipe-zero amount is cleared to 0.0 before the labels are drawn.
        if(featureManager.isOfflineMode()){
            orderInfos.setWipe_zero_amount(0.0);
        }
        resetAmountView();
        // The subclass hook runs after the labels are refreshed, so it sees the updated
        // orderInfos.
        onFinishCalcPromotion();
    }

    protected void onFinishCalcPromotion(){
    }

    protected void resetAmountView(){
        // A null orderInfos shows zeros, and the point count is truncated, so 12.9 shows as "12".
        totalMoney.setContent(MoneyUtils.moneyFormatString(orderInfos == null ? 0 : orderInfos.getActual_amount()));
        discountAmount.setContent(getString(R.string.shop_card_fragment_discount_title, orderInfos == null ? 0.0 : orderInfos.getPromotion_discount_amount(), orderInfos == null ? 0.0 : orderInfos.getWipe_zero_amount()));
        discountPoint.setContent(Integer.toString(orderInfos == null ? 0 : (int) orderInfos.getPoint()));
    }

    /**
     * Shows the cart's own totals before any promotion result is applied. finishCalcPromotion
     * later replaces them with the engine's figures.
     */
    protected void setShopCartData() {
        settleBtn.setEnabled(!CommonUtil.isEmpty(request.getOrder_lines()));
        totalMoney.setContent(MoneyUtils.moneyFormatString(request == null ? 0 : request.getTotalAmount()));
        discountAmount.setContent(getString(R.string.shop_card_fragment_discount_title, request == null ? 0.0 : request.getPromotion_discount_amount(), request == null ? 0.0 : request.getWipe_zero_amount()));
        discountPoint.setContent(Integer.toString(request == null ? 0 : (int) request.getPoint()));
    }

    private class PromotionCalcRunnable implements Runnable {
        OnCalculatePromotionListener listener;
        PromotionCalcRunnable(OnCalculatePromotionListener listener){
            this.listener = listener;
        }
        @Override
        public void run() {
            // Skips the update once the fragment has left its activity, so no views are touched
            // after the fragment is gone.
            if(BaseShopCartFragment.this.isDetached() || BaseShopCartFragment.this.getActivity() == null){
                return;
            }
            finishCalcPromotion();
            if(listener != null){
                listener.onFinishCalc();
            }
        }
    }

    public interface OnCalculatePromotionListener{
        void onFinishCalc();
    }
}
