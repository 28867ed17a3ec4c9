/*
 * Shows a full-screen popup where the user enters a new price or discount, either for an exchange
 * (given only a minimum and a total) or for a whole order or a single order line. For orders and
 * lines, a three-position segment switch chooses between reducing to an amount, a discount amount
 * and a discount rate. The limits for all three are fetched from SaleModule once into
 * mostDiscountAmt and reused whenever the segment changes. Confirm parses the input and hands it,
 * with the chosen type, to the listener. The listener either accepts it, which closes the window,
 * or rejects it, which turns the input red and shakes it until the next edit. Each constructor
 * must call initProperty and initView before it touches any bound view.
 */
package com.selriria.shopforce.fragment.view;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.bean.OrderInfosBean;
import com.selriria.shopforce.bean.OrderLinesBean;
import com.selriria.shopforce.customView.SegmentControlView;
import com.selriria.shopforce.customView.TitleLabel;
import com.selriria.shopforce.fragment.sale.SaleModule;
import com.selriria.shopforce.manager.ModuleManager;
import com.selriria.shopforce.util.MoneyUtils;

import java.util.HashMap;
import java.util.Map;

public class PriceEditWindow extends PopupWindow {
    /**
     * onFinishEdit returning false keeps the window open and shows the error state; returning
     * true, or having no listener at all, closes it.
     */
    public interface OnFinishEditListener {
        boolean onFinishEdit(OrderInfosBean order, OrderLinesBean orderLine, SaleModule.DiscountType type, double amount);
        void onCanceled();
    }

    @BindView(R.id.segment_switch)
    SegmentControlView segmentControlView;

    @BindView(R.id.price_label)
    TextView priceLabel;

    @BindView(R.id.price_input)
    EditText priceInput;

    @BindView(R.id.price_unit)
    View priceUnit;

    @BindView(R.id.price_edit_tips)
    TextView tips;

    @BindView(R.id.price_total)
    TitleLabel priceTotal;

    @BindView(R.id.exchange_edit_price_title)
    TextView exchangeEditPriceTitle;

    private Activity mActivity;
    /**
     * Starts in reduce-to-amount mode; segmentChanged switches it and every confirm reports the
     * current value.
     */
    private SaleModule.DiscountType discountType = SaleModule.DiscountType.ReduceAmount;

    private OrderInfosBean order;
    private OrderLinesBean orderLine;

    private SaleModule saleModule;
    /**
     * Per-type limit returned by SaleModule, filled in showLimit and read by segmentChanged for
     * hints and tips; it is only created by the order constructor.
     */
    private Map<SaleModule.DiscountType, Double> mostDiscountAmt;

    private OnFinishEditListener mListener;

    public PriceEditWindow(Activity activity, OrderInfosBean order) {
        this(activity, order, null);
    }

    /**
     * Exchange variant: the total is shown as the reference amount and in the tips, the minimum as
     * the input hint, and the segment switch is hidden so only one mode is offered.
     */
    public PriceEditWindow(Activity activity, double minimum, double total) {
        mActivity = activity;

        // initView inflates the layout and binds the fields, so it must run before any of the view
        // calls below.
        initProperty();
        initView(minimum, total);

        priceTotal.setContent(MoneyUtils.moneyFormatString(total));
        priceTotal.setTitle(R.string.price_edit_total_amount_label);
        priceLabel.setText(R.string.price_edit_total_amount_label);
        tips.setText(activity.getString(R.string.price_edit_exchange_tips, total));
        segmentControlView.setVisibility(View.INVISIBLE);
        exchangeEditPriceTitle.setVisibility(View.VISIBLE);
        priceInput.setHint(MoneyUtils.moneyFormatString(minimum));
    }

