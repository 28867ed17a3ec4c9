/*
 * Shows the electronic sales slip for a finished card transaction and decides where the flow goes
 * next. On activity creation it reads the TransactionInfo argument. It then does one of three
 * things: jumps straight to a signing or slip page, returns a result bundle to the caller, or
 * sends an order inquiry. A successful inquiry replaces transactionInfo.payResponse, copies date
 * and expiry remarks into the payResponse field, and gathers display rows into signRemarks. It
 * then renders those rows or opens a signature page. The sign button calls goToNextStep, which
 * picks the next page from signature flags, merchant settings and transaction type; results leave
 * through returnPayResult with status strings built in fillResultBundle.
 */
package com.chinaums.mpos.activity.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chinaums.dnyfrgm.base.BaseFragment;
import com.chinaums.dnyfrgm.fw.PageSwitcherConst;
import com.chinaums.mpos.AmountFormatter;
import com.chinaums.mpos.AppConfig;
import com.chinaums.mpos.AppSession;
import com.chinaums.mpos.Const;
import com.chinaums.mpos.DebugConfig;
import com.chinaums.mpos.DeviceUtils;
import com.chinaums.mpos.DialogHelper;
import com.chinaums.mpos.ErrorHandlerBase;
import com.chinaums.mpos.MposLog;
import com.chinaums.mpos.PrefsStore;
import com.chinaums.mpos.R;
import com.chinaums.mpos.ResultBundles;
import com.chinaums.mpos.SeqLog;
import com.chinaums.mpos.app.MyApplication;
import com.chinaums.mpos.app.NetManager;
import com.chinaums.mpos.model.SignRemarkInfo;
import com.chinaums.mpos.model.TransactionInfo;
import com.chinaums.mpos.net.action.OrderInquiryAction;
import com.chinaums.mpos.net.base.BaseResponse;
import com.chinaums.mpos.net.base.PayResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Branches throughout on transactionInfo.transactionType. Type 3 differs most: it hides the result
 * rows, takes its amount from the inquiry, and returns a user-cancel bundle on back.
 */
public class ElectricVoucherFragment extends BaseFragment implements View.OnClickListener {

    private TextView titleText;
    private ImageView titleImage;
    private Button signButton;
    private TextView amountText;
    /**
     * Response taken from the arguments at creation. applyRemarks writes deal date and expiry into
     * it, and goToNextStep and fillResultBundle put it back into transactionInfo, so it can differ
     * from transactionInfo.payResponse after the inquiry replaces that.
     */
    private PayResponse payResponse;
    private TransactionInfo transactionInfo;
    private LinearLayout resultLayout;
    private LinearLayout contentLayout;
    private LinearLayout basicDataLayout;
    private LinearLayout dividerLayout;
    private LinearLayout rootView;
    /**
     * Cleared on each accepted click and set back by a timer task 1500 ms later, so taps inside
     * that window are ignored.
     */
    private boolean clickEnabled = true;

    /**
     * Set only for type 3 in changeActivityAppearance, and passed to every enableHeadBack call,
     * including those in onResume and onHiddenChanged.
     */
    private boolean isErrorState = false;

    /**
     * String resource prefixed to the inquiry timeout and error dialogs; it stays zero until
     * changeActivityAppearance runs, which onActivityCreated does before the first inquiry.
     */
    private int errorResId;
    /**
     * Filled by applyRemarks and never cleared in this class; its size decides whether the inquiry
     * result counts as a valid order.
     */
    private List<SignRemarkInfo> signRemarks = new ArrayList<SignRemarkInfo>();

