package com.solvilio.dataman.sdk;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Writes a bitmap as an uncompressed 24-bit BMP file, the "raw" image format of the camera reader.
 */
class BitmapGenerator {
    /** With grayscale, each pixel is written as its luminance. */
    static byte[] generateBitmap(Bitmap image, boolean grayscale) {
        int width = image.getWidth(), height = image.getHeight();
        int rowSize = (width * 3 + 3) & ~3;
        int size = 54 + rowSize * height;
        byte[] bmp = new byte[size];
        bmp[0] = 'B';
        bmp[1] = 'M';
        putInt(bmp, 2, size);
        putInt(bmp, 10, 54);
        putInt(bmp, 14, 40);
        putInt(bmp, 18, width);
        putInt(bmp, 22, height);
        bmp[26] = 1;
        bmp[28] = 24;
        putInt(bmp, 34, rowSize * height);
        int[] row = new int[width];
        for (int y = 0; y < height; y++) {
            // BMP rows run bottom-up
            image.getPixels(row, 0, width, 0, height - 1 - y, width, 1);
            int at = 54 + y * rowSize;
            for (int x = 0; x < width; x++) {
                int c = row[x];
                int r = Color.red(c), g = Color.green(c), b = Color.blue(c);
                if (grayscale) r = g = b = (r * 299 + g * 587 + b * 114) / 1000;
                bmp[at++] = (byte) b;
                bmp[at++] = (byte) g;
                bmp[at++] = (byte) r;
            }
        }
        return bmp;
    }

    private static void putInt(byte[] bytes, int at, int value) {
        for (int i = 0; i < 4; i++) bytes[at + i] = (byte) (value >> (8 * i));
    }
}
