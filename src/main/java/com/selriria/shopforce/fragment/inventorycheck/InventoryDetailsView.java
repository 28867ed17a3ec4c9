/*
 * Layout whose content, including the label layout, scrolls up by as much as anchor pixels before
 * the ExcelPanel table takes over. As a nested-scrolling parent, it moves its own scroll offset
 * between 0 and anchor in response to the panel's drags and flings. onMeasure computes anchor and
 * makes both the panel and this view that much taller, and onLayout places them over the extra
 * height. Drags are handled in onNestedPreScroll, and flings go to animateScroll, which applies
 * the same clamping frame by frame.
 */
package com.selriria.shopforce.fragment.inventorycheck;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.view.NestedScrollingParent;
import android.support.v4.view.NestedScrollingParentHelper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import com.selriria.shopforce.R;
import com.selriria.shopforce.customView.gridlayoutmanager.ExcelPanel;
import com.selriria.shopforce.tools.log.KLog;

public class InventoryDetailsView extends RelativeLayout implements NestedScrollingParent {
    private static final String TAG = "InventoryDetailsView";
    /**
     * Upper bound for getScrollY, recomputed on each measure pass.
     */
    private int anchor;
    private View labelLayout;
    private ExcelPanel panel;
    private NestedScrollingParentHelper parentHelper = new NestedScrollingParentHelper(this);
    private ValueAnimator mOffsetAnimator;

    public InventoryDetailsView(Context context) {
        this(context, null);
    }

    public InventoryDetailsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InventoryDetailsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Records when it starts. The update listener then overwrites startTime on every frame, so it
     * holds the time of the previous frame.
     */
    private static class FlingAnimator extends ValueAnimator {
        public long startTime;

        @Override
        public void start() {
            startTime = System.currentTimeMillis();
            super.start();
        }
    }

    /**
     * Animates a velocity from velocityY down to 0 on a decelerating curve. Each frame scrolls by
     * velocity times the milliseconds since the last frame, divided by 1000; for example, a value
     * of 2000 after 16 ms gives 32 pixels. One animator is reused, and a running fling is
     * cancelled before the new one starts.
     */
    private void animateScroll(float velocityY) {
        if (mOffsetAnimator == null) {
            mOffsetAnimator = new FlingAnimator();
            mOffsetAnimator.setInterpolator(new DecelerateInterpolator(1.1f));
            mOffsetAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    FlingAnimator animator = (FlingAnimator) valueAnimator;
                    Object val = animator.getAnimatedValue();
                    if (val instanceof Integer) {
                        long interval = System.currentTimeMillis() - animator.startTime;
                        // A frame with no elapsed time would move nothing, so it is skipped
                        // without resetting startTime.
                        if (interval == 0) return;
                        animator.startTime = System.currentTimeMillis();
                        int distance = (int) animator.getAnimatedValue() * ((int) interval) / 1000;
                        Log.e("gggg", "distance:" + distance + "  interval:" + interval  + "  Value:" + animator.getAnimatedValue());
                        // Negative steps lower the offset down to 0 and positive ones raise it up
                        // to anchor. A step that would overshoot is cut to what remains, and the
                        // animation is cancelled once the edge has been reached.
                        if (distance < 0) {
                            if (getScrollY() <= 0) {
                                animator.cancel();
                                return;
                            }
                            if (getScrollY() >= -distance) {
                                scrollBy(0, distance);
                                return;
                            } else {
                                if (getScrollY() <= 0) {
                                    animator.cancel();
                                    return;
                                }
                                scrollBy(0, -getScrollY());
                            }
                        } else {
                            if (distance <= (anchor - (getScrollY()))) {
                                scrollBy(0, distance);
                                return;
                            } else if (getScrollY() >= anchor) {
                                animator.cancel();
                                return;
                            } else {
                                scrollBy(0, anchor - getScrollY());
                            }
                        }
                    }

                }
            });
        } else {
            mOffsetAnimator.cancel();
        }
        mOffsetAnimator.setIntValues((int) velocityY, 0);
        mOffsetAnimator.start();
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        // Accepts every nested scroll on any axis.
        return true;
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        parentHelper.onNestedScrollAccepted(child, target, axes);
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        // When dy is below zero, the panel scrolls first while it can still move toward its top;
        // only then does this view give back its own offset. With scrollY 30 and dy -50, consumed
        // becomes -30 and the view returns to 0.
        if (dy < 0) {//向下
            if (panel.canScrollVertically(-1)) {//列表元素还可以上滑
                return;
            } else {
                if (getScrollY() <= 0) {//包括Y值为0
                    return;//没得跑  也不要消费
                }
                if (getScrollY() >= -dy) {//可以减
                    consumed[1] = dy;
                    scrollBy(0, dy);
                } else {//能减多少减多少
                    if (getScrollY() <= 0) {//包括Y值为0
                        return;//没得跑  也不要消费
                    }
                    consumed[1] = -getScrollY();
                    scrollBy(0, -getScrollY());
                }
            }
        } else {
            // When dy is zero or more, this view takes the drag before the panel until scrollY
            // reaches anchor. With anchor 200, scrollY 180 and dy 50, it consumes 20 and the panel
            // receives the remaining 30.
            if (dy <= (anchor - (getScrollY()))) {
                consumed[1] = dy;
                scrollBy(0, dy);
            } else {
                if (getScrollY() >= anchor) {
                    return;//没得跑  也不要消费
                }
                consumed[1] = anchor - getScrollY();
                scrollBy(0, anchor - getScrollY());
            }
        }
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        KLog.d(TAG, "onNestedPreFling");

        // At either edge, returning false leaves the fling to the panel's own content; otherwise
        // this view takes the whole fling.
        if (velocityY > 0 && getScrollY() >= anchor) {
            return false;
        }

        if (velocityY < 0 && getScrollY() <= 0) {
            return false;
        }
        animateScroll((int) velocityY);

        return true;
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        KLog.d(TAG, "onNestedFling");

        return true;
    }

    @Override
    public int getNestedScrollAxes() {
        KLog.d(TAG, "getNestedScrollAxes");
        return parentHelper.getNestedScrollAxes();
    }

    @Override
    public void onStopNestedScroll(View child) {
        parentHelper.onStopNestedScroll(child);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        labelLayout = findViewById(R.id.label_layout);
        panel = (ExcelPanel) findViewById(R.id.details_view);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // For example, a measured height of 1000, a label of 200, a panel of 500 and a top of 100
        // give an anchor of 200, so the panel is asked for 700 and this view reports 1200.
        anchor = getMeasuredHeight()
                - labelLayout.getMeasuredHeight()
                - panel.getMeasuredHeight() - getTop();
        panel.getLayoutParams().height = panel.getMeasuredHeight() + anchor;
        setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight() + anchor);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The bottom is extended by anchor so the children are laid out over the taller area, and
        // the panel is then stretched to the full width and down to the extended bottom.
        super.onLayout(changed, l, t, r, b + anchor);
        panel.layout(0, panel.getTop(), r - l, b - t + anchor);
    }
}