    /**
     * 填充返回结果数据
     */
    private void fillResultBundle(Bundle resultBundle, String remark) {

        // Fail status is set first. For every type except 3 the branch below also applies
        // setSuccessStatus, so type 3 gets only the fail status call.
        ResultBundles.setFailStatus(resultBundle, transactionInfo.transactionType);
        if (transactionInfo.transactionType != 3) {
            // A null payResponse means the arguments carried none, and then transactionInfo is not
            // put into the bundle at all.
            if (payResponse != null) {
                transactionInfo.payResponse = payResponse;
                ResultBundles.putTransactionInfo(resultBundle, transactionInfo);
            }

            ResultBundles.setSuccessStatus(resultBundle, transactionInfo.transactionType).putString("resultInfo", remark);

            // Signature-less approval or merchant paper signing marks the signature as done.
            // Example: a merchant allowing signature-less up to "300" and a type 2 sale of 200
            // gives success.
            if (isSignatureLessAllowed() || isPaperSignRequired()) {
                resultBundle.putString("signatureStatus", "success");
            }

            // Checked after the success flag, so types 7 and 8 end with unUpload even when the
            // previous check set success.
            if (transactionInfo.transactionType == 8
                || transactionInfo.transactionType == 7) {
                // 这两类交易的签购单上传状态为未上传
                resultBundle.putString("signatureStatus", "unUpload");
            }

            // Every non-type-3 result reports unPrint regardless of the other flags.
            resultBundle.putString("printStatus", "unPrint");
        }
        else {
            // Type 3 carries only the remark on top of the fail status, plus the device id added
            // below.
            resultBundle.putString("resultInfo", remark);
        }
        resultBundle.putString("deviceId", PrefsStore.getDeviceId());
        // Each path through fillResultBundle ends by passing the bundle to returnPayResult.
        returnPayResult(resultBundle);
    }

    /**
     * Inflates one name/value row into the container. Remarks whose value has no text are skipped,
     * so blank remarks leave no empty row.
     */
    private void addRemarkRow(final LinearLayout signRemarkContainer, SignRemarkInfo remark) {
        if (!AmountFormatter.hasText(remark.value)) {
            return;
        }
        LinearLayout signRemarkLayout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.umsmpospi_electric_voucher_item, null);

        // The item layout must hold the name TextView at child 0 and the value TextView at child
        // 1, or these casts fail.
        TextView signRemarkNameTextView = (TextView) signRemarkLayout.getChildAt(0);
        signRemarkNameTextView.setText(remark.name);

