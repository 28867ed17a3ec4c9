/*
 * Draws a grid of text keys (twelve by default, from the data array) and rebuilds the key
 * rectangles and redraws whenever the labels change after the view has been measured. Key taps
 * arrive through onClickKey. The key whose label matches the text_keyboard_character string opens
 * a popup of five extra characters. Tapping one of them passes its text to notifyListener and
 * dismisses that popup.
 */
package com.selriria.shopforce.customView.keyboard;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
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
 * 数字键盘
 */
public class DigitsKeyboard extends AbsKeyboardView {
    /**
     * Label that opens the character popup; onClickKey compares each tapped key's text against it.
     */
    private String mMultipleCharacterKey;
    private PopupWindow characterWindow;
    /**
     * Key labels in grid order, filled row by row. The setters below write index 9 (default "-")
     * and index 11 (default "ABC"), so a replacement array needs at least twelve entries for both
     * of them to work.
     */
    private String[] data = {
            "7", "8", "9",
            "4", "5", "6",
            "1", "2", "3",
            "-", "0", "ABC",
    };

    public DigitsKeyboard(Context context) {
        super(context);
        mMultipleCharacterKey = MyApplication.getInstance().getString(
            R.string.text_keyboard_character);
    }

    public DigitsKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMultipleCharacterKey = context.getResources().getString(
            R.string.text_keyboard_character);
    }

    public DigitsKeyboard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mMultipleCharacterKey = MyApplication.getInstance().getString(
            R.string.text_keyboard_character);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DigitsKeyboard(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mMultipleCharacterKey = MyApplication.getInstance().getString(
            R.string.text_keyboard_character);
    }

    /**
     * Each call inflates and shows a new popup and replaces characterWindow, so the click listener
     * dismisses only the latest one.
     */
    private void expandCharacterView() {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        View view = layoutInflater.inflate(R.layout.keyboard_more_character_popup, null);
        initPopup(view);
        // Two thirds of a key width: for a 120 px key, 120 << 1 = 240, then 240 / 3 = 80.
        int popupWidth = getKeyWidth() << 1;
        popupWidth = popupWidth / 3;
        characterWindow = new PopupWindow(view, popupWidth,
            ViewGroup.LayoutParams.WRAP_CONTENT);
        int[] location = new int[2];
        getLocationOnScreen(location);

        characterWindow.setOutsideTouchable(true);

        // A background drawable together with outside-touchable lets a tap outside the popup
        // dismiss it on older platform releases.
        characterWindow.setBackgroundDrawable(new BitmapDrawable());
        characterWindow.setFocusable(true);
        characterWindow.setAnimationStyle(R.style.popwindow_anim);
        // Placed at the bottom of the window, shifted right by half a key and up by one key height
        // plus 110 px.
        characterWindow.showAtLocation(DigitsKeyboard.this, Gravity.BOTTOM,
            getKeyWidth() / 2, getKeyHeight() + 110);
    }

    /**
     * Wires all five character cells of the inflated layout to the one shared listener.
     */
    private void initPopup(View view) {
        TextView slash = (TextView) view.findViewById(R.id.keyboard_more_character_slash);
        slash.setOnClickListener(mCharacterClickListener);

        TextView dash = (TextView) view.findViewById(R.id.keyboard_more_character_dash);
        dash.setOnClickListener(mCharacterClickListener);

        TextView underline = (TextView) view.findViewById(R.id.keyboard_more_character_underline);
        underline.setOnClickListener(mCharacterClickListener);

        TextView sharp = (TextView) view.findViewById(R.id.keyboard_more_character_sharp);
        sharp.setOnClickListener(mCharacterClickListener);

        TextView dot = (TextView) view.findViewById(R.id.keyboard_more_character_dot);
        dot.setOnClickListener(mCharacterClickListener);

    }

    /**
     * Shared by every character cell. It forwards the cell's visible text as a key press, then
     * closes the popup held in characterWindow, which expandCharacterView assigns before any cell
     * can be shown or tapped.
     */
    private OnClickListener mCharacterClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            TextView character = (TextView) view;
            notifyListener(character.getText()
                .toString());
            characterWindow.dismiss();
        }
    };

    /**
     * enable additional characters on this keyboard.
     */
    public void enableMultipleChars() {
        // Puts the popup-trigger label on the bottom-left key and replaces its current label, so
        // taps on that key reach expandCharacterView through onClickKey.
        data[9] = MyApplication.getInstance().getString(R.string.text_keyboard_character);
        // The rebuild is skipped while the view has no measured size.
        if (getMeasuredHeight() > 0 && getMeasuredWidth() > 0) {
            initialiseKeyRects();
            invalidate();
        }
    }

    @Override
    protected int getKeysCount() {
        return data.length;
    }

    @Override
    protected void initialiseKeyRects() {
        // Rects are regenerated from scratch, and each spans one key plus one divider width. With
        // key width 100, height 60, divider 2 and three columns, key 0 is (0,0,102,62) and key 1
        // starts at x 102. After key 2, x resets to 0 and y moves to 62.
        keyRects.clear();
        int x = 0, y = 0;
        for (int i = 0; i < data.length; i++) {
            keyRects.add(new KeyRect(
                this,
                new Rect(x, y, x + getKeyWidth() + getDividerWidth(), y + getKeyHeight()
                    + getDividerWidth()),
                data[i]));
            x = x + (getKeyWidth() + getDividerWidth());
            if ((i + 1) % getColumnNum() == 0) {
                y = y + (getKeyHeight() + getDividerWidth());
                x = 0;
            }
        }
    }

    @Override
    protected boolean onClickKey(String text) {
        // Returns true only when the popup was opened; any other label yields false.
        if (mMultipleCharacterKey.equals(text)) {
            expandCharacterView();
            return true;
        }
        return false;
    }

    /**
     * 重置数字键盘按钮内容
     *
     * @param digitsKeyString String[]数值
     */
    public void resetDigits(String[] digitsKeyString) {
        if (digitsKeyString == null) {
            return;
        }
        // Keeps the caller's array itself, so later edits to it by either side change the keys; a
        // null argument leaves the current labels in place.
        data = digitsKeyString;
        if (getMeasuredHeight() > 0 && getMeasuredWidth() > 0) {
            initialiseKeyRects();
            invalidate();
        }
    }

    /**
     * 设置小数点按钮字符
     */
    public void setPointKeyText(String desc) {
        if (desc == null) {
            desc = "";
        }
        // Null becomes an empty label on the bottom-left key.
        data[9] = desc;
        if (getMeasuredHeight() > 0 && getMeasuredWidth() > 0) {
            initialiseKeyRects();
            invalidate();
        }
    }

    /**
     * 设置切换按钮字符
     */
    public void setSwitchKeyText(String desc) {
        if (desc == null) {
            desc = "";
        }
        // Index 11 is the last key of the default twelve; null becomes an empty label.
        data[11] = desc;
        if (getMeasuredHeight() > 0 && getMeasuredWidth() > 0) {
            initialiseKeyRects();
            invalidate();
        }
    }
}
