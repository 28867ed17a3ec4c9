/*
 * Shows an order confirmation page. When the activity is created, the page reads TransactionInfo
 * from its arguments, sizes the button bar and queries order info from the server. On success a
 * merchant-name row is added first. In every outcome the order id, merchant order id and memo rows
 * are then appended, and the confirm button is revealed. Confirm is debounced for 1.5 s and uses
 * the merchant's verify elements to open either the authentication page or the swipe card page.
 * Back returns a revoke result built from TransactionInfo.
 */
package com.chinaums.mpos.activity.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinaums.dnyfrgm.base.BaseFragment;
import com.chinaums.dnyfrgm.fw.PageSwitcherConst;
import com.chinaums.mpos.AmountFormatter;
import com.chinaums.mpos.AppConfig;
import com.chinaums.mpos.AppSession;
import com.chinaums.mpos.ErrorHandlerBase;
import com.chinaums.mpos.PrefsStore;
import com.chinaums.mpos.R;
import com.chinaums.mpos.ResultBundles;
import com.chinaums.mpos.app.MyApplication;
import com.chinaums.mpos.app.NetManager;
import com.chinaums.mpos.model.MerchantInfo;
import com.chinaums.mpos.model.SignRemarkInfo;
import com.chinaums.mpos.model.TransactionInfo;
import com.chinaums.mpos.model.VerifyElements;
import com.chinaums.mpos.net.action.GetOrderInfoAction;
import com.chinaums.mpos.net.action.ThirdPartyGetOrderInfoAction;
import com.chinaums.mpos.net.base.BaseResponse;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 订单确认页面
 */
public class OrderConfirmFragment extends BaseFragment implements View.OnClickListener {
    private Button confirmButton;
    /**
     * Debounce flag. It is cleared on a click and set back to true by a Timer 1500 ms later.
     */
    private boolean clickEnabled = true;
    private LinearLayout buttonContainer;
    private TransactionInfo transactionInfo;
    private LinearLayout detailContainer;

    /**
     * Inflates one row whose first child is the label and second child is the value. An empty name
     * or value leaves that TextView's layout text unchanged. getDimension returns pixels, so the
     * size is applied with COMPLEX_UNIT_PX.
     */
    private void addInfoRow(LinearLayout signContainer, SignRemarkInfo remarkInfo) {
        LinearLayout itemView = (LinearLayout) LayoutInflater.from(activity).inflate(
                R.layout.umsmpospi_order_confirm_item, null);

        TextView lable = (TextView) itemView.getChildAt(0);

        if (AmountFormatter.isNotEmpty(remarkInfo.name)) {
            lable.setText(remarkInfo.name);
        }

        TextView content = (TextView) itemView.getChildAt(1);

        if (AmountFormatter.isNotEmpty(remarkInfo.value)) {
            content.setText(remarkInfo.value);
        }

        float textSize;
        if (AppConfig.debugMode) {
            textSize = MyApplication.getAppContext().getResources().getDimension(R.dimen.umsmpospi_pad_big_size);
        } else {
            textSize = MyApplication.getAppContext().getResources().getDimension(R.dimen.umsmpospi_normal_text_size);
        }
        lable.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        content.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        signContainer.addView(itemView);
    }

