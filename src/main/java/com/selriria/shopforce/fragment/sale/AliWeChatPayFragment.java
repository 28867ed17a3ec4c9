/*
 * Runs a scan-to-pay screen for one order and one payment type code. The cashier can lower the
 * amount to charge, and a payment code then arrives either from a scanner typing into a hidden
 * edit box or from a camera scan fragment. The code is sent to the server to create a payment, and
 * the returned id is polled through loop and the per-type status queries: up to six queries, the
 * first at once and the rest 3 seconds apart. finishWechatAliPay turns the final status into a
 * stored payment and a listener callback, or into the failure display. onlinePay, notPaidMoney,
 * payId, payTypeCode and mVersionTime are shared across these steps, and every server reply
 * refreshes mVersionTime and pushes it to the parent PayFragment.
 */
package com.selriria.shopforce.fragment.sale;

import android.app.FragmentManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.bean.OrderInfosBean;
import com.selriria.shopforce.customView.PayKeyBoardView;
import com.selriria.shopforce.customView.svgView.PathView;
import com.selriria.shopforce.databases.DBUtil;
import com.selriria.shopforce.fragment.BaseFragment;
import com.selriria.shopforce.fragment.ToolbarFragment;
import com.selriria.shopforce.network.ApiSubscriber2;
import com.selriria.shopforce.network.GetData;
import com.selriria.shopforce.network.HttpResponse;
import com.selriria.shopforce.network.request.AliWechatPayBody;
import com.selriria.shopforce.network.request.AliWechatPayStatusBody;
import com.selriria.shopforce.network.response.AliPayId;
import com.selriria.shopforce.network.response.Login;
import com.selriria.shopforce.network.response.PayState;
import com.selriria.shopforce.network.response.ShouQianBaId;
import com.selriria.shopforce.network.response.SmartIdentifyPayId;
import com.selriria.shopforce.network.response.WxPayId;
import com.selriria.shopforce.tools.log.KLog;
import com.selriria.shopforce.util.CommPopup;
import com.selriria.shopforce.util.CommUtil;
import com.selriria.shopforce.util.ConstantUtil;
import com.selriria.shopforce.util.MoneyUtils;
import com.selriria.shopforce.util.NTTimeUtils;
import com.selriria.shopforce.util.PiwikHelper;
import com.uuzuche.lib_zxing.activity.BaseScanFragment;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.uuzuche.lib_zxing.activity.HeHeScanFragment;
import com.uuzuche.lib_zxing.activity.ScanditScanFragment;

/**
 * Relies on fields it inherits from BasePaymentFragment (notPaidMoney, currentPayMoney,
 * mVersionTime, currentPaymentMethod, isBackground, lengthfilter). setOrderInfos and
 * setCurrentPaymentMethod must both be called before any payment request, because every request
 * body reads the order number and every dispatch reads payTypeCode.
 */
public class AliWeChatPayFragment extends BasePaymentFragment {

    /**
     * Retry count saved together with mPayState when a status reply arrives while isBackground is
     * true, so that continueDealWith can resume the polling at the same attempt number.
     */
    private int continueretryTimes;
    /**
     * Status reply held back while the screen is in the background; continueDealWith replays it
     * through finishWechatAliPay.
     */
    private PayState mPayState;

    /**
     * Callbacks to the host. onPayFinished receives the type code, this fragment, the amount paid
     * in this step and the amount still unpaid.
     */
    public interface OnAliWeChatPayListener {
        void onPayFinished(String paymentCode, AliWeChatPayFragment instance, double payMoney, double leftMoney);

        /**
         * Raised from paymentFailed each time a failure is displayed.
         */
        void onPayFailed(AliWeChatPayFragment instance);
    }

    protected OrderInfosBean orderInfos;
    /**
     * Server id of the payment created by the last successful create call. The refresh button and
     * refreshPayResult poll with this id.
     */
    protected int payId;
    /**
     * Hidden edit box (R.id.gone_edit) that is kept focused, so a scanner that types a code and
     * then sends Enter or Done delivers it here.
     */
    protected EditText mGhostEditView;

    protected TextView payMoneyTxt;
    protected TextView tipTxt;
    protected TextView stateRefreshView;
    protected PathView resultImgFlag;
    protected PayKeyBoardView payKeyBoardView;
    protected EditText moneyInputView;

    /**
     * Amount charged in the current attempt. It starts at notPaidMoney and follows the keypad or
     * amount input. After a successful status it holds the amount actually settled.
     */
    protected double onlinePay = 0;
    protected OnAliWeChatPayListener mPayFinishListener;

    /**
     * Set by the caller. showTip hides the matching per-method tip when it runs while no type code
     * is set.
     */
    private boolean hasWxPaid;
    private boolean hasAliPaid;
    private TextView showQrcodeTip;
    private TextView aliPayTip;
    private TextView wechatPayTip;
    private LinearLayout payTipContainer;
    /**
     * Type code from setCurrentPaymentMethod. It selects which create and status calls run. A
     * smart-identify create reply overwrites it with the concrete code returned by the server.
     */
    private String payTypeCode;
    /**
     * Becomes true once a method with the exact smart-identify name is set and is never reset.
     * finishWechatAliPay reads it to add the order's wipe-zero amount back before settling.
     */
    private boolean isSmartIdenty;

