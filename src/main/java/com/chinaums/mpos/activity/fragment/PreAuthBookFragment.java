/*
 * Books a pre-authorisation order through the inherited booking flow, then checks the order's
 * state on the server before letting a card be read. fillRequest supplies the amount, a fixed
 * message type and an extension built from the page arguments. When booking succeeds,
 * onOrderSuccess queries the order and routes on the returned orderState. States "0" and "2" open
 * the swipe-card page with a TransactionInfo built from the same extras. Every other state, a
 * failed or timed-out query, and a booking failure or timeout all end the flow through
 * returnPayResult with a fail status.
 */
package com.chinaums.mpos.activity.fragment;

import android.content.Context;
import android.os.Bundle;

import com.chinaums.dnyfrgm.fw.PageSwitcherConst;
import com.chinaums.mpos.DialogHelper;
import com.chinaums.mpos.MposLog;
import com.chinaums.mpos.R;
import com.chinaums.mpos.AmountFormatter;
import com.chinaums.mpos.ResultBundles;
import com.chinaums.mpos.ErrorHandlerBase;
import com.chinaums.mpos.app.MyApplication;
import com.chinaums.mpos.app.NetManager;
import com.chinaums.mpos.model.TransactionInfo;
import com.chinaums.mpos.net.action.GetOrderInfoAction;
import com.chinaums.mpos.net.action.ThirdPartyBookOrderAction;
import com.chinaums.mpos.net.action.ThirdPartyGetOrderInfoAction;
import com.chinaums.mpos.net.base.BaseResponse;

/**
 * 预授权
 */
public class PreAuthBookFragment extends AbstractBookAnOrderFragment {

    // "1" 表示支持借记卡，解析失败时默认支持
    private String resolveDebitCardSupport(Bundle extras) {
        // Starts as "Support"; only a value that parses to an integer other than 1 changes it to
        // "UnSupport".
        String ret = "Support";

        try {
            String isSupportDebitCard = extras
                    .getString("isSupportDebitCard");
            // A missing key gives null, and Integer.parseInt throws NumberFormatException on null
            // or non-numeric text; the catch below then keeps the default. So an absent value or
            // "abc" gives "Support", "1" gives "Support", and "0" or "2" gives "UnSupport".
            if (Integer.parseInt(isSupportDebitCard) != 1) {
                ret = "UnSupport";
            }

        } catch (Exception e) {
            // The parse failure is only logged, and the default is returned.
            MposLog.error(e.getLocalizedMessage());
        }

        return ret;
    }

    /**
     * Fills a TransactionInfo from the booked order's ids and puts it into the same extras bundle
     * under "TransactionInfo", so the swipe-card page receives the caller's extras together with
     * the transaction description.
     */
    private void showSwipeCardPage(Bundle extras) {
        TransactionInfo info = new TransactionInfo();
        info.supportICCard = true;
        info.supportQpass = true;
        info.supportReversal = false;
        info.orderId = extras.getString("orderId");
        info.merOrderId = extras.getString("merOrderId");
        info.transactionType = 5;
        info.hint = MyApplication.getStringResource(R.string.umsmpospi_pay_with_ic_hint);
        info.supportReversal = false;
        info.msgType = "29901543";
        // Debit-card support comes from the caller's "isSupportDebitCard" extra, and is treated as
        // supported when that extra is absent or unreadable.
        info.isSupportDebitCard = resolveDebitCardSupport(extras);
        info.title = MyApplication.getStringResource(R.string.umsmpospi_pre_auth);
        info.siginTitle = MyApplication.getStringResource(R.string.umsmpospi_pre_auth);
        extras.putParcelable("TransactionInfo", info);
        openPage("page_swipe_card", extras,
                PageSwitcherConst.AnimType.NONE);
    }

    @Override
    protected void fillRequest(ThirdPartyBookOrderAction.Request request, Bundle extras) {
        // The amount is read from the fragment's arguments, not from extras; the extras parameter
        // is not used here.
        request.amount = arguments.getString("amount");
        request.msgType = "69901543";
        request.extension = AmountFormatter.buildExtension(arguments);
    }

