/*
 * Drives the checkout grid of payment methods and tracks how much has been paid with each one. The
 * constructor restores earlier payments for the order from Realm into paymentInfos, then drops the
 * card method from paymentList when the required package is missing and nothing was paid by card.
 * After that, callers add to or replace amounts through the two public update methods, and each
 * call redraws the list. getView shows the paid amount per row, and paymentHasPaid decides which
 * online methods get a grey icon. paymentList is the caller's list, and rows are removed from it
 * in place.
 */
package com.selriria.shopforce.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baiiu.filter.util.CommonUtil;
import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.databases.OrderPaymentRealm;
import com.selriria.shopforce.fragment.sale.SaleModule;
import com.selriria.shopforce.network.response.Login;
import com.selriria.shopforce.util.CommUtil;
import com.selriria.shopforce.util.MoneyUtils;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

/**
 * 收银支付方式 adapter
 */
public class PaymentAdapter extends BaseAdapter {

    private Context context;
    /**
     * Rows shown by the adapter, one per payment method; removeNotSupportPay and setNeedPointPay
     * delete entries from this same list object.
     */
    private List<Login.PaymentsBean> paymentList;

    private Realm realm;
    /**
     * Payments made so far, with at most one entry per code because addPaymentInfo merges through
     * getPaymentInfo; for POINT_PAY the amount is in points.
     */
    private List<PaymentInfo> paymentInfos;

    //积分
    private boolean isNeedPointPay;
    /**
     * Points still to pay, shown on the POINT_PAY row while that row has no payment; set through
     * setPoint.
     */
    private double point;

    public PaymentAdapter(Context context, Realm realm, List<Login.PaymentsBean> paymentList,
                          String orderNo, String extOrderNo) {
        this.context = context;
        this.realm = realm;
        this.paymentList = paymentList;
        paymentInfos = new ArrayList<>();

        // History must be restored first, because removeNotSupportPay keeps the card method
        // whenever paymentHasPaid reports a card payment.
        addPayHistoryFromDb(orderNo, extOrderNo);
        removeNotSupportPay();
    }

    /**
     * 从DB中恢复支付的信息
     */
    private void addPayHistoryFromDb(String orderNo, String extOrderNo) {
        // Stays null when both order numbers are empty, and then nothing is restored.
        RealmResults<OrderPaymentRealm> results = null;
        if (!TextUtils.isEmpty(orderNo)) {
            results = realm.where(OrderPaymentRealm.class).equalTo("orderNo", orderNo).findAll();
        }

        // A non-empty extOrderNo takes precedence: its results replace any found by orderNo. With
        // an empty extOrderNo, the orderNo results are kept.
        if (!TextUtils.isEmpty(extOrderNo)) {
            results = realm.where(OrderPaymentRealm.class).equalTo("extOrderNo", extOrderNo).findAll();
        }

        if (results != null) {
            for (OrderPaymentRealm pay : results) {
                // POINT_PAY records keep their value in the point field rather than amount, so
                // that field is read for this code.
                if (TextUtils.equals(pay.getCode(), "POINT_PAY")) {
                    // isReplacePay is false, so several records with the same code add up into one
                    // entry.
                    addPaymentInfo(pay.getCode(), pay.getPoint(), false);
                } else {
                    addPaymentInfo(pay.getCode(), pay.getAmount(), false);
                }

            }
        }
    }

    /**
     * 添加支付方式
     *
     * @param paymentType   支付方式code
     * @param paymentAmount 支付金额
     * @param isReplacePay  是否替换原支付金额
     */
    private void addPaymentInfo(String paymentType, double paymentAmount, boolean isReplacePay) {
        // Payments with an empty code are ignored.
        if (TextUtils.isEmpty(paymentType)) {
            return;
        }

        PaymentInfo pay = getPaymentInfo(paymentType);
        if (pay == null) {
            pay = new PaymentInfo();
            pay.setPaymentAmount(paymentAmount);
            pay.setPaymentType(paymentType);
            paymentInfos.add(pay);
        } else {

            // Example: an existing 30.00 plus an added 20.00 gives 50.00, while a replacing 20.00
            // gives 20.00; adding -30.00 to 30.00 gives 0 and removes the entry.
            double payMoney = paymentAmount;
            if (!isReplacePay) {
                payMoney += pay.getPaymentAmount();
            }
            pay.setPaymentAmount(payMoney);

            // An entry whose amount comes back to zero is dropped, so its row shows as unpaid
            // again; a new entry created with zero is kept.
            if (MoneyUtils.compare(0d, pay.getPaymentAmount()) == 0) {
                paymentInfos.remove(pay);
            }
        }
    }

