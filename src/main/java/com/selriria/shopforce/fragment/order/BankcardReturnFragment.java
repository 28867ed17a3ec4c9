/*
 * A fragment for entering a bankcard refund against one original payment. It shows that payment's
 * amount over the total return amount, together with the original reference and voucher numbers,
 * and collects a refund amount and new reference and voucher numbers. init reads the payment and
 * amounts from the arguments before initViews fills the views; without arguments the fragment
 * removes itself. Keys from an outside keypad arrive through onValueInputted and onDelClick and go
 * to mFocusEditText, which onFocusChange keeps pointing at the focused input. Results leave
 * through OnFinishListener: cancelling reports cancelled with zero, and confirming through a popup
 * reports the parsed amount and the two texts.
 */
package com.selriria.shopforce.fragment.order;

import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selriria.shopforce.R;
import com.selriria.shopforce.callback.Confirm;
import com.selriria.shopforce.customView.NonSoftInputEditText;
import com.selriria.shopforce.customView.TitleLabel;
import com.selriria.shopforce.fragment.ToolbarFragment;
import com.selriria.shopforce.network.response.ReturnPayment;
import com.selriria.shopforce.util.CommPopup;
import com.selriria.shopforce.util.CommUtil;
import com.selriria.shopforce.util.MoneyUtils;

public class BankcardReturnFragment extends ToolbarFragment implements View.OnFocusChangeListener {

    /**
     * Argument keys: PAYMENT_KEY holds a serializable PaymentsBean, and the other two hold
     * doubles.
     */
    public static final String PAYMENT_KEY = "com.selriria.shopforce.fragment.order.PAYMENT_KEY";
    public static final String TOTAL_AMOUNT_KEY = "com.selriria.shopforce.fragment.order.TOTAL_AMOUNT_KEY";
    public static final String REMAIN_AMOUNT_KEY = "com.selriria.shopforce.fragment.order.REMAIN_AMOUNT_KEY";

    @BindView(R.id.bankcard_return_title_label)
    TitleLabel titleLabel;
    @BindView(R.id.bankcard_return_original_ref_no)
    TitleLabel originalRefNoView;
    @BindView(R.id.bankcard_return_original_voucher_no)
    TitleLabel originalVoucherNoView;
    @BindView(R.id.card_pay_online_btn)
    TextView onlineBtn;
    @BindView(R.id.card_pay_offline_btn)
    TextView offlineBtn;
    @BindView(R.id.pay_return_amount_input)
    NonSoftInputEditText amountInput;
    @BindView(R.id.pay_return_ref_no_input)
    NonSoftInputEditText refNoInput;
    @BindView(R.id.pay_return_voucher_no_code_input)
    NonSoftInputEditText voucherNoInput;

    private ReturnPayment.PaymentsBean payment;
    /**
     * Used only in the title text, while remainAmount is the cap applied by the amount watcher.
     */
    private double totalReturnAmount;
    private double remainAmount;
    private OnFinishListener finishListener;
    /**
     * Keypad target. initViews sets it to amountInput, and each focus gain moves it to the focused
     * input.
     */
    private NonSoftInputEditText mFocusEditText;

    public interface OnFinishListener {
        /**
         * cancelled is true with amount 0 and null strings both on cancel and when a confirmed
         * amount is empty or cannot be parsed.
         */
        void onFinish(boolean cancelled, double amount, String refNo, String voucherNo);
    }

    @Override
    protected int getContentViewResourceId() {
        return R.layout.fragment_bankcard_return;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return false;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Binding has to come before initViews, which writes to the bound views.
        ButterKnife.bind(this, mContentView);
        Bundle args = getArguments();
        if (args != null) {
            payment = (ReturnPayment.PaymentsBean) args.getSerializable(PAYMENT_KEY);
            // getDouble returns 0.0 when a key is absent.
            totalReturnAmount = args.getDouble(TOTAL_AMOUNT_KEY);
            remainAmount = args.getDouble(REMAIN_AMOUNT_KEY);
            // With a null payment the fragment stays attached but its views are never filled.
            if (null != payment) {
                initViews();
            }
        } else {
            getFragmentManager().beginTransaction().remove(this).commit();
        }
    }

    @OnClick(R.id.bankcard_return_cancel_btn)
    void onClickCancel() {
        // The fragment is removed first, and the listener then gets (true, 0, null, null).
        getFragmentManager().beginTransaction().remove(this).commit();
        if (finishListener != null) {
            finishListener.onFinish(true, 0, null, null);
        }
    }

    @OnClick(R.id.bankcard_return_confirm_btn)
    void onClickConfirm() {
        // The return happens only from the popup's confirm callback, which runs confirmReturn.
        CommPopup.suitablePopup(getActivity(), getString(R.string.return_bankcard_confirm_prompt), true,
                getString(R.string.cancel), getString(R.string.return_bankcard_confirm_btn), new Confirm() {
            @Override
            public void confirmBtnCallback(View view) {
                confirmReturn();
            }
        });

    }

