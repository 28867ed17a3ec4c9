/*
 * Runs the bank card step of order payment, where the cashier either sends the amount to a card
 * terminal (online mode) or records a card payment made elsewhere by typing its reference and
 * voucher numbers (offline mode). Amounts come from an on-screen keypad or, on phones, the system
 * keyboard, and are always capped at the inherited notPaidMoney balance. startPay checks the input
 * and routes to the terminal call or to offlinePay; both end in paidSuccessful, which adds a
 * history row, tells the OnPayListener and lowers the balance. changeMode decides which fields and
 * actions are live and reloads stored history from the local database. Deleting an offline row
 * cancels it on the server when it was already saved, then restores the balance.
 */
package com.selriria.shopforce.fragment.sale;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.baiiu.filter.util.CommonUtil;
import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.callback.Confirm;
import com.selriria.shopforce.customView.ClearableEditText;
import com.selriria.shopforce.customView.EmptySwipeMenuRecyclerView;
import com.selriria.shopforce.customView.KeyBoardView;
import com.selriria.shopforce.customView.PayKeyBoardView;
import com.selriria.shopforce.customView.SpacesItemDecoration;
import com.selriria.shopforce.customView.TitleLabel;
import com.selriria.shopforce.databases.DBUtil;
import com.selriria.shopforce.databases.OrderPaymentRealm;
import com.selriria.shopforce.hardware.pos.IPayResponse;
import com.selriria.shopforce.hardware.pos.ParamsInvalidateException;
import com.selriria.shopforce.hardware.pos.PayListener;
import com.selriria.shopforce.hardware.pos.bocpos.BocPosManager;
import com.selriria.shopforce.hardware.pos.bocpos.param.PayParam;
import com.selriria.shopforce.hardware.pos.bocpos.response.OnlinePayResponse;
import com.selriria.shopforce.hardware.pos.umspos.CannotGetSignException;
import com.selriria.shopforce.hardware.pos.umspos.CouponType;
import com.selriria.shopforce.hardware.pos.umspos.PayType;
import com.selriria.shopforce.hardware.pos.umspos.SaleSlipFavorite;
import com.selriria.shopforce.hardware.pos.umspos.UmsPayManagerWrapper;
import com.selriria.shopforce.hardware.pos.umspos.param.PayParams;
import com.selriria.shopforce.hardware.pos.umspos.response.PayResponse;
import com.selriria.shopforce.network.ApiSubscriber2;
import com.selriria.shopforce.network.GetData;
import com.selriria.shopforce.network.request.CancelPayRequest;
import com.selriria.shopforce.network.response.UpdatePayResult;
import com.selriria.shopforce.tools.log.KLog;
import com.selriria.shopforce.util.CommPopup;
import com.selriria.shopforce.util.ConstantUtil;
import com.selriria.shopforce.util.MoneyUtils;
import com.selriria.shopforce.util.PiwikHelper;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 支付 - 银行卡支付
 */

public class BankCardPayFragment extends BasePaymentFragment implements View.OnClickListener, View.OnFocusChangeListener {

    /**
     * Values of mMode and of the payMode handed to the listeners; the history rows use the same
     * values in their mode field.
     */
    public static final int ONLINE_MODE = 0;
    public static final int OFFLINE_MODE = 1;

    /**
     * Mode toggle buttons; changeMode keeps exactly one of them selected.
     */
    private TextView mOnlinePayBtn;
    private TextView mOfflinePayBtn;
    /**
     * Amount field, in currency units with at most two decimals; the keypad and text watchers keep
     * it no larger than notPaidMoney.
     */
    private ClearableEditText mPaymentInput;
    /**
     * Offline-only field that must hold exactly 16 characters before an offline payment is
     * accepted.
     */
    private ClearableEditText mRefNOInput;
    private TextView mRefNOLabel;
    /**
     * Counter label shown as "length/16", refreshed from both the keypad path and the phone text
     * watcher.
     */
    private TextView mRefNOInputRemaining;
    /**
     * Offline-only field that must hold exactly 6 characters before an offline payment is
     * accepted.
     */
    private ClearableEditText mVoucherNOInput;
    private TextView mVoucherNOLabel;
    private TextView mVoucherNOInputRemaining;
    /**
     * The field the on-screen keypad writes into; focus changes and onClickEditTextView move it
     * between the three inputs.
     */
    private ClearableEditText mFocusEditText;
    private KeyBoardView mPayKeyBoardView;
    private EmptySwipeMenuRecyclerView mPaymentHistoryList;
    private PaymentHistoryAdapter mAdapter;
    /**
     * Starts at -1 so that the first changeMode call, with either real mode, gets past the
     * same-mode check and sets up the views.
     */
    private int mMode = -1;
    /**
     * When set before init, the screen opens in offline mode and the online button is disabled.
     */
    private boolean isOfflineOrder = false;
    private View emptyView;

    /**
     * Used to look up stored history and the online payment count, and built into the terminal's
     * merchant order id, so setOrderNo must run before the view initialises.
     */
    private String orderNo;
    private String externalOrderNo;
    /**
     * Number of online card payments already made for this order; getTwoDigitsCount turns it into
     * the suffix of the next terminal order id.
     */
    private Long mCardPaidCount;

    /**
     * Receives each successful payment, a null item when the close button is used, and the
     * go-to-pay event.
     */
    private OnPayListener mOnPaidListener;
    private OnCancelOfflinePaymentListener mCancelOfflinePaymentListener;
    private OnChangePayModeListener mChangePayModeListener;

