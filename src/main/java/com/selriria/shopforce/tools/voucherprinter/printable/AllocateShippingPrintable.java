/*
 * Produces the HTML for an allocation shipping slip from the parent's AllocateInfo plus two
 * addresses that callers supply through setters. genPrintableHtml writes a barcode and one table:
 * order number, pick type, date, weight and volume, notes, then the source and target
 * organisations, each followed by its address and a blank row. Unlike the allocation order, it
 * adds no product table. The addresses must be set before genPrintableHtml is called if they are
 * to appear on the slip.
 */
package com.selriria.shopforce.tools.voucherprinter.printable;

import android.content.Context;
import android.text.TextUtils;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.network.response.GetAllocateListResponse;
import com.selriria.shopforce.tools.HtmlBuilder;
import com.selriria.shopforce.util.TextUtil;

public class AllocateShippingPrintable extends ReturnOrderPrintable {
    /**
     * Stays null until setSourceOrgAddress is called; genPrintableHtml passes it through
     * TextUtil.stringNotNull before printing, as it does with the target address.
     */
    private String sourceOrgAddress;
    private String targetOrgAddress;

    public AllocateShippingPrintable(GetAllocateListResponse.AllocateInfo allocateInfo) {
        super(allocateInfo);
    }

    /**
     * Maps the pick type code to a localized label: "self_pick", "logistics_pick" and
     * "express_pick" each have their own string, while null, empty or any other code yields an
     * empty string, so the type line then prints with a blank value.
     */
    private String getPickTypeDes(Context context, String type) {
        if (TextUtils.isEmpty(type))
            return "";
        switch (type) {
            case "self_pick":
                return context.getString(R.string.allocate_out_pick_type_self_pick);
            case "logistics_pick":
                return context.getString(R.string.allocate_out_pick_type_logistics_pick);
            case "express_pick":
                return context.getString(R.string.allocate_out_pick_type_express_pick);
        }
        return "";
    }

    @Override
    public String genPrintableHtml() {
        Context app = MyApplication.getInstance();
        return createHtmlHeader(app, R.string.sale_order_print_allocate_shipping_order_title)
                .barcode(allocateInfo.getPick_no())
                .startTable()
                .addTableRow(HtmlBuilder.TextAlign.Left, "No." + allocateInfo.getPick_no(), app.getString(R.string.allocate_shipping_print_type, getPickTypeDes(app, allocateInfo.getPick_type())))
                .addTableRow(HtmlBuilder.TextAlign.Left, app.getString(R.string.text_date_label, TextUtil.stringNotNull(allocateInfo.getCreated_time())), "")
                .addTableRow(HtmlBuilder.TextAlign.Left, app.getString(R.string.text_weight_kg_label, allocateInfo.getTotal_weight()), app.getString(R.string.text_capacity_m2_label, allocateInfo.getTotal_volume()))
                .addTableRow(HtmlBuilder.TextAlign.Left, 2, app.getString(R.string.text_remark_label))
                .addTableRow(HtmlBuilder.TextAlign.Left, 2, TextUtil.stringNotNull(allocateInfo.getNotes()).toString())
                .addTableRow(HtmlBuilder.TextAlign.Left, 2, app.getString(R.string.allocate_order_print_source_org, TextUtil.stringNotNull(allocateInfo.getSource_org_name()).toString()))
                .addTableRow(HtmlBuilder.TextAlign.Left, 2, TextUtil.stringNotNull(sourceOrgAddress).toString())
                .addTableRow(HtmlBuilder.TextAlign.Left, 2, "")
                .addTableRow(HtmlBuilder.TextAlign.Left, 2, app.getString(R.string.allocate_order_print_target_org, TextUtil.stringNotNull(allocateInfo.getTarget_org_name()).toString()))
                .addTableRow(HtmlBuilder.TextAlign.Left, 2, TextUtil.stringNotNull(targetOrgAddress).toString())
                .addTableRow(HtmlBuilder.TextAlign.Left, 2, "")
                .endTable()
                .emptySpace(40)
                .build();
    }


    @Override
    public int printTimes() {
        // Always one copy, with no lookup in the printer settings, unlike the parent and the
        // allocation order.
        return 1;
    }

    /**
     * The setters only store the value; the HTML is rebuilt from the fields on each
     * genPrintableHtml call, so they must be called before that.
     */
    public void setSourceOrgAddress(String sourceOrgAddress) {
        this.sourceOrgAddress = sourceOrgAddress;
    }

    public void setTargetOrgAddress(String targetOrgAddress) {
        this.targetOrgAddress = targetOrgAddress;
    }
}
