/*
 * Number-pad fragment for entering a product count and stepping to the previous or next product.
 * onAttach takes the host activity as both the keyboard's text listener and the product-switch
 * listener. onCreateView picks the key layout from keyboardType, and onDetach drops both listeners
 * again. Clicks on the previous and next buttons are throttled and reported as
 * onSwitchProduct(true) for next and onSwitchProduct(false) for previous.
 */
package com.selriria.shopforce.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selriria.shopforce.R;
import com.selriria.shopforce.customView.keyboard.AbsKeyboardView;
import com.selriria.shopforce.customView.keyboard.DigitsKeyboard;

public class ProductCountInputFragment extends BaseFragment {

    /**
     * Minimum gap in milliseconds between accepted button clicks.
     */
    private final long mClickThreshold = 500L;
    private OnSwitchProductListener mOnSwitchProductListener;
    private AbsKeyboardView.TextChangeListener mTextChangeListener;
    /**
     * Time of the last accepted click. Starting at 0 lets the first click always pass.
     */
    private long preventClickTooFast = 0;
    @BindView(R.id.product_count_input_keyboard)
    protected DigitsKeyboard mKeyboard;
    @BindView(R.id.product_count_input_next_btn)
    TextView mNextBtn;
    @BindView(R.id.product_count_input_pre_btn)
    TextView mPreBtn;
    private String keyboardType = "";

    protected int getContentViewId() {
        return R.layout.fragment_product_count_input;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The casts throw ClassCastException unless the host activity implements both interfaces.
        mTextChangeListener = (AbsKeyboardView.TextChangeListener) getActivity();
        mOnSwitchProductListener = (OnSwitchProductListener) getActivity();
    }

    @OnClick(value = {R.id.product_count_input_pre_btn, R.id.product_count_input_next_btn})
    protected void onClickNext(View v) {
        long now = System.currentTimeMillis();
        // Example: a click at 1000 is accepted; one at 1300 (gap 300) is dropped without updating
        // the timestamp; one at 1600 (gap 600) is accepted.
        if (now - preventClickTooFast < mClickThreshold) {
            return;
        }
        preventClickTooFast = now;

        if (mOnSwitchProductListener != null) {
            // The next button yields true, and the previous button yields false.
            mOnSwitchProductListener.onSwitchProduct(v.getId() == R.id.product_count_input_next_btn);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(getContentViewId(), container, false);
        ButterKnife.bind(this, rootView);
        // "loss" swaps the backspace key for C and puts "-" in C's place. Any other value,
        // including the initial one, keeps backspace and C.
        if (keyboardType.equals("loss")) {
            mKeyboard.resetDigits(new String[]{"7", "8", "9", "4", "5", "6", "1", "2", "3", "C", "0", "-"});
        } else {
            mKeyboard.resetDigits(new String[]{"7", "8", "9", "4", "5", "6", "1", "2", "3", "⌫", "0", "C"});
        }
        // onAttach runs before onCreateView, so the host listener is already set here.
        mKeyboard.setOnTextChangeListener(mTextChangeListener);
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mTextChangeListener = null;
        // mKeyboard is null if the view was never created.
        if (mKeyboard != null) {
            mKeyboard.setOnTextChangeListener(null);
        }
        mOnSwitchProductListener = null;
    }

    /**
     * Read only in onCreateView, so it must be called before the view is built to take effect.
     */
    public void setkeyboard(String boardType) {
        keyboardType = boardType;
    }

    public interface OnSwitchProductListener {
        void onSwitchProduct(boolean next);
    }
}