    @Override
    protected void onOrderSuccess(ThirdPartyBookOrderAction.Response response, final Bundle extras) {
        DialogHelper.dismissLoading();
        GetOrderInfoAction.Request request = new GetOrderInfoAction.Request();
        request.orderId = extras.getString("orderId");
        request.merOrderId = extras.getString("merOrderId");
        request.noDetailInfo = "";
        // The response class passed here must match the cast in onSuccess, or that cast fails.
        sendRequest(
                request,
                NetManager.TIMEOUT.NORMAL,
                ThirdPartyGetOrderInfoAction.Response.class,
                true,
                new ErrorHandlerBase() {

                    @Override
                    public void onTimeout(Context context) {

                        // The timeout path writes the fail status and timeout text into the
                        // incoming extras and returns that whole bundle, so the caller also gets
                        // the original order fields back.
                        ResultBundles.setFailStatusOnly(extras,
                                5,
                                MyApplication
                                        .getStringResource(R.string.umsmpospi_connect_timeout));
                        returnPayResult(extras);
                    }

                    @Override
                    public void onSuccess(Context context,
                                          BaseResponse action) {
                        ThirdPartyGetOrderInfoAction.Response resp = (ThirdPartyGetOrderInfoAction.Response) action;

                        // States are compared as string literals, so a null orderState matches no
                        // case and falls through to the final else.
                        String orderState = resp.orderState;
                        // 可以刷卡
                        if ("2".equals(orderState)
                                || "0"
                                .equals(orderState)) {
                            showSwipeCardPage(extras);
                            // 订单状态 1.已支付
                        } else if ("1"
                                .equals(orderState)) {
                            // Each state-specific rejection returns a fresh bundle holding only
                            // resultStatus and resultInfo. The timeout and failure paths instead
                            // return the extras bundle.
                            Bundle bundle = new Bundle();
                            bundle.putString("resultStatus",
                                    "fail");
                            bundle.putString("resultInfo", getResources()
                                    .getString(R.string.umsmpospi_authorder_have_been_paid));
                            returnPayResult(bundle);
                        } else if ("3".equals(orderState)) {
                            Bundle bundle = new Bundle();
                            bundle.putString("resultStatus",
                                    "fail");
                            bundle.putString("resultInfo", getResources()
                                    .getString(R.string.umsmpospi_authorder_be_ordering));
                            returnPayResult(bundle);
                            // 订单状态 4.已取消
                        } else if ("4".equals(orderState)) {
                            Bundle bundle = new Bundle();
                            bundle.putString("resultStatus",
                                    "fail");
                            bundle.putString("resultInfo", getResources()
                                    .getString(R.string.umsmpospi_authorder_be_canceled));
                            returnPayResult(bundle);
                            // 订单状态 5.取消中
                        } else if ("5".equals(orderState)) {
                            Bundle bundle = new Bundle();
                            bundle.putString("resultStatus",
                                    "fail");
                            bundle.putString("resultInfo", getResources()
                                    .getString(R.string.umsmpospi_authorder_be_canceling));
                            returnPayResult(bundle);
                        } else if ("9".equals(orderState)) {
                            // State "9" reports the same message as state "5".
                            Bundle bundle = new Bundle();
                            bundle.putString("resultStatus",
                                    "fail");
                            bundle.putString("resultInfo", getResources()
                                    .getString(R.string.umsmpospi_authorder_be_canceling));
                            returnPayResult(bundle);
                            // 订单状态 其他
                        } else {
                            // Any unlisted state, including null, is reported with the generic
                            // have-to-pay message.
                            Bundle bundle = new Bundle();
                            bundle.putString("resultStatus",
                                    "fail");
                            bundle.putString("resultInfo", getResources()
                                    .getString(R.string.umsmpospi_order_have_to_pay));
                            returnPayResult(bundle);
                        }
                    }

                    @Override
                    public void onFailure(Context context, String errorCode,
                                          String errorMsg, BaseResponse response) {
                        // This works like the timeout path but carries the server's errorMsg.
                        ResultBundles.setFailStatusOnly(extras,
                                5, errorMsg);
                        returnPayResult(extras);
                    }
                });
    }

    @Override
    protected void onOrderFailed(BaseResponse response, String errorCode,
                                 String errMsg, Bundle extras) {
        // A booking failure marks print, pre-auth and signature status as fail in a new bundle and
        // returns the server's message.
        Bundle bundle = new Bundle();

        bundle.putString("printStatus", "fail");
        bundle.putString("resultStatus", "fail");
        bundle.putString("preAuthStatus", "fail");
        bundle.putString("signatureStatus",
                "fail");
        bundle.putString("resultInfo", errMsg);
        returnPayResult(bundle);
    }

    @Override
    protected void onOrderTimeout(Bundle extras) {
        // This uses the same four fail fields as a booking failure, with the connection-timeout
        // text as resultInfo.
        Bundle bundle = new Bundle();
        bundle.putString("printStatus" , "fail");
        bundle.putString("resultStatus", "fail");
        bundle.putString("preAuthStatus","fail");
        bundle.putString("signatureStatus","fail");
        bundle.putString("resultInfo", MyApplication.getStringResource(R.string.umsmpospi_connect_timeout));
        returnPayResult(bundle);
    }
}
