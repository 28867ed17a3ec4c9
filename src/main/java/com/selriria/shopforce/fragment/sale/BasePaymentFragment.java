/*
 * Base screen for one payment method. It holds the chosen method, the amount still unpaid and the
 * amount being paid. It wires a close button that pops the whole payment back stack and keeps a
 * title view that marks methods that cannot round. A finish listener set by the caller fires once
 * when the fragment detaches. A background flag plus a resume hook let subclasses defer work until
 * the screen is visible again.
 */
package com.selriria.shopforce.fragment.sale;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selriria.shopforce.R;
import com.selriria.shopforce.fragment.ToolbarFragment;
import com.selriria.shopforce.network.response.Login;

public abstract class BasePaymentFragment extends ToolbarFragment {

    protected Login.PaymentsBean currentPaymentMethod;
    protected String mVersionTime;
    protected double currentPayMoney;
    protected double notPaidMoney;
    private TextView paymentTitleView;
    /**
     * Stops input that would give more than two digits after the decimal point. With "12.34" in
     * the field, typing at the end returns "", which rejects the input, while typing before the
     * dot returns null, which keeps it. "12." splits into one part, so a first decimal digit is
     * still accepted.
     */
    protected InputFilter lengthfilter = new InputFilter(){
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if (dest.toString().contains(".")) {
                int index = dest.toString().indexOf(".");
                if (dest.toString().split("\\.").length == 2) {
                    String after = dest.toString().split("\\.")[1];
                    if (!TextUtils.isEmpty(after) && after.length() >= 2) {
                        if (dstart <= index) {
                            return null;
                        }
                        return "";
                    }
                }
            }
            return null;
        }
    };

    @Override
    protected View createNewView(LayoutInflater inflater, ViewGroup container) {
        View view = super.createNewView(inflater, container);
        // Making the root clickable keeps taps from reaching views underneath it.
        view.setClickable(true);
        View closeBtn = view.findViewById(R.id.cash_close_btn);
        if(closeBtn != null){
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickCloseBtn();
                }
            });
        }
        // The title view may be absent from a layout, and setPaymentTitle then does nothing.
        paymentTitleView = (TextView) view.findViewById(R.id.payment_title_view);
        return view;
    }

    public double getCurrentPayMoney() {
        return currentPayMoney;
    }



    public double getNotPaidMoney() {
        return notPaidMoney;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return false;
    }

    void onClickCloseBtn() {
        // 1 = POP_BACK_STACK_INCLUSIVE
        getFragmentManager().popBackStack("PaymentFragment", 1);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The listener is cleared after it fires, so one registration gives at most one callback.
        if(paymentFinishListener != null){
            paymentFinishListener.onFinishPayment();
            paymentFinishListener = null;
        }
    }
    private OnPaymentFinishListener paymentFinishListener;

    protected boolean isBackground = false;

    @Override
    public void onResume() {
        super.onResume();
        // The flag is true from onSaveInstanceState until the next resume, and continueDealWith
        // runs only after it has been reset.
        isBackground = false;
        continueDealWith();
    }

    protected void continueDealWith(){}

    @Override
    public void onSaveInstanceState(Bundle outState) {
        isBackground = true;
        super.onSaveInstanceState(outState);
    }

    public void setCurrentPaymentMethod(Login.PaymentsBean currentPaymentMethod) {
        this.currentPaymentMethod = currentPaymentMethod;
    }

    public void setNotPaidMoney(double notPaidMoney) {
        this.notPaidMoney = notPaidMoney;
    }

    public void setPaymentFinishListener(OnPaymentFinishListener paymentFinishListener){
        this.paymentFinishListener = paymentFinishListener;
    }

    protected void setPaymentTitle(int strId){
        // Non-positive ids are ignored, and the title is left unchanged.
        if(strId > 0){
            setPaymentTitle(getString(strId));
        }
    }

    protected void setPaymentTitle(String title){
        if(paymentTitleView != null){
            StringBuilder sb = new StringBuilder();
            sb.append(title);
            // currentPaymentMethod must be set before this runs while the title view exists,
            // because isRound is read from it.
            if(!currentPaymentMethod.isRound()){
                sb.append('(').append(getContext().getString(R.string.order_pay_not_support_round_tail)).append(')');
            }
            paymentTitleView.setText(sb.toString());
        }
    }

    protected void setVersionTime(String time) {
        mVersionTime = time;
    }

    public interface OnPaymentFinishListener{
        void onFinishPayment();
    }
}
