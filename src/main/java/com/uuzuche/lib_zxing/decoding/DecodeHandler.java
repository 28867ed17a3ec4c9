/*
 * Runs camera preview decoding on the looper thread this handler is bound to. Each decode message
 * carries a YUV frame with interleaved V/U chroma. The frame is rotated when a landscape preview
 * meets a portrait screen, then limited to the framing rectangle and passed to a shared ZXing
 * MultiFormatReader. The decoded text, or a failure, is posted to the capture fragment's handler,
 * with an optional brightness value in arg1. The class also holds static helpers for YUV-to-RGB
 * conversion, several threshold calculations (single- and multi-level Otsu, gradient-weighted
 * mean) and JPEG dumps for inspection; decode itself calls none of them.
 */
package com.uuzuche.lib_zxing.decoding;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.uuzuche.lib_zxing.DisplayUtil;
import com.uuzuche.lib_zxing.R;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.camera.CameraManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * 解码的handler
 *
 */
public final class DecodeHandler extends Handler {
    private static final String TAG = DecodeHandler.class.getSimpleName();
    /**
     * Number of 8-bit gray levels; every histogram and lookup table below is sized by it and
     * indexed by an unsigned byte value.
     */
    static final int NGRAY = 256;
    /**
     * Array size used by otsu_th; it must stay at least 256, because otsu_th indexes its histogram
     * with byte & 0xff.
     */
    static int GRAYLEVEL = NGRAY;
    private final CaptureFragment fragment;
    /**
     * One reader serves every frame; its hints are set once in the constructor, and decodeFromJava
     * resets it after each attempt.
     */
    private final MultiFormatReader multiFormatReader;
    /**
     * When true, decode measures frame brightness and sends it in arg1; otherwise arg1 stays 0.
     */
    private boolean isFlashAuto;
    /**
     * Passed only to the native path in decodeFromJni; the Java reader's formats come from
     * initHints instead.
     */
    private BarcodeFormat barcodeFormat;

    /**
     * The implicit Handler() super call binds this handler to the looper of the constructing
     * thread, so messages are handled on that thread.
     */
    DecodeHandler(CaptureFragment fragment, BarcodeFormat barcodeFormat, boolean isFlashAuto) {
        this.fragment = fragment;
        this.barcodeFormat = barcodeFormat;
        this.isFlashAuto = isFlashAuto;
        multiFormatReader = new MultiFormatReader();
        multiFormatReader.setHints(initHints());
    }

