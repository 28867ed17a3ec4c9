/*
 * Runs the cash tender step of a sale: it shows the amount still owed, offers up to four
 * tap-to-pick tendered amounts, accepts a typed amount, and shows how much change is due. The
 * exact unpaid amount always fills the first suggestion and CommUtil.getMomey supplies the other
 * three. Every input path, whether a suggestion tap, the PayKeyBoardView or the EditText, ends in
 * onMoneyChanged. That method turns the entered text into currentPayMoney and compares it with
 * notPaidMoney, both fields of BasePaymentFragment, to refresh the received and change labels.
 * Closing the screen also notifies an optional cancel listener.
 */
package com.selriria.shopforce.fragment.sale;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selriria.shopforce.R;
import com.selriria.shopforce.customView.PayKeyBoardView;
import com.selriria.shopforce.network.response.Login;
import com.selriria.shopforce.util.CommUtil;
import com.selriria.shopforce.util.MoneyUtils;
import com.selriria.shopforce.util.PiwikHelper;

import java.util.ArrayList;

public class CashPayFragment extends BasePaymentFragment {

    /**
     * Shows the amount counted as received, which onMoneyChanged caps at the amount owed.
     */
    private TextView getMoney;
    /**
     * Shows change due; it stays at 0.00 unless more than the unpaid amount is entered.
     */
    private TextView changeMoneyTxt;
    private EditText moneyInput;
    /**
     * Suggestion slots: first always holds the exact unpaid amount, and second to fourth are
     * hidden when CommUtil returns fewer entries.
     */
    private TextView first;
    private TextView second;
    private TextView third;
    private TextView fourth;
    private PayKeyBoardView payKeyBoardView;
    /**
     * Optional; while null, closing does nothing beyond the base class behaviour.
     */
    private OnCancelPayListener cancelPayListener;

