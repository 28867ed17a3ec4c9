package com.uuzuche.lib_zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.uuzuche.lib_zxing.camera.CameraManager;

/**
 * 扫码框：框外半透明遮罩、四角、来回移动的扫描线和框下的提示语。
 * 框的位置可由 setFrame 指定；否则按内框宽高和上边距，未设置时与 CameraManager 的扫码框一致。
 */
public final class ViewfinderView extends View {

    private static final long ANIMATION_DELAY = 16L;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Rect frame;
    private String tips;
    private float tipsTextSize;
    private int maskColor = 0x60000000;
    private int innercornercolor = Color.GREEN;
    private int innercornerlength;
    private int innercornerwidth;
    private int innerrectInnerWidth = -1;
    private int innerrectInnerHeight = -1;
    private float innerMarginTop = -1;
    private int SCAN_VELOCITY = 5;
    private int scanLight = Color.GREEN;
    /** true 时扫描线到底后从顶部重新开始，否则来回移动 */
    private boolean circle = true;
    private int scanLineTop = -1;
    private int scanDirection = 1;

    public ViewfinderView(Context context) {
        this(context, null);
    }

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        tipsTextSize = 14 * density;
        innercornerlength = (int) (20 * density);
        innercornerwidth = (int) (4 * density);
    }

    private Rect getFrame() {
        if (frame != null) {
            return frame;
        }
        Rect rect = CameraManager.getFramingRect(getWidth(), getHeight());
        int width = innerrectInnerWidth > 0 ? innerrectInnerWidth : rect.width();
        int height = innerrectInnerHeight > 0 ? innerrectInnerHeight : rect.height();
        int left = (getWidth() - width) / 2;
        int top = innerMarginTop >= 0 ? (int) innerMarginTop : (getHeight() - height) / 2;
        return new Rect(left, top, left + width, top + height);
    }

    /**
     * @return 扫码框的 {top, left, bottom, right}
     */
    public int[] getBorderLeftAndRight() {
        Rect rect = getFrame();
        return new int[]{rect.top, rect.left, rect.bottom, rect.right};
    }

    public void drawViewfinder() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Rect rect = getFrame();
        int width = getWidth();
        int height = getHeight();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(maskColor);
        canvas.drawRect(0, 0, width, rect.top, paint);
        canvas.drawRect(0, rect.top, rect.left, rect.bottom, paint);
        canvas.drawRect(rect.right, rect.top, width, rect.bottom, paint);
        canvas.drawRect(0, rect.bottom, width, height, paint);

        paint.setColor(innercornercolor);
        int l = innercornerlength, w = innercornerwidth;
        canvas.drawRect(rect.left, rect.top, rect.left + w, rect.top + l, paint);
        canvas.drawRect(rect.left, rect.top, rect.left + l, rect.top + w, paint);
        canvas.drawRect(rect.right - w, rect.top, rect.right, rect.top + l, paint);
        canvas.drawRect(rect.right - l, rect.top, rect.right, rect.top + w, paint);
        canvas.drawRect(rect.left, rect.bottom - l, rect.left + w, rect.bottom, paint);
        canvas.drawRect(rect.left, rect.bottom - w, rect.left + l, rect.bottom, paint);
        canvas.drawRect(rect.right - w, rect.bottom - l, rect.right, rect.bottom, paint);
        canvas.drawRect(rect.right - l, rect.bottom - w, rect.right, rect.bottom, paint);

        // 扫描线
        if (scanLineTop < rect.top || scanLineTop > rect.bottom) {
            scanLineTop = rect.top;
            scanDirection = 1;
        }
        paint.setColor(scanLight);
        canvas.drawRect(rect.left + w, scanLineTop, rect.right - w, scanLineTop + 3, paint);
        scanLineTop += SCAN_VELOCITY * scanDirection;
        if (scanLineTop >= rect.bottom) {
            if (circle) {
                scanLineTop = rect.top;
            } else {
                scanDirection = -1;
            }
        } else if (scanLineTop <= rect.top) {
            scanDirection = 1;
        }

        if (!TextUtils.isEmpty(tips)) {
            paint.setColor(Color.WHITE);
            paint.setTextSize(tipsTextSize);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(tips, width / 2f, rect.bottom + tipsTextSize * 2, paint);
        }
        postInvalidateDelayed(ANIMATION_DELAY, rect.left, rect.top, rect.right, rect.bottom);
    }

    public void setFrame(Rect frame) {
        this.frame = frame;
        invalidate();
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
        invalidate();
    }

    public float getTipsTextSize() {
        return tipsTextSize;
    }

    public void setTipsTextSize(float tipsTextSize) {
        this.tipsTextSize = tipsTextSize;
    }

    public int getMaskColor() {
        return maskColor;
    }

    public void setMaskColor(int maskColor) {
        this.maskColor = maskColor;
    }

    public int getInnercornercolor() {
        return innercornercolor;
    }

    public void setInnercornercolor(int innercornercolor) {
        this.innercornercolor = innercornercolor;
    }

    public int getInnercornerlength() {
        return innercornerlength;
    }

    public void setInnercornerlength(int innercornerlength) {
        this.innercornerlength = innercornerlength;
    }

    public int getInnercornerwidth() {
        return innercornerwidth;
    }

    public void setInnercornerwidth(int innercornerwidth) {
        this.innercornerwidth = innercornerwidth;
    }

    public int getInnerrectInnerWidth() {
        return innerrectInnerWidth;
    }

    public void setInnerrectInnerWidth(int innerrectInnerWidth) {
        this.innerrectInnerWidth = innerrectInnerWidth;
    }

    public int getInnerrectInneHeight() {
        return innerrectInnerHeight;
    }

    public void setInnerrectInnerHeight(int innerrectInnerHeight) {
        this.innerrectInnerHeight = innerrectInnerHeight;
    }

    public float getInnerMarginTop() {
        return innerMarginTop;
    }

    public void setInnerMarginTop(float innerMarginTop) {
        this.innerMarginTop = innerMarginTop;
    }

    public int getSCAN_VELOCITY() {
        return SCAN_VELOCITY;
    }

    public void setSCAN_VELOCITY(int SCAN_VELOCITY) {
        this.SCAN_VELOCITY = SCAN_VELOCITY;
    }

    public int getScanLight() {
        return scanLight;
    }

    public void setScanLight(int scanLight) {
        this.scanLight = scanLight;
    }

    public boolean isCircle() {
        return circle;
    }

    public void setCircle(boolean circle) {
        this.circle = circle;
    }
}