    /**
     * Does nothing without a listener. For example, "12.5" reports (false, 12.5, refText,
     * voucherText), while an empty or unparseable amount such as "abc" is caught and reported as
     * (true, 0, null, null).
     */
    private void confirmReturn() {
        if (finishListener != null) {
            String outString = amountInput.getText().toString();
            if (!TextUtils.isEmpty(outString)) {
                try {
                    double result = Double.valueOf(outString);
                    finishListener.onFinish(false, result, refNoInput.getText().toString(), voucherNoInput.getText().toString());
                    // Returning here keeps the fallback cancelled report from following a
                    // successful one.
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            finishListener.onFinish(true, 0, null, null);
        }
    }

    public void setOnFinishListener(OnFinishListener listener) {
        this.finishListener = listener;
    }

    private void initViews() {
        // The title reads A/B, where A is the formatted real amount and B the formatted total
        // return amount. The size span covers the whole text and the red span starts at
        // spanStartAt = len(A) + 1, so with a six-character A only B, from index 7, is red.
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        spannableString.append(MoneyUtils.moneyFormatString(payment.getReal_amount()));
        spannableString.append("/");
        int spanStartAt = spannableString.length();
        spannableString.append(MoneyUtils.moneyFormatString(totalReturnAmount));
        spannableString.setSpan(new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.largesize)), 0, spannableString.length(), 0);
        spannableString.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.red_normal)), spanStartAt, spannableString.length(), 0);
        titleLabel.setContent(spannableString);
        originalRefNoView.setContent(payment.getReference());
        originalVoucherNoView.setContent(payment.getVoucher());
        // Prefill happens only when the payment already has a positive return amount, and uses the
        // original reference and voucher. The amount is set before the watcher is added, so
        // remainAmount does not cap it.
        if (MoneyUtils.compare(payment.getReal_return_amount(), 0d) > 0) {
            refNoInput.setText(payment.getReference());
            voucherNoInput.setText(payment.getVoucher());
            amountInput.setText(MoneyUtils.moneyFormatString(payment.getReal_return_amount()));
        }
        amountInput.setOnFocusChangeListener(this);
        refNoInput.setOnFocusChangeListener(this);
        voucherNoInput.setOnFocusChangeListener(this);
        amountInput.requestFocus();
        // Set directly so keypad input targets the amount field from the start.
        mFocusEditText = amountInput;
        amountInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A typed value above remainAmount is replaced by the formatted remainAmount. For
                // example, with remainAmount 50, "60" becomes the formatted 50. The setText call
                // re-enters this method, but the new value is no longer greater, so the
                // replacement stops there. Empty or non-numeric text throws and is ignored.
                try {
                    double value = Double.valueOf(s.toString());
                    if (MoneyUtils.compare(value, remainAmount) > 0) {
                        amountInput.setText(MoneyUtils.moneyFormatString(remainAmount));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Only the offline mode is offered: the online button is disabled and the offline one is
        // marked selected.
        onlineBtn.setEnabled(false);
        offlineBtn.setSelected(true);
    }

    /**
     * Empty input is ignored. A digit or "." for the amount field is appended to the end of the
     * whole text, not at the cursor, and the result is then capped at the payment's real amount.
     * All other input is inserted at the cursor of the focused field.
     */
    public void onValueInputted(String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        // 对于数字输入
        if (mFocusEditText == amountInput && (CommUtil.isNumeric(value) || TextUtils.equals(".", value))) {
            String selectFieldText = mFocusEditText.getText().toString();
            // A second decimal point is rejected, so "12." plus "." stays "12.".
            if (".".equals(value) && selectFieldText.contains(".")) {
                return;
            }
            selectFieldText += value;
            // A lone "." becomes "0.", so the text always starts with a digit.
            if (".".equals(selectFieldText)) {
                selectFieldText = "0" + selectFieldText;
            }
            mFocusEditText.resetText(selectFieldText);
            // Double.valueOf accepts a trailing point, so "12." parses to 12.0.
            double amount = Double.valueOf(selectFieldText);
            if (MoneyUtils.compare(amount, payment.getReal_amount()) > 0) {
                mFocusEditText.resetText(MoneyUtils.moneyFormatString(payment.getReal_amount()));
            }
        } else {
            mFocusEditText.appendText2Cursor(value);
        }
    }

    public void onDelClick() {
        mFocusEditText.deleteTextBeforeCursor();
    }

    private void onClickEditTextView(NonSoftInputEditText editView) {
        mFocusEditText = editView;
        mFocusEditText.requestFocus();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Whichever input gains focus shows its clear icon and the other two hide theirs; losing
        // focus changes nothing here.
        switch (v.getId()) {
            case R.id.pay_return_ref_no_input:
                if (hasFocus) {
                    amountInput.setClearIconVisible(false);
                    refNoInput.setClearIconVisible(true);
                    voucherNoInput.setClearIconVisible(false);
                }
                break;
            case R.id.pay_return_voucher_no_code_input:
                if (hasFocus) {
                    amountInput.setClearIconVisible(false);
                    refNoInput.setClearIconVisible(false);
                    voucherNoInput.setClearIconVisible(true);
                }
                break;
            case R.id.pay_return_amount_input:
                if (hasFocus) {
                    amountInput.setClearIconVisible(true);
                    refNoInput.setClearIconVisible(false);
                    voucherNoInput.setClearIconVisible(false);
                }
                break;
        }
        if (hasFocus) {
            // The cast holds because initViews registers this listener only on the three
            // NonSoftInputEditText inputs.
            onClickEditTextView((NonSoftInputEditText) v);
        }
    }
}