        TextView signRemarkValueTextView = (TextView) signRemarkLayout.getChildAt(1);
        // fontStyle is read as a set of letter flags. A "B" anywhere makes the value bold and an
        // "H" anywhere gives it the highlight colour, so "BH" applies both.
        if (remark.fontStyle != null && remark.fontStyle.indexOf("B") != -1) {
            signRemarkValueTextView.getPaint().setFakeBoldText(true);
        }
        if (remark.fontStyle != null && remark.fontStyle.indexOf("H") != -1) {
            signRemarkValueTextView.setTextColor(MyApplication.getAppContext().getResources().getColor(R.color.umsmpospi_revoking_transaction));
        }
        signRemarkValueTextView.setText(remark.value);
        // getDimension already returns pixels, so COMPLEX_UNIT_PX keeps them from being scaled
        // again; debug mode picks the pad dimension.
        if (AppConfig.debugMode) {
            float textSize = MyApplication.getAppContext().getResources().getDimension(R.dimen.umsmpospi_pad_nomal_size);
            signRemarkNameTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            signRemarkValueTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        else {
            float textSize = MyApplication.getAppContext().getResources().getDimension(R.dimen.umsmpospi_normal_text_size);
            signRemarkNameTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            signRemarkValueTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        signRemarkContainer.addView(signRemarkLayout);
    }

    /**
     * The parameter hides the field, so display rows come from the argument's remarks while dates
     * go into the field payResponse. Example: a dealDate remark D followed by dealTime T leaves
     * dealDate as "D T"; if dealTime comes first, the later dealDate overwrites the joined text.
     */
    private void applyRemarks(PayResponse payResponse) {
        List<SignRemarkInfo> remarks = payResponse.remarks;
        if (remarks != null && remarks.size() > 0) {
            for (int i = 0; i < payResponse.remarks.size(); i++) {
                SignRemarkInfo info = payResponse.remarks.get(i);

                // Remarks with memo flag "3" or an empty value are kept off the display list, but
                // still feed the date and expiry copying below.
                if (!"3".equals(info.isMemoFlag) && !TextUtils.isEmpty(info.value)) {
                    signRemarks.add(info);
                }

                // The field is null when the arguments carried no response; then only the display
                // list is filled.
                if (this.payResponse != null) {
                    if ("dealDate".equals(info.id)) {
                        this.payResponse.dealDate = info.value;
                    }
                    if ("dealTime".equals(info.id)) {
                        this.payResponse.dealDate += " " + info.value;
                    }
                    if ("expireDate20".equals(info.id)) {
                        this.payResponse.expireDate = info.value;
                    }
                }

            }
        }
    }

    /**
     * Adds every remark to basicDataLayout in list order; addRemarkRow drops the ones without
     * text.
     */
    private void addRemarkRows(List<SignRemarkInfo> signRemarks) {
        for (int i = 0; i < signRemarks.size(); i++) {
            SignRemarkInfo signRemarkInfo = signRemarks.get(i);
            addRemarkRow(basicDataLayout, signRemarkInfo);
        }
    }

    /**
     * Every branch ends in enableHeadBack, so the header back state follows the type. Types 10, 4,
     * 5, 6, 7 and 8 also set a success title, while type 3 and other types leave titleText
     * unchanged here.
     */
    private void changeActivityAppearance() {

        // Type 3 is marked as an error state and its result and divider rows are hidden. This must
        // happen before enableHeadBack reads isErrorState. Type 3 also uses a different error
        // string resource from the other types.
        switch (transactionInfo.transactionType) {

            case 10:
                errorResId = R.string.umsmpospi_ElectricVoucher_error;
                titleText.setText(R.string.umsmpospi_refund_transaction_success);
                enableHeadBack(isErrorState, getPageName());
                break;
            case 4:
                titleText.setText(R.string.umsmpospi_cancel_transaction_success);
                errorResId = R.string.umsmpospi_ElectricVoucher_error;
                enableHeadBack(isErrorState, getPageName());
                break;
            case 3:
                isErrorState = true;
                dividerLayout.setVisibility(View.GONE);
                resultLayout.setVisibility(View.GONE);
                errorResId = R.string.umsmpospi_electricVoucher_error;
                enableHeadBack(isErrorState, getPageName());
                break;
            case 5:
                errorResId = R.string.umsmpospi_ElectricVoucher_error;
                titleText.setText(R.string.umsmpospi_pre_auth_success);
                enableHeadBack(isErrorState, getPageName());
                break;
            case 6:
                errorResId = R.string.umsmpospi_ElectricVoucher_error;
                titleText.setText(R.string.umsmpospi_pre_auth_fin_success);
                enableHeadBack(isErrorState, getPageName());
                break;
            case 7:
                errorResId = R.string.umsmpospi_ElectricVoucher_error;
                titleText.setText(R.string.umsmpospi_pre_auth_cancel_success);
                enableHeadBack(isErrorState, getPageName());
                break;
            case 8:
                errorResId = R.string.umsmpospi_ElectricVoucher_error;
                titleText.setText(R.string.umsmpospi_pre_auth_fin_cancel_success);
                enableHeadBack(isErrorState, getPageName());
                break;
            // Covers every type without its own case, including 2 and 13, the ones the
            // signature-less check accepts.
            default:
                errorResId = R.string.umsmpospi_ElectricVoucher_error;
                enableHeadBack(isErrorState, getPageName());
                break;
        }
    }

    /**
     * True only when the merchant flag is "1", the amount is at or below the limit, and the type
     * is 2 or 13. Any exception, such as a null or non-numeric limit or a null merchant info,
     * gives false. Example: limit "300" with amount 300.0 and type 13 gives true; amount 300.01
     * gives false.
     */
    private boolean isSignatureLessAllowed() {
        boolean isSignatureLess = false;
        try {
            if ("1".equals(AppSession.getMerchantInfo().isSupportSignatureLess)
                && transactionInfo.amount <= Double.parseDouble(AppSession.getMerchantInfo().supportSignatureLessAmount)
                && (transactionInfo.transactionType == 2
                || transactionInfo.transactionType == 13)) {
                isSignatureLess = true;
            }
        }
        catch (Exception e) {

        }
        return isSignatureLess;
    }

    /**
     * Reveals the sign button and content, then reruns the type switch, which sets errorResId and
     * the title again and calls enableHeadBack.
     */
    private void showContent() {
        signButton.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.VISIBLE);
        changeActivityAppearance();
    }

