package com.selriria.shopforce.customView.svgView;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.support.v4.graphics.PathParser;
import android.util.AttributeSet;
import android.util.Xml;
import android.view.View;
import android.view.animation.Interpolator;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Draws the paths of an SVG (a raw resource with path elements and a viewBox) as if traced by a
 * pen: the path animator grows every path from its start to its end, after which the shapes can
 * stay filled. With natural colours each path keeps its own fill or stroke colour, else all are
 * drawn in the view's colour.
 */
public class PathView extends View {

    private static class SvgPath {
        final Path path;
        final int color;
        final boolean filled;

        SvgPath(Path path, int color, boolean filled) {
            this.path = path;
            this.color = color;
            this.filled = filled;
        }
    }

    private final List<SvgPath> mPaths = new ArrayList<>();
    private final RectF mViewBox = new RectF();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mSegment = new Path();
    private boolean mNaturalColors;
    private boolean mFillAfter;
    private boolean mFinished;
    private float mProgress = 1f;

    public PathView(Context context) {
        super(context);
    }

    public PathView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Reads the SVG's viewBox and its paths (d, fill, stroke) from the raw resource. */
    public void setSvgResource(int rawRes) {
        mPaths.clear();
        try (InputStream in = getResources().openRawResource(rawRes)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, null);
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) continue;
                if ("svg".equals(parser.getName())) {
                    String[] box = String.valueOf(parser.getAttributeValue(null, "viewBox")).trim().split("[\\s,]+");
                    if (box.length == 4) {
                        mViewBox.set(Float.parseFloat(box[0]), Float.parseFloat(box[1]),
                                Float.parseFloat(box[0]) + Float.parseFloat(box[2]), Float.parseFloat(box[1]) + Float.parseFloat(box[3]));
                    }
                } else if ("path".equals(parser.getName())) {
                    String fill = parser.getAttributeValue(null, "fill");
                    String stroke = parser.getAttributeValue(null, "stroke");
                    boolean filled = fill != null && !"none".equals(fill);
                    String color = filled ? fill : stroke;
                    mPaths.add(new SvgPath(PathParser.createPathFromPathData(parser.getAttributeValue(null, "d")),
                            color == null || "none".equals(color) ? Color.BLACK : Color.parseColor(color), filled));
                }
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("Unreadable SVG resource " + rawRes, e);
        }
        mFinished = false;
        invalidate();
    }

    public void useNaturalColors() {
        mNaturalColors = true;
    }

    public void setFillAfter(boolean fillAfter) {
        mFillAfter = fillAfter;
    }

    public AnimatorBuilder getPathAnimator() {
        return new AnimatorBuilder();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mPaths.isEmpty()) return;
        Matrix matrix = new Matrix();
        RectF box = mViewBox.isEmpty() ? new RectF(0, 0, getWidth(), getHeight()) : mViewBox;
        matrix.setRectToRect(box, new RectF(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
                getHeight() - getPaddingBottom()), Matrix.ScaleToFit.CENTER);
        canvas.save();
        canvas.concat(matrix);
        mPaint.setStrokeWidth(Math.max(box.width(), box.height()) / 40f);
        for (SvgPath svgPath : mPaths) {
            mPaint.setColor(mNaturalColors ? svgPath.color : Color.GRAY);
            if (mFinished && mFillAfter && svgPath.filled) {
                mPaint.setStyle(Paint.Style.FILL);
                canvas.drawPath(svgPath.path, mPaint);
                continue;
            }
            PathMeasure measure = new PathMeasure(svgPath.path, false);
            mPaint.setStyle(Paint.Style.STROKE);
            do {
                mSegment.reset();
                measure.getSegment(0, measure.getLength() * mProgress, mSegment, true);
                canvas.drawPath(mSegment, mPaint);
            } while (measure.nextContour());
        }
        canvas.restore();
    }

    /** Sets up and starts the tracing of the paths. */
    public class AnimatorBuilder {

        public interface ListenerEnd {
            void onAnimationEnd();
        }

        private final ValueAnimator mAnimator = ValueAnimator.ofFloat(0f, 1f);

        AnimatorBuilder() {
            mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mProgress = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            mAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mFinished = true;
                    invalidate();
                }
            });
        }

        public AnimatorBuilder duration(int duration) {
            mAnimator.setDuration(duration);
            return this;
        }

        public AnimatorBuilder interpolator(Interpolator interpolator) {
            mAnimator.setInterpolator(interpolator);
            return this;
        }

        public AnimatorBuilder listenerEnd(final ListenerEnd listenerEnd) {
            mAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (listenerEnd != null) {
                        listenerEnd.onAnimationEnd();
                    }
                }
            });
            return this;
        }

        public void start() {
            mFinished = false;
            mAnimator.start();
        }
    }
}
