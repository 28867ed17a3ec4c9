/*
 * Frame layout that stacks a full-size camera SurfaceView under any inflated ViewfinderView child,
 * and can resize and centre that surface to the camera's aspect ratio. relayoutSurfaceView
 * computes bounds from the camera resolution and the size saved by the last onLayout, stores them
 * in the left/top/right/bottom fields and requests a layout; onLayout then places both children at
 * those bounds. A double tap asks the camera to focus at the tapped point.
 */
package com.uuzuche.lib_zxing.activity;

import android.content.Context;
import android.graphics.Point;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.uuzuche.lib_zxing.DisplayUtil;
import com.uuzuche.lib_zxing.camera.CameraManager;
import com.uuzuche.lib_zxing.view.ViewfinderView;

public class CaptureSurfaceView extends FrameLayout {

    /**
     * All four start at -1 to mark that no relayout has happened; onLayout compares left with
     * right to choose between these bounds and the full view.
     */
    private int left = -1;
    private int right = -1;
    private int top = -1;
    private int bottom = -1;
    private int width;
    private int height;

    private ViewfinderView finderView;
    private SurfaceView mSurfaceView;
    private GestureDetector mGestureDetector;


    public CaptureSurfaceView(@NonNull Context context) {
        this(context, null);
    }

    public CaptureSurfaceView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CaptureSurfaceView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mSurfaceView = new SurfaceView(context);
        mGestureDetector = new GestureDetector(context, gestureListener);
        addView(mSurfaceView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    private GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true claims the gesture, so the detector keeps receiving the later events
            // it needs to recognise a double tap.
            return true;
        }

        public boolean onDoubleTap(MotionEvent e) {
            CameraManager.get().requestAutoFocus((int) e.getX(), (int) e.getY());
            return true;
        }
    };

    /**
     * When the screen is narrower than it is tall, swaps x and y in place, e.g. 1920x1080 becomes
     * 1080x1920, so relayoutSurfaceView compares width with width in portrait.
     */
    private void resetCameraResolution(Point cameraResolution) {
        if (DisplayUtil.screenWidthPx < DisplayUtil.screenHeightPx) {
            int tmp = cameraResolution.x;
            cameraResolution.x = cameraResolution.y;
            cameraResolution.y = tmp;
        }
    }

    public SurfaceHolder getHolder() {
        return mSurfaceView.getHolder();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() <= 0) {
            return;
        }
        // Keeps the first ViewfinderView child found so onLayout can size it together with the
        // surface; without one, only the surface is laid out.
        for (int i = 0; i < getChildCount(); i++) {
            View childAt = getChildAt(i);
            if (childAt instanceof ViewfinderView) {
                finderView = (ViewfinderView) childAt;
                return;
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Left and right both hold -1 until relayoutSurfaceView runs; after that, this branch lays
        // out both children at the stored bounds.
        if (this.left != this.right) { /*relayout*/
            mSurfaceView.layout(this.left, this.top, this.right, this.bottom);
            if (null != finderView)
                finderView.layout(this.left, this.top, this.right, this.bottom);
        } else { /*初始layout*/
            mSurfaceView.layout(0, 0, right - left, bottom - top);
            if (null != finderView)
                finderView.layout(0, 0, right - left, bottom - top);
        }
        width = mSurfaceView.getMeasuredWidth();
        height = mSurfaceView.getMeasuredHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mGestureDetector.onTouchEvent(event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    public void relayoutSurfaceView() {
        // Copies the resolution into a new Point so the swap below leaves the camera manager's own
        // value unchanged.
        Point cameraResolution = new Point(CameraManager.get().getCameraResolution());
        resetCameraResolution(cameraResolution);

        double widthRatio = (double) width / (double) cameraResolution.x;
        double heightRatio = (double) height / (double) cameraResolution.y;

        // The larger ratio makes the surface cover the whole view and overflow on one axis, rather
        // than fit inside it. Example: a 1080x1800 view and a camera size of 1080x1920 after the
        // swap give ratios 1.0 and 0.9375, so the scale is 1.0, the size is 1080x1920, and the
        // bounds are left 0, right 1080, top -60, bottom 1860.
        double scaleSize = Math.max(widthRatio, heightRatio);
        int newWidth = (int) ((double) cameraResolution.x * scaleSize);
        int newHeight = (int) ((double) cameraResolution.y * scaleSize);
        left = (width - newWidth) / 2;
        right = (width + newWidth) / 2;
        top = (height - newHeight) / 2;
        bottom = (height + newHeight) / 2;

        // Measures the surface at the new size; forceLayout and requestLayout then make the frame
        // run onLayout, which applies the stored bounds.
        mSurfaceView.measure(MeasureSpec.makeMeasureSpec(newWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(newHeight, MeasureSpec.EXACTLY));
        forceLayout();
        requestLayout();
    }
}