    /**
     * 线上支付方式若已经支付，则显示为灰色图标
     */
    private void initTextAndBackground(TextView payName,
                                       ImageView payImg,
                                       Login.PaymentsBean paymentsBean) {
        final String paymentType = paymentsBean.getCode();
        payName.setText(paymentsBean.getName());

        // The smart-identify row is matched by its display name and turns grey only when both
        // ALIPAY and WECHATPAY have a positive payment.
        if (TextUtils.equals(paymentsBean.getName(), "智能识别")) {
            boolean isZhiNengPayOff = paymentHasPaid("ALIPAY") && paymentHasPaid("WECHATPAY");
            payImg.setImageResource(isZhiNengPayOff ? R.drawable.smart_identify_off : R.drawable.smart_identify);
        } else {
            // Only these four codes can show the grey icon; every other method keeps its normal
            // icon whatever was paid.
            boolean isDisableOnLinePay = TextUtils.equals(paymentType, "ALIPAY")
                    || TextUtils.equals(paymentType, "WECHATPAY")
                    || TextUtils.equals(paymentType, "POINT_PAY")
                    || TextUtils.equals(paymentType, "POINT");
            payImg.setImageResource(isDisableOnLinePay && paymentHasPaid(paymentType)
                    ? SaleModule.getPaymentGreyIcon(paymentType) : SaleModule.getPaymentIcon(paymentType));
        }
    }

    /**
     * 移除当前设备不支持的支付方式
     * */
    private void removeNotSupportPay() {

        //未支付过收钱吧银行卡时才检查
        if (!paymentHasPaid("SHOUQIANBA_CARD")) {
            // The package check runs only when no card payment exists, so a paid card row stays
            // listed even without the package.
            boolean isUsdkAvaluable = CommUtil.isAvaliable(MyApplication.getInstance(), "com.allinpay.usdk");
            if (!isUsdkAvaluable) {    //如果设备未安装USDK
                // Walks backwards so that removing an item does not shift the next one past the
                // loop index.
                for (int i = paymentList.size() - 1; i >= 0; i--) {
                    if (TextUtils.equals("SHOUQIANBA_CARD",
                            paymentList.get(i).getCode())) {
                        paymentList.remove(i);
                    }
                }
            }
        }
    }


    private void updatePaymentInfo(String paymentType, double paymentAmount, boolean isReplacePay) {
        // Shared path for both public entry points: merge or replace the amount, then redraw every
        // row.
        addPaymentInfo(paymentType, paymentAmount, isReplacePay);

        notifyDataSetChanged();
    }

    /**
     * Adds paymentAmount to any amount already recorded for this code.
     */
    public void addPaymentInfo(String paymentType, double paymentAmount) {
        updatePaymentInfo(paymentType, paymentAmount, false);
    }

    /**
     * Overwrites any amount already recorded for this code with paymentAmount.
     */
    public void updatePaymentInfo(String paymentType, double paymentAmount) {
        updatePaymentInfo(paymentType, paymentAmount, true);
    }

    @Override
    public int getCount() {
        if (paymentList == null) {
            return 0;
        }
        return paymentList.size();
    }