    /**
     * Sends the order inquiry for orderId and handles three outcomes. On timeout or error a dialog
     * either calls this method again or returns a failure bundle. On success the response fills
     * transactionInfo.
     */
    private void applyOrientation(final String orderId) {
        //插入签购单的备注信息
        OrderInquiryAction.OrderInquiryRequest orderInquiryRequest = new OrderInquiryAction.OrderInquiryRequest();
        orderInquiryRequest.orderId = orderId;
        // When checkUposInstalled returns true the slip is requested as html; otherwise signFormat
        // is left unset.
        if (DeviceUtils.checkUposInstalled(MyApplication.getAppContext(), true)) {
            orderInquiryRequest.signFormat = "html";
        }
        // The request gets a new list holding the session remarks rather than the session's list
        // object itself.
        List<SignRemarkInfo> remarks = new ArrayList<SignRemarkInfo>();
        remarks.addAll(AppSession.getSignRemarks());
        orderInquiryRequest.remarks = remarks;

        // The response class given here is the type onSuccess casts the BaseResponse to.
        sendRequest(orderInquiryRequest, NetManager.TIMEOUT.SLOW, OrderInquiryAction.OrderInquiryResponse.class, true,
            new ErrorHandlerBase() {

                @Override
                public void onTimeout(Context context) {
                    // The dialog text is the errorResId string, a newline, then the timeout
                    // string. Get retries with transactionInfo.orderId, and Cancel returns a
                    // failure with the timeout text as resultInfo.
                    DialogHelper.dismissLoading();
                    SeqLog.warn(logger, "签购单加载超时");
                    //电子签购单订单查询超时
                    showConfirmDialog(MyApplication.getStringResource(errorResId) + "\n" + MyApplication.getStringResource(R.string.umsmpospi_connect_timeout),
                        MyApplication.getStringResource(R.string.umsmpospi_ElectricVoucher_get),
                        MyApplication.getStringResource(R.string.umsmpospi_ElectricVoucher_cancel),
                        new Runnable() {
                            @Override
                            public void run() {
                                // 点击电子签购单取单按钮,重发电子签购单订单查询
                                applyOrientation(transactionInfo.orderId);
                            }
                        },
                        new Runnable() {
                            @Override
                            public void run() {
                                // 点击电子签购单放弃按钮,退回失败
                                fillResultBundle(new Bundle(), MyApplication.getStringResource(R.string.umsmpospi_connect_timeout));
                            }
                        }, getPageName());
                }


                @Override
                public void onSuccess(Context c, BaseResponse baseResponse) {

                    SeqLog.info(logger, "签购单加载成功");

                    OrderInquiryAction.OrderInquiryResponse orderInquiryResponse = (OrderInquiryAction.OrderInquiryResponse) baseResponse;
                    try {
                        // A merchant order id on the old response is carried into the new one,
                        // because the next assignment replaces transactionInfo.payResponse
                        // wholesale.
                        if (transactionInfo.payResponse != null && AmountFormatter.hasText(transactionInfo.payResponse.merOrderId)) {
                            orderInquiryResponse.merOrderId = transactionInfo.payResponse.merOrderId;
                        }
                        transactionInfo.payResponse = orderInquiryResponse;
                        transactionInfo.hasSignPic = orderInquiryResponse.hasSignPic;
                        transactionInfo.isNeedSign = orderInquiryResponse.isNeedSign;
                        transactionInfo.paperSalesSlipDetails = orderInquiryResponse.paperSalesSlipDetails;
                        // Only type 3 takes its amount from the inquiry's totalAmount; other types
                        // keep the amount they arrived with.
                        if (transactionInfo.transactionType == 3) {
                            transactionInfo.amount = AmountFormatter.parseAmount(orderInquiryResponse.totalAmount);
                        }
                        // The double is turned into text by concatenation before formatting; for
                        // example 12.5 becomes "12.5".
                        amountText.setText(AmountFormatter.formatAmount(transactionInfo.amount + "", 1));
                        // Reads the new response's remarks, but the dates are written into the
                        // field payResponse from the arguments.
                        applyRemarks(transactionInfo.payResponse);
                        // The order counts as valid only with more than two display remarks and a
                        // state other than "0". For example, two remarks or state "0" returns the
                        // order-error failure instead.
                        if (signRemarks.size() > 2 && !"0".equals(orderInquiryResponse.state)) {

                            setSigninTitle(transactionInfo.payResponse.transType);

                            // Non-type-3 transactions, and type 3 when the voucher page is
                            // requested, show the slip here. Type 3 without that flag goes
                            // straight on to a signature page.
                            if (transactionInfo.isShowEVoucherPage || (transactionInfo.transactionType != 3)) {
                                //显示付款信息页面
                                showContent();
                                basicDataLayout.setVisibility(View.VISIBLE);
                                addRemarkRows(signRemarks);
                            }
                            else {
                                Bundle bundle = new Bundle();
                                bundle.putParcelable("TransactionInfo", transactionInfo);
                                //根据条件选择跳转到电子签名成功页面或电子签名页面
                                String nextPageName = null;
                                PageSwitcherConst.AnimType animType = PageSwitcherConst.AnimType.NONE;
                                // A response that needs no signature, or already has one, leads to
                                // the message page; otherwise to the signing page.
                                if (Const.IsNeedSign.UNNEED_SIGN.getValue().equals(orderInquiryResponse.isNeedSign) || Const.HasSignPic.SIGNED.getValue().equals(orderInquiryResponse.hasSignPic)) {
                                    nextPageName = "page_electric_sign_msg";
                                }
                                else {
                                    nextPageName = "page_electric_sign";
                                }
                                openPage(nextPageName, bundle, animType, true);
                            }

                        }
                        else {
                            fillResultBundle(new Bundle(),
                                MyApplication.getStringResource(R.string.umsmpospi_error_order));

                        }

                    }
                    catch (Exception e) {
                        // Any exception while applying the response only shows a toast in debug
                        // builds, and no result is returned from this path.
                        if (DebugConfig.isDebugEnabled()) {
                            Toast.makeText(activity, "接收数据出现问题了吗!", Toast.LENGTH_LONG).show();
                        }
                    }

                }

                @Override
                public void onError(Context c, String repCode,
                    final String errorMessage, BaseResponse baseResponse) {
                    DialogHelper.dismissLoading();
                    SeqLog.warn(logger, "签购单加载失败 errorMsg=" + errorMessage);
                    // Same retry and cancel dialog as the timeout path, with the server's error
                    // message in the text and as resultInfo on cancel.
                    showConfirmDialog(MyApplication.getStringResource(errorResId) + "\n" + errorMessage,
                        MyApplication.getStringResource(R.string.umsmpospi_ElectricVoucher_get),
                        MyApplication.getStringResource(R.string.umsmpospi_ElectricVoucher_cancel),
                        new Runnable() {
                            @Override
                            public void run() {
                                // 点击电子签购单取单按钮,重发电子签购单订单查询
                                applyOrientation(transactionInfo.orderId);
                            }
                        },
                        new Runnable() {
                            @Override
                            public void run() {
                                // 点击电子签购单放弃按钮,退回失败
                                fillResultBundle(new Bundle(), errorMessage);
                            }
                        }, getPageName());
                }
            });
    }