    /**
     * Runs a round trip for inspection: reads the ARGB pixels, passes them to
     * NTZxing.encodeYUV420sp to fill yuvs, decodes yuvs back to ARGB with decodeYUV420SP, and
     * saves the result as an "rgb2yuv" JPEG.
     */
    public static void binaryBitmap(Bitmap bitmap) {
        int[] pixels = new int[bitmap.getHeight() * bitmap.getWidth()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // Two bytes per pixel leaves room beyond the width*height*3/2 bytes that decodeYUV420SP
        // reads.
        byte[] yuvs = new byte[bitmap.getHeight() * bitmap.getWidth() * 2];
        NTZxing.encodeYUV420sp(pixels, yuvs, bitmap.getWidth(), bitmap.getHeight());
        pixels = new int[bitmap.getHeight() * bitmap.getWidth()];
        decodeYUV420SP(pixels, yuvs, bitmap.getWidth(), bitmap.getHeight());
        saveBitmap2File(Bitmap.createBitmap(pixels, bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888), "rgb2yuv");

    }

    /**
     * Adds to the existing histogram entries, so the caller must pass a zeroed 256-entry array;
     * afterwards each entry is the fraction of pixels at that level. For example, 30 of 100 pixels
     * at level 40 gives histogram[40] = 0.3.
     */
    public static void buildHistogram(float[] histogram, byte[] rawImage, int imageWidth, int imageHeight) {
        for (int i = 0; i < imageWidth * imageHeight; i++) {
            histogram[rawImage[i] & 0xFF]++;
        }
        float[] graystep = new float[NGRAY];
        float maxHistValue = 0;
        for (int i = 0; i < NGRAY; i++) {
            graystep[i] = i;
            histogram[i] /= (imageWidth * imageHeight);
            if (maxHistValue < histogram[i]) {
                maxHistValue = histogram[i];
            }
        }
    }

    /**
     * 构建查找表
     *
     * @param probSum
     * @param meanSum
     * @param between
     * @param histogram
     */
    public static void buildLookupTables(float[][] probSum, float[][] meanSum, float[][] between, float[] histogram) {
        // INITIALIZE (Init unused entries to 0.0f just in case)
        for (int i = 0; i < NGRAY; i++) {
            // The tables are indexed [start][end] over gray levels; only the upper triangle from
            // index 1 is filled later, so level 0 never takes part.
            for (int j = 0; j < NGRAY; j++) {
                probSum[j][i] = 0.0f;
                meanSum[j][i] = 0.0f;
                between[j][i] = 0.0f;
            }
        }
        // BUILD THE TABLES
        // Build the Diagonal
        for (int i = 1; i < NGRAY; i++) {
            // probSum[i][j] is the pixel fraction in levels i..j, and meanSum[i][j] is the sum of
            // k*histogram[k] over the same range.
            probSum[i][i] = histogram[i];
            meanSum[i][i] = i * histogram[i];
        }
        // Build the top row
        for (int i = 1; i < NGRAY - 1; i++) {
            // Running sums along row 1 give every prefix range 1..j.
            probSum[1][i + 1] = probSum[1][i] + histogram[i + 1];
            meanSum[1][i + 1] = meanSum[1][i] + (i + 1) * histogram[i + 1];
        }
        // Build the rest from the differences of the top row
        for (int i = 2; i < NGRAY; i++) {
            for (int j = i + 1; j < NGRAY; j++) {
                // A range i..j is the prefix 1..j minus the prefix 1..i-1. For example,
                // probSum[3][5] = probSum[1][5] - probSum[1][2].
                probSum[i][j] = probSum[1][j] - probSum[1][i - 1];
                meanSum[i][j] = meanSum[1][j] - meanSum[1][i - 1];
            }
        }
        // Build D and fill the rest of the lookup table
        // Use only the upper matrix
        for (int i = 1; i < NGRAY; i++) {
            for (int j = i + 1; j < NGRAY; j++) {
                if (probSum[i][j] != 0) {
                    // between is meanSum squared over probSum. Example: histogram[1] = 0.2 and
                    // histogram[2] = 0.3 give probSum[1][2] = 0.5 and meanSum[1][2] = 0.8, so
                    // between[1][2] = 0.64 / 0.5 = 1.28.
                    between[i][j] = (meanSum[i][j] * meanSum[i][j]) / probSum[i][j];
                } else {
                    between[i][j] = 0.0f;
                }
            }
        }
    }

    /**
     * Copies a row-major sub-rectangle out of a full-width pixel array, with no bounds check.
     * Example: width 640, left 10, top 20 starts reading at index 20*640+10 = 12810.
     */
    private int[] cropImage(int[] matrix, int width, int left, int top, int cropWidth, int cropHeight) {
        int croppedIndex = 0;
        int[] cropMatrix = new int[cropWidth * cropHeight];
        for (int row = 0; row < cropHeight; row++) {
            for (int col = 0; col < cropWidth; col++) {
                int j = (top + row) * width + left + col;
                cropMatrix[croppedIndex++] = matrix[j];
            }
        }
        return cropMatrix;
    }

    /**
     * 解码
     *
     * @param data
     * @param width
     * @param height
     */
    private void decode(byte[] data, int width, int height) {
        // The elapsed time is only logged on success.
        long start = System.currentTimeMillis();
        String result = decodeFromJava(data, width, height, (CameraManager.get().getFramingRectInPreview()));
        int brightness = 0;
        if (isFlashAuto) {
            // Brightness is measured before the fragment handler is checked, so the work happens
            // even if the result is then dropped.
            brightness = NTZxing.detectBrightness(data, width, height);
        }
        // 结果返回
        Message message;
        if (!TextUtils.isEmpty(result)) {
            // A null fragment handler means nobody can receive the result, so the frame is
            // discarded without sending anything.
            if (fragment.getHandler() == null) return;
            long end = System.currentTimeMillis();
            Log.d(TAG, "Found barcode (" + (end - start) + " ms):\n" + result);
            // The decoded text travels as obj, and an empty Bundle is attached.
            message = Message.obtain(fragment.getHandler(), R.id.decode_succeeded, result);
            message.setData(new Bundle());
        } else {
            if (fragment.getHandler() == null) return;
            message = Message.obtain(fragment.getHandler(), R.id.decode_failed);
        }
        // Success and failure messages both carry brightness, so auto-flash logic runs on every
        // frame.
        message.arg1 = brightness;
        message.sendToTarget();
    }

    /**
     * 通过jni获取decodeResult，处理旋转的问题
     *
     * @param data   yuv
     * @param width  预览的宽
     * @param height 预览的高
     * @param size   预览中的扫码区域
     * @return
     */
    private String decodeFromJni(byte[] data, int width, int height, Rect size) {
        // The framing rectangle is split into offsets and size, and a rotate flag is passed so
        // rotation happens inside NTZxing.getDecodeResult rather than here.
        int mWidth = size.width();
        int mHeight = size.height();
        int leftOffset = size.left;
        int topOffset = size.top;
        // 竖屏且预览为横向时需要旋转yuv
        boolean rotate = width > height && DisplayUtil.screenWidthPx < DisplayUtil.screenHeightPx;
        return NTZxing.getDecodeResult(barcodeFormat, data, width, height, leftOffset, topOffset, mWidth, mHeight, rotate);
    }

    /**
     * 竖屏且预览 width > height 时，先把yuv旋转90度再解码，
     * 宽高和扫码区域也随之互换
     *
     * @param data
     * @param width
     * @param height
     * @param size
     * @return
     */
    private String decodeFromJava(byte[] data, int width, int height, Rect size) {
        // Without rotation, the original buffer and rectangle are used as they are.
        int newWidth = width;
        int newHeight = height;
        Rect newSize = size;
        byte[] newData = data;
        if (width > height) {
            if (DisplayUtil.screenWidthPx < DisplayUtil.screenHeightPx) {
                newData = NTZxing.rotate(data, data.length, width, height);
                newWidth = height;
                newHeight = width;
                // The rectangle's x and y are swapped to follow the rotated frame. For example,
                // (left 100, top 200, right 400, bottom 500) becomes (200, 100, 500, 400), with
                // width and height exchanged.
                newSize = new Rect(size.top, size.left, size.bottom, size.right);
            }
        }
        // The luminance source reads only the rectangle from the Y plane; the last argument asks
        // ZXing not to mirror the image horizontally.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(newData, newWidth, newHeight, newSize.left, newSize.top,
                newSize.width(), newSize.height(), false);
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
        Result rawResult = null;
        try {
            // A ReaderException means no code was found, so rawResult stays null and the method
            // returns null.
            rawResult = multiFormatReader.decodeWithState(binaryBitmap);
        } catch (ReaderException re) {
            // continue
        } finally {
            // The reset in finally clears the reader state after both successful and failed
            // attempts, so the next frame starts fresh.
            multiFormatReader.reset();
        }
        return rawResult == null ? null : rawResult.getText();
    }