    @Override
    public Login.PaymentsBean getItem(int position) {
        // Returns null past the end of the list; getView then hands back convertView unchanged.
        if (paymentList == null || position >= paymentList.size()) {
            return null;
        }
        return paymentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public PaymentInfo getPaymentInfo(String paymentType) {
        for (PaymentInfo info : paymentInfos) {
            // An empty code never matches, so it always yields null.
            if (!TextUtils.isEmpty(paymentType) && paymentType.equals(info.getPaymentType())) {
                return info;
            }
        }
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final Login.PaymentsBean bean = getItem(position);

        if (bean == null) {
            return convertView;
        }

        PaymentInfo info = getPaymentInfo(bean.getCode());

        // Inflated without a parent, so the root layout parameters of the item layout are not
        // applied.
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.pay_menth_item, null);
        }

        // Recycled views are made visible again before they are filled.
        convertView.setVisibility(View.VISIBLE);

        TextView payName = ((TextView) convertView.findViewById(R.id.pay_name));
        ImageView payImg = ((ImageView) convertView.findViewById(R.id.pay_img));
        initTextAndBackground(payName, payImg, bean);

        TextView payMoney = ((TextView) convertView.findViewById(R.id.pay_amount));  //支付方式的金额

        //在手机端时分格布局padding的修改
        if (MyApplication.isPhone()) {
            LinearLayout rootView = ((LinearLayout) convertView.findViewById(R.id.root_view));
            rootView.setPadding(CommUtil.dp2Px(context, 8), CommUtil.dp2Px(context, 16),
                    CommUtil.dp2Px(context, 8), CommUtil.dp2Px(context, 16));
        }

        // POINT_PAY amounts are shown as whole points by truncation (120.7 shows as "120"); other
        // codes are formatted through the price_label_normal string.
        if (info != null) {     //已经支付过
            String payAmount = TextUtils.equals(info.paymentType, "POINT_PAY") ?
                    (int) info.paymentAmount + "" : context.getString(R.string.price_label_normal, info.paymentAmount);
            payMoney.setText(payAmount);
        } else {                //还没有支付
            // Clears text left over from a recycled view.
            payMoney.setText(null);
            if (TextUtils.equals(bean.getCode(), "POINT_PAY")) {
                // An unpaid points row shows the truncated outstanding points, e.g. point 88.9
                // gives "待支付 88".
                payMoney.setText("待支付 " + (int) point);
            } else {
                convertView.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    /**
     * The first entry with a matching code decides: POINT_PAY counts as paid whenever an entry
     * exists, even with zero, while other codes need an amount above zero.
     */
    public boolean paymentHasPaid(String paymentType) {
        if (TextUtils.isEmpty(paymentType)) {
            return false;
        } else {
            if (!CommonUtil.isEmpty(paymentInfos)) {
                for (PaymentInfo paymentInfo : paymentInfos) {
                    if (paymentType.equals(paymentInfo.paymentType)) {
                        if (TextUtils.equals("POINT_PAY", paymentInfo.paymentType)) { //积分支付只要有支付即认定已支付
                            return true;
                        }
                        return MoneyUtils.compare(paymentInfo.getPaymentAmount(), 0d) > 0;
                    }
                }
                return false;
            } else {
                return false;
            }
        }
    }

    /**
     * The POINT_PAY row is removed only when points are not needed and none were paid; setting
     * true later does not bring a removed row back.
     */
    public void setNeedPointPay(boolean isNeedPointPay) {
        this.isNeedPointPay = isNeedPointPay;

        //不需要积分支付，且积分支付未支付过
        if (!this.isNeedPointPay && !paymentHasPaid("POINT_PAY")) {
            for (int i = paymentList.size() - 1; i >= 0; i--) {
                if (TextUtils.equals("POINT_PAY",
                        paymentList.get(i).getCode())) {
                    paymentList.remove(i);
                }
            }
            notifyDataSetChanged();
        }
    }

    public void setPoint(double point) {
        this.point = point;
    }

    /**
     * One payment method's running total, keyed by its code.
     */
    public static class PaymentInfo {
        private double paymentAmount;
        private String paymentType;

        public double getPaymentAmount() {
            return paymentAmount;
        }

        public String getPaymentType() {
            return paymentType;
        }

        public void setPaymentAmount(double paymentAmount) {
            this.paymentAmount = paymentAmount;
        }

        public void setPaymentType(String paymentType) {
            this.paymentType = paymentType;
        }
    }
}