    private void loadOrderInfo(final TransactionInfo transactionInfo) {
        GetOrderInfoAction.Request request = new GetOrderInfoAction.Request();

        //订单号和商户订单号
        request.orderId = transactionInfo.orderId;
        request.merOrderId = transactionInfo.merOrderId;
        request.noDetailInfo = "";

        // Timeout, success and failure all end in showOrderDetails. The local order details
        // therefore appear even when the server query fails.
        sendRequest(request, NetManager.TIMEOUT.NORMAL, ThirdPartyGetOrderInfoAction.Response.class, true, new ErrorHandlerBase() {

            @Override
            public void onTimeout(Context context) {
                showOrderDetails(transactionInfo);
            }

            @Override
            public void onSuccess(Context context, BaseResponse response) {
                ThirdPartyGetOrderInfoAction.Response resp = (ThirdPartyGetOrderInfoAction.Response) response;

                SignRemarkInfo merchantName;
                //商户名
                if (AmountFormatter.isNotEmpty(resp.merchantName)) {
                    merchantName = new SignRemarkInfo(MyApplication.getStringResource(R.string.umsmpospi_merchantName),
                        resp.merchantName);
                    // The merchant row is added before showOrderDetails runs, so it sits above the
                    // order rows.
                    addInfoRow(detailContainer, merchantName);
                }
                showOrderDetails(transactionInfo);
            }

            @Override
            public void onFailure(Context context, String erroCode, String msg,
                                  BaseResponse response) {
                showOrderDetails(transactionInfo);
            }
        });
    }

    private void showOrderDetails(TransactionInfo transactionInfo) {
        SignRemarkInfo orderId = new SignRemarkInfo(MyApplication.getStringResource(R.string.umsmpospi_ums_orderId), transactionInfo.orderId);
        addInfoRow(detailContainer, orderId);

        //商户订单号
        SignRemarkInfo merOrderId = new SignRemarkInfo(MyApplication.getStringResource(R.string.umsmpospi_merchant_orderId), transactionInfo.merOrderId);
        addInfoRow(detailContainer, merOrderId);

        //自定义信息
        SignRemarkInfo memo = null;
        if (AmountFormatter.isNotEmpty(transactionInfo.memo)) {
            // In key-value form, a header row with a null value is added, followed by one row per
            // pair.
            if (isKeyValueMemo(transactionInfo.memo)) {
                memo = new SignRemarkInfo(MyApplication.getStringResource(R.string.umsmpospi_memo), null);
                addInfoRow(detailContainer, memo);

                String[] array = transactionInfo.memo.split("\\&");
                SignRemarkInfo temp = null;
                for (int i = 0; i < array.length; i++) {
                    // Each segment is split at its first '='. For example, "a=1&b=x=y" gives the
                    // rows (a, 1) and (b, x=y).
                    int split = array[i].indexOf("=");
                    String name = array[i].substring(0, split);
                    String value = array[i].substring(split + 1);

                    temp = new SignRemarkInfo(name, value);
                    addInfoRow(detailContainer, temp);
                }
            } else {
                memo = new SignRemarkInfo(MyApplication.getStringResource(R.string.umsmpospi_memo), transactionInfo.memo);

                addInfoRow(detailContainer, memo);
            }
        }

        // The confirm button becomes visible only after the detail rows have been added.
        confirmButton.setVisibility(View.VISIBLE);
    }