    /**
     * YUV２RGB
     *
     * @param data   原始数组
     * @param width
     * @param height
     */
    public static void decodeYUV420SP(int[] rgb, byte[] data, int width,
                                      int height) {
        // Reads width*height luma bytes followed by interleaved V,U pairs at half resolution. data
        // must hold at least width*height*3/2 bytes and rgb must hold width*height entries.
        final int frameSize = width * height;
        for (int j = 0, yi = 0; j < height; j++) {
            // Each chroma row serves two image rows: rows 2k and 2k+1 both start at frameSize +
            // k*width.
            int uvIndex = frameSize + (j >> 1) * width, unv = 0, vnv = 0;
            for (int i = 0; i < width; i++, yi++) {
                int y = (0xff & ((int) data[yi])) - 16;
                if (y < 0) {
                    y = 0;
                }
                // One V,U pair covers two horizontal pixels, so it is read only on even columns.
                if ((i & 1) == 0) {
                    vnv = (0xff & data[uvIndex++]) - 128; // V
                    unv = (0xff & data[uvIndex++]) - 128; // U
                }
                // The coefficients are the BT.601 factors scaled by 1024 (1.164 becomes 1192,
                // 1.596 becomes 1634, and so on).
                int y1192 = 1192 * y;
                int r = (y1192 + 1634 * vnv); // (/2^10)
                int g = (y1192 - 833 * vnv - 400 * unv); // (/2^10)
                int b = (y1192 + 2066 * unv); // (/2^10)
                if (r < 0) {
                    r = 0;
                } else if (r > 262143) {
                    r = 262143;
                }
                if (g < 0) {
                    g = 0;
                } else if (g > 262143) {
                    g = 262143;
                }
                if (b < 0) {
                    b = 0;
                } else if (b > 262143) {
                    b = 262143;
                }
                // The shifts keep each channel's top 8 of 18 bits. Example: luma byte 235 with
                // neutral chroma gives y = 219 and 1192*219 = 261048, which becomes 254 in each
                // channel.
                long rgbValues = (0xff000000 | (r << 6) & 0xff0000 | (g >> 2) & 0xff00 | (b >> 10) & 0xff) & 0xffffffff;
                rgb[yi] = (int) rgbValues;
            }
        }
    }

