/*
 * Draws a divider under each visible child of the RecyclerView, using the mDivider drawable from
 * SimpleDividerItemDecoration. Header children are skipped unless headerHasDecoration is set. A
 * divider normally starts at its child's left edge. It starts at x = 0 instead when the next child
 * is a header or the child is the last one shown, so the line that closes a group spans from the
 * left border.
 */
package com.selriria.shopforce.customView.slm;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.selriria.shopforce.customView.SimpleDividerItemDecoration;

public class SLMDecoration extends SimpleDividerItemDecoration {

    public SLMDecoration(Context context, int resId,boolean headerHasDecoration) {
        super(context, resId);
        this.headerHasDecoration = headerHasDecoration;
    }

	@Override
	public void drawVertical(Canvas c, RecyclerView parent) {
		// This holds the last child index, which is why the loop uses <=.
		final int childCount = parent.getChildCount() - 1;
        for (int i = 0; i <= childCount; i++) {
            final View child = parent.getChildAt(i);

            final LayoutManager.LayoutParams lp = (LayoutManager.LayoutParams) child.getLayoutParams();
            if (lp.isHeader && !headerHasDecoration)
				continue;
			final int right;
			final int left;
			
			/*
			 * 如果下一个元素是分组或者此元素是最后一个,此元素后面的分割线从最左边开始画
			 */
			int nextPosition = i+1;
			if(i < childCount){
				View nextChild = parent.getChildAt(nextPosition);
				LayoutManager.LayoutParams nextlp = (LayoutManager.LayoutParams) nextChild.getLayoutParams();
				if(!nextlp.isHeader){
					left = child.getLeft();
				}else{
				left = 0;
				}
			}else{
				left = 0;
			}
			right = child.getRight();
			// For example, a child bottom of 300, a bottom margin of 4 and a drawable intrinsic
			// height of 2 give a divider from y = 304 to 306.
			final int top = child.getBottom() + lp.bottomMargin;
            final int bottom = top + mDivider.getIntrinsicHeight();

            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
	}


	private boolean headerHasDecoration= true;


}
