/*
 * Books a zero-amount balance-query order and, when booking succeeds, opens the swipe-card page
 * with a TransactionInfo describing the query; a booking failure or timeout returns a fail result
 * to the caller.
 */
package com.chinaums.mpos.activity.fragment;

import android.os.Bundle;

import com.chinaums.dnyfrgm.fw.PageSwitcherConst;
import com.chinaums.mpos.R;
import com.chinaums.mpos.app.MyApplication;
import com.chinaums.mpos.model.TransactionInfo;
import com.chinaums.mpos.net.action.ThirdPartyBookOrderAction;
import com.chinaums.mpos.net.base.BaseResponse;

public class QueryBalanceBookFragment extends AbstractBookAnOrderFragment {

    private void showSwipeCardPage(Bundle extras) {
        // The page receives a fresh bundle holding only TransactionInfo, so the caller's other
        // extras are not passed on.
        Bundle args = new Bundle();
        // 弹出刷卡提示界面
        TransactionInfo info = new TransactionInfo();
        info.supportICCard = true;
        info.supportReversal = false;
        info.supportQpass = false;
        info.orderId = extras.getString("orderId");
        info.msgType = "21000507";
        info.transactionType = 14;
        info.title = MyApplication
                .getStringResource(R.string.umsmpospi_query_balance);
        info.hint = MyApplication
                .getStringResource(R.string.umsmpospi_pay_with_ic_hint);
        args.putParcelable("TransactionInfo", info);

        openPage("page_swipe_card", args,
                PageSwitcherConst.AnimType.NONE);
    }

    @Override
    protected void fillRequest(ThirdPartyBookOrderAction.Request request,
                               Bundle extras) {
        // The amount is fixed at "0", and no extension is set.
        request.amount = "0";
        request.msgType = "61000507";
    }

    @Override
    protected void onOrderSuccess(ThirdPartyBookOrderAction.Response response,
                                  Bundle extras) {
        // The order id comes from the booking response and is stored in extras before
        // showSwipeCardPage reads it.
        extras.putString("orderId", response.orderId);
        showSwipeCardPage(extras);
    }

    @Override
    protected void onOrderFailed(BaseResponse response, String errorCode,
                                 String errMsg, Bundle extras) {
        Bundle bundle = new Bundle();
        bundle.putString("resultStatus",
                "fail");
        bundle.putString("resultInfo", errMsg);
        returnPayResult(bundle);
    }

    @Override
    protected void onOrderTimeout(Bundle extras) {
        Bundle bundle = new Bundle();
        bundle.putString("resultStatus",
                "fail");

        // On timeout, resultInfo is the literal "timeout", not a localized message.
        bundle.putString("resultInfo", "timeout");
        returnPayResult(bundle);
    }
}