    /**
     * 大津算法
     * 如果阀值为k，那么下个阀值必须在k+1 和 255 之间
     *
     * @param numThresh  类数
     * @param between    类间方差矩阵
     * @param thresholds 阀值数组 初始化为0
     * @return
     */
    public static float findMaxSigma(int numThresh, float[][] between, int[] thresholds) {
        // Exhaustive multi-level Otsu: tries every set of increasing cut levels and keeps the set
        // with the largest sum of between-class terms. thresholds needs at least numThresh
        // entries.
        float maxSigma = 0.0f;
        int k = 0, j = 0, i = 0, n = 0;
        thresholds[0] = 0;  // Threshold at zero level   0级阀值
        // Only 2 to 5 classes are handled; any other count skips the switch and returns 0, leaving
        // only thresholds[0] set.
        switch (numThresh) {
            case 2:
                for (k = 1; k < NGRAY - numThresh; k++) {  //NGRAY - numThresh 得到最大灰度级可以取值为256 - 2 = 254
                    float sigma = between[1][k] + between[k + 1][NGRAY - 1];
                    // The strict comparison keeps the first cut set that reaches the maximum.
                    if (maxSigma < sigma) {
                        maxSigma = sigma;   //最大类间误差
                        thresholds[1] = k;
                    }
                }
                break;
            case 3:
                for (k = 1; k < NGRAY - numThresh; k++) {
                    for (j = k + 1; j < NGRAY - numThresh + 1; j++) {
                        float sigma = between[1][k] + between[k + 1][j] + between[j + 1][NGRAY - 1];
                        if (maxSigma < sigma) {
                            maxSigma = sigma;
                            thresholds[1] = k;
                            thresholds[2] = j;
                        }
                    }
                }
                break;
            case 4:
                // The upper loop bounds keep room for the later cuts; here the three nested loops
                // try about 2.7 million cut triples.
                for (k = 1; k < NGRAY - numThresh; k++) {
                    for (j = k + 1; j < NGRAY - numThresh + 1; j++) {
                        for (i = j + 1; i < NGRAY - numThresh + 2; i++) {
                            float sigma = between[1][k] + between[k + 1][j] + between[j + 1][i] + between[i + 1][NGRAY - 1];
                            if (maxSigma < sigma) {
                                maxSigma = sigma;
                                thresholds[1] = k;
                                thresholds[2] = j;
                                thresholds[3] = i;
                            }
                        }
                    }
                }
                break;
            case 5:
                // The four nested loops try roughly 167 million cut sets, which is far slower than
                // the smaller cases.
                for (k = 1; k < NGRAY - numThresh; k++) {
                    for (j = k + 1; j < NGRAY - numThresh + 1; j++) {
                        for (i = j + 1; i < NGRAY - numThresh + 2; i++) {
                            for (n = i + 1; n < NGRAY - numThresh + 3; n++) {
                                float sigma = between[1][k] + between[k + 1][j] + between[j + 1][i] + between[i + 1][n] + between[n + 1][NGRAY - 1];
                                if (maxSigma < sigma) {
                                    maxSigma = sigma;
                                    thresholds[1] = k;
                                    thresholds[2] = j;
                                    thresholds[3] = i;
                                    thresholds[4] = n;
                                }
                            }
                        }
                    }
                }
                break;
        }
        return maxSigma;
    }

