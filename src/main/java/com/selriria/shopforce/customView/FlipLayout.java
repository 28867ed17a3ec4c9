package com.selriria.shopforce.customView;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.Transformation;
import android.widget.FrameLayout;

/**
 * A {@link FrameLayout} that allows two direct children to flip between one another.
 * <p>
 * <br>
 * To use it, simply embed two view-groups or views inside a FlipLayout, and call {@link
 * #toggleUp()} or {@link #toggleDown()} to flip between the two.
 * <p>
 * Use the {@link OnFlipListener} to receive callbacks when the flipping starts and ends.
 */
public class FlipLayout extends FrameLayout implements Animation.AnimationListener {
    /**
     * The amount of time in milliseconds that we should take to flip the layout.
     */
    public static final int ANIM_DURATION_MILLIS = 500;

    /**
     * Default flipping interpolator.
     */
    private static final Interpolator fDefaultInterpolator = new DecelerateInterpolator();

    /**
     * isFlipped is true while backView is showing and frontView is gone.
     */
    private FlipAnimator animator;
    private boolean isFlipped;
    private Direction direction;
    private View frontView;
    private View backView;
    private OnFlipListener listener;

    public FlipLayout(Context context) {
        super(context);
        init(context);
    }

    public FlipLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FlipLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Every constructor calls this. The layout is its own animator listener, so OnFlipListener
     * callbacks and the end-of-flip direction reversal run.
     */
    private void init(Context context) {
        animator = new FlipAnimator();
        animator.setAnimationListener(this);
        animator.setInterpolator(fDefaultInterpolator);
        animator.setDuration(ANIM_DURATION_MILLIS);
        direction = Direction.DOWN;

        setSoundEffectsEnabled(true);
    }

