/*
 * A revocation screen that reverses a transaction using a code the user types, which must be 1 to
 * 30 digits. The TransactionInfo comes in through the fragment arguments. When the user taps
 * confirm, validateAndSubmit first checks the input. If it passes, queryMerchantInfo refreshes the
 * session's merchant info, and only after that succeeds does requestCancel send the cancellation.
 * A successful cancellation opens the electric voucher page with the updated TransactionInfo.
 * Timeouts, failures and back presses each end the flow through returnPayResult with a status
 * bundle.
 */
package com.chinaums.mpos.activity.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.chinaums.dnyfrgm.base.BaseFragment;
import com.chinaums.dnyfrgm.fw.PageSwitcherConst;
import com.chinaums.mpos.AmountFormatter;
import com.chinaums.mpos.AppConfig;
import com.chinaums.mpos.AppSession;
import com.chinaums.mpos.DialogHelper;
import com.chinaums.mpos.ErrorHandlerBase;
import com.chinaums.mpos.MposLog;
import com.chinaums.mpos.PreferenceUtil;
import com.chinaums.mpos.R;
import com.chinaums.mpos.ResultBundles;
import com.chinaums.mpos.app.MyApplication;
import com.chinaums.mpos.app.NetManager;
import com.chinaums.mpos.app.NetManager.TIMEOUT;
import com.chinaums.mpos.model.MerchantInfo;
import com.chinaums.mpos.model.TransactionInfo;
import com.chinaums.mpos.net.action.AcquireCancelAction;
import com.chinaums.mpos.net.action.GetMerchantInfoAction;
import com.chinaums.mpos.net.base.BaseResponse;
import com.chinaums.mpos.net.base.PayResponse;
import com.chinaums.mpos.view.ClearEditText;

import org.apache.commons.lang3.StringUtils;

/**
 * 撤销界面
 */
public class PosCodeRevocationFragment extends BaseFragment implements View.OnClickListener {

    /**
     * The code being entered; the watcher limits its length, and both validateAndSubmit and
     * requestCancel read it.
     */
    private ClearEditText couponNumberInput;
    /**
     * Enabled by the watcher only while the text is between 1 and 30 characters long.
     */
    private View confirmButton;
    /**
     * Set from the arguments in onActivityCreated; both network paths read and modify it, so it
     * must be set before confirm is tapped.
     */
    private TransactionInfo transactionInfo;