    @Override
    protected int getContentViewResourceId() {
        return R.layout.pay_wechatali_layout;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Both amounts start at the full unpaid sum, so an untouched screen charges everything
        // that is still owed.
        onlinePay = currentPayMoney = notPaidMoney;

        mGhostEditView = (EditText) findViewById(R.id.gone_edit);
        // The layout may not contain the hidden box; in that case every scanner-input path is
        // skipped and only the camera path remains.
        if (mGhostEditView != null) {

            mGhostEditView.setFocusable(true);
            mGhostEditView.setFocusableInTouchMode(true);

            mGhostEditView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // One submission per scan: the IME send or done action, or the Enter key only
                    // on ACTION_DOWN, so the key-up event does not submit a second time. Any other
                    // event returns false and is left to the default handling.
                    if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE ||
                            (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                        final String resultStr = mGhostEditView.getText().toString().trim();
                        mGhostEditView.requestFocus();
                        // An empty submission starts no request; it only shows a popup asking for
                        // a scan.
                        if (TextUtils.isEmpty(resultStr)) {
                            CommPopup.suitablePopup(getActivity(), getString(R.string.order_pay_please_pay_by_scan_qrcode),
                                    false, null);
                        } else {
                            // Dispatches on payTypeCode. Any other value, null included, goes to
                            // the smart-identify create call, which lets the server decide the
                            // real type.
                            if (TextUtils.equals(payTypeCode, "WECHATPAY")) {
                                getWxPayId(resultStr);
                            } else if (TextUtils.equals(payTypeCode, "ALIPAY")) {
                                getAliPayId(resultStr);
                            } else if (TextUtils.equals(payTypeCode, "SHOUQIANBA")) {
                                getShouQianBaId(resultStr);
                            } else {
                                getSmartIdentifyPayId(resultStr);
                            }
                            // Cleared after dispatch so the next scan does not append to the
                            // previous code.
                            mGhostEditView.setText("");
                        }
                        // Focus is taken again after every submission so the scanner's next
                        // keystrokes still land in this box.
                        mGhostEditView.performLongClick();
                        mGhostEditView.requestFocus();

                        return true;
                    } else {
                        return false;
                    }
                }
            });
            mGhostEditView.requestFocus();
            mGhostEditView.performClick();
            // Whenever the hidden box loses focus, it immediately asks for it back, which keeps it
            // the target for scanner keystrokes.
            mGhostEditView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        mGhostEditView.requestFocus();
                        mGhostEditView.performClick();
                    }
                }
            });
        }

        // getTitleResId reads payTypeCode, so the title is only correct if setCurrentPaymentMethod
        // ran before init; otherwise the smart-identify title is shown.
        setPaymentTitle(getTitleResId());

        payMoneyTxt = (TextView) findViewById(R.id.pay_money);
        payMoneyTxt.setText(getString(R.string.price_label_normal, notPaidMoney));

        tipTxt = (TextView) findViewById(R.id.pay_tip_txt);

        stateRefreshView = (TextView) findViewById(R.id.pay_state_refresh);
        // The refresh button stays hidden until paymentFailed shows it. A click re-polls the
        // stored payId with a fresh count of 0 and clears the failure display.
        if (stateRefreshView != null) {
            stateRefreshView.setVisibility(View.GONE);
            stateRefreshView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommPopup.showProgressDialog(getActivity());
                    loop(payId, payTypeCode, 0);
                    onRefreshResult();
                }
            });
        }

        resultImgFlag = (PathView) findViewById(R.id.pay_result_flag);

        payKeyBoardView = (PayKeyBoardView) findViewById(R.id.pay_keyboard);
        if (payKeyBoardView != null) {
            // The keypad starts at the unpaid amount, and every change goes through
            // onPayMoneyChanges, which caps it.
            payKeyBoardView.setMoneyEdit(MoneyUtils.moneyFormatString(notPaidMoney));
            payKeyBoardView.setOnItemClickListener(new PayKeyBoardView.OnMoneyChangeListener() {
                @Override
                public void onMoneyChanged(String money) {
                    onPayMoneyChanges(money);
                }

                @Override
                public void onItemClick(String itemText) {
                }

                @Override
                public void onDelClick() {
                }
            });
        }

        moneyInputView = (EditText) findViewById(R.id.money_input);
        if (moneyInputView != null) {
            // lengthfilter is inherited and limits what can be typed before the watcher below sees
            // it.
            moneyInputView.setFilters(new InputFilter[]{lengthfilter});
            moneyInputView.setText(MoneyUtils.moneyFormatString(notPaidMoney));
            moneyInputView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // A lone "." is removed. Changing the Editable inside afterTextChanged
                    // re-enters this watcher with the new text.
                    if (moneyInputView.getText().toString().length() == 1 && moneyInputView.getText().toString().equals(".")) {
                        moneyInputView.setText("");
                        editable.replace(0, 1, "");
                    }
                    String inputMoney = editable.toString();
                    // Strips one leading zero from whole numbers longer than one character, for
                    // example "05" becomes "5", while "0.5" is kept because it contains a point.
                    if (editable.toString().length() > 1 && inputMoney.startsWith("0") && !inputMoney.contains(".")) {
                        editable.replace(0, 1, "");
                    }
                    // Every edit reaches onPayMoneyChanges, which both caps the value and stores
                    // it in onlinePay.
                    onPayMoneyChanges(editable.toString());
                }
            });
        }

        showQrcodeTip = (TextView) findViewById(R.id.tv_show_qrcode_tip);
        aliPayTip = (TextView) findViewById(R.id.tv_ali_pay_tip);
        wechatPayTip = (TextView) findViewById(R.id.tv_wechat_pay_tip);
        payTipContainer = (LinearLayout) findViewById(R.id.wechat_ali_pay_tip);
        // Called last, because it needs the four tip views that are looked up just above.
        showTip();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        getPayState(0, payTypeCode, -1);
    }

    @Override
    void onClickCloseBtn() {
        super.onClickCloseBtn();

        if (mPayFinishListener != null) {
            mPayFinishListener.onPayFinished(payTypeCode, AliWeChatPayFragment.this, 0, notPaidMoney);
        }
    }

    @Override
    public void onDetach() {
        // showQrcodeTip only serves as the view used to hide the soft keyboard when the fragment
        // detaches.
        super.onDetach();
        BaseFragment.hideSoftKeyboard(showQrcodeTip);
    }

    /**
     * Maps payTypeCode to a title string. Null or any unrecognised code falls back to the
     * smart-identify title.
     */
    protected int getTitleResId() {
        if ("WECHATPAY".equals(payTypeCode)) {
            return R.string.wechat;
        } else if ("SHOUQIANBA".equals(payTypeCode)) {
            return R.string.shouqianba;
        } else if (TextUtils.equals("ALIPAY", payTypeCode)) {
            return R.string.alipy;
        } else {
            return R.string.smart_identify;
        }
    }

    /**
     * An empty amount sets both stored amounts to 0. An amount above notPaidMoney resets the
     * keypad, input and label to notPaidMoney without storing the typed value, so with
     * notPaidMoney 50 and an entry of "60" the label shows 50. Resetting the input's text
     * re-enters its watcher, which calls this method again with the capped value and stores it. An
     * amount of 50 or less, such as "30", is shown and stored in onlinePay and currentPayMoney.
     */
    protected void onPayMoneyChanges(String money) {
        if (!TextUtils.isEmpty(money)) {
            if (Double.valueOf(money).compareTo(Double.valueOf(notPaidMoney)) > 0) {
                if (payKeyBoardView != null) {
                    payKeyBoardView.resetMoney(notPaidMoney);
                }
                if (moneyInputView != null) {
                    moneyInputView.setText(MoneyUtils.moneyFormatString(notPaidMoney));
                }
                payMoneyTxt.setText(getString(R.string.price_label_normal, MoneyUtils.moneyFormat(notPaidMoney)));
            } else {
                payMoneyTxt.setText(getString(R.string.price_label_normal, MoneyUtils.moneyFormat(money)));
                onlinePay = MoneyUtils.moneyFormat(Double.valueOf(money.trim()));
                currentPayMoney = MoneyUtils.moneyFormat(money);
                // Focus goes back to the hidden box after an amount change, so the next scan still
                // reaches the scanner handler.
                if (mGhostEditView != null) {
                    mGhostEditView.requestFocus();
                    mGhostEditView.setFocusable(true);
                    mGhostEditView.setFocusableInTouchMode(true);
                }
            }
        } else {
            payMoneyTxt.setText(getString(R.string.price_label_normal, 0f));
            onlinePay = MoneyUtils.moneyFormat(0.0);
            currentPayMoney = MoneyUtils.moneyFormat(0.0);
            if (mGhostEditView != null) {
                mGhostEditView.requestFocus();
                mGhostEditView.setFocusable(true);
                mGhostEditView.setFocusableInTouchMode(true);
            }
        }
    }

    /**
     * Creates a WECHATPAY payment for the scanned auth code. On success it stores payId and starts
     * polling at count 0. Error code -1044 goes to retryWEChatAliPay; any other error shows the
     * failure display.
     */
    protected void getWxPayId(String scanResult) {
        PiwikHelper.event("微信支付", "微信支付结果查询", true);

        AliWechatPayBody body = new AliWechatPayBody();
        body.setAuth_code(scanResult);
        // Uses order_no, and falls back to ext_order_no only when order_no is empty. Every request
        // body in this class picks the order number the same way.
        body.setOrder_no(TextUtils.isEmpty(orderInfos.getOrder_no()) ? orderInfos.getExt_order_no() : orderInfos.getOrder_no());
        // The charged amount is onlinePay, not notPaidMoney, so a part payment entered on the
        // keypad is honoured here.
        body.setPay_amount(MoneyUtils.BigDecimal2Double(onlinePay));
        if (!TextUtils.isEmpty(mVersionTime)) {
            body.setVersion_time(mVersionTime);
        }
        body.setTerminal_name(MyApplication.getInstance().getDeviceName());
        body.setTerminal_uuid(ConstantUtil.deviceUUID());
        GetData.getWxpayId(getActivity(), new ApiSubscriber2<WxPayId>(getActivity()) {
            @Override
            public boolean needDismissDialogOnFinish() {
                return false;
            }

            @Override
            public void onSuccessfulResponse(WxPayId response) {
                KLog.d("zl", "微信支付结果id " + response.toString());
                // Every reply carries a new version time, which is sent with the next request and
                // copied to the parent PayFragment.
                mVersionTime = response.getVersion_time();
                refreshVersionTime();
                payId = response.getWxpay_id();

                loop(response.getWxpay_id(), "WECHATPAY", 0);
            }

            @Override
            public void errorResponse(HttpResponse<WxPayId> httpResponse, Throwable e) {
                if (httpResponse != null) {
                    CommPopup.showToast(getActivity(), httpResponse.getMessage());
                }
                // Only error code -1044 is retried. A null httpResponse, such as a transport
                // error, goes straight to the failure display.
                if (httpResponse != null && httpResponse.getCode() == -1044) {
                    retryWEChatAliPay(scanResult);
                } else {
                    paymentFailed();
                    CommPopup.dismissProgressDialog();
                }
            }

        }, new Gson().toJson(body));
    }

    /**
     * Lets the server decide the payment type from the scanned code. The reply's type code
     * replaces payTypeCode and currentPaymentMethod, so polling, the retry dispatch and
     * finishWechatAliPay all continue with the concrete type.
     */
    private void getSmartIdentifyPayId(String scanResult) {
        final AliWechatPayBody body = new AliWechatPayBody();
        body.setAuth_code(scanResult);
        body.setOrder_no(TextUtils.isEmpty(orderInfos.getOrder_no()) ? orderInfos.getExt_order_no() : orderInfos.getOrder_no());
        body.setPay_amount(MoneyUtils.BigDecimal2Double(onlinePay));
        if (!TextUtils.isEmpty(mVersionTime)) {
            body.setVersion_time(mVersionTime);
        }
        body.setTerminal_name(MyApplication.getInstance().getDeviceName());
        body.setTerminal_uuid(ConstantUtil.deviceUUID());

        GetData.getSmartIdentifyPayId(getActivity(), new ApiSubscriber2<SmartIdentifyPayId>(getActivity()) {

            @Override
            public boolean needDismissDialogOnFinish() {
                return false;
            }

            @Override
            public void onSuccessfulResponse(SmartIdentifyPayId response) {
                // A null reply starts no polling and leaves payId and payTypeCode unchanged.
                if (response != null) {
                    mVersionTime = response.getVersion_time();
                    refreshVersionTime();
                    payId = response.getPayment_id();
                    payTypeCode = response.getPayment_type_code();
                    currentPaymentMethod = DBUtil.getPaymentRelamByCode(payTypeCode);
                    // Polling uses the code from the reply. A code that is none of the three named
                    // ones would send getPayState back to the smart-identify create path.
                    loop(payId, response.getPayment_type_code(), 0);
                }
            }

            @Override
            public void errorResponse(HttpResponse<SmartIdentifyPayId> httpResponse, Throwable e) {
                if (httpResponse != null) {
                    CommPopup.showToast(getActivity(), httpResponse.getMessage());
                }
                if (httpResponse != null && httpResponse.getCode() == -1044) {
                    retryWEChatAliPay(scanResult);
                } else {
                    paymentFailed();
                    CommPopup.dismissProgressDialog();
                }
            }
        }, new Gson().toJson(body));

    }


    /**
     * Bounded polling. A count of 0 queries at once; counts 1 to 5 each wait 3000 ms; a count of 6
     * dismisses the dialog and shows failure. That gives at most six queries and about 15 seconds
     * of waiting. The query is posted to the application's UI handler even when there is no delay.
     */
    private void loop(final int payId, final String payTypeCode, final int retryTimes) {
        if (retryTimes > 5) {
            CommPopup.dismissProgressDialog();
            paymentFailed();
            return;
        }
        MyApplication.getInstance().getUiHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The status call's callbacks decide whether loop is called again with retryTimes
                // + 1.
                getPayState(payId, payTypeCode, retryTimes);
            }
        }, retryTimes > 0 ? 3000 : 0);
    }

    /**
     * Chooses the status query by type code. For any other code no status is queried: the last
     * camera scan in resultCode is submitted again through the smart-identify create call, and
     * nothing happens when resultCode is empty.
     */
    protected void getPayState(final int payId, String payTypeCode, final int retryTimes) {
        if (TextUtils.equals(payTypeCode, "WECHATPAY")) {
            getWxPayState(payId, retryTimes);
        } else if (TextUtils.equals(payTypeCode, "ALIPAY")) {
            getAliPayState(payId, retryTimes);
        } else if (TextUtils.equals(payTypeCode, "SHOUQIANBA")) {
            getShouQianBaState(payId, retryTimes);
        } else {
            if (!TextUtils.isEmpty(resultCode)) {
                getSmartIdentifyPayId(resultCode);
            }
        }
    }

    /**
     * Casts the parent fragment, so this fragment must be hosted inside a PayFragment or the cast
     * throws.
     */
    private void refreshVersionTime() {
        ((PayFragment) getParentFragment()).refreshVersionTime(mVersionTime);
    }

    @Override
    protected void continueDealWith() {
        if (mPayState != null) {
            finishWechatAliPay(mPayState, payId, payTypeCode, continueretryTimes);
        }
    }

    /**
     * Same flow as getWxPayId, but for ALIPAY; the payment id comes from getAlipay_id.
     */
    protected void getAliPayId(String scanResult) {
        PiwikHelper.event("支付宝支付", "支付宝支付结果查询", true);

        AliWechatPayBody body = new AliWechatPayBody();
        body.setPay_amount(MoneyUtils.BigDecimal2Double(onlinePay));
        body.setOrder_no(TextUtils.isEmpty(orderInfos.getOrder_no()) ? orderInfos.getExt_order_no() : orderInfos.getOrder_no());
        body.setAuth_code(scanResult);
        if (!TextUtils.isEmpty(mVersionTime)) {
            body.setVersion_time(mVersionTime);
        }
        body.setTerminal_name(MyApplication.getInstance().getDeviceName());
        body.setTerminal_uuid(ConstantUtil.deviceUUID());

        // Captured for the error callback so that a -1044 retry resubmits the same scanned code.
        final String code = scanResult;

        GetData.getAliPayId(getActivity(), new ApiSubscriber2<AliPayId>(getActivity()) {
            @Override
            public boolean needDismissDialogOnFinish() {
                return false;
            }

            @Override
            public void onSuccessfulResponse(AliPayId response) {
                mVersionTime = response.getVersion_time();
                refreshVersionTime();
                payId = response.getAlipay_id();
                loop(response.getAlipay_id(), "ALIPAY", 0);
            }

            @Override
            public void errorResponse(HttpResponse<AliPayId> httpResponse, Throwable e) {
                if (httpResponse != null) {
                    CommPopup.showToast(getActivity(), httpResponse.getMessage());
                }
                if (httpResponse != null && httpResponse.getCode() == -1044) {
                    retryWEChatAliPay(code);
                } else {
                    paymentFailed();
                    CommPopup.dismissProgressDialog();
                }
            }
        }, new Gson().toJson(body));
    }

    /**
     * Queries a WECHATPAY payment's status. A negative retryTimes marks a one-off query, which
     * shows its own progress dialog in onStart, dismisses it on finish and never retries. A count
     * of 0 or more belongs to loop, so errors schedule the next attempt.
     */
    protected void getWxPayState(final int payId, final int retryTimes) {
        AliWechatPayStatusBody body = new AliWechatPayStatusBody();
        body.setWxpay_id(payId);
        body.setOrder_no(TextUtils.isEmpty(orderInfos.getOrder_no()) ? orderInfos.getExt_order_no() : orderInfos.getOrder_no());
        if (!TextUtils.isEmpty(mVersionTime)) {
            body.setVersion_time(mVersionTime);
        }
        body.setTerminal_name(MyApplication.getInstance().getDeviceName());
        body.setTerminal_uuid(ConstantUtil.deviceUUID());

        GetData.getWxpayState(getActivity(), new ApiSubscriber2<PayState>(getActivity()) {
            @Override
            public boolean needDismissDialogOnFinish() {
                return retryTimes < 0;
            }

            @Override
            public void onStart() {
                if (retryTimes < 0) {
                    CommPopup.showProgressDialog(getActivity());
                }
            }

            @Override
            public void onSuccessfulResponse(PayState response) {
                super.onSuccessfulResponse(response);
                KLog.d("zl", "微信支付结果 =================  "+ response.toString() + " 200 " + NTTimeUtils.formatDate(NTTimeUtils.now(), NTTimeUtils.DEFAULT_DATETIME_FORMATTER));
                mVersionTime = response.getVersion_time();
                refreshVersionTime();
                try {
                    // While the screen is in the background the reply is only stored together with
                    // its count, and continueDealWith acts on it later.
                    if (isBackground) {
                        mPayState = response;
                        continueretryTimes = retryTimes;
                    } else {
                        finishWechatAliPay(response, payId, "WECHATPAY", retryTimes);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void errorResponse(HttpResponse<PayState> httpResponse, Throwable e) {
                // One-off queries (count below 0) end silently on error; polling queries count the
                // error as an attempt.
                if (retryTimes >= 0) {
                    loop(payId, "WECHATPAY", retryTimes + 1);
                }
            }
        }, new Gson().toJson(body));
    }

    /**
     * Acts on a status reply. Status 1 settles the payment. Statuses 2, 3 and 4 dismiss the dialog
     * and show failure. Status 0 polls again. Any other status does nothing. Every branch except
     * status 1 ends quietly for one-off queries with a negative count.
     */
    protected void finishWechatAliPay(PayState response, int payId, String paymentType, int retryTimes) {
        if (response.getStatus() == 1) {
            // For smart identify with a non-rounding method, the order's wipe-zero amount is first
            // added back. With notPaidMoney 99.5, wipe-zero 0.5 and an unclear amount of 0, this
            // gives notPaidMoney 100, onlinePay 100 and a remaining notPaidMoney of 0.
            if (isSmartIdenty && !currentPaymentMethod.isRound()) {
                notPaidMoney += orderInfos.getWipe_zero_amount();
            }
            // The amount paid is what the server no longer counts as unclear. For example,
            // notPaidMoney 100 with an unclear amount of 40 gives onlinePay 60 and leaves
            // notPaidMoney at 40.
            onlinePay = notPaidMoney - response.getUnclear_amount();
            notPaidMoney = response.getUnclear_amount();
            // Stores the settled amount as a payment row, then marks the order as paid with the
            // server payment id, before the success callback runs.
            DBUtil.insertPayment2DB(currentPaymentMethod,
                    onlinePay, 0, orderInfos.getOrder_no(), orderInfos.getExt_order_no(),
                    0, true, orderInfos.isOffline());
            DBUtil.updateOrderPayStateByOrderNo(orderInfos.getOrder_no(), orderInfos.getExt_order_no(),
                    "paid", 0,
                    payId);

            // The analytics event is chosen by payTypeCode: ALIPAY logs the first event, and every
            // other code logs the second.
            if ("ALIPAY".equals(payTypeCode)) {
                PiwikHelper.event("支付宝支付", "支付宝支付完成", false);
            } else {
                PiwikHelper.event("微信支付", "微信支付完成", false);
            }
            CommPopup.dismissProgressDialog();
            paidSuccessfully();
        } else if (response.getStatus() == 2) {
            CommPopup.dismissProgressDialog();
            // A one-off query that reports a final non-success status only closes the dialog and
            // leaves the screen unchanged.
            if (retryTimes < 0) {
                return;
            }
            paymentFailed();
        } else if (response.getStatus() == 3 || response.getStatus() == 4) {
            CommPopup.dismissProgressDialog();
            if (retryTimes < 0) {
                return;
            }
            paymentFailed();
        } else if (response.getStatus() == 0) {
            // A pending status from a one-off query does not start polling.
            if (retryTimes < 0) {
                return;
            }
            loop(payId, paymentType, retryTimes + 1);
        }
    }

    /**
     * Same contract as getWxPayState, for ALIPAY: a negative count means one query with its own
     * dialog, and a count of 0 or more keeps polling through loop.
     */
    protected void getAliPayState(final int payId, final int retryTimes) {
        AliWechatPayStatusBody body = new AliWechatPayStatusBody();
        body.setAlipay_id(payId);
        body.setOrder_no(TextUtils.isEmpty(orderInfos.getOrder_no()) ? orderInfos.getExt_order_no() : orderInfos.getOrder_no());
        if (!TextUtils.isEmpty(mVersionTime)) {
            body.setVersion_time(mVersionTime);
        }
        body.setTerminal_name(MyApplication.getInstance().getDeviceName());
        body.setTerminal_uuid(ConstantUtil.deviceUUID());

        GetData.getAliPayState(getActivity(), new ApiSubscriber2<PayState>(getActivity()) {
            @Override
            public boolean needDismissDialogOnFinish() {
                return retryTimes < 0;
            }

            @Override
            public void onStart() {
                if (retryTimes < 0) {
                    CommPopup.showProgressDialog(getActivity());
                }
            }

            @Override
            public void onSuccessfulResponse(PayState response) {
                super.onSuccessfulResponse(response);
                KLog.d("zl", "支付宝支付结果 =================  " + response.getStatus() + NTTimeUtils.formatDate(NTTimeUtils.now(), NTTimeUtils.DEFAULT_DATETIME_FORMATTER));
                mVersionTime = response.getVersion_time();
                refreshVersionTime();

                try {
                    if (isBackground) {
                        mPayState = response;
                        continueretryTimes = retryTimes;
                    } else {
                        finishWechatAliPay(response, payId, "ALIPAY", retryTimes);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void errorResponse(HttpResponse<PayState> httpResponse, Throwable e) {
                if (retryTimes >= 0) {
                    loop(payId, "ALIPAY", retryTimes + 1);
                }
            }
        }, new Gson().toJson(body));
    }

    /**
     * Hides the failure icon, message and refresh button before a new attempt starts.
     */
    private void onRefreshResult() {
        if (stateRefreshView != null) {
            stateRefreshView.setVisibility(View.GONE);
        }
        tipTxt.setVisibility(View.GONE);
        resultImgFlag.setVisibility(View.GONE);
    }

    /**
     * Shows the error icon animation and the red failure text, hides the QR tips, shows the
     * refresh button, notifies the listener, and focuses the hidden box so a new code can be
     * scanned at once.
     */
    protected void paymentFailed() {
        resultImgFlag.setSvgResource(R.raw.ic_pay_error);
        resultImgFlag.setVisibility(View.VISIBLE);
        startResultFlagAnim(null);

        showQrcodeTip.setVisibility(View.GONE);
        payTipContainer.setVisibility(View.GONE);

        tipTxt.setVisibility(View.VISIBLE);
        tipTxt.setTextColor(getResources().getColor(R.color.red_normal));
        tipTxt.setText(Html.fromHtml(getString(R.string.order_pay_failed_scan_pay_code)));
        if (stateRefreshView != null) {
            stateRefreshView.setVisibility(View.VISIBLE);
        }

        if (mPayFinishListener != null) {
            mPayFinishListener.onPayFailed(AliWeChatPayFragment.this);
        }

        if (mGhostEditView != null) {
            mGhostEditView.performLongClick();
            mGhostEditView.requestFocus();
        }
    }

    /**
     * On phones the listener is called only when the 2.5 s success animation ends, so the result
     * stays visible until then. On other devices the listener is called immediately. In both cases
     * it receives onlinePay as paid and notPaidMoney as remaining.
     */
    protected void paidSuccessfully() {
        if (MyApplication.isPhone()) {
            resultImgFlag.setSvgResource(R.raw.ic_pay_success);
            resultImgFlag.setVisibility(View.VISIBLE);
            startResultFlagAnim(new PathView.AnimatorBuilder.ListenerEnd() {
                @Override
                public void onAnimationEnd() {
                    if (mPayFinishListener != null) {
                        mPayFinishListener.onPayFinished(payTypeCode, AliWeChatPayFragment.this, onlinePay, notPaidMoney);
                    }
                }
            });

            tipTxt.setVisibility(View.VISIBLE);
            tipTxt.setTextColor(getResources().getColor(R.color.black_text));
            tipTxt.setText(R.string.order_finish_prompt);
        } else {
            if (mPayFinishListener != null) {
                mPayFinishListener.onPayFinished(payTypeCode, AliWeChatPayFragment.this, onlinePay, notPaidMoney);
            }
        }
    }

    /**
     * Draws the result icon's path over 2500 ms and keeps the final frame. listenerEnd may be
     * null, as it is on the failure path.
     */
    protected void startResultFlagAnim(PathView.AnimatorBuilder.ListenerEnd listenerEnd) {
        resultImgFlag.setFillAfter(true);
        resultImgFlag.useNaturalColors();
        resultImgFlag.getPathAnimator()
                .duration(2500)
                .interpolator(new AccelerateDecelerateInterpolator())
                .listenerEnd(listenerEnd)
                .start();
    }

    /**
     * Must be set before any create or status request, because each of them reads the order
     * numbers from it.
     */
    public void setOrderInfos(OrderInfosBean orderInfos) {
        this.orderInfos = orderInfos;
    }

    public void setPayFinishListener(OnAliWeChatPayListener payFinishListener) {
        mPayFinishListener = payFinishListener;
    }

    /**
     * Each of the three scanner subclasses wires the layout's close button to pop the back stack
     * entry named "Capture", inclusive, which is the name startScanView uses when it adds the
     * scanner.
     */
    public static class PayCodeScanitFragment extends ScanditScanFragment {
        View closeBtn;

        @Nullable
        @Override
        public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle savedInstanceState) {
            View v = super.onCreateView(layoutInflater, viewGroup, savedInstanceState);

            closeBtn = v.findViewById(R.id.zxing_capture_close);
            if (closeBtn != null) {
                closeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PayCodeScanitFragment.this.getFragmentManager().popBackStack("Capture", FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    }
                });
            }

            return v;
        }

    }

    public static class PayCodeScanFragment extends CaptureFragment {
        View closeBtn;

        @Nullable
        @Override
        public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle savedInstanceState) {
            View v = super.onCreateView(layoutInflater, viewGroup, savedInstanceState);
            closeBtn = v.findViewById(R.id.zxing_capture_close);
            if (closeBtn != null) {
                closeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PayCodeScanFragment.this.getFragmentManager().popBackStack("Capture", FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    }
                });
            }
            return v;
        }

    }

    public static class PayHeHeScanFragment extends HeHeScanFragment {
        View closeBtn;

        @Nullable
        @Override
        public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle savedInstanceState) {
            View v = super.onCreateView(layoutInflater, viewGroup, savedInstanceState);

            closeBtn = v.findViewById(R.id.zxing_capture_close);
            if (closeBtn != null) {
                closeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PayHeHeScanFragment.this.getFragmentManager().popBackStack("Capture", FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    }
                });
            }

            return v;
        }
    }

    /**
     * Opens a camera scanner only when onlinePay is above 0 and the amount input, if it exists, is
     * not empty; otherwise a toast asks for an amount. On phones the scanner comes from
     * CodeUtils.scanType ("scandit", "hehe", or the default CaptureFragment subclass); other
     * devices always use the default.
     */
    public void startScanView() {
        if (getActivity() == null) {
            return;
        }

        showTip();

        if (MoneyUtils.compare(onlinePay, 0.0) > 0
                && (moneyInputView == null || !TextUtils.isEmpty(moneyInputView.getText()))) {
            BaseScanFragment fragment;
            if (MyApplication.isPhone()) {
                if (CodeUtils.scanType != null && CodeUtils.scanType.equals("scandit"))
                    fragment = new PayCodeScanitFragment();
                else if (CodeUtils.scanType != null && CodeUtils.scanType.equals("hehe"))
                    fragment = new PayHeHeScanFragment();
                else
                    fragment = new PayCodeScanFragment();
            } else {
                fragment = new PayCodeScanFragment();
            }
            fragment.setSupportQRCode(true);
            fragment.setAnalyzeCallback(analyzeCallback);
            int scanContainerId = R.id.pay_scan_layout;

            View contentView = findViewById(R.id.pay_scan_layout);
            // When the layout has no scan area, the window's decor view supplies the measured size
            // passed to the scanner.
            if (contentView == null) {
                contentView = getActivity().getWindow().getDecorView();
            }
            CodeUtils.setFragmentArgs(fragment, R.layout.pay_camera, contentView.getMeasuredWidth(), contentView.getMeasuredHeight(),
                    true, false,
                    getString(TextUtils.equals(payTypeCode, "WECHATPAY") ? R.string.payment_type_wechat : TextUtils.equals(payTypeCode, "ALIPAY") ? R.string.payment_type_alipay : TextUtils.equals(payTypeCode, "SHOUQIANBA") ? R.string.payment_type_shouqianba : R.string.smart_identify),
                    getString(R.string.qrcode_barcode_scan_tips));
            // On phones the scanner is added over the parent ToolbarFragment's root view instead
            // of the local scan area, so that parent must be a ToolbarFragment.
            if (MyApplication.isPhone()) {
                ToolbarFragment parent = (ToolbarFragment) getParentFragment();
                scanContainerId = parent.getRootView().getId();
            }
            // The back stack name "Capture" is shared with cancelScanClick and the scanners' close
            // buttons, which pop by that name.
            getFragmentManager().beginTransaction()
                    .add(scanContainerId, fragment)
                    .addToBackStack("Capture")
                    .commit();

            // Clears any earlier failure display once the scanner is shown.
            onRefreshResult();
        } else {
            Toast.makeText(getActivity(), getString(R.string.card_pay_no_payment_amount_hint), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Handles a camera scan. The code is stored in resultCode, an analytics event is logged, and
     * the code is sent to the create call for the current type when the type is one of the three
     * codes or the method carries the smart-identify name.
     */
    CodeUtils.AnalyzeCallback analyzeCallback = new CodeUtils.AnalyzeCallback() {
        @Override
        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
            KLog.e("scan_result>>>", result);
            resultCode = result;
            String category;
            String action;
            // The analytics category depends only on WECHATPAY; every other code is logged under
            // the second category.
            if ("WECHATPAY".equals(payTypeCode)) {
                category = "微信支付";
                action = "微信支付扫描完成";
            } else {
                category = "支付宝支付";
                action = "支付宝支付扫描完成";
            }
            PiwikHelper.event(category, action, false);
            if (TextUtils.equals(payTypeCode, "WECHATPAY") || TextUtils.equals(payTypeCode, "ALIPAY") || TextUtils.equals(payTypeCode, "SHOUQIANBA") || TextUtils.equals(currentPaymentMethod.getName(), getResources().getString(R.string.smart_identify))) {
                // A zero amount starts no request, but the scanner is still closed below.
                if (onlinePay == 0) {
                    Toast.makeText(getActivity(), getString(R.string.card_pay_no_payment_amount_hint), Toast.LENGTH_SHORT).show();
                } else {
                    if (TextUtils.equals(payTypeCode, "WECHATPAY")) {
                        getWxPayId(result);
                    } else if (TextUtils.equals(payTypeCode, "ALIPAY")) {
                        getAliPayId(result);
                    } else if (TextUtils.equals(payTypeCode, "SHOUQIANBA")) {
                        getShouQianBaId(result);
                    } else {
                        getSmartIdentifyPayId(result);
                    }
                }
                KLog.d("zl", "微信支付条码 " + result + " 微信支付金额 " + notPaidMoney + " 分 " + CommUtil.getWXPayMoney(notPaidMoney));
                // The scanner is closed after dispatch, whether or not a request was sent.
                cancelScanClick();
            } else {
                KLog.d("zl", "当前支付方式既不是微信支付，也不是支付宝支付");
                CommPopup.showToast(getActivity(), "当前支付方式既不是微信支付，也不是支付宝支付");
            }
        }

        @Override
        public void onAnalyzeFailed() {
            KLog.d("mjh----->", "失败");
        }
    };

    /**
     * Last camera scan result. getPayState resubmits it through the smart-identify create call
     * when the type code is none of the three named ones.
     */
    private String resultCode;

    /**
     * Same flow as getAliPayId for SHOUQIANBA, except that the amount is multiplied by 100 before
     * sending, so 12.5 is sent as 1250.0.
     */
    protected void getShouQianBaId(String scanResult) {
        AliWechatPayBody body = new AliWechatPayBody();
        body.setPay_amount(MoneyUtils.BigDecimal2Double(onlinePay) * 100 );
        body.setOrder_no(TextUtils.isEmpty(orderInfos.getOrder_no()) ? orderInfos.getExt_order_no() : orderInfos.getOrder_no());
        body.setAuth_code(scanResult);
        if (!TextUtils.isEmpty(mVersionTime)) {
            body.setVersion_time(mVersionTime);
        }
        body.setTerminal_name(MyApplication.getInstance().getDeviceName());
        body.setTerminal_uuid(ConstantUtil.deviceUUID());

        final String code = scanResult;

        GetData.getShouQianBaId(getActivity(), new ApiSubscriber2<ShouQianBaId>(getActivity()) {
            @Override
            public boolean needDismissDialogOnFinish() {
                return false;
            }

            @Override
            public void onSuccessfulResponse(ShouQianBaId response) {
                mVersionTime = response.getVersion_time();
                refreshVersionTime();
                payId = response.getShouqianba_id();
                loop(response.getShouqianba_id(), "SHOUQIANBA", 0);
            }

            @Override
            public void errorResponse(HttpResponse<ShouQianBaId> httpResponse, Throwable e) {
                if (httpResponse != null) {
                    CommPopup.showToast(getActivity(), httpResponse.getMessage());
                }
                if (httpResponse != null && httpResponse.getCode() == -1044) {
                    retryWEChatAliPay(code);
                } else {
                    paymentFailed();
                    CommPopup.dismissProgressDialog();
                }
            }
        }, new Gson().toJson(body));
    }

    /**
     * Counts the create retries after error -1044. It is shared by all types and reset only once
     * the retries run out.
     */
    private int PAY_RETRY_COUNT = 0; //请求次数

    /**
     * Retries the create call up to three times. The delay is (count + 1) × 3000 ms after the
     * increment, so 6000, 9000 and then 12000 ms. A fourth call resets the count, dismisses the
     * dialog and shows a network error popup.
     */
    public void retryWEChatAliPay(final String code) {
        if (PAY_RETRY_COUNT < 3) {
            PAY_RETRY_COUNT++;
            KLog.d("mjh----->", "延迟   " + (PAY_RETRY_COUNT + 1) * 1000);
            // new Handler() binds to the calling thread's Looper, so this method must be called on
            // a thread that has one.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // payTypeCode is read when the retry runs, not when it was scheduled.
                    if (TextUtils.equals(payTypeCode, "ALIPAY")) {
                        getAliPayId(code);
                    } else if (TextUtils.equals(payTypeCode, "WECHATPAY")) {
                        getWxPayId(code);
                    } else if (TextUtils.equals(payTypeCode, "SHOUQIANBA")) {
                        getShouQianBaId(code);
                    } else {
                        getSmartIdentifyPayId(code);
                    }
                }
            }, (PAY_RETRY_COUNT + 1) * 3 * 1000);
        } else {
            PAY_RETRY_COUNT = 0;
            CommPopup.dismissProgressDialog();
            CommPopup.suitablePopup(getActivity(), getString(R.string.http_error_no_network_error), false, null);
        }

    }

    /**
     * Same contract as getWxPayState, for SHOUQIANBA: a negative count means one query with its
     * own dialog, and a count of 0 or more keeps polling through loop.
     */
    protected void getShouQianBaState(final int payId, final int retryTimes) {
        AliWechatPayStatusBody body = new AliWechatPayStatusBody();
        body.setShouqianba_id(payId);
        body.setOrder_no(TextUtils.isEmpty(orderInfos.getOrder_no()) ? orderInfos.getExt_order_no() : orderInfos.getOrder_no());
        if (!TextUtils.isEmpty(mVersionTime)) {
            body.setVersion_time(mVersionTime);
        }
        body.setTerminal_name(MyApplication.getInstance().getDeviceName());
        body.setTerminal_uuid(ConstantUtil.deviceUUID());

        GetData.getShouQianBaState(getActivity(), new ApiSubscriber2<PayState>(getActivity()) {
            @Override
            public boolean needDismissDialogOnFinish() {
                return retryTimes < 0;
            }

            @Override
            public void onStart() {
                if (retryTimes < 0) {
                    CommPopup.showProgressDialog(getActivity());
                }
            }

            @Override
            public void onSuccessfulResponse(PayState response) {
                super.onSuccessfulResponse(response);
                KLog.d("zl", "收钱吧支付结果 =================  "+ response.toString() + " 200 " + NTTimeUtils.formatDate(NTTimeUtils.now(), NTTimeUtils.DEFAULT_DATETIME_FORMATTER));
                mVersionTime = response.getVersion_time();
                refreshVersionTime();
                try {
                    if (isBackground) {
                        mPayState = response;
                        continueretryTimes = retryTimes;
                    } else {
                        finishWechatAliPay(response, payId, "SHOUQIANBA", retryTimes);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void errorResponse(HttpResponse<PayState> httpResponse, Throwable e) {
                if (retryTimes >= 0) {
                    loop(payId, "SHOUQIANBA", retryTimes + 1);
                }
            }
        }, new Gson().toJson(body));
    }

    /**
     * Pops the scanner and every entry above it by the shared "Capture" name.
     */
    public void cancelScanClick() {
        getFragmentManager().popBackStack("Capture", FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    public void setHasWxPay(boolean hasWxPay) {
        hasWxPaid = hasWxPay;
    }

    public void setHasAliPay(boolean hasAliPay) {
        hasAliPaid = hasAliPay;
    }

    /**
     * With no type code set, the QR tips are shown and the tip for each method already paid is
     * hidden. With a type code set, both containers are hidden.
     */
    private void showTip() {
        showQrcodeTip.setVisibility(View.VISIBLE);
        payTipContainer.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(payTypeCode)) {
            if (hasWxPaid) {
                wechatPayTip.setVisibility(View.GONE);
            }
            if (hasAliPaid) {
                aliPayTip.setVisibility(View.GONE);
            }
        } else {
            showQrcodeTip.setVisibility(View.GONE);
            payTipContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Public form of the refresh button: it shows the dialog, re-polls the stored payId from count
     * 0 and clears the failure display.
     */
    public void refreshPayResult() {
        CommPopup.showProgressDialog(getActivity());
        loop(payId, payTypeCode, 0);
        onRefreshResult();
    }

    @Override
    public void setCurrentPaymentMethod(Login.PaymentsBean method) {
        super.setCurrentPaymentMethod(method);
        payTypeCode = method.getCode();
        if (TextUtils.equals(method.getName(), "智能识别")) {
            isSmartIdenty = true;
        }
    }
}
