/*
 * Drives the built-in Sunmi printer through the Bluetooth printer base, constructed with flag
 * true. It skips the setup commands and makes cutPage a no-op. Both writeImage overloads encode
 * the image as a single ESC/POS raster bit-image command (GS v 0): an 8-byte header followed by
 * one bit per pixel, row by row. The list overload stacks the bitmaps vertically into that one
 * command.
 */
package com.selriria.shopforce.hardware.printer.core;

import android.graphics.Bitmap;

import com.selriria.shopforce.hardware.printer.NTPrinterManager;
import com.selriria.shopforce.hardware.printer.PrintableImageGenerator;
import com.selriria.shopforce.tools.log.KLog;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

public class SunMiPrinter extends BluetoothPrinter {
    public static final String SUNMI_INNER_PRINTER_ADDRESS = "00:11:22:33:44:55";

    public SunMiPrinter() {
        super(true);
    }

    @Override
    protected void setupPrinter() {
        //do nothing, no need to send setup command
    }

    @Override
    public NTPrinterManager.NTPrinterType getType() {
        return NTPrinterManager.NTPrinterType.SUNMI;
    }

    @Override
    public void writeImage(Bitmap bitmap, OutputStream outputStream) throws IOException {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        // Bytes per row, rounded up to whole bytes: w = 384 gives 48, w = 385 gives 49.
        int scanlineSize = ((w - 1) / 8) + 1;
        // The new array starts all zero, so the loop below only has to OR in set bits.
        byte[] command = new byte[h * scanlineSize + 8];
        command[0] = 0x1D;
        command[1] = 0x76;
        command[2] = 0x30;
        command[3] = 0; // 8 dots/pixels per byte

        command[4] = (byte) scanlineSize;
        command[5] = (byte) (scanlineSize >> 8); // Width in bytes (little endian)
        // Example: h = 600 (0x0258) is written as 0x58 then 0x02.
        command[6] = (byte) (h);
        command[7] = (byte) (h >> 8); // Height in scanlines (little endian)

        int[] pixel = new int[w * h];
        bitmap.getPixels(pixel, 0, w, 0, 0, w, h);

        int y, x; // coordinates
        for (y = 0; y < h; y++) {
            // for each scanline
            for (x = 0; x < w; x++) {
                int index = y * w + x;
                // The most significant bit of each byte is the leftmost pixel; for x = 10 the bit
                // lands in byte 1 of the row, shifted by 7 - 2 = 5.
                byte bit = PrintableImageGenerator.px2Byte(x, y, pixel[index]);
                // pixels are packed as bits after the 8-byte header, each row starting on a new byte
                command[8 + y * scanlineSize + x / 8] |= (byte) (bit << (7 - x % 8));
            }
        }
        outputStream.write(command);
    }

    private int getTotalHeight(List<Bitmap> bitmaps) {
        int total = 0;
        for (Bitmap bitmap : bitmaps) {
            total += bitmap.getHeight();
        }
        return total;
    }

    @Override
    public void writeImage(List<Bitmap> bitmaps, int widthPx, OutputStream outputStream) throws IOException {
        KLog.d("start convert printable image");
        int totalHeight = getTotalHeight(bitmaps);
        // Output width comes from widthPx, not from the bitmaps. Each bitmap is read for x <
        // widthPx with its own width as the row stride, so every bitmap must be at least widthPx
        // pixels wide.
        int w = widthPx, h = totalHeight;
        int scanlineSize = ((w - 1) / 8) + 1;
        byte[] command = new byte[h * scanlineSize + 8];
        command[0] = 0x1D;
        command[1] = 0x76;
        command[2] = 0x30;
        command[3] = 0; // 8 dots/pixels per byte

        command[4] = (byte) scanlineSize;
        command[5] = (byte) (scanlineSize >> 8); // Width in bytes (little endian)
        command[6] = (byte) (h);
        command[7] = (byte) (h >> 8); // Height in scanlines (little endian)


        // y restarts for each bitmap while m counts output rows across all of them. With heights
        // 100 and 50, row 0 of the second bitmap is written at m = 100.
        int y, x, m = 0; // coordinates
        for (Bitmap bitmap : bitmaps) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int[] pixel = new int[width * height];
            bitmap.getPixels(pixel, 0, width, 0, 0, width, height);
            for (y = 0; y < height; y++, m++) {
                // for each scanline
                for (x = 0; x < w; x++) {
                    byte bit = PrintableImageGenerator.px2Byte(x, y, pixel[y * width + x]);
                    command[8 + m * scanlineSize + x / 8] |= (byte) (bit << (7 - x % 8));
                }
            }
        }
        KLog.d("start transfer printable image");
        outputStream.write(command);
    }

    @Override
    public synchronized void cutPage(int type) {
    }

}