    /**
     * Parses the needSignPic argument as an integer, where zero means no signature picture. A
     * missing or non-numeric value counts as needed. Example: "0" gives false, while "2" or null
     * gives true.
     */
    private boolean isNeedSignPic() {
        try {

            return Integer.parseInt(arguments.getString("needSignPic")) != 0;
        }
        catch (Exception e) {
            return true;
        }
    }

    /**
     * 跳转到下一步
     */
    private void goToNextStep() {

        // Each later check can only move the choice to the message page, never back to signing.
        // For example, a type 7 transaction without a signature still lands on
        // page_electric_sign_msg.
        Bundle b = new Bundle();

        try {
            String pageName;
            // Dumps every flag used below at error level as a diagnostic trace.
            MposLog.error("isSupportSignatureLess = " + isSignatureLessAllowed() +
                "\nisPaperSign = " + isPaperSignRequired() +
                "\nhasSignPic" + " = " + transactionInfo.hasSignPic +
                "\nmTi.transactionType = " + transactionInfo.transactionType +
                "\nisNeedSign() = " + isNeedSignPic() +
                "\nisNeedSign = " + transactionInfo.isNeedSign);
            if ((Const.HasSignPic.SIGNED.getValue().equals(transactionInfo.hasSignPic)) || isPaperSignRequired()) {
                pageName = "page_electric_sign_msg"; // 有签名，直接显示凭条信息
            }
            else {
                pageName = "page_electric_sign"; // 没签名，添加签名
            }

            // 不需要签名的类型3交易直接显示签购单信息
            if (Const.IsNeedSign.UNNEED_SIGN.getValue().equals(transactionInfo.payResponse.isNeedSign)) {
                if (transactionInfo.transactionType == 3) {
                    pageName = "page_electric_sign_msg";
                }
            }

            // 类型7、8的交易直接显示签购单信息
            if (transactionInfo.transactionType == 7 || transactionInfo.transactionType == 8) {
                pageName = "page_electric_sign_msg";
            }

            // When needSignPic is zero, the argument is passed unchanged to the next page.
            if (!isNeedSignPic()) {
                b.putString("needSignPic", arguments.getString("needSignPic"));
                pageName = "page_electric_sign_msg";
            }
            // The argument-time response, now holding the dates copied by applyRemarks, replaces
            // the inquiry response but takes its amount.
            if (payResponse != null) {
                payResponse.amount = transactionInfo.payResponse.amount;
                transactionInfo.payResponse = payResponse;
            }
            // Signature-less transactions shown on the voucher page finish here with success,
            // unless paper signing applies.
            if (isSignatureLessAllowed() && (transactionInfo.isShowEVoucherPage) && !isPaperSignRequired()) {
                fillResultBundle(new Bundle(), "success");
            }
            else {
                b.putParcelable("TransactionInfo", transactionInfo);
                openPage(pageName, b, PageSwitcherConst.AnimType.NONE, true);
            }
        }
        catch (Exception e) {
            // On any failure the click only leaves a log entry.
            SeqLog.error(logger, "签购单下一步出错：" + e.getLocalizedMessage());
        }

    }