    /**
     * 将Bitmap转成binary
     *
     * @param bmp
     *
     * @return
     */
    public static Bitmap gray2Binary(Bitmap bmp) {
        // 得到图形的宽度和长度
        int width = bmp.getWidth();
        // Works on a mutable ARGB copy, so the input bitmap is left as it was.
        int height = bmp.getHeight();
        // 创建二值化图像
        Bitmap binaryBmp = bmp.copy(Bitmap.Config.ARGB_8888, true);
        // 依次循环对图像的象素进行处理
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                // 得到当前的象素值
                int col = binaryBmp.getPixel(i, j);
                // 得到alpha通道的值
                int alpha = col & 0xFF000000;
                // 得到图像的像素RGB的值
                int red = (col & 0x00FF0000) >> 16;
                int green = (col & 0x0000FF00) >> 8;
                int blue = (col & 0x000000FF);
                // 用公式X = 0.3×R+0.59×G+0.11×B计算出X代替原来的RGB
                int newColor;
                // Weighted luma with fixed cut 95: for example, pure red (255,0,0) gives 76, so it
                // becomes black, while each pixel's alpha is kept.
                int color = (int) ((float) red * 0.3 + (float) green * 0.59 + (float) blue * 0.11);
                if (color <= 95) {
                    newColor = alpha;
                } else {
                    newColor = alpha | 0x00FFFFFF;
                }
                binaryBmp.setPixel(i, j, newColor);
            }
        }
        return binaryBmp;
    }

    /**
     * 保存bitmap到文件
     *
     * @param bitmap 要保存的bitmap
     */
    public static File saveBitmap2File(Bitmap bitmap, String filePrefix) {
        // A null bitmap returns null and writes no file.
        if (bitmap == null)
            return null;
        File dir = new File("/mnt/sdcard/1/");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The millisecond timestamp in the name keeps repeated dumps apart.
        File file = new File(dir, System.currentTimeMillis() + "-" + filePrefix + ".jpg");
        try {
            if (file.exists() && file.length() > 0) {
                file.delete();
            }
            FileOutputStream fos = new FileOutputStream(file);
            // JPEG quality 75.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 75, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The File is returned even when writing threw, so its existence does not prove the save
        // worked.
        return file;
    }

    /**
     * Edge-weighted mean gray: every interior pixel adds its value times its gradient weight, so
     * the result sits near the intensities found along edges; border rows and columns are skipped.
     */
    public static int threshold(byte[] grays, int wid, int hei) {
        long sumW = 0l, sum = 0l;
        int i, j, val;
        for (i = 1; i < hei - 1; i++) {
            for (j = 1; j < wid - 1; j++) {
                int pre = grays[(i - 1) * wid + j] & 0xFF;
                int nex = grays[(i + 1) * wid + j] & 0xFF;
                val = Math.abs(pre - nex);
                int lef = grays[i * wid + j - 1] & 0xFF;
                int rig = grays[i * wid + j + 1] & 0xFF;
                // The weight is the larger of the absolute vertical and horizontal neighbour
                // differences.
                val = Math.max(val, Math.abs(lef - rig));
                sumW += val;
                int cur = grays[i * wid + j] & 0xFF;
                sum += val * cur;
            }
        }
        return (int) (sum / sumW);
    }

    /**
     * Runs a four-class Otsu split over the first wid*hei bytes and returns the highest of the
     * three cuts.
     */
    public static int threshold1(byte[] gy, int wid, int hei) {
        int[] thresh = new int[4];
        float[] histogram = new float[256];
        buildHistogram(histogram, gy, wid, hei);
        // Three 256x256 float tables take about 768 KB per call.
        float[][] certain = new float[NGRAY][NGRAY];
        float[][] mean = new float[NGRAY][NGRAY];
        float[][] between = new float[NGRAY][NGRAY];
        buildLookupTables(certain, mean, between, histogram);
        float maxSig = findMaxSigma(4, between, thresh);
        String text = "threshold=" + thresh[0] + ", ";

        Log.e("AQAQAQAQ", text + " maxSig = " + maxSig);
        return thresh[3];
    }

    /**
     * 大津算法求二值化阈值
     *
     * @param yuv    yuv数据，前 width * height 个为亮度
     * @param width
     * @param height
     * @return 阈值
     */
    static int otsu_th(byte[] yuv, int width, int height) {
        // Classic single-threshold Otsu on the Y plane, reading only the first width*height bytes.
        int[] histogram = new int[GRAYLEVEL];
        double[] prob = new double[GRAYLEVEL];
        double[] omega = new double[GRAYLEVEL];
        double[] mu = new double[GRAYLEVEL];
        double[] sigma = new double[GRAYLEVEL];
        for (int i = 0; i < GRAYLEVEL; i++) {
            histogram[i] = 0;
        }
        for (int row = 0, index = 0; row < height; row++) {
            for (int col = 0; col < width; col++, index++) {
                histogram[yuv[index] & 0xff]++;
            }
        }
        for (int i = 0; i < GRAYLEVEL; i++) {
            prob[i] = (double) histogram[i] / (width * height);
        }
        omega[0] = prob[0];
        mu[0] = 0.0;
        for (int i = 1; i < GRAYLEVEL; i++) {
            omega[i] = omega[i - 1] + prob[i];
            mu[i] = mu[i - 1] + i * prob[i];
        }
        double maxSigma = 0.0;
        int thresh = 0;
        for (int i = 0; i < GRAYLEVEL - 1; i++) {
            // Splits that leave one class empty (omega 0 or 1) are scored 0, which avoids division
            // by zero.
            if (omega[i] != 0.0 && omega[i] != 1.0) {
                sigma[i] = Math.pow(mu[GRAYLEVEL - 1] * omega[i] - mu[i], 2.0) / (omega[i] * (1.0 - omega[i]));
            } else {
                sigma[i] = 0.0;
            }
            // Strict > keeps the first maximum, and 0 is returned when no split scores above 0.
            // Example: half the pixels at 0 and half at 255 score equally for every i from 0 to
            // 254, so the result is 0.
            if (sigma[i] > maxSigma) {
                maxSigma = sigma[i];
                thresh = i;
            }
        }
        return thresh;
    }

    /**
     * 灰度化
     *
     * @param rgb
     * @param yuv
     * @param width
     * @param height
     */
    public static void togray(int[] rgb, byte[] yuv, int width,
                              int height) {
        // Same conversion as decodeYUV420SP, but luma is first forced to 0 or 255 using otsu_th's
        // threshold.
        final int frameSize = width * height;
        // otsu_th reads raw luma bytes, while the comparison below uses luma minus 16.
        int thr = otsu_th(yuv, width, height);
        Log.e("rrrrr", "******  threshole:" + thr);
        for (int j = 0, yi = 0; j < height; j++) {
            int uvIndex = frameSize + (j >> 1) * width, unv = 0, vnv = 0;
            for (int i = 0; i < width; i++, yi++) {
                int y = (0xff & ((int) yuv[yi])) - 16;
                if (y < 0) {
                    y = 0;
                }
                if ((i & 1) == 0) {
                    vnv = (0xff & yuv[uvIndex++]) - 128; // V
                    unv = (0xff & yuv[uvIndex++]) - 128; // U
                }
                // 按阈值把亮度二值化
                int y1 = y > thr ? 255 : 0;
                // White luma gives 1192*255 = 303960, which is clamped to 262143. Chroma is still
                // added, so colored areas come out tinted rather than pure black or white.
                int r = (1192 * y1 + 1634 * vnv); // (/2^10)
                int g = (1192 * y1 - 833 * vnv - 400 * unv); // (/2^10)
                int b = (1192 * y1 + 2066 * unv); // (/2^10)

                if (r < 0) {
                    r = 0;
                } else if (r > 262143) {
                    r = 262143;
                }
                if (g < 0) {
                    g = 0;
                } else if (g > 262143) {
                    g = 262143;
                }
                if (b < 0) {
                    b = 0;
                } else if (b > 262143) {
                    b = 262143;
                }
                rgb[yi] = 0xff000000 | ((r << 6) & 0xff0000)
                        | ((g >> 2) & 0xff00) | ((b >> 10) & 0xff);
            }
        }
    }

    /**
     * 把扫码区域的原始预览和二值化结果保存成图片，方便调试
     *
     * @param data
     * @param isSuccess 解码是否成功，用作文件名
     * @param isDoOtsu  未使用
     */
    public void decodeToBitMap(byte[] data, boolean isSuccess, boolean isDoOtsu) {
        // Needs an open camera and a framing rectangle that lies inside the preview size, because
        // cropImage does not check bounds.
        Camera.Size size = CameraManager.get().getCamera().getParameters().getPreviewSize();
        Rect rect = CameraManager.get().getFramingRectInPreview();
        int[] rgb = new int[size.width * size.height];
        decodeYUV420SP(rgb, data, size.width, size.height);
        int[] cropData = cropImage(rgb, size.width, rect.left, rect.top, rect.width(), rect.height());
        Bitmap image = Bitmap.createBitmap(cropData, rect.width(), rect.height(), Bitmap.Config.ARGB_8888);
        saveBitmap2File(image, isSuccess ? "success" : "failed");
        // The second image is the binarized frame cropped the same way, saved under the same
        // prefix and told apart only by its timestamp.
        int[] rgb1 = new int[size.width * size.height];
        togray(rgb1, data, size.width, size.height);
        int[] cropData1 = cropImage(rgb1, size.width, rect.left, rect.top, rect.width(), rect.height());
        Bitmap image1 = Bitmap.createBitmap(cropData1, rect.width(), rect.height(), Bitmap.Config.ARGB_8888);
        saveBitmap2File(image1, isSuccess ? "success" : "failed");
    }

    @Override
    public void handleMessage(Message message) {
        // A decode message carries the frame bytes in obj, the preview width in arg1 and the
        // height in arg2.
        if (message.what == R.id.decode) {
            decode((byte[]) message.obj, message.arg1, message.arg2);
        } else if (message.what == R.id.quit) {
            // Stops the looper of the thread running this handler, which ends decoding on that
            // thread.
            Looper.myLooper().quit();
        }
    }

    /**
     * 图片转成Jpeg
     *
     * @param data
     */
    void kk(byte[] data) {
        // Converts a full preview frame to a Bitmap by going through JPEG, then saves it with an
        // empty prefix; any failure is only logged.
        Camera.Size size = CameraManager.get().getCamera().getParameters().getPreviewSize();
        Bitmap bmp = null;
        try {
            // The frame is treated as NV21 at the camera's current preview size.
            YuvImage image = new YuvImage(data, ImageFormat.NV21, size.width, size.height, null);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            image.compressToJpeg(new Rect(0, 0, size.width, size.height), 80, stream);
            bmp = BitmapFactory.decodeByteArray(stream.toByteArray(), 0, stream.size());
            stream.close();
            saveBitmap2File(bmp, "");
        } catch (Exception ex) {
            Log.e("Sys", "Error:" + ex.getMessage());
        }
    }

    /**
     * 简单的二值化
     *
     * @param inPixels 直方图数组
     * @param npixels  像素总数
     * @return 二值化阀值
     */
    int otsu_threshold(byte[] inPixels, int npixels) {
        // One-pass Otsu over a histogram given as counts per level, with level 0 excluded from
        // both sums.
        int inSum = 0, outSum = 0;
        int i;
        int lowthr;
        float outSumF;
        float outSqrF;
        int thresh = 0;
        /*compute inSum*/
        for (i = 1; i < NGRAY; i++) {
            // inSum is the total of level times count.
            inSum += i * inPixels[i];
        }
        outSqrF = 0;
        outSumF = 0;
        lowthr = 1;
        for (i = lowthr; i < NGRAY; i++) {
            // outSqrF is the running pixel count of levels 1..i, and outSum is their weighted sum.
            outSqrF += inPixels[i];
            if (outSqrF != 0) {
                if ((npixels - outSqrF) != 0) {
                    outSum += i * inPixels[i];
                    // The difference of the two class means; outSum / outSqrF is a float division
                    // because outSqrF is a float.
                    float mean = outSum / outSqrF - (inSum - outSum) / (npixels - outSqrF);
                    float fx = (npixels - outSqrF) * outSqrF * mean * mean;
                    // With >=, a later level that ties the best score replaces the earlier one.
                    if (fx >= outSumF) {
                        thresh = i;
                        outSumF = fx;
                    }
                }
            }
        }
        return thresh;
    }

    /**
     * Builds decode hints as one list joining three format groups, used as the reader's possible
     * formats.
     */
    private Map<DecodeHintType, ?> initHints() {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        List<com.google.zxing.BarcodeFormat> allFormats = new ArrayList<>();
        // 工业码
        allFormats.addAll(DecodeFormatManager.INDUSTRIAL_FORMATS);
        // 二位码
        allFormats.addAll(DecodeFormatManager.QR_CODE_FORMATS);
        // 商品码
        allFormats.addAll(DecodeFormatManager.PRODUCT_FORMATS);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, allFormats);

        return hints;
    }

}