    /*编辑框监听*/
    private void bindInputWatcher(final EditText input) {
        // Runs after every edit to cap the length and switch the confirm button on or off.
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Captured before any trimming, so the enable check further down uses the text as
                // it was typed.
                String smsCode = s.toString();
                // Spaces do not count toward the 30-character cap, so 30 digits plus one space is
                // not trimmed.
                String tmpText = s.toString().replace(" ", "");
                if (tmpText.length() > 30) {
                    // Removes the final character of the text, whatever the cursor position.
                    // Typing a 31st digit leaves 30.
                    s.delete(s.length() - 1, s.length());
                    int tempSelection = s.length();
                    // Puts the shortened text back into the field and moves the cursor to its end.
                    couponNumberInput.setText(s);
                    couponNumberInput.setSelection(tempSelection);
                }

                // The button is enabled for a length from 1 to 30 counted with spaces; an empty
                // field disables it.
                if (AmountFormatter.isNotEmpty(smsCode) && smsCode.length() >= 1 && AmountFormatter.isNotEmpty(smsCode) && smsCode.length() <= 30) {
                    confirmButton.setEnabled(true);
                } else {
                    confirmButton.setEnabled(false);
                }
            }
        });
    }

    private void changeActivityAppearance() {
        bindInputWatcher(couponNumberInput);

    }

    @Override
    protected void initView(View container) {
        couponNumberInput = (ClearEditText) container.findViewById(R.id.coupon_number_et);

        confirmButton = container.findViewById(R.id.negotiation_confirm);
        confirmButton.setOnClickListener(this);
        changeActivityAppearance();
    }

    @Override
    public boolean onHeadBackPressed() {
        // The header back button reports a user-cancelled result instead of just leaving the page.
        return cancelPayment();
    }

    @Override
    public boolean onHardKey(int keyCode, KeyEvent event) {
        // The hardware back key is consumed the same way, while other keys go to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return cancelPayment();
        }
        return super.onHardKey(keyCode, event);
    }

    @Override
    protected String getTitle() {
        String title = "";
        title = getResources().getString(R.string.umsmpospi_consumer_crevoked);
        return title;
    }

    /**
     * Builds a result with every status set to "fail" and the user-cancel message, then returns
     * true so callers treat the event as handled.
     */
    private boolean cancelPayment() {
        Bundle bundle = new Bundle();
        bundle.putString("printStatus", "fail");
        bundle.putString("cancelStatus", "fail");
        bundle.putString("signatureStatus", "fail");
        bundle.putString("resultInfo", MyApplication.getStringResource(R.string.umsmpospi_user_cancel_trans));
        returnPayResult(bundle);

        return true;
    }


    // 撤销请求接口
    private void requestCancel() {
        // Builds the request from the incoming transaction and the typed code. The fixed msgType
        // and saleType values are sent unchanged.
        final AcquireCancelAction.Request reqData = new AcquireCancelAction.Request();
        reqData.orderId = transactionInfo.orderId;
        reqData.amount = transactionInfo.amount + "";
        reqData.voucherNo = couponNumberInput.getText().toString();
        reqData.msgType = "51000541";
        reqData.saleType = "38";
        // Needs merchant info in AppSession; queryMerchantInfo has refreshed it just before this
        // call.
        reqData.secuityCode = AppSession.getMerchantInfo().secuityCode;


        // Sent directly through NetManager with the VERY_SLOW timeout, whereas the merchant query
        // uses the fragment's sendRequest.
        NetManager.sendRequest(activity, reqData, TIMEOUT.VERY_SLOW, AcquireCancelAction.Response.class, new ErrorHandlerBase() {

            @Override
            public void onTimeout(Context context) {
                MposLog.debug("Pos通支付撤销超时");
                Bundle resultBundle = new Bundle();
                // "timeout" rather than "fail" lets the caller tell an unknown outcome apart from
                // a rejected cancellation.
                resultBundle.putString("cancelStatus", "timeout");
                resultBundle.putString("printStatus", "fail");
                resultBundle.putString("signatureStatus", "fail");
                resultBundle.putString("resultInfo",
                        getResources().getString(R.string.umsmpospi_tradeTimeOut));
                returnPayResult(resultBundle);
            }

            @Override
            public void onSuccess(Context context, BaseResponse response) {
                PayResponse payResponse = (PayResponse) response;
                transactionInfo.payResponse = payResponse;
                // The response amount replaces the stored one; a non-numeric value makes
                // Long.parseLong throw NumberFormatException.
                transactionInfo.amount = Long.parseLong(payResponse.amount);
                transactionInfo.isRevocation = true;
                MposLog.debug("Pos通支付撤销成功！" + transactionInfo.amount);

                Bundle b = new Bundle();
                b.putParcelable("TransactionInfo", transactionInfo);
                // Success does not return a result here; it moves on to the voucher page, carrying
                // the updated TransactionInfo.
                openPage("page_electric_voucher", b, PageSwitcherConst.AnimType.NONE);
            }

            @Override
            public void onFail(Context context, String errorCode, String errorMsg, BaseResponse response) {
                MposLog.debug("Pos通支付撤销失败");
                Bundle resultBundle = new Bundle();
                resultBundle.putString("cancelStatus", "fail");
                resultBundle.putString("printStatus", "fail");
                resultBundle.putString("signatureStatus", "fail");
                // The server's error message becomes the result text unchanged.
                resultBundle.putString("resultInfo", errorMsg);
                returnPayResult(resultBundle);
            }
        });
    }

    /**
     * 校验授权码
     */
    private void validateAndSubmit() {
        // An empty input gets the "empty" hint. Input that is not 1 to 30 ASCII digits, such as
        // "12a" or "12 3", gets the error hint. Only input such as "123" goes on to the network
        // calls.
        String inputCode = couponNumberInput.getText().toString();
        String inputMessage = null;
        if (StringUtils.isEmpty(inputCode)) {
            int id = R.string.umsmpospi_authen_empty;
            inputMessage = MyApplication.getStringResource(id);
        } else if (!inputCode.matches("[0-9]{1,30}")) {
            int id = R.string.umsmpospi_authority_code_erro;
            inputMessage = MyApplication.getStringResource(id);
        } else {
            queryMerchantInfo();
            return;
        }
        showHint(inputMessage, getPageName());
    }


    //查询商户信息接口
    private void queryMerchantInfo() {
        final GetMerchantInfoAction.Request reqData = new GetMerchantInfoAction.Request();
        // Each callback dismisses the loading dialog first.
        sendRequest(reqData, TIMEOUT.NORMAL, GetMerchantInfoAction.Response.class, true, new ErrorHandlerBase() {

            @Override
            public void onTimeout(Context context) {
                DialogHelper.dismissLoading();
                transactionInfo.resultDesc = MyApplication
                        .getStringResource(R.string.umsmpospi_businessTimeOut);
                Bundle resultBundle = ResultBundles.buildResultBundle(transactionInfo);
                returnPayResult(resultBundle);
            }

            @Override
            public void onSuccess(Context context, BaseResponse response) {
                DialogHelper.dismissLoading();
                final GetMerchantInfoAction.Response resp = (GetMerchantInfoAction.Response) response;
                // Updates the session's merchant object with the signature-less settings and
                // stores it back.
                MerchantInfo merchantInfo = AppSession.getMerchantInfo();
                merchantInfo.isSupportSignatureLess = resp.isSupportSignatureLess;
                merchantInfo.supportSignatureLessAmount = resp.supportSignatureLessAmount;
                merchantInfo.paperSign = resp.paperSign;
                AppSession.setMerchantInfo(merchantInfo);
                MposLog.error("queryMerchantInfo  onSuccess");
                String isAllowLocNull = resp.isAllowLocNull;
                // "1" and "0" set AppConfig.testMode and persist the flag under the
                // merchant-terminal key. Any other value, including null, leaves both unchanged.
                if ("1".equals(isAllowLocNull)) {
                    //允许空
                    AppConfig.testMode = true;
                    PreferenceUtil.putPreference(MyApplication.getAppContext(), MyApplication.getMerchantTermKey(), "1");

                } else if ("0".equals(isAllowLocNull)) {
                    AppConfig.testMode = false;
                    PreferenceUtil.putPreference(MyApplication.getAppContext(), MyApplication.getMerchantTermKey(), "0");
                }
                // The cancellation is sent only after the merchant refresh succeeds.
                requestCancel();
            }

            @Override
            public void onFail(Context context, String errorCode, String errorMsg, BaseResponse response) {
                DialogHelper.dismissLoading();
                // Unlike requestCancel's hand-built bundles, this failure goes through
                // ResultBundles with the error placed in resultDesc.
                transactionInfo.resultDesc = errorMsg;
                Bundle resultBundle = ResultBundles.buildResultBundle(transactionInfo);
                returnPayResult(resultBundle);
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A missing entry leaves transactionInfo null, and a later confirm tap would then throw.
        transactionInfo = (TransactionInfo) arguments.get("TransactionInfo");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.umsmpospi_fragment_coupon_check, container, false);
    }

    @Override
    public void onClick(View v) {
        MposLog.debug("onClick");
        // Every tap re-runs validation; there is no debounce here.
        validateAndSubmit();
    }
}
