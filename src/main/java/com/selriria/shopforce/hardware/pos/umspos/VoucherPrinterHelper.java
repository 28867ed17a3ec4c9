/*
 * Builds a receipt print script as one string, one command per line, each ending in CRLF. Lines
 * starting with ! set options such as fonts, gray level, line spacing and barcode or QR sizes.
 * Lines starting with * print something: text, a barcode, a QR code, an image, a separator line, a
 * feed or a pause. Callers get an instance from newPrint, chain the builder methods, and finish
 * with toPrintString. Most content methods first insert default font lines when the buffer is
 * still empty.
 */
package com.selriria.shopforce.hardware.pos.umspos;

import android.graphics.Bitmap;
import android.support.annotation.IntRange;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;

/*
*   描述：打印小票用
*/
public class VoucherPrinterHelper {

    /**
     * Marks lines that print content; CMD_PREFIX marks lines that only change settings.
     */
    private static final String TEXT_PREFIX = "*";

    private static final String CMD_PREFIX = "!";

    // 行间距命令
    private static final String LINE_SPACE_CMD = "yspace ";

    // 中文字体命令
    private static final String CHINESE_FONT_CMD = "hz ";

    // 英文字体命令
    private static final String CHARACTER_FONT_CMD = "asc ";

    // 打印灰度命令
    private static final String TEXT_GRAY_CMD = "gray ";

    // 走纸命令
    private static final String FEED_LINE_CMD = "feedline ";

    // 打印图片命令
    private static final String IMAGE_CMD = "image ";

    private static final String BARCODE_CMD = "barcode ";

    private static final String PAUSE_CMD = "pause ";

    // 二维码命令
    private static final String QR_CODE_CMD = "qrcode ";

    private static final String TEXT_CMD = "text ";

    private static final String LINE_CMD = "line ";

    /**
     * Every command ends with CRLF, so the script is read one line per command.
     */
    private static final String LINE_SEPARATE = "\r\n";

    /**
     * The whole script builds up here; nothing is cleared, so an instance builds one receipt.
     */
    private StringBuilder printStrBuilder = new StringBuilder();

    public enum TextFont {
        Small,
        Normal,
        Large;

        /**
         * Maps Small to s, Normal to n and Large to l; Normal shares its branch with the default
         * case.
         */
        public String getFontString() {
            switch (ordinal()) {
                case 0:
                    return "s";
                case 1:
                default:
                    return "n";
                case 2:
                    return "l";
            }
        }
    }

    public enum TextGravity {
        Left,
        Center,
        Right;

        /**
         * Each code carries a trailing space so content can follow directly. For example, Right
         * gives r plus a space, and text with Total and Right writes *text r Total.
         */
        @Override
        public String toString() {
            switch (ordinal()) {
                case 0:
                default:
                    return "l ";
                case 1:
                    return "c ";
                case 2:
                    return "r ";
            }
        }
    }

    /**
     * Private, so instances come only from newPrint.
     */
    private VoucherPrinterHelper() {
        // Do nothing.
    }

    /**
     * Compresses to JPEG at quality 75 and Base64-encodes the bytes. Any exception, such as one
     * from a null bitmap, returns an empty string, so the image line is still written but carries
     * no data.
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 75, byteArrayOutputStream);

            byte[] bytes = byteArrayOutputStream.toByteArray();
            return Base64.encodeToString(bytes, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("VoucherPrinterHelper", "image encoding Exception = " + e.toString());
            return "";
        }
    }

    /**
     * Only checks for an empty buffer, so the defaults (Normal Chinese and English fonts, gray 5)
     * go in once, ahead of the first content line. If setLineSpace runs first, the buffer is no
     * longer empty and these defaults are never added.
     */
    private void ensureFontHasSet() {
        if (printStrBuilder.length() <= 0) {
            setTextFont(TextFont.Normal, TextFont.Normal, 5);
        }
    }

    public static VoucherPrinterHelper newPrint() {
        return new VoucherPrinterHelper();
    }

    public VoucherPrinterHelper barcode(String barcode) {
        return barcode(barcode, TextGravity.Center);
    }

    public VoucherPrinterHelper barcode(String barcode, TextGravity gravity) {
        ensureFontHasSet();
        // On a new instance, barcode with 123 writes !hz n, !asc n and !gray 5, then *barcode c
        // 123, each on its own line.
        printStrBuilder.append(TEXT_PREFIX).append(BARCODE_CMD).append(gravity.toString()).append(barcode).append(LINE_SEPARATE);
        return this;
    }

    public VoucherPrinterHelper feedLine(int lineNum) {
        ensureFontHasSet();
        printStrBuilder.append(TEXT_PREFIX).append(FEED_LINE_CMD).append(lineNum).append(LINE_SEPARATE);
        return this;
    }

    public VoucherPrinterHelper image(int width, int height, Bitmap bitmap) {
        return image(TextGravity.Center, width, height, bitmap);
    }

    public VoucherPrinterHelper image(int width, int height, String base64ImageString) {
        return image(TextGravity.Center, width, height, base64ImageString);
    }

