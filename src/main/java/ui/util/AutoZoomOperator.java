package ui.util;

import android.os.Handler;
import android.os.Looper;

import ui.as.tool.ToolsCaptureFragment;

/**
 * 自动变焦：从当前焦距逐级放大到目标焦距
 */
public class AutoZoomOperator {

    private static final long STEP_DELAY_MS = 30L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ToolsCaptureFragment fragment;

    public AutoZoomOperator(ToolsCaptureFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * @param zoom 目标焦距
     * @param from 起始焦距
     */
    public void startAutoZoom(final int zoom, final int from) {
        if (fragment == null || from > zoom) {
            return;
        }
        fragment.setZoom(from);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startAutoZoom(zoom, from + 1);
            }
        }, STEP_DELAY_MS);
    }

    public void clearActivity() {
        handler.removeCallbacksAndMessages(null);
        fragment = null;
    }
}