    /**
     * Hidden payment area that the go-to-pay button reveals, on layouts that include that button.
     */
    private View payContentContainer;
    private TextView gotoPayBtn;

    //删除支付记录
    private void deleteOfflinePayment(final PaymentHistoryItem item) {
        if (null == item || mMode == ONLINE_MODE)
            return;

        if (item.paymentId > 0) {
            // The request carries the current version time together with this device's name and
            // id.
            CancelPayRequest params = new CancelPayRequest();
            params.setPayment_id(item.paymentId);
            params.setVersion_time(mVersionTime);
            params.setTerminal_name(MyApplication.getInstance().getDeviceName());
            params.setTerminal_uuid(ConstantUtil.deviceUUID());

            GetData.cancelPay(getContext(), params, new ApiSubscriber2<UpdatePayResult>(getActivity()) {
                @Override
                public void onSuccessfulResponse(UpdatePayResult data) {
                    // The reply's version time replaces the local one and is pushed to the parent
                    // PayFragment, so the next server change is sent with the current value.
                    mVersionTime = data.getVersion_time();
                    ((PayFragment)getParentFragment()).refreshVersionTime(mVersionTime);
                    // The local removal happens only in the success callback, so a failed cancel
                    // leaves the row and the balance as they were.
                    deletePaymentSuccessful(item);
                }
            });
        } else {
            deletePaymentSuccessful(item);
        }
    }

    /**
     * Undoes a recorded payment: the row leaves the list, its amount goes back onto notPaidMoney,
     * and the stored record is deleted by id. For example, a balance of 30 after removing a 20 row
     * becomes 50.
     */
    private void deletePaymentSuccessful(final PaymentHistoryItem item) {
        mAdapter.deleteHistoryItem(item);
        notPaidMoney = notPaidMoney + item.paymentAmount;
        DBUtil.deleteOrderPaymentById(item.paymentId);

        // The listener hears only about rows that had a server id; local-only rows were never
        // reported as saved.
        if (null != mCancelOfflinePaymentListener && item.paymentId > 0) {
            mCancelOfflinePaymentListener.onCancelOfflinePayment(item);
        }
    }

