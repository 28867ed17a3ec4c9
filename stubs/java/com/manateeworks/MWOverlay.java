package com.manateeworks;

import android.graphics.Color;
import android.graphics.PointF;

/**
 * Stand-in for the Manatee Works scanning overlay (part of the closed engine): it holds the
 * overlay settings and the last code locations shown, for the preview to draw or a try to read.
 */
public class MWOverlay {
    public enum OverlayMode {OM_CMB, OM_LEGACY}

    public static OverlayMode overlayMode = OverlayMode.OM_CMB;
    public static boolean isViewportVisible = true, isBlinkingLineVisible = true;
    public static int viewportLineColor = Color.RED, targetRectLineColor = Color.GREEN, locationLineColor = Color.GREEN;
    public static int viewportLineWidth = 3, blinkingLineWidth = 1;
    public static float viewportLineAlpha = 0.5f, blinkingLineAlpha = 1;

    /** Corners of the codes last shown, in frame pixels, with the frame's size. */
    public static PointF[] locations;
    public static int locationsWidth, locationsHeight;

    public static void showLocations(PointF[] points, int imageWidth, int imageHeight) {
        locations = points;
        locationsWidth = imageWidth;
        locationsHeight = imageHeight;
    }
}
