/*
 * Builds an HTML page as one string, for rendering printable receipts or vouchers, by appending
 * fragments to a single StringBuilder through chained calls. The private constructor opens the
 * html and body tags, each builder method appends a block (text lines, rules, images, barcodes, QR
 * codes, tables), and build() closes the page and returns the text. Images are embedded as JPEG
 * base64 data URIs. Font and image sizes come from dimension resources read through MyApplication.
 * A Table started from a builder writes into the same buffer until endTable() hands control back,
 * while a standalone Table keeps its own buffer.
 */
package com.selriria.shopforce.tools;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Base64;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.tools.log.KLog;
import com.uuzuche.lib_zxing.encoding.EncodingHandler;

import java.io.ByteArrayOutputStream;

public class HtmlBuilder {
    /**
     * The whole page buffer. A Table made by startTable holds a reference to this same object, so
     * table rows land in place in the page.
     */
    private StringBuilder stringBuilder = new StringBuilder();

    /**
     * Opens the page with a viewport fixed at scale 1 with zooming disabled, and a 2px body
     * margin. These tags are closed only by build().
     */
    private HtmlBuilder() {
        stringBuilder.append("<html><meta name=\"viewport\" content=\"width=device-width,initial-scale=1,minimum-scale=1,maximum-scale=1,user-scalable=no\" />");
        stringBuilder.append("<body style=\"margin:2px\">");
    }

    public static String barcodeTag(String barcode) {
        return barcodeTag(barcode, false);
    }

