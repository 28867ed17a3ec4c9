/*
 * Books a refund order and, once it is booked, moves to the card swipe page; on failure or timeout
 * it returns an error result instead. fillRequest fills the booking request, and the three onOrder
 * overrides handle its possible outcomes.
 */
package com.chinaums.mpos.activity.fragment;

import android.os.Bundle;

import com.chinaums.dnyfrgm.fw.PageSwitcherConst;
import com.chinaums.mpos.AmountFormatter;
import com.chinaums.mpos.DialogHelper;
import com.chinaums.mpos.R;
import com.chinaums.mpos.ResultBundles;
import com.chinaums.mpos.app.MyApplication;
import com.chinaums.mpos.model.TransactionInfo;
import com.chinaums.mpos.net.action.ThirdPartyBookOrderAction;
import com.chinaums.mpos.net.base.BaseResponse;

/**
 * 退货下单
 */
public class RefundBookFragment extends AbstractBookAnOrderFragment {

    @Override
    protected void fillRequest(ThirdPartyBookOrderAction.Request request,Bundle bundle) {
        // The refund request carries the amount, the operator and the id of the original order
        // being refunded, all from the fragment arguments. It also carries an extension string
        // built from those same arguments.
        request.amount = arguments.getString("amount");
        request.msgType = "69901540";
        request.operatorId = arguments.getString("operator");
        request.originOrderId = arguments.getString("originOrderId");
        request.extension = AmountFormatter.buildExtension(arguments);
    }

    @Override
    protected void onOrderSuccess(ThirdPartyBookOrderAction.Response response, Bundle arguments) {
        /**
         * 下单成功则不再使用loading界面
         */
        DialogHelper.dismissLoading();
        goSwipeCard(arguments);
    }

    /**
     * 下单失败时返回失败结果
     */
    @Override
    protected void onOrderFailed(BaseResponse baseResponse, String errCode,
            String errMsg, Bundle arguments) {
        applyOrientation(errMsg);
    }

    /**
     * 交易超时不需要继续走流程
     */
    @Override
    protected void onOrderTimeout(Bundle arguments) {
        applyOrientation(MyApplication.getStringResource(R.string.umsmpospi_tradeTimeOut));
    }

    /**
     * Failure and timeout share this path: a result bundle with transactionType 10, the same type
     * used for the swipe, and the given message as its description.
     */
    private void applyOrientation(String errMsg) {
        TransactionInfo transactionInfo = new TransactionInfo();
        transactionInfo.transactionType = 10;
        transactionInfo.resultDesc = errMsg;
        Bundle response = ResultBundles
                .buildResultBundle(transactionInfo);
        returnPayResult(response);
    }

    /**
     * 设置交易参数并跳转刷卡界面
     */
    private void goSwipeCard(Bundle arguments) {
        // Most fields come from the bundle handed to onOrderSuccess, but the consumer phone is
        // read from the fragment's own arguments. The finished TransactionInfo is put into that
        // bundle under TransactionInfo for the swipe card page.
        TransactionInfo transactionInfo = new TransactionInfo();
        transactionInfo.orderId = arguments.getString("orderId");
        transactionInfo.operator = arguments.getString("operator");
        transactionInfo.signMobileNo = this.arguments.getString("consumerPhone");
        transactionInfo.memo = arguments.getString("memo");
        transactionInfo.msgType = "29901540";
        transactionInfo.title = MyApplication.getStringResource(R.string.umsmpospi_refundTitle);
        transactionInfo.siginTitle = MyApplication.getStringResource(R.string.umsmpospi_refund);
        transactionInfo.transactionType = 10;
        transactionInfo.supportICCard = true;
        // The refund accepts IC cards and Qpass but is marked as not supporting reversal.
        transactionInfo.supportReversal = false;
        transactionInfo.supportQpass = true;
        transactionInfo.hint = MyApplication.getStringResource(R.string.umsmpospi_pay_with_ic_hint);
        arguments.putParcelable("TransactionInfo", transactionInfo);
        openPage("page_swipe_card", arguments, PageSwitcherConst.AnimType.NONE);
    }
}
