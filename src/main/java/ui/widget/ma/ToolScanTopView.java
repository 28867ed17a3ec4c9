package ui.widget.ma;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.View;

import ui.as.tool.ToolsCaptureFragment;

/**
 * 扫码界面的上层：居中的扫码框，并把扫码框换算成预览帧中的识别区域。
 * 环境太暗时通过回调打开手电筒。
 */
public class ToolScanTopView extends View {

    private static final int DARK_GRAY = 50;

    private final Paint paint = new Paint();
    private TopViewCallback topViewCallback;
    private ToolsCaptureFragment fragment;
    private float cropWidth;
    private boolean scanning;
    private boolean torchOn;

    public interface TopViewCallback {
        void clearSurface();

        void scanSuccess();

        void startPreview();

        void stopPreview(boolean enter);

        void turnEnvDetection(boolean enable);

        boolean turnTorch();
    }

    public ToolScanTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(4);
    }

    public void setTopViewCallback(TopViewCallback topViewCallback) {
        this.topViewCallback = topViewCallback;
    }

    public void attachActivity(ToolsCaptureFragment fragment) {
        this.fragment = fragment;
    }

    public void detachActivity() {
        fragment = null;
        topViewCallback = null;
    }

    private Rect getFrame() {
        int side = Math.min(getWidth(), getHeight()) * 3 / 4;
        int left = (getWidth() - side) / 2;
        int top = (getHeight() - side) / 2;
        return new Rect(left, top, left + side, top + side);
    }

    public void onStartScan() {
        scanning = true;
        invalidate();
    }

    /**
     * 扫码框在预览帧中的位置。预览宽高为 0（还没测量）时按整个视图计算。
     */
    public Rect getScanRect(Camera camera, int previewWidth, int previewHeight) {
        Rect frame = getFrame();
        cropWidth = frame.width();
        if (camera == null || getWidth() <= 0 || getHeight() <= 0) {
            return frame;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        int viewWidth = previewWidth > 0 ? previewWidth : getWidth();
        int viewHeight = previewHeight > 0 ? previewHeight : getHeight();
        return new Rect(frame.left * size.width / viewWidth, frame.top * size.height / viewHeight,
                frame.right * size.width / viewWidth, frame.bottom * size.height / viewHeight);
    }

    public float getCropWidth() {
        return cropWidth;
    }

    public void onGetAvgGray(int avgGray) {
        boolean dark = avgGray < DARK_GRAY;
        if (dark != torchOn && topViewCallback != null) {
            torchOn = topViewCallback.turnTorch();
        }
    }

    public void onGetMaProportion(float proportion) {
        // 码在画面中占比太小时放大
        if (fragment != null && proportion > 0 && proportion < 0.1f) {
            fragment.startContinueZoom(10);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (scanning) {
            canvas.drawRect(getFrame(), paint);
        }
    }
}
