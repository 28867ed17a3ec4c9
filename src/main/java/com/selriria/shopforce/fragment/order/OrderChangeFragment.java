/*
 * Lets staff exchange items from an existing order. It loads the order's returnable lines, lets
 * the user tick original items, adds replacement products by on-screen keypad, barcode scan or an
 * EventBus batch, and submits both as one exchange request. init reads the order details from the
 * launching Intent, wires the two lists and starts loading the returnable lines. The listeners in
 * initListener keep the original total, the new total and their difference in step whenever either
 * list changes, and every search entry point is refused until an original item is ticked.
 * Submission builds the request in upChangeInfo, sends it, stores a local order copy, then routes
 * by the returned amount to order details, payment or a return-finish screen.
 */
package com.selriria.shopforce.fragment.order;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.ListPopupWindow;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baiiu.filter.util.CommonUtil;
import com.google.gson.Gson;
import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.adapter.ExchangeNewProductAdapter;
import com.selriria.shopforce.adapter.ExchangeProductAdapter;
import com.selriria.shopforce.bean.BatchFromH5Bean;
import com.selriria.shopforce.bean.OrderInfosBean;
import com.selriria.shopforce.bean.OrderLinesBean;
import com.selriria.shopforce.bean.ProductBean;
import com.selriria.shopforce.callback.Confirm;
import com.selriria.shopforce.callback.KeyboardItemClickListener;
import com.selriria.shopforce.callback.MyItemClickListener;
import com.selriria.shopforce.callback.ProductCheckListener;
import com.selriria.shopforce.customView.ClearableEditText;
import com.selriria.shopforce.customView.CustomDialog;
import com.selriria.shopforce.customView.KeyBoardView;
import com.selriria.shopforce.customView.SpacesItemDecoration;
import com.selriria.shopforce.customView.TitleLabel;
import com.selriria.shopforce.databases.DBUtil;
import com.selriria.shopforce.databases.IProductRealm;
import com.selriria.shopforce.databases.ProductRealm;
import com.selriria.shopforce.databases.VariantProductRealm;
import com.selriria.shopforce.fragment.ProductSearchableFragment;
import com.selriria.shopforce.fragment.SingleFragmentActivity;
import com.selriria.shopforce.fragment.sale.PayFragment;
import com.selriria.shopforce.fragment.sale.SaleModule;
import com.selriria.shopforce.fragment.view.PriceEditWindow;
import com.selriria.shopforce.fragment.view.VariantProductWindow;
import com.selriria.shopforce.hardware.bluetooth.BleManagerUtil;
import com.selriria.shopforce.manager.ModuleManager;
import com.selriria.shopforce.manager.ProductManager;
import com.selriria.shopforce.network.ApiSubscriber2;
import com.selriria.shopforce.network.GetData;
import com.selriria.shopforce.network.HttpResponse;
import com.selriria.shopforce.network.request.OnlineBody;
import com.selriria.shopforce.network.request.OrderId;
import com.selriria.shopforce.network.request.UPRMAOrder;
import com.selriria.shopforce.network.response.CheckInventoryResponse;
import com.selriria.shopforce.network.response.Login;
import com.selriria.shopforce.network.response.OnlineOrderInfo;
import com.selriria.shopforce.network.response.OnlineOrderList;
import com.selriria.shopforce.network.response.Person;
import com.selriria.shopforce.network.response.ReturnProduct;
import com.selriria.shopforce.network.response.UploadRmaResponse;
import com.selriria.shopforce.tools.log.KLog;
import com.selriria.shopforce.util.CommPopup;
import com.selriria.shopforce.util.CommUtil;
import com.selriria.shopforce.util.MoneyUtils;
import com.selriria.shopforce.util.NTTimeUtils;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.uuzuche.lib_zxing.activity.SolvilioScanFragment;
import com.uuzuche.lib_zxing.hms.HMSScanFragment;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OrderChangeFragment extends ProductSearchableFragment implements BleManagerUtil.ScanStateListener {

    @BindView(R.id.old_product_list)
    ListView oldProductList;
    @BindView(R.id.capture_layout)
    ViewGroup captureLayout;
    @BindView(R.id.scan_close)
    ImageView scanClose;
    @BindView(R.id.new_product_list)
    SwipeMenuRecyclerView newProductList;
    @BindView(R.id.input_edit)
    ClearableEditText inputEdit;
    @BindView(R.id.exchange_submit)
    TextView exchangeSubmit;
    @BindView(R.id.old_amount_price)
    TitleLabel oldAmountPrice;
    @BindView(R.id.exchange_amount_price)
    TitleLabel exchangeAmountPrice;
    @BindView(R.id.price_spread)
    TitleLabel priceSpread;
    @BindView(R.id.keypad_layout)
    KeyBoardView keypadLayout;
    @BindView(R.id.keyboard_layout)
    RelativeLayout keyboardLayout;
    @BindView(R.id.remark_txt)
    TextView remarkTxt;
    @BindView(R.id.edit_txt)
    TextView editTxt;
    /**
     * Read from the launching Intent in init, defaulting to 0 when absent. getOrderChange sends it
     * to fetch the returnable lines.
     */
    private int orderId;
    private String orderNo;
    private int salemanId;
    private String salemanName;
    private String memberCode;
    private List<CheckInventoryResponse.Data> checkInventoryList;
    private String remark;
    /**
     * Set only after getOrderChange receives at least one product. upChangeInfo walks its lines,
     * so a submit before that has happened ends in upChangeInfo's catch and returns null.
     */
    private ReturnProduct returnProduct;
    /**
     * Built by exchangeOrder2OrderInfos and put in the payment Intent in upChangeOrder. It is
     * therefore filled before that Intent is created.
     */
    private OrderInfosBean bean;
    private List<IProductRealm> checkList;
    private List<String> salemanList;
    /**
     * Buffer of characters typed on the on-screen keypad; inputEdit displays its content. The
     * buffer is emptied after each added product and replaced when the clear button empties the
     * field.
     */
    private StringBuilder mStringBuilder;
    private ExchangeProductAdapter exchangeProductAdapter;
    /**
     * Last group reported by the original-item list. It is reset to 0 when the new-product list
     * becomes empty and is otherwise only logged.
     */
    private int currentGroup;
    private List<String> lists = new ArrayList<>();
    private ExchangeNewProductAdapter newProductAdapter;
    private double newAmount;
    private int shopId;
    private String mobile;
    private String memberName;
    private Person person;
    private CustomDialog mDialog;
    private CustomDialog.Builder builder;
    /**
     * Written by exchangeOrder2OnlineOrderInfos and read straight afterwards in getOrderId for the
     * finish screen's Intent.
     */
    private OnlineOrderInfo onlineOrderInfo;

    /**
     * Gives every row of the new-product list a single right-side delete item, sized to the row's
     * height and a fixed dimension width.
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {

        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            rightMenu.addMenuItem(new SwipeMenuItem(getActivity()).setBackground(R.drawable.delete_selector)
                    .setImage(R.drawable.ic_action_delete)
                    .setText("删 除")
                    .setTextColor(Color.WHITE).setTextSize(18).setWidth((int) getActivity().getResources().getDimension(R.dimen.y150))
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT));
        }
    };
    /**
     * RecyclerView Item的Menu点击监听。
     */
    SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {

        // Position 0 is the only menu item swipeMenuCreator adds, the delete item. adapterPosition
        // is the row of newProductAdapter to remove, and the menu is closed before the row goes.
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
            menuBridge.closeMenu();
            if (menuBridge.getPosition() == 0) {
                deleteNewItem(adapterPosition);
            }
        }

    };

    @Override
    protected int getContentViewResourceId() {
        return R.layout.fragment_order_change_layout;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return MyApplication.getInstance().isPhone();
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Binding must come first, since every step below touches the bound views.
        ButterKnife.bind(this, mContentView);
        EventBus.getDefault().register(this);
        CommUtil.setEditTextInput(inputEdit);
        // Created before initListener installs the keypad and clear-text listeners that read and
        // write it.
        mStringBuilder = new StringBuilder();
        builder = new CustomDialog.Builder(getActivity());
        newProductList.setSwipeMenuCreator(swipeMenuCreator);
        newProductList.setHasFixedSize(true);
        newProductList.setLayoutManager(new LinearLayoutManager(getActivity()));
        newProductList.setItemAnimator(new DefaultItemAnimator());
        SpacesItemDecoration spacesItemDecoration = new SpacesItemDecoration(getActivity());
        newProductList.addItemDecoration(spacesItemDecoration);
        newProductList.setSwipeMenuItemClickListener(mMenuItemClickListener);
        newProductAdapter = new ExchangeNewProductAdapter(getActivity());
        newProductList.setAdapter(newProductAdapter);
        // The new-product list starts hidden. onSearchProduct shows it when a product is added,
        // and the keypad occupies the space until then.
        newProductList.setVisibility(View.GONE);
        // Missing int extras fall back to 0 and missing string extras to null.
        orderId = getActivity().getIntent().getIntExtra("orderId", 0);
        orderNo = getActivity().getIntent().getStringExtra("orderNo");
        salemanId = getActivity().getIntent().getIntExtra("saleman_id", 0);
        salemanName = getActivity().getIntent().getStringExtra("saleman_name");
        shopId = getActivity().getIntent().getIntExtra("shop_id", 0);
        memberCode = getActivity().getIntent().getStringExtra("com.selriria.carbon_jw.activity.MEMBER_ID_INTENT_KEY");
        remark = getActivity().getIntent().getStringExtra("remark");
        person = (Person) getActivity().getIntent().getSerializableExtra("person");
        remarkTxt.setText(CommUtil.ToDBC("导购 : " + salemanName)
                + "    " + CommUtil.ToDBC("备注 : " + remark));
        // resetRemarkSize reads remark's length, so remark has to be read from the Intent before
        // this call.
        resetRemarkSize();
        exchangeProductAdapter = new ExchangeProductAdapter(getActivity());
        oldProductList.setAdapter(exchangeProductAdapter);
        keypadLayout.enableMultipleChars();
        // The load runs asynchronously, so the original-item list stays empty until the response
        // arrives. Every search path checks hasSelected for this reason.
        getOrderChange();
        initListener();
    }

    /**
     * Called here only from getOrderId, which handles a negative returned amount. It uses only the
     * first rma_info and the first request's lines. The paid amount is stored as an absolute
     * value, so -35.5 becomes 35.5. Each line copies refund quantity and refund amount, and the
     * refund amount also fills return_amount. The result is also kept in the onlineOrderInfo
     * field.
     */
    public OnlineOrderInfo exchangeOrder2OnlineOrderInfos(UPRMAOrder mUPRMAOrder, UploadRmaResponse response) {
        this.onlineOrderInfo = new OnlineOrderInfo();
        this.onlineOrderInfo.setOrder_no(response.getRma_info().get(0).getNew_order_no());
        this.onlineOrderInfo.setExt_order_no(response.getRma_info().get(0).getOrigin_order_no());
        this.onlineOrderInfo.setPaid_amount(Math.abs(response.getRma_info().get(0).getAmount_after_discount()));
        this.onlineOrderInfo.setOrder_id(response.getRma_info().get(0).getNew_order_id());
        this.onlineOrderInfo.setType("exchange");
        this.onlineOrderInfo.setCoupon_code("");
        this.onlineOrderInfo.setMemberCode(memberCode);
        this.onlineOrderInfo.setState("");
        this.onlineOrderInfo.setRma_id(response.getRma_info().get(0).getRma_id());
        List<OnlineOrderInfo.ItemBean> itemBeans = new ArrayList<>();
        for (UPRMAOrder.RmaRequestsBean.RmaLinesBean p : mUPRMAOrder.getRma_requests().get(0).getRma_lines()) {
            OnlineOrderInfo.ItemBean itemBean = new OnlineOrderInfo.ItemBean();
            itemBean.setSale_qty(p.getRefund_qty());
            itemBean.setProduct_code(p.getSku());
            itemBean.setAmount_after_discount(p.getRefund_amount());
            itemBean.setUnit_price(p.getUnit_price());
            itemBean.setProduct_id(p.getProduct_id());
            itemBean.setReturn_amount(p.getRefund_amount());
            itemBeans.add(itemBean);
        }
        this.onlineOrderInfo.setItem(itemBeans);
        return this.onlineOrderInfo;
    }

    /**
     * Converts the submitted exchange into a local, unpaid order (pay state "no") and saves it
     * through DBUtil. Actual and unclear amount both take the server's first
     * amount_after_discount. Lines come from every line of every request and keep the signs set in
     * upChangeInfo: original items negative, new items positive. When no Person was passed, the
     * mobile is empty and the member name is a fixed non-member label.
     */
    public void exchangeOrder2OrderInfos(UPRMAOrder mUPRMAOrder, UploadRmaResponse response) {
        bean = new OrderInfosBean();
        bean.setExt_order_no("");
        bean.setMobile(person == null ? "" : person.getMobile());
        bean.setOrder_no(response.getRma_info().get(0).getNew_order_no());
        bean.setActual_amount(response.getRma_info().get(0).getAmount_after_discount());
        bean.setNotes("");

        bean.setMember_code(memberCode);
        bean.setMemberName(person == null ? "非会员" : person.getMember_name());
        bean.setSaleman_id(salemanId);
        bean.setOrder_datetime(new Date(NTTimeUtils.now()));
        bean.setPoint(0);
        bean.setUnclearAmount(response.getRma_info().get(0).getAmount_after_discount());
        bean.setPromotion_rule_code("");
        bean.setPromotion_discount_amount(0);
        bean.setOrder_pay_state("no");
        bean.setPromotion_rule_reason("");
        bean.setOrder_shop_id(shopId);
        bean.setSalesmanName(salemanName);
        bean.setOffline(false);
        bean.setWipe_zero_amount(0);
        List<OrderLinesBean> orderLineList = new ArrayList<>();
        for (int i = 0; i < mUPRMAOrder.getRma_requests().size(); i++) {
            for (int j = 0; j < mUPRMAOrder.getRma_requests().get(i).getRma_lines().size(); j++) {
                UPRMAOrder.RmaRequestsBean.RmaLinesBean p = mUPRMAOrder.getRma_requests().get(i).getRma_lines().get(j);
                OrderLinesBean orderLinesBean = new OrderLinesBean();

                ProductBean productBean = new ProductBean();
                productBean.setId(p.getProduct_id());
                productBean.setSku(p.getSku());
                productBean.setName("");
                productBean.setActual_amount(p.getRefund_amount());
                productBean.setUnit_price(p.getUnit_price());
                orderLinesBean.setProduct(productBean);

                orderLinesBean.setActual_amount(p.getRefund_amount());
                orderLinesBean.setQuantity(p.getRefund_qty());

                orderLineList.add(orderLinesBean);
            }
        }
        bean.setOrder_lines(orderLineList);
        DBUtil.insertOrder2DB(bean, false, true);
    }

    /**
     * 点击事件监听。
     */
    @SuppressLint("ClickableViewAccessibility")
    public void initListener() {
        // Returning true consumes the touch, so the EditText's own touch handling does not run. A
        // tap only swaps the new-product list for the on-screen keypad.
        inputEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                newProductList.setVisibility(View.GONE);
                keyboardLayout.setVisibility(View.VISIBLE);
                return true;
            }
        });
        // When the clear control empties the field, the buffer is replaced by the reported result.
        // The next keypad press then appends to what the field shows, not to older characters.
        inputEdit.setOnDeleteTextListener(new ClearableEditText.OnDeleteTextListener() {
            @Override
            public void didClearText(boolean isClear, String result) {
                if (isClear) {
                    mStringBuilder.delete(0, mStringBuilder.length());
                    mStringBuilder.append(result);
                }

            }
        });
        inputEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    newProductList.setVisibility(View.GONE);
                    keyboardLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        keypadLayout.setOnItemClickListener(new KeyboardItemClickListener() {
            @Override
            public void onDelClick() {
            }

            @Override
            public void onItemClick(String value) {
                // Keypad input is refused with a prompt until an original item is ticked. New
                // products are only added against a selected original.
                if (!exchangeProductAdapter.hasSelected()) {
                    CommPopup.suitablePopup(getActivity(), "请选择原单商品后\n再搜索换货商品", false, null);
                    return;
                }
                // Resets the buffer when the field was emptied elsewhere, for example by
                // productNotSearched. With buffer "12", an empty field and key "3", the field
                // shows "3" rather than "123".
                if (TextUtils.isEmpty(inputEdit.getText().toString().trim())) {
                    mStringBuilder.delete(0, mStringBuilder.length());
                }
                mStringBuilder.append(value);
                inputEdit.setText(mStringBuilder.toString());
            }
        });
        // Fired by the new-product adapter when its selected total changes. The spread is the new
        // total minus the selected original total: 150 − 100 gives 50.
        newProductAdapter.setRefreshAmount(new ExchangeNewProductAdapter.RefreshNewAmountListener() {
            @Override
            public void refreshAmount() {
                double spread = newProductAdapter.getSelectAmountPrice() -
                        exchangeProductAdapter.getSelectAmountPrice();
                calcAmountPrice(exchangeAmountPrice, newProductAdapter.getSelectAmountPrice(), spread);
            }
        });
        // A tapped row is reloaded from the local Realm by id, and only variant products open
        // VariantProductWindow. SelectProductListener carries the row's position so the choice can
        // replace that row. A null row or an id not found locally does nothing.
        newProductAdapter.setOnItemClickListener(new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                IProductRealm newProduct = newProductAdapter.getProducts().get(position);
                if (newProduct == null) {
                    return;
                }
                IProductRealm dbData = ProductManager.searchProductFromLocalById(realm, newProduct.getId());
                if (dbData == null) {
                    return;
                }
                if (dbData instanceof VariantProductRealm) {
                    new VariantProductWindow(
                            getActivity(),
                            (VariantProductRealm) dbData,
                            newProduct.getQty(),
                            new SelectProductListener(newProduct, position)
                    ).show();
                }
            }
        });
        exchangeProductAdapter.setProductCheckListener(new ProductCheckListener() {
            @Override
            public void refreshAmount(int position) {
                // Hands this original line's total and old price to the new-product adapter first,
                // so both adapters' selected totals reflect the tick before the spread is
                // computed. The original total goes into oldAmountPrice, while priceSpread is
                // shared with the new side.
                newProductAdapter.setNewTotalPrice(
                        position,
                        exchangeProductAdapter.getTotalPrice(position),
                        exchangeProductAdapter.getOldPrice(position)
                );
                double spread = newProductAdapter.getSelectAmountPrice() -
                        exchangeProductAdapter.getSelectAmountPrice();
                calcAmountPrice(oldAmountPrice, exchangeProductAdapter.getSelectAmountPrice(), spread);
            }

            @Override
            public void groupChecked(int currentGroup) {
                OrderChangeFragment.this.currentGroup = currentGroup;
                // Unticking the last original item empties the new-product list and disables
                // submit, because new products are only allowed against a selected original.
                if (!exchangeProductAdapter.hasSelected()) {
                    newProductAdapter.getProducts().clear();
                    newProductAdapter.notifyDataSetChanged();
                    exchangeSubmit.setEnabled(false);
                }
            }

            @Override
            public void editPrice(int position) {}
        });
        newProductAdapter.setProductCheckListener(new ProductCheckListener() {
            @Override
            public void refreshAmount(int position) {

            }

            @Override
            public void groupChecked(int currentGroup) {

            }

            @Override
            public void editPrice(int position) {
                // Builds a temporary line for PriceEditWindow. The actual amount is the row's
                // current exchange price, and the discount is sale price × quantity minus that.
                // Sale price 50, quantity 2 and exchange price 80 give a discount of 20.
                OrderLinesBean orderLinesBean = new OrderLinesBean();
                orderLinesBean.setActual_amount(
                        newProductAdapter.getProducts().get(position)
                                .getExchangePrice()
                );
                orderLinesBean.setPromotion_discount_amount(
                        (newProductAdapter.getProducts().get(position)
                                .getSale_price() *
                                newProductAdapter
                                        .getProducts()
                                        .get(position)
                                        .getQty()) -
                                newProductAdapter
                                        .getProducts()
                                        .get(position)
                                        .getExchangePrice());
                orderLinesBean.setQuantity(newProductAdapter.getProducts().get(position).getQty());
                ProductBean productBean = new ProductBean();
                productBean.setUnit_price(newProductAdapter.getProducts().get(position).getSale_price());
                orderLinesBean.setProduct(productBean);
                // An empty OrderInfosBean is passed, so only the line is edited.
                PriceEditWindow window = new PriceEditWindow(getActivity(), new OrderInfosBean(), orderLinesBean);
                window.setOnFinishEditListener(new PriceEditWindow.OnFinishEditListener() {
                    @Override
                    public boolean onFinishEdit(OrderInfosBean order, OrderLinesBean orderLinesBean, SaleModule.DiscountType discountType, double discount) {
                        // SaleModule applies the chosen discount to the line. Only when it reports
                        // success is the line's new actual amount copied back as the row's
                        // exchange price and the totals redrawn. The boolean goes back to the
                        // window.
                        boolean goModify = ModuleManager.getInstance().getModule(SaleModule.class)
                                .modifyOrderAmount(order, orderLinesBean, discountType, discount);
                        if (goModify) {
                            newProductAdapter.getProducts().get(position).setExchangePrice(orderLinesBean.getActual_amount());
                            newProductAdapter.notifyDataSetChanged();
                            double spread = newProductAdapter.getSelectAmountPrice() - exchangeProductAdapter.getSelectAmountPrice();
                            calcAmountPrice(exchangeAmountPrice, newProductAdapter.getSelectAmountPrice(), spread);
                        }
                        return goModify;
                    }

                    @Override
                    public void onCanceled() {

                    }
                });
                window.show();
            }
        });
        inputEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_DONE:
                    case EditorInfo.IME_ACTION_SEND:
                    case EditorInfo.IME_ACTION_NEXT:
                    // Done, send, next and search all trigger a search, but only when the original
                    // list has rows and one of them is ticked.
                    case EditorInfo.IME_ACTION_SEARCH:// 搜索按键动
                        if (exchangeProductAdapter != null && exchangeProductAdapter.getCount() > 0 && exchangeProductAdapter.hasSelected()) {
                            searchProduct(inputEdit.getText().toString().trim());
                        } else {
                            CommPopup.suitablePopup(getActivity(), "请选择原单商品后\n再搜索换货商品", false, null);
                        }
                        break;
                    default:
                        // For any other action only an Enter key-up counts, and with an empty
                        // field it just requests focus. The listener returns true in every case,
                        // so the action is always consumed here.
                        if (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && KeyEvent.ACTION_UP == event.getAction()) {
                            if (TextUtils.isEmpty(inputEdit.getText().toString().trim())) {
                                inputEdit.requestFocus();//请求焦点
                            } else {
                                if (exchangeProductAdapter != null && exchangeProductAdapter.hasSelected()) {
                                    searchProduct(inputEdit.getText().toString().trim());
                                } else {
                                    CommPopup.suitablePopup(getActivity(), "请选择原单商品后\n再搜索换货商品", false, null);
                                }

                            }
                        }
                        break;
                }
                return true;
            }
        });
    }

    @Override
    public void OnScanFail() {
        // Called when the hardware scanner reports a failed read. It only shows a snackbar and
        // leaves the input unchanged.
        CommPopup.showSnackbar(getActivity().getWindow().getDecorView(), R.string.text_scan_failed_prompt, R.color.blue, R.color.white, true);

    }

    @Override
    public void OnscanSuccess(String result) {
        // Uses the same gate as the search button. The scanned text is written into the field and
        // then searched using the field's trimmed content.
        if (exchangeProductAdapter != null && exchangeProductAdapter.getCount() > 0 && exchangeProductAdapter.hasSelected()) {
            inputEdit.setText(result);
            searchProduct(inputEdit.getText().toString().trim());
        } else {
            CommPopup.suitablePopup(getActivity(), "请选择原单商品后\n再搜索换货商品", false, null);
        }
    }

    public void upChangeOrder() {
        final UPRMAOrder mUPRMAOrder = upChangeInfo();
        // upChangeInfo returns null only when building the request threw, which is reported as a
        // failed exchange.
        if (mUPRMAOrder == null) {
            CommPopup.suitablePopup(getActivity(), "换货失败", false, null);
            return;
        }
        // rma_lines holds both the ticked original lines and the new products. This check rejects
        // only when both are empty.
        if (CommonUtil.isEmpty(mUPRMAOrder.getRma_requests().get(0).getRma_lines())) {
            CommPopup.suitablePopup(getActivity(), "换货数量不能全为0", false, null);
            return;
        }

        final ApiSubscriber2<UploadRmaResponse> subscriber = new ApiSubscriber2<UploadRmaResponse>(getActivity()) {
            @Override
            public boolean needDismissDialogOnFinish() {
                return false;
            }

            @Override
            public void onSuccessfulResponse(UploadRmaResponse oResponse) {
                super.onSuccessfulResponse(oResponse);
                // An empty rma_info shows the upload-failed popup and keeps the screen open.
                if (oResponse.getRma_info().size() > 0) {
                    // Runs before the branch, so the local copy is stored in every outcome and
                    // bean exists for the payment Intent.
                    exchangeOrder2OrderInfos(mUPRMAOrder, oResponse);
                    // Branches on the returned amount. Zero opens the new order's details, a
                    // positive amount opens payment with bean and person, and a negative amount
                    // goes to getOrderId. The return skips finish here because getOrderId closes
                    // the screen itself once the order id is found.
                    if (MoneyUtils.compare(oResponse.getRma_info().get(0).getAmount_after_discount(), 0) == 0) {
                        ModuleManager.getInstance()
                                .getModule(OrderQueryModule.class)
                                .viewOrderDetails(
                                        getActivity(),
                                        oResponse.getRma_info().get(0).getNew_order_no(),
                                        false
                                );
                    } else if (MoneyUtils.compare(oResponse.getRma_info().get(0).getAmount_after_discount(), 0) > 0){
                        Intent intent = new Intent(getActivity(), SingleFragmentActivity.class);
                        intent.putExtra("com.selriria.carbon.activity.ORDERINFOS", bean);
                        intent.putExtra("person", person);
                        intent.putExtra("com.selriria.carbon.fragment.inventory.FRAGMENT_NAME", PayFragment.class.getName());
                        startActivity(intent);
                    } else {
                        getOrderId(oResponse.getRma_info().get(0).getNew_order_no(), mUPRMAOrder, oResponse);
                        return;
                    }
                    finish();
                } else {
                    CommPopup.suitablePopup(getActivity(), getString(R.string.order_exchange_upload_order_failed), false, null);
                }
            }
        };
        // The request body is the Gson JSON of the whole UPRMAOrder built above.
        GetData.upChangeOrder(getActivity(), subscriber, new Gson().toJson(mUPRMAOrder));
    }

    /**
     * Looks up online orders filtered by the new order number, with limit 1 and offset 0, to
     * obtain its order id. When found, the id is written into the response's first rma_info before
     * conversion, then the finish screen opens with printing enabled and this screen closes. An
     * empty result only shows a toast and stays, and errors go to the base handler.
     */
    public void getOrderId(String orderNo, final UPRMAOrder mUPRMAOrder, final UploadRmaResponse response) {
        OnlineBody onlineBody = new OnlineBody();
        onlineBody.setLimit(1);
        onlineBody.setOffset(0);
        onlineBody.setOrder_no(orderNo);
        GetData.getOnlineOrder(getActivity(), new Gson().toJson(onlineBody))
                .subscribe(new ApiSubscriber2<OnlineOrderList>(getActivity()) {
                    @Override
                    public void onErrorResponse(HttpResponse<OnlineOrderList> oResponse, Throwable exception) {
                        super.onErrorResponse(oResponse, exception);
                    }

                    @Override
                    public void onSuccessfulResponse(OnlineOrderList orderList) {
                        super.onSuccessfulResponse(orderList);
                        if (orderList.getOrders().size() > 0) {
                            response.getRma_info().get(0).setNew_order_id(orderList.getOrders().get(0).getOrder_id());
                            exchangeOrder2OnlineOrderInfos(mUPRMAOrder, response);
                            Intent intent = new Intent(getActivity(), ReturnFinishActivity.class);
                            intent.putExtra("return_pay_order", onlineOrderInfo);
                            intent.putExtra("is_print", true);
                            startActivity(intent);
                            finish();
                        } else {
                            Toast.makeText(getActivity(), "获取订单ID失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Builds one exchange request for orderNo, with refund and return types both "immediately".
     * Each ticked original line goes in with negated quantity and amount. Every new product goes
     * in with positive quantity, its exchange price as the amount and line_id 0, since it has no
     * original line. Any exception is logged and null is returned.
     */
    public UPRMAOrder upChangeInfo() {
        try {
            UPRMAOrder upRMAOrder = new UPRMAOrder();
            List<UPRMAOrder.RmaRequestsBean> rmaRequestsBeans = new ArrayList<>();
            UPRMAOrder.RmaRequestsBean requestsBean = new UPRMAOrder.RmaRequestsBean();
            requestsBean.setOrigin_order_no(orderNo);
            requestsBean.setType("exchange");
            requestsBean.setReason(remark);
            requestsBean.setRefund_type("immediately");
            requestsBean.setReturn_type("immediately");
            requestsBean.setSaleman_id(salemanId);

            List<UPRMAOrder.RmaRequestsBean.RmaLinesBean> rmaLinesBeans = new ArrayList<>();
            for (int i = 0; i < returnProduct.getProducts().size(); i++) {
                ReturnProduct.ProductsBean productsBean = returnProduct.getProducts().get(i);
                if (productsBean.isSelected()) {
                    UPRMAOrder.RmaRequestsBean.RmaLinesBean rmaLinesBean = new UPRMAOrder.RmaRequestsBean.RmaLinesBean();
                    rmaLinesBean.setProduct_id(productsBean.getProduct_id());
                    rmaLinesBean.setUom_id(productsBean.getUom_id());
                    // A real quantity of 0 means the whole refundable quantity. That value is
                    // written back into returnProduct, so with refundable 3 the line carries
                    // refund_qty -3 and refund_amount equal to minus the edit price.
                    if (productsBean.getRealQuantity() == 0){
                        productsBean.setRealQuantity(productsBean.getRefundable_qty());
                    }
                    rmaLinesBean.setRefund_qty(0 - productsBean.getRealQuantity());  //负数不需要修改
                    rmaLinesBean.setPromotion_rule_reason(productsBean.getPromotion_rule_reason());
                    rmaLinesBean.setPromotion_rule_desc(productsBean.getPromotion_rule_desc());
                    rmaLinesBean.setPromotion_rule_code(productsBean.getPromotion_rule_code());
                    rmaLinesBean.setUnit_price(MoneyUtils.BigDecimal2Double(productsBean.getUnit_price()));
                    rmaLinesBean.setRefund_amount(MoneyUtils.BigDecimal2Double(0 - productsBean.getEdit_price())); //负数
                    rmaLinesBean.setLine_id(productsBean.getLine_id());
                    rmaLinesBean.setSku(productsBean.getProduct_code());
                    rmaLinesBeans.add(rmaLinesBean);
                }
            }
            List<IProductRealm> productRealms = newProductAdapter.getProducts();
            for (int i = 0; i < productRealms.size(); i++) {
                UPRMAOrder.RmaRequestsBean.RmaLinesBean rmaLinesBean = new UPRMAOrder.RmaRequestsBean.RmaLinesBean();
                IProductRealm productRealm = productRealms.get(i);
                rmaLinesBean.setProduct_id(productRealm.getId());
                // A product with uom_id 0 takes the uom of its parent product, looked up in the
                // local database.
                rmaLinesBean.setUom_id(productRealm.getUom_id() == 0 ?
                        DBUtil.queryUomIdByProductId(productRealm.getParent_id()) : productRealm.getUom_id());
                rmaLinesBean.setUnit_price(MoneyUtils.BigDecimal2Double(productRealm.getSale_price()));
                rmaLinesBean.setRefund_qty(productRealm.getQty());
                rmaLinesBean.setPromotion_rule_reason("");
                rmaLinesBean.setPromotion_rule_desc("");
                rmaLinesBean.setPromotion_rule_code("");
                rmaLinesBean.setRefund_amount(MoneyUtils.BigDecimal2Double(productRealm.getExchangePrice()));
                rmaLinesBean.setLine_id(0);
                rmaLinesBean.setSku(productRealm.getSku());
                rmaLinesBeans.add(rmaLinesBean);
            }
            requestsBean.setRma_lines(rmaLinesBeans);
            // The payment details list is always sent empty.
            requestsBean.setRma_payment_details(new ArrayList<>());
            rmaRequestsBeans.add(requestsBean);
            upRMAOrder.setRma_requests(rmaRequestsBeans);
            KLog.d("mjh----->", "本地查找到的退货订单信息 " + new Gson().toJson(upRMAOrder));
            return upRMAOrder;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    @OnClick(R.id.scan_close)
    public void scanCloseClick() {
        // Delegates to scanClose, which removes the scanner fragment and hides its area.
        scanClose();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in init. Without it EventBus would keep this fragment and
        // keep delivering batch events after destroy.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Fetches the order's returnable lines. A non-empty result fills the original list and is kept
     * in returnProduct. An empty one shows a popup whose confirm closes the screen.
     */
    public void getOrderChange() {
        OrderId mOrderId = new OrderId();
        mOrderId.setOrder_id(orderId);
        ApiSubscriber2<ReturnProduct> subscriber = new ApiSubscriber2<ReturnProduct>(getActivity()) {
            @Override
            public void onSuccessfulResponse(ReturnProduct response) {
                KLog.d("mjh----->", "请求完成");
                if (response.getProducts().size() > 0) {
                    returnProduct = response;
                    exchangeProductAdapter.setData(response);
                } else {
                    CommPopup.suitablePopup(getActivity(), "没有可换货的商品", false, new Confirm() {
                        @Override
                        public void confirmBtnCallback(View view) {
                            finish();
                        }
                    });
                }
            }

            @Override
            public void errorResponse(HttpResponse<ReturnProduct> oResponse, Throwable exception) {
                // Code 800916 shows the server's message with a confirm that closes the screen.
                // The base errorResponse still runs for every error, including this one.
                if (oResponse.getCode() == 800916) {
                    CommPopup.suitablePopup(getActivity(), oResponse.getMessage(), false, new Confirm() {
                        @Override
                        public void confirmBtnCallback(View view) {
                            finish();
                        }
                    });
                }
                super.errorResponse(oResponse, exception);
            }
        };
        GetData.getReturnProduct(getActivity(), subscriber, new Gson().toJson(mOrderId));
    }

    /**
     * 刷新已付款和未付款的金额
     */
    public void calcAmountPrice(TitleLabel data, double amount, double spread) {
        // Writes amount into the given label and spread into priceSpread. A spread above 0 is
        // shown green, and zero or negative red. New 120 against original 100 gives 20 in green;
        // 80 against 100 gives -20 in red.
        data.setContent(MoneyUtils.moneyFormatString(amount));
        priceSpread.setContent(MoneyUtils.moneyFormatString(spread));
        if (spread > 0) {
            priceSpread.setContentColor(getResources().getColor(R.color.green));
        } else {
            priceSpread.setContentColor(getResources().getColor(R.color.red_normal));
        }
    }

    /**
     * 删除指定的商品
     *
     * @param position
     */
    public synchronized void deleteNewItem(int position) {
        // Removes the row at the swipe menu's adapter position and redraws the totals.
        if (newProductAdapter != null) {
            newProductAdapter.getProducts().remove(position);
            double spread = 0;
            // The spread is forced to 0 when the remaining new total is 0. An emptied list then
            // shows 0 instead of minus the original total, such as -100.
            if (newProductAdapter.getSelectAmountPrice() != 0) {
                spread = newProductAdapter.getSelectAmountPrice() - exchangeProductAdapter.getSelectAmountPrice();
            }
            calcAmountPrice(exchangeAmountPrice, newProductAdapter.getSelectAmountPrice(), spread);
            // When the last new product goes, the original items are reset, the stored group
            // cleared and submit disabled, matching the state before any product was added.
            if (newProductAdapter.getProducts().size() == 0) {
                exchangeProductAdapter.resetDataAll();
                currentGroup = 0;
                exchangeSubmit.setEnabled(false);
            }
            newProductAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void onEventMainThread(BatchFromH5Bean bean) {
        if (captureFragment != null) {
            scanClose();
        }
        inputEdit.setText("");
        if (bean != null) {
            List<BatchFromH5Bean.ProductListBean> list = bean.getProduct_list();
            if (list != null && list.size() > 0) {
                for (BatchFromH5Bean.ProductListBean pb : list) {
                    // Entries with apply_qty of 0 or less are skipped. Each other entry is looked
                    // up locally by product code.
                    if (pb.getApply_qty() > 0) {
                        IProductRealm dbData = ProductManager.searchProductFromLocal(realm, pb.getProduct_code());
                        // Only matches that are variants are added, paired with their parent
                        // ProductRealm found by parent_id and using apply_qty as the quantity.
                        // Non-variant matches are dropped.
                        if (dbData != null && dbData instanceof VariantProductRealm) {
                            ProductRealm productRealm = realm.where(ProductRealm.class)
                                    .equalTo("id", dbData.getParent_id())
                                    .findFirst();
                            onSearchProduct(productRealm, (VariantProductRealm) dbData, pb.getApply_qty());
                        }
                    }
                }

            }
        }
    }

    @Override
    protected boolean onStartSearchProduct(String productId) {
        return false;
    }

    @Override
    protected void onProductSearched(String searchKey, ProductRealm productRealm, VariantProductRealm variant, int qty) {
        // Closes an open scanner before the found product is added to the list.
        if (captureFragment != null) {
            scanClose();
        }
        onSearchProduct(productRealm, variant, qty);
    }

    @Override
    protected void productNotSearched(String productId) {
        // After the base handling, clears the field. The keypad listener's empty-field check then
        // resets the buffer on the next key.
        super.productNotSearched(productId);
        inputEdit.setText(null);
    }

    private void onSearchProduct(ProductRealm productRealm, VariantProductRealm variant, int qty) {
        // Swaps the keypad for the new-product list.
        keyboardLayout.setVisibility(View.GONE);
        newProductList.setVisibility(View.VISIBLE);
        KLog.d("mjh----->", "add group   " + currentGroup);
        final IProductRealm addProduct;
        // The variant is added when one was found, otherwise the plain product, with its quantity
        // set first.
        if (variant != null) {
            addProduct = variant;
        } else {
            addProduct = productRealm;
        }
        addProduct.setQty(qty);
        newProductAdapter.addProduct(addProduct);
        // Adding any product enables submit, and the totals and spread are redrawn.
        exchangeSubmit.setEnabled(true);
        double spread = newProductAdapter.getSelectAmountPrice() - exchangeProductAdapter.getSelectAmountPrice();
        calcAmountPrice(exchangeAmountPrice, newProductAdapter.getSelectAmountPrice(), spread);
        // The field and the keypad buffer are both emptied, ready for the next product.
        inputEdit.setText(null);
        mStringBuilder.delete(0, mStringBuilder.length());
    }

    @OnClick(R.id.exchange_back_img)
    public void backClick() {
        finish();
    }

    @Override
    public boolean onBackPressed() {
        // Returns true in every case and changes no state here.
        return true;
    }

    public void scan() {
        // Shows the capture area and its close button before the camera opens, so openScan can
        // size the scanner from captureLayout.
        captureLayout.setVisibility(View.VISIBLE);
        scanClose.setVisibility(View.VISIBLE);
        // Before Android M the camera permission is granted at install, so the scanner opens
        // directly. From M on, a missing grant is requested instead of opening.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requestCameraPermission();
            } else {
                openScan();
            }
        } else {
            openScan();
        }
    }

    private void openScan() {
        // The scanner type returned by CodeUtils.initFragment decides the layout: an HMS fragment
        // gets its own layout, and every other type uses my_camera.
        captureFragment = CodeUtils.initFragment();
        int layoutId;
        if (captureFragment instanceof HMSScanFragment) {
            layoutId = R.layout.hms_inventory_scan_large;
        } else {
            layoutId = R.layout.my_camera;
        }
        // The scanner is sized to captureLayout's measured width and height.
        CodeUtils.setFragmentArgs(captureFragment, layoutId, captureLayout.getMeasuredWidth(),captureLayout.getMeasuredHeight(),false);
        captureFragment.setAnalyzeCallback(analyzeCallback);
        if (captureFragment instanceof SolvilioScanFragment) {
            ((SolvilioScanFragment) captureFragment).setOnHideFragmentListener(new SolvilioScanFragment.OnHideFragmentListener() {
                @Override
                public void onHide(boolean isScanSuccess) {
                    // When the Solvilio scanner hides after a failed attempt, it is opened again so
                    // scanning continues.
                    if (!isScanSuccess){
                        openScan();
                    }
                }
            });
        }

        // replace, not add, so reopening after a failed Solvilio scan swaps out the previous
        // scanner fragment instead of stacking another.
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.capture_view_container, captureFragment).commit();
    }

    @OnClick(R.id.scan_img)
    public void scanClick() {
        if (exchangeProductAdapter != null && exchangeProductAdapter.hasSelected()) {
            scan();
        } else {
            CommPopup.suitablePopup(getActivity(), "请选择原单商品后\n再搜索换货商品", false, null);
        }
    }

    public void scanClose() {
        // commitAllowingStateLoss lets this run after the activity has saved its state. There is
        // no captureFragment to remove when the camera was refused before any scan opened.
        if (captureFragment != null) {
            getActivity().getSupportFragmentManager().beginTransaction().remove(captureFragment).commitAllowingStateLoss();
        }
        captureLayout.setVisibility(View.GONE);
        scanClose.setVisibility(View.GONE);
    }

    /**
     * A decoded result is passed to onScanResult for searching. A failed decode is only logged.
     */
    CodeUtils.AnalyzeCallback analyzeCallback = new CodeUtils.AnalyzeCallback() {

        @Override
        public  void  onAnalyzeFailed() {
            KLog.d("mjh----->", "失败");
        }

        @Override
        public  void  onAnalyzeSuccess(Bitmap mBitmap, String result) {
            KLog.d("mjh----->", result);
            onScanResult(result);
        }
    };

    @OnClick(R.id.input_search)
    public void inputSearchClick() {
        // Checks only that an original item is ticked before searching the field's trimmed text.
        if (exchangeProductAdapter != null && exchangeProductAdapter.hasSelected()) {
            searchProduct(inputEdit.getText().toString().trim());
        } else {
            CommPopup.suitablePopup(getActivity(), "请选择原单商品后\n再搜索换货商品", false, null);
        }
    }

    @OnClick(R.id.input_switch)
    public void inputSwitchClick() {
        // Going from keypad to list only happens when there is at least one new product, so an
        // empty list never replaces the keypad. Going from list to keypad always happens.
        if (keyboardLayout.getVisibility() == View.VISIBLE) {
            if (newProductAdapter.getItemCount() > 0) {
                newProductList.setVisibility(View.VISIBLE);
                keyboardLayout.setVisibility(View.GONE);
            }
        } else {
            newProductList.setVisibility(View.GONE);
            keyboardLayout.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.edit_txt)
    public void editClick() {
        // The tip resource is HTML, which is converted to plain text for the dialog message.
        showCustomizeDialog(Html.fromHtml(getString(R.string.select_saleman_tip)).toString(), "exchange");
    }

    private void showCustomizeDialog(String message, String titleName) {
        // The dialog shows the current salesperson and remark. The positive button only dismisses.
        // The negative button saves the typed text as remark, rebuilds the header line and resizes
        // it. The select listener opens the salesperson picker anchored on the dialog's view.
        mDialog = builder
                .setMessage(message)
                .setContent(salemanName)
                .setRemark(remark)
                .setPositiveButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialog.dismiss();
                    }
                })
                .setNegativeButton("确定", new CustomDialog.NegativeButtonClickListener() {
                    @Override
                    public void onClickNegativeButton(View v, String message) {
                        remark = message;
                        remarkTxt.setText(CommUtil.ToDBC("导购 : " + salemanName)
                                + "    " + CommUtil.ToDBC("备注 : " + message));
                        resetRemarkSize();
                        mDialog.dismiss();
                    }

                })
                .setSelectListener(new CustomDialog.SelectFinishListener() {
                    @Override
                    public void selectListener(View view) {
                        showCalcTypeWindow(view);
                    }
                }).createTwoButtonDialog();
        mDialog.show();
    }

    public void resetRemarkSize() {
        // Lengths 16 to 59 use sp16, lengths above 60 use sp14, and everything else (0 to 15, and
        // exactly 60) uses middlesize in pixels. A 20-character remark gets sp16. remark must not
        // be null here.
        if (remark.length() > 15 && remark.length() < 60) {
            remarkTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, getResources().getDimension(R.dimen.sp16));
        } else if (remark.length() > 60) {
            remarkTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, getResources().getDimension(R.dimen.sp14));
        } else {
            remarkTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.middlesize));
        }
    }

    /**
     * 选择导购
     *
     * @param anchor
     */
    public void showCalcTypeWindow(final View anchor) {
        // The name list is rebuilt from the application's salesperson list each time, in the same
        // order. A picked position therefore indexes both lists, and the id is read from the
        // application list at that position.
        if (salemanList == null) {
            salemanList = new ArrayList<>();
        } else {
            salemanList.clear();
        }
        for (Login.SalesmanBean salesmanBeen : MyApplication.getInstance().getSalemanList()) {
            salemanList.add(salesmanBeen.getName());
        }
        final ListPopupWindow mListPop = new ListPopupWindow(getActivity());
        mListPop.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.exchange_calc_type_item, salemanList));
        // The popup is as wide as the anchor view and drops below it. A pick updates the anchor's
        // text, the header line and salemanId.
        mListPop.setWidth(anchor.getMeasuredWidth());
        mListPop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mListPop.setAnchorView(anchor);
        mListPop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                salemanName = salemanList.get(position);
                remarkTxt.setText(CommUtil.ToDBC("导购 : " + salemanName)
                        + "    " + CommUtil.ToDBC("备注 : " + remark));
                ((TextView) anchor).setText(salemanList.get(position));
                salemanId = MyApplication.getInstance().getSalemanList().get(position).getId();
                mListPop.dismiss();
            }
        });
        mListPop.show();
    }

    @OnClick(R.id.exchange_submit)
    public void submitClick() {
        // Asks for confirmation first; only the confirm button submits the exchange.
        CommPopup.suitablePopup(getActivity(), "是否确认提交?", true, new Confirm() {
            @Override
            public void confirmBtnCallback(View view) {
                upChangeOrder();
            }
        });
    }

    /**
     * Remembers the tapped new-product row and its position so the variant chosen in
     * VariantProductWindow can replace it.
     */
    private class SelectProductListener implements VariantProductWindow.OnSelectProductListener {
        IProductRealm productRealm;
        int position;

        SelectProductListener(IProductRealm productRealm, int position) {
            this.productRealm = productRealm;
            this.position = position;
        }

        @Override
        public void onSelectedProduct(VariantProductWindow window, Realm realm, ProductRealm productRealm, VariantProductRealm variantRealm, int groupIndex, int quantity) {
            // Converts the chosen variant into a ProductRealm for the new-product list.
            ProductRealm changed = ProductManager.variantToProductRealm(realm, productRealm,variantRealm);
            if (changed.getId() == variantRealm.getId() && quantity == variantRealm.getQty()){
                //如果和原来一样直接返回不处理
                return;
            }
            changed.setQty(quantity);
            //换货商品 新品换货金额
            changed.setExchangePrice(changed.getSale_price() * changed.getQty());
            // The old row is removed by its remembered position and the changed product added
            // through addProduct, then the totals are redrawn.
            newProductAdapter.getProducts().remove(position);
            newProductAdapter.addProduct(changed);
            double spread = newProductAdapter.getSelectAmountPrice() - exchangeProductAdapter.getSelectAmountPrice();
            calcAmountPrice(exchangeAmountPrice, newProductAdapter.getSelectAmountPrice(), spread);

        }

        @Override
        public void onFinish() {

        }
    }
}
