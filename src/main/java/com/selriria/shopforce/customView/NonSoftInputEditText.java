/*
 * Extends ClearableEditText so that focusing it does not bring up the soft keyboard, and keeps the
 * parent class's button always shown. appendText2Cursor inserts text at the cursor, or at the end
 * when there is no usable cursor position.
 */
package com.selriria.shopforce.customView;

import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;

import java.lang.reflect.Method;

public class NonSoftInputEditText extends ClearableEditText {
    public NonSoftInputEditText(Context context) {
        super(context);
        init();
    }

    public NonSoftInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NonSoftInputEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // On API 10 and below the input type is cleared to TYPE_NULL.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            setInputType(InputType.TYPE_NULL);
        } else {
            // suppress the soft keyboard on focus through reflection, trying both method names
            try {
                // Each name is looked up and invoked on its own, and any failure is swallowed, so
                // whichever method exists on the running platform takes effect.
                Method setShowSoftInputOnFocus = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(this, false);
            } catch (Exception e) {
            }
            try {
                Method setSoftInputShownOnFocus = EditText.class.getMethod("setSoftInputShownOnFocus", boolean.class);
                setSoftInputShownOnFocus.setAccessible(true);
                setSoftInputShownOnFocus.invoke(this, false);
            } catch (Exception e) {
            }
        }
        setBtnAlwaysShown(true);
    }

    /**
     * Null or empty text is ignored. A selection start below 0 or at the end appends; otherwise
     * the text goes in at the selection start without replacing a selected range. Example: "1234"
     * with the cursor at 2 and text "9" becomes "12934".
     */
    public void appendText2Cursor(CharSequence text) {
        if (TextUtils.isEmpty(text)) return;
        int index = getSelectionStart();
        Editable editable = getEditableText();
        if (index < 0 || index >= editable.length()) {
            editable.append(text);
        } else {
            editable.insert(index, text);
        }
    }
}
