/*
 * A payment result screen whose layout, views and actions all depend on the boolean "success"
 * argument. On success, the fragment shows the amount and then sends an order inquiry
 * (applyOrientation). The inquiry fills info rows into resultContainer and copies fields into
 * transactionInfo.payResponse, and confirm then returns a success bundle. On failure, the fragment
 * shows the error text, "scan again" launches the barcode capture activity, and "give up" returns
 * a failure bundle. Back navigation is blocked throughout, and clicks are debounced for 1.5
 * seconds.
 */
package com.chinaums.mpos.activity.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chinaums.dnyfrgm.base.BaseFragment;
import com.chinaums.mpos.AmountFormatter;
import com.chinaums.mpos.AppConfig;
import com.chinaums.mpos.AppSession;
import com.chinaums.mpos.DebugConfig;
import com.chinaums.mpos.DeviceUtils;
import com.chinaums.mpos.DialogHelper;
import com.chinaums.mpos.ErrorHandlerBase;
import com.chinaums.mpos.MposLog;
import com.chinaums.mpos.R;
import com.chinaums.mpos.ResultBundles;
import com.chinaums.mpos.SeqLog;
import com.chinaums.mpos.activity.UmsMposActivity;
import com.chinaums.mpos.app.MyApplication;
import com.chinaums.mpos.app.NetManager.TIMEOUT;
import com.chinaums.mpos.model.SignRemarkInfo;
import com.chinaums.mpos.model.TransactionInfo;
import com.chinaums.mpos.net.action.OrderInquiryAction;
import com.chinaums.mpos.net.base.BaseResponse;
import com.google.zxing.client.activity.LandscapeMipcaActivityCapture;
import com.google.zxing.client.activity.MipcaActivityCapture;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * mpos 扫码结果页面
 */
