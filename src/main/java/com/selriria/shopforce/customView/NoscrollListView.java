/*
 * Extends ListView and measures it at full content height, so every row is laid out at once.
 */
package com.selriria.shopforce.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class NoscrollListView extends ListView {
	public NoscrollListView(Context context) {
		super(context);
	}

	public NoscrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NoscrollListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// measure with a practically unbounded height so every item is laid out
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
