/*
 * Combines a digit panel and an alphabet panel in a FlipLayout and turns their key presses into
 * calls on a KeyboardItemClickListener. The constructor inflates keyboard_layout into this view
 * and binds both panels, then installs listeners that either flip between the panels, treat a key
 * as delete, or pass its text on.
 */
package com.selriria.shopforce.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selriria.shopforce.R;
import com.selriria.shopforce.callback.KeyboardItemClickListener;
import com.selriria.shopforce.customView.keyboard.AbsKeyboardView;
import com.selriria.shopforce.customView.keyboard.AlphabetKeyboardView;
import com.selriria.shopforce.customView.keyboard.DigitsKeyboard;

public class KeyBoardView extends FlipLayout {
    @BindView(R.id.keyboard_num_layout)
    DigitsKeyboard mDigitKeyboardView;
    @BindView(R.id.keyboard_letter_layout)
    AlphabetKeyboardView mAlphabetKeyboard;

    /**
     * Used without a null check by the key handlers, so setOnItemClickListener must be called
     * before any key is pressed.
     */
    private KeyboardItemClickListener keyboardItemClickListener;


    public KeyBoardView(Context context) {
        this(context, null);
    }

    public KeyBoardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KeyBoardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void enableMultipleChars() {
        mDigitKeyboardView.enableMultipleChars();
    }

    public void initView(Context context) {
        View.inflate(context, R.layout.keyboard_layout, this);
        // Binding has to follow the inflate, since the bound ids exist only in the inflated
        // layout.
        ButterKnife.bind(this);
        mDigitKeyboardView.setOnTextChangeListener(new AbsKeyboardView.TextChangeListener() {
            @Override
            public void onClearInput() {

            }

            @Override
            public void onBackspace() {
                keyboardItemClickListener.onDelClick();
            }

            @Override
            public void onTextChanged(String text) {
                // Key labels steer the handling: the switch key labelled ABC flips to the other
                // panel through toggleRight, a Del key acts as backspace, and any other text is
                // forwarded.
                if ("ABC".equals(text)) {
                    toggleRight();
                }else if ("Del".equals(text)){
                    onBackspace();
                }else {
                    keyboardItemClickListener.onItemClick(text);
                }
            }
        });
        mAlphabetKeyboard.setOnTextChangeListener(new AbsKeyboardView.TextChangeListener() {
            @Override
            public void onClearInput() {

            }

            @Override
            public void onBackspace() {

            }

            @Override
            public void onTextChanged(String text) {
                if ("123".equals(text)) {
                    // Both switch keys flip with toggleRight, so every change of panel rotates the
                    // same way.
                    toggleRight();
                }else {
                    keyboardItemClickListener.onItemClick(text);
                }
            }
        });
    }

    public void isShowABC(boolean isShowABC) {
        mDigitKeyboardView.setSwitchKeyText(isShowABC ? "ABC" : "");
    }

    /**
     * With the switch key showing a dot, pressing it no longer flips but sends the dot as an
     * ordinary key.
     */
    public void setABCKey() {
        mDigitKeyboardView.setSwitchKeyText(".");
    }

    public void setKeyboard(String[] strings) {
        mDigitKeyboardView.resetDigits(strings);
        mAlphabetKeyboard.setPointKeyText(".");
    }

    public void setOnItemClickListener(KeyboardItemClickListener listener) {
        this.keyboardItemClickListener = listener;
    }

    /**
     * The Del label makes the point key reach onBackspace through onTextChanged.
     */
    public void setPointKey() {
        mDigitKeyboardView.setPointKeyText("Del");
    }
}