    /**
     * Matches the response's transType text against string resources and stores a title on
     * transactionInfo. Unmatched text falls back to the electronic payment title, and null or
     * empty text leaves the title unchanged.
     */
    private void setSigninTitle(String transType) {
        if (AmountFormatter.hasText(transType)) {
            if (transType.equals(MyApplication.getStringResource(R.string.umsmpospi_consumption))) {
                transactionInfo.siginTitle = MyApplication.getStringResource(R.string.umsmpospi_electric_pay);
            }
            else if (transType.equals(MyApplication.getStringResource(R.string.umsmpospi_recovation))) {
                transactionInfo.siginTitle = MyApplication.getStringResource(R.string.umsmpospi_recovation);
            }
            else if (transType.equals(MyApplication.getStringResource(R.string.umsmpospi_refundTitle))) {
                transactionInfo.siginTitle = MyApplication.getStringResource(R.string.umsmpospi_refund);
            }
            else if (transType.equals(MyApplication.getStringResource(R.string.umsmpospi_pre_auth))) {
                transactionInfo.siginTitle = MyApplication.getStringResource(R.string.umsmpospi_pre_auth);
            }
            else if (transType.equals(MyApplication.getStringResource(R.string.umsmpospi_pre_auth_complete))) {
                transactionInfo.siginTitle = MyApplication.getStringResource(R.string.umsmpospi_pre_auth_complete);
            }
            else {
                transactionInfo.siginTitle = MyApplication.getStringResource(R.string.umsmpospi_electric_pay);
            }
        }
    }

    /**
     * Needs both the merchant paperSign flag "1" and needsPaperSign for this type.
     */
    private boolean isPaperSignRequired() {
        return "1".equals(AppSession.getMerchantInfo().paperSign)
            && AmountFormatter.needsPaperSign(transactionInfo.transactionType);

    }

