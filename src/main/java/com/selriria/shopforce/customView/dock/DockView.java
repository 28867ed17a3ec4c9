/*
 * Provides a panel holding a RecyclerView that sits in a window moved by Dock and slides off one
 * screen edge until only a thin strip stays visible. Touches that start on that strip drag the
 * window through horizontalDrag or verticalDrag, each applying a clamped relative step. On
 * release, onActionUp picks hideDock or showDock from the direction of the last step and how far
 * the dock is out. Both share one ObjectAnimator whose per-frame steps go through
 * updateDockPosition, guarded by isHiding, isShowing and state. A finished show posts
 * hiddenRunnable, so the dock hides again after five seconds unless a touch removes it. onMeasure
 * must run before any hide or show, because it sets mMaxOffset, the signed distance between open
 * and collapsed.
 */
package com.selriria.shopforce.customView.dock;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.selriria.shopforce.customView.SpacesItemDecoration;
import com.selriria.shopforce.tools.log.KLog;
import com.selriria.shopforce.util.CommUtil;

public class DockView extends FrameLayout{
    /**
     * Receives each value visibleAnimator writes to its "offset" property. Update listeners
     * subtract it from the new animated value to get the step since the last written value, and it
     * is reset to 0 before every animation.
     */
    private AnimatorValue animatorValue = new AnimatorValue();
    private ObjectAnimator visibleAnimator = new ObjectAnimator();
    /**
     * Size in pixels (16dp) of the strip left on screen when collapsed, and half the depth of the
     * touchable edge zone.
     */
    private int mMinVisibleSize;
    /**
     * Holds only the last step that passed the touch slop, not a running total. It is reset to 0
     * on each down, so a plain tap leaves 0.
     */
    private int lastOffset; //上一次滑动的距离
    /**
     * Signed offset from open to collapsed, set in onMeasure: positive for left and top docks,
     * negative for right and bottom docks.
     */
    private int mMaxOffset;
    /**
     * Raw coordinates of the last point at which a drag step was applied. Smaller moves do not
     * update them, so movement adds up until it passes mTouchSlop.
     */
    private float lastX;
    private float lastY;
    private int mTouchSlop;
    /**
     * Set when the current gesture began inside the edge zone; move events are consumed only while
     * it is set.
     */
    private boolean touchEdge;
    /**
     * isHiding and isShowing stop a second hideDock or showDock call from restarting an operation
     * already in progress.
     */
    private boolean isHiding;
    private boolean isShowing;
    private Dock mDock;
    private RecyclerView mRecyclerView;
    /**
     * Only EXPANDED and COLLAPSED are ever compared, to skip a show or hide that already finished;
     * IDLE is the start value and DRAG is set while dragging.
     */
    private State state = State.IDLE;
    private LinearLayoutManager layoutManager;

