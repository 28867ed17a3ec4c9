/*
 * Queries one third-party order by its order id and merchant order id as soon as the host activity
 * is created, and hands the outcome back through returnPayResult. The fragment only shows the
 * default layout and has no title, so its whole job is the request sent in onActivityCreated. The
 * error handler then picks the outcome. Timeout and failure return just a status and a message,
 * while success flattens the response into a Bundle of string fields for the caller.
 */
package com.chinaums.mpos.activity.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chinaums.dnyfrgm.base.BaseFragment;
import com.chinaums.mpos.AmountFormatter;
import com.chinaums.mpos.ErrorHandlerBase;
import com.chinaums.mpos.R;
import com.chinaums.mpos.app.MyApplication;
import com.chinaums.mpos.app.NetManager;
import com.chinaums.mpos.model.TransactionDetailResultInfo;
import com.chinaums.mpos.net.action.ThirdPartyGetOrderInfoAction;
import com.chinaums.mpos.net.base.BaseResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 第三方查询收单查询结果
 */
public class QueryOrderInfoFragment extends BaseFragment {
    
    /**
     * 初始化View
     */
    @Override
    protected void initView(View rootView) {

    }

    /**
     * 页面名称
     */
    @Override
    protected String getTitle() {
        return "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.umsmpospi_fragment_default, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Both ids come from the fragment arguments passed in by the caller.
        ThirdPartyGetOrderInfoAction.Request queryOrderInfoRequest = new ThirdPartyGetOrderInfoAction.Request();
        queryOrderInfoRequest.orderId = arguments.getString("orderId");
        queryOrderInfoRequest.merOrderId = arguments.getString("merOrderId");
        queryOrderInfoRequest.noDetailInfo = "";
        // Each of the three callbacks below builds a Bundle whose resultStatus is timeout, success
        // or fail and passes it to returnPayResult, so the caller can tell the outcomes apart by
        // that key alone.
        sendRequest(queryOrderInfoRequest, NetManager.TIMEOUT.NORMAL, ThirdPartyGetOrderInfoAction.Response.class, true, new ErrorHandlerBase() {
            @Override
            public void onTimeout(Context resposeContext) {
                // A timeout reports no order details, only the localized connect-timeout text as
                // resultInfo.
                Bundle result = new Bundle();
                result.putString("resultStatus", "timeout");
                result.putString("resultInfo", MyApplication
                        .getStringResource(R.string.umsmpospi_connect_timeout));
                returnPayResult(result);
            }

            @Override
            public void onSuccess(Context resposeContext, BaseResponse response) {
                Bundle data = new Bundle();
                ThirdPartyGetOrderInfoAction.Response queryOrderResponse = (ThirdPartyGetOrderInfoAction.Response)response;
                data.putString("resultStatus", "success");
                data.putString("resultInfo", MyApplication.getStringResource(R.string.umsmpospi_result_for_success));

                // The response carries extra fields as a list of key/value entries, and they are
                // indexed here so the lookups below are by key. If a key repeats, the later entry
                // wins, because HashMap.put replaces the earlier value.
                Map<String, String> resultMap = new HashMap<String, String>();
                for(TransactionDetailResultInfo result : queryOrderResponse.resultSet) {
                    resultMap.put(result.key, result.value);
                }

                // Several fields follow this pattern: the typed response field wins, and only when
                // AmountFormatter.isEmpty reports it empty does the value from resultMap replace
                // it. For example, a response with an empty payState and a payState entry in
                // resultSet gives that entry's value. If both are missing, resultMap.get returns
                // null and null is stored.
                String payState = queryOrderResponse.payState;
                if (AmountFormatter.isEmpty(payState)) {
                    payState = resultMap.get("payState");
                }
                data.putString("payState", payState);
                // Some result keys are renamed for the caller: signState becomes printState here,
                // and further down posSeqId becomes voucherNo, platTime becomes dealDate and
                // originId becomes orgId.
                data.putString("printState", resultMap.get("signState"));
                data.putString("operator", queryOrderResponse.Operator);

                String authNo = queryOrderResponse.authNo;
                if (AmountFormatter.isEmpty(authNo)) {
                    authNo = resultMap.get("authNo");
                }
                data.putString("authNo", authNo);
                data.putString("acqNo", queryOrderResponse.acqNo);
                data.putString("issNo", queryOrderResponse.issNo);

                String merOrderId = queryOrderResponse.merOrderId;
                if (AmountFormatter.isEmpty(merOrderId)) {
                    merOrderId = resultMap.get("merOrderId");
                }
                data.putString("merOrderId", merOrderId);

                // The fallback key in the entries is operType, but the Bundle key is saleType,
                // matching the typed field name.
                String operType = queryOrderResponse.saleType;
                if (AmountFormatter.isEmpty(operType)) {
                    operType = resultMap.get("operType");
                }
                data.putString("saleType", operType);

                String orderId = queryOrderResponse.orderId;
                if (AmountFormatter.isEmpty(orderId)) {
                    orderId = resultMap.get("orderId");
                }
                data.putString("orderId", orderId);

                String pAccount = queryOrderResponse.bankCardId;
                if (AmountFormatter.isEmpty(pAccount)) {
                    pAccount = resultMap.get("bankCardId");
                }
                // The card number is stored only after maskPan, so the caller gets the masked form
                // under pAccount.
                data.putString("pAccount", AmountFormatter.maskPan(pAccount));
                data.putString("processCode", queryOrderResponse.processCode);

                // The amount comes only from the result entries, with no typed field tried first.
                data.putString("Amount", resultMap.get("amount"));

                data.putString("voucherNo", resultMap.get("posSeqId"));
                data.putString("voucherDate", queryOrderResponse.voucherDate);
                data.putString("voucherTime", queryOrderResponse.voucherTime);
                data.putString("liqDate", queryOrderResponse.liqDate);
                data.putString("serviceCode", queryOrderResponse.serviceCode);
                data.putString("refId", resultMap.get("refId"));
                data.putString("refersystemid", queryOrderResponse.refersystemid);
                data.putString("respCode", queryOrderResponse.respCode);
                data.putString("respInfo", queryOrderResponse.orderErrInfo);

                data.putString("termId", resultMap.get("termId"));
                data.putString("merchantId", resultMap.get("merchantId"));
                data.putString("batchNo", queryOrderResponse.batchNo);

                data.putString("billsMID", resultMap.get("billsMID"));
                data.putString("billsMercName", queryOrderResponse.billsMercName);
                data.putString("billsTID", resultMap.get("billsTID"));
                data.putString("txnType", resultMap.get("txnType"));
                data.putString("batchNo", queryOrderResponse.batchNo);
                // This value replaces the billsMercName stored a few lines above, adding a
                // fallback to the merchantName entry.
                String billsMercName = queryOrderResponse.billsMercName;
                if (AmountFormatter.isEmpty(billsMercName)) {
                    billsMercName = resultMap.get("merchantName");
                }
                data.putString("billsMercName", billsMercName);

                data.putString("dealDate", resultMap.get("platTime"));
                data.putString("orgId", resultMap.get("originId"));

                data.putString("currencyCode", queryOrderResponse.currencyCode);
                data.putString("respCode", queryOrderResponse.respCode);

                String memo=queryOrderResponse.memo;
                if(AmountFormatter.isEmpty(memo)){
                    memo=resultMap.get("memo");
                }
                data.putString("memo",memo);
                data.putString("cardType", queryOrderResponse.cardType);
                data.putString("issBankName", queryOrderResponse.issBankName);

                data.putString("deviceId", queryOrderResponse.deviceId);

                data.putString("balance", resultMap.get("balance"));
                data.putString("cancelBalance", resultMap.get("cancelBalance"));
                data.putString("discount", resultMap.get("discount"));
                data.putString("totalMoney", resultMap.get("totalMoney"));
                if(AmountFormatter.isEmpty(queryOrderResponse.fullPAccount)){
                    data.putString("fullPAccount", queryOrderResponse.fullPAccount);
                }
                returnPayResult(data);
            }

            @Override
            public void onFail(Context respContext, String errCode, String errMsg, BaseResponse baseResponse) {
                // On failure, the server's error message is returned as resultInfo, and errCode is
                // not passed on.
                Bundle data = new Bundle();
                data.putString("resultStatus", "fail");
                data.putString("resultInfo", errMsg);
                returnPayResult(data);
            }
        });
    }
}
