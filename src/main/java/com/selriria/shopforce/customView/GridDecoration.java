/*
 * Spaces the items of a RecyclerView grid of mGridSize columns and paints those gaps in one
 * colour. getItemOffsets and onDrawOver both derive frameWidth, the width each item gives up, from
 * the parent width and hand it to getItemOffset, which fills a Rect with the gap on each side.
 * onDrawOver then paints those rects with mPaint around each attached child. Because getItemOffset
 * carries mNeedLeftSpacing from one call to the next, its result for a second-column item depends
 * on a first-column item having been handled just before it.
 */
package com.selriria.shopforce.customView;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.ColorRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.selriria.shopforce.MyApplication;

public class GridDecoration extends RecyclerView.ItemDecoration {
    private Paint mPaint;
    private int mSizeGridSpacingPx;
    private int mGridSize;
    /**
     * Set by a first-column item and cleared by the next one, telling a second-column item to take
     * the reduced left gap.
     */
    private boolean mNeedLeftSpacing = false;

    public GridDecoration(int mSizeGridSpacingPx, int mGridSize,@ColorRes int res) {
        this.mSizeGridSpacingPx = mSizeGridSpacingPx;
        this.mGridSize = mGridSize;
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
        mPaint.setColor(MyApplication.getInstance().getResources().getColor(res));
    }

    /**
     * With spacing 20 and 4 columns, frameWidth is 15 and the columns get left/right of 0/15,
     * 5/10, 10/5 and 15/0, so every item loses 15 px and each inner gap sums to 20. mGridSize must
     * be above zero, since positions are taken modulo it.
     */
    private void getItemOffset(Rect outRect, RecyclerView parent, int frameWidth, int itemPosition) {
        int totalCount = parent.getAdapter().getItemCount();

        if (itemPosition < mGridSize) {
            outRect.top = 0;
        } else {
            outRect.top = mSizeGridSpacingPx;
        }

        if (itemPosition % mGridSize == 0) {
            outRect.left = 0;
            outRect.right = frameWidth;
            mNeedLeftSpacing = true;
        } else if ((itemPosition + 1) % mGridSize == 0) {
            mNeedLeftSpacing = false;
            outRect.right = 0;
            outRect.left = frameWidth;
        } else if (mNeedLeftSpacing) {
            mNeedLeftSpacing = false;
            outRect.left = mSizeGridSpacingPx - frameWidth;
            if ((itemPosition + 2) % mGridSize == 0) {
                outRect.right = mSizeGridSpacingPx - frameWidth;
            } else {
                outRect.right = mSizeGridSpacingPx / 2;
            }
        } else if ((itemPosition + 2) % mGridSize == 0) {
            mNeedLeftSpacing = false;
            outRect.left = mSizeGridSpacingPx / 2;
            outRect.right = mSizeGridSpacingPx - frameWidth;
        } else {
            mNeedLeftSpacing = false;
            outRect.left = mSizeGridSpacingPx / 2;
            outRect.right = mSizeGridSpacingPx / 2;
        }

        // Counts the items in the last row: 10 items in 4 columns gives 2, so positions 8 and 9
        // get bottom spacing; 8 items gives 4.
        int totalRow = totalCount % mGridSize != 0 ? totalCount % mGridSize : mGridSize;
        if (itemPosition >= totalCount - totalRow) {
            outRect.bottom = mSizeGridSpacingPx;
        } else {
            outRect.bottom = 0;
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        float totalWidth = parent.getWidth();
        totalWidth -= mSizeGridSpacingPx * (mGridSize - 1);
        // For width 1000, spacing 20 and 4 columns this is 250 - 235 = 15, which lets three 20 px
        // gaps fit.
        int frameWidth = parent.getWidth() / mGridSize - (int) (totalWidth / mGridSize);
        getItemOffset(outRect, parent, frameWidth, ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition());
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        float totalWidth = parent.getWidth();
        totalWidth -= mSizeGridSpacingPx * (mGridSize - 1);
        int frameWidth = parent.getWidth() / mGridSize - (int) (totalWidth / mGridSize);

        Rect rect = new Rect();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            rect.set(0, 0, 0, 0);
            View child = parent.getChildAt(i);
            int position = ((RecyclerView.LayoutParams) child.getLayoutParams()).getViewAdapterPosition();
            getItemOffset(rect, parent, frameWidth, position);
            // Left and right gaps are painted only beside the child, while top and bottom strips
            // span the parent's full padded width.
            if (rect.left != 0) {
                c.drawRect(child.getLeft() - rect.left, child.getTop(), child.getLeft(), child.getBottom(), mPaint);
            }
            if (rect.top != 0) {
                c.drawRect(left, child.getTop() - rect.top, right, child.getTop(), mPaint);
            }
            if (rect.bottom != 0) {
                c.drawRect(left, child.getBottom(), right, child.getBottom() + rect.bottom, mPaint);
            }
            // The right strip is drawn as usual unless this is the adapter's last item, not in the
            // first column and at a position above mGridSize; then a spacing-wide strip is drawn
            // right of the child mGridSize indices earlier among the attached children, at this
            // child's height.
            if (position != parent.getAdapter().getItemCount() - 1 || position % mGridSize == 0 || position <= mGridSize) {
                if (rect.right != 0) {
                    c.drawRect(child.getRight(), child.getTop(), child.getRight() + rect.right, child.getBottom(), mPaint);
                }
            } else {
                // Last item in an incomplete row: fill the gap after the item one row above
                int siblingPosition = i - mGridSize;
                if (siblingPosition >= 0) {
                    View neighbourView = parent.getChildAt(siblingPosition);
                    c.drawRect(neighbourView.getRight(), child.getTop(), neighbourView.getRight() + mSizeGridSpacingPx, child.getBottom(), mPaint);
                } else {
                    if (rect.right != 0) {
                        c.drawRect(child.getRight(), child.getTop(), child.getRight() + rect.right, child.getBottom(), mPaint);
                    }
                }
            }
        }
    }
}
