/*
 * Turns one sale, return or exchange order into receipt output in three forms: a bean for an HTML5
 * print template (genH5PrintBean), raw printer command bytes (genPrintableBytes) and an HTML page
 * (genPrintableHtml). Callers fill the object first, through one of the two setOrderInfo overloads
 * (online orders, or return/exchange requests) or the individual setters, and may add sale logs. A
 * render method should be called only after that, since each one reads the fields as they stand at
 * that moment. Products and payments are converted into the nested SaleProduct and Payment types.
 * All three renderers take the item count from products, list payments from payments and read the
 * print header text from the application instance.
 */
package com.selriria.shopforce.tools.voucherprinter.printable;

import android.content.Context;
import android.text.TextUtils;

import com.baiiu.filter.util.CommonUtil;
import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.bean.FlavorBean;
import com.selriria.shopforce.bean.H5PrinterBean;
import com.selriria.shopforce.bean.IngredientBean;
import com.selriria.shopforce.databases.DBUtil;
import com.selriria.shopforce.databases.FlavorRealm;
import com.selriria.shopforce.databases.IngredientRealm;
import com.selriria.shopforce.databases.OrderPaymentRealm;
import com.selriria.shopforce.databases.OrderProductRealm;
import com.selriria.shopforce.databases.OrderRealm;
import com.selriria.shopforce.databases.RealmInt;
import com.selriria.shopforce.hardware.printer.ESCUtil;
import com.selriria.shopforce.hardware.printer.NTPrintable;
import com.selriria.shopforce.hardware.printer.PrintableImageGenerator;
import com.selriria.shopforce.hardware.printer.PrinterCMD;
import com.selriria.shopforce.network.request.UPRMAOrder;
import com.selriria.shopforce.network.response.GetSaleLogResponse;
import com.selriria.shopforce.network.response.Login;
import com.selriria.shopforce.network.response.OnlineOrderInfo;
import com.selriria.shopforce.tools.HtmlBuilder;
import com.selriria.shopforce.tools.log.KLog;
import com.selriria.shopforce.tools.voucherprinter.PrinterSettingsHelper;
import com.selriria.shopforce.util.MoneyUtils;
import com.selriria.shopforce.util.NTTimeUtils;
import com.selriria.shopforce.util.TextUtil;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class SaleOrderPrintable implements NTPrintable {
    private String orderNo;
    /**
     * Printed as a yes/no flag in all three outputs; neither setOrderInfo overload gives it a new
     * value, so it keeps whatever setReprint last stored.
     */
    private boolean isReprint;
    /**
     * Printed as a yes/no flag next to the reprint flag; both setOrderInfo overloads reset it to
     * false.
     */
    private boolean isAdditional;
    /**
     * Only stored and returned through the NTPrintable auto-print accessors; none of the render
     * methods read it.
     */
    private boolean isAutoPrint;

    private int orderId;
    private String shopName;
    private String orderTime;
    private String salesman;
    private String customName;
    private String phoneNum;
    /**
     * Localized display text for sale, refund or exchange, chosen by the getTradeType helpers.
     * createHtmlHeader and genH5PrintBean compare it with fixed literals, so its exact text
     * decides the receipt title.
     */
    private String tradeType;
    /**
     * Raw type code taken from the source order or request, compared with "return" when picking
     * the trade label.
     */
    private String rmaType;
    /**
     * Money total printed on receipts: the order's amount after discount for online orders, or the
     * sum of refund amounts when setProductsInfo builds the lines.
     */
    private double totalCosts;
    /**
     * Null until a setter fills it; every method that reads it checks for null first.
     */
    private List<SaleProduct> products;
    /**
     * Null until a setter fills it; the H5, byte and HTML payment sections each check for null
     * before iterating.
     */
    private List<Payment> payments;
    /**
     * Optional order history; genPrintableHtml and genH5PrintBean render it only when it is
     * non-null.
     */
    private List<GetSaleLogResponse.SaleLog> saleLogs;

    /**
     * Set to true only by the return/exchange overload of setOrderInfo.
     */
    private boolean isReturnedOrExchanged;
    private String newOrderNo;

    private String externalOrderNo;
    private boolean isHost;

    /**
     * Sums product quantities rather than counting lines, e.g. products with counts 2, 1 and 3
     * give 6; a null product list gives 0.
     */
    private int getTotalSize() {
        if (products == null)
            return 0;

        int totalSize = 0;
        for (SaleProduct product : products) {
            totalSize += product.getCount();
        }
        return totalSize;
    }

    /**
     * An empty origin order number means a plain sale; otherwise the type "return" picks the
     * refund label and any other type, null included, picks the exchange label.
     */
    private String getTradeType(Context context, OnlineOrderInfo onlineOrderInfo) {
        return context.getString(TextUtils.isEmpty(onlineOrderInfo.getOrigin_order_no()) ?
                R.string.text_trade_type_sale :
                (TextUtils.equals(onlineOrderInfo.getType(), "return") ? R.string.text_trade_type_refund : R.string.text_trade_type_exchange));
    }

    /**
     * Return/exchange requests never get the sale label: only the exact type "return" gives the
     * refund label, every other value, null included, gives the exchange label.
     */
    private String getTradeType(Context context, String rmaType) {
        int resId = TextUtils.equals(rmaType, "return") ? R.string.text_trade_type_refund : R.string.text_trade_type_exchange;
        return context.getString(resId);
    }

    @Override
    public String getId() {
        // The order number serves as this printable's id.
        return orderNo;
    }

    /**
     * Fills print_info with the configured header and footer text and images, and dataTable with
     * the order fields, items, payments and sale history. Each list is attached only when it is
     * non-empty, so an order without products leaves items unset rather than holding an empty
     * list.
     */
    @Override
    public Object genH5PrintBean() {
        H5PrinterBean h5PrinterBean = new H5PrinterBean();

        H5PrinterBean.PrintInfoBean printInfoBean = new H5PrinterBean.PrintInfoBean();
        // The header text gains "-" plus the trade type unless tradeType equals the fixed sale
        // literal, so a refund with header text H gets H, a dash and the refund label.
        printInfoBean.setHeader_text(MyApplication.getInstance().getPrintHeadTxt() + (TextUtils.equals(getTradeType(), "销售") ? "" : "-" + getTradeType()));
        printInfoBean.setHeader_image(MyApplication.getInstance().getPrintHeadImg());
        printInfoBean.setFooter_text(MyApplication.getInstance().getPrintFootTxt());
        printInfoBean.setFooter_image(MyApplication.getInstance().getPrintFootImg());
        h5PrinterBean.setPrint_info(printInfoBean);

        H5PrinterBean.DataTableBean dataTableBean = new H5PrinterBean.DataTableBean();
        List<H5PrinterBean.DataTableBean.PaymentsBean> paymentsBeanList = new ArrayList<>();
        List<H5PrinterBean.DataTableBean.ItemsBean> itemsBeanList = new ArrayList<>();
        List<H5PrinterBean.DataTableBean.HistoryOrderListBean> historyOrderBeans = new ArrayList<>();
        dataTableBean.setShop_name(shopName);
        dataTableBean.setOrder_time(orderTime);
        dataTableBean.setSaleman_name(salesman);
        dataTableBean.setMember_name(customName);
        dataTableBean.setType_name(tradeType);
        dataTableBean.setMobile(phoneNum);
        dataTableBean.setOrder_no(orderNo);
        // The yes/no flags here are fixed literal strings, not the text_yes/text_no resources used
        // by the byte and HTML outputs.
        dataTableBean.setIsRePrint(isReprint ? "是" : "否");
        // Total is the summed quantity from getTotalSize, turned into text by concatenation.
        dataTableBean.setTotal(getTotalSize() + "");
        dataTableBean.setAmount(MoneyUtils.moneyFormatString(totalCosts));
        // Passes the order number itself as the barcode value.
        dataTableBean.setBarcode_image(orderNo);
        dataTableBean.setIsReRecord(isAdditional ? "是" : "否");
        if (products != null && products.size() > 0) {
            for (SaleProduct saleProduct : products) {
                H5PrinterBean.DataTableBean.ItemsBean itemsBean = new H5PrinterBean.DataTableBean.ItemsBean();
                itemsBean.setProduct_code(saleProduct.getCode());
                itemsBean.setProduct_name(saleProduct.getName());
                // Discount is the integer percentage computed in SaleProduct, so a stored 80
                // prints as 80%.
                itemsBean.setDiscount_rate(saleProduct.getDiscount() + "%");
                itemsBean.setAmount(MoneyUtils.moneyFormatString(saleProduct.getAmount()));
                itemsBean.setAmount_after_discount(MoneyUtils.moneyFormatString(saleProduct.getAmount()));
                itemsBean.setSale_qty(saleProduct.getCount() + "");
                // Unit price is concatenated as a plain double, while the amount fields go through
                // MoneyUtils.moneyFormatString.
                itemsBean.setUnit_price(saleProduct.getPrice() + "");
                itemsBeanList.add(itemsBean);
            }
            dataTableBean.setItems(itemsBeanList);
        }

        if (payments != null && payments.size() > 0) {
            for (Payment payment : payments) {
                H5PrinterBean.DataTableBean.PaymentsBean paymentsBean = new H5PrinterBean.DataTableBean.PaymentsBean();
                paymentsBean.setPayment_type_name(payment.getName());
                paymentsBean.setPayment_type_code(payment.getPaymentType());
                paymentsBean.setPayment_value(MoneyUtils.moneyFormatString(payment.getAmount()));
                paymentsBeanList.add(paymentsBean);
            }
            dataTableBean.setPayments(paymentsBeanList);
        }
        if (saleLogs != null && saleLogs.size() > 0) {
            for (GetSaleLogResponse.SaleLog saleLog : saleLogs) {
                H5PrinterBean.DataTableBean.HistoryOrderListBean historyOrderBean = new H5PrinterBean.DataTableBean.HistoryOrderListBean();
                historyOrderBean.setType_name(saleLog.getType_name());
                historyOrderBean.setOrder_time(saleLog.getOrderDate());
                historyOrderBean.setOrder_no(saleLog.getOrder_no());
                // A history entry with no lines is still added to the list, just without a lines
                // field.
                if (saleLog.getLineIds() != null && saleLog.getLineIds().size() > 0) {
                    List<H5PrinterBean.DataTableBean.HistoryOrderListBean.LinesBean> linesBeanList = new ArrayList<>();
                    for (GetSaleLogResponse.Line line : saleLog.getLineIds()) {
                        H5PrinterBean.DataTableBean.HistoryOrderListBean.LinesBean linesBean = new H5PrinterBean.DataTableBean.HistoryOrderListBean.LinesBean();
                        linesBean.setAmount_after_discount(MoneyUtils.moneyFormatString(line.getAmountAfterDiscount()));
                        linesBean.setDiscount_rate(line.getDiscount_rate() + "%");
                        linesBean.setProduct_code(line.getProductSku());
                        linesBean.setSale_qty(line.getSale_qty() + "");
                        linesBean.setUnit_price(MoneyUtils.moneyFormatString(line.getSale_price()));

                        linesBeanList.add(linesBean);
                    }
                    historyOrderBean.setLines(linesBeanList);
                }
                historyOrderBeans.add(historyOrderBean);
            }

            dataTableBean.setHistory_order_list(historyOrderBeans);
        }
        h5PrinterBean.setDataTable(dataTableBean);
        return h5PrinterBean;
    }

    /**
     * Printer control commands from PrinterCMD and ESCUtil are written as ASCII or raw bytes,
     * while all visible text is encoded as gb2312. Sections go out in a fixed order: title, order
     * fields, barcode, product table, payment block, divider, requirement text and QR code. Each
     * alignment, size or bold command stays in effect until the next one, so moving a write
     * changes the look of everything after it.
     */
    @Override
    public byte[] genPrintableBytes() {
        Context context = MyApplication.getInstance();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        // ByteArrayOutputStream.write(byte[]) comes from OutputStream and declares IOException,
        // hence the try; on failure the stack trace is printed and the bytes written so far are
        // still returned.
        try {
            // The alignment and size set for the title are reset to 0 right after it for the field
            // lines below.
            baos.write(PrinterCMD.CMD_TextAlign(1).getBytes(Charset.forName("ASCII")));
            baos.write(PrinterCMD.CMD_FontSize(3).getBytes(Charset.forName("ASCII")));
            // getBytes with a charset name can throw UnsupportedEncodingException, a kind of
            // IOException, which the same catch covers.
            baos.write(context.getString(R.string.sale_order_print_sale_order_title, MyApplication.getInstance().getPrintHeadTxt()).getBytes("gb2312"));
            baos.write(PrinterCMD.CMD_Enter().getBytes(Charset.forName("ASCII")));
            baos.write(PrinterCMD.CMD_Enter().getBytes(Charset.forName("ASCII")));

            baos.write(PrinterCMD.CMD_TextAlign(0).getBytes(Charset.forName("ASCII")));
            baos.write(PrinterCMD.CMD_FontSize(0).getBytes(Charset.forName("ASCII")));
            baos.write(context.getString(R.string.sale_order_print_shop_name, shopName).getBytes(Charset.forName("gb2312")));
            baos.write(PrinterCMD.CMD_Enter().getBytes(Charset.forName("ASCII")));

            baos.write(context.getString(R.string.sale_order_print_order_time, orderTime).getBytes(Charset.forName("gb2312")));
            baos.write(PrinterCMD.CMD_Enter().getBytes(Charset.forName("ASCII")));

            baos.write(context.getString(R.string.sale_order_print_salesman, salesman).getBytes(Charset.forName("gb2312")));
            // Two tabs keep salesman and customer on one printed line; business type and phone
            // number are paired the same way below.
            baos.write("\t\t".getBytes(Charset.forName("ASCII")));
            baos.write(context.getString(R.string.sale_order_print_customer, customName).getBytes(Charset.forName("gb2312")));
            baos.write(PrinterCMD.CMD_Enter().getBytes(Charset.forName("ASCII")));

            baos.write(context.getString(R.string.sale_order_print_business_type, tradeType)
                    .getBytes(Charset.forName("gb2312")));
            baos.write("\t\t".getBytes(Charset.forName("ASCII")));

            baos.write(context.getString(R.string.sale_order_print_phone_number, phoneNum).getBytes(Charset.forName("gb2312")));
            baos.write(PrinterCMD.CMD_Enter().getBytes(Charset.forName("ASCII")));

            baos.write(context.getString(R.string.sale_order_print_order_no, orderNo).getBytes(Charset.forName("gb2312")));
            baos.write(PrinterCMD.CMD_Enter().getBytes(Charset.forName("ASCII")));

            // The order-number barcode is centered and followed by two line feeds before the
            // details heading.
            baos.write(ESCUtil.alignCenter());
            baos.write(PrintableImageGenerator.getBarcode(orderNo));
            baos.write(ESCUtil.nextLine(2));

            baos.write(ESCUtil.alignCenter());
            baos.write(ESCUtil.boldOn());
            baos.write(context.getString(R.string.sale_order_print_payment_details_label).getBytes(Charset.forName("gb2312")));
            baos.write(ESCUtil.alignLeft());
            baos.write(ESCUtil.nextLine(2));

            // Header columns are tab-separated so the product rows from appendOrderDetailsBytes,
            // which use the same tab layout, line up under them; bold is switched off afterwards
            // so the rows print in normal weight.
            baos.write((context.getString(R.string.sale_order_print_product_name)
                    + "\t" + context.getString(R.string.sale_order_print_product_count)
                    + "\t" + context.getString(R.string.sale_order_print_product_price)
                    + "\t" + context.getString(R.string.text_discount)
                    + "\t" + context.getString(R.string.sale_order_print_product_amount))
                    .getBytes(Charset.forName("gb2312")));
            baos.write(ESCUtil.boldOff());

            baos.write(PrinterCMD.CMD_FontSize(0).getBytes(Charset.forName("ASCII")));
            // Adds two lines per product, or nothing when products is null.
            appendOrderDetailsBytes(baos);

            baos.write(ESCUtil.nextLine(1));
            baos.write(ESCUtil.alignCenter());
            baos.write(ESCUtil.boldOn());
            baos.write(context.getString(R.string.sale_order_print_payment_type_label).getBytes(Charset.forName("gb2312")));
            baos.write(ESCUtil.boldOff());
            baos.write(PrinterCMD.CMD_Enter().getBytes(Charset.forName("ASCII")));
            baos.write(ESCUtil.alignLeft());

            baos.write(PrinterCMD.CMD_FontSize(0).getBytes(Charset.forName("ASCII")));
            // Writes the totals, the payments two per line and the reprint/additional flags.
            appendPaymentBytes(baos, context);

            baos.write(ESCUtil.nextLine(1));
            baos.write(ESCUtil.alignCenter());
            baos.write(PrinterCMD.CMD_FontSize(0).getBytes(Charset.forName("ASCII")));
            baos.write(ESCUtil.boldOn());

            baos.write("----------------------------------------".getBytes(Charset.forName("gb2312")));

            baos.write(ESCUtil.nextLine(1));
            baos.write(ESCUtil.alignLeft());

            // The requirement resource carries HTML <br/> breaks for the HTML output; they become
            // newlines here because the printer receives plain text.
            baos.write(context.getString(R.string.sale_order_print_requirement)
                    .replace("<br/>", "\n")
                    .getBytes(Charset.forName("gb2312")));


            baos.write(ESCUtil.alignCenter());
            baos.write(ESCUtil.nextLine(1));
            // A fixed QR code closes the receipt, centered with a line feed on each side.
            baos.write(PrintableImageGenerator.getQRCode("http://portal.example"));
            baos.write(ESCUtil.nextLine(1));

        } catch (IOException e) {
            e.printStackTrace();
        }

        return baos.toByteArray();
    }

    /**
     * Each product takes two printed lines: its full name, then a tab-led row of count, price,
     * discount percent and amount, so the numbers fall under the header columns instead of after
     * the name. For example count 2, price 50, discount 80 and amount 80 print as a tab, 2, a tab,
     * the formatted 50, a tab, 80%, a tab and the formatted 80.
     */
    protected void appendOrderDetailsBytes(ByteArrayOutputStream baos) throws IOException {
        if (products == null)
            return;

        for (SaleProduct product : products) {
            baos.write(ESCUtil.nextLine(1));
            baos.write(product.getName().getBytes(Charset.forName("gb2312")));
            baos.write(ESCUtil.nextLine(1));
            baos.write(("\t" + product.getCount()
                    + "\t" + MoneyUtils.moneyFormatString(product.getPrice())
                    + "\t" + product.getDiscount() + "%"
                    + "\t" + MoneyUtils.moneyFormatString(product.getAmount()))
                    .getBytes(Charset.forName("gb2312")));
        }
    }

    /**
     * Writes the totals line, then the payment labels two per line, then the reprint and
     * additional flags. When payments is null the method returns right after the totals, so for
     * that order the flags and the final line feed are not written.
     */
    protected void appendPaymentBytes(ByteArrayOutputStream baos, Context context) throws IOException {
        baos.write((context.getString(R.string.sale_order_print_total_count,
                getTotalSize()) + "\t\t" + context.getString(R.string.sale_order_print_total_amount, totalCosts)).getBytes(Charset.forName("gb2312")));

        if (payments == null)
            return;

        int count = 0;
        // With 3 payments the loop prints indexes 0 and 1, then stops at count 2 because 2 < 2
        // fails, and the check below prints index 2. With 4 payments it prints 0-1 and 2-3 and
        // ends at count 4 with nothing left. With none, size() - 1 is -1 and neither branch runs.
        for (count = 0; count < payments.size() - 1; count += 2) {
            baos.write(ESCUtil.nextLine(1));
            baos.write((payments.get(count).getPaymentHtmlLabel(context) + "\t\t" + payments.get(count + 1).getPaymentHtmlLabel(context)).getBytes(Charset.forName("gb2312")));
        }
        // True only when the number of payments is odd, so that the last payment gets a line to
        // itself.
        if (count < payments.size()) {
            baos.write(ESCUtil.nextLine(1));
            baos.write(payments.get(payments.size() - 1).getPaymentHtmlLabel(context).getBytes(Charset.forName("gb2312")));
        }

        baos.write(ESCUtil.nextLine(1));
        baos.write((context.getString(R.string.sale_order_print_is_reprint, isReprint ? context.getString(R.string.text_yes) : context.getString(R.string.text_no))
                + "\t\t"
                + context.getString(R.string.sale_order_print_is_additional, isAdditional ? context.getString(R.string.text_yes) : context.getString(R.string.text_no)))
                .getBytes(Charset.forName("gb2312")));
        baos.write(ESCUtil.nextLine(1));
    }

    /**
     * Each helper appends to the same HtmlBuilder and returns it, so the call order here is the
     * order on the page: header, order fields and barcode, product table, payment table, optional
     * sale logs, footer, then three empty lines.
     */
    @Override
    public String genPrintableHtml() {
        Context context = MyApplication.getInstance();
        // getDimension returns pixels, truncated here to an int; the value is logged and used for
        // the section label lines, the sale log and the footer.
        int textSize = (int) MyApplication.getInstance().getResources().getDimension(R.dimen.print_content_text_size);
        KLog.e("printer_textSize", textSize+"");
        HtmlBuilder builder = createHtmlHeader(context);
        createHtmlSalesInfo(context, builder)
                .newLine()
                .newLine(context.getString(R.string.sale_order_print_payment_details_label), textSize, true, true, HtmlBuilder.TextAlign.Center);

        appendHtmlOrderDetails(context, builder)
                .newLine(context.getString(R.string.sale_order_print_payment_type_label), textSize, true, true, HtmlBuilder.TextAlign.Center);

        appendHtmlPayment(context, builder);

        // Without sale logs the history section is left out entirely.
        if (saleLogs != null) {
            appendHtmlSaleLog(context, textSize, builder);
        }

        appendFooter(context, builder, textSize);
        builder.newLine().newLine().newLine();
        return builder.build();
    }

    /**
     * Writes a centered divider, then the built-in requirement text when no footer text is
     * configured, or else the configured footer text followed by the configured footer image. The
     * requirement text keeps its <br/> breaks here because the output is HTML.
     */
    protected HtmlBuilder appendFooter(Context context, HtmlBuilder builder, int textSize) {
        builder.newLine("------------------------------------", textSize, false, true, HtmlBuilder.TextAlign.Center);
        if (TextUtils.isEmpty(MyApplication.getInstance().getPrintFootTxt())) {
            builder.newLine(context.getString(R.string.sale_order_print_requirement), textSize, false, true, HtmlBuilder.TextAlign.Left);
        } else {
            builder.newLine(MyApplication.getInstance().getPrintFootTxt(), textSize, false, true, HtmlBuilder.TextAlign.Left)
                    .image(MyApplication.getInstance().getPrintFootImg(), 180, -1);
        }
        return builder;
    }

    /**
     * Relies on the caller having checked saleLogs for null. Each log gets two centered bold
     * lines, type with date and then order number, followed by a table of its lines. A log without
     * lines gets the two lines but no table, since continue skips the table. The discount column
     * shows (1 - discount_rate) * 100 truncated to an int, so a rate of 0.25 prints as 75%.
     */
    protected HtmlBuilder appendHtmlSaleLog(Context context, int textSize, HtmlBuilder builder) {
        builder.newLine(context.getString(R.string.sale_order_print_sale_log_label), textSize, true, true, HtmlBuilder.TextAlign.Center);
        for (GetSaleLogResponse.SaleLog saleLog : saleLogs) {
            builder.newLine(context.getString(R.string.sale_order_print_sale_log_item_divider, saleLog.getType_name(), saleLog.getOrderDate()), textSize, true, true, HtmlBuilder.TextAlign.Center);
            builder.newLine(context.getString(R.string.sale_order_print_sale_log_order_no, saleLog.getOrder_no()), textSize, true, true, HtmlBuilder.TextAlign.Center);
            if (CommonUtil.isEmpty(saleLog.getLineIds())) {
                continue;
            }
            HtmlBuilder.Table table = builder.startTable();
            for (GetSaleLogResponse.Line line : saleLog.getLineIds()) {
                table.addTableRow(HtmlBuilder.TextAlign.Center, new String[]{
                        line.getProductSku(),
                        line.getSale_qty() + "",
                        MoneyUtils.moneyFormatString(line.getSale_price()),
                        (int) ((1.0 - line.getDiscount_rate()) * 100.0) + "%",
                        MoneyUtils.moneyFormatString(line.getAmountAfterDiscount())
                });
            }
            table.endTable();

        }
        return builder;
    }

    /**
     * One table holds the totals row, the payment rows and a last row with the reprint and
     * additional flags. Unlike appendPaymentBytes, the flags row is added even when payments is
     * null.
     */
    protected HtmlBuilder appendHtmlPayment(Context context, HtmlBuilder builder) {
        HtmlBuilder.Table table = builder.startTable();

        table.addTableRow(HtmlBuilder.TextAlign.Left, new String[]{
                context.getString(R.string.sale_order_print_total_count, getTotalSize()),
                context.getString(R.string.sale_order_print_total_amount, totalCosts)
        });

        if (payments != null) {
            // two payments per row, an odd last one spans both columns
            int count = 0;
            // With 5 payments, rows hold indexes 0-1 and 2-3 and count ends at 4, which is below
            // 5, so index 4 goes into the single-cell row below.
            for (count = 0; count < payments.size() - 1; count += 2) {
                table.addTableRow(HtmlBuilder.TextAlign.Left, new String[]{
                        payments.get(count).getPaymentHtmlLabel(context),
                        payments.get(count + 1).getPaymentHtmlLabel(context),
                });
            }
            if (count < payments.size()) {
                table.addTableRow(HtmlBuilder.TextAlign.Left, 2,
                        new String[]{payments.get(payments.size() - 1).getPaymentHtmlLabel(context)});
            }
        }

        table.addTableRow(HtmlBuilder.TextAlign.Left, new String[]{
                context.getString(R.string.sale_order_print_is_reprint, isReprint ? context.getString(R.string.text_yes) : context.getString(R.string.text_no)),
                context.getString(R.string.sale_order_print_is_additional, isAdditional ? context.getString(R.string.text_yes) : context.getString(R.string.text_no)),
        });

        return table.endTable();
    }

    /**
     * The five-column header is added before the null check, so a null product list still yields a
     * table with headings and no rows. Each row shows the product code in the first column, then
     * count, formatted price, discount percent and formatted amount.
     */
    protected HtmlBuilder appendHtmlOrderDetails(Context context, HtmlBuilder builder) {
        HtmlBuilder.Table table = builder.startTable()
                .addTableHeader(HtmlBuilder.TextAlign.Left,
                        context.getString(R.string.sale_order_print_product_name),
                        context.getString(R.string.sale_order_print_product_count),
                        context.getString(R.string.sale_order_print_product_price),
                        context.getString(R.string.text_discount),
                        context.getString(R.string.sale_order_print_product_amount));

        if (products == null)
            return table.endTable();

        for (SaleProduct product : products) {
            String code = product.getCode();
            // wrap long product codes after 12 characters, on the page only: the stored code stays
            if (code.length() > 12) {
                // A 16-character code ABCDEFGHIJKLMNOP becomes ABCDEFGHIJKL<br/>MNOP; codes of 12
                // characters or fewer are left as they are. The code must not be null here, since
                // length() is called on it.
                StringBuffer sb = new StringBuffer();
                sb.append(code);
                sb.insert(12, "<br/>");
                code = sb.toString();
            }
            table.addTableRow(HtmlBuilder.TextAlign.Left, new String[]{
                    code,
                    product.getCount() + "",
                    MoneyUtils.moneyFormatString(product.getPrice()),
                    product.getDiscount() + "%",
                    MoneyUtils.moneyFormatString(product.getAmount()),
            });
        }

        return table.endTable();
    }

    /**
     * Adds the seven order fields as single cells spanning two columns, then closes the table and
     * appends a barcode of the order number. Both branches of the getPrinterType conditional add
     * the same seven rows, so the output is identical for either printer type as the code stands.
     */
    protected HtmlBuilder createHtmlSalesInfo(Context context, HtmlBuilder builder) {
        HtmlBuilder.Table table = PrinterSettingsHelper.getPrinterType() ?
                builder.startTable()
                        .addTableRow(HtmlBuilder.TextAlign.Left, 2,
                                new String[]{context.getString(R.string.sale_order_print_shop_name, shopName)})
                        .addTableRow(HtmlBuilder.TextAlign.Left, 2,
                                new String[]{context.getString(R.string.sale_order_print_order_time, orderTime)})

                        .addTableRow(HtmlBuilder.TextAlign.Left, 2,
                                new String[]{context.getString(R.string.sale_order_print_salesman, salesman)})
                        .addTableRow(HtmlBuilder.TextAlign.Left, 2,
                                new String[]{context.getString(R.string.sale_order_print_customer, customName)})

                        .addTableRow(HtmlBuilder.TextAlign.Left, 2,
                                new String[]{context.getString(R.string.sale_order_print_business_type, tradeType)})
                        .addTableRow(HtmlBuilder.TextAlign.Left, 2,
                                new String[]{context.getString(R.string.sale_order_print_phone_number, phoneNum)})

                        .addTableRow(HtmlBuilder.TextAlign.Left, 2,
                                new String[]{context.getString(R.string.sale_order_print_order_no, orderNo)}) :
                builder.startTable()
                        .addTableRow(HtmlBuilder.TextAlign.Left, 2,
                                new String[]{context.getString(R.string.sale_order_print_shop_name, shopName)})
                        .addTableRow(HtmlBuilder.TextAlign.Left, 2,
                                new String[]{context.getString(R.string.sale_order_print_order_time, orderTime)})

                        .addTableRow(HtmlBuilder.TextAlign.Left, 2,
                                new String[]{context.getString(R.string.sale_order_print_salesman, salesman)})
                        .addTableRow(HtmlBuilder.TextAlign.Left, 2,
                                new String[]{context.getString(R.string.sale_order_print_customer, customName)})

                        .addTableRow(HtmlBuilder.TextAlign.Left, 2,
                                new String[]{context.getString(R.string.sale_order_print_business_type, tradeType)})
                        .addTableRow(HtmlBuilder.TextAlign.Left, 2,
                                new String[]{context.getString(R.string.sale_order_print_phone_number, phoneNum)})

                        .addTableRow(HtmlBuilder.TextAlign.Left, 2,
                                new String[]{context.getString(R.string.sale_order_print_order_no, orderNo)});
        return table.endTable().barcode(orderNo);
    }

    /**
     * Starts a new builder with the configured header image, then a title picked by comparing
     * tradeType with two fixed literals: the sale literal picks the sale title, the return literal
     * the return title, anything else (null included) the exchange title. tradeType holds text
     * from string resources, so a match only happens while those resources yield exactly these
     * literals. The configured header text is formatted into whichever title is chosen.
     */
    protected HtmlBuilder createHtmlHeader(Context context) {
        return HtmlBuilder.newBuilder()
                .image(MyApplication.getInstance().getPrintHeadImg(), 60, -1)
                .header(context.getString(TextUtils.equals(getTradeType(), "销售") ?
                        R.string.sale_order_print_sale_order_title :
                        (TextUtils.equals(getTradeType(), "退货") ? R.string.sale_order_print_sale_order_title_return :
                                R.string.sale_order_print_sale_order_title_exchange), MyApplication.getInstance().getPrintHeadTxt()));
    }

    @Override
    public boolean isAutoPrint() {
        return isAutoPrint;
    }

    @Override
    public int printTimes() {
        // The copy count comes from the printer settings under the "sale" key and is read again on
        // every call.
        return PrinterSettingsHelper.getPrintTimes("sale");
    }

    @Override
    public void setIsAutoPrint(boolean isAutoPrint) {
        this.isAutoPrint = isAutoPrint;
    }

    /**
     * Fills every printed field from an online order; a null order leaves the object untouched. A
     * salesman that cannot be found for the user id becomes an empty string, the member name and
     * phone go through TextUtil's hide helpers, and an empty member name is replaced by the
     * anonymous-customer text.
     */
    public void setOrderInfo(OnlineOrderInfo onlineOrderInfo) {
        if (onlineOrderInfo == null)
            return;

        setOrderId(onlineOrderInfo.getOrder_id());
        MyApplication context = MyApplication.getInstance();

        setRmaType(onlineOrderInfo.getType());
        setTradeType(getTradeType(context, onlineOrderInfo));
        setAdditional(false);
        if (!TextUtils.isEmpty(onlineOrderInfo.getOrigin_order_no())) {
            setReprint(isReprint);
        }
        setOrderNo(onlineOrderInfo.getOrder_no());
        setExternalOrderNo(onlineOrderInfo.getExt_order_no());
        // Order time is the order's own time in the default datetime format, while the return
        // overload prints the current time.
        setOrderTime(NTTimeUtils.formatDate(onlineOrderInfo.getOrder_time(), NTTimeUtils.DEFAULT_DATETIME_FORMATTER));
        setShopName(TextUtil.stringNotNull(context.getShopName()).toString());
        Login.SalesmanBean man = context.getSalesman(onlineOrderInfo.getUser_id());
        setSalesman(man != null ? TextUtil.stringNotNull(man.getName()).toString() : "");
        setCustomName(TextUtils.isEmpty(onlineOrderInfo.getMember_name()) ?
                context.getString(R.string.text_customer_anonymous) :
                TextUtil.hideUserName(onlineOrderInfo.getMember_name()));
        setPhoneNum(TextUtil.hidePhoneNumber(onlineOrderInfo.getMember_mobile()));
        // Total is the order's amount after discount as given, not a sum over its items.
        setTotalCosts(onlineOrderInfo.getAmount_after_discount());

        // A null list from the order leaves any earlier payments or products in place, because
        // both setters return early on null.
        setPayments(onlineOrderInfo.getPayments());
        setProducts(onlineOrderInfo.getItem());
    }

    /**
     * Only the first RMA request is read; later requests in the list are not printed. A null or
     * empty request list returns before anything is set, but order is used without a check, so
     * callers must pass a non-null order.
     */
    public void setOrderInfo(OrderRealm order, UPRMAOrder rmaOrder, String newOrderNo) {
        if (rmaOrder == null || CommonUtil.isEmpty(rmaOrder.getRma_requests())) {
            return;
        }
        UPRMAOrder.RmaRequestsBean rmaRequestsBean = rmaOrder.getRma_requests().get(0);
        MyApplication context = MyApplication.getInstance();

        setRmaType(rmaRequestsBean.getType());
        setTradeType(getTradeType(context, rmaRequestsBean.getType()));
        setAdditional(false);
        setOrderNo(order.getOrderNo());
        // Order time is the moment of printing, not a time read from order.
        setOrderTime(NTTimeUtils.formatDate(NTTimeUtils.now(), NTTimeUtils.DEFAULT_DATETIME_FORMATTER));
        setShopName(TextUtil.stringNotNull(context.getShopName()).toString());
        // When no salesman matches, the previous salesman value is kept, whereas the online
        // overload sets it to an empty string.
        Login.SalesmanBean man = context.getSalesman(order.getSalemanId());
        if (man != null) {
            setSalesman(TextUtil.stringNotNull(man.getName()).toString());
        }
        setCustomName(TextUtils.isEmpty(order.getMemberName()) ?
                context.getString(R.string.text_customer_anonymous) :
                TextUtil.hideUserName(order.getMemberName()));
        setPhoneNum(TextUtil.hidePhoneNumber(order.getMobile()));
        setReturnedOrExchanged(true);
        // setProductsInfo also overwrites totalCosts with the summed refund amounts, so the
        // printed total comes from the RMA lines and not from order.
        setNewOrderNo(newOrderNo);
        setProductsInfo(rmaRequestsBean.getRma_lines());
        setPaymentsInfo(rmaRequestsBean.getRma_payment_details());
    }

    public List<SaleProduct> getProducts() {
        return products;
    }

    public List<Payment> getPayments() {
        return payments;
    }

    public String getNewOrderNo() {
        return newOrderNo;
    }

    public boolean isReturnedOrExchanged() {
        return isReturnedOrExchanged;
    }

    /**
     * Replaces products with one entry per RMA line and sets totalCosts to the summed refund
     * amounts, e.g. lines refunding 30 and 12.5 give 42.5. A null list leaves both products and
     * totalCosts unchanged; an empty list gives an empty product list and a total of 0.
     */
    public void setProductsInfo(List<UPRMAOrder.RmaRequestsBean.RmaLinesBean> rma_lines_ids) {
        if (rma_lines_ids == null)
            return;

        double totalRefundAmount = 0;
        products = new ArrayList<>();
        for (UPRMAOrder.RmaRequestsBean.RmaLinesBean rmaLinesBean : rma_lines_ids) {
            products.add(new SaleProduct(rmaLinesBean));
            totalRefundAmount += rmaLinesBean.getRefund_amount();
        }
        setTotalCosts(totalRefundAmount);
    }

    /**
     * Replaces payments with one entry per refund detail, each holding a negative amount; a null
     * list keeps the current payments.
     */
    public void setPaymentsInfo(List<UPRMAOrder.RmaRequestsBean.RmaPaymentDetailsBean> rma_payment_details_ids) {
        if (rma_payment_details_ids == null)
            return;
        payments = new ArrayList<>();
        for (UPRMAOrder.RmaRequestsBean.RmaPaymentDetailsBean rmaPaymentDetailsBean : rma_payment_details_ids) {
            payments.add(new Payment(rmaPaymentDetailsBean));
        }
    }

    public void setNewOrderNo(String newOrderNo) {
        this.newOrderNo = newOrderNo;
    }

    public void setReturnedOrExchanged(boolean returnedOrExchanged) {
        isReturnedOrExchanged = returnedOrExchanged;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public boolean isReprint() {
        return isReprint;
    }

    public boolean isAdditional() {
        return isAdditional;
    }

    public int getOrderId() {
        return orderId;
    }

    public String getShopName() {
        return shopName;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public String getSalesman() {
        return salesman;
    }

    public String getCustomName() {
        return customName;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public String getTradeType() {
        return tradeType;
    }

    public double getTotalCosts() {
        return totalCosts;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setReprint(boolean reprint) {
        isReprint = reprint;
    }

    public void setAdditional(boolean additional) {
        isAdditional = additional;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public void setSalesman(String salesman) {
        this.salesman = salesman;
    }

    public void setCustomName(String customName) {
        this.customName = customName;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }

    public String getRmaType() {
        return rmaType;
    }

    public void setRmaType(String rmaType) {
        this.rmaType = rmaType;
    }

    public void setTotalCosts(double totalCosts) {
        this.totalCosts = totalCosts;
    }

    /**
     * Copies each Realm row into a SaleProduct, whose constructor also reads flavor and ingredient
     * names from Realm. Null keeps the current list; otherwise the list is replaced, never
     * appended to.
     */
    public void setProducts(RealmResults<OrderProductRealm> products) {
        if (products == null)
            return;

        this.products = new ArrayList<>();
        for (OrderProductRealm product : products) {
            this.products.add(new SaleProduct(product));
        }
    }

    /**
     * Same replace-or-keep rule as the Realm overload, with names built from each item's own
     * flavor and ingredient lists.
     */
    public void setProducts(List<OnlineOrderInfo.ItemBean> products) {
        if (products == null)
            return;

        this.products = new ArrayList<>();
        for (OnlineOrderInfo.ItemBean product : products) {
            this.products.add(new SaleProduct(product));
        }
    }

    public List<GetSaleLogResponse.SaleLog> getSaleLogs() {
        return saleLogs;
    }

    /**
     * The list reference is stored as given, so the renderers see any later changes made to that
     * same list.
     */
    public void setSaleLogs(List<GetSaleLogResponse.SaleLog> saleLogs) {
        this.saleLogs = saleLogs;
    }

    /**
     * Replaces payments with converted Realm rows; a null result keeps the current list.
     */
    public void setPayments(RealmResults<OrderPaymentRealm> payments) {
        if (payments == null)
            return;

        this.payments = new ArrayList<>();
        for (OrderPaymentRealm payment : payments) {
            this.payments.add(new Payment(payment));
        }
    }

    /**
     * Same replace-or-keep rule for payments from an online order.
     */
    public void setPayments(List<OnlineOrderInfo.PaymentsBean> payments) {
        if (payments == null)
            return;

        this.payments = new ArrayList<>();
        for (OnlineOrderInfo.PaymentsBean payment : payments) {
            this.payments.add(new Payment(payment));
        }
    }

    public void setIsHost(boolean host) {
        isHost = host;
    }

    public boolean isHost() {
        return isHost;
    }

    public String getExternalOrderNo() {
        return externalOrderNo;
    }

    public void setExternalOrderNo(String externalOrderNo) {
        this.externalOrderNo = externalOrderNo;
    }

    /**
     * Per-line values shared by all renderers. Each constructor returns at once on null input,
     * leaving code and name null and the numbers at 0.
     */
    public static class SaleProduct {
        private String code;
        private String name;
        private int count;
        private double amount;
        private double price;
        private int discount;
        private String saleman;
        private String point;

        public SaleProduct(OrderProductRealm productRealm) {
            if (productRealm == null)
                return;

            this.code = productRealm.getSku();

            // A Realm is taken from the application for the flavor and ingredient lookups and
            // closed once both loops are done.
            Realm realm = MyApplication.getRealm();
            StringBuilder flavor = new StringBuilder();
            RealmList<RealmInt> flavor_list = productRealm.getFlavors();
            if (flavor_list != null && flavor_list.size() > 0) {
                // Flavor ids with no matching Realm row are skipped; names that are found are
                // joined with single spaces, and the entry at the last index gets no trailing
                // space.
                for (int i = 0; i < flavor_list.size(); i++) {
                    RealmInt rm = flavor_list.get(i);
                    FlavorRealm flavorRealm = realm.where(FlavorRealm.class).equalTo("flavor_id", rm.getVal()).findFirst();
                    if (flavorRealm != null) {
                        FlavorBean flavorBean = DBUtil.realmConvert2FlavorBean(flavorRealm);
                        flavor.append(i != flavor_list.size() - 1 ? flavorBean.getName() + " " : flavorBean.getName());
                    }
                }
            }
            StringBuilder ingredient = new StringBuilder();
            RealmList<RealmInt> ingredient_list = productRealm.getIngredients();
            if (ingredient_list != null && ingredient_list.size() > 0) {
                for (int i = 0; i < ingredient_list.size(); i++) {
                    RealmInt rm = ingredient_list.get(i);
                    IngredientRealm ingredientRealm = realm.where(IngredientRealm.class).equalTo("ingredient_id", rm.getVal()).findFirst();
                    if (ingredientRealm != null) {
                        IngredientBean ingredientBean = DBUtil.realmConvert2IngredientBean(ingredientRealm);
                        ingredient.append(i != ingredient_list.size() - 1 ? ingredientBean.getName() + " " : ingredientBean.getName());
                    }
                }
            }
            realm.close();
            // Name is product name, flavors and ingredients joined by single spaces, so "Latte"
            // with flavor "Hot" and no ingredients becomes "Latte Hot " with a trailing space.
            this.name = productRealm.getProductName() + " " + flavor.toString() + " " + ingredient.toString();
            // The quantity is cast to int, which drops any fractional part.
            this.count = (int) productRealm.getQuantity();
            this.price = productRealm.getPrice();
            this.amount = productRealm.getAmount_after_discount();
            // discount as a percentage of the undiscounted per-unit price
            this.discount = (int) (MoneyUtils.moneyFormat(amount / price / count) * 100);
            // Salesman is looked up by the row's order number; the other two constructors leave it
            // null.
            this.saleman = DBUtil.querySalemanByOrderNo(productRealm.getOrderNo());

        }

        /**
         * Flavor and ingredient names come straight from the item, with no database lookup.
         */
        public SaleProduct(OnlineOrderInfo.ItemBean itemBean) {
            if (itemBean == null)
                return;

            this.code = itemBean.getProduct_code();
            StringBuilder flavors = new StringBuilder();
            List<OnlineOrderInfo.ItemBean.Flavor> flavor_list = itemBean.getFlavor();
            if (flavor_list != null && flavor_list.size() > 0) {
                for (int i = 0; i < flavor_list.size(); i++) {
                    OnlineOrderInfo.ItemBean.Flavor flavor = flavor_list.get(i);
                    flavors.append(i != flavor_list.size() - 1 ? flavor.getFlavor_name() + " " : flavor.getFlavor_name());
                }
            }
            StringBuilder ingredients = new StringBuilder();
            List<OnlineOrderInfo.ItemBean.Ingredient> ingredient_list = itemBean.getIngredient();
            if (ingredient_list != null && ingredient_list.size() > 0) {
                for (int i = 0; i < ingredient_list.size(); i++) {
                    OnlineOrderInfo.ItemBean.Ingredient ingredient = ingredient_list.get(i);
                    ingredients.append(i != ingredient_list.size() - 1 ? ingredient.getIngredient_name() + " " : ingredient.getIngredient_name());
                }
            }
            this.name = itemBean.getProduct_name() + " " + flavors.toString() + " " + ingredients.toString();
            this.count = itemBean.getSale_qty();
            this.amount = itemBean.getAmount_after_discount();
            this.price = itemBean.getUnit_price();
            // Amount 80 for count 2 at price 50 gives 80 / 50 / 2 = 0.8, which
            // MoneyUtils.moneyFormat passes on and × 100 turns into 80; the int cast truncates any
            // fraction.
            this.discount = (int) (MoneyUtils.moneyFormat(amount / price / count) * 100);
        }

        /**
         * Quantity and amount are the refunded ones, the name is looked up by product id, and
         * point holds the line's points as text; no flavors or ingredients are added.
         */
        public SaleProduct(UPRMAOrder.RmaRequestsBean.RmaLinesBean rmaLinesBean) {
            if (rmaLinesBean == null)
                return;

            this.code = rmaLinesBean.getSku();
            this.name = DBUtil.queryProductNameById(rmaLinesBean.getProduct_id(), 1);
            this.count = rmaLinesBean.getRefund_qty();
            this.amount = rmaLinesBean.getRefund_amount();
            this.price = rmaLinesBean.getUnit_price();
            // A refund of 45 for 3 units at price 20 gives 45 / 20 / 3 = 0.75, so discount becomes
            // 75.
            this.discount = (int) (MoneyUtils.moneyFormat(amount / price / count) * 100);
            this.point = rmaLinesBean.getPoint() + "";
        }

        public String getSaleman() {
            return saleman;
        }

        public void setSaleman(String saleman) {
            this.saleman = saleman;
        }

        public String getPoint() {
            return point;
        }

        public void setPoint(String point) {
            this.point = point;
        }

        public double getAmount() {
            return amount;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public int getDiscount() {
            return discount;
        }

        public void setDiscount(int discount) {
            this.discount = discount;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }
    }

    /**
     * One payment line with its type code, display name and amount; for POINT_PAY the amount holds
     * points rather than money.
     */
    public static class Payment {
        private String paymentType;
        private double amount;
        private String name;

        public Payment(OrderPaymentRealm orderPaymentRealm) {
            if (orderPaymentRealm == null)
                return;

            this.paymentType = orderPaymentRealm.getCode();
            // POINT_PAY rows keep the point count in amount; every other code keeps the money
            // amount.
            this.amount = TextUtils.equals(orderPaymentRealm.getCode(), "POINT_PAY") ? orderPaymentRealm.getPoint() : orderPaymentRealm.getAmount();
            this.name = orderPaymentRealm.getName();
        }


        public Payment(OnlineOrderInfo.PaymentsBean paymentInfo) {
            if (paymentInfo == null)
                return;

            this.paymentType = paymentInfo.getPayment_type_code();
            // Online payments use the real amount, or the points for POINT_PAY.
            this.amount = TextUtils.equals(paymentInfo.getPayment_type_code(), "POINT_PAY") ? paymentInfo.getPoint() : paymentInfo.getReal_amount();
            this.name = paymentInfo.getPayment_type_name();
        }

        public Payment(UPRMAOrder.RmaRequestsBean.RmaPaymentDetailsBean paymentDetailsBean) {
            if (paymentDetailsBean == null)
                return;

            this.paymentType = paymentDetailsBean.getPayment_type_code();
            // refunds are recorded as negative amounts
            this.amount = TextUtils.equals(paymentDetailsBean.getPayment_type_code(), "POINT_PAY") ? 0.0f - paymentDetailsBean.getRefund_point() : 0.0 - paymentDetailsBean.getAmount();
            this.name = paymentDetailsBean.getPayment_type_name();
        }

        /**
         * Maps the type code to a label resource that formats amount; COMPANY_CODE, STORE_CARD and
         * CASH_COUPON share one label, and unknown codes get the others label. Both the byte and
         * HTML outputs use it. paymentType must be non-null, since a Java switch on a null String
         * throws NullPointerException, and a Payment built from null input has a null type.
         */
        public String getPaymentHtmlLabel(Context context) {
            String label;
            switch (paymentType) {
                case "CASH":
                    label = context.getString(R.string.sale_order_print_payment_type_cash, amount);
                    break;

                case "CARD":
                    label = context.getString(R.string.sale_order_print_payment_type_card, amount);
                    break;

                case "ALIPAY":
                    label = context.getString(R.string.sale_order_print_payment_type_ali_pay, amount);
                    break;

                case "WECHATPAY":
                    label = context.getString(R.string.sale_order_print_payment_type_wechat, amount);
                    break;

                case "POINT":
                    label = context.getString(R.string.sale_order_print_payment_type_point, amount);
                    break;

                case "POINT_PAY":
                    label = context.getString(R.string.sale_order_print_payment_type_point_pay, amount);
                    break;

                case "COMPANY_CODE":
                case "STORE_CARD":
                case "CASH_COUPON":
                    label = context.getString(R.string.sale_order_print_payment_type_company_card, amount);
                    break;

                case "SHOUQIANBA":
                    label = context.getString(R.string.sale_order_print_payment_type_shouqianba, amount);
                    break;

                default:
                    label = context.getString(R.string.sale_order_print_payment_type_others, amount);
                    break;
            }
            return label;
        }

        public double getAmount() {
            return amount;
        }

        /**
         * Takes a float and widens it into the double field.
         */
        public void setAmount(float amount) {
            this.amount = amount;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPaymentType() {
            return paymentType;
        }

        public void setPaymentType(String paymentType) {
            this.paymentType = paymentType;
        }
    }
}
