/*
 * Lets a cashier cover part or all of the unpaid amount with a member's points. After init binds
 * the views, getPoints fetches the member's balance and conversion rate into mResponse, which then
 * fills the balance label, the tips line and up to four suggested point amounts. Entry arrives
 * through the optional on-screen keypad or, on phones, through a text watcher; both cap the entry
 * at the balance and at the points worth the unpaid amount, then refresh the tips via
 * onInputPoint. deductionPoint validates the entry, asks the server to deduct it and reports the
 * money value to OnFinishPointAsCashListener.
 */
package com.selriria.shopforce.fragment.sale;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.customView.ClearableEditText;
import com.selriria.shopforce.customView.TitleLabel;
import com.selriria.shopforce.customView.keyboard.AbsKeyboardView;
import com.selriria.shopforce.customView.keyboard.DigitsKeyboard;
import com.selriria.shopforce.network.ApiSubscriber2;
import com.selriria.shopforce.network.GetData;
import com.selriria.shopforce.network.HttpResponse;
import com.selriria.shopforce.network.request.DeductionPointBody;
import com.selriria.shopforce.network.response.BooleanResponse;
import com.selriria.shopforce.network.response.GetPointsResponse;
import com.selriria.shopforce.network.response.Person;
import com.selriria.shopforce.util.CommPopup;
import com.selriria.shopforce.util.CommUtil;
import com.selriria.shopforce.util.MoneyUtils;

import java.math.BigDecimal;
import java.util.ArrayList;

public class PointAsCashFragment extends BasePaymentFragment {

    @BindView(R.id.point_pay_remain_point)
    TitleLabel pointRemainItemView;
    @BindView(R.id.point_pay_point_input)
    ClearableEditText pointInputView;
    @BindView(R.id.point_pay_point_input_tips)
    TextView pointTipsView;
    @Nullable
    @BindView(R.id.point_pay_keyboard)
    DigitsKeyboard keyboard;

    /**
     * Member whose points are used. It must be set through setVip before init runs, because init
     * fetches points only once and shows a popup when this is null.
     */
    private Person mVip;

    private OnFinishPointAsCashListener mOnFinishPointAsCashListener;
    /**
     * Null until getPoints succeeds, and the caps and tips updates are skipped while it is null.
     * The deduction fix value is the number of points per unit of money, so money = points / fix
     * value.
     */
    private GetPointsResponse mResponse;

    public void setVip(Person vip) {
        mVip = vip;
    }

    public void setOnFinishPointPayListener(OnFinishPointAsCashListener listener) {
        mOnFinishPointAsCashListener = listener;
    }

    @Override
    protected int getContentViewResourceId() {
        return R.layout.layout_point_as_cash_view;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        init();
    }

    /**
     * Fetches the member's points and, on success, stores the response and refreshes the balance,
     * the tips and the suggestions. It is called again after a failed deduction so that the shown
     * balance matches the server.
     */
    private void getPoints() {
        if (mVip == null) {
            CommPopup.suitablePopup(getActivity(), getContext().getString(R.string.point_pay_no_vip_tips), false, null);
            return;
        }
        GetData.getPoints(getActivity(), mVip.getMember_no(), new ApiSubscriber2<GetPointsResponse>(getActivity()) {

            @Override
            public void onSuccessfulResponse(GetPointsResponse getPointsResponse) {
                PointAsCashFragment.this.mResponse = getPointsResponse;
                pointRemainItemView.setContent(getPointsResponse.getPointAmount() + "");
                pointTipsView.setText(PointAsCashFragment.this.getContext().getString(R.string.point_pay_point_input_tips, getPointsResponse.getDeductionFixValue()));
                setRecommandPoint();
            }
        });
    }

