package com.uuzuche.lib_zxing.encoding;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.EnumMap;
import java.util.Map;

/**
 * 生成条形码（CODE_128）和二维码图片。编码失败时返回 null。
 */
public final class EncodingHandler {

    private EncodingHandler() {
    }

    /**
     * @param showText true 时在条码下方写出内容
     */
    public static Bitmap createBarcode(String content, int width, int height, boolean showText) {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.MARGIN, 0);
        Bitmap bitmap = encode(content, BarcodeFormat.CODE_128, width, height, hints);
        if (bitmap == null || !showText) {
            return bitmap;
        }
        // 文字占条码高度的四分之一，写在条码下方
        int textHeight = Math.max(bitmap.getHeight() / 4, 12);
        Bitmap withText = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight() + textHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(withText);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap, 0, 0, null);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(textHeight * 0.8f);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(content, withText.getWidth() / 2f, withText.getHeight() - textHeight * 0.2f, paint);
        return withText;
    }

    public static Bitmap createQRCode(String content, int widthAndHeight) {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hints.put(EncodeHintType.MARGIN, 1);
        return encode(content, BarcodeFormat.QR_CODE, widthAndHeight, widthAndHeight, hints);
    }

    private static Bitmap encode(String content, BarcodeFormat format, int width, int height, Map<EncodeHintType, Object> hints) {
        BitMatrix matrix;
        try {
            matrix = new MultiFormatWriter().encode(content, format, width, height, hints);
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }
}
