/*
 * Fills the order booking request with the amount taken from the fragment arguments and turns each
 * booking outcome into a returned result bundle. Success adds the server memo and a "success"
 * status. Failure returns the server message with a "fail" status. A timeout returns a
 * connection-timeout text with a "timeout" status.
 */
package com.chinaums.mpos.activity.fragment;

import android.os.Bundle;

import com.chinaums.mpos.DialogHelper;
import com.chinaums.mpos.R;
import com.chinaums.mpos.app.MyApplication;
import com.chinaums.mpos.net.action.ThirdPartyBookOrderAction;
import com.chinaums.mpos.net.base.BaseResponse;

/**
 * 按金额下单
 */
public class OrdinaryBookFragment extends AbstractBookAnOrderFragment {

    @Override
    protected void fillRequest(ThirdPartyBookOrderAction.Request request, Bundle arguments) {

        // The amount is read from the fragment's own arguments field, not from the arguments
        // parameter.
        request.amount = this.arguments.getString("amount");
    }

    @Override
    protected void onOrderSuccess(ThirdPartyBookOrderAction.Response resp, Bundle arguments) {
        // Only the success path closes the loading dialog here.
        DialogHelper.dismissLoading();

        arguments.putString("memo", resp.memo);
        arguments.putString("resultStatus", "success");
        arguments.putString("resultInfo", "success");

        // The memo and status are written into the arguments parameter, but this.arguments is what
        // gets returned.
        returnPayResult(this.arguments);
    }

    @Override
    protected void onOrderFailed(BaseResponse baseResponse,
                                 String erroCode, String msg, Bundle arguments) {

        // Failure and timeout each return a fresh bundle, so none of the order's arguments are
        // passed back.
        Bundle result = new Bundle();
        result.putString("resultStatus", "fail");
        result.putString("resultInfo", msg);

        returnPayResult(result);
    }

    @Override
    protected void onOrderTimeout(Bundle arguments) {

        Bundle result = new Bundle();
        result.putString("resultStatus", "timeout");
        result.putString("resultInfo", MyApplication.getStringResource(R.string.umsmpospi_connect_timeout));

        returnPayResult(result);
    }
}
