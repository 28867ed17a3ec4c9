/*
 * Base printable for documents built from an allocation record. It renders a return order as HTML
 * and supplies the shared header and product-table helpers that the allocation printables extend.
 * genPrintableHtml stacks the header, barcode, order number, date, shop, destination, box number
 * and reason, a total row, the product table from appendReturnProducts and three signature lines.
 * The auto-print flag is only stored and returned, and the copy count is read from printer
 * settings under the "return" key.
 */
package com.selriria.shopforce.tools.voucherprinter.printable;

import android.content.Context;

import com.baiiu.filter.util.CommonUtil;
import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.hardware.printer.NTPrintable;
import com.selriria.shopforce.network.response.GetAllocateListResponse;
import com.selriria.shopforce.tools.HtmlBuilder;
import com.selriria.shopforce.tools.voucherprinter.PrinterSettingsHelper;
import com.selriria.shopforce.util.TextUtil;

public class ReturnOrderPrintable implements NTPrintable {
    /**
     * Protected so that subclasses build their HTML from the same record; it is assigned in the
     * constructor.
     */
    protected GetAllocateListResponse.AllocateInfo allocateInfo;
    private boolean isAutoPrint;

    public ReturnOrderPrintable(GetAllocateListResponse.AllocateInfo allocateInfo) {
        this.allocateInfo = allocateInfo;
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
     * Writes the column titles as an ordinary row, then one row per pick line with product code,
     * colour, size and transfer quantity. When CommonUtil.isEmpty reports no pick lines, the table
     * is closed right after the title row. The builder is returned so callers can keep chaining.
     */
    protected HtmlBuilder appendReturnProducts(Context context, HtmlBuilder builder) {
        HtmlBuilder.Table table = builder.startTable(true)
                .addTableRow(HtmlBuilder.TextAlign.Center, context.getString(R.string.text_sku), context.getString(R.string.text_color), context.getString(R.string.text_size), context.getString(R.string.text_number));
        if(CommonUtil.isEmpty(allocateInfo.getPick_lines()))
            return table.endTable();
        for (GetAllocateListResponse.AllocateInfo.PickLine product : allocateInfo.getPick_lines()) {
            table.addTableRow(HtmlBuilder.TextAlign.Center, TextUtil.stringNotNull(product.getProduct_code()).toString(), TextUtil.stringNotNull(product.getColor_name()).toString(),
                    TextUtil.stringNotNull(product.getSize_name()).toString(), String.valueOf(product.getTransfer_qty()));
        }
        return table.endTable();
    }

    /**
     * Adds the print head image and a title from titleId, formatted with the print head text, so
     * each subclass only has to choose the title string.
     */
    protected HtmlBuilder createHtmlHeader(Context app, int titleId) {
        return HtmlBuilder.newBuilder()
                .image(MyApplication.getInstance().getPrintHeadImg(), 80)
                .header(app.getString(titleId, MyApplication.getInstance().getPrintHeadTxt()));
    }

    @Override
    public String genPrintableHtml() {
        Context app = MyApplication.getInstance();
        HtmlBuilder builder = createHtmlHeader(app, R.string.sale_order_print_refund_order_title)
                .barcode(allocateInfo.getPick_no())//条形码
                .newLine()
                .newLine("No." + allocateInfo.getPick_no(), HtmlBuilder.TextAlign.Left)
                .emptySpace(10)
                .newLine(app.getString(R.string.text_date_label, TextUtil.stringNotNull(allocateInfo.getCreated_time())))
                .emptySpace(10)
                .newLine(app.getString(R.string.return_order_print_shop_name, TextUtil.stringNotNull(allocateInfo.getSource_org_name())))
                .emptySpace(10)
                .newLine(app.getString(R.string.return_order_print_return_to, TextUtil.stringNotNull(allocateInfo.getTarget_org_name())))
                .emptySpace(10)
                .newLine(app.getString(R.string.return_order_print_box_no, TextUtil.stringNotNull(allocateInfo.getJoint_seal_no())))
                .emptySpace(10)
                .newLine(app.getString(R.string.return_order_print_reason, TextUtil.stringNotNull(allocateInfo.getRefund_reason_name())))
                .emptySpace(10)
                .startTable()
                .addTableHeader(HtmlBuilder.TextAlign.Center, app.getString(R.string.text_total_quantity_label, (int) allocateInfo.getApply_total_qty()), app.getString(R.string.text_weight_kg_label, allocateInfo.getTotal_weight())).endTable();
        appendReturnProducts(app, builder);
        builder.emptySpace(10)
                .newLine(app.getString(R.string.return_order_print_returner_sign))
                .emptySpace(20)
                .newLine(app.getString(R.string.return_order_print_recipe_sign))
                .emptySpace(20)
                .newLine(app.getString(R.string.return_order_print_date))
                .emptySpace(50);
        return builder.build();
    }


    @Override
    public String getId() {
        // Returns null when no record is held; otherwise it returns the pick number that also
        // appears in the barcode.
        if (allocateInfo == null) {
            return null;
        }
        return allocateInfo.getPick_no();
    }

    @Override
    public int printTimes() {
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