    @Override
    protected int getContentViewResourceId() {
        return R.layout.pay_cash_layout;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        getMoney = (TextView) findViewById(R.id.get_money);
        changeMoneyTxt = (TextView) findViewById(R.id.change_money);
        first = (TextView) findViewById(R.id.guess_txt_first);
        second = (TextView) findViewById(R.id.guess_txt_second);
        third = (TextView) findViewById(R.id.guess_txt_third);
        fourth = (TextView) findViewById(R.id.guess_txt_fourth);

        // Starting state: the whole unpaid amount counts as received and no change is due.
        getMoney.setText(getString(R.string.price_label_normal, notPaidMoney));
        changeMoneyTxt.setText(getContext().getString(R.string.price_label_normal, 0.00f));

        first.setText(MoneyUtils.moneyFormatString(notPaidMoney));
        // The list may hold fewer than three amounts; each slot past its end gets empty text here
        // and is hidden below.
        ArrayList<Double> moneyGroup = CommUtil.getMomey(notPaidMoney);
        // Starts equal to the unpaid amount, which matches the first suggestion and the prefilled
        // input.
        currentPayMoney = notPaidMoney;
        if (moneyGroup.size() > 0) {
            second.setText("" + MoneyUtils.moneyFormatString(moneyGroup.get(0)));
        } else {
            second.setText("");
        }

        if (moneyGroup.size() > 1) {
            third.setText("" + MoneyUtils.moneyFormatString(moneyGroup.get(1)));
        } else {
            third.setText("");
        }

        if (moneyGroup.size() > 2) {
            fourth.setText("" + MoneyUtils.moneyFormatString(moneyGroup.get(2)));
        } else {
            fourth.setText("");
        }
        // Empty suggestions are removed from the layout instead of showing blank tiles.
        if (TextUtils.isEmpty(second.getText())) {
            second.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(third.getText())) {
            third.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(fourth.getText())) {
            fourth.setVisibility(View.GONE);
        }
        // A tap highlights the tapped suggestion, resets the other three, and takes its text as
        // the tendered amount. The same text is then pushed into whichever input widget the layout
        // holds. The other three listeners repeat this pattern for their own slot.
        first.setOnClickListener(v -> {
            PiwikHelper.event("支付", "现金推荐金额", true);
            first.setBackground(getActivity().getResources().getDrawable(R.drawable.blue_border_new));
            first.setTextColor(getActivity().getResources().getColor(R.color.blue));
            second.setBackground(getActivity().getResources().getDrawable(R.drawable.normal_border));
            second.setTextColor(getActivity().getResources().getColor(R.color.black_text));
            third.setBackground(getActivity().getResources().getDrawable(R.drawable.normal_border));
            third.setTextColor(getActivity().getResources().getColor(R.color.black_text));
            fourth.setBackground(getActivity().getResources().getDrawable(R.drawable.normal_border));
            fourth.setTextColor(getActivity().getResources().getColor(R.color.black_text));
            currentPayMoney = MoneyUtils.moneyFormat(first.getText().toString());
            // Change is computed here without a lower bound; onMoneyChanged recomputes both labels
            // at the end of the tap.
            changeMoneyTxt.setText(getContext().getString(R.string.price_label_normal, currentPayMoney - notPaidMoney));
            if (payKeyBoardView != null) {
                payKeyBoardView.setMoneyEdit("");
                payKeyBoardView.setMoneyEdit(first.getText().toString());
            }
            if (moneyInput != null) {
                // setText fires the TextWatcher below, which calls onMoneyChanged too, so one tap
                // can refresh the labels twice.
                moneyInput.setText(first.getText().toString());
            }
            // The double is turned back into text (for example 100.0 becomes "100.0") because
            // onMoneyChanged takes the raw entry string.
            onMoneyChanged(currentPayMoney + "");
        });
        second.setOnClickListener(v -> {
            PiwikHelper.event("支付", "现金推荐金额", true);
            second.setBackground(getActivity().getResources().getDrawable(R.drawable.blue_border_new));
            second.setTextColor(getActivity().getResources().getColor(R.color.blue));
            first.setBackground(getActivity().getResources().getDrawable(R.drawable.normal_border));
            first.setTextColor(getActivity().getResources().getColor(R.color.black_text));
            third.setBackground(getActivity().getResources().getDrawable(R.drawable.normal_border));
            third.setTextColor(getActivity().getResources().getColor(R.color.black_text));
            fourth.setBackground(getActivity().getResources().getDrawable(R.drawable.normal_border));
            fourth.setTextColor(getActivity().getResources().getColor(R.color.black_text));
            currentPayMoney = MoneyUtils.moneyFormat(second.getText().toString());
            changeMoneyTxt.setText(getContext().getString(R.string.price_label_normal, currentPayMoney - notPaidMoney));
            if (payKeyBoardView != null) {
                payKeyBoardView.setMoneyEdit("");
                payKeyBoardView.setMoneyEdit(second.getText().toString());
            }
            if (moneyInput != null) {
                moneyInput.setText(second.getText().toString());
            }
            onMoneyChanged(currentPayMoney + "");
        });
        third.setOnClickListener(v -> {
            PiwikHelper.event("支付", "现金推荐金额", true);
            third.setBackground(getActivity().getResources().getDrawable(R.drawable.blue_border_new));
            third.setTextColor(getActivity().getResources().getColor(R.color.blue));
            second.setBackground(getActivity().getResources().getDrawable(R.drawable.normal_border));
            second.setTextColor(getActivity().getResources().getColor(R.color.black_text));
            first.setBackground(getActivity().getResources().getDrawable(R.drawable.normal_border));
            first.setTextColor(getActivity().getResources().getColor(R.color.black_text));
            fourth.setBackground(getActivity().getResources().getDrawable(R.drawable.normal_border));
            fourth.setTextColor(getActivity().getResources().getColor(R.color.black_text));
            currentPayMoney = MoneyUtils.moneyFormat(third.getText().toString());
            changeMoneyTxt.setText(getContext().getString(R.string.price_label_normal, currentPayMoney - notPaidMoney));
            if (payKeyBoardView != null) {
                payKeyBoardView.setMoneyEdit("");
                payKeyBoardView.setMoneyEdit(third.getText().toString());
            }
            if (moneyInput != null) {
                moneyInput.setText(third.getText().toString());
            }
            onMoneyChanged(currentPayMoney + "");
        });
        fourth.setOnClickListener(v -> {
            PiwikHelper.event("支付", "现金推荐金额", true);
            fourth.setBackground(getActivity().getResources().getDrawable(R.drawable.blue_border_new));
            fourth.setTextColor(getActivity().getResources().getColor(R.color.blue));
            second.setBackground(getActivity().getResources().getDrawable(R.drawable.normal_border));
            second.setTextColor(getActivity().getResources().getColor(R.color.black_text));
            third.setBackground(getActivity().getResources().getDrawable(R.drawable.normal_border));
            third.setTextColor(getActivity().getResources().getColor(R.color.black_text));
            first.setBackground(getActivity().getResources().getDrawable(R.drawable.normal_border));
            first.setTextColor(getActivity().getResources().getColor(R.color.black_text));

            currentPayMoney = MoneyUtils.moneyFormat(fourth.getText().toString());
            changeMoneyTxt.setText(getContext().getString(R.string.price_label_normal, currentPayMoney - notPaidMoney));
            if (payKeyBoardView != null) {
                payKeyBoardView.setMoneyEdit("");
                payKeyBoardView.setMoneyEdit(fourth.getText().toString());
            }
            if (moneyInput != null) {
                moneyInput.setText(fourth.getText().toString());
            }
            onMoneyChanged(currentPayMoney + "");
        });
        // The keyboard may be absent from the layout, so every use of it is null-checked. The tap
        // listeners read the field at click time, so it does not matter that it is assigned after
        // them.
        payKeyBoardView = (PayKeyBoardView) findViewById(R.id.pay_keyboard);
        if (payKeyBoardView != null) {
            payKeyBoardView.setOnItemClickListener(new PayKeyBoardView.OnMoneyChangeListener() {
                @Override
                public void onDelClick() {

                }

                @Override
                public void onMoneyChanged(String moneyEdit) {
                    // Typing replaces any picked suggestion, so the amount is refreshed first and
                    // then all four tiles lose their highlight.
                    CashPayFragment.this.onMoneyChanged(moneyEdit);
                    fourth.setBackground(getActivity().getResources().getDrawable(R.drawable.normal_border));
                    fourth.setTextColor(getActivity().getResources().getColor(R.color.black_text));
                    second.setBackground(getActivity().getResources().getDrawable(R.drawable.normal_border));
                    second.setTextColor(getActivity().getResources().getColor(R.color.black_text));
                    third.setBackground(getActivity().getResources().getDrawable(R.drawable.normal_border));
                    third.setTextColor(getActivity().getResources().getColor(R.color.black_text));
                    first.setBackground(getActivity().getResources().getDrawable(R.drawable.normal_border));
                    first.setTextColor(getActivity().getResources().getColor(R.color.black_text));
                }

                @Override
                public void onItemClick(String value) {

                }
            });
        }
        // The plain EditText is the other input option and may also be missing from the layout.
        moneyInput = (EditText) findViewById(R.id.money_input);
        if (moneyInput != null) {
            // lengthfilter comes from the base class and limits how long the entry can grow.
            moneyInput.setFilters(new InputFilter[]{lengthfilter});
            moneyInput.setText(MoneyUtils.moneyFormatString(notPaidMoney));
            moneyInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // An entry that is just "." is cleared, so parsing never sees a bare decimal
                    // point.
                    if (moneyInput.getText().toString().length() == 1 && moneyInput.getText().toString().equals(".")) {
                        moneyInput.setText("");
                        s.replace(0, 1, "");
                    }
                    String tempStr = s.toString();
                    // Strips a leading zero from whole-number entries: "05" becomes "5", while
                    // "0.5" is left alone because it contains a dot. Editing s inside
                    // afterTextChanged fires the watcher again. For "005" the first pass gives
                    // "05" and the nested pass gives "5".
                    if (s.toString().length() > 1) {
                        if (tempStr.startsWith("0") && !tempStr.contains(".")) {//如果字符串大于1并且开头是0,删除开头的0
                            s.replace(0, 1, "");
                        }
                    }
                    // Reads s after the cleanup, so the amount reflects the corrected text.
                    onMoneyChanged(s.toString());
                }
            });
        }
        // This second setText runs after the watcher is attached, unlike the one above. It
        // therefore fires afterTextChanged and syncs the labels through onMoneyChanged.
        if (moneyInput != null) {
            moneyInput.setText(MoneyUtils.moneyFormatString(notPaidMoney));
        }
        if (payKeyBoardView != null) {
            payKeyBoardView.setMoneyEdit(MoneyUtils.moneyFormatString(notPaidMoney));
        }
        // The payment method with code "default1" gets a fixed literal title, and every other
        // method, including a null one, gets the cash title.
        if (currentPaymentMethod != null && TextUtils.equals(currentPaymentMethod.getCode(), "default1")) {
            setPaymentTitle("外卡");
        } else {
            setPaymentTitle(R.string.cash);
        }
    }

    /**
     * Splits the entry into received and change. With 85.00 owed, an entry of "100" shows change
     * 15.00 and received 85.00. An entry of "50" shows change 0.00 and received 50.00. An entry
     * equal to the amount owed takes the else branch and shows zero change.
     */
    private void onMoneyChanged(String moneyEdit) {
        currentPayMoney = MoneyUtils.moneyFormat(moneyEdit);
        // The owed amount is passed through the same MoneyUtils.moneyFormat as the entry before
        // the two are compared.
        notPaidMoney = MoneyUtils.moneyFormat(notPaidMoney);
        if (MoneyUtils.compare(currentPayMoney, notPaidMoney) > 0) {
            changeMoneyTxt.setText(getContext().getString(R.string.price_label_normal,
                    currentPayMoney - notPaidMoney));
            getMoney.setText(getContext().getString(R.string.price_label_normal, notPaidMoney));
        } else {
            changeMoneyTxt.setText(getContext().getString(R.string.price_label_normal, 0.00f));
            getMoney.setText(getContext().getString(R.string.price_label_normal, currentPayMoney));
        }
    }

    @Override
    void onClickCloseBtn() {
        // The base close handling runs before the host is told about the cancellation.
        super.onClickCloseBtn();
        if (cancelPayListener != null) {
            cancelPayListener.onCancelPay();
        }
    }

    public void setOnCancelPayListener(OnCancelPayListener cancelPayListener) {
        this.cancelPayListener = cancelPayListener;
    }

    /**
     * Implemented by the host to react when the cashier closes this payment screen.
     */
    public interface OnCancelPayListener {
        void onCancelPay();
    }
}
