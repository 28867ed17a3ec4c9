/*
 * Letter keyboard built on AbsKeyboardView that lays out the 28 labels in data as a grid. "C" is
 * typed as a letter because alphaCIsClearChar returns false. A key whose label equals
 * mMultipleCharacterKey is caught in onClickKey and opens a popup of extra characters; the popup's
 * taps go through notifyListener like key taps. Each setter edits data and rebuilds the keys at
 * once only if the view is already measured; otherwise the next onMeasure builds them from the new
 * data.
 */
package com.selriria.shopforce.customView.keyboard;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;

/**
 * Key Pad for uppercase alphabets <br/>
 */
public class AlphabetKeyboardView extends AbsKeyboardView {
    /**
     * 28 keys. Index 26 ("#*.") is overwritten by the setters below, which rely on this position.
     */
    private String[] data = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q",
            "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#*.", "123"};

    /**
     * Label that opens the popup instead of being typed. It comes from the same string resource
     * that enableMultipleChars writes into data, so the equals check in onClickKey matches it.
     */
    private String mMultipleCharacterKey;

    private PopupWindow characterWindow;

    /**
     * One listener serves every popup character. It sends the tapped text as input, then dismisses
     * the popup window that is currently shown.
     */
    private View.OnClickListener mCharacterClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            TextView textView = (TextView) view;
            notifyListener(textView.getText().toString());
            characterWindow.dismiss();
        }
    };

    public AlphabetKeyboardView(Context context) {
        super(context);
        mMultipleCharacterKey = MyApplication.getInstance().getString(R.string.text_keyboard_character);
    }

    public AlphabetKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMultipleCharacterKey = context.getResources().getString(R.string.text_keyboard_character);
    }

    public AlphabetKeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mMultipleCharacterKey = MyApplication.getInstance().getString(R.string.text_keyboard_character);
    }

    @TargetApi(21)
    public AlphabetKeyboardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mMultipleCharacterKey = MyApplication.getInstance().getString(R.string.text_keyboard_character);
    }

    private void expandCharacterView() {

        View windowView = LayoutInflater.from(getContext()).inflate(R.layout.keyboard_more_character_popup, null);
        initPopup(windowView);
        // The popup is two thirds of a key wide, for example 99 * 2 / 3 = 66 px.
        int popupWidth = getKeyWidth() * 2 / 3;
        // A new window is created and shown on each open.
        characterWindow = new PopupWindow(windowView, popupWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        int positon[] = new int[2];
        getLocationOnScreen(positon);
        characterWindow.setOutsideTouchable(true);
        // Together with outside-touchable and focusable, the background drawable lets a touch
        // outside the popup dismiss it.
        characterWindow.setBackgroundDrawable(new BitmapDrawable());
        characterWindow.setFocusable(true);
        characterWindow.setAnimationStyle(R.style.popwindow_anim);
        // The offsets are measured from the bottom: 2.5 key widths across (99 * 5 / 2 = 247 px)
        // and one key height plus 140 px up.
        characterWindow.showAtLocation(this, Gravity.BOTTOM, getKeyWidth() * 5 / 2, getKeyHeight() + 140);

    }

    /**
     * Wires all five popup character views to the same click listener.
     */
    private void initPopup(View windowView) {
        TextView charSlash = (TextView) windowView.findViewById(R.id.keyboard_more_character_slash);
        charSlash.setOnClickListener(mCharacterClickListener);
        TextView charDash = (TextView) windowView.findViewById(R.id.keyboard_more_character_dash);
        charDash.setOnClickListener(mCharacterClickListener);
        TextView charUnderline = (TextView) windowView.findViewById(R.id.keyboard_more_character_underline);
        charUnderline.setOnClickListener(mCharacterClickListener);
        TextView charSharp = (TextView) windowView.findViewById(R.id.keyboard_more_character_sharp);
        charSharp.setOnClickListener(mCharacterClickListener);
        TextView charDot = (TextView) windowView.findViewById(R.id.keyboard_more_character_dot);
        charDot.setOnClickListener(mCharacterClickListener);
    }

    @Override
    protected boolean alphaCIsClearChar() {
        return false;
    }

    public void enableMultipleChars() {
        // Puts the multiple-character label at index 26 so tapping it opens the popup through
        // onClickKey.
        data[26] = MyApplication.getInstance().getString(R.string.text_keyboard_character);
        // Keys are rebuilt only once measured; before that, onMeasure picks up the new label.
        if (getMeasuredHeight() > 0 && getMeasuredWidth() > 0) {
            initialiseKeyRects();
            invalidate();
        }
    }

    @Override
    protected int getKeysCount() {
        // With the default 28 labels and 3 columns this gives 10 rows.
        return data.length;
    }

    @Override
    protected void initialiseKeyRects() {
        // Cleared first, so each rebuild replaces the keys instead of adding to them.
        keyRects.clear();
        int i = 0;
        int startX = 0;
        int startY = 0;
        while (i < data.length) {
            // Creating a rectangle, i.e. key
            keyRects.add(new KeyRect(this, new Rect(startX, startY, startX + getKeyWidth() + getDividerWidth(), startY + getKeyHeight() + getDividerWidth()), data[i]));
            startX = startX + getKeyWidth() + getDividerWidth();
            i++;
            // i counts the keys already placed, so after every columnNum keys the cursor drops one
            // row and returns to x = 0.
            if (i % getColumnNum() == 0) {  //if a row is fully consumed
                startY = startY + getKeyHeight() + getDividerWidth();
                startX = 0;
            }
        }
    }

    @Override
    protected boolean onClickKey(String text) {
        // Only the exact popup label opens the popup, and returning true keeps that label from
        // being typed.
        if (mMultipleCharacterKey.equals(text)) {
            expandCharacterView();
            return true;
        }

        return false;
    }

    public void resetDigits(String[] charList) {
        if (charList == null) {
            return;
        }
        // Replaces the whole label set; the row count follows the new length on the next measure.
        data = charList;
        if (getMeasuredHeight() > 0 && getMeasuredWidth() > 0) {
            initialiseKeyRects();
            invalidate();
        }
    }

    public void setPointKeyText(String text) {
        if (text == null) {
            // Null becomes an empty label, which is drawn blank and ignored when tapped.
            text = "";
        }
        data[26] = text;
        if (getMeasuredHeight() > 0 && getMeasuredWidth() > 0) {
            initialiseKeyRects();
            invalidate();
        }
    }

    public void setSwitchKeyText(String text) {
        if (text == null) {
            text = "";
        }
        // Writes the last slot, which holds "123" by default.
        data[data.length - 1] = text;
        if (getMeasuredHeight() > 0 && getMeasuredWidth() > 0) {
            initialiseKeyRects();
            invalidate();
        }
    }
}
