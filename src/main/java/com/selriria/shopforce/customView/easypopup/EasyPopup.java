package com.selriria.shopforce.customView.easypopup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.selriria.shopforce.R;

/**
 * Builder-style PopupWindow. Views with the ids text_cancel and text_confirm in the content are
 * its buttons: a tap tells the OnBtnClickListener and closes the popup. It can be shown beside an
 * anchor view, and can dim what lies behind it.
 */
public class EasyPopup {

    public interface OnBtnClickListener {
        void onClickCancel(View v);

        void onClickConfirm(View v);
    }

    /** Vertical gravities of showAtAnchorView. */
    public static final int CENTER = 0, ABOVE = 1, BELOW = 2, ALIGN_TOP = 3, ALIGN_BOTTOM = 4;
    /** Horizontal gravities of showAtAnchorView (CENTER is 0 too). */
    public static final int LEFT = 1, RIGHT = 2, ALIGN_LEFT = 3, ALIGN_RIGHT = 4;

    private PopupWindow mPopupWindow;
    private Context mContext;
    private View mContentView;
    private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int mAnimationStyle;
    private boolean mFocusAndOutsideEnable = true;
    private boolean mBackgroundDimEnable;
    private float mDimValue = 0.7f;
    private OnBtnClickListener mOnBtnClickListener;
    private PopupWindow.OnDismissListener mOnDismissListener;

    public static EasyPopup create() {
        return new EasyPopup();
    }

    public EasyPopup setContext(Context context) {
        mContext = context;
        return this;
    }

    public EasyPopup setContentView(View contentView) {
        mContentView = contentView;
        return this;
    }

    public EasyPopup setWidth(int width) {
        mWidth = width;
        return this;
    }

    public EasyPopup setHeight(int height) {
        mHeight = height;
        return this;
    }

    public EasyPopup setAnimationStyle(int animationStyle) {
        mAnimationStyle = animationStyle;
        return this;
    }

    /** Whether the popup takes focus and closes on a tap outside it. */
    public EasyPopup setFocusAndOutsideEnable(boolean enable) {
        mFocusAndOutsideEnable = enable;
        return this;
    }

    public EasyPopup setBackgroundDimEnable(boolean enable) {
        mBackgroundDimEnable = enable;
        return this;
    }

    public EasyPopup setDimValue(float dimValue) {
        mDimValue = dimValue;
        return this;
    }

    public EasyPopup setOnBtnClickListener(OnBtnClickListener listener) {
        mOnBtnClickListener = listener;
        return this;
    }

    public EasyPopup setOnDismissListener(PopupWindow.OnDismissListener listener) {
        mOnDismissListener = listener;
        return this;
    }

    public EasyPopup apply() {
        if (mContext == null) mContext = mContentView.getContext();
        mPopupWindow = new PopupWindow(mContentView, mWidth, mHeight);
        if (mAnimationStyle != 0) mPopupWindow.setAnimationStyle(mAnimationStyle);
        mPopupWindow.setFocusable(mFocusAndOutsideEnable);
        mPopupWindow.setOutsideTouchable(mFocusAndOutsideEnable);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        mPopupWindow.setOnDismissListener(mOnDismissListener);
        bindButton(R.id.text_cancel, false);
        bindButton(R.id.text_confirm, true);
        return this;
    }

    private void bindButton(int id, final boolean confirm) {
        View button = mContentView.findViewById(id);
        if (button == null) return;
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnBtnClickListener != null) {
                    if (confirm) mOnBtnClickListener.onClickConfirm(v);
                    else mOnBtnClickListener.onClickCancel(v);
                }
                dismiss();
            }
        });
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        mPopupWindow.showAtLocation(parent, gravity, x, y);
        dimBehind();
    }

    public void showAtAnchorView(View anchor, int vertGravity, int horizGravity) {
        showAtAnchorView(anchor, vertGravity, horizGravity, 0, 0);
    }

    /** Places the popup by the anchor's window position, then moves it by x and y. */
    public void showAtAnchorView(View anchor, int vertGravity, int horizGravity, int x, int y) {
        mContentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int width = mWidth > 0 ? mWidth : mContentView.getMeasuredWidth();
        int height = mHeight > 0 ? mHeight : mContentView.getMeasuredHeight();
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        int left = location[0], top = location[1];
        switch (vertGravity) {
            case ABOVE: top -= height; break;
            case BELOW: top += anchor.getHeight(); break;
            case ALIGN_BOTTOM: top += anchor.getHeight() - height; break;
            case CENTER: top += (anchor.getHeight() - height) / 2; break;
            default: break;
        }
        switch (horizGravity) {
            case LEFT: left -= width; break;
            case RIGHT: left += anchor.getWidth(); break;
            case ALIGN_RIGHT: left += anchor.getWidth() - width; break;
            case CENTER: left += (anchor.getWidth() - width) / 2; break;
            default: break;
        }
        mPopupWindow.showAtLocation(anchor, android.view.Gravity.NO_GRAVITY, left + x, top + y);
        dimBehind();
    }

    private void dimBehind() {
        if (!mBackgroundDimEnable) return;
        View container = mPopupWindow.getContentView().getRootView();
        if (!(container.getLayoutParams() instanceof WindowManager.LayoutParams)) return;
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) container.getLayoutParams();
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.dimAmount = mDimValue;
        ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).updateViewLayout(container, params);
    }

    public void dismiss() {
        if (mPopupWindow != null) mPopupWindow.dismiss();
    }
}
