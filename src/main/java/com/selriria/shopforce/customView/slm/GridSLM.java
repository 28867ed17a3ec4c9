package com.selriria.shopforce.customView.slm;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * Section layout whose items take a number of spans of the LayoutManager's span count.
 */
public class GridSLM {

    public static final int ID = 2;

    public static class LayoutParams extends LayoutManager.LayoutParams {
        /** The spans this item takes of the layout manager's span count; 0 takes its own width. */
        public int spanSize;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
            if (source instanceof LayoutParams) spanSize = ((LayoutParams) source).spanSize;
        }

        /** These params if they are grid ones, else a grid copy of them (full width when there are none). */
        public static LayoutParams from(ViewGroup.LayoutParams source) {
            if (source == null) return new LayoutParams(MATCH_PARENT, WRAP_CONTENT);
            return source instanceof LayoutParams ? (LayoutParams) source : new LayoutParams(source);
        }
    }
}