public class PosMPayResultFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Read from the arguments; on success its payResponse must be non-null, and the inquiry writes
     * several fields into it.
     */
    private TransactionInfo transactionInfo;
    /**
     * Assembled from the dealDate remark and then the dealTime remark. If dealTime comes first,
     * string concatenation makes it start with "null ".
     */
    private String dealDateTime;
    private LinearLayout resultContainer;
    private TextView amountView;
    private Button actionButton;
    private TextView errorInfoView;
    private TextView giveUpText;
    /**
     * Debounce flag: cleared on tap and set back by a Timer thread 1500 ms later.
     */
    private boolean clickEnabled = true;

    /**
     * 添加显示信息
     */
    private void addInfoRow(LinearLayout container, String titleStringId, String content, boolean addDivider) {
        // Inflated without a parent, so its layout params are set explicitly further down.
        LinearLayout row = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.umsmpospi_pos_pay_result_item, null);
        TextView titleView = (TextView) row.findViewById(R.id.key);
        // An empty title or value leaves the layout's default text in place.
        if (AmountFormatter.isNotEmpty(titleStringId)) {
            titleView.setText(titleStringId);
        }

        TextView valueView = (TextView) row.findViewById(R.id.value);
        if (AmountFormatter.isNotEmpty(content)) {
            valueView.setText(content);
        }

        LinearLayout.LayoutParams rundRowParams;

        // Debug mode uses the pad text size and a fixed row height of 2.5 times that size, so a
        // 20px size gives 50px rows. Otherwise rows get height 0 with weight 1 and share the
        // container's height equally.
        if (AppConfig.debugMode) {
            float textSize = MyApplication.getAppContext().getResources().getDimension(R.dimen.umsmpospi_pad_nomal_size);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            valueView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            rundRowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (textSize * 2.5));
        } else {
            float textSize = MyApplication.getAppContext().getResources().getDimension(R.dimen.umsmpospi_normal_text_size);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            valueView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

            rundRowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1);
        }

        row.setLayoutParams(rundRowParams);

        container.addView(row);

        // The divider is an empty TextView 1px high that spans the full width.
        if (addDivider) {
            TextView divider = new TextView(getActivity());
            divider.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            container.addView(divider);
        }
    }

    private void changeActivityAppearance() {
        // Must match the flag used in initView and onCreateView, or the views referenced here
        // would be null.
        boolean success = arguments.getBoolean("success", false);
        if (success) {
            // Shows the amount from the payment response at once; the inquiry result overwrites it
            // later.
            amountView.setText(AmountFormatter.formatAmount(transactionInfo.payResponse.amount, 1));
            applyOrientation(transactionInfo.payResponse.orderId);
        } else {
            String errInfo = arguments.getString("errInfo");
            errorInfoView.setText(errInfo);

            // The give-up listener is attached only on failure, because giveUpText exists only in
            // the failure layout.
            giveUpText.setOnClickListener(this);
            actionButton.setVisibility(View.VISIBLE);
        }

        actionButton.setOnClickListener(this);
    }

    @Override
    protected void initView(View container) {
        boolean success = arguments.getBoolean("success", false);
        // The same field holds either the confirm or the scan-again button, depending on the
        // outcome.
        actionButton = (Button) container.findViewById(success ? R.id.confirm : R.id.scan_again);

        if (success) {
            resultContainer = (LinearLayout) container.findViewById(R.id.container);
            amountView = (TextView) container.findViewById(R.id.amount);
        } else {
            giveUpText = (TextView) container.findViewById(R.id.give_up);

            errorInfoView = (TextView) container.findViewById(R.id.errorInfo);
        }
    }

    @Override
    protected void showConfirmDialog(String message, String okButton, String cancelButton, Runnable okCallback,
                                      Runnable cancelCallback, String fromPage) {
        // Any exception from the appearance changer is logged instead of propagated, so a dialog
        // that cannot be shown does not crash the page.
        try {
            getAppearanceChanger().showConfirmDialog(message, okButton, cancelButton,
                    okCallback, cancelCallback, fromPage);
        } catch (Exception e) {
            MposLog.debug("basefragment showConfirmDialogFromPage 失败 msg=" + e.getMessage());
            SeqLog.error(logger, e);
        }
    }

    @Override
    public boolean onHeadBackPressed() {
        // The header back is swallowed, so the user can leave only through the page's own buttons.
        return true;
    }

    @Override
    public boolean onHardKey(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The hardware back key is swallowed for the same reason.
            return true;
        }
        return super.onHardKey(keyCode, event);
    }

    @Override
    protected String getTitle() {
        String title = "";
        // The title stays empty until onActivityCreated has read the transaction.
        if (transactionInfo != null) {
            title = transactionInfo.title;
        }
        return title;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Must come before changeActivityAppearance, which reads transactionInfo.
        transactionInfo = (TransactionInfo) arguments.get("TransactionInfo");

        changeActivityAppearance();
    }

    @Override
    public void onClick(View v) {

        // A second tap within 1500 ms is ignored. A tap at 0 ms is handled, one at 1000 ms is
        // dropped, and one at 1600 ms is handled again.
        if (!clickEnabled) {
            return;
        }
        clickEnabled = false;
        // Each accepted tap creates a new Timer to restore the flag.
        Timer timer = new Timer();
        TimerTask timerTask = new TimerTask() {

            @Override
            public void run() {
                clickEnabled = true;
            }
        };
        timer.schedule(timerTask, 1500);

        if (v == actionButton) {
            boolean success = arguments.getBoolean("success", false);
            if (success) {
                returnSuccess();
            } else {
                Intent intent = new Intent();
                // Debug mode picks the landscape scanner. The transaction travels as an extra, and
                // the result goes to the hosting activity's onActivityResult.
                if (AppConfig.debugMode) {
                    intent.setClass(activity, LandscapeMipcaActivityCapture.class);
                } else {
                    intent.setClass(activity, MipcaActivityCapture.class);
                }
                intent.putExtra("TransactionInfo", transactionInfo);

                ((UmsMposActivity) activity).startActivityForResult(intent, 4096);
            }
        } else if (v == giveUpText) {
            // Gives up with the same error text that the page displays.
            returnFailure(arguments.getString("errInfo"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        boolean success = arguments.getBoolean("success", false);
        // The layout choice must agree with the view ids looked up in initView.
        return inflater.inflate(success ? R.layout.umsmpospi_pos_code_result_s : R.layout.umsmpospi_pos_code_result_f,
                container, false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Header back is disabled again every time the page becomes visible.
            enableHeadBack(false, getPageName());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also disabled on resume, which covers returning from the scanner activity.
        enableHeadBack(false, getPageName());
    }

    private void returnSuccess() {
        Bundle resultBundle = new Bundle();
        TransactionInfo transactionInfo = this.transactionInfo;
        // Transaction details go into the bundle only when a payment response exists; the status
        // strings are fixed.
        if (transactionInfo.payResponse != null) {
            ResultBundles.putTransactionInfo(resultBundle, transactionInfo);
        }
        resultBundle.putString("payStatus", "success");
        resultBundle.putString("signatureStatus", "unUpload");
        resultBundle.putString("printStatus", "unPrint");
        resultBundle.putString("resultInfo", "success");
        returnPayResult(resultBundle);
    }

    private void applyOrientation(String orderId) {
        final OrderInquiryAction.OrderInquiryRequest reqData = new OrderInquiryAction.OrderInquiryRequest();
        // The first call uses payResponse.orderId, while retries from the dialogs use
        // transactionInfo.orderId.
        reqData.orderId = orderId;
        // 支持H5签购单
        if (DeviceUtils.checkUposInstalled(MyApplication.getAppContext(), true)) {
            reqData.signFormat = "html";
        }
        // Copies the session's remarks into a new list that belongs to this request.
        List<SignRemarkInfo> infoList = new ArrayList<SignRemarkInfo>();
        infoList.addAll(AppSession.getSignRemarks());
        reqData.remarks = infoList;

        sendRequest(reqData, TIMEOUT.SLOW, OrderInquiryAction.OrderInquiryResponse.class, true, new ErrorHandlerBase() {

            @Override
            public void onTimeout(Context context) {
                DialogHelper.dismissLoading();
                SeqLog.warn(logger, "签购单加载超时");
                // A timeout offers to retry the inquiry or to skip it. Skipping still reports the
                // payment as successful.
                showConfirmDialog(MyApplication.getStringResource(R.string.umsmpospi_ElectricVoucher_error_pos),
                        MyApplication.getStringResource(R.string.umsmpospi_ElectricVoucher_get),
                        MyApplication.getStringResource(R.string.umsmpospi_ElectricVoucher_cancel), new Runnable() {

                            @Override
                            public void run() {
                                applyOrientation(transactionInfo.orderId);
                            }
                        }, new Runnable() {

                            @Override
                            public void run() {
                                returnSuccess();
                            }
                        }, getPageName());
            }

            @Override
            public void onSuccess(Context context, BaseResponse response) {
                SeqLog.info(logger, "签购单加载成功");

                OrderInquiryAction.OrderInquiryResponse resp = (OrderInquiryAction.OrderInquiryResponse) response;
                // Any exception here is logged, e.g. a null payResponse. The action button is still
                // shown, and a toast appears only in debug builds.
                try {
                    //本地订单号流水
                    if (transactionInfo.payResponse != null
                            && AmountFormatter.isNotEmpty(transactionInfo.payResponse.merOrderId)) {
                        // A local merchant order id, when present, replaces the one in the inquiry
                        // response.
                        resp.merOrderId = transactionInfo.payResponse.merOrderId;
                    }
                    amountView.setText(AmountFormatter.formatAmount(resp.amount, 1));

                    transactionInfo.payResponse.phoneNumber = resp.phoneNumber;
                    // With no remarks the page shows no info rows and leaves dealDate unchanged.
                    if (resp.remarks == null || resp.remarks.size() <= 0) {
                        actionButton.setVisibility(View.VISIBLE);
                        return;
                    }

                    // Each remark id is checked on its own and unknown ids are ignored. Rows
                    // appear in response order, and operator and paySerialNum are stored but not
                    // displayed.
                    for (int i = 0; i < resp.remarks.size(); i++) {

                        SignRemarkInfo elem = resp.remarks.get(i);
                        if ("merchantName".equals(elem.id)) {
                            transactionInfo.payResponse.billsMercName = elem.value;
                            addInfoRow(resultContainer, elem.name, elem.value, true);
                        }
                        if ("merchantId".equals(elem.id)) {
                            addInfoRow(resultContainer, elem.name, elem.value, true);
                        }
                        if ("termId".equals(elem.id)) {
                            addInfoRow(resultContainer, elem.name, elem.value, true);
                        }
                        if ("voucherNo".equals(elem.id)) {
                            addInfoRow(resultContainer, elem.name, elem.value, true);
                        }
                        if ("transType".equals(elem.id)) {
                            addInfoRow(resultContainer, elem.name, elem.value, true);
                        }
                        if ("issNo".equals(elem.id)) {
                            transactionInfo.payResponse.issNo = elem.value;
                            addInfoRow(resultContainer, elem.name, elem.value, true);
                        }
                        if ("dealDate".equals(elem.id)) {
                            addInfoRow(resultContainer, elem.name, elem.value, true);
                            dealDateTime = elem.value;
                        }
                        if ("dealTime".equals(elem.id)) {
                            addInfoRow(resultContainer, elem.name, elem.value, false);
                            // With a dealDate of "D" followed by a dealTime of "T", the result is
                            // "D T". The time row is drawn without a divider.
                            dealDateTime = dealDateTime + " " + elem.value;

                        }
                        if ("operator".equals(elem.id)) {
                            transactionInfo.payResponse.operator = elem.value;
                        }
                        if ("paySerialNum".equals(elem.id)) {
                            transactionInfo.payResponse.paySerialNum = elem.value;
                        }
                    }
                    // With remarks present, the button is shown after every remark has been processed.
                    transactionInfo.payResponse.dealDate = dealDateTime;
                    actionButton.setVisibility(View.VISIBLE);
                } catch (Exception e1) {
                    SeqLog.error(logger, e1);
                    actionButton.setVisibility(View.VISIBLE);
                    if (DebugConfig.isDebug()) {
                        Toast.makeText(activity, "接收数据出现问题了吗!", Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFail(Context context, String errorCode, String errorMsg, BaseResponse response) {
                DialogHelper.dismissLoading();
                SeqLog.warn(logger, "签购单加载失败 errorMsg=" + errorMsg);
                // A failed inquiry offers the same retry-or-skip choice as a timeout.
                showConfirmDialog(MyApplication.getStringResource(R.string.umsmpospi_ElectricVoucher_error_pos),

                        MyApplication.getStringResource(R.string.umsmpospi_ElectricVoucher_get),

                        MyApplication.getStringResource(R.string.umsmpospi_ElectricVoucher_cancel),

                        new Runnable() {

                            @Override
                            public void run() {
                                applyOrientation(transactionInfo.orderId);
                            }
                        }, new Runnable() {

                            @Override
                            public void run() {
                                returnSuccess();
                            }
                        }, getPageName());

            }
        });

    }

    private void returnFailure(String errInfo) {
        Bundle resultBundle = new Bundle();
        // The statuses are fixed, and errInfo comes from the fragment arguments.
        resultBundle.putString("payStatus", "fail");
        resultBundle.putString("signatureStatus", "unUpload");
        resultBundle.putString("printStatus", "unPrint");
        resultBundle.putString("resultInfo", errInfo);
        returnPayResult(resultBundle);
    }
}
