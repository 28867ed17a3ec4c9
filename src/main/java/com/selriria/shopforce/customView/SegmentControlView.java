package com.selriria.shopforce.customView;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Segmented switch: its child views, laid out in a row, are the segments, and one of them is
 * selected. A tap selects a segment and tells the listener; setSelectedIndex only selects.
 */
public class SegmentControlView extends LinearLayout {

    public interface OnSegmentChangedListener {
        void onSegmentChanged(int newSelectedIndex);
    }

    private static final int SELECTED_COLOR = Color.rgb(0x1e, 0x88, 0xe5);
    private int mSelectedIndex;
    private OnSegmentChangedListener mListener;

    public SegmentControlView(Context context) {
        this(context, null);
    }

    public SegmentControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            final int index = i;
            getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (index == mSelectedIndex) return;
                    setSelectedIndex(index);
                    if (mListener != null) mListener.onSegmentChanged(index);
                }
            });
        }
        setSelectedIndex(mSelectedIndex);
    }

    public int getSelectedIndex() {
        return mSelectedIndex;
    }

    public void setSelectedIndex(int index) {
        mSelectedIndex = index;
        for (int i = 0; i < getChildCount(); i++) {
            View segment = getChildAt(i);
            segment.setSelected(i == index);
            segment.setBackgroundColor(i == index ? SELECTED_COLOR : Color.WHITE);
            if (segment instanceof TextView) ((TextView) segment).setTextColor(i == index ? Color.WHITE : SELECTED_COLOR);
        }
    }

    public void setOnSegmentChangedListener(OnSegmentChangedListener listener) {
        mListener = listener;
    }
}
