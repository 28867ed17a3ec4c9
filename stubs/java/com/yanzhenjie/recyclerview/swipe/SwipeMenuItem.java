// Stand-in for recyclerview-swipe's SwipeMenuItem (no served version matches the app): the look of
// one menu button; it is shown as a TextView with the image above the text.
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

public class SwipeMenuItem {

    private final Context mContext;
    private int mBackground;
    private int mImage;
    private CharSequence mText;
    private int mTextColor = 0xff000000;
    private int mTextSize;
    int width = -2;
    int height = -1;

    public SwipeMenuItem(Context context) {
        mContext = context;
    }

    public SwipeMenuItem setBackground(int resId) {
        mBackground = resId;
        return this;
    }

    public SwipeMenuItem setImage(int resId) {
        mImage = resId;
        return this;
    }

    public SwipeMenuItem setText(String text) {
        mText = text;
        return this;
    }

    public SwipeMenuItem setText(int resId) {
        return setText(mContext.getString(resId));
    }

    public SwipeMenuItem setTextColor(int color) {
        mTextColor = color;
        return this;
    }

    public SwipeMenuItem setTextSize(int sp) {
        mTextSize = sp;
        return this;
    }

    public SwipeMenuItem setWidth(int width) {
        this.width = width;
        return this;
    }

    public SwipeMenuItem setHeight(int height) {
        this.height = height;
        return this;
    }

    TextView createView() {
        TextView view = new TextView(mContext);
        view.setGravity(Gravity.CENTER);
        if (mBackground != 0) view.setBackgroundResource(mBackground);
        view.setCompoundDrawablesWithIntrinsicBounds(0, mImage, 0, 0);
        view.setText(mText);
        view.setTextColor(mTextColor);
        if (mTextSize > 0) view.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize);
        return view;
    }
}
