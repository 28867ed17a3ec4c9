/*
 * An edit text whose right compound drawable works as a clear button: a tap on it clears all text,
 * or in backspace mode deletes one character before the cursor, and in backspace mode a long press
 * that starts over the icon clears everything. init reads the styled attributes, chooses the icon,
 * and registers the view as its own touch and focus listener, so listeners set by callers are
 * stored in fields and called from onTouch and onFocusChange. The icon is shown again after text
 * changes, focus changes and setText, when the text is non-empty and the field is focused or
 * btnAlwaysShown is set.
 */
package com.selriria.shopforce.customView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selriria.shopforce.R;

/**
 * 带清除键的editText 长按删除全部 可切换点击右侧图标操作
 */
public class ClearableEditText extends AppCompatEditText
        implements View.OnTouchListener, View.OnFocusChangeListener, GestureDetector.OnGestureListener {

    /**
     * Told after each clear-button action whether backspace mode was used and what text remains.
     */
    public interface OnDeleteTextListener {
        void didClearText(boolean deleteBefore, String str);
    }

    public interface OnBlueScanListener {
        void setBlueScanListener();
    }

    private Drawable clearDrawable;
//     控制清除按钮的显示和隐藏  默认为 false
    private boolean btnAlwaysShown;

    private OnDeleteTextListener listener; //删除点击事件
    private OnBlueScanListener blueScanListener; //扫码监听
    /**
     * Caller listeners are kept here because the superclass slots hold this view itself.
     */
    private OnTouchListener touchListener;
    private OnFocusChangeListener focusChangeListener;
    /**
     * X of the latest ACTION_DOWN, recorded for every touch and read by onLongPress.
     */
    private int mDownX;
    private GestureDetector mGestureDetector;
    private boolean mIsBackspace = false;
    private boolean mDisableClearBtn;

    public ClearableEditText(Context context) {
        super(context);
        init(context, null, 0);
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * In full-clear mode the icon is hidden at once; the listener is then given the mode and the
     * text left, for example "" after a full clear.
     */
    private void clearText() {
        if (!mIsBackspace) {
            getText().clear();
            setClearIconVisible(false);
        } else {
            deleteTextBeforeCursor();
        }

        if (listener != null) {
            listener.didClearText(mIsBackspace, getText().toString());
        }
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray =
                context.obtainStyledAttributes(attrs, R.styleable.ClearableEditText, defStyleAttr,
                        0);
        mIsBackspace = typedArray.getBoolean(R.styleable.ClearableEditText_is_backspace, false);
        mDisableClearBtn = typedArray.getBoolean(R.styleable.ClearableEditText_disable_clear_btn, false);
        btnAlwaysShown = typedArray.getBoolean(R.styleable.ClearableEditText_btnAlwaysShown, false);
        if (mDisableClearBtn) {
            clearDrawable = null;
        } else {
            // Icon choice falls back in order: the clearBtnDrawable attribute, a right drawable
            // already set on the view, then R.drawable.back_delete.
            clearDrawable = typedArray.getDrawable(R.styleable.ClearableEditText_clearBtnDrawable);
            if (clearDrawable == null) {
                clearDrawable = getCompoundDrawables()[2];
            }
            if (clearDrawable == null) {
                clearDrawable = getResources().getDrawable(R.drawable.back_delete);
            }
            // setCompoundDrawables draws with the bounds already set on the drawable, so they are
            // set to its intrinsic size here.
            clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(),
                    clearDrawable.getIntrinsicHeight());
        }
        setClearIconVisible(false);
        // Goes through super because the overridden setters below only store listeners for
        // forwarding.
        super.setOnTouchListener(this);
        super.setOnFocusChangeListener(this);

        addTextChangedListener(new TextWatcherAdapter(this, mTextWatcherListener));
        mGestureDetector = new GestureDetector(context, this);
    }

    private boolean isEmpty(CharSequence input) {
        return (input == null) || (input.length() == 0);
    }

    private boolean isNotEmpty(CharSequence str) {
        return !isEmpty(str);
    }

    /**
     * Example: text "abc" with the cursor at 2 deletes index 1, leaving "ac" with the cursor at 1;
     * if the view is unfocused, start is 3 and "c" is removed, and the view takes focus.
     */
    public void deleteTextBeforeCursor() {
        if (length() == 0) {
            return;
        }
        int start = getSelectionStart();
        if (!isFocused()) {
            start = length();
            requestFocus();
        }
        if (start == 0) {
            return;
        }
        getText().delete(start - 1, start);
        setSelection(start - 1);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        // Example: with non-empty text and btnAlwaysShown false, losing focus hides the icon.
        setClearIconVisible(isNotEmpty(getText()) && (btnAlwaysShown || hasFocus));
        if (focusChangeListener != null) {
            focusChangeListener.onFocusChange(v, hasFocus);
        }
    }

    @Override
    public void onLongPress(MotionEvent e) {
        if (mIsBackspace) {
            // Only a press that began inside the icon zone clears the text, and only in backspace
            // mode.
            if (mDownX > getWidth() - getPaddingRight() - clearDrawable.getIntrinsicWidth()) {
                getText().clear();
                setClearIconVisible(false);
            }
        }
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mDownX = (int) event.getX();
            }
        // The icon zone is active only while the right drawable is shown.
        if (getCompoundDrawables()[2] != null) {
            // Example: width 400, right padding 10, icon width 48 gives an icon zone of x > 342.
            boolean tappedX =
                    event.getX() > (getWidth() - getPaddingRight() - clearDrawable.getIntrinsicWidth());
            if (tappedX) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    clearText();
                }
                // Touches over the icon are consumed here, so touchListener never sees them, and
                // the gesture detector gets them so it can report a long press.
                mGestureDetector.onTouchEvent(event);
                return true;
            }
        }

        if (touchListener != null) {
            return touchListener.onTouch(v, event);
        } else {
            return false;
        }
    }

    public void resetText(CharSequence text) {
        if (text == null) {
            setText(null);
        } else {
            // Replaces the content inside the existing Editable instead of calling setText, so the
            // cursor is not moved to the end by the setText override.
            getText().replace(0, length(), text);
        }
    }

    /**
     * The icon is not refreshed here; the new setting takes effect on the next text or focus
     * change.
     */
    public void setBtnAlwaysShown(boolean alwaysShown) {
        this.btnAlwaysShown = alwaysShown;
    }

    public void setClearIconVisible(boolean visible) {
        Drawable right = visible ? clearDrawable : null;
        // Only the right drawable changes; the left, top and bottom drawables are passed back as
        // they are.
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right,
                getCompoundDrawables()[3]);
    }

    public void setIsBackspace(boolean isBackspace) {
        this.mIsBackspace = isBackspace;
    }

    public void setOnBlueScanListener(OnBlueScanListener blueScanListener)
    {
        this.blueScanListener=blueScanListener;
    }

    public void setOnDeleteTextListener(OnDeleteTextListener listener) {
        this.listener = listener;
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener onFocusChangeListener) {
        this.focusChangeListener = onFocusChangeListener;
    }

    public void setOnTouchListener(OnTouchListener onTouchListener) {
        this.touchListener = onTouchListener;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);

        // With btnAlwaysShown, visibility follows only whether the text is empty, whatever the
        // focus.
        if (btnAlwaysShown) {
            setClearIconVisible(isNotEmpty(text));
        }

        // When focused, the cursor moves to the end of the new text.
        if (text != null && isFocused()) {
            setSelection(text.length());
        }
    }

    private TextWatcherAdapter.TextWatcherListener mTextWatcherListener =
            new TextWatcherAdapter.TextWatcherListener() {
                public void onTextChanged(EditText view, String text) {
                    setClearIconVisible(isNotEmpty(text) && (btnAlwaysShown || isFocused()));
                }
            };

    public static class TextWatcherAdapter implements TextWatcher {

        private final EditText view;
        private final TextWatcherListener listener;

        public TextWatcherAdapter(EditText editText, final TextWatcherListener listener) {
            this.view = editText;
            this.listener = listener;
        }

        public interface TextWatcherListener {
            void onTextChanged(EditText view, String text);
        }

        public void afterTextChanged(Editable editable) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        /**
         * Only this callback is forwarded, and it carries the whole current text as a String.
         */
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            listener.onTextChanged(view, s.toString());
        }
    }

}