    /**
     * Only the sign button gets a click listener here.
     */
    @Override
    protected void initView(View rootView) {
        titleText = (TextView) rootView.findViewById(R.id.voucher_title_text);
        titleImage = (ImageView) rootView.findViewById(R.id.voucher_title);
        signButton = (Button) rootView.findViewById(R.id.btn_singnature);
        signButton.setOnClickListener(this);
        amountText = (TextView) rootView.findViewById(R.id.yhksk_accout);
        resultLayout = (LinearLayout) getView().findViewById(R.id.transaction_result);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.ll_content);
        basicDataLayout = (LinearLayout) rootView.findViewById(R.id.ll_basic_data);
        dividerLayout = (LinearLayout) rootView.findViewById(R.id.line);
        this.rootView = (LinearLayout) rootView.findViewById(R.id.root_view);
    }

    /**
     * For type 3 a header back press returns a user-cancel bundle marked unPrint and unUpload;
     * other types do nothing. Returning true in every case consumes the press.
     */
    @Override
    public boolean onHeadBackPressed() {
        if (transactionInfo.transactionType == 3) {
            Bundle bundle = new Bundle();
            bundle.putString("printStatus", "unPrint");
            bundle.putString("signatureStatus", "unUpload");
            bundle.putString("resultInfo", MyApplication.getStringResource(R.string.umsmpospi_userCancel));
            returnPayResult(bundle);
        }
        return true;
    }

    @Override
    public boolean onHardKey(int keyCode, KeyEvent event) {
        // Hardware back matches the header back: it is always consumed and returns the same cancel
        // bundle for type 3. Other keys go to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (transactionInfo.transactionType == 3) {
                Bundle bundle = new Bundle();
                bundle.putString("printStatus", "unPrint");
                bundle.putString("signatureStatus", "unUpload");
                bundle.putString("resultInfo", MyApplication.getStringResource(R.string.umsmpospi_userCancel));
                returnPayResult(bundle);
            }
            return true;
        }
        return super.onHardKey(keyCode, event);
    }

    @Override
    protected String getTitle() {
        // Returns an empty title while transactionInfo is still unset.
        if (transactionInfo != null) {
            return transactionInfo.title;
        }
        return "";
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The TransactionInfo argument is required; without it the next line fails.
        transactionInfo = (TransactionInfo) arguments.get("TransactionInfo");
        payResponse = transactionInfo.payResponse;

        // The routing order matters. The merchant paper-sign case is checked first, then
        // signature-less approval, then paper-sign types without the merchant flag; only the rest
        // build the screen and start the inquiry. Type 3 always reaches the inquiry, since
        // signature-less needs type 2 or 13.
        if (!transactionInfo.isShowEVoucherPage && isPaperSignRequired() && transactionInfo.transactionType != 3) {
            // 需要纸质签名时直接跳转到签购单信息页面
            Bundle data = new Bundle();
            data.putParcelable("TransactionInfo", transactionInfo);
            openPage("page_electric_sign_msg", data, PageSwitcherConst.AnimType.NONE, true);
            return;
        }
        MposLog.error("transactionType = " + transactionInfo.transactionType + "---isSupportSignatureLess() = " + isSignatureLessAllowed());
        // Signature-less without the voucher page skips the screen entirely and returns success.
        if (isSignatureLessAllowed() && !transactionInfo.isShowEVoucherPage) {
            fillResultBundle(new Bundle(), "success");
        }
        else {
            // This reaches types needing paper signing whose merchant flag is not "1", since the
            // first check already handled flag "1"; they go to the signing page.
            if (!transactionInfo.isShowEVoucherPage && AmountFormatter.needsPaperSign(transactionInfo.transactionType) && transactionInfo.transactionType != 3) {
                Bundle data = new Bundle();
                data.putParcelable("TransactionInfo", transactionInfo);
                openPage("page_electric_sign", data, PageSwitcherConst.AnimType.NONE, true);
                return;
            }
            // Must come before the inquiry, so that errorResId is set before any timeout or error
            // dialog reads it.
            changeActivityAppearance();
            applyOrientation(transactionInfo.orderId);
        }

    }

    @Override
    public void onClick(View v) {
        if (!clickEnabled) {
            return;
        }

        clickEnabled = false;
        // A new Timer is created for each accepted click; its task re-enables clicks after 1500
        // ms.
        new Timer().schedule(new TimerTask() {

            @Override
            public void run() {
                clickEnabled = true;
            }

        }, 1500);
        if (R.id.btn_singnature == v.getId()) {
            goToNextStep();
        }
        else {
            SeqLog.warn(logger, "不存在此按钮 id=" + v.getId());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.umsmpospi_fragment_electric_voucher, container, false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reapplies the header back state each time the fragment is shown again.
        if (!hidden) {
            enableHeadBack(isErrorState, getPageName());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        enableHeadBack(isErrorState, getPageName());
        // A transparent background is used for type 3 without the voucher page, the case where
        // onSuccess opens a signature page instead of showing the slip.
        if (!(transactionInfo.isShowEVoucherPage) && (transactionInfo.transactionType == 3)) {
            rootView.setBackgroundResource(R.drawable.umsmpospi_transparent);
        }
    }

}
