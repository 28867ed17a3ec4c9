/*
 * Books a pre-authorisation completion order and then sends the completion transaction itself,
 * ending on the electronic voucher page. fillRequest takes the completion amount, the original
 * authorisation number and the original order id from the arguments. onOrderSuccess passes the
 * booked order bundle to requestPreAuthComplete, which reads the order id and the bill merchant
 * and terminal ids from it. A successful completion opens the voucher; a timeout or failure at
 * either step returns a fail result, with different status fields for each step.
 */
package com.chinaums.mpos.activity.fragment;

import android.content.Context;
import android.os.Bundle;

import com.chinaums.dnyfrgm.fw.PageSwitcherConst;
import com.chinaums.mpos.DialogHelper;
import com.chinaums.mpos.R;
import com.chinaums.mpos.AmountFormatter;
import com.chinaums.mpos.ErrorHandlerBase;
import com.chinaums.mpos.app.MyApplication;
import com.chinaums.mpos.app.NetManager;
import com.chinaums.mpos.model.TransactionInfo;
import com.chinaums.mpos.net.action.PreAuthorizationCompleteAction;
import com.chinaums.mpos.net.action.ThirdPartyBookOrderAction;
import com.chinaums.mpos.net.base.BaseResponse;
import com.chinaums.mpos.net.base.PayResponse;

public class PreAuthCompleteBookFragment extends AbstractBookAnOrderFragment {

    /**
     * 预授权完成
     */
    private void requestPreAuthComplete(final Bundle orderBundle) {
        // The order id, billsMID and billsTID all come from the bundle produced by the booking
        // step, so the booking step must have succeeded first.
        PreAuthorizationCompleteAction.PreAuthorizationCompleteRequest
                preAuthorizationCompleteRequest =
                new PreAuthorizationCompleteAction.PreAuthorizationCompleteRequest();

        preAuthorizationCompleteRequest.orderId = orderBundle.getString("orderId");
        preAuthorizationCompleteRequest.msgType = "29902543";
        preAuthorizationCompleteRequest.billsMID = orderBundle.getString("billsMID");
        preAuthorizationCompleteRequest.billsTID = orderBundle.getString("billsTID");
        sendRequest(preAuthorizationCompleteRequest,
                NetManager.TIMEOUT.NORMAL,
                PayResponse.class,
                true, new ErrorHandlerBase() {
                    @Override
                    public void onTimeout(Context context) {
                        // Each of the three handlers dismisses the loading dialog before doing
                        // anything else.
                        DialogHelper.dismissLoading();
                        Bundle bundle = new Bundle();
                        bundle.putString(
                                "preAuthFinStatus",
                                "fail");
                        // A completion timeout reports resultStatus "timeout" rather than "fail",
                        // and signatureStatus "unUpload".
                        bundle.putString("resultStatus",
                                "timeout");
                        bundle.putString("printStatus",
                                "fail");
                        bundle.putString("signatureStatus",
                                "unUpload");
                        bundle.putString(
                                "resultInfo", MyApplication
                                        .getStringResource(R.string.umsmpospi_tradeTimeOut));
                        returnPayResult(bundle);

                    }

                    @Override
                    public void onSuccess(Context context,
                                          BaseResponse baseResponse) {
                        DialogHelper.dismissLoading();
                        PayResponse payResponse = (PayResponse) baseResponse;

                        TransactionInfo info = new TransactionInfo();
                        info.payResponse = payResponse;
                        info.orderId = payResponse.orderId;
                        info.supportQpass = false;
                        // The amount must be a decimal integer string: Long.parseLong throws on
                        // null or non-numeric text, and nothing here catches it.
                        info.amount = Long.parseLong(payResponse.amount);
                        info.siginTitle = MyApplication.getStringResource(R.string.umsmpospi_pre_auth_complete);

                        // The needSignPic value from the order bundle is forwarded unchanged to
                        // the voucher page.
                        String signturePic = orderBundle.getString("needSignPic");
                        // The voucher arguments come from the page arguments and info, with
                        // transaction type 6, through the inherited buildTransactionArgs;
                        // TransactionInfo is then put in explicitly.
                        Bundle args = buildTransactionArgs(arguments, info, 6);
                        args.putParcelable("TransactionInfo", info);
                        args.putString("needSignPic", signturePic);
                        openPage("page_electric_voucher", args, PageSwitcherConst.AnimType.NONE);
                    }

                    @Override
                    public void onFailure(Context context, String errorCode,
                                          String errorMsg, BaseResponse baseResponse) {
                        DialogHelper.dismissLoading();
                        Bundle bundle = new Bundle();
                        bundle.putString("resultStatus", "fail");
                        bundle.putString("preAuthFinStatus", "fail");
                        bundle.putString("printStatus", "fail");
                        bundle.putString("signatureStatus", "unUpload");
                        bundle.putString("resultInfo", errorMsg);
                        returnPayResult(bundle);
                    }
                });
    }

    @Override
    protected void fillRequest(ThirdPartyBookOrderAction.Request request, Bundle extras) {
        // The completion amount comes from "finAmount", not "amount".
        request.amount = arguments.getString("finAmount");
        request.msgType = "69902543";
        request.authNo = arguments.getString("originAuthNo");
        request.originOrderId = arguments.getString("originOrderId");
        request.extension = AmountFormatter.buildExtension(arguments);
    }

    @Override
    protected void onOrderSuccess(ThirdPartyBookOrderAction.Response response, final Bundle orderBundle) {
        requestPreAuthComplete(orderBundle);
    }

    @Override
    protected void onOrderFailed(BaseResponse response, String errorCode, String errMsg, Bundle extras) {
        // A booking failure sets no printStatus, unlike a failure of the completion request, which
        // sets printStatus to fail.
        Bundle bundle = new Bundle();
        bundle.putString("resultStatus", "fail");
        bundle.putString("preAuthFinStatus", "fail");

        bundle.putString("signatureStatus", "fail");
        bundle.putString("resultInfo", errMsg);
        returnPayResult(bundle);
    }

    @Override
    protected void onOrderTimeout(Bundle extras) {
        // This is the same as a booking failure, but with the connection-timeout text as
        // resultInfo.
        Bundle bundle = new Bundle();
        bundle.putString("resultStatus", "fail");
        bundle.putString("preAuthFinStatus", "fail");
        bundle.putString("signatureStatus", "fail");
        bundle.putString("resultInfo", MyApplication.getStringResource(R.string.umsmpospi_connect_timeout));
        returnPayResult(bundle);
    }
}
