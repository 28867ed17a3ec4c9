/*
 * Shows a member's phone, available points and the points an order will deduct, and holds code and
 * password verification views for paying with points. Callers pass the member, balance and order
 * through setInitData, and init then binds the views and fills the labels once from those values.
 * Requesting a verification code is delegated to the parent fragment, which must be a PayFragment.
 * forwardToPointPay re-reads the balance from the server and, when it no longer covers the order,
 * warns the user and shows the new balance.
 */
package com.selriria.shopforce.fragment.sale;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selriria.shopforce.R;
import com.selriria.shopforce.bean.OrderInfosBean;
import com.selriria.shopforce.customView.ClearableEditText;
import com.selriria.shopforce.customView.TitleLabel;
import com.selriria.shopforce.customView.keyboard.AbsKeyboardView;
import com.selriria.shopforce.customView.keyboard.DigitsKeyboard;
import com.selriria.shopforce.network.ApiSubscriber2;
import com.selriria.shopforce.network.GetData;
import com.selriria.shopforce.network.response.GetPointsResponse;
import com.selriria.shopforce.network.response.Person;
import com.selriria.shopforce.util.CommPopup;
import com.selriria.shopforce.util.MoneyUtils;

public class PointPayFragment extends BasePaymentFragment {

    @BindView(R.id.pay_phone)
    TitleLabel tlMemberPhone;
    @BindView(R.id.available_point)
    TitleLabel tlAvailablePoint;
    @BindView(R.id.point_deduction)
    TitleLabel tlDeductionPoint;
    @BindView(R.id.tv_switch_verify_method)
    TextView tvSwitchVerify;
    @BindView(R.id.verify_code_layout)
    RelativeLayout rlVerifyCodeLayout;
    @BindView(R.id.et_verify_code)
    ClearableEditText etVerifyCode;
    @BindView(R.id.verify_code_get_txt)
    TextView tvVerifyCodeGetTxt;


    @BindView(R.id.verify_password_layout)
    RelativeLayout rlVerifyPasswordLayout;

    /**
     * Set by setInitData and each may be null; init leaves the matching label unfilled when it is.
     */
    private Person mPerson;
    private GetPointsResponse mPointsResponse;
    private OrderInfosBean mOrderInfosBean;
    private OnPointPayFinishListener mOnPointPayFinishListener;

    @BindView(R.id.et_verify_password)
    ClearableEditText etVerifyPassword;
    @Nullable
    @BindView(R.id.point_pay_keyboard)
    DigitsKeyboard keyboard;


    /**
     * Only stores references. It must run before init for the labels to be filled, because init
     * reads these fields once.
     */
    public void setInitData(Person person, GetPointsResponse pointsResponse, OrderInfosBean orderInfosBean) {
        mPerson = person;
        mPointsResponse = pointsResponse;
        mOrderInfosBean = orderInfosBean;
    }

    @Override
    protected int getContentViewResourceId() {
        return R.layout.layout_point_pay;
    }


    @Override
    protected void init(Bundle savedInstanceState) {
        init();
    }

    private void init() {
        // Binds against mContentView, so the layout must already be inflated when this runs.
        ButterKnife.bind(this, mContentView);
        // Expects this fragment to be a child of a PayFragment and mPerson to be set, since the
        // click reads both without checks.
        tvVerifyCodeGetTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((PayFragment) getParentFragment()).getVerify(mPerson.getMember_no(), mPerson.getMobile());
            }
        });
        if (keyboard != null) {
            // Twelve labels are handed to the keypad in this order, with C and ⌫ alongside the ten
            // digits.
            keyboard.resetDigits(new String[]{"7", "8", "9", "4", "5", "6", "1", "2", "3", "C", "0", "⌫"});
            keyboard.setOnTextChangeListener(new AbsKeyboardView.TextChangeListener() {
                @Override
                public void onTextChanged(String string) {

                }

                @Override
                public void onClearInput() {

                }

                @Override
                public void onBackspace() {

                }

            });
        }

        if (mPerson != null) {
            tlMemberPhone.setContent(mPerson.getMobile());
        }

        if (mPointsResponse != null) {
            tlAvailablePoint.setContent(mPointsResponse.getPointAmount() + "");
        }

        if (mOrderInfosBean != null) {
            // The int cast drops any fraction, so a required 12.7 points shows as 12.
            tlDeductionPoint.setContent((int) mOrderInfosBean.getPoint() + "");
        }

    }

    /**
     * Precondition: response is non-null; the only caller checks this first.
     */
    private void resetAvailablePoint(GetPointsResponse response) {
        tlAvailablePoint.setContent(response.getPointAmount() + "");
    }


    public void forwardToPointPay() {

        if (mPerson != null) {
            // Nothing is requested when no member is set.
            GetData.getPoints(getActivity(), mPerson.getMember_no(), new ApiSubscriber2<GetPointsResponse>(getActivity()) {
                @Override
                public void onSuccessfulResponse(GetPointsResponse response) {
                    // With compare's usual sign convention, a balance of 500 against 300 required
                    // returns silently. A balance of 200, or a null response, falls through to the
                    // point-changed popup. mOrderInfosBean must be set whenever the response is
                    // non-null.
                    if (response != null && MoneyUtils.compare(response.getPointAmount(), mOrderInfosBean.getPoint()) >= 0) {
                        return;
                    }
                    CommPopup.suitablePopup(getActivity(), PointPayFragment.this.getContext().getString(R.string.point_has_changed), false, null);
                    // A null response still shows the popup but leaves the available-points label
                    // as it was.
                    if (response != null) {
                        resetAvailablePoint(response);
                    }
                }
            });
        }

    }

    public void setOnPointPayFinishListener(OnPointPayFinishListener listener) {
        mOnPointPayFinishListener = listener;
    }

    /**
     * Callback interface that receives the PointPayFragment itself.
     */
    public interface OnPointPayFinishListener {
        void onPointPayFinish(PointPayFragment fragment);
    }
}
