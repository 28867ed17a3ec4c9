/*
 * Turns image files into size-limited, EXIF-rotated bitmaps and saves bitmaps as compressed temp
 * files. compressImage chains the steps: loadCompressedPicture resolves a Uri to a path and calls
 * decodeCompressedImageFile. That method reads the image bounds, picks a power-of-two sample size
 * with calculateInSampleSize, decodes, and applies the rotation from getAjustingMatrix to either a
 * centred square from cropImageBitmap or the whole picture. writeCompressedImageToTempFile then
 * encodes the bitmap into a new file in the temp directory. All members are static and share no
 * state.
 */
package com.selriria.shopforce.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.tools.log.KLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {

    /**
     * Picks a power-of-two decode divisor; options must already hold outWidth and outHeight from a
     * bounds-only decode. It doubles while half of each raw side, divided by the divisor, still
     * exceeds the request. It then keeps doubling while the pixel estimate tops twice the
     * requested area, halving that estimate per step. Example: 4000x3000 against 1280x960 gets 2
     * from the first loop, since 1500/2 is not above 960. Then 12,000,000/4 = 3,000,000 exceeds
     * the 2,457,600 cap, so it returns 4. If neither raw side exceeds the request it returns 1.
     */
    static public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth,
            int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            // Calculate ratios of height and width to requested height and
            // width
            final int heightRatio = height / 2;
            final int widthRatio = width / 2;

            // Choose the smallest ratio as inSampleSize value, this will
            // guarantee
            // a final image with both dimensions larger than or equal to the
            // requested height and width.
            while ((heightRatio / inSampleSize) > reqHeight
                    && (widthRatio / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }

            // This offers some additional logic in case the image has a strange
            // aspect ratio. For example, a panorama may have a much larger
            // width than height. In these cases the total pixels might still
            // end up being too large to fit into memory. So we should be more
            // aggressive with sample down the image (=larger inSampleSize).

            long totalPixels = (long) width * height / ((long) inSampleSize * inSampleSize);

            // Anything more than 2x the requested pixels we'll sample down
            // further
            final long totalReqPixelsCap = (long) reqWidth * reqHeight * 2L;

            while (totalPixels > totalReqPixelsCap) {
                inSampleSize *= 2;
                totalPixels /= 2;
            }
        }
        return inSampleSize;
    }

    static public File compressImage(File imageFile) {
        if (null == imageFile) {
            return null;
        }

        Uri fileUri = Uri.fromFile(imageFile);
        MyApplication myApplication = MyApplication.getInstance();
        // Asks for about 1280 pixels on the longer side with the aspect ratio kept; sampling only
        // divides by powers of two, so the result can come out smaller or larger than that.
        Bitmap compressedBitmap = ImageUtils.loadCompressedPicture(myApplication, fileUri, 1280, true);
        if (compressedBitmap == null) {
            // A failed decode throws here instead of returning null, so null comes back only for a
            // null file or a failed write.
            throw new IllegalStateException("Can't get image from URI:" + fileUri.toString());
        }

        return ImageUtils.writeCompressedImageToTempFile(compressedBitmap);
    }

    /**
     * 裁剪Bitmap 将整个Bitmap，裁剪为Bitmap内接正方形
     *
     * @param bitmap 将要裁剪的Bitmap
     * @return 裁剪好后的Bitmap
     */
    public static Bitmap cropImageBitmap(Bitmap bitmap, int requestedLength, Matrix matrix) {
        if (null == bitmap) {
            return null;
        }
        final int size = requestedLength;
        int originalSizeX = bitmap.getWidth();
        int originalSizeY = bitmap.getHeight();
        // Shorter side, scaled to the requested length
        int originalSize = originalSizeX > originalSizeY ? originalSizeY : originalSizeX;
        int x = 0; // Starting X-coord
        int y = 0; // Starting Y-coord
        // The shorter side is scaled to requestedLength and the longer side in proportion, so the
        // centred window below is always a full square. Example: 400x300 with length 150 scales to
        // 200x150, x becomes (200-150)/2 = 25, and the crop spans x 25 to 175.
        Bitmap tempBitmap = Bitmap.createScaledBitmap(bitmap,
                originalSizeX > originalSizeY ? (int) ((float) originalSizeX * size / originalSize) : size,
                originalSizeX > originalSizeY ? size : (int) ((float) originalSizeY * size / originalSize),
                true);
        if (originalSizeX > originalSizeY) {
            x = (tempBitmap.getWidth() - size) / 2;
        } else {
            y = (tempBitmap.getHeight() - size) / 2;
        }
        // The matrix is applied during the crop, so an EXIF rotation turns the square without
        // changing its size.
        return Bitmap.createBitmap(tempBitmap, x, y, size, size, matrix, true);
    }

    /**
     * Returns null for an empty path or a failed decode. With needKeepAspectRatio false it samples
     * against the screen size and returns a requestSize square cut from the centre. With it true
     * it samples so the longer side approaches requestSize and returns the whole picture. Both
     * results are rotated by the file's EXIF orientation.
     */
    public static Bitmap decodeCompressedImageFile(String uriPath, int requestSize,
            boolean needKeepAspectRatio) {
        if (TextUtils.isEmpty(uriPath)) {
            return null;
        }

        // BitmapFactory does not apply EXIF orientation, so the rotation is read here and applied
        // after decoding.
        Matrix matrix = getAjustingMatrix(uriPath);

        DisplayMetrics dm = CommUtil.getScreenSize();
        BitmapFactory.Options opts = new BitmapFactory.Options();
        if (!needKeepAspectRatio) {
            // A bounds-only decode fills outWidth and outHeight without allocating pixels; the
            // flag must be cleared before the real decode, which would otherwise return no bitmap.
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(uriPath, opts);
            opts.inJustDecodeBounds = false;
            opts.inSampleSize = ImageUtils.calculateInSampleSize(opts, dm.widthPixels, dm.heightPixels);
            Bitmap bitmap = BitmapFactory.decodeFile(uriPath, opts);
            if (bitmap == null) {
                return null;
            }
            Bitmap bitmapRaw = cropImageBitmap(bitmap, requestSize, matrix);
            bitmap.recycle();
            return bitmapRaw;
        } else {
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(uriPath, opts);

            // 处理图片大小大于展示大小的图片
            int requestLength;
            int width;
            int height;

            // If either side already fits within requestSize, the image is decoded at full
            // resolution; for example 1000x3000 with 1280 gets a sample size of 1.
            if (requestSize >= opts.outWidth || requestSize >= opts.outHeight) {
                opts.inSampleSize = 1;
            } else {
                // The target box keeps the picture's ratio with the longer side equal to
                // requestSize. For 4000x3000 and 1280 this gives 1280x960, which
                // calculateInSampleSize turns into 4, so the decode is 1000x750.
                if (opts.outWidth > opts.outHeight) {
                    requestLength = (opts.outWidth > requestSize) ? requestSize : opts.outWidth;
                    width = requestLength;
                    height = (int) ((float) opts.outHeight * requestSize / opts.outWidth);
                } else {
                    requestLength =
                            (opts.outHeight > requestSize) ? requestSize : opts.outHeight;
                    width = (int) ((float) opts.outWidth * requestSize / opts.outHeight);
                    height = requestLength;
                }
                int sampleSize = ImageUtils.calculateInSampleSize(opts, width, height);
                opts.inSampleSize = sampleSize;
            }
            opts.inJustDecodeBounds = false;
            Bitmap decodedBitmap = BitmapFactory.decodeFile(uriPath, opts);
            if (decodedBitmap == null) {
                return null;
            }

            return Bitmap.createBitmap(decodedBitmap, 0, 0, decodedBitmap.getWidth(),
                    decodedBitmap.getHeight(), matrix, true);
        }
    }

    /**
     * Only the three plain rotation tags map to angles; any other value, including the mirrored
     * orientations, yields 0.
     */
    private static int exifToDegrees(int rotation) {
        if (rotation == ExifInterface.ORIENTATION_ROTATE_90) {
            return 90;
        } else if (rotation == ExifInterface.ORIENTATION_ROTATE_180) {
            return 180;
        } else if (rotation == ExifInterface.ORIENTATION_ROTATE_270) {
            return 270;
        }
        return 0;
    }

    /**
     * 根据Uri获取旋转矩阵
     *
     * @param urlPath 本地路径
     * @return 旋转法则
     */
    public static Matrix getAjustingMatrix(String urlPath) {
        // A missing orientation tag reads as normal, which gives 0 degrees. An unreadable file logs
        // the error and returns the identity matrix.
        Matrix matrix = new Matrix();
        try {
            ExifInterface exif = new ExifInterface(urlPath);
            int rotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            int rotationInDegrees = exifToDegrees(rotation);
            if (rotation != 0) {
                matrix.preRotate(rotationInDegrees);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return matrix;
    }

    /**
     * 读取图片，根据URL读取图片，根据配置的缩放比例读取相应的图片
     */
    public static Bitmap loadCompressedPicture(Context context, Uri uri, int requestSize,
            boolean needKeepAspectRatio) {
        // Returns null when the Uri is null, the path cannot be resolved, or decoding fails; every
        // exception from either step is caught and printed, which also leaves null.
        Bitmap bitmap = null;
        if (null != uri) {
            String filePath;
            try {
                filePath = FileUtil.getPath(context, uri);
                KLog.v("filePath = " + filePath);
                if (null != filePath) {
                    bitmap = ImageUtils.decodeCompressedImageFile(filePath, requestSize,
                            needKeepAspectRatio);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * 处理图片保存的方法
     *
     * @param bitmap 要保存的图片
     * @return 图片任务句柄. 出错返回空
     */
    public static File writeCompressedImageToTempFile(Bitmap bitmap) {
        // The file is named by the current time in milliseconds inside the temp directory. The
        // bitmap is compressed to JPEG at quality 75 in memory first, then written in one call. On
        // an IOException the file is deleted and null is returned, and the finally block still
        // flushes and closes the stream before that return takes effect.
        FileOutputStream fileOutputStream = null;
        File tempFile = null;
        // 压缩处理
        try {
            File tempDir = FileUtil.getTmpDir();
            String name = System.currentTimeMillis() + ".png";
            String finalPath = tempDir.getPath();
            tempFile = new File(finalPath, name);
            tempFile.createNewFile();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 75, baos);
            byte[] photoBytes = baos.toByteArray();
            fileOutputStream = new FileOutputStream(tempFile);
            fileOutputStream.write(photoBytes);
        } catch (IOException e1) {
            KLog.i("Write compress image to file error", e1);
            tempFile.delete();
            return null;
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.flush();
                    fileOutputStream.close();
                } catch (Exception e) {
                    KLog.i("error occurred when close stream.", e);
                }
            }
        }
        return tempFile;
    }
}
