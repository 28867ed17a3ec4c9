/*
 * Extends ListView and caps its measured height at mMaxHeight, taken from the maxListHeight
 * attribute when present. onMeasure swaps in an AT_MOST spec of that size only when the cap is
 * below or equal to the height offered by the parent.
 */
package com.selriria.shopforce.customView;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ListView;

import com.selriria.shopforce.R;

public class MaxHeightListView extends ListView {

    /**
     * Used directly as pixels in onMeasure; it stays 550 when the attribute is not set.
     */
    private float mMaxHeight = 550;

    public MaxHeightListView(Context context) {
        this(context, null);
    }

    public MaxHeightListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaxHeightListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightListView, 0, defStyleAttr);
        int indexCount = a.getIndexCount();
        for (int i = 0; i < indexCount; i++) {
            int index = a.getIndex(i);
            if (index == R.styleable.MaxHeightListView_maxListHeight) {
                // getDimension returns the value converted to pixels.
                mMaxHeight = a.getDimension(index, -1);
            }
        }
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int specHeight = MeasureSpec.getSize(heightMeasureSpec);
        int height;
        // Example: with a cap of 550 and an offered size of 800, the list is measured AT_MOST 550.
        // With an offered size of 400 the parent's own spec is passed through unchanged.
        if (mMaxHeight <= specHeight && mMaxHeight > -1) {
            height = MeasureSpec.makeMeasureSpec(Float.valueOf(mMaxHeight).intValue(), MeasureSpec.AT_MOST);

        } else {
            height = heightMeasureSpec;
        }
        super.onMeasure(widthMeasureSpec, height);
    }
}