    public DockView(Context context, Dock dock) {
        super(context, null);
        mDock = dock;
        init();
    }
    private void init() {
        mRecyclerView = new RecyclerView(getContext());
        layoutManager = new LinearLayoutManager(getContext());
        //方向由 dock 的对齐方式决定: top/bottom 为水平, 其余为竖直
        layoutManager.setOrientation(mDock.getDockAlign()==Dock.ALIGN_BOTTOM || mDock.getDockAlign()==Dock.ALIGN_TOP
                ? LinearLayoutManager.HORIZONTAL:LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(getContext()));
        // Must be set before makeContentViewParam runs, because that method reads it for the
        // margin.
        mMinVisibleSize = CommUtil.dp2Px(getContext(),16f);
        addView(mRecyclerView,makeContentViewParam());
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        // One decelerating 500 ms slide is shared by hiding and showing; hideDock and showDock set
        // its values and listeners on each call.
        visibleAnimator.setInterpolator(new DecelerateInterpolator(1.8f));
        visibleAnimator.setDuration(500);
        // With a target and property name set, the animator pushes each frame's value into
        // animatorValue through setOffset.
        visibleAnimator.setTarget(animatorValue);
        visibleAnimator.setPropertyName("offset");
    }
    /**
     * Tests whether a point in view coordinates lies in the zone twice mMinVisibleSize deep on the
     * side that stays visible when collapsed. For a left dock 384 px wide with a 16 px strip, x
     * from 352 to 384 counts.
     */
    private boolean isTouchEdge(float x, float y) {
        boolean result = false;
        switch (mDock.getDockAlign()){
            case Dock.ALIGN_LEFT: //left dock
                result = (x >= getMeasuredWidth()-(mMinVisibleSize<<1)) && (x<=getMeasuredWidth());
                break;
            case Dock.ALIGN_TOP:  //top
                result = (y >= getHeight()-(mMinVisibleSize<<1)) && (y<= getWidth());
                break;
            case Dock.ALIGN_BOTTOM:  //bottom
                result = (y <= (mMinVisibleSize<<1)) && (y>=0);
                break;
            default:  //right dock
                result = (x <= (mMinVisibleSize<<1)) && (x>=0);  //当中心位置小于两倍minVisibleSize
        }
        return result;
    }
    /**
     * The margin on the inner side leaves an empty band mMinVisibleSize wide beside the list. That
     * band stays on screen when collapsed, since mMaxOffset is the view size minus this width.
     */
    private LayoutParams makeContentViewParam() {
        //根据 dock 的对齐方式创建 LayoutParam
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        switch (mDock.getDockAlign()){
            case Dock.ALIGN_LEFT: //left dock
                lp.gravity = Gravity.LEFT;
                lp.rightMargin = mMinVisibleSize;
                break;
            case Dock.ALIGN_TOP: //top dock
                lp.gravity = Gravity.TOP;
                lp.bottomMargin = mMinVisibleSize;
                break;
            case Dock.ALIGN_BOTTOM:  //bottom dock
                lp.gravity = Gravity.BOTTOM;
                lp.topMargin = mMinVisibleSize;
                break;
            default: //right dock
                lp.gravity = Gravity.RIGHT;
                lp.leftMargin = mMinVisibleSize;
        }
        return lp;
    }

    /**
     * 在dockWindow 调用wm.removeView 之前调用此方法结束动画
     */
    public void dockWillDismiss(){
        //停止动画 直接去除
        visibleAnimator.removeAllListeners();
        // The listeners are removed before cancel so the cancel callbacks cannot snap the dock or
        // schedule a hide for a window about to be removed. The flags are therefore reset by hand
        // here.
        visibleAnimator.removeAllUpdateListeners();
        visibleAnimator.cancel();
        state = State.IDLE;
        isHiding = false;
        isShowing = false;
    }

    /**
     * move: 根据offsetX 判断往哪边移动
     */
    private void horizontalDrag(float offsetX) {
        if (mDock.getDockAlign() == Dock.ALIGN_RIGHT){  //方便计算
            offsetX = -offsetX;
        }
        // getX() is kept between lo and 0: a window's x grows away from its gravity edge, so a
        // left dock (positive mMaxOffset) hides at -mMaxOffset and a right dock at mMaxOffset. A
        // step outward at a bound is ignored, a position already outside is pulled to the nearer
        // bound, and an overshooting step is cut. For lo -368, getX() -350 and step -40, the step
        // becomes -18.
        int lo = -Math.abs(mMaxOffset);
        if (mDock.getX() == 0 && offsetX > 0) return;
        if (mDock.getX()==lo && offsetX <0) return;
        //到达MinVisibleSize之后为负值
        if (mDock.getX() > 0){
            offsetX = -mDock.getX();
        }else if (mDock.getX() < lo){
            offsetX = lo - mDock.getX();
        }else if (offsetX > 0){ //消失
            if (mDock.getX()+offsetX > 0){
                offsetX = -mDock.getX();
            }
        }else if (offsetX < 0){  //显现
            if (mDock.getX() + offsetX < lo){
                offsetX = lo - mDock.getX();
            }
        }
        // The dock moves by the clamped step, not to an absolute position.
        mDock.updateViewHorizontalPosition((int) offsetX);
    }

    void setDock(Dock dock) {
        // Alignment is read from mDock on each call, so positioning and touch handling follow the
        // new dock. The list orientation and layout params chosen in init stay as they were.
        this.mDock = dock;
    }

    public void setAdapter(RecyclerView.Adapter adapter){
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        //VISIBLE的View 不调measure无法获取宽高
        this.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Jumps straight to the collapsed position without animating. This path leaves state
        // unchanged and schedules nothing.
        hideDock(false);
    }

