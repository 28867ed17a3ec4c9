/*
 * Provides a signature pad that turns touch strokes into a quadratic path, shows it live over a
 * cached bitmap, and commits it to that bitmap when the finger lifts. Strokes are kept only after
 * onSizeChanged has created the cache canvas. Each resize allocates a fresh bitmap, copies the old
 * signature into it and appends it to bmList. When long-press clearing is on, a finger held
 * without moving sends a delayed message to handleMessage, which wipes the pad.
 */
package com.chinaums.mpos.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.chinaums.mpos.CrashHandler2;
import com.chinaums.mpos.R;

import java.util.ArrayList;
import java.util.List;

public class PaintView extends View implements Handler.Callback {

    /**
     * Delay in milliseconds before a held, unmoved press clears the signature.
     */
    private static final int LONG_PRESS_TIME = 3000;

    /**
     * Static, so it is shared by every instance and overwritten by each constructor.
     */
    private static int background_color;

    private WeakCallbackHandler handler = new WeakCallbackHandler(this);

    /** 长按时，清除签名 */
    private boolean pressClearEnabled = false;
    /**
     * Set to false on every finger lift and back to true by a long-press clear; a tap without
     * movement also counts as signed here, while isPainted stays false.
     */
    private boolean blankSign = true;

    // 是否已经签名
    public boolean isPainted = false;
    private float cur_x, cur_y;
    private Paint paint;
    private Path path;

    private Canvas cacheCanvas;

    private Bitmap cachebBitmap;

    /**
     * Holds every bitmap created on resize, including ones later replaced as the cache.
     */
    private List<Bitmap> bmList = new ArrayList<Bitmap>();

    private float downX, downY;
    private boolean press;
    /**
     * Allowed drift in pixels for a long press: 20 dp, so 40 px at density 2.0.
     */
    private float pressMaxMoveDistance;

    private TextView tvHint;

    public PaintView(Context context, TextView tvHint) {
        super(context);
        this.tvHint = tvHint;
        init();
        background_color = context.getResources().getColor(
                R.color.umsmpospi_white);
        pressMaxMoveDistance = ViewUtils.getPixByDip(20, context);
    }

    private void init() {
        // 初始化画笔对象
        paint = new Paint();

        paint.setAntiAlias(true);
        // 画笔的宽度
        paint.setStrokeWidth(12);
        // 指定画笔为空心的类型
        paint.setStyle(Paint.Style.STROKE);
        // 设置画笔颜色
        paint.setColor(Color.BLACK);

        // 初始化绘制Path
        path = new Path();
    }

    // 清空画板
    public void clear() {
        // Before the first onSizeChanged there is no canvas, so this does nothing; it does not
        // reset blankSign or isPainted.
        if (cacheCanvas != null) {
            cacheCanvas.drawColor(background_color);
            invalidate();
        }
    }

    public void clearCacheBitmap() {
        // The recycled check makes repeated calls harmless; afterwards getBitmap returns null and
        // onDraw shows only the in-progress path.
        if (cachebBitmap != null && !cachebBitmap.isRecycled()) {
            cachebBitmap.recycle();
            cachebBitmap = null;
        }
    }

    public Bitmap getBitmap() {
        return cachebBitmap;
    }

    public List<Bitmap> getBitmapList() {
        return bmList;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // press is false if the finger moved past the threshold or was never down, so a stale
        // message clears nothing.
        if (press) {
            clear();
            blankSign = true;
        }
        return true;
    }

    public boolean isBlankSign() {
        return blankSign;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Committed strokes are drawn first, then the unfinished path on top.
        if (cachebBitmap != null)
            canvas.drawBitmap(cachebBitmap, 0, 0, null);
        canvas.drawPath(path, paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        try {
            // Failure leaves the previous bitmap and canvas in use.
            Bitmap newBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bmList.add(newBitmap);
            Canvas newCanvas = new Canvas();
            newCanvas.setBitmap(newBitmap);
            // 保留已有的签名内容
            if (cachebBitmap != null)
                newCanvas.drawBitmap(cachebBitmap, 0, 0, null);
            cachebBitmap = newBitmap;
            cacheCanvas = newCanvas;
        } catch (Exception e) {
            CrashHandler2.handleThrowable(e);
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            cur_x = x;
            cur_y = y;
            path.moveTo(cur_x, cur_y);

            downX = x;
            downY = y;
            press = true;
            if (pressClearEnabled) {
                // Message code 0 is the same one removed on lift or on movement.
                handler.sendEmptyMessageDelayed(0, LONG_PRESS_TIME);
            }
            break;
        case MotionEvent.ACTION_UP:
            if (cacheCanvas != null)
                cacheCanvas.drawPath(path, paint);
            path.reset();
            // Lifting before the delay cancels the pending clear.
            handler.removeMessages(0);
            blankSign = false;
            break;
        case MotionEvent.ACTION_MOVE:
            // The previous point serves as the control point and the new point as the end,
            // smoothing the stroke.
            path.quadTo(cur_x, cur_y, x, y);
            cur_x = x;
            cur_y = y;

            // Each axis is checked separately from the down point: with 40 px, moving 41 px in x
            // alone cancels the long press.
            if (Math.abs(x - downX) > pressMaxMoveDistance ||
                    Math.abs(y - downY) > pressMaxMoveDistance) {
                press = false;
                handler.removeMessages(0);
            }
            isPainted = true;
            tvHint.setVisibility(GONE);
            break;
        }
        invalidate();
        return true;
    }
}
