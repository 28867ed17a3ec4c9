/*
 * Exchanges items of an existing order. It loads the order's exchangeable products from the server
 * and lets the user pick a row and type, scan or search a replacement SKU, which the server must
 * approve for that row. It then uploads an exchange request, prints a voucher and closes the page.
 * The shared state is the selected row oldPos and changeMap, which maps a row position to its
 * approved replacement SKU: getChange and the delete dialog write that map, and upChangeInfo reads
 * it. The flow runs initData, then getOrderChange, productItemClick, onProductSearched, getChange,
 * nextClick, upChangeOrder, printReturnOrder and finally exchangeFinished.
 */
package com.selriria.shopforce.fragment.order;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnEditorAction;

import com.baiiu.filter.util.CommonUtil;
import com.google.gson.Gson;
import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.adapter.ChangeProductAdapter;
import com.selriria.shopforce.callback.Confirm;
import com.selriria.shopforce.callback.KeyboardItemClickListener;
import com.selriria.shopforce.callback.MyItemClickListener;
import com.selriria.shopforce.callback.OnExchangeDelClickListener;
import com.selriria.shopforce.customView.ClearableEditText;
import com.selriria.shopforce.customView.KeyBoardView;
import com.selriria.shopforce.customView.NonSoftInputEditText;
import com.selriria.shopforce.customView.SpacesItemDecoration;
import com.selriria.shopforce.customView.TitleLabel;
import com.selriria.shopforce.databases.IProductRealm;
import com.selriria.shopforce.databases.OrderRealm;
import com.selriria.shopforce.databases.ProductRealm;
import com.selriria.shopforce.databases.VariantProductRealm;
import com.selriria.shopforce.event.FinishPageEvent;
import com.selriria.shopforce.event.RefreshOrderEvent;
import com.selriria.shopforce.fragment.ProductSearchableActivity;
import com.selriria.shopforce.hardware.bluetooth.BleManagerUtil;
import com.selriria.shopforce.hardware.printer.PrintStateListener;
import com.selriria.shopforce.manager.ProductManager;
import com.selriria.shopforce.network.ApiSubscriber2;
import com.selriria.shopforce.network.GetData;
import com.selriria.shopforce.network.request.GetExchangeProduct;
import com.selriria.shopforce.network.request.OrderId;
import com.selriria.shopforce.network.request.UPRMAOrder;
import com.selriria.shopforce.network.response.ExchangeResult;
import com.selriria.shopforce.network.response.ReturnProduct;
import com.selriria.shopforce.network.response.UploadRmaResponse;
import com.selriria.shopforce.tools.log.KLog;
import com.selriria.shopforce.tools.voucherprinter.VoucherPrintHelper;
import com.selriria.shopforce.tools.voucherprinter.printable.SaleOrderPrintable;
import com.selriria.shopforce.util.CommPopup;
import com.selriria.shopforce.util.CommUtil;
import com.selriria.shopforce.util.MoneyUtils;
import com.selriria.shopforce.util.PiwikHelper;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class OrderChangeActivity extends ProductSearchableActivity implements BleManagerUtil.ScanStateListener{
    /**
     * Intent extra key under which a caller passes an external order number, which initData reads
     * into externalOrderNo.
     */
    public static final String EXTERNAL_ORDER_NO_KEY = "com.selriria.shopforce.fragment.order.EXTERNAL_ORDER_NO_KEY";

    @BindView(R.id.change_orderno)
    TitleLabel changeOrderno;
    @BindView(R.id.change_ordertime)
    TitleLabel changeOrdertime;
    @BindView(R.id.product_listview)
    RecyclerView productListview;
    @BindView(R.id.cancel)
    TextView cancel;
    @BindView(R.id.next)
    TextView next;
    @BindView(R.id.keyboard)
    KeyBoardView keyboard;
    @BindView(R.id.sku_edit)
    NonSoftInputEditText skuEdit;
    @BindView(R.id.search)
    TextView search;
    private ChangeProductAdapter changeProductAdapter;
    /**
     * Server id of the order. getOrderChange sends it, and it is 0 when the intent does not carry
     * it.
     */
    private int orderId = 0;
    private int saleman_id = 0;
    private String orderNo;
    private String orderData;
    private String externalOrderNo;
    /**
     * Read from the intent in initData. A value of 1 makes exchangeFinished also post events for
     * the order detail page.
     */
    private int fromTag = 0;
    /**
     * Stays null until getOrderChange receives a non-empty product list. Its product list is
     * indexed by the same row positions that oldPos and changeMap use.
     */
    private ReturnProduct returnProduct;
    /**
     * Starts at 0, so a replacement searched before any row is tapped applies to the first row.
     */
    private int oldPos = 0;
    /**
     * Only rows present here are uploaded. An entry is added only after the server accepts the
     * replacement in getChange, and it is removed by the delete dialog or cleared after a
     * successful upload.
     */
    private SparseArray<String> changeMap = new SparseArray<>();


    /**
     * The original order is read from the local Realm by orderNo for the voucher. onFinish and
     * onError both call exchangeFinished, so the page closes whether or not printing succeeds.
     */
    private void printReturnOrder(UPRMAOrder data, String newOrderNo) {
        SaleOrderPrintable printInfo = new SaleOrderPrintable();
        printInfo.setIsAutoPrint(true);
        printInfo.setOrderInfo(MyApplication.getRealm().where(OrderRealm.class).equalTo("orderNo", orderNo).findFirst(), data, newOrderNo);
        VoucherPrintHelper.printSaleVoucher(OrderChangeActivity.this, printInfo, new PrintStateListener.SimplePrinterStateListener(this) {
            @Override
            public void onFinish() {
                super.onFinish();
                PiwikHelper.event("打印", "打印销售小票：" + CommUtil.getPrinterIP(), false);
                exchangeFinished();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                exchangeFinished();
            }
        });
    }

    @Override
    public void OnScanFail() {
        CommPopup.showSnackbar(getWindow().getDecorView(), R.string.text_scan_failed_prompt, R.color.blue, R.color.white, true);
    }

    @Override
    public void OnscanSuccess(String barcode) {
        // The scanned code is shown in the field and searched with created method 1, the same
        // value used for typed input, while the search button passes 2.
        skuEdit.setText(barcode);
        searchProduct(barcode,1);
    }

    @OnClick({R.id.cancel, R.id.return_img})
    public void cancelClick() {
        finish();
    }

    void exchangeFinished() {
        // Callers that set the intent flag to 1 also get a finish event for the order detail page
        // and a refresh event. The order query list is refreshed in every case before the page
        // closes.
        if (fromTag == 1) {
            EventBus.getDefault().post(new FinishPageEvent("com.selriria.action.TO_ORDER_DETAIL_INTENT_KEY"));
            EventBus.getDefault().post(new RefreshOrderEvent());
        }
        OrderQueryModule.notifyRefreshList();
        finish();
    }


    /**
     * 获取换货商品
     */
    public void getChange(int product_id, String promotion_rule_code, boolean is_gift, String exchange_product_code) {
        final GetExchangeProduct getChangeProduct = new GetExchangeProduct();
        final int pos = oldPos;
        getChangeProduct.setExchange_product_code(exchange_product_code);
        getChangeProduct.setIs_gift(is_gift);
        getChangeProduct.setProduct_id(product_id);
        getChangeProduct.setPromotion_rule_code(promotion_rule_code);
        // The request body is the GetExchangeProduct serialized to JSON, and only the response's
        // result flag is read. A false flag shows a popup and leaves changeMap and the row
        // unchanged.
        GetData.getChangeProduct(this, new ApiSubscriber2<ExchangeResult>(this) {

            @Override
            public void onSuccessfulResponse(ExchangeResult o) {
                super.onSuccessfulResponse(o);
                if (o.isResult()) {
                    // The row selected when the request was sent is used. The
                    // row's SKU and changeMap are updated together so the list shows exactly what
                    // will be uploaded.
                    returnProduct.getProducts().get(pos).setExchangeSku(exchange_product_code);
                    changeProductAdapter.notifyDataSetChanged();
                    changeMap.put(pos, exchange_product_code);
                } else {
                    CommPopup.suitablePopup(OrderChangeActivity.this, "该商品不符合换货条件", false, null);
                }

            }
        }, new Gson().toJson(getChangeProduct));
    }

    @Override
    protected int getContentViewId() {
        return R.layout.order_change_layout;
    }

    /**
     * 获取换货商品列表
     */
    public void getOrderChange() {
        OrderId orderId = new OrderId();
        orderId.setOrder_id(this.orderId);
        GetData.getReturnProduct(this, new ApiSubscriber2<ReturnProduct>(this) {

            // Errors are logged and handed to getErrorInfo for display. onCompleted is overridden
            // with an empty body.
            @Override
            public void onError(Throwable e) {
                KLog.d("exchange----->", e.getMessage());
                CommUtil.getErrorInfo(OrderChangeActivity.this, e);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onSuccessfulResponse(ReturnProduct o) {
                KLog.d("exchange----->", "请求完成");
                // An empty list means nothing can be exchanged. returnProduct stays null, and
                // confirming the popup closes the page.
                if (o.getProducts().size() > 0) {
                    returnProduct = o;
                    changeProductAdapter.setData(o);
                } else {
                    CommPopup.suitablePopup(OrderChangeActivity.this, "没有可换货的商品", false,
                            new Confirm() {

                                @Override
                                public void confirmBtnCallback(View v) {
                                    finish();
                                }
                            });
                }
            }
        }, new Gson().toJson(orderId));
    }

    @Override
    protected void initData() {
        // This activity is registered as the scanner listener first, so scans arrive in
        // OnscanSuccess. The intent extras are then read, and each missing int extra falls back to
        // 0.
        BleManagerUtil.getInstance().setScanStateListener(this);
        saleman_id = getIntent().getIntExtra("saleman_id", 0);
        fromTag = getIntent().getIntExtra("com.selriria.action.TO_ORDER_DETAIL_INTENT_KEY", 0);
        orderNo = getIntent().getStringExtra("orderNo");
        orderId = getIntent().getIntExtra("orderId", 0);
        orderData = getIntent().getStringExtra("orderdate");
        externalOrderNo = getIntent().getStringExtra(EXTERNAL_ORDER_NO_KEY);

        changeOrderno.setContent(orderNo);
        changeOrdertime.setContent(orderData);
        productListview.setHasFixedSize(true);
        productListview.setLayoutManager(new LinearLayoutManager(this));
        productListview.setItemAnimator(new DefaultItemAnimator());
        productListview.addItemDecoration(new SpacesItemDecoration(this));
        // The adapter starts with no data. getOrderChange, called at the end of this method, fills
        // it once the response arrives.
        changeProductAdapter = new ChangeProductAdapter(this, null);
        productListview.setAdapter(changeProductAdapter);
        changeProductAdapter.setOnExchangeDelClickListener(new OnExchangeDelClickListener() {
            @Override
            public void exchangeDelListener(final int id) {
                CommPopup.suitablePopup(OrderChangeActivity.this, "是否删除更换商品", true,
                        new Confirm() {

                            @Override
                            public void confirmBtnCallback(View v) {
                                changeMap.remove(id);
                                returnProduct.getProducts().get(id).setExchangeSku("");
                                changeProductAdapter.notifyDataSetChanged();
                            }
                        });
            }
        });
        changeProductAdapter.setOnItemClickListener(new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                productItemClick(postion);
            }
        });

        skuEdit.setOnDeleteTextListener(new ClearableEditText.OnDeleteTextListener() {
            @Override
            public void didClearText(boolean isSelected, String content) {
                skuDelClick();
            }
        });
        // Focus goes to the SKU field so that the on-screen keyboard and scanner input land there.
        skuEdit.requestFocus();
        getOrderChange();
        setHideBatchEntryBtn(true);

        PiwikHelper.screen("订单换货页面");
    }

    @Override
    protected void initListener() {
        keyboard.setOnItemClickListener(new KeyboardItemClickListener() {

            @Override
            public void onItemClick(String value) {
                // Input is capped at 30 characters. A key press at the limit shows a toast and the
                // character is dropped.
                if (skuEdit.getText().length() < 30) {
                    skuEdit.appendText2Cursor(value);
                } else {
                    Toast.makeText(OrderChangeActivity.this, "输入字符不得多于30位",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onDelClick() {
            }
        });
    }

    @OnClick(R.id.next)
    public void nextClick() {
        String msg = "请录入换货商品";
        boolean iscancel = false;
        Confirm confrim = null;
        // With no replacement recorded, the popup only informs the user, with no cancel option and
        // no callback. Otherwise the confirm button starts upChangeOrder.
        if (changeMap != null && changeMap.size() != 0) {
            msg = "是否确认换货?";
            iscancel = true;
            confrim = new Confirm() {

                @Override
                public void confirmBtnCallback(View v) {
                    upChangeOrder();
                }
            };
        }
        CommPopup.suitablePopup(OrderChangeActivity.this, msg, iscancel, confrim);
    }

    @Override
    protected void onProductSearched(String productName, ProductRealm pId, VariantProductRealm svId, int createdMethod) {
        // The field is cleared whether or not the result can be used.
        skuEdit.setText(null);
        // When a variant is found it is used instead of the base product, so the variant's SKU is
        // the one sent to the server.
        IProductRealm product = svId == null ? pId : svId;
        // Before the product list has loaded there is no row to attach a replacement to, so the
        // search result is discarded.
        if (returnProduct == null) {
            return;
        }
        ReturnProduct.ProductsBean bean = returnProduct.getProducts().get(oldPos);
        // The row at oldPos supplies the product id, promotion rule and gift flag for the check.
        // changeMap changes only when the server's answer arrives.
        getChange(bean.getProduct_id(), bean.getPromotion_rule_code(), bean.getIs_gift(), product.getSku());

    }

    public void productItemClick(int position) {
        // Records which row the next searched product will replace and highlights it. changeMap is
        // not touched.
        oldPos = position;
        changeProductAdapter.setSelection(position);
    }

    @OnClick(R.id.search)
    public void searchClick() {
        // Passes the untrimmed text with created method 2, unlike the editor and scan paths, which
        // pass 1.
        searchProduct(skuEdit.getText().toString(),2);
    }

    public void skuDelClick() {

    }

    // Every editor action is reported as handled.
    @OnEditorAction(R.id.sku_edit)
    public boolean skuEditAction(TextView v, int actionId, KeyEvent event) {
        // The four IME actions search directly, even when the text is empty. A hardware Enter is
        // handled only on key release, and an empty field then just gets focus again.
        if (actionId == EditorInfo.IME_ACTION_DONE
                || actionId == EditorInfo.IME_ACTION_SEARCH
                || actionId == EditorInfo.IME_ACTION_NEXT
                || actionId == EditorInfo.IME_ACTION_SEND) {
            searchProduct(skuEdit.getText().toString().trim(), 1);
        } else if (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode()
                && KeyEvent.ACTION_UP == event.getAction()) {
            String mParam = skuEdit.getText().toString().trim();
            if (TextUtils.isEmpty(mParam)) {
                skuEdit.requestFocus();
            } else {
                searchProduct(mParam,1);
            }
        }

        return true;
    }


    /**
     * Builds a single exchange request. For each row in changeMap it adds a pair of lines: the
     * returned item with negated quantity, amount and points, then the replacement with the same
     * values positive. Any exception while building it is caught and turns the result into null,
     * which upChangeOrder reports as a failure.
     */
    public UPRMAOrder upChangeInfo() {
        UPRMAOrder uprmaOrder;
        try {
            uprmaOrder = new UPRMAOrder();
            List<UPRMAOrder.RmaRequestsBean> rma_requests_list = new ArrayList<>();
            UPRMAOrder.RmaRequestsBean rma_requests_bean = new UPRMAOrder.RmaRequestsBean();
            rma_requests_bean.setSaleman_id(saleman_id);
            rma_requests_bean.setOrigin_order_no(orderNo);
            rma_requests_bean.setType("exchange");
            rma_requests_bean.setRefund_type("immediately");
            rma_requests_bean.setReturn_type("immediately");

            List<UPRMAOrder.RmaRequestsBean.RmaLinesBean> rma_lines_list = new ArrayList<>();
            UPRMAOrder.RmaRequestsBean.RmaLinesBean rma_lines_bean;
            Realm realm = MyApplication.getRealm();
            // The map is walked by index, and keyAt gives the row position that was stored by
            // getChange.
            for (int i = 0; i < changeMap.size(); i++) {
                int key = changeMap.keyAt(i);

                rma_lines_bean = new UPRMAOrder.RmaRequestsBean.RmaLinesBean();
                ReturnProduct.ProductsBean productsBean = returnProduct.getProducts().get(key);

                double sum_price;
                double payment_detail_amount;
                // Rows whose real quantity is zero add no lines, so a map holding only such rows
                // yields an empty line list, which upChangeOrder rejects.
                if (MoneyUtils.compare(productsBean.getRealQuantity(), 0.0) ==0) {
                    continue;
                }

                rma_lines_bean.setProduct_id(productsBean.getProduct_id());
                rma_lines_bean.setUom_id(productsBean.getUom_id());
                rma_lines_bean.setRefund_qty(0 - productsBean.getRealQuantity());
                rma_lines_bean.setPromotion_rule_reason(productsBean.getPromotion_rule_reason());
                rma_lines_bean.setPromotion_rule_desc(productsBean.getPromotion_rule_desc());
                rma_lines_bean.setPromotion_rule_code(productsBean.getPromotion_rule_code());
                rma_lines_bean.setUnit_price(MoneyUtils.BigDecimal2Double(productsBean.getUnit_price()));
                // A full quantity uses the stored refundable amount. A partial one uses the
                // discounted unit price times the quantity: for example, 10.0 × 2 = 20.0, which is
                // sent as -20.0.
                if (MoneyUtils.compare(productsBean.getRealQuantity(), productsBean.getRefundable_qty()) == 0) {
                    sum_price = productsBean.getRefundable_amount();
                } else {
                    sum_price = productsBean.getUnit_price_after_discount() * productsBean.getRealQuantity();
                }
                rma_lines_bean.setRefund_amount(MoneyUtils.BigDecimal2Double( 0 - sum_price));

                double points;
                if (MoneyUtils.compare(productsBean.getRealQuantity(), productsBean.getRefundable_qty()) == 0) {
                    points = productsBean.getRefundable_point();
                } else {
                    // Points are prorated by quantity: 30 refundable points over 3 refundable
                    // units, with 2 returned, gives 30 / 3 × 2 = 20, which is sent as -20.
                    points = productsBean.getRefundable_point() / productsBean.getRefundable_qty() * productsBean.getRealQuantity();
                }
                rma_lines_bean.setPoint((float) (0- points));
                rma_lines_bean.setLine_id(productsBean.getLine_id());
                rma_lines_bean.setSku(productsBean.getProduct_code());

                rma_lines_list.add(rma_lines_bean);

                rma_lines_bean = new UPRMAOrder.RmaRequestsBean.RmaLinesBean();
                // The replacement is looked up in the local product store by the SKU stored on the
                // row. Its id, sale price and SKU go on the second line, while unit of measure,
                // promotion fields and line id are copied from the original row.
                IProductRealm changeProduct = ProductManager.searchProductFromLocal(realm, productsBean.getExchangeSku());
                rma_lines_bean.setProduct_id(changeProduct.getId());
                rma_lines_bean.setUom_id(productsBean.getUom_id());
                rma_lines_bean.setUnit_price(MoneyUtils.BigDecimal2Double(changeProduct.getSale_price()));

                rma_lines_bean.setRefund_qty(productsBean.getRealQuantity());
                rma_lines_bean.setPromotion_rule_reason(productsBean.getPromotion_rule_reason());
                rma_lines_bean.setPromotion_rule_desc(productsBean.getPromotion_rule_desc());
                rma_lines_bean.setPromotion_rule_code(productsBean.getPromotion_rule_code());
                if (MoneyUtils.compare(productsBean.getRealQuantity(), productsBean.getRefundable_qty()) == 0) {
                    payment_detail_amount = productsBean.getRefundable_amount();
                } else {
                    payment_detail_amount = productsBean.getUnit_price_after_discount() * productsBean.getRealQuantity();
                }
                // The replacement line carries the same amount as the returned line, but positive,
                // so for 2 of 3 units at 10.0 the pair is -20.0 and +20.0.
                rma_lines_bean.setRefund_amount(MoneyUtils.BigDecimal2Double(payment_detail_amount));

                if (MoneyUtils.compare(productsBean.getRealQuantity(), productsBean.getRefundable_qty()) == 0) {
                    points = productsBean.getRefundable_point();
                } else {
                    points = productsBean.getRefundable_point() / productsBean.getRefundable_qty() * productsBean.getRealQuantity();
                }
                // The same prorated points as the returned line, but positive, so the pair nets to
                // zero.
                rma_lines_bean.setPoint((float) points);
                rma_lines_bean.setLine_id(productsBean.getLine_id());
                rma_lines_bean.setSku(changeProduct.getSku());
                rma_lines_list.add(rma_lines_bean);
            }
            realm.close();
            rma_requests_bean.setRma_lines(rma_lines_list);
            // The payment details are sent as an empty list.
            rma_requests_bean.setRma_payment_details(new ArrayList<>());
            rma_requests_list.add(rma_requests_bean);
            uprmaOrder.setRma_requests(rma_requests_list);
            KLog.d("exchange----->", "本地查找到的退货订单信息 " + new Gson().toJson(uprmaOrder));
        } catch (Exception e) {
            e.printStackTrace();
            uprmaOrder = null;
        }
        return uprmaOrder;
    }

    /**
     * 上传订单（换货）
     */
    public void upChangeOrder() {
        // A null result means an exception occurred while the request was being built, so nothing
        // is sent.
        final UPRMAOrder up = upChangeInfo();
        if (up == null) {
            CommPopup.suitablePopup(this, "换货失败", false, null);
            return;
        }
        // Only the first request is read, because upChangeInfo always adds exactly one.
        List<UPRMAOrder.RmaRequestsBean.RmaLinesBean> lines = up.getRma_requests().get(0).getRma_lines();
        if (CommonUtil.isEmpty(lines)) {
            CommPopup.suitablePopup(this, "换货数量不能全为0", false, null);
            return;
        } else {
            GetData.upChangeOrder(OrderChangeActivity.this,
                    new ApiSubscriber2<UploadRmaResponse>(OrderChangeActivity.this) {

                        @Override
                        public void onSuccessfulResponse(UploadRmaResponse o) {
                            super.onSuccessfulResponse(o);
                            // The recorded replacements are dropped once the server accepts the
                            // upload. Printing uses the first new order number in rma_info. If
                            // rma_info is empty, a failure popup is shown and the page stays open.
                            changeMap.clear();
                            if (!CommonUtil.isEmpty(o.getRma_info())) {
                                printReturnOrder(up, o.getRma_info().get(0).getNew_order_no());
                            } else {
                                CommPopup.suitablePopup(OrderChangeActivity.this,
                                        getString(R.string.order_exchange_upload_order_failed),
                                        false, null);
                            }
                        }
                    }, new Gson().toJson(up));
        }
    }
}
