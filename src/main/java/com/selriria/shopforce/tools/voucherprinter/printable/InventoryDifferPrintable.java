/*
 * Renders a stock-count discrepancy report as HTML from either a full inventory record or a
 * difference print bean, one per constructor. genPrintableHtml takes the order number and date
 * from whichever source is set, then writes the header, barcode, shop name and count date.
 * appendDifferDetails then adds a table holding only the lines whose difference is nonzero. When
 * both sources are null, genPrintableHtml returns an empty string. When an inventory is set, it
 * takes precedence over the bean in every method that reads the sources.
 */
package com.selriria.shopforce.tools.voucherprinter.printable;

import android.content.Context;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.bean.InVentoryDiffPrintBean;
import com.selriria.shopforce.hardware.printer.NTPrintable;
import com.selriria.shopforce.network.response.InventoryLine;
import com.selriria.shopforce.network.response.InventoryList;
import com.selriria.shopforce.tools.HtmlBuilder;
import com.selriria.shopforce.util.MoneyUtils;

import java.util.List;

/**
 * 盘点差异的打印
 */

public class InventoryDifferPrintable implements NTPrintable {
    private InventoryList.ListBean inventory;
    private InVentoryDiffPrintBean.PrintDetailBean diffPrintBean;
    private boolean isAutoPrint;
    /**
     * Count date shown on the report. It starts empty and can be set through setmCreateTime, but
     * genPrintableHtml overwrites it with the inventory's create time whenever an inventory is
     * set, so the setter only matters for the difference-bean source.
     */
    private String mCreateTime = "";

    public InventoryDifferPrintable(InVentoryDiffPrintBean.PrintDetailBean diffPrintBean) {
        this.diffPrintBean = diffPrintBean;
    }

    public InventoryDifferPrintable(InventoryList.ListBean inventory) {
        this.inventory = inventory;
    }

    /**
     * Supplies no H5 bean and no bytes; the printable content comes from genPrintableHtml.
     */
    @Override
    public Object genH5PrintBean() {
        return null;
    }

    @Override
    public byte[] genPrintableBytes() {
        return new byte[0];
    }

    private HtmlBuilder appendDifferDetails(Context context, HtmlBuilder builder) {
        HtmlBuilder.Table table = builder.startTable(true);
        table.addTableHeader(context.getString(R.string.text_sku), context.getString(R.string.inventory_good_count), context.getString(R.string.inventory_good_real_count), context.getString(R.string.inventory_differ_diff_count_label));
        // The column titles are written before the source check, so a report with no differing
        // lines still prints the titles with no rows.
        if (null != inventory) {
            List<InventoryLine> line = inventory.getInventory_line();
            if (null != line) {
                for (InventoryLine venDetail : line) {
                    //只打印有差异的
                    if (MoneyUtils.compare(venDetail.getDiff_qty(), 0d) != 0) {
                        table.addTableRow(HtmlBuilder.TextAlign.Center, venDetail.getCode(),
                                "" + (int) venDetail.getQty_available(), //账面数量
                                "" + (int) venDetail.getCur_qty_available(), //实盘数量
                                "" + (int) venDetail.getDiff_qty() //差异数量
                        );
                    }
                }
            }
        } else {
            if (null != diffPrintBean) {
                List<InVentoryDiffPrintBean.PrintDetailBean.Line> line = diffPrintBean.getLines();
                // Applies the same nonzero-difference filter as the inventory branch, but prints
                // the bean's product code instead of the inventory line code.
                if (null != line && line.size() > 0) {
                    for (InVentoryDiffPrintBean.PrintDetailBean.Line venDetail : line) {
                        //只打印有差异的
                        if (MoneyUtils.compare(venDetail.getDiff_qty(), 0d) != 0) {
                            table.addTableRow(HtmlBuilder.TextAlign.Center, venDetail.getProduct_code(),
                                    "" + (int) venDetail.getQty_available(), //账面数量
                                    "" + (int) venDetail.getCur_qty_available(), //实盘数量
                                    "" + (int) venDetail.getDiff_qty() //差异数量
                            );
                        }
                    }
                }
            }
        }
        return table.endTable();
    }

    protected HtmlBuilder createHtmlHeader(Context app) {
        return HtmlBuilder.newBuilder()
                .image(MyApplication.getInstance().getPrintHeadImg(), 80)
                .header(app.getString(R.string.sale_order_print_inventory_differ_title, MyApplication.getInstance().getPrintHeadTxt()));
    }

    @Override
    public String genPrintableHtml() {
        Context app = MyApplication.getInstance();
        String orderNo = "";
        if (null == inventory && null == diffPrintBean)
            return "";
        if (null != inventory) {
            orderNo = inventory.getNumber();
            mCreateTime = inventory.getCreate_at();
        } else if (null != diffPrintBean) {
            orderNo = diffPrintBean.getInventory_no();
        }
        HtmlBuilder builder = createHtmlHeader(app);
        builder.barcode(orderNo).newLine("No." + orderNo)
                .emptySpace(5)
                .newLine(app.getString(R.string.sale_order_print_shop_name, MyApplication.getInstance().getShopName()))// 仓库
                .emptySpace(5)
                .newLine(app.getString(R.string.inventory_differ_print_date, mCreateTime))// 盘点日期
                .emptySpace(5);
        appendDifferDetails(app, builder); //商品明细
        builder.emptySpace(20);
        return builder.build();
    }

    @Override
    public String getId() {
        // Returns the inventory id, else the difference bean's inventory id, each joined with ""
        // to make a string, else null when neither source is set.
        return inventory != null ?
                inventory.getId() + "" :
                diffPrintBean != null ? diffPrintBean.getInventory_id() + "" :
                        null;
    }

    @Override
    public int printTimes() {
        return 1;
    }


    @Override
    public boolean isAutoPrint() {
        return isAutoPrint;
    }

    @Override
    public void setIsAutoPrint(boolean autoPrint) {
        isAutoPrint = autoPrint;
    }

    public void setmCreateTime(String mCreateTime) {
        this.mCreateTime = mCreateTime;
    }
}