    public VoucherPrinterHelper image(TextGravity gravity, int width, int height, Bitmap bitmap) {
        ensureFontHasSet();
        // The line holds the gravity, then width*height, then the Base64 data; for example, Center
        // with 384 by 200 writes *image c 384*200 followed by a space and the data.
        printStrBuilder.append(TEXT_PREFIX).append(IMAGE_CMD).append(gravity.toString())
                .append(width).append("*").append(height).append(" ").append(bitmapToBase64(bitmap))
                .append(LINE_SEPARATE);
        return this;
    }

    public VoucherPrinterHelper image(TextGravity gravity, int width, int height, String base64ImageString) {
        ensureFontHasSet();
        printStrBuilder.append(TEXT_PREFIX).append(IMAGE_CMD).append(gravity.toString())
                .append(width).append("*").append(height).append(" ").append(base64ImageString)
                .append(LINE_SEPARATE);
        return this;
    }

    public VoucherPrinterHelper newSeparateLine() {
        ensureFontHasSet();
        printStrBuilder.append(TEXT_PREFIX).append(LINE_CMD).append(LINE_SEPARATE);

        return this;
    }

    /**
     * 生成暂停命令
     *
     * @param second 暂停的时间
     */
    public VoucherPrinterHelper pause(int second) {
        ensureFontHasSet();
        // The second count is written as given, with no range check.
        printStrBuilder.append(TEXT_PREFIX).append(PAUSE_CMD).append(second).append(LINE_SEPARATE);
        return this;
    }

    /**
     * 生成打印二维码指令
     *
     * @param qrCodeString 二维码数据源
     */
    public VoucherPrinterHelper qrcode(String qrCodeString) {
        return qrcode(qrCodeString, TextGravity.Center);
    }

    /**
     * 生成打印二维码指令
     *
     * @param qrCodeString 二维码数据源
     */
    public VoucherPrinterHelper qrcode(String qrCodeString, TextGravity gravity) {
        ensureFontHasSet();
        printStrBuilder.append(TEXT_PREFIX).append(QR_CODE_CMD).append(gravity.toString())
                .append(qrCodeString).append(LINE_SEPARATE);
        return this;
    }

    /**
     * Returns void, unlike most builder methods, so it cannot be chained.
     */
    public void setBarcodeOption(@IntRange(from = 1, to = 8) int width, int height) {
        ensureFontHasSet();
        // Rounds the height down to a multiple of 8 by clearing the low three bits, so 50 becomes
        // 48, while 0 to 7 become 0.
        height = (height >>> 3) << 3;
        // A height rounded to 0 is raised to 1.
        height = height == 0 ? 1 : height;
        printStrBuilder.append(CMD_PREFIX).append(BARCODE_CMD).append(width).append(" ").append(height).append(LINE_SEPARATE);
    }

    public VoucherPrinterHelper setLineSpace(int space) {
        // Does not insert default fonts first; see ensureFontHasSet for what happens when this is
        // the first call.
        printStrBuilder.append(CMD_PREFIX).append(LINE_SPACE_CMD).append(space).append(LINE_SEPARATE);
        return this;
    }

    /**
     * 生成打印二维码时的附加指令
     *
     * @param width 二维码的宽度
     * @param level 二维码的纠错等级
     */
    public void setQrcodeOption(int width, @IntRange(from = 0, to = 3) int level) {
        // Also returns void, so it ends a chain; width and level are written unchecked after the
        // default-font check.
        ensureFontHasSet();
        printStrBuilder.append(CMD_PREFIX).append(QR_CODE_CMD).append(width).append(" ").append(level).append(LINE_SEPARATE);
    }

    public VoucherPrinterHelper setTextFont(TextFont cnFont, TextFont enFont, int gray) {
        // Writes three option lines in a fixed order: Chinese font, English font, gray. Large,
        // Small and 3 give !hz l, !asc s, !gray 3.
        printStrBuilder.append(CMD_PREFIX).append(CHINESE_FONT_CMD)
                .append(cnFont.getFontString()).append(LINE_SEPARATE)
                .append(CMD_PREFIX).append(CHARACTER_FONT_CMD)
                .append(enFont.getFontString()).append(LINE_SEPARATE)
                .append(CMD_PREFIX).append(TEXT_GRAY_CMD)
                .append(gray).append(LINE_SEPARATE);
        return this;
    }

    public VoucherPrinterHelper text(String content) {
        ensureFontHasSet();
        // This overload always aligns to the left.
        printStrBuilder.append(TEXT_PREFIX).append(TEXT_CMD)
                .append(TextGravity.Left.toString()).append(content).append(LINE_SEPARATE);
        return this;
    }

    public VoucherPrinterHelper text(String content, TextGravity gravity) {
        ensureFontHasSet();
        printStrBuilder.append(TEXT_PREFIX).append(TEXT_CMD)
                .append(gravity.toString()).append(content).append(LINE_SEPARATE);
        return this;
    }

    public VoucherPrinterHelper text(String content, TextGravity gravity, TextFont cnFont, TextFont enFont, int gray) {
        // Writes the given fonts and gray before the text instead of checking for defaults, so the
        // buffer is never empty when the text line goes in.
        setTextFont(cnFont, enFont, gray);

        printStrBuilder.append(TEXT_PREFIX).append(TEXT_CMD)
                .append(gravity.toString()).append(content).append(LINE_SEPARATE);
        return this;
    }

    public String toPrintString() {
        // Appends a five-line feed into the buffer itself, so each call adds another feed and
        // returns a longer script.
        feedLine(5);
        return printStrBuilder.toString();
    }

}