    private void toggleView() {
        // Does nothing until both children are known, which only happens in onFinishInflate.
        if (frontView == null || backView == null)
            return;

        if (isFlipped) {
            frontView.setVisibility(View.VISIBLE);
            backView.setVisibility(View.GONE);
        } else {
            frontView.setVisibility(View.GONE);
            backView.setVisibility(View.VISIBLE);
        }
        isFlipped = !isFlipped;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The reversal below only matters for a flip started through startAnimation(). The toggle
        // methods overwrite direction before starting.
        if (listener != null) {
            listener.onFlipEnd(this);
        }
        // Reverse the direction so the next flip goes back the other way
        if(direction == Direction.UP){
            direction = Direction.DOWN;
        } else if(direction == Direction.DOWN){
            direction = Direction.UP;
        } else if(direction == Direction.LEFT){
            direction = Direction.RIGHT;
        } else if(direction == Direction.RIGHT){
            direction = Direction.LEFT;
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (listener != null) {
            listener.onFlipStart(this);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // At most two children are allowed. The first is the front and the second is the back.
        if (getChildCount() > 2) {
            throw new IllegalStateException("FlipLayout can host only two direct children");
        }

        frontView = getChildAt(0);
        backView = getChildAt(1);

        reset();
    }

    /**
     * Shows the front without animating and restores DOWN. Any earlier flip state is dropped.
     */
    public void reset() {
        isFlipped = false;
        direction = Direction.DOWN;
        frontView.setVisibility(View.VISIBLE);
        backView.setVisibility(View.GONE);
    }

    /**
     * Sets the animation listener called for animation events
     *
     * @param listener the animation listener
     */
    public void setAnimationListener(Animation.AnimationListener listener) {
        // This replaces the layout as the animator's listener, so OnFlipListener callbacks and the
        // direction reversal stop.
        animator.setAnimationListener(listener);
    }

    /**
     * Set a listener that will be notified of any flip events.
     *
     * @param listener to send events to.
     */
    public void setOnFlipListener(OnFlipListener listener) {
        this.listener = listener;
    }

    public void startAnimation() {
        // Clears the swap flag so this run toggles the children exactly once, at its halfway
        // point.
        animator.setVisibilitySwapped();
        startAnimation(animator);
    }

    /**
     * Flips the layout down, and causes the {@link #setOnFlipListener(OnFlipListener)}
     * callback to occur.
     */
    public void toggleDown() {
        direction = Direction.DOWN;
        startAnimation();
    }

    /**
     * Flips the layout to the left, and causes the {@link #setOnFlipListener(OnFlipListener)}
     * callback to occur.
     */
    public void toggleLeft() {
        direction = Direction.LEFT;
        startAnimation();
    }

    /**
     * Flips the layout to the right, and causes the {@link #setOnFlipListener(OnFlipListener)}
     * callback to occur.
     */
    public void toggleRight() {
        direction = Direction.RIGHT;
        startAnimation();
    }

    /**
     * Flips the layout upwards, and causes the {@link #setOnFlipListener(OnFlipListener)}
     * callback to occur.
     */
    public void toggleUp() {
        direction = Direction.UP;
        startAnimation();
    }

    private enum Direction {
        UP, DOWN, LEFT, RIGHT
    }

    public class FlipAnimator extends Animation {
        private static final float EXPERIMENTAL_VALUE = 50.0F;
        private float centerX;
        private float centerY;
        private Camera camera;
        private boolean visibilitySwapped;

        public FlipAnimator() {
            // Keeps the last frame's transform after the run ends. At time 1 the angle comes back
            // to 0, so the view rests flat.
            setFillAfter(true);
        }

        @Override
        protected void applyTransformation(float interpolatedTime,
                                           Transformation transformation) {
            // Rotation grows linearly with time: 0.25 gives 45 degrees and 1 gives 180.
            double radians = Math.PI * interpolatedTime;
            float degrees = (float) (180.0 * radians / Math.PI);
            // UP and LEFT rotate the opposite way.
            if (direction == Direction.UP || direction == Direction.LEFT) {
                degrees = -degrees;
            }

            // Past halfway the view is edge-on, so the angle jumps by 180 and the back child faces
            // the viewer. For DOWN at 0.75, 135 becomes -45; for UP, -135 becomes 45.
            if (interpolatedTime >= 0.5f) {
                switch (direction) {
                    case RIGHT:
                    case DOWN:
                        degrees -= 180.f;
                        break;
                    case LEFT:
                    case UP:
                        degrees += 180.f;
                        break;
                }
                // Swaps once per run, not on every frame past halfway.
                if (!visibilitySwapped) {
                    toggleView();
                    visibilitySwapped = true;
                }
            }

            Matrix matrix = transformation.getMatrix();
            // save/restore keeps rotations from building up on the camera across frames.
            camera.save();
            // Pushes the view away from the viewer, by 50 at halfway and by 0 at both ends.
            camera.translate(0, 0, (float) (EXPERIMENTAL_VALUE * Math.sin(radians)));
            switch (direction) {
                case UP:
                case DOWN:
                    camera.rotateX(degrees);
                    camera.rotateY(0.f);
                    break;
                case LEFT:
                case RIGHT:
                    camera.rotateY(degrees);
                    camera.rotateX(0.f);
                    break;
            }
            camera.rotateZ(0.f);
            camera.getMatrix(matrix);
            camera.restore();
            // Moves the pivot to the view's center, so it rotates about its middle rather than its
            // top-left corner.
            matrix.preTranslate(-centerX, -centerY);
            matrix.postTranslate(centerX, centerY);
        }

        @Override
        public void initialize(int width, int height, int parentWidth,
                               int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            camera = new Camera();
            // Integer division: a width of 101 gives a center of 50.
            centerX = width / 2;
            centerY = height / 2;
        }

        public void setVisibilitySwapped() {
            visibilitySwapped = false;
        }
    }

    public interface OnFlipListener {
        /**
         * Fired from {@link FlipLayout#onAnimationEnd(Animation)}.
         *
         * @param layout that was involved in the flip.
         */
        public void onFlipEnd(FlipLayout layout);

        /**
         * Fired from {@link FlipLayout#onAnimationStart(Animation)}.
         *
         * @param layout that was involved in the flip.
         */
        public void onFlipStart(FlipLayout layout);
    }
}