    /**
     * 隐藏Dock
     * @param animate
     */
    void hideDock(boolean animate){
        // Skipped while a hide is running or after an animated hide has finished. The non-animated
        // path never sets COLLAPSED, so it does not block later calls.
        if (!isHiding && state != State.COLLAPSED){
            isHiding = true;
            // Cancelling a running show runs its cancel callback first, which snaps the dock fully
            // open, so the delta below is measured from the open position.
            if (visibleAnimator.isStarted()){
                visibleAnimator.cancel();
            }
            if (!animate){
                //直接移动到完全隐藏的位置
                updateDockPosition(mMaxOffset - dockOffset());
                isHiding = false;
                return;
            }
            //停止已存在的监听 清除
            visibleAnimator.removeAllListeners();
            visibleAnimator.removeAllUpdateListeners();
            // Animates a step total from 0 to the whole remaining distance. Resetting the offset
            // to 0 makes the first frame's step count from the start.
            visibleAnimator.setIntValues(0,mMaxOffset - dockOffset());
            animatorValue.setOffset(0);
            visibleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int newValue = (Integer) animation.getAnimatedValue();
                    // The new value minus the last written offset is this frame's step, so the
                    // frame steps add up to the target delta.
                    updateDockPosition(newValue - animatorValue.getOffset());
                }
            });
            visibleAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    isHiding = false;
                    state = State.COLLAPSED;
                    visibleAnimator.removeAllListeners();
                    visibleAnimator.removeAllUpdateListeners();
                    // A final snap computes any remaining step from the actual position, so the
                    // dock ends exactly collapsed.
                    updateDockPosition(mMaxOffset - dockOffset());
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    // A cancel also leaves the dock collapsed, which showDock relies on when it
                    // cancels this animation.
                    updateDockPosition(mMaxOffset - dockOffset());
                    isHiding = false;
                    state = State.COLLAPSED;
                    visibleAnimator.removeAllListeners();
                    visibleAnimator.removeAllUpdateListeners();
                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            visibleAnimator.start();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        KLog.e("onInterceptTouchEvent");
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                // Claiming a down inside the edge zone sends the rest of the gesture to
                // onTouchEvent for dragging. Any other down goes to the list and removes a pending
                // auto-hide.
                if (isTouchEdge(event.getX(),event.getY())) {
                    touchEdge = true;
                    return true;
                }
                touchEdge = false;
                removeCallbacks(hiddenRunnable);
                break;
            case MotionEvent.ACTION_UP:
                // An up seen here ends a gesture the list handled, and hiding starts at once
                // rather than after the delay.
                hideDock(true);
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float rawX = event.getRawX();
        float rawY = event.getRawY();
        KLog.e("Touch Event");
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                lastX = rawX;
                lastY = rawY;
                lastOffset = 0;  //重置滑动距离
                // Returning false for a down outside the zone declines the whole gesture.
                if (isTouchEdge(event.getX(),event.getY())) {
                    touchEdge = true;
                    setSelected(true);
                }else {
                    touchEdge = false;
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchEdge){
                    switch (mDock.getDockAlign()){
                        case Dock.ALIGN_TOP: //top dock
                        case Dock.ALIGN_BOTTOM: //bottom dock
                            // A step is taken only once movement passes mTouchSlop from the last
                            // applied point. lastX and lastY stay put otherwise, so slow moves add
                            // up until one step passes it.
                            if (Math.abs(rawY - lastY) > mTouchSlop){
                                state = State.DRAG;
                                // Any drag removes a pending auto-hide so the dock is not pulled
                                // away mid-drag.
                                removeCallbacks(hiddenRunnable);
                                lastOffset = (int)(rawY - lastY);
                                verticalDrag(lastOffset);
                            }else {
                                break;
                            }
                            lastX = rawX;
                            lastY = rawY;
                            break;
                        default: //left/right dock
                            // Horizontal counterpart of the vertical case: the same slop test,
                            // applied to x through horizontalDrag.
                            if (Math.abs(rawX - lastX) > mTouchSlop){
                                state = State.DRAG;
                                lastOffset = (int)(rawX - lastX);
                                horizontalDrag(lastOffset);
                                removeCallbacks(hiddenRunnable);
                            }else {
                                break;
                            }
                            lastX = rawX;
                            lastY = rawY;
                    }
                }else {
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Up and cancel both settle the dock based on the last drag step.
                onActionUp(lastOffset);
                break;
            case MotionEvent.ACTION_OUTSIDE:
                // A touch outside the window hides the dock with animation.
                hideDock(true);
                break;
            }
        return true;
    }

    private void onActionUp( int lastOffset){
        //left/top dock 取反, 使正值表示朝隐藏方向移动
        if (mDock.getDockAlign() == Dock.ALIGN_LEFT || mDock.getDockAlign() == Dock.ALIGN_TOP){
            lastOffset = -lastOffset;
        }
        switch (mDock.getDockAlign()){
            case Dock.ALIGN_TOP: //top dock
            case Dock.ALIGN_BOTTOM: //bottom dock
                // Moving toward hiding, the dock hides once it is more than 23% out; moving toward
                // opening, it hides only past 77%. Otherwise it opens.
                if (lastOffset > 0){  //朝隐藏方向移动
                    // The ratio is getY() against the measured height.
                    float absPer = Math.abs(mDock.getY()) / (float)getMeasuredHeight();
                    if (absPer > 0.23f){
                        hideDock(true);
                    }else {
                        showDock(true);
                    }
                }else {  //朝展开方向移动
                    float absPer = Math.abs(mDock.getY()) / (float)getMeasuredHeight();
                    if (absPer > 0.77f){
                        hideDock(true);
                    }else {
                        showDock(true);
                    }
                }
                setSelected(false);
                break;
            default:  //left/right dock
                // For a width of 384 and getX() -100, the ratio is 0.26. The dock hides if the
                // last step pointed toward hiding and opens if not. A tap leaves lastOffset 0 and
                // so takes the opening branch.
                if (lastOffset > 0){  //朝隐藏方向移动
                    float absPer = Math.abs(mDock.getX()) / (float)getMeasuredWidth();
                    if (absPer > 0.23f){
                        hideDock(true);
                    }else {
                        showDock(true);
                    }
                }else {  //朝展开方向移动
                    float absPer = Math.abs(mDock.getX()) / (float)getMeasuredWidth();
                    if (absPer > 0.77f){
                        hideDock(true);
                    }else {
                        showDock(true);
                    }
                }
                setSelected(false);
        }
    }

    /**
     * 展开Dock
     * @param animate
     */
    void showDock(boolean animate){
        // Mirrors hideDock with open as the target; -dockOffset() is the step to fully open.
        if (state != State.EXPANDED && !isShowing){
            isShowing = true;
            // Cancelling a running hide first snaps the dock collapsed through its cancel
            // callback, so the animation starts from collapsed.
            if (visibleAnimator.isStarted()){
                visibleAnimator.cancel();
            }
            if (!animate){
                updateDockPosition(-dockOffset());
                isShowing = false;
            }else {
                // Already open: no animation, only the state change and the auto-hide scheduled
                // below.
                if (dockOffset() == 0) {
                    isShowing = false;
                    state = State.EXPANDED;
                }else {
                    //停止已存在的监听 清除
                    visibleAnimator.removeAllListeners();
                    visibleAnimator.removeAllUpdateListeners();
                    visibleAnimator.setIntValues(0, -dockOffset());
                    animatorValue.setOffset(0);
                    visibleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            int newValue = (Integer) animation.getAnimatedValue();
                            updateDockPosition(newValue - animatorValue.getOffset());
                        }
                    });
                    visibleAnimator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            isShowing = false;
                            state = State.EXPANDED;
                            scheduleHidden();
                            visibleAnimator.removeAllListeners();
                            visibleAnimator.removeAllUpdateListeners();
                            updateDockPosition(-dockOffset());
                        }
                        @Override
                        public void onAnimationCancel(Animator animation) {
                            updateDockPosition(-dockOffset());
                            isShowing = false;
                            state = State.EXPANDED;
                            scheduleHidden();
                            visibleAnimator.removeAllListeners();
                            visibleAnimator.removeAllUpdateListeners();
                        }
                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    });
                    visibleAnimator.start();
                    // Returns so the scheduleHidden below is skipped; the end and cancel callbacks
                    // schedule the auto-hide instead.
                    return;
                }
            }
            // Reached by the non-animated path and the already-open path.
            scheduleHidden();
        }
    }
    private void scheduleHidden(){
        // Removing first keeps a single pending hide, so each call restarts the 5000 ms delay.
        removeCallbacks(hiddenRunnable);
        postDelayed(hiddenRunnable,5000);
    }

    /**
     * How far the dock is from open, in mMaxOffset's sign. A left or top dock's window coordinate
     * runs the other way (it is hidden at -mMaxOffset), so it is negated.
     */
    private int dockOffset(){
        switch (mDock.getDockAlign()){
            case Dock.ALIGN_LEFT: //left dock
                return -mDock.getX();
            case Dock.ALIGN_TOP: //top dock
                return -mDock.getY();
            case Dock.ALIGN_BOTTOM: //bottom dock
                return mDock.getY();
            default: //right dock
                return mDock.getX();
        }
    }

    /**
     * Takes a step in mMaxOffset's sign and converts it to a window delta, negating for left and
     * top as dockOffset does, so dockOffset() grows by exactly newOffset.
     */
    private void updateDockPosition(int newOffset){
        switch (mDock.getDockAlign()){
            case Dock.ALIGN_LEFT: //left dock
                mDock.updateViewHorizontalPosition(-newOffset);
                break;
            case Dock.ALIGN_TOP: //top dock
                mDock.updateViewVerticalPosition(-newOffset);
                break;
            case Dock.ALIGN_BOTTOM: //bottom dock
                mDock.updateViewVerticalPosition(newOffset);
                break;
            default: //right dock
                mDock.updateViewHorizontalPosition(newOffset);
                break;
        }
    }

    /**
     * Clamps a raw y step so the window stays within its range. A step outward at a bound is
     * dropped, a position past a bound is pulled back to it, and an overshooting step is cut to
     * land on the bound.
     */
    private void verticalDrag(float offsetY) {
        if (mDock.getDockAlign() == Dock.ALIGN_TOP) {  //top dock
            if (mDock.getY()==0 && offsetY < 0) return;
            if (mDock.getY()==mMaxOffset && offsetY >0) return;
            if (mDock.getY() < 0){
                offsetY = -mDock.getY();
            }else if (mDock.getY() > mMaxOffset){
                offsetY = mMaxOffset - mDock.getY();
            }else if (offsetY < 0){ //消失
                if (mDock.getY()+offsetY < 0){
                    offsetY = -mDock.getY();
                }
            }else if ( offsetY > 0){ //消失
                if (mDock.getY()+offsetY > mMaxOffset){
                    offsetY = mMaxOffset - mDock.getY();
                }
            }
        }else {
            // For a bottom dock the step is negated and mMaxOffset is negative, so the allowed
            // getY() range is mMaxOffset to 0.
            offsetY = -offsetY;
            if (mDock.getY()==0 && offsetY > 0) return;
            if (mDock.getY()==mMaxOffset && offsetY < 0) return;
            if (mDock.getY() > 0){
                offsetY = -mDock.getY();
            }else if (mDock.getY() < mMaxOffset){
                offsetY = mMaxOffset - mDock.getY();
            }else if (offsetY > 0){ //消失
                if (mDock.getY()+offsetY > 0){
                    offsetY = -mDock.getY();
                }
            }else if ( offsetY < 0){ //消失
                if (mDock.getY()+offsetY < mMaxOffset){
                    offsetY = mMaxOffset - mDock.getY();
                }
            }
        }
        mDock.updateViewVerticalPosition((int) offsetY);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Recomputed on every measure from the size just measured. For example, a right dock 384
        // px wide with a 16 px strip gives 16 - 384 = -368.
        switch (mDock.getDockAlign()){
            case Dock.ALIGN_LEFT://left dock
                mMaxOffset = getMeasuredWidth() - mMinVisibleSize;
                break;
            case Dock.ALIGN_TOP: //top dock
                mMaxOffset = getMeasuredHeight() - mMinVisibleSize;
                break;
            case Dock.ALIGN_BOTTOM: //bottom dock
                mMaxOffset = mMinVisibleSize - getMeasuredHeight();
                break;
            default: //right dock
                mMaxOffset = mMinVisibleSize - getMeasuredWidth();
                break;
        }
    }

    private enum State{
        IDLE,EXPANDED,COLLAPSED,DRAG
    }

    /**
     * Plain holder for the animator's "offset" property.
     */
    private static class AnimatorValue{

        public int getOffset() {
            return offset;
        }

        public void setOffset(int offset) {
            this.offset = offset;
        }

        private int offset;
    }

    /**
     * Posted by scheduleHidden, and removed by drags and by downs outside the edge zone.
     */
    private Runnable hiddenRunnable = new Runnable() {
        @Override
        public void run() {
            hideDock(true);
        }
    };
}
