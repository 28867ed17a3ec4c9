/*
 * Renders a stock loss (scrap) record as HTML: header and barcode, order number, date, shop,
 * operator, product type and loss type, a total row, then a table of scrapped lines. It mirrors
 * the return order layout but stands alone, with its own copy of the product-table helper working
 * over scrap lines. The copy count is read from the same "return" printer setting the return order
 * uses.
 */
package com.selriria.shopforce.tools.voucherprinter.printable;

import android.content.Context;

import com.baiiu.filter.util.CommonUtil;
import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.hardware.printer.NTPrintable;
import com.selriria.shopforce.network.response.InventoryLossDetail;
import com.selriria.shopforce.tools.HtmlBuilder;
import com.selriria.shopforce.tools.voucherprinter.PrinterSettingsHelper;
import com.selriria.shopforce.util.TextUtil;

public class StockLossPrintable implements NTPrintable {
    private InventoryLossDetail report;
    private boolean isAutoPrint;
    public StockLossPrintable(InventoryLossDetail report) {
        this.report = report;
    }

    @Override
    public Object genH5PrintBean() {
        return null;
    }

    @Override
    public byte[] genPrintableBytes() {
        return new byte[0];
    }

    /**
     * Writes the title row, then one row per scrap line with code, colour, size and scrap
     * quantity; an empty line list ends the table after the titles.
     */
    private HtmlBuilder appendReturnProducts(Context context, HtmlBuilder builder) {
        HtmlBuilder.Table table = builder.startTable(true)
                .addTableRow(HtmlBuilder.TextAlign.Center, context.getString(R.string.text_sku), context.getString(R.string.text_color), context.getString(R.string.text_size), context.getString(R.string.text_number));
        if(CommonUtil.isEmpty(report.getScrap_lines()))
            return table.endTable();
        for (InventoryLossDetail.ScrapLinesBean product : report.getScrap_lines()) {
            table.addTableRow(HtmlBuilder.TextAlign.Center, TextUtil.stringNotNull(product.getProduct_code()).toString(), TextUtil.stringNotNull(product.getColor_name()).toString(),
                    TextUtil.stringNotNull(product.getSize_name()).toString(), "" + product.getScrap_qty());
        }
        return table.endTable();
    }

    protected HtmlBuilder createHtmlHeader(Context app) {
        return HtmlBuilder.newBuilder()
                .image(MyApplication.getInstance().getPrintHeadImg(), 80)
                .header(app.getString(R.string.sale_order_print_stock_loss_order_title, MyApplication.getInstance().getPrintHeadTxt()));
    }

    @Override
    public String genPrintableHtml() {
        Context app = MyApplication.getInstance();
        // The product type prints one fixed label when the code equals "accessory" and the other
        // label for any other code. The total counts scrap lines rather than summing quantities:
        // two lines of 3 and 5 units print a total of 2, and a missing line list prints 0.
        HtmlBuilder builder = createHtmlHeader(app).barcode(report.getScrap_no())//条形码
                .newLine("No." + report.getScrap_no(), HtmlBuilder.TextAlign.Left)
                .emptySpace(10)
                .newLine(app.getString(R.string.text_date_label, report.getScrap_create_time()))
                .emptySpace(10)
                .newLine(app.getString(R.string.return_order_print_shop_name, report.getOrg_name()))
                .emptySpace(10)
                .newLine(app.getString(R.string.repair_order_print_operate, report.getModified_user_name()))
                .emptySpace(10)
                .newLine(app.getString(R.string.stock_loss_order_print_product_type, report.getProduct_type().equals("accessory") ? "辅料" : "商品"))
                .emptySpace(10)
                .newLine(app.getString(R.string.stock_loss_order_print_loss_type, report.getScrap_type_name()))
                .emptySpace(10)
                .startTable()
                .addTableHeader(HtmlBuilder.TextAlign.Left, app.getString(R.string.text_total_quantity_label, report.getScrap_lines() == null ? 0 : report.getScrap_lines().size()))
                .endTable();
        appendReturnProducts(app, builder);
        builder.emptySpace(10);
        return builder.build();
    }

    @Override
    public String getId() {
        // Returns null when no record is held; otherwise it returns the scrap number also used for
        // the barcode.
        if(report == null)
            return null;
        return report.getScrap_no();
    }

    @Override
    public int printTimes() {
        // Shares the "return" settings key, so changing the return-order copy count also changes
        // the stock loss copy count.
        return PrinterSettingsHelper.getPrintTimes("return");
    }

    @Override
    public boolean isAutoPrint() {
        return isAutoPrint;
    }

    @Override
    public void setIsAutoPrint(boolean autoPrint) {
        isAutoPrint = autoPrint;
    }
}