    /**
     * Handles a tap on a row's swipe menu. The bridge position is the menu item's index, and the
     * delete item created by mSwipeMenuCreator is the only one, at index 0; the position argument
     * is the row in the list.
     */
    SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(final SwipeMenuBridge menuBridge, final int position) {
            // The menu is closed before the confirmation popup opens.
            menuBridge.closeMenu();

            if (menuBridge.getPosition() == 0) {
                CommPopup.suitablePopup(getActivity(),
                        getContext().getString(R.string.order_pay_cancel_payment), true,
                        new Confirm() {
                            @Override
                            public void confirmBtnCallback(View view) {
                                // The row is looked up again only after the user confirms, at the
                                // position captured when the menu was tapped.
                                final PaymentHistoryItem item
                                        = mAdapter.getPaymentItem(position);
                                deleteOfflinePayment(item);
                            }
                        });
            }
        }
    };

    /**
     * Gives every row a single right-side delete item; changeMode enables swiping only in offline
     * mode.
     */
    private SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            SwipeMenuItem deleteMenu = new SwipeMenuItem(getContext())
                    .setBackground(R.drawable.delete_selector)
                    .setText(R.string.text_delete)
                    .setWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setTextColor(Color.WHITE)
                    .setTextSize(18);
            rightMenu.addMenuItem(deleteMenu);
        }
    };

    /**
     * Closing the screen is reported to the pay listener as a payment with a null item in the
     * current mode.
     */
    @Override
    void onClickCloseBtn() {
        super.onClickCloseBtn();
        if (null != mOnPaidListener) {
            mOnPaidListener.onPaid(null, mMode);
        }
    }

    /**
     * Binds the views and wires their listeners, then applies the starting mode and reads the
     * online payment count. It is called from init(Bundle) before any saved mode is restored.
     */
    private void init() {

        // The on-screen keypad is optional in the layout, so each later use of it checks for null.
        mPayKeyBoardView = (KeyBoardView) findViewById(R.id.card_pay_keyboard);
        if (mPayKeyBoardView != null) {
            // A 12-key layout, with digits, a decimal point and an ABC key; every key press is
            // routed to onValueInputted.
            mPayKeyBoardView.setKeyboard(new String[]{
                    "7", "8", "9",
                    "4", "5", "6",
                    "1", "2", "3",
                    ".", "0", "ABC"}
            );
            mPayKeyBoardView.setOnItemClickListener(new PayKeyBoardView.OnMoneyChangeListener() {
                @Override
                public void onMoneyChanged(String number) {

                }

                @Override
                public void onDelClick() {

                }

                @Override
                public void onItemClick(String number) {
                    onValueInputted(number);
                }
            });
        }

        mOnlinePayBtn = (TextView) findViewById(R.id.card_pay_online_btn);
        mOnlinePayBtn.setOnClickListener(this);
        mOfflinePayBtn = (TextView) findViewById(R.id.card_pay_offline_btn);
        mOfflinePayBtn.setOnClickListener(this);

        mPaymentInput = (ClearableEditText) findViewById(R.id.money_input);
        mPaymentInput.setOnDeleteTextListener(new ClearableEditText.OnDeleteTextListener() {

            @Override
            public void didClearText(boolean isActivityFocus, String originText) {
                // Clearing the amount hides the ABC key, because the amount takes only digits and
                // a point.
                if (mPaymentInput.isFocusable() && mPayKeyBoardView != null) {
                    mPayKeyBoardView.isShowABC(false);
                }
            }
        });
        mPaymentInput.setOnFocusChangeListener(this);
        mPaymentInput.setIsBackspace(true);

        // On phones the system keyboard is used, so these listeners do the checking that
        // onValueInputted does for the on-screen keypad.
        if (MyApplication.isPhone()) {
            // Accepts unsigned digits with a decimal point.
            mPaymentInput.setKeyListener(new DigitsKeyListener(false, true));
            InputFilter[] filters = {lengthfilter};
            mPaymentInput.setFilters(filters);

            mPaymentInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    //禁止以.开头
                    if (mPaymentInput.getText().toString().length() == 1
                            && mPaymentInput.getText().toString().equals(".")) {
                        mPaymentInput.setText("");
                        s.replace(0, 1, "");
                    }
                    // A leading zero is dropped when there is no point, so "05" becomes "5", while
                    // "0.5" stays.
                    String str = s.toString();
                    if (s.toString().length() > 1 && str.startsWith("0") && !str.contains(".")) {
                        s.replace(0, 1, "");
                    }


                    // Anything above the balance, and any text that will not parse, is replaced
                    // with the formatted balance. For example, typing 80 with 50 unpaid leaves
                    // "50" in the field.
                    try {
                        if (!TextUtils.isEmpty(s) && MoneyUtils.compare(Double.valueOf(s.toString()), notPaidMoney) > 0) {
                            mFocusEditText.resetText(MoneyUtils.moneyFormatString(notPaidMoney));
                        }
                    } catch (Exception e) {
                        mFocusEditText.resetText(MoneyUtils.moneyFormatString(notPaidMoney));
                    }
                }
            });
        }

        mRefNOInput = (ClearableEditText) findViewById(R.id.card_pay_reference_num_input);
        mRefNOInput.setOnFocusChangeListener(this);
        mRefNOInput.setOnDeleteTextListener(new ClearableEditText.OnDeleteTextListener() {

            @Override
            public void didClearText(boolean isActivityFocus, String originText) {
                // After the reference number is cleared the ABC key is shown again, since
                // reference numbers may contain letters, and the counter goes back to its new
                // length.
                if (mRefNOInput.isFocusable()) {
                    if (mPayKeyBoardView != null) {
                        mPayKeyBoardView.isShowABC(true);
                    }
                    mRefNOInputRemaining.setText(mRefNOInput.getText().length() + "/16");
                }
            }
        });
        if (MyApplication.isPhone()) {
            mRefNOInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // On phones the counter tracks every edit made through the system keyboard.
                    mRefNOInputRemaining.setText(s.length() + "/16");
                }
            });
        }

        mRefNOInput.setIsBackspace(true);
        mRefNOLabel = (TextView) findViewById(R.id.card_pay_reference_num_label);
        mRefNOInputRemaining = (TextView) findViewById(R.id.card_pay_reference_num_input_remaining);

        mVoucherNOInput = (ClearableEditText) findViewById(R.id.card_pay_voucher_num_input);
        mVoucherNOInput.setOnFocusChangeListener(this);
        mVoucherNOInput.setOnDeleteTextListener(new ClearableEditText.OnDeleteTextListener() {

            @Override
            public void didClearText(boolean isActivityFocus, String originText) {
                // Same behaviour as the reference field, with a limit of 6.
                if (mVoucherNOInput.isFocusable()) {
                    if (mPayKeyBoardView != null) {
                        mPayKeyBoardView.isShowABC(true);
                    }
                    mVoucherNOInputRemaining.setText(mVoucherNOInput.getText().length() + "/6");
                }
            }
        });
        if (MyApplication.isPhone()) {
            mVoucherNOInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    mVoucherNOInputRemaining.setText(s.length() + "/6");
                }
            });
        }

        mVoucherNOInput.setIsBackspace(true);
        mVoucherNOLabel = (TextView) findViewById(R.id.card_pay_voucher_num_label);
        mVoucherNOInputRemaining = (TextView) findViewById(R.id.card_pay_voucher_num_input_remaining);

        // A swipe-menu list that shows emptyView while it has no rows.
        mPaymentHistoryList = (EmptySwipeMenuRecyclerView) findViewById(R.id.card_pay_history_list);
        mPaymentHistoryList.setSwipeMenuItemClickListener(mMenuItemClickListener);

        mAdapter = new PaymentHistoryAdapter(getContext());
        mPaymentHistoryList.setAdapter(mAdapter);
        mPaymentHistoryList.setHasFixedSize(true);
        mPaymentHistoryList.setLayoutManager(new LinearLayoutManager(getContext()));
        mPaymentHistoryList.setItemAnimator(new DefaultItemAnimator());
        mPaymentHistoryList.addItemDecoration(new SpacesItemDecoration(getContext()));

        emptyView = findViewById(R.id.empty_view);
        mPaymentHistoryList.setEmptyView(emptyView);
        // The amount field is the first keypad target and gets focus.
        mFocusEditText = mPaymentInput;
        mFocusEditText.requestFocus();
        // Runs before gotoPayBtn is looked up, so on this first call changeMode's null check skips
        // setting the button text. The first call also loads the stored history for the starting
        // mode.
        changeMode(isOfflineOrder ? OFFLINE_MODE : ONLINE_MODE);

        payContentContainer = findViewById(R.id.card_pay_content_container);
        gotoPayBtn = (TextView) findViewById(R.id.card_pay_go_to_pay);
        if (null != gotoPayBtn) {
            // On layouts with this button the payment area stays hidden until it is tapped, and
            // the listener is told that a payment is about to begin.
            gotoPayBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    payContentContainer.setVisibility(View.VISIBLE);
                    if (null != mOnPaidListener) {
                        mOnPaidListener.onWillPay();
                    }
                }
            });
        }

        // Runs after changeMode, using the orderNo given through setOrderNo, so that terminal
        // order ids continue from the stored count.
        getOnlinePayCount();
        setPaymentTitle(R.string.card);
    }

    /**
     * Makes the given field the keypad target and moves focus to it.
     */
    private void onClickEditTextView(ClearableEditText editText) {
        mFocusEditText = editText;
        mFocusEditText.requestFocus();
    }

    /**
     * Appends one keypad value to the target field. Rules for the amount: a point is refused when
     * the field is empty or already has one, and any non-point value is refused when the text is
     * exactly "0". A third decimal is also refused, so "12.34" takes nothing more. The other
     * fields refuse the point completely.
     */
    private void onValueInputted(String inputValue) {
        if (TextUtils.isEmpty(inputValue))
            return;

        String inputText = mFocusEditText.getText().toString();

        if (mFocusEditText == mPaymentInput) {
            if (".".equals(inputValue)) {
                if (inputText.length() == 0 || inputText.contains(".")) {
                    return;
                }
            } else if (inputText.length() == 1 && inputText.equals("0")) {
                return;
            }
            // The number of characters after the point is length minus the point's index minus
            // one. For "12.3" that is 4 - 2 - 1 = 1, so one more digit is allowed.
            if (inputText.length() > 0 && inputText.contains(".")) {
                int index = inputText.indexOf(".");
                if (index >= 0 && (inputText.length() - index - 1) >= 2) {
                    return;
                }
            }
        } else {
            if (".".equals(inputValue))
                return;
        }
        inputText = inputText + inputValue;

        // The new text is written first and then clamped. For example, with 50 unpaid, "5"
        // followed by "6" gives "56", which is reset to the formatted 50.
        mFocusEditText.resetText(inputText);
        if (mFocusEditText == mPaymentInput) {//金额
            if (MoneyUtils.compare(Double.valueOf(inputText), notPaidMoney) > 0) {
                mFocusEditText.resetText(MoneyUtils.moneyFormatString(notPaidMoney));
            }
        } else if (mFocusEditText == mRefNOInput) {//参考号
            // Only the counter is refreshed here; the length limit itself is checked later by
            // verifyOfflineInput.
            mRefNOInputRemaining.setText(mRefNOInput.getText().length() + "/16");
        } else {//凭证号
            mVoucherNOInputRemaining.setText(mVoucherNOInput.getText().length() + "/6");
        }
    }

    /**
     * Shared end of both terminal routes. A failure shows the terminal's description, and a
     * success becomes a history row.
     */
    private void finishPaid(IPayResponse response) {
        if (response.isPaySuccessful()) {
            posPaidSuccess(response);
        } else {
            Toast.makeText(getContext(), getContext().getString(R.string.card_pay_paid_error_1, response.getResponseDes()), Toast.LENGTH_SHORT).show();
        }

        //记录银行支付次数
        mCardPaidCount++;
    }

    private void posPaidSuccess(IPayResponse response) {
        // The terminal reports the amount as a string in cents, so "1250" is recorded as 12.5.
        paidSuccessful(Integer.valueOf(response.getAmount()) / 100f, response.getRefId(), response.getVoucherNo());
    }

    /**
     * 银行支付成功
     */
    private void paidSuccessful(double amount, String refid, String voucher) {
        // The new row keeps the default paymentId of -1, which marks it as not yet stored on the
        // server. getNotPaidMoney and deleteOfflinePayment both rely on this.
        PaymentHistoryItem paymentHistoryItem = new PaymentHistoryItem();
        paymentHistoryItem.paymentAmount = amount;
        paymentHistoryItem.referenceNO = refid;
        paymentHistoryItem.voucherMO = voucher;
        paymentHistoryItem.mode = mMode;
        mAdapter.addHistoryItem(paymentHistoryItem);

        // The listener runs before the balance is lowered, so anything it reads still shows the
        // amount before this payment.
        if (null != mOnPaidListener) {
            mOnPaidListener.onPaid(paymentHistoryItem, mMode);
        }

        notPaidMoney = notPaidMoney - paymentHistoryItem.paymentAmount;
    }

    /**
     * Checks the reference field, then the voucher field, and stops at the first problem. An empty
     * field only turns its hint red, with no toast; a wrong length resets the hint colour and
     * shows a toast naming the required length.
     */
    private boolean verifyOfflineInput() {
        if (TextUtils.isEmpty(mRefNOInput.getText())) {
            mRefNOInput.setHintTextColor(getContext().getResources().getColor(R.color.red_normal));
            return false;
        }
        if (mRefNOInput.getText().length() != 16) {
            mRefNOInput.setHintTextColor(getContext().getResources().getColor(R.color.color0));
            Toast.makeText(getContext(), R.string.card_pay_no_reference_num_hint, Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(mVoucherNOInput.getText())) {
            mVoucherNOInput.setHintTextColor(getContext().getResources().getColor(R.color.red_normal));
            return false;
        }
        if (mVoucherNOInput.getText().length() != 6) {
            mVoucherNOInput.setHintTextColor(getContext().getResources().getColor(R.color.color0));
            Toast.makeText(getContext(), R.string.card_pay_no_voucher_num_hint, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Every view is null-checked, so this can be called before init has bound the fields. Hint
     * colours return to normal and all three inputs are emptied.
     */
    public void clearInput() {
        if (null != mRefNOInput) {
            mRefNOInput.setHintTextColor(getContext().getResources().getColor(R.color.color15));
            mRefNOInput.setText("");
        }

        if (null != mVoucherNOInput) {
            mVoucherNOInput.setHintTextColor(getContext().getResources().getColor(R.color.color15));
            mVoucherNOInput.setText("");
        }

        if (null != mPaymentInput) {
            mPaymentInput.setText("");
        }
    }

    /**
     * Reads the stored card payments for this order that match the current mode's offline flag and
     * appends them as rows. There is no scheduler, so this runs on the calling thread. changeMode
     * calls it only when the list is empty, so the rows are not added twice.
     */
    private void getOfflinePaidHistory() {
        Observable.just("")
                .map(new Func1<String, List<OrderPaymentRealm>>() {
                    @Override
                    public List<OrderPaymentRealm> call(String s) {
                        return DBUtil.getOrderPaymentHistory(
                                orderNo,
                                externalOrderNo,
                                "CARD",
                                mMode == OFFLINE_MODE
                        );
                    }
                })
                .map(new Func1<List<OrderPaymentRealm>, List<PaymentHistoryItem>>() {
                    @Override
                    public List<PaymentHistoryItem> call(List<OrderPaymentRealm> paymentRealms) {
                        // Returns null when nothing is stored; the adapter's list overload skips
                        // empty input.
                        if(CommonUtil.isEmpty(paymentRealms))
                            return null;
                        List<PaymentHistoryItem> items = new ArrayList<>();
                        for (OrderPaymentRealm paymentRealm
                                : paymentRealms) {
                            items.add(PaymentHistoryItem.fromOrderPayment(paymentRealm));
                        }
                        return items;
                    }
                })
                .subscribe(new Subscriber<List<PaymentHistoryItem>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<PaymentHistoryItem> paymentHistoryItems) {
                        mAdapter.addHistoryItem(paymentHistoryItems);
                    }
                });
    }

    /**
     * Counts stored online (isOffline 0) card payments for orderNo and stores the count in
     * mCardPaidCount. There is no scheduler, so the query runs on the calling thread.
     */
    private void getOnlinePayCount() {
        Observable.just(orderNo)
                .map(new Func1<String, Long>() {
                    @Override
                    public Long call(String orderNo) {
                        Realm realm = MyApplication.getRealm();
                        // No open Realm counts as zero earlier payments.
                        if (null == realm) return 0L;
                        try {
                            long count = realm.where(OrderPaymentRealm.class)
                                    .equalTo("orderNo", orderNo)
                                    .equalTo("code", "CARD")
                                    .equalTo("isOffline", 0)
                                    .count();
                            return count;
                        } catch (Exception e) {
                            throw new RuntimeException(e);
                        } finally {
                            // The Realm opened for this query is closed whether the count succeeds
                            // or throws.
                            realm.close();
                        }
                    }
                }).subscribe(new Subscriber<Long>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Long aLong) {
                mCardPaidCount = aLong;
            }
        });
    }

    /**
     * Builds the attempt number as count + 1, padded to two digits while it is below 10. For
     * example, 2 earlier payments give "03", 9 give "10", and 99 give "100". A negative count is
     * first reset to zero.
     */
    private String getTwoDigitsCount() {
        if (mCardPaidCount < 0) mCardPaidCount = 0L;
        if (mCardPaidCount > 8)
            return Long.toString(mCardPaidCount + 1);
        else return "0" + Long.toString(mCardPaidCount + 1);
    }

    /**
     * Either number alone is enough for startPay, but the count query and the terminal order id
     * use orderNo.
     */
    public void setOrderNo(String orderNo, String externalOrderNo) {
        this.orderNo = orderNo;
        this.externalOrderNo = externalOrderNo;
    }

    /**
     * This catch only covers exceptions thrown while the terminal call is being set up. Failures
     * inside the background step reach the listener's onError instead.
     */
    private void onlinePay(int paymentAmount) {
        try {
            start2UmsPosPay(paymentAmount);
        } catch (Exception e) {
            KLog.w("Error occurred while use epos umsposPay type.", e);
            Toast.makeText(getContext(), R.string.card_pay_input_payment_amount_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Uses the terminal route for online mode. Errors show a generic toast, except for a
     * RuntimeException caused by CannotGetSignException, which is only logged.
     */
    private void start2UmsPosPay(int paymentAmount) {
        umsposPay(paymentAmount, new PayListener<PayResponse>() {
            @Override
            public void onError(Throwable throwable) {
                if(!(throwable instanceof RuntimeException)
                        || !(throwable.getCause() instanceof CannotGetSignException)) {
                    Toast.makeText(getContext(), R.string.card_pay_paid_error,
                            Toast.LENGTH_SHORT).show();
                }
                throwable.printStackTrace();
            }

            @Override
            public void onFinished(PayResponse response) {
                finishPaid(response);
            }
        });
    }

    /**
     * Second terminal route: the amount in cents and the order number are passed to BocPosManager,
     * and its result comes back through onActivityResult.
     */
    private void start2BocPosPay(int paymentAmount) throws ParamsInvalidateException {
        PayParam param = new PayParam();
        param.setsAmount(paymentAmount);
        param.setsOrderNo(orderNo);

        BocPosManager.pay(getActivity(), param);
    }

    /**
     * Builds the terminal parameters and calls UmsPayManagerWrapper.pay on an io thread. The
     * merchant order id is the four-digit current year, then orderNo, then getTwoDigitsCount();
     * for example, order "A1" with two earlier payments ends in "A103".
     */
    private void umsposPay(final int paymentAmount, final PayListener<PayResponse> listener) {
        Observable.just(paymentAmount)
                .map(new Func1<Integer, Void>() {
                    @Override
                    public Void call(Integer integer) {
                        try {
                            int year = Calendar.getInstance().get(Calendar.YEAR);
                            PayParams payParams = new PayParams();
                            // The amount is sent as cents in string form, as received from
                            // startPay.
                            payParams.setAmount(integer + "");
                            payParams.setMerOrderId(String.valueOf(year)
                                    + orderNo + getTwoDigitsCount());
                            payParams.setCouponType(CouponType.BANKCARD);
                            payParams.setPayType(PayType.BankCard);
                            payParams.setMerOrderDesc(orderNo);
                            payParams.setShowOrderInfo(true);
                            payParams.setPayType(PayType.BankCard);
                            payParams.setShowEVoucherPage(false);//不显示电子卡券页面
                            payParams.setSaleSlipFavorite(SaleSlipFavorite.PaperType);

                            UmsPayManagerWrapper.pay(getContext(), payParams, listener);
                        } catch (Exception e) {
                            // Any exception is wrapped in a RuntimeException, which is the shape
                            // start2UmsPosPay's onError checks for.
                            throw new RuntimeException(e);
                        }
                        return null;
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Void>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(final Throwable throwable) {
                        if (listener != null && mPayKeyBoardView != null)
                            mPayKeyBoardView.postOnAnimation(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onError(throwable);
                                }
                            });
                    }

                    @Override
                    public void onNext(Void aVoid) {

                    }
                });
    }

    public void setOnPayListener(OnPayListener listener) {
        this.mOnPaidListener = listener;
    }

    public void setOnCancelOfflinePaymentListener(OnCancelOfflinePaymentListener listener) {
        this.mCancelOfflinePaymentListener = listener;
    }

    public void setOnChangePayModeListener(OnChangePayModeListener listener) {
        this.mChangePayModeListener = listener;
    }

    public void setOfflineOrder(boolean offline) {
        isOfflineOrder = offline;
    }

    @Override
    protected int getContentViewResourceId() {
        return R.layout.layout_card_pay_view;
    }

    /**
     * The saved mode is applied after init has already set the starting mode and loaded its
     * history. If that history has rows, changeMode refuses the saved mode and shows its toast.
     */
    @Override
    protected void init(Bundle savedInstanceState) {
        init();
        if (savedInstanceState != null) {
            changeMode(savedInstanceState.getInt("BankCardFragment:mode"));
        }
    }

    /**
     * When a field gains focus, the ABC key is hidden for the amount and shown for the reference
     * and voucher fields, and the clear icon is shown only on the focused field. The field then
     * becomes the keypad target. Only the three ClearableEditText inputs register this listener,
     * which is what makes the cast safe.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.money_input://金额
                if (hasFocus) {
                    if (mPayKeyBoardView != null) {
                        mPayKeyBoardView.isShowABC(false);
                    }
                    mPaymentInput.setClearIconVisible(true);
                    mRefNOInput.setClearIconVisible(false);
                    mVoucherNOInput.setClearIconVisible(false);
                }
                break;
            case R.id.card_pay_reference_num_input://参考号
                if (hasFocus) {
                    if (mPayKeyBoardView != null) {
                        mPayKeyBoardView.isShowABC(true);
                    }
                    mPaymentInput.setClearIconVisible(false);
                    mRefNOInput.setClearIconVisible(true);
                    mVoucherNOInput.setClearIconVisible(false);
                }
                break;
            case R.id.card_pay_voucher_num_input://凭证号
                if (hasFocus) {
                    if (mPayKeyBoardView != null) {
                        mPayKeyBoardView.isShowABC(true);
                    }
                    mPaymentInput.setClearIconVisible(false);
                    mRefNOInput.setClearIconVisible(false);
                    mVoucherNOInput.setClearIconVisible(true);
                }
                break;
            default:
                break;
        }
        if (hasFocus)
            onClickEditTextView((ClearableEditText) v);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Activity results are passed to BocPosManager only in online mode, and its errors are
        // ignored.
        if(mMode == ONLINE_MODE) {
            BocPosManager.onActivityResult((Activity) getContext(), requestCode,
                    resultCode, data, new PayListener<OnlinePayResponse>() {
                @Override
                public void onError(Throwable throwable) {

                }

                @Override
                public void onFinished(OnlinePayResponse response) {
                    finishPaid(response);
                }
            });
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Uses the same key that init(Bundle) reads when restoring.
        outState.putInt("BankCardFragment:mode", mMode);
    }

    public int getPayMode() {
        return mMode;
    }

    /**
     * returns 0 when the amount input is empty, otherwise -1
     */
    public int getPaymentAmount() {
        if (TextUtils.isEmpty(mPaymentInput.getText())) {
            return 0;
        }
        return -1;
    }

    /**
     * Checks in this order: there is money left to pay, there is an order or external order
     * number, and the amount is positive. The amount is capped at the balance and converted to
     * cents. For example, 80 typed with 50 unpaid is charged as 50, which is 5000 cents.
     */
    public void startPay() {
        if (notPaidMoney <= 0) {
            Toast.makeText(getContext(), R.string.card_pay_no_payment_amount_hint, Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(orderNo) && TextUtils.isEmpty(externalOrderNo)) {
            Toast.makeText(getContext(), R.string.card_pay_no_order_hint, Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(mPaymentInput.getText()) || (MoneyUtils.moneyFormat(mPaymentInput.getText().toString()) <= 0)) {
            Toast.makeText(getContext(), R.string.card_pay_no_payment_amount_hint, Toast.LENGTH_SHORT).show();
            return;
        }

        double paymentAmount;
        try {
            double inputAmount = Double.valueOf(mPaymentInput.getText().toString());

            if (inputAmount > notPaidMoney) {
                inputAmount = notPaidMoney;
            }
            // The scaled value goes through MoneyUtils.moneyFormat and is then cast to int when it
            // is passed to onlinePay.
            paymentAmount = MoneyUtils.moneyFormat(inputAmount * 100);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getContext(), R.string.card_pay_input_payment_amount_error, Toast.LENGTH_SHORT).show();
            return;
        }

        if (mMode == ONLINE_MODE) {
            onlinePay((int) paymentAmount);
        } else {
            // The offline route reads the amount again from the field instead of using the cents
            // computed above.
            offlinePay();
        }
    }

    /**
     * Records a manually entered card payment once verifyOfflineInput passes. The amount is capped
     * at the balance in the same way as startPay. Nothing is sent to a terminal or the server
     * here; the row keeps paymentId -1.
     */
    private void offlinePay() {
        if (!verifyOfflineInput()) {
            return;
        }
        double inputAmount = Double.valueOf(mPaymentInput.getText().toString());

        inputAmount = inputAmount > notPaidMoney ? notPaidMoney : inputAmount;

        paidSuccessful(inputAmount, mRefNOInput.getText().toString(), mVoucherNOInput.getText().toString());
    }

    /**
     * One row of the payment list. paymentAmount is in currency units, not cents, and paymentId
     * stays -1 until the payment has a stored id.
     */
    public static class PaymentHistoryItem {
        public int mode;
        double paymentAmount;
        String referenceNO;
        String voucherMO;
        int paymentId = -1;

        /**
         * Converts a stored record: an isOffline value of 1 becomes OFFLINE_MODE and every other
         * value becomes ONLINE_MODE. A null record gives null.
         */
        static PaymentHistoryItem fromOrderPayment(OrderPaymentRealm paymentRealm) {
            if (null == paymentRealm) return null;
            PaymentHistoryItem item = new PaymentHistoryItem();

            item.mode = paymentRealm.getIsOffline() == 1 ? OFFLINE_MODE : ONLINE_MODE;
            item.paymentAmount = paymentRealm.getAmount();
            item.voucherMO = paymentRealm.getVoucherId();
            item.referenceNO = paymentRealm.getReferenceId();
            item.paymentId = paymentRealm.getPayment_id();
            return item;
        }
    }

    /**
     * Before the fragment is attached, only the value is stored. Switching is refused while the
     * list has rows, so one order cannot mix the two modes, and asking for the current mode does
     * nothing.
     */
    private void changeMode(int mode) {
        if (!isAdded()) {
            mMode = mode;
            return;
        }
        if (mode == mMode) return;
        if (mAdapter.getItemCount() > 0) {
            Toast.makeText(getContext(), "只能同时选择一种方式支付", Toast.LENGTH_SHORT).show();
            return;
        }

        mMode = mode;
        // For offline orders the online button stays disabled whatever mode is chosen.
        mOnlinePayBtn.setEnabled(!isOfflineOrder);//离线订单禁用在线支付按钮
        mOnlinePayBtn.setSelected(mMode == ONLINE_MODE);
        mOfflinePayBtn.setSelected(mMode != ONLINE_MODE);
        // The reference and voucher inputs, their labels and their counters are shown only in
        // offline mode.
        mRefNOInput.setVisibility(mMode != ONLINE_MODE ? View.VISIBLE : View.GONE);
        mRefNOInputRemaining.setVisibility(mMode != ONLINE_MODE ? View.VISIBLE : View.GONE);
        mVoucherNOInput.setVisibility(mMode != ONLINE_MODE ? View.VISIBLE : View.GONE);
        mVoucherNOInputRemaining.setVisibility(mMode != ONLINE_MODE ? View.VISIBLE : View.GONE);

        mRefNOLabel.setVisibility(mMode != ONLINE_MODE ? View.VISIBLE : View.GONE);
        mVoucherNOLabel.setVisibility(mMode != ONLINE_MODE ? View.VISIBLE : View.GONE);

        // Rows can be swiped for deletion only in offline mode, which matches the check in
        // deleteOfflinePayment.
        mPaymentHistoryList.setSwipeItemMenuEnabled(mMode != ONLINE_MODE);

        // Online mode takes only an amount, so the keypad is pointed back at the amount field.
        if(mMode == ONLINE_MODE) {
            mFocusEditText = mPaymentInput;
            mFocusEditText.requestFocus();
        }

        if (null != mChangePayModeListener) {
            mChangePayModeListener.onChangePayMode(mMode);
        }

        // The list is known to be empty at this point, so this fills it with the stored rows for
        // the new mode.
        getOfflinePaidHistory();

        if (null != gotoPayBtn) {
            gotoPayBtn.setText(mMode == ONLINE_MODE ?
                    R.string.order_pay_goto_online_card_pay :
                    R.string.order_pay_goto_offline_card_pay);
        }
    }

    /**
     * Each mode button logs an analytics event and then asks changeMode to switch, which may
     * refuse.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.card_pay_online_btn:
                PiwikHelper.event("支付", "在线支付", true);
                changeMode(ONLINE_MODE);
                break;
            case R.id.card_pay_offline_btn:
                PiwikHelper.event("支付", "离线支付", true);
                changeMode(OFFLINE_MODE);
                break;
            default:
                break;
        }
    }

    /**
     * Returns notPaidMoney plus the amounts of unsaved history items (paymentId <= 0). The field
     * itself is not changed.
     */
    @Override
    public double getNotPaidMoney() {
        double money = notPaidMoney;
        if (null != mAdapter) {
            for (PaymentHistoryItem item
                    : mAdapter.paymentHistoryItems) {
                if (item.paymentId <= 0) {
                    money += item.paymentAmount;
                }
            }
        }
        return money;
    }

    /**
     * Returns the adapter's own list rather than a copy, so changes made through it reach the list
     * without a refresh.
     */
    public List<PaymentHistoryItem> getPaidHistoryItems() {
        if (null != mAdapter) {
            return mAdapter.getPaymentHistoryItems();
        }
        return null;
    }

    /**
     * Keeps the payment rows in insertion order. The list is created in the constructor and is
     * never replaced.
     */
    private static class PaymentHistoryAdapter extends RecyclerView.Adapter<PaymentHistoryAdapter.ViewHolder> {
        List<PaymentHistoryItem> paymentHistoryItems;

        private Context context;

        PaymentHistoryAdapter(Context c) {
            context = c;
            paymentHistoryItems = new ArrayList<>();
        }

        @Override
        public PaymentHistoryAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(context).inflate(R.layout.layout_card_pay_history_item, parent, false);
            return new PaymentHistoryAdapter.ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (null != paymentHistoryItems && position >= 0 && position < paymentHistoryItems.size()) {
                holder.bindView(paymentHistoryItems.get(position));
            }
        }

        @Override
        public int getItemCount() {
            return paymentHistoryItems != null ? paymentHistoryItems.size() : 0;
        }

        /**
         * Each change redraws the whole list.
         */
        void addHistoryItem(PaymentHistoryItem item) {
            paymentHistoryItems.add(item);
            notifyDataSetChanged();
        }

        void addHistoryItem(List<PaymentHistoryItem> items) {
            if (CommonUtil.isEmpty(items))
                return;
            paymentHistoryItems.addAll(items);
            notifyDataSetChanged();
        }

        /**
         * Removal uses equals, which PaymentHistoryItem does not override, so only the same object
         * is removed.
         */
        void deleteHistoryItem(PaymentHistoryItem item) {
            if (null != item && null != paymentHistoryItems) {
                paymentHistoryItems.remove(item);
                notifyDataSetChanged();
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Returns null for positions outside the list, which deleteOfflinePayment then ignores.
         */
        PaymentHistoryItem getPaymentItem(int position) {
            if (null != paymentHistoryItems && position >= 0 && position < paymentHistoryItems.size()) {
                return paymentHistoryItems.get(position);
            }
            return null;
        }

        List<PaymentHistoryItem> getPaymentHistoryItems() {
            return paymentHistoryItems;
        }

        public static class ViewHolder extends RecyclerView.ViewHolder {

            TitleLabel refIdView;
            TitleLabel voucherIdView;
            TitleLabel amountView;

            public ViewHolder(View itemView) {
                super(itemView);
                refIdView = (TitleLabel) itemView.findViewById(R.id.card_pay_history_item_ref_no);
                voucherIdView = (TitleLabel) itemView.findViewById(R.id.card_pay_history_item_voucher_no);
                amountView = (TitleLabel) itemView.findViewById(R.id.card_pay_history_item_payment);
            }

            /**
             * The amount is shown through MoneyUtils.moneyFormatString, and the reference and
             * voucher texts are shown as stored; they can be null for terminal rows.
             */
            public void bindView(PaymentHistoryItem item) {
                refIdView.setContent(item.referenceNO);
                voucherIdView.setContent(item.voucherMO);
                amountView.setContent(MoneyUtils.moneyFormatString(item.paymentAmount));
            }
        }
    }

    /**
     * onPaid gets the new row after each recorded payment, or a null item when the close button is
     * used. onWillPay is called when the go-to-pay button reveals the payment area.
     */
    public interface OnPayListener {
        void onPaid(PaymentHistoryItem item, int payMode);

        void onWillPay();
    }

    /**
     * Called only for removed rows that had a server id, after the local removal.
     */
    public interface OnCancelOfflinePaymentListener {
        void onCancelOfflinePayment(PaymentHistoryItem item);
    }

    /**
     * Called after a mode switch has been applied to the views and before the stored history is
     * reloaded.
     */
    public interface OnChangePayModeListener {
        void onChangePayMode(int mode);
    }
}
