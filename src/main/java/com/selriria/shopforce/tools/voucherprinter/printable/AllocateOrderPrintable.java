/*
 * Builds the HTML for a printed allocation order from the AllocateInfo held by the
 * ReturnOrderPrintable parent. It reuses the parent's header and product table but has its own
 * layout and copy-count setting. genPrintableHtml writes a barcode and an info table, then the
 * parent's product rows, then the source and target organisation lines, each followed by a
 * signature line.
 */
package com.selriria.shopforce.tools.voucherprinter.printable;

import android.content.Context;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.network.response.GetAllocateListResponse;
import com.selriria.shopforce.tools.HtmlBuilder;
import com.selriria.shopforce.tools.voucherprinter.PrinterSettingsHelper;
import com.selriria.shopforce.util.TextUtil;

public class AllocateOrderPrintable extends ReturnOrderPrintable {

    public AllocateOrderPrintable(GetAllocateListResponse.AllocateInfo allocateInfo) {
        super(allocateInfo);
    }

    @Override
    public String genPrintableHtml() {
        Context app = MyApplication.getInstance();
        // The total quantity is cast to int, dropping any fraction, before it is passed as the
        // format argument; the first cell of that row is left blank.
        HtmlBuilder builder = createHtmlHeader(app, R.string.sale_order_print_allocate_order_title)
                .barcode(allocateInfo.getPick_no())
                .startTable()
                .addTableRow(HtmlBuilder.TextAlign.Left, 2, "No." + allocateInfo.getPick_no())
                .addTableRow(HtmlBuilder.TextAlign.Left, 2, app.getString(R.string.text_date_label,
                        TextUtil.stringNotNull(allocateInfo.getCreated_time())))
                .addTableRow(HtmlBuilder.TextAlign.Left, 2, app.getString(R.string.text_remark_label))
                .addTableRow(HtmlBuilder.TextAlign.Left, 2, TextUtil.stringNotNull(allocateInfo.getNotes()).toString())
                .addTableRow(HtmlBuilder.TextAlign.Left, "", app.getString(R.string.text_total_quantity_label, (int) allocateInfo.getApply_total_qty()))
                .endTable();
        //商品
        appendReturnProducts(app, builder)
                .newLine(app.getString(R.string.allocate_order_print_source_org, TextUtil.stringNotNull(allocateInfo.getSource_org_name()).toString()))
                .emptySpace(10)
                .newLine(app.getString(R.string.text_sign_label))
                .emptySpace(10)
                .newLine(app.getString(R.string.allocate_order_print_target_org, TextUtil.stringNotNull(allocateInfo.getTarget_org_name()).toString()))
                .emptySpace(10)
                .newLine(app.getString(R.string.text_sign_label))
                .newLine()
                .emptySpace(30);
        return builder.build();
    }

    @Override
    public int printTimes() {
        // The copy count comes from the printer settings under the "allocate" key, separate from
        // the "return" key the parent reads.
        return PrinterSettingsHelper.getPrintTimes("allocate");
    }
}
