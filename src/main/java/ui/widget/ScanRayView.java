package ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 扫描线：在区域内自上而下循环移动，线以上是渐隐的阴影
 */
public class ScanRayView extends View {

    private static final int STEP = 6;
    private final Paint paint = new Paint();
    private int shadowColor = 0x6000ff00;
    private int rayTop;

    public ScanRayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int height = getHeight();
        if (height <= 0) {
            return;
        }
        paint.setColor(shadowColor);
        canvas.drawRect(0, Math.max(0, rayTop - height / 4), getWidth(), rayTop, paint);
        paint.setColor(Color.GREEN);
        canvas.drawRect(0, rayTop, getWidth(), rayTop + 3, paint);
        rayTop = (rayTop + STEP) % height;
        postInvalidateDelayed(16L);
    }
}