    private boolean isKeyValueMemo(String memo) {

        // A memo containing "&&" or ending with "&" is never treated as key-value. It is shown as
        // a single row instead.
        if (memo.indexOf("&&") != -1 || memo.lastIndexOf("&") == memo.length() - 1) {
            return false;
        }

        String[] array = memo.split("\\&");

        for (int i = 0; i < array.length; i++) {
            String[] temp = array[i].split("=");
            // A segment with no text after '=' fails here. For example, "a=" splits to ["a"]. A
            // leading "&" also fails, because its empty first segment splits to [""].
            if (temp.length < 2) {
                return false;
            } else {
                String name = temp[0];
                int m = array[i].indexOf("=");
                String value = array[i].substring(m + 1, array[i].length());

                // The name before the first '=' and everything after it must both be non-empty.
                // For example, "=1" is rejected and "a=1&b=2" is accepted.
                if (!AmountFormatter.isNotEmpty(name) || !AmountFormatter.isNotEmpty(value)) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * 按屏幕尺寸调整按钮区域的高度。
     */
    private void adjustButtonHeight() {
        ViewGroup.LayoutParams params = buttonContainer.getLayoutParams();

        // Height below width is treated as landscape and gets 9.23% of the height. For example, a
        // height of 1080 gives (int) 99.684 = 99 px, while a portrait height of 1920 at 6.83%
        // gives 131 px.
        if (PrefsStore.getScreenHeight() < PrefsStore.getScreenWidth()) {
            params.height = (int) ((double) PrefsStore.getScreenHeight() * 0.0923);
        } else {
            params.height = (int) ((double) PrefsStore.getScreenHeight() * 0.0683);
        }
        buttonContainer.setLayoutParams(params);
    }

    @Override
    protected void initView(View view) {
        confirmButton = (Button) view.findViewById(R.id.confirm);
        buttonContainer = (LinearLayout) view.findViewById(R.id.btn_container);
        detailContainer = (LinearLayout) view.findViewById(R.id.container);
    }


    @Override
    public boolean onHeadBackPressed() {
        changeActivityAppearance();
        return true;
    }

    @Override
    public boolean onHardKey(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            changeActivityAppearance();
            return true;
        }

        return super.onHardKey(keyCode, event);
    }

    @Override
    protected String getTitle() {
        // Returns an empty title while transactionInfo has not been read from the arguments.
        if (transactionInfo != null) {
            return transactionInfo.title;
        }
        return "";
    }

    /**
     * 撤销交易并返回结果。
     */
    public void changeActivityAppearance() {

        // Sets resultDesc to the revoke text and returns the bundle built from the whole
        // TransactionInfo. Both back paths use this.
        transactionInfo.resultDesc = MyApplication.getStringResource(R.string.umsmpospi_revokeSwipeCard);
        returnPayResult(ResultBundles.buildResultBundle(transactionInfo));

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // transactionInfo must be assigned before loadOrderInfo, which dereferences it. The click
        // listener is attached only after the request has been sent.
        transactionInfo = (TransactionInfo) arguments.get("TransactionInfo");
        adjustButtonHeight();
        loadOrderInfo(transactionInfo);

        confirmButton.setOnClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.umsmpospi_fragment_order_confirm, container, false);

        return view;
    }

    @Override
    public void onClick(View view) {
        if (!clickEnabled) {
            return;
        }

        // Each accepted click blocks further clicks until a new Timer resets the flag 1500 ms
        // later.
        clickEnabled = false;

        new Timer().schedule(
                new TimerTask() {
                    @Override
                    public void run() {
                        clickEnabled = true;
                    }
                }, 1500);

        boolean needAuthenticaton = false;
        MerchantInfo merchantInfo = AppSession.getMerchantInfo();
        List<VerifyElements> elements = merchantInfo.verifyElementsList;
        if (elements != null) {
            for (VerifyElements verifyElements : elements) {
                // A valid "acctNo" element is only recorded in verifyElementsMap. Any other
                // element with isVaild "1" makes authentication required.
                if ("1".equals(verifyElements.isVaild) && "acctNo".equals(verifyElements.name)) {
                    merchantInfo.verifyElementsMap.put(verifyElements.name, verifyElements.isVaild);
                }
                if ("1".equals(verifyElements.isVaild) && !"acctNo".equals(verifyElements.name)) {
                    needAuthenticaton = true;
                }
            }
        }
        // The authentication page opens only when it is required and payType is neither POSMPAY
        // nor PREPAIDCARD. The getString default "" and the constant-first equals both avoid a
        // null payType. Both pages receive the same arguments.
        if (needAuthenticaton&&!(this.arguments.getString("payType", "").equals("POSMPAY"))&& !("PREPAIDCARD".equals(this.arguments.getString("payType")))) {
            this.openPage("page_authentication", this.arguments, PageSwitcherConst.AnimType.NONE);
        } else {
            this.openPage("page_swipe_card", this.arguments, PageSwitcherConst.AnimType.NONE);
        }
    }
}