    /**
     * Highlights the tapped suggestion with the blue border and white text, resets the other three
     * to the normal style, and copies its text into the input. On phones the text watcher then
     * reacts to that text, capping it and refreshing the tips; where that watcher is not added,
     * this method does not refresh the tips.
     */
    @OnClick({R.id.guess_txt_first,R.id.guess_txt_second,R.id.guess_txt_third,R.id.guess_txt_fourth})
    public void ClickRecommandPoint(TextView txt){
        switch (txt.getId()){
            case R.id.guess_txt_first:
                first.setBackground(getActivity().getResources().getDrawable(R.drawable.blue_border));
                first.setTextColor(getActivity().getResources().getColor(R.color.white));
                second.setBackground(getActivity().getResources().getDrawable(R.drawable.normal_border));
                second.setTextColor(getActivity().getResources().getColor(R.color.black_text));
                third.setBackground(getActivity().getResources().getDrawable(R.drawable.normal_border));
                third.setTextColor(getActivity().getResources().getColor(R.color.black_text));
                fourth.setBackground(getActivity().getResources().getDrawable(R.drawable.normal_border));
                fourth.setTextColor(getActivity().getResources().getColor(R.color.black_text));
                pointInputView.setText(first.getText().toString());
                break;
            case R.id.guess_txt_second:
                second.setBackground(getActivity().getResources().getDrawable(R.drawable.blue_border));
                second.setTextColor(getActivity().getResources().getColor(R.color.white));
                first.setBackground(getActivity().getResources().getDrawable(R.drawable.normal_border));
                first.setTextColor(getActivity().getResources().getColor(R.color.black_text));
                third.setBackground(getActivity().getResources().getDrawable(R.drawable.normal_border));
                third.setTextColor(getActivity().getResources().getColor(R.color.black_text));
                fourth.setBackground(getActivity().getResources().getDrawable(R.drawable.normal_border));
                fourth.setTextColor(getActivity().getResources().getColor(R.color.black_text));
                pointInputView.setText(second.getText().toString());
                break;
            case R.id.guess_txt_third:
                third.setBackground(getActivity().getResources().getDrawable(R.drawable.blue_border));
                third.setTextColor(getActivity().getResources().getColor(R.color.white));
                second.setBackground(getActivity().getResources().getDrawable(R.drawable.normal_border));
                second.setTextColor(getActivity().getResources().getColor(R.color.black_text));
                first.setBackground(getActivity().getResources().getDrawable(R.drawable.normal_border));
                first.setTextColor(getActivity().getResources().getColor(R.color.black_text));
                fourth.setBackground(getActivity().getResources().getDrawable(R.drawable.normal_border));
                fourth.setTextColor(getActivity().getResources().getColor(R.color.black_text));
                pointInputView.setText(third.getText().toString());
                break;
            case R.id.guess_txt_fourth:
                fourth.setBackground(getActivity().getResources().getDrawable(R.drawable.blue_border));
                fourth.setTextColor(getActivity().getResources().getColor(R.color.white));
                second.setBackground(getActivity().getResources().getDrawable(R.drawable.normal_border));
                second.setTextColor(getActivity().getResources().getColor(R.color.black_text));
                third.setBackground(getActivity().getResources().getDrawable(R.drawable.normal_border));
                third.setTextColor(getActivity().getResources().getColor(R.color.black_text));
                first.setBackground(getActivity().getResources().getDrawable(R.drawable.normal_border));
                first.setTextColor(getActivity().getResources().getColor(R.color.black_text));
                pointInputView.setText(fourth.getText().toString());
                break;
            default:
                break;
        }
    }

