package com.selriria.shopforce.customView.keyboard;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

/**
 * One key of a keypad: its area, its value and the ripple drawn from its centre while it is pressed.
 */
public class KeyRect {

    public interface RippleAnimListener {
        void onStart();

        void onEnd();
    }

    private static final long RIPPLE_DURATION = 200;

    private final View view;
    public final Rect rect;
    public final String value;
    public boolean hasRippleEffect;
    private float rippleRadius;

    public KeyRect(View view, Rect rect, String value) {
        this.view = view;
        this.rect = rect;
        this.value = value;
    }

    public void drawRipple(Canvas canvas, Paint paint) {
        canvas.save();
        canvas.clipRect(rect);
        canvas.drawCircle(rect.exactCenterX(), rect.exactCenterY(), rippleRadius, paint);
        canvas.restore();
    }

    /** Grows the ripple to cover the key; the listener hears of the start at once and of the end after it. */
    public void playRippleAnim(final RippleAnimListener listener) {
        ValueAnimator animator = ValueAnimator.ofFloat(0, (float) Math.hypot(rect.width(), rect.height()) / 2);
        animator.setDuration(RIPPLE_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                rippleRadius = (float) animation.getAnimatedValue();
                view.invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                hasRippleEffect = false;
                view.invalidate();
                listener.onEnd();
            }
        });
        hasRippleEffect = true;
        listener.onStart();
        animator.start();
    }
}