    public PriceEditWindow(Activity activity, OrderInfosBean order, OrderLinesBean orderLine) {
        this.order = order;
        mActivity = activity;
        this.orderLine = orderLine;
        mostDiscountAmt = new HashMap<>();
        // Shared SaleModule instance from the ModuleManager singleton, used to compute the
        // per-type limits.
        saleModule = ModuleManager.getInstance().getModule(SaleModule.class);

        initProperty();
        initView(
                orderLine == null ? order.getActual_amount() :
                orderLine.getActual_amount(),
                orderLine == null ? order.getAmount() :
                orderLine.getActual_amount() +
                orderLine.getPromotion_discount_amount()
        );

        int titleId;
        if (orderLine != null) {
            // For a line the reference total is unit price times quantity, e.g. 12.50 × 4 shows
            // 50.00.
            priceTotal.setContent(MoneyUtils.moneyFormatString(orderLine.getProduct().getUnit_price() *
                    orderLine.getQuantity()));
            titleId = R.string.price_edit_total_amount_label;
            priceTotal.setTitle(titleId);
        } else {
            priceTotal.setContent(MoneyUtils.moneyFormatString(order.getAmount()));
            titleId = R.string.price_edit_order_total_amount_label;
            priceTotal.setTitle(titleId);
        }
        // The input label reuses the title just chosen for the total, so both name the same
        // amount.
        priceLabel.setText(titleId);

        priceInput.setHint(priceTotal.getContent());

        segmentControlView.setVisibility(View.VISIBLE);
        exchangeEditPriceTitle.setVisibility(View.GONE);
        // Called last because it overwrites the hint set above with the reduce-to-amount limit.
        showLimit(order, orderLine, orderLine == null ?
                R.string.price_edit_total_amount_tips :
                R.string.price_edit_line_total_amount_tips);
    }

    private void initProperty() {

        // Focusable plus INPUT_METHOD_NEEDED lets the EditText inside the popup take keyboard
        // input.
        setFocusable(true);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setInputMethodMode(INPUT_METHOD_NEEDED);
        setOutsideTouchable(true);
        // A non-null background is what lets the popup react to outside touches and close.
        setBackgroundDrawable(new BitmapDrawable());
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private boolean isInputValidate(double amount, double total) {
        switch (discountType) {
            case Discount:
                if (MoneyUtils.compare(amount, 10) > 0)
                    return false;
                break;
            case DiscountAmount:
                if (MoneyUtils.compare(amount, 0) < 0 ||
                        MoneyUtils.compare(amount,
                                mostDiscountAmt.get(SaleModule.DiscountType.DiscountAmount)) > 0)
                    return false;
                break;
            case ReduceAmount:
            default:
                if (MoneyUtils.compare(amount, total) > 0)
                    return false;
                break;
        }
        return true;
    }

    private boolean isValidate(double inputPrice) {
        switch (discountType) {
            case Discount:
                return MoneyUtils.compare(inputPrice, mostDiscountAmt.get(discountType)) >= 0 &&
                        MoneyUtils.compare(inputPrice, 10) <= 0;
            case DiscountAmount:
                return MoneyUtils.compare(inputPrice, mostDiscountAmt.get(discountType)) <= 0;
            case ReduceAmount:
            default:
                return MoneyUtils.compare(inputPrice, mostDiscountAmt.get(discountType)) >= 0;
        }
    }

    /**
     * Index 0, 1 and 2 map to reduce-to-amount, discount amount and discount rate; any other index
     * leaves the mode unchanged.
     */
    private void segmentChanged(int index) {
        switch (index) {
            case 0:
                discountType = SaleModule.DiscountType.ReduceAmount;
                priceLabel.setText(orderLine == null ? R.string.price_edit_order_total_amount_label :
                        R.string.price_edit_total_amount_label);
                priceUnit.setVisibility(View.VISIBLE);
                priceInput.setHint(MoneyUtils.moneyFormatString(
                        mostDiscountAmt.get(SaleModule.DiscountType.ReduceAmount)));
                // Clearing the text also runs the watcher's afterTextChanged, which resets any
                // error styling.
                priceInput.setText(null);
                // The reference total is hidden only in reduce-to-amount mode.
                priceTotal.setVisibility(View.INVISIBLE);
                tips.setText(MyApplication.getInstance().getString(orderLine == null ?
                                R.string.price_edit_total_amount_tips :
                                R.string.price_edit_line_total_amount_tips,
                        mostDiscountAmt.get(SaleModule.DiscountType.ReduceAmount)));
                break;
            case 1:
                discountType = SaleModule.DiscountType.DiscountAmount;
                priceLabel.setText(R.string.price_edit_discount_amount_label);
                priceUnit.setVisibility(View.VISIBLE);
                priceTotal.setVisibility(View.VISIBLE);
                saleModule.getMostDiscountOrAmount(order, orderLine, discountType, -1);
                priceInput.setText(null);
                priceInput.setHint(MoneyUtils.moneyFormatString(
                        mostDiscountAmt.get(SaleModule.DiscountType.DiscountAmount)));
                tips.setText(mActivity.getString(R.string.price_edit_total_discount_amount_tips,
                        mostDiscountAmt.get(SaleModule.DiscountType.DiscountAmount)));
                break;
            case 2:

                discountType = SaleModule.DiscountType.Discount;
                priceLabel.setText(R.string.text_discount);
                // A rate is not a currency amount, so the unit view is removed here.
                priceUnit.setVisibility(View.GONE);
                priceTotal.setVisibility(View.VISIBLE);
                priceInput.setText(null);
                priceInput.setHint(MoneyUtils.moneyFormatString(
                        mostDiscountAmt.get(SaleModule.DiscountType.Discount)));
                tips.setText(MyApplication.getInstance().getString(
                        R.string.price_edit_total_discount_tips,
                        mostDiscountAmt.get(SaleModule.DiscountType.Discount)));
                break;
        }
    }

    /**
     * Queries all three limits up front so later segment switches need no new lookup. ReduceAmount
     * is fetched last because it is the starting mode, and its value feeds the hint and tips.
     */
    private void showLimit(OrderInfosBean order, OrderLinesBean orderLine, int tipsRes) {
        double limit = saleModule.getMostDiscountOrAmount(order, this.orderLine,
                SaleModule.DiscountType.Discount, -1);
        mostDiscountAmt.put(SaleModule.DiscountType.Discount, limit);
        limit = saleModule.getMostDiscountOrAmount(order, this.orderLine,
                SaleModule.DiscountType.DiscountAmount, -1);
        mostDiscountAmt.put(SaleModule.DiscountType.DiscountAmount, limit);
        limit = saleModule.getMostDiscountOrAmount(order, this.orderLine,
                SaleModule.DiscountType.ReduceAmount, -1);
        mostDiscountAmt.put(SaleModule.DiscountType.ReduceAmount, limit);
        priceInput.setHint(MoneyUtils.moneyFormatString(limit));
        tips.setText(MyApplication.getInstance().getString(
                tipsRes, limit));
    }

    public void initView(double minimum, double total) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.layout_product_edit, null, false);
        super.setContentView(view);
        ButterKnife.bind(this, view);