    private void init() {
        // Every view access below depends on this binding coming first.
        ButterKnife.bind(this, mContentView);

        // Off phones the soft keyboard is disabled with TYPE_NULL, so digits come from the
        // on-screen keypad.
        if (!MyApplication.isPhone()) {
            pointInputView.setInputType(InputType.TYPE_NULL);
        }

        // The layout may omit the keypad, so its handlers are installed only when the keypad was
        // found.
        if (keyboard != null) {
            String[] digits = {"7", "8", "9", "4", "5", "6", "1", "2", "3", "C", "0", "\u232B"};
            keyboard.resetDigits(digits);
            keyboard.setOnTextChangeListener(new AbsKeyboardView.TextChangeListener() {
                @Override
                public void onTextChanged(String input) {
                    // Each key appends to the current text and the whole is reparsed. For example,
                    // text "12" plus key "5" gives 125; a balance of 100 caps it at 100; at a fix
                    // value of 10 that is worth 10, which exceeds an unpaid amount of 8, so 80 is
                    // used.
                    String str = pointInputView.getText().toString() + input;
                    // Text that is not an int, such as a number too long for int, lands in the
                    // catch and the field keeps its previous text.
                    try {
                        int point = Integer.valueOf(str);
                        if (null == mResponse) {
                            return;
                        }
                        // With no points left a toast is shown and the input is not changed.
                        if (mResponse.getPointAmount() <= 0) {
                            CommPopup.showToast(getActivity(), "会员积分不足");
                            return;
                        } else if (point > mResponse.getPointAmount()) {
                            point = (int) mResponse.getPointAmount();
                        }
                        double i = (double) point / mResponse.getDeductionFixValue();
                        String result;
                        if (i > notPaidMoney) {
                            result = pointsForNotPaidMoney() + "";

                        }else {
                            result = point + "";
                        }
                        finishInput(result);
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }

                @Override
                public void onBackspace() {
                    // Removes the last character; one character or none leaves an empty string.
                    String s = pointInputView.getText().toString();
                    String result = s.length() <= 1 ? "" : s.substring(0, s.length() - 1);
                    finishInput(result);
                }

                @Override
                public void onClearInput() {
                    finishInput("");
                }

                // Writes the text, moves the cursor to its end and updates the tips. An empty
                // result fails Integer.valueOf, so the catch clears the field and shows the plain
                // tips.
                private void finishInput(String result) {
                    try {
                        pointInputView.setText(result);
                        pointInputView.setSelection(result.length());
                        onInputPoint(Integer.valueOf(result));
                    } catch (Exception e) {
                        e.printStackTrace();
                        pointInputView.setText(null);
                        pointInputView.setSelection(0);
                        onInputPoint(0);
                    }
                }
            });
        }

        // On phones typing goes through the normal soft keyboard, so the same caps are applied
        // after each edit.
        if (MyApplication.isPhone()) {
            pointInputView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    String newStr = pointInputView.getText().toString();

                    try {
                        int point = Integer.valueOf(newStr);
                        double i;
                        if (null == mResponse) {
                            return;
                        }
                        if (mResponse.getPointAmount() <= 0) {
                            CommPopup.showToast(getActivity(), "会员积分不足");
                            return;
                        } else if (point > mResponse.getPointAmount()) {
                            point = (int) mResponse.getPointAmount();
                            newStr = point + "";
                            // The listener is detached around setText because setText would
                            // otherwise call afterTextChanged again from inside itself.
                            pointInputView.removeTextChangedListener(this);
                            pointInputView.setText(newStr);
                            pointInputView.addTextChangedListener(this);
                        }
                        i = (double) point / mResponse.getDeductionFixValue();
                        // When the entry is worth more than the unpaid amount it is replaced by
                        // the points that exactly cover that amount.
                        if (MoneyUtils.compare(i, notPaidMoney) > 0) {
                            newStr = pointsForNotPaidMoney() + "";
                            pointInputView.removeTextChangedListener(this);
                            pointInputView.setText(newStr);
                            pointInputView.addTextChangedListener(this);
                        }
                        // newStr now holds the capped value when a cap applied. An empty or
                        // unparsable edit reaches the catch, which resets the tips with 0.
                        onInputPoint(Integer.valueOf(newStr));
                    } catch (Exception e) {
                        e.printStackTrace();
                        onInputPoint(0);
                    }
                }
            });
        }

        // Points are requested only after the views and handlers are ready, because the success
        // callback writes to them.
        pointInputView.requestFocus();
        getPoints();
        setPaymentTitle(R.string.point_as_cash);
    }

    /**
     * Multiplies using BigDecimal built from strings, which avoids binary rounding in the product.
     * intValue drops any fraction, e.g. 3.456 × 100 = 345.6 gives 345.
     */
    private int pointsForNotPaidMoney() {
        return new BigDecimal(String.valueOf(notPaidMoney))
                .multiply(new BigDecimal(String.valueOf(mResponse.getDeductionFixValue()))).intValue();
    }

    /**
     * Shows the plain tips for an entry of zero or less or for a fix value of zero or less, which
     * also keeps the division from running with zero. Otherwise the second tips string gets the
     * money value, e.g. 250 points at a fix value of 100 gives 2.5.
     */
    private void onInputPoint(int point) {
        if (null == mResponse) {
            return;
        }
        if(mResponse.getDeductionFixValue() <= 0 || point <= 0) {
            pointTipsView.setText(getContext().getString(R.string.point_pay_point_input_tips, mResponse.getDeductionFixValue()));
        } else {
            pointTipsView.setText(getContext().getString(R.string.point_pay_point_input_tips1, (float)point / mResponse.getDeductionFixValue(), mResponse.getDeductionFixValue()));
        }
    }

    public void deductionPoint() {
        if (mVip == null) {
            return;
        }
        int point = 0;
        try {
            // The text is parsed as a double and then truncated, so "12.9" gives 12; unparsable
            // text leaves point at 0.
            point = (int) Double.parseDouble(pointInputView.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any exception while reading mResponse or building the request is printed, and the
        // listener is not notified.
        try {
            final int point_limit = mResponse.getPoint_limit();
            float pointRemain = mResponse.getPointAmount();
            int multiple = mResponse.getUse_point_multiple();

            // A balance below the point limit blocks any use, and the entry must be a whole
            // multiple of use_point_multiple; for example, 150 with a multiple of 100 is refused.
            // Both cases show a toast and stop.
            if (pointRemain < point_limit) {
                CommPopup.showToast(getActivity(), "会员积分满" + point_limit + "分方可使用");
                return;
            } else if (point % multiple != 0) {
                CommPopup.showToast(getActivity(), "请按" + multiple + "的整数倍使用积分");
                return;
            }
            // Zero points skips the server and reports 0 money and 0 points. When no listener is
            // set, a zero entry still goes on to the request below.
            if (point == 0 && mOnFinishPointAsCashListener != null) {
                mOnFinishPointAsCashListener.onFinishPointAsCash(this, 0, 0f);
                return;
            }

            final int finalPoint = point;
            DeductionPointBody body = new DeductionPointBody();
            body.setMember_no(mVip.getMember_no());
            body.setAmount(MoneyUtils.BigDecimal2Double(notPaidMoney));
            body.setPoint(point);

            GetData.deductionPoint(getContext(), new ApiSubscriber2<BooleanResponse>(getActivity()) {
                @Override
                public boolean needDismissDialogOnFinish() {
                    return false;
                }

                @Override
                public void onSuccessfulResponse(BooleanResponse booleanResponse) {
                    // The money value is recomputed from the current input text, e.g. "300" at a
                    // fix value of 100 gives 3.0, and it is sent with the point count captured
                    // before the request.
                    if (mOnFinishPointAsCashListener != null) {
                        mOnFinishPointAsCashListener.onFinishPointAsCash(PointAsCashFragment.this, Double.parseDouble(pointInputView.getText().toString()) / PointAsCashFragment.this.mResponse.getDeductionFixValue(), finalPoint);
                    }
                }

                @Override
                public void onErrorResponse(HttpResponse<BooleanResponse> httpResponse, Throwable e) {
                    // A failed deduction reloads the balance and suggestions instead of reporting
                    // to the listener.
                    getPoints();
                }
            }, new Gson().toJson(body));
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Receives the result of deductionPoint: money is the amount covered by the points and point
     * is the number of points deducted. Both are zero when no points are used.
     */
    public interface OnFinishPointAsCashListener {
        public void onFinishPointAsCash(PointAsCashFragment fragment, double money, float point);
    }

    @BindView(R.id.guess_txt_first)
    TextView first;
    @BindView(R.id.guess_txt_second)
    TextView second;
    @BindView(R.id.guess_txt_third)
    TextView third;
    @BindView(R.id.guess_txt_fourth)
    TextView fourth;

    /**
     * Fills the four suggestion views with point amounts the member can spend. The money value of
     * the whole balance is capped at the unpaid amount; for example, a balance of 1000 at a fix
     * value of 100 is worth 10, and with 6 unpaid the first suggestion becomes 600 points.
     */
    private void setRecommandPoint(){
        if (null == mResponse || mResponse.getPointAmount() <= 0) {
            return;
        }
        int multiple = mResponse.getUse_point_multiple();
        double point = (double) mResponse.getPointAmount() / mResponse.getDeductionFixValue();
        if (MoneyUtils.compare(point, notPaidMoney) > 0) {
            first.setText(MoneyUtils.moneyFormatString(notPaidMoney * mResponse.getDeductionFixValue()));
            point = notPaidMoney;
        } else{
            first.setText(MoneyUtils.moneyFormatString(point * mResponse.getDeductionFixValue()));
        }
        // CommUtil supplies further amounts from the capped point total, and the first suggestion
        // is put in front of them.
        ArrayList<Double> points = CommUtil.getRecommandPoint(point * mResponse.getDeductionFixValue());
        points.add(0, Double.parseDouble(first.getText().toString()));
        // Walks backwards so that removing an entry does not shift the ones still to be checked.
        // Amounts that are not multiples of use_point_multiple are dropped, since deductionPoint
        // would refuse them.
        for (int i = points.size() - 1;i >= 0; i--) {
            double z = points.get(i);
            if (z % multiple != 0) {
                points.remove(i);
            }
        }
        // Slots beyond the list length get empty text and are hidden below, as are zero amounts.
        first.setText(points.size() > 0 ? MoneyUtils.moneyFormatString(points.get(0)) : "");
        second.setText(points.size() > 1 ? MoneyUtils.moneyFormatString(points.get(1)) : "");
        third.setText(points.size() > 2 ? MoneyUtils.moneyFormatString(points.get(2)) : "");
        fourth.setText(points.size() > 3 ? MoneyUtils.moneyFormatString(points.get(3)) : "");
        if (TextUtils.isEmpty(first.getText()) || MoneyUtils.compare(points.get(0), 0.0) == 0) {
            first.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(second.getText()) || MoneyUtils.compare(points.get(1), 0.0) == 0) {
            second.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(third.getText()) || MoneyUtils.compare(points.get(2), 0.0) == 0) {
            third.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(fourth.getText()) || MoneyUtils.compare(points.get(3), 0.0) == 0) {
            fourth.setVisibility(View.GONE);
        }
    }
}