    /**
     * Renders the code as a 500x200 bitmap, then scales it in HTML to the voucher_barcode_height
     * dimension in px and 80% of the width. If resource lookup or encoding throws, a bare line
     * break is returned instead, so the page still gets a gap where the barcode would be.
     */
    public static String barcodeTag(String barcode, boolean showText) {
        try {
            final int height = MyApplication
                    .getInstance().getResources().getDimensionPixelOffset(R.dimen.voucher_barcode_height);
            return imageTag(EncodingHandler.createBarcode(barcode, 500, 200, showText), height, 80);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "<br/>";
    }

    /**
     * Returns null for a null bitmap, and also returns null if compressing or encoding throws,
     * because imageEncoded keeps its initial value.
     */
    public static String encodeBitmap2Base64(Bitmap image) {

        if (image == null) {
            return null;
        }
        String imageEncoded = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // The output is always JPEG, which matches the image/jpeg MIME type that imageTag
            // writes into the data URI.
            image.compress(Bitmap.CompressFormat.JPEG, 75, baos);
            byte[] imageBytes = baos.toByteArray();
            imageEncoded = Base64.encodeToString(imageBytes, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
            KLog.i("image encoding Exception = " + e.toString());
        }
        return imageEncoded;
    }

    /**
     * Returns only the opening div, with a white fill and a 1px black border. The caller must
     * append the closing div, as addRectangle does.
     */
    public static String genRectangle(int width, int height) {
        return String.format("<div style=\"width:%1$dpx;height:%2$dpx;background:#fff;border:1px solid #000000\">", width, height);
    }

    public static String imageTag(Bitmap bitmap) {
        return imageTag(bitmap, -1, -1);
    }

    public static String imageTag(Bitmap bitmap, int width) {
        return imageTag(bitmap, -1, width);
    }

    /**
     * Each optional attribute begins by closing the previous quote, and EL closes the last one.
     * For example, height 120 and width 80 give src="data:…" width="80%" height="120px" />. Width
     * is a percentage of the line, height is in pixels, and values of zero or less leave the
     * attribute out.
     */
    public static String imageTag(Bitmap bitmap, int height, int width) {
        final String EL = "\" ";
        StringBuilder stringBuilder = new StringBuilder();
        try {
            String imageEncoded = encodeBitmap2Base64(bitmap);
            stringBuilder.append("<div style=\"text-align:center\"><img src=\"data:image/jpeg;base64,");
            stringBuilder.append(imageEncoded);
            if (width > 0) {
                stringBuilder.append("\" width=\"");
                stringBuilder.append(width);
                stringBuilder.append("%");
            }
            if (height > 0) {
                stringBuilder.append("\" height=\"");
                stringBuilder.append(height);
                stringBuilder.append("px");
            }
            // Closes whichever attribute value is still open: src, width or height.
            stringBuilder.append(EL);
            stringBuilder.append("/></div>");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    public static String imageTag(String src) {
        return imageTag(src, -1);
    }

    public static String imageTag(String src, int width) {
        return imageTag(src, -1, width);
    }

    /**
     * Same layout as the bitmap version, but src is inserted as given, so it can be a URL or a
     * ready-made data URI. No escaping is done.
     */
    public static String imageTag(String src, int height, int width) {
        final String EL = "\" ";
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("<div style=\"text-align:center\"><img src=\"");
        stringBuilder.append(src);
        if (width > 0) {
            stringBuilder.append("\" width=\"");
            stringBuilder.append(width);
            stringBuilder.append("%");
        }
        if (height > 0) {
            stringBuilder.append("\" height=\"");
            stringBuilder.append(height);
            stringBuilder.append("px");
        }
        stringBuilder.append(EL);
        stringBuilder.append("/></div>");
        return stringBuilder.toString();
    }

    /**
     * Each builder starts with the page header already in its buffer.
     */
    public static HtmlBuilder newBuilder() {
        return new HtmlBuilder();
    }

    /**
     * Pairs genRectangle's opening div with its closing tag, giving an empty bordered box of the
     * given size.
     */
    public HtmlBuilder addRectangle(int width, int height) {
        stringBuilder.append(genRectangle(width, height));
        stringBuilder.append("</div>");
        return this;
    }

    public HtmlBuilder barcode(String barcode) {
        return barcode(barcode, false);
    }

    /**
     * A null or empty code appends nothing. This differs from a failed encoding inside barcodeTag,
     * which appends a line break.
     */
    public HtmlBuilder barcode(String barcode, boolean showText) {
        if (TextUtils.isEmpty(barcode)) {
            return this;
        }
        stringBuilder.append(barcodeTag(barcode, showText));
        return this;
    }

    /**
     * Appends the closing tags on every call, so call it once per builder. Calling it again would
     * add a second set of closing tags.
     */
    public String build() {
        stringBuilder.append("</body>");
        stringBuilder.append("</html>");
        return stringBuilder.toString();
    }

    /**
     * An empty div whose height sets the vertical gap in pixels.
     */
    public HtmlBuilder emptySpace(int height) {
        stringBuilder.append("<div style=\"height:");
        stringBuilder.append(height);
        stringBuilder.append("px\"></div>");
        return this;
    }

    /**
     * getDimension returns pixels as a float, so the size is written with a decimal, for example
     * 24.0px. The head text is inserted without escaping.
     */
    public HtmlBuilder header(String head) {
        stringBuilder.append("<h1 style=\"text-align:center;font-size:");
        final float font_size = MyApplication.getInstance().getResources().getDimension(R.dimen.print_head_text_size);
        stringBuilder.append(font_size);
        stringBuilder.append("px\">");
        stringBuilder.append(head);
        stringBuilder.append("</h1>");
        return this;
    }

    public HtmlBuilder horizontalDotLine() {
        stringBuilder.append("<hr style=\"height:2px;border:none;border-top:2px dotted #185598;\" />");
        return this;
    }

    public HtmlBuilder horizontalLine() {
        stringBuilder.append("<hr  style=\"height:1px;border:none;border-top:1px solid #555555;\"/>");
        return this;
    }

    public HtmlBuilder image(Bitmap bitmap) {
        return image(bitmap, -1);
    }

    /**
     * No height is passed, so the image keeps its aspect ratio when a width percentage is given.
     */
    public HtmlBuilder image(Bitmap bitmap, int width) {
        stringBuilder.append(imageTag(bitmap, width));
        return this;
    }

    public HtmlBuilder image(String src) {
        return image(src, -1);
    }

    /**
     * Exceptions from building the tag are caught and printed, and the builder is returned
     * unchanged.
     */
    public HtmlBuilder image(String src, int width) {
        try {
            stringBuilder.append(imageTag(src, width));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    public HtmlBuilder image(String src, int height, int width) {
        try {
            stringBuilder.append(imageTag(src, height, width));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    public HtmlBuilder newLine() {
        stringBuilder.append("<br/>");
        return this;
    }

    /**
     * The content size dimension is truncated to whole pixels. The line is left aligned and not
     * bold, and may wrap.
     */
    public HtmlBuilder newLine(String line) {
        final int fontSize = (int) MyApplication.getInstance().getResources().getDimension(R.dimen.print_content_text_size);
        return newLine(line, fontSize, false, false, TextAlign.Left);
    }

    public HtmlBuilder newLine(String line, int fontSize, boolean bold) {
        return newLine(line, fontSize, false, bold, TextAlign.Left);
    }

    public HtmlBuilder newLine(String line, int fontSize, boolean bold, TextAlign align) {
        return newLine(line, fontSize, false, bold, align);
    }

    /**
     * A null or empty line produces a bare <br/>, so blank lines still take vertical space.
     * Otherwise every space becomes &nbsp;. That keeps runs of spaces at full width for column
     * alignment, but it also means the text never wraps at those spaces, even with
     * white-space:normal.
     */
    public HtmlBuilder newLine(String line, int fontSize, boolean nowrap, boolean bold, TextAlign align) {
        if (TextUtils.isEmpty(line)) {
            this.newLine();
            return this;
        }
        // Every text line becomes its own div, so lines stack vertically regardless of the
        // alignment chosen.
        stringBuilder.append("<div style=\"white-space:");
        stringBuilder.append(nowrap ? "nowrap" : "normal");
        stringBuilder.append(";font-size:");
        stringBuilder.append(fontSize);
        stringBuilder.append("px;");
        stringBuilder.append("  text-align:");
        stringBuilder.append(align.toString());
        stringBuilder.append("\">");
        if (bold) {
            stringBuilder.append("<b>");
            stringBuilder.append(line.replace(" ", "&nbsp;"));
            stringBuilder.append("</b>");
        } else {
            stringBuilder.append(line.replace(" ", "&nbsp;"));
        }
        stringBuilder.append("</div>");
        return this;
    }

    public HtmlBuilder newLine(String line, TextAlign align) {
        final int fontSize = (int) MyApplication.getInstance().getResources().getDimension(R.dimen.print_content_text_size);
        return newLine(line, fontSize, false, false, align);
    }

    /**
     * Empty content adds nothing. A failure while creating the code is caught, and the page
     * continues without the image.
     */
    public HtmlBuilder qrcode(String content) {
        if (TextUtils.isEmpty(content)) {
            return this;
        }
        try {
            // The dimension is used as the square size of the generated QR bitmap. Because image()
            // adds no width or height attributes, it prints at that bitmap size.
            int height = (int) MyApplication.getInstance().getResources().getDimension(R.dimen.voucher_qrcode_height);
            this.image(EncodingHandler.createQRCode(content, height));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * Defaults to no outer border and a cell padding of 2. Until endTable() is called, the
     * HtmlBuilder's own methods would append inside the open table markup.
     */
    public Table startTable() {

        return new Table(this, false, 2);
    }

    public Table startTable(boolean hasBorder) {
        return new Table(this, hasBorder, 2);
    }

    public Table startTable(boolean hasBorder, int cellPadding) {
        return new Table(this, hasBorder, cellPadding);
    }

    /**
     * Accumulates table markup. Its rows carry no column bookkeeping: colspan and rowspan values
     * are written as given.
     */
    public static class Table {
        StringBuilder stringBuilder;
        HtmlBuilder htmlBuilder = null;

        /**
         * Shares the parent's buffer instead of copying it, so every row is appended straight into
         * the page.
         */
        private Table(HtmlBuilder htmlBuilder, boolean hasBorder, int cellPadding) {
            this.htmlBuilder = htmlBuilder;
            stringBuilder = htmlBuilder.stringBuilder;
            stringBuilder.append(String.format(
                    "<table cellspacing=\"0\" cellpadding=\"%d\"" +
                            " align=center width=100%% style=\"margin：0 auto;" +
                            "font-family:宋体;border:%dpx solid #000;font-size:",
                    cellPadding,
                    hasBorder ? 1 : 0));
            // The product_text_size dimension sets the default font size for all cells, written as
            // a float pixel value.
            final float font_size = MyApplication.getInstance().getResources().getDimension(R.dimen.product_text_size);
            stringBuilder.append(font_size);
            stringBuilder.append("px;text-align:left\">");
        }

        private Table(boolean hasBorder) {
            this(hasBorder, 2);
        }

        /**
         * Standalone form that owns a fresh buffer and has no parent builder. Read the result with
         * build(). endTable() would return null here.
         */
        private Table(boolean hasBorder, int cellPadding) {
            stringBuilder = new StringBuilder();
            stringBuilder.append(String.format(
                    "<table cellspacing=\"0\" cellpadding=\"%d\"" +
                            " align=center width=100%% style=\"margin：0 auto;" +
                            "font-family:宋体;border:%dpx solid #000;font-size:",
                    cellPadding,
                    hasBorder ? 1 : 0));
            final float font_size = MyApplication.getInstance().getResources().getDimension(R.dimen.product_text_size);
            stringBuilder.append(font_size);
            stringBuilder.append("px;text-align:left\">");
        }

        public static Table newTable(boolean hasBorder) {
            return new Table(hasBorder);
        }

        public static Table newTable(boolean hasBorder, int cellPadding) {
            return new Table(hasBorder, cellPadding);
        }

        /**
         * Each header is one th cell with nowrap, all using the same alignment. A null or empty
         * array adds no row.
         */
        public Table addTableHeader(TextAlign align, String... headers) {
            if (headers == null || headers.length <= 0) {
                return this;
            }
            stringBuilder.append(String.format("<tr>"));
            for (String item : headers) {
                stringBuilder.append("<th align=\"" + align.toString() + "\" nowrap>");
                stringBuilder.append(item);
                stringBuilder.append("</th>");
            }
            stringBuilder.append("</tr>");
            return this;
        }

        /**
         * Writes the per-cell attributes in order: alignment, colspan, rowspan, optional height in
         * px and width in %, then the style.
         */
        public Table addTableHeader(TableItem... items) {
            if (items == null || items.length <= 0) {
                return this;
            }
            stringBuilder.append(String.format("<tr>"));
            for (TableItem item : items) {
                stringBuilder.append("<th align=\"" + item.getAlign().toString() + "\" colspan=\""
                        + item.getColspan() + "\" rowspan=\"" + item.getRowspan());
                int height = item.height;
                if (height > 0) {
                    stringBuilder.append(String.format("\" height=\"%dpx", height));
                }
                int width = item.width;
                if (width > 0) {
                    stringBuilder.append(String.format("\" width=\"%d%%", width));
                }
                // The border shorthand comes first, and when hasBorder is set, the four side rules
                // follow and override it. For example, setBorderTop(false) yields border:1px, then
                // border-top:0px, while the other three sides stay at 1px.
                stringBuilder.append(String.format("\" style=\"border:%spx solid #000;", item.hasBorder() ? "1" : "0"));
                if (item.hasBorder) {
                    stringBuilder.append(String.format("border-top:%dpx solid #000;",
                            item.isBorderTop() ? 1 : 0));
                    stringBuilder.append(String.format("border-left:%dpx solid #000;",
                            item.isBorderLeft() ? 1 : 0));
                    stringBuilder.append(String.format("border-right:%dpx solid #000;",
                            item.isBorderRight() ? 1 : 0));
                    stringBuilder.append(String.format("border-bottom:%dpx solid #000;",
                            item.isBorderBottom() ? 1 : 0));
                }
                // Font size is written only when positive, so the default of -1 leaves the table's
                // size in force.
                if (item.getFontSize() > 0) {
                    stringBuilder.append("font-size:");
                    stringBuilder.append(item.getFontSize());
                }
                stringBuilder.append("\" >");
                stringBuilder.append(item.getContent());
                stringBuilder.append("</th>");
            }
            stringBuilder.append("</tr>");
            return this;
        }

        public Table addTableHeader(String... headers) {
            return addTableHeader(TextAlign.Center, headers);
        }

        public Table addTableRow(int width, String... rows) {
            return addTableRow(TextAlign.Left, width, rows);
        }

        /**
         * align sets each cell's horizontal alignment, and valign goes on the tr. Every cell gets
         * the same colspan, taken from width.
         */
        public Table addTableRow(TextAlign align, int width, TextAlign valign, String... rows) {

            if (rows == null || rows.length <= 0) {
                return this;

            }
            stringBuilder.append(String.format("<tr valign=\"%1s\">", valign.toString()));
            for (String item : rows) {
                // width is used as the colspan of every cell in the row. For example, width 2 with
                // three values makes three cells that each span two columns.
                stringBuilder.append("<td align=\"" + align.toString() + "\"; colspan=\"" + width + "\">");
                stringBuilder.append(item);
                stringBuilder.append("</td>");
            }
            stringBuilder.append("</tr>");
            return this;
        }

        public Table addTableRow(TextAlign align, int width, String... rows) {
            return addTableRow(align, width, TextAlign.Center, rows);
        }

        /**
         * Here align is written as the row's valign. Each cell's horizontal alignment comes from
         * its own TableItem.
         */
        public Table addTableRow(TextAlign align, TableItem... items) {
            if (items == null || items.length <= 0) {
                return this;
            }
            stringBuilder.append(String.format("<tr valign=\"%1s\">", align.toString()));
            for (TableItem item : items) {
                stringBuilder.append("<td align=\"" + item.getAlign().toString() + "\" colspan=\""
                        + item.getColspan() + "\" rowspan=\"" + item.getRowspan());
                int height = item.height;
                if (height > 0) {
                    stringBuilder.append(String.format("\" height=\"%dpx", height));
                }
                int width = item.width;
                if (width > 0) {
                    stringBuilder.append(String.format("\" width=\"%d%%", width));
                }
                stringBuilder.append(String.format("\" style=\"border:%spx solid #000;", item.hasBorder() ? "1" : "0"));
                if (item.hasBorder) {
                    stringBuilder.append(String.format("border-top:%dpx solid #000;",
                            item.isBorderTop() ? 1 : 0));
                    stringBuilder.append(String.format("border-left:%dpx solid #000;",
                            item.isBorderLeft() ? 1 : 0));
                    stringBuilder.append(String.format("border-right:%dpx solid #000;",
                            item.isBorderRight() ? 1 : 0));
                    stringBuilder.append(String.format("border-bottom:%dpx solid #000;",
                            item.isBorderBottom() ? 1 : 0));
                }
                if (item.getFontSize() > 0) {
                    stringBuilder.append("font-size:");
                    stringBuilder.append(item.getFontSize());
                }
                stringBuilder.append("\" >");
                stringBuilder.append(item.getContent());
                stringBuilder.append("</td>");

            }
            stringBuilder.append("</tr>");
            return this;
        }

        public Table addTableRow(TextAlign align, String... rows) {
            return addTableRow(align, 1, rows);
        }

        public Table addTableRow(TableItem... items) {
            return addTableRow(TextAlign.Center, items);
        }

        /**
         * Left aligned, with colspan 1 and the row's valign set to center, through the
         * four-argument overload.
         */
        public Table addTableRow(String... values) {
            return addTableRow(TextAlign.Left, 1, values);
        }

        /**
         * For a standalone table, closes it and returns only the table markup, to be passed to
         * something like newLine or appended elsewhere.
         */
        public String build() {
            stringBuilder.append("</table>");
            return stringBuilder.toString();
        }

        /**
         * Closes the table inside the shared page buffer and returns the parent for further
         * chaining.
         */
        public HtmlBuilder endTable() {
            stringBuilder.append("</table>");
            return htmlBuilder;
        }

    }

    /**
     * Describes one cell with mutable, chainable setters. The same item renders as th or td
     * depending on whether it is passed to addTableHeader or addTableRow.
     */
    public static class TableItem {
        TextAlign align = TextAlign.Left;
        boolean hasBorder = false;
        /**
         * The side flags take effect only when hasBorder is true. Otherwise a single border:0px is
         * written and they are ignored.
         */
        boolean borderLeft = true;
        boolean borderTop = true;
        boolean borderRight = true;
        boolean borderBottom = true;

        String content;
        int colspan = 1;
        int rowspan = 1;
        /**
         * A value of -1 for fontSize, height or width means the attribute or style is left out,
         * because each is written only when greater than zero.
         */
        int fontSize = -1;

        int height = -1;
        int width = -1;

        /**
         * The default content is an empty string, so the cell is rendered with no text rather than
         * the word null.
         */
        public TableItem() {
            this("");
        }

        public TableItem(String content) {
            this.content = content;
        }

        public TableItem(String content, int colspan) {
            this.colspan = colspan;
            this.content = content;
        }

        public TableItem(String content, TextAlign align) {
            this.align = align;
            this.content = content;
        }

        public TableItem(String content, TextAlign align, int colspan) {
            this.align = align;
            this.colspan = colspan;
            this.content = content;
        }

        public TableItem(String content, TextAlign align, int colspan, int rowspan) {
            this.align = align;
            this.colspan = colspan;
            this.rowspan = rowspan;
            this.content = content;
        }

        public TextAlign getAlign() {
            return align;
        }

        public int getColspan() {
            return colspan;
        }

        public String getContent() {
            return content;
        }

        public int getFontSize() {
            return fontSize;
        }

        public int getHeight() {
            return height;
        }

        public int getRowspan() {
            return rowspan;
        }

        public int getWidth() {
            return width;
        }

        public boolean hasBorder() {
            return hasBorder;
        }

        public boolean isBorderBottom() {
            return borderBottom;
        }

        public boolean isBorderLeft() {
            return borderLeft;
        }

        public boolean isBorderRight() {
            return borderRight;
        }

        public boolean isBorderTop() {
            return borderTop;
        }

        public TableItem setAlign(TextAlign align) {
            this.align = align;
            return this;
        }

        public TableItem setBorderBottom(boolean borderBottom) {
            this.borderBottom = borderBottom;
            return this;
        }

        public TableItem setBorderLeft(boolean borderLeft) {
            this.borderLeft = borderLeft;
            return this;
        }

        public TableItem setBorderRight(boolean borderRight) {
            this.borderRight = borderRight;
            return this;
        }

        public TableItem setBorderTop(boolean borderTop) {
            this.borderTop = borderTop;
            return this;
        }

        public TableItem setColspan(int colspan) {
            this.colspan = colspan;
            return this;
        }

        public TableItem setContent(String content) {
            this.content = content;
            return this;
        }

        public TableItem setFontSize(int fontSize) {
            this.fontSize = fontSize;
            return this;
        }

        public TableItem setHasBorder(boolean hasBorder) {
            this.hasBorder = hasBorder;
            return this;
        }

        public TableItem setHeight(int height) {
            this.height = height;
            return this;
        }

        public TableItem setRowspan(int rowspan) {
            this.rowspan = rowspan;
            return this;
        }

        public TableItem setWidth(int width) {
            this.width = width;
            return this;
        }
    }

    /**
     * Values used both for horizontal alignment and for a row's valign. Top and Bottom make sense
     * only in valign.
     */
    public enum TextAlign {
        Left, Center, Right, Top, Bottom;

        public String toString() {
            switch (this) {
                case Left:
                    return "left";
                case Right:
                    return "right";
                case Top:
                    return "top";
                case Bottom:
                    return "bottom";
            }
            // Center, and any constant not listed above, maps to center.
            return "center";
        }
    }
}