        // Each segment tap is forwarded to segmentChanged, which swaps mode, label, hint and tips
        // together.
        segmentControlView.setOnSegmentChangedListener(new SegmentControlView.OnSegmentChangedListener() {
            @Override
            public void onSegmentChanged(int selectedIndex) {
                segmentChanged(selectedIndex);
            }
        });

        priceInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // The first edit after a rejected confirm restores the normal tip color and
                // border.
                if (errorOccurred) {
                    tips.setTextColor(mActivity.getResources().getColor(R.color.normal));
                    priceInput.setBackgroundResource(R.drawable.normal_border);
                    errorOccurred = false;
                }

                // Keep at most two digits after the decimal point
                if (!TextUtils.isEmpty(s)) {

                    // E.g. "12.345": length 6, dot at index 2, 6 - 2 = 4 > 3, so everything from
                    // index 5 is deleted, leaving "12.34". The delete runs the watcher again,
                    // where 5 - 2 = 3 stops it. Text starting with "." is left as typed.
                    if (!s.toString().startsWith(".") && s.toString().contains(".") &&
                            (s.length() - s.toString().indexOf(".") > 3)) {
                        s.delete(s.toString().indexOf(".") + 3, s.length());
                    }
                }


            }
        });
    }

    @OnClick(R.id.price_confirm_btn)
    void onClickConfirm() {
        double inputValue = MoneyUtils.moneyFormat(
                priceInput.getText().toString());

        // Without a listener the input is accepted as is and the window simply closes.
        if (mListener != null && !mListener.onFinishEdit(order,
                orderLine, discountType, inputValue)) {
            tips.setTextColor(mActivity.getResources().getColor(R.color.red_normal));
            priceInput.setBackgroundResource(R.drawable.red_border);
            errorOccurred = true;
            // Shakes the field sideways by the given pixel offsets over 300 ms, ending back at 0.
            ObjectAnimator.ofFloat(priceInput, "translationX",
                    0, 25, -25, 25, -25,15, -15, 6, -6, 0
            ).setDuration(300).start();
        } else {
            dismiss();
        }
    }

    @OnClick(R.id.price_cancel_btn)
    void onClickCancel() {
        // The window is dismissed before the listener is told, so onCanceled runs with the popup
        // already gone.
        dismiss();
        if (mListener != null)
            mListener.onCanceled();
    }

    /**
     * Set when the listener rejects an input; cleared by the next text change.
     */
    private boolean errorOccurred;

    public void setOnFinishEditListener(OnFinishEditListener listener) {
        mListener = listener;
    }

    public void show() {
        // Centred over the activity's decor view and shifted 50 pixels down.
        showAtLocation(mActivity.getWindow().getDecorView(), Gravity.CENTER, 0, 50);
    }
}
