/*
 * Wraps the native "ntcodescan" library to draw barcodes into Bitmaps and to read barcodes from
 * images or camera frames. To encode, genCodeBitmap gets an int pixel array from encode2Image and
 * copies it into an ARGB_8888 bitmap sized by the options object. That bitmap is rescaled when its
 * height is far from the desired height, and a QR code can get a centered logo. To decode, a file
 * is downsampled toward 720×1280, its pixels go to decodeFileFromJNI, and YUV frames go to
 * decodeFromJNI. A null format falls back to CODE_128 on both paths.
 */
package com.uuzuche.lib_zxing.decoding;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class NTZxing {
    static {
        // Runs once when the class loads, before any native method can be called. If the library
        // is missing, class initialization fails with UnsatisfiedLinkError.
        System.loadLibrary("ntcodescan");
    }

    /**
     * These integer codes are passed to the native encoder and decoders as the barcode type.
     * CODE_128 is the default whenever a decode call gets a null format.
     */
    public static final int CODE_QR = 0;
    public static final int CODE_39 = 1;
    public static final int CODE_93 = 2;
    public static final int CODE_128 = 3;

    /**
     * With SOURCE retention the compiler discards this memberless annotation, so it only marks
     * parameters for readers and does not check any values.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface CodeType {

    }

    /**
     * These are the target bounds that decodeFromFile uses to choose a sample size when loading
     * large images.
     */
    private static final int DEFAULT_WIDTH = 720;
    private static final int DEFAULT_HEIGHT = 1280;

    private static native int[] encode2Image(@NTZxing.CodeType String content, @NTZxing.CodeType int type, CodeImageOptions option);

    public static native int[] yuv420spToPixel(byte[] rgb, int width, int height);

    public static native void encodeYUV420sp(int[] rgba, byte[] yuv420sp, int width, int height);

    public static native byte[] rotate(byte[] yuv420sp, int width, int height, int displayOrientation);

    public static native int detectBrightness(byte[] yuv, int width, int height);

    public static native String decodeFileFromJNI(@NTZxing.CodeType int format, int[] pixels, int width, int height);

    public static native String decodeFromJNI(@NTZxing.CodeType int format, byte[] yuv,
                                              int left, int top, int width, int height,
                                              int metaWidth, int metaHeight, boolean compensation);

    public static Bitmap genCodeBitmap(@CodeType String content, @CodeType int type, CodeImageOptions option) {
        int[] result = encode2Image(content, type, option);
        return generateBitmap(result, option);
    }

    /**
     * Only a QR code with a non-null logo takes the logo path; every other type ignores
     * logoBitmap.
     */
    public static Bitmap genCodeBitmap(@CodeType String content, @CodeType int type, CodeImageOptions option, Bitmap logoBitmap) {
        int[] result = encode2Image(content, type, option);
        if (type != CODE_QR || logoBitmap == null) {
            return generateBitmap(result, option);
        } else {
            return generateBitmap(result, option, logoBitmap);
        }
    }

    /**
     * The row stride equals the width, so result must be row-major with at least width*height
     * entries. A height within 10 px of desireHeight is kept as is. For example, a 600×300 image
     * with desireHeight 400 is scaled to 800×400, keeping its aspect ratio.
     */
    private static Bitmap generateBitmap(int[] result, CodeImageOptions option) {
        Bitmap bitmap = Bitmap.createBitmap(option.getWidth(), option.getHeight(), Bitmap.Config.ARGB_8888);
        bitmap.setPixels(result, 0, option.getWidth(), 0, 0, option.getWidth(), option.getHeight());
        if (Math.abs(option.getHeight() - option.getDesireHeight()) > 10) {
            return resizeImageBitmap(bitmap, option.getDesireHeight(), false);
        } else {
            return bitmap;
        }
    }


    private static Bitmap generateBitmap(int[] result, CodeImageOptions option, Bitmap logoBitmap) {
        Bitmap barcodeBitmap = generateBitmap(result, option);
        return logoBitmap == null ? barcodeBitmap :
                appendLogo(barcodeBitmap, logoBitmap);
    }

    /**
     * 生成带logo的二维码
     *
     * @param QRBitmap 原始的二维码图片
     * @param logoImg  logo图片
     * @return Bitmap 生成新的二维码
     */
    public static Bitmap appendLogo(Bitmap QRBitmap, Bitmap logoImg) {
        // A missing or recycled bitmap cannot be drawn, so it is logged and null is returned.
        if (QRBitmap == null || QRBitmap.isRecycled() || logoImg == null || logoImg.isRecycled()) {
            Log.e("NTZxing", "barcodeBitmap=" + QRBitmap + ";logoBitmap=" + logoImg);
            return null;
        }
        //绘制logo逻辑
        Bitmap scaledLogo = QRBitmap;
        // The canvas wraps QRBitmap itself, so the logo is painted into the caller's bitmap and
        // that same object is returned.
        Canvas canvas = new Canvas(scaledLogo);
        //logo居中绘制，四边各留出3/7的边距
        int offsetX = (int) (QRBitmap.getWidth() * 3.0f / 7.0f);
        int offsetY = (int) (QRBitmap.getHeight() * 3.0f / 7.0f);
        int dstRight = QRBitmap.getWidth() - offsetX;
        int dstBottom = QRBitmap.getHeight() - offsetY;
        Rect dstRect = new Rect(offsetX, offsetY, dstRight, dstBottom);
        canvas.drawBitmap(logoImg, new Rect(0, 0, logoImg.getWidth(), logoImg.getHeight()), dstRect, null);
        return QRBitmap;
    }

    /**
     * 缩放Bitmap
     *
     * @param bitmap 待处理的Bitmap
     * @return 缩放后的Bitmap
     */
    private static Bitmap getScaleLogo(Bitmap bitmap, int width, int height) {
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        // The smaller of the two ratios keeps the aspect ratio and fits the logo within one fifth
        // of both sides. For example, a 500×500 target and a 200×100 logo give min(0.5, 1.0) =
        // 0.5, a 100×50 logo.
        float scale = Math.min(width * 1.0f / 5.0f / bitmap.getWidth(), height * 1.0f / 5.0f / bitmap.getHeight());
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * 改变图片的长宽
     *
     * @param bitmap     原图
     * @param newLength  新的长度
     * @param isNewWidth 是否是新的宽度
     * @return 缩放后的Bitmap
     */
    public static Bitmap resizeImageBitmap(Bitmap bitmap, int newLength, boolean isNewWidth) {
        if (bitmap == null) {
            return null;
        }
        int imageHeight = bitmap.getHeight();
        int imageWidth = bitmap.getWidth();
        int width;
        int height;
        if (isNewWidth) {
            width = newLength;
            height = (int) ((float) imageHeight * newLength / imageWidth);
        } else {
            width = (int) ((float) imageWidth * newLength / imageHeight);
            height = newLength;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }


    /**
     * 转File
     *
     * @param bitmap bitmap图
     * @param desc   图片的描述
     */
    public static File saveBitmap2File(Bitmap bitmap, String desc) {
        if (bitmap == null) {
            return null;
        }
        File appDir = new File("/mnt/sdcard/1/");
        if (!appDir.exists()) {
            appDir.mkdirs();
        }


        // The millisecond timestamp prefix keeps repeated saves with the same desc from
        // overwriting one another.
        File file = new File(appDir, System.currentTimeMillis() + "-" + desc + ".jpg");
        try {
            if (file.exists() && file.length() > 0) {
                file.delete();
            }
            // The JPEG is written at quality 75. Any exception is only printed, and the File is
            // returned whether or not the write succeeded.
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG,
                    75, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }


    /**
     * Only width, height and desireHeight are read on the Java side. The whole object is also
     * handed to the native encoder.
     */
    public static class CodeImageOptions {
        private String errorMsg;
        private int width;
        private int height;
        private int desireWidth;
        private int desireHeight;
        private boolean showText;

        public String getErrorMsg() {
            return errorMsg;
        }

        public void setErrorMsg(String errorMsg) {
            this.errorMsg = errorMsg;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public int getDesireWidth() {
            return desireWidth;
        }

        public void setDesireWidth(int desireWidth) {
            this.desireWidth = desireWidth;
        }

        public int getDesireHeight() {
            return desireHeight;
        }

        public void setDesireHeight(int desireHeight) {
            this.desireHeight = desireHeight;
        }

        public boolean isShowText() {
            return showText;
        }

        public void setShowText(boolean showText) {
            this.showText = showText;
        }
    }

    public static String decodeFromFile(String pathName, BarcodeFormat format) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, the first decode only fills outWidth and outHeight and
        // returns no pixels.
        options.inJustDecodeBounds = true;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap bitmap = BitmapFactory.decodeFile(pathName, options);
        options.inJustDecodeBounds = false;
        // The larger of the two ceiling ratios becomes the sample size. For example, 3000×4000
        // gives ceil(4000/1280)=4 and ceil(3000/720)=5, so 5 is used. If the file can't be read,
        // outWidth and outHeight are -1, both ratios become 0, and the else branch picks 1. The
        // second decode then yields null, and getPixelsByBitmap returns null.
        int mHeight = (int) Math.ceil(options.outHeight / (double) DEFAULT_HEIGHT);
        int mWidth = (int) Math.ceil(options.outWidth / (double) DEFAULT_WIDTH);
        if (mHeight >= 1 || mWidth >= 1) {
            if (mHeight > mWidth) {
                options.inSampleSize = mHeight;
            } else {
                options.inSampleSize = mWidth;
            }
        } else {
            options.inSampleSize = 1;
        }

        bitmap = BitmapFactory.decodeFile(pathName, options);
        return getPixelsByBitmap(bitmap, format);
    }

    public static String getPixelsByBitmap(Bitmap bitmap, BarcodeFormat format) {
        if (bitmap == null) {
            return null;
        }

        int mWidth = bitmap.getWidth();
        int mHeight = bitmap.getHeight();
        int[] pixels = new int[mWidth * mHeight];
        // getPixels returns ARGB ints even for an RGB_565 bitmap.
        bitmap.getPixels(pixels, 0, mWidth, 0, 0, mWidth, mHeight);
        // The bitmap is recycled once its pixels are copied, so the caller must not use it
        // afterwards.
        bitmap.recycle();
        return decodeFileFromJNI(format == null ? CODE_128 : format.get(), pixels, mWidth, mHeight);
    }

    /**
     * This passes the frame and its geometry straight to decodeFromJNI, with the same CODE_128
     * fallback for a null format.
     */
    public static String getDecodeResult(BarcodeFormat format, byte[] yuv,
                                         int left, int top, int width, int height,
                                         int metaWidth, int metaHeight, boolean compensation) {
        return format == null ?
                NTZxing.decodeFromJNI(CODE_128, yuv, left, top, width, height, metaWidth, metaHeight, compensation) :
                NTZxing.decodeFromJNI(format.get(), yuv, left, top, width, height, metaWidth, metaHeight, compensation);
    }
}
