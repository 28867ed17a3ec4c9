/*
 * Creates or edits a return order that sends goods to a chosen warehouse for a given reason. The
 * user picks the warehouse from a searchable, paged popup list and the reason from a dropdown. An
 * AllocateInfo passed in the intent switches the screen to edit mode and fills the fields in.
 * Confirming checks the two fields and posts an AllocateBody. In create mode the new order is then
 * locked and opens the product screen on phones or a web edit page on other devices; in edit mode
 * the passed info is updated, a broadcast is sent and the screen closes. reasonID, reasonShopID,
 * deliveryType and page hold the state shared by the popups and the requests.
 */
package com.selriria.shopforce.fragment.goodsreturn;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.adapter.StoreReasonAdapter;
import com.selriria.shopforce.adapter.StoreShopAdapter;
import com.selriria.shopforce.callback.Confirm;
import com.selriria.shopforce.customView.DrawableCenterTextView;
import com.selriria.shopforce.customView.easypopup.EasyPopup;
import com.selriria.shopforce.fragment.SingleFragmentActivity;
import com.selriria.shopforce.fragment.ToolbarActivity;
import com.selriria.shopforce.fragment.allocate.AllocateProductActivity;
import com.selriria.shopforce.network.ApiSubscriber2;
import com.selriria.shopforce.network.GetData;
import com.selriria.shopforce.network.HttpResponse;
import com.selriria.shopforce.network.request.AllocateBody;
import com.selriria.shopforce.network.request.GetWarehouseListRequest;
import com.selriria.shopforce.network.request.PickBody;
import com.selriria.shopforce.network.request.ReceiptLockRequest;
import com.selriria.shopforce.network.response.GetAllocateListResponse.AllocateInfo;
import com.selriria.shopforce.network.response.GetWarehouseListResponse;
import com.selriria.shopforce.network.response.Login;
import com.selriria.shopforce.network.response.ReceiptLockResponse;
import com.selriria.shopforce.network.response.StoreReturnReason;
import com.selriria.shopforce.task.NTOrderLockManager;
import com.selriria.shopforce.tools.log.KLog;
import com.selriria.shopforce.util.CommPopup;
import com.selriria.shopforce.util.CommUtil;
import com.selriria.shopforce.util.ConstantUtil;
import com.selriria.shopforce.util.PiwikHelper;
import com.selriria.shopforce.util.TextUtil;

import java.util.ArrayList;

public class CreateStoreActivity extends ToolbarActivity {

    /**
     * initData reads the AllocateInfo stored under this key, and its presence selects edit mode.
     */
    public static final String STORE_INFO_INTENT_KEY = "com.selriria.carbon_jw.activity.RETURN_ORDER_INFO_INTENT_KEY";

    /**
     * These two are nullable because the binder looks them up as optional and a layout may lack
     * them.
     */
    @Nullable
    @BindView(R.id.back_img)
    ImageView backImg;
    @Nullable
    @BindView(R.id.stock_back)
    TextView stockBack;
    @BindView(R.id.store_in_name)
    TextView storeInName;
    @BindView(R.id.store_reason)
    TextView storeReason;
    @BindView(R.id.store_to)
    TextView storeTo;
    @BindView(R.id.store_code)
    TextView storeCode;
    @BindView(R.id.store_remark)
    EditText storeRemark;
    @BindView(R.id.stock_confirm)
    DrawableCenterTextView stockConfirm;
    @BindView(R.id.xufa_check)
    CheckBox xufaCheck;

    private StoreReasonAdapter mStoreReasonAdapter;
    private int reasonID; //退货原因ID
    /**
     * Set from the id of the warehouse picked in the list popup and sent as target_org_id; it
     * stays 0 until something is chosen or restored.
     */
    private int reasonShopID; //店铺ID
    /**
     * Non-null only after a dropdown has been built; the toggle in initListener sets it back to
     * null when it closes it.
     */
    PopupWindow reasonPopupWindow;
    private AllocateInfo allocateInfo;
    private EasyPopup mStoreListPop;
    PullToRefreshListView storeListView;
    EditText searchEdit;
    StoreShopAdapter mStoreShopAdapter;
    private Login.ReturnWarehouseList mSelectedStore;
    /**
     * Holds "virtual_delivery" while the checkbox is ticked and "real_delivery" otherwise; it is
     * sent with the order.
     */
    private String deliveryType;
    private static final int LIMIT_NUM = 10;
    /**
     * The warehouse list reply replaces the rows when this is 0 and appends them otherwise.
     */
    private int page = 0;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_create_store;
    }

    @Override
    protected boolean disableToolbar() {
        return !MyApplication.isPhone() ;
    }

    @Override
    protected void initListener() {

        // Tapping the reason field toggles the dropdown. If the popup was closed by a pick or an
        // outside touch, the field is still non-null but not showing, so the tap builds a fresh
        // one.
        storeReason.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                storeReason.setBackground(getResources().getDrawable(R.drawable.payborder2));
                if (reasonPopupWindow != null && reasonPopupWindow.isShowing()) {
                    reasonPopupWindow.dismiss();
                    reasonPopupWindow = null;
                } else {
                    showPopReason();
                }
            }
        });
    }

    @Override
    protected void initData() {
        mStoreReasonAdapter = new StoreReasonAdapter(this);
        allocateInfo = (AllocateInfo) getIntent().getSerializableExtra(STORE_INFO_INTENT_KEY);
        if (allocateInfo != null) {
            reasonID = allocateInfo.getRefund_reason_id();
            reasonShopID = allocateInfo.getTarget_org_id();
            deliveryType = allocateInfo.getDelivery_type();
            // The box is set before its listener is attached, so this prefill does not pass
            // through the listener; deliveryType was already set directly.
            xufaCheck.setChecked(TextUtils.equals(deliveryType, "virtual_delivery"));
        } else {
            // The default for create mode matches the unticked checkbox.
            deliveryType = "real_delivery";
        }
        xufaCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                deliveryType = isChecked ? "virtual_delivery" : "real_delivery";
            }
        });
        // The reasons are loaded in both modes, and the dropdown stays empty until the reply
        // arrives.
        getStoreReason();
        if (allocateInfo != null) {
            setData();
            stockConfirm.setText(R.string.text_save);
            stockConfirm.setDrawable(2, null, 0, 0);
            setTitle("编辑退货单");
        } else {
            stockConfirm.setText(R.string.text_next_step);
            setTitle("新建退货单");
        }
        PiwikHelper.screen("新建配货退货页面");
    }

    private void setData() {
        storeInName.setText(allocateInfo.getTarget_org_name());
        storeReason.setText(allocateInfo.getRefund_reason_name());
        storeRemark.setText(allocateInfo.getNotes());
    }

    /**
     * A new popup is built on every call, as wide as the reason field and dropping down below it.
     */
    public void showPopReason() {
        View view = LayoutInflater.from(this).inflate(R.layout.store_reason_item, null);
        int width = storeReason.getWidth();
        reasonPopupWindow = new PopupWindow(view, width, ViewGroup.LayoutParams.WRAP_CONTENT);
        ListView reasonListView = (ListView) view.findViewById(R.id.reason_seclet_list);
        reasonListView.setAdapter(mStoreReasonAdapter);
        reasonListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PiwikHelper.event("新建配货退货页面","选择退货原因",true);
                reasonPopupWindow.dismiss();
                storeReason.setBackground(getResources().getDrawable(R.drawable.payborder2));
                StoreReturnReason.DataBean item = mStoreReasonAdapter.getItem(position);
                // A null item leaves the previously chosen reason and its id unchanged.
                if (item == null) {
                    return;
                }
                storeReason.setText(item.getName());
                reasonID = item.getId();

            }
        });
        reasonPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                CommUtil.setBackgruond(CreateStoreActivity.this, false);
            }
        });
        reasonPopupWindow.setFocusable(true);
        reasonPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        reasonPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        reasonPopupWindow.setOutsideTouchable(true);
        // A background drawable is set so that outside touches can dismiss the popup on older
        // platform versions.
        reasonPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        reasonPopupWindow.showAsDropDown(storeReason);
    }

    @OnClick({R.id.back_img, R.id.stock_back})
    @Optional
    public void backClick() {
        PiwikHelper.event("新建配货退货页面","配货退货-取消",true);
        // The receipt lock is released before leaving.
        NTOrderLockManager.unLockReceipt(null);
        finish();
    }

    @OnClick(R.id.stock_confirm)
    public void stockConfirm() {
        // Both checks always run, so both empty fields are marked red at once. Only their text is
        // checked, not reasonID or reasonShopID.
        boolean verification = true;
        if (TextUtil.isBlank(storeInName.getText())) {
            storeInName.setHint(R.string.return_to_empty_prompt);
            storeInName.setBackground(getResources().getDrawable(R.drawable.red_border));
            verification = false;
        } else {
            storeInName.setBackground(getResources().getDrawable(R.drawable.payborder2));
        }
        if (TextUtil.isBlank(storeReason.getText())) {
            storeReason.setHint(R.string.return_to_reason_empty_prompt);
            storeReason.setBackground(getResources().getDrawable(R.drawable.red_border));
            verification = false;
        } else {
            storeReason.setBackground(getResources().getDrawable(R.drawable.payborder2));
        }
        if (verification) {
            getCreateReturnPort();
        }
        // The event is logged whether or not the checks passed.
        PiwikHelper.event("新建配货退货页面","配货退货-下一步",true);
    }

    public void getCreateReturnPort() {
        AllocateBody body = new AllocateBody();
        // Edit mode carries the existing order's pick id, number, seal code and version_time;
        // create mode sends only an empty seal code.
        if (allocateInfo != null) {
            body.setPick_no(allocateInfo.getPick_no());
            body.setJoint_seal_code(allocateInfo.getJoint_seal_no());
            body.setPick_id(allocateInfo.getPick_id());
            body.setVersion_time(allocateInfo.getVersion_time());
        } else {
            body.setJoint_seal_code("");
        }
        body.setTerminal_name(MyApplication.getInstance().getDeviceName());
        body.setTerminal_uuid(ConstantUtil.deviceUUID());
        body.setSource_org_id(MyApplication.getInstance().getOrgId());
        body.setDelivery_type(deliveryType);
        body.setNotes(storeRemark.getText().toString().trim());
        body.setRefund_reason_id(reasonID);
        body.setTarget_org_id(reasonShopID);
        body.setAction_type("refund");
        // The boolean passed after the body is true only in create mode.
        GetData.createAllocate(this, new ApiSubscriber2<PickBody>(this) {
            @Override
            public void onSuccessfulResponse(PickBody response) {
                super.onSuccessfulResponse(response);

                // The receipt heartbeat is stopped before either branch runs.
                NTOrderLockManager.stopReceiptHeartBeat();
                //编辑退货单回调
                if (allocateInfo == null) {
                    lockReceipt(response);
                } else {
                    // Edit mode copies the form values back into the passed info, and the
                    // broadcast tells receivers to reload before this screen closes.
                    allocateInfo.setNotes(storeRemark.getText().toString().trim());
                    allocateInfo.setRefund_reason_id(reasonID);
                    allocateInfo.setTarget_org_id(reasonShopID);
                    sendBroadcast(new Intent("com.next.carbon_jw.allocate.upload"));
                    finish();
                }
            }
        },body,allocateInfo == null,"refund");
    }

    /**
     * Locks the newly created order using the id, number and version_time from the create reply.
     * Only a successful lock moves on to the next screen.
     */
    private void lockReceipt(PickBody pickBody){
        ReceiptLockRequest receiptLockRequest = new ReceiptLockRequest();
        receiptLockRequest.setBusiness_type("refund");
        receiptLockRequest.setMain_order_id(pickBody.getPick_id());
        receiptLockRequest.setVersion_time(pickBody.getVersion_time());
        receiptLockRequest.setMain_order_no(pickBody.getPick_no());
        receiptLockRequest.setTerminal_uuid(ConstantUtil.deviceUUID());
        receiptLockRequest.setTerminal_name(MyApplication.getInstance().getDeviceName());
        NTOrderLockManager.getReceiptLock(receiptLockRequest, new NTOrderLockManager.OnReceiptLockListener<ReceiptLockResponse>() {
            @Override
            public void onFail(final HttpResponse<ReceiptLockResponse> response) {
                // A null failure response shows nothing, and the user stays on this screen.
                if (response != null) {
                    CommPopup.suitablePopup(CreateStoreActivity.this,
                            response.getMessage(),
                            false,
                            new Confirm() {
                                @Override
                                public void confirmBtnCallback(View view) {
                                    response.getCode();
                                }
                            });
                }
            }

            @Override
            public void onSuccess(ReceiptLockResponse response) {
                forward2AddReturnStock(pickBody);
            }
        },0);
    }

    /**
     * finish runs after either branch. On a non-phone device with no configured URL, the screen
     * therefore closes without opening anything.
     */
    private void forward2AddReturnStock(PickBody pickBody) {
        if (MyApplication.isPhone()) {
            // This local value hides the field; it is built from the current form and given the
            // identity of the order just created.
            AllocateInfo allocateInfo = genAllocateInfo();
            allocateInfo.setPick_id(pickBody.getPick_id());
            allocateInfo.setPick_no(pickBody.getPick_no());
            allocateInfo.setVersion_time(pickBody.getVersion_time());
            Intent intent = new Intent(this, AddReturnStockActivity.class);
            intent.putExtra("com.selriria.carbon_jw.activity.ALLOCATE_INFO_INTENT_KEY", allocateInfo);
            // MODE_TYPE_OUT and the "delivery_out" type are passed so that AddReturnStockActivity
            // opens for outgoing stock.
            intent.putExtra("com.next.carbon.allocate.ALLOCATE_TYPE_INTENT_KEY", AllocateProductActivity.MODE_TYPE_OUT);
            intent.putExtra("com.selriria.carbon.fragment.inventory.INTENT_KEY_TYPE", "delivery_out");
            startActivity(intent);
        } else {
            forward2H5Edit(pickBody);
        }
        finish();
    }

    /**
     * Returns a fresh AllocateInfo filled from the current form state and the logged-in org id,
     * with no pick identity yet.
     */
    private AllocateInfo genAllocateInfo() {
        AllocateInfo allocateInfo = new AllocateInfo();
        allocateInfo.setSource_org_id(MyApplication.getInstance().getOrgId());
        allocateInfo.setTarget_org_id(reasonShopID);
        allocateInfo.setRefund_reason_id(reasonID);
        allocateInfo.setDelivery_type(deliveryType);
        allocateInfo.setNotes(storeRemark.getText().toString().trim());

        return allocateInfo;
    }

    private void forward2H5Edit(PickBody orderData) {
        if (orderData != null) {
            //退货单据编辑
            String url = CommUtil.getH5Url(this, "menu_mobile_pad_distribution_return");
            // With no URL configured, nothing is opened.
            if (TextUtils.isEmpty(url)){
                return;
            }
            Intent intent = new Intent(this, SingleFragmentActivity.class);
            intent.putExtra("com.selriria.carbon.fragment.inventory.FRAGMENT_NAME", ReturnEditH5Fragment.class.getName());
            intent.putExtra("com.selriria.shopforce.fragment.goodsreturn.RETURN_URL_KEY", url);
            intent.putExtra("com.selriria.shopforce.fragment.goodsreturn.RETURN_PICK_ID_KEY", orderData.getPick_id());
            intent.putExtra("com.selriria.shopforce.fragment.goodsreturn.RETURN_PICK_NO_KEY", orderData.getPick_no());
            startActivity(intent);
        }
    }

    public void getStoreReason(){
        // When offline, the user sees a popup, no request is sent, and the reason dropdown stays
        // empty.
        if (!CommUtil.isNetworkAvailable(this)) {
            CommPopup.suitablePopup(this,
                    "无网络，获取退货原因列表失败",
                    false,
                    null);
            return;
        }
        GetData.getStoreReason("PICK_REFUND", new ApiSubscriber2<StoreReturnReason>(this) {
            @Override
            public void onCompleted() {
                super.onCompleted();
                KLog.i("abc  -->","获取退货原因成功。。。");
            }
            @Override
            public void onSuccessfulResponse(StoreReturnReason response) {
                // The reply fills the adapter shared with every dropdown built by showPopReason.
                mStoreReasonAdapter.updateData(response.getData());
            }
        });
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Only the two ids are kept across recreation; deliveryType and page are not saved.
        reasonID =savedInstanceState.getInt("CreateStoreActivity:reasonID");
        reasonShopID =savedInstanceState.getInt("CreateStoreActivity:reasonShopID");
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("CreateStoreActivity:reasonID",reasonID);
        outState.putInt("CreateStoreActivity:reasonShopID",reasonShopID);
    }

    @Override
    public void onBackPressed() {
        // The back key also releases the receipt lock before leaving.
        NTOrderLockManager.unLockReceipt(null);
        super.onBackPressed();
    }

    @Override
    protected void onNavigationClick() {
        // The toolbar navigation button takes the same path as the two back views.
        backClick();
    }

    @OnClick(R.id.store_in_name)
    public void onClickStoreName(){
        // Once built, the popup is reused with its current rows and search text. Only the first
        // open resets page and loads data.
        if(mStoreListPop != null){
            mStoreListPop.showAtAnchorView(storeInName, EasyPopup.BELOW, EasyPopup.CENTER,0, 5);
        }else {
            page = 0;
            initShopListPop();
            showShopListPop();
        }
    }

    private void showShopListPop() {
        // The popup shows before data arrives. The first load asks for limit 10 at offset 0 with
        // an empty search.
        mStoreListPop.showAtAnchorView(storeInName, EasyPopup.BELOW, EasyPopup.CENTER, 0, 5);
        getWarehouseList("", LIMIT_NUM, page * LIMIT_NUM,true);

    }

    private void initShopListPop(){

        View view = LayoutInflater.from(this).inflate(R.layout.layout_shop_list_pop, null, false);
        storeListView = (PullToRefreshListView) view.findViewById(R.id.shop_listview);
        searchEdit = (EditText) view.findViewById(R.id.search_edit);
        // BOTH turns on pull-down reload and pull-up loading.
        storeListView.setMode(PullToRefreshBase.Mode.BOTH);
        mStoreShopAdapter =  new StoreShopAdapter(this, new ArrayList<Login.ReturnWarehouseList>());
        storeListView.setAdapter(mStoreShopAdapter);
        storeListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 0;
                // Pull-down reloads everything shown as a single page. For example, 30 rows give
                // limit 30 and offset 0. Page 0 makes the reply replace the list. The current
                // search text is sent.
                getWarehouseList(searchEdit.getText().toString().trim(), Math.max(mStoreShopAdapter.getCount(), LIMIT_NUM),0,true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // page only needs to be non-zero here so that the reply is appended.
                page++;
                // The offset follows the rows actually shown. With 10 rows this asks for 10 more
                // from offset 10. The current search text is sent.
                getWarehouseList(searchEdit.getText().toString().trim(), LIMIT_NUM, mStoreShopAdapter.getCount(),true);
            }
        });
        storeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is read through the parent list rather than the adapter, so header rows
                // added by the pull-to-refresh list do not shift the index.
                mSelectedStore = (Login.ReturnWarehouseList) parent.getItemAtPosition(position);
                if(mSelectedStore == null){
                    // A null pick clears the name, but reasonShopID keeps its previous value.
                    storeInName.setText("");
                }else {
                    reasonShopID = mSelectedStore.getId();
                    storeInName.setText(mSelectedStore.getName());
                }
                mStoreListPop.dismiss();
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit runs a search with isSync false. That search skips the base class's
                // onStart and error handling, so typing brings up no loading or error UI.
                searchStore(false);
            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_NEXT:
                    case EditorInfo.IME_ACTION_DONE:
                    case EditorInfo.IME_ACTION_SEARCH:
                    case EditorInfo.IME_ACTION_SEND:
                        searchStore(true);
                        hideSoftKeyboard(v);
                        break;
                    default:
                        break;
                }
                // True is returned for every action, so the field consumes them all, including
                // ones it does not handle.
                return true;
            }
        });
        // The popup's width follows the name field's measured width, and its height comes from a
        // dimension resource.
        mStoreListPop = EasyPopup.create()
                .setContext(this)
                .setContentView(view)
                .setWidth(storeInName.getMeasuredWidth())
                .setHeight((int) getResources().getDimension(R.dimen.y400))
                .setAnimationStyle(R.style.TopPopAnim)
                .setFocusAndOutsideEnable(true)
                .apply();
    }

    public void searchStore(boolean isSync){
        // Resetting page makes the reply replace the list rather than append to it.
        page = 0;
        getWarehouseList(searchEdit.getText().toString().trim(), LIMIT_NUM, page * LIMIT_NUM,isSync);
    }

    private void getWarehouseList(String warehouse_str,  int limit, int offset,final boolean isSync){
        GetWarehouseListRequest getWarehouseListRequest = new GetWarehouseListRequest();
        getWarehouseListRequest.setOrg_id(MyApplication.getInstance().getOrgId());
        getWarehouseListRequest.setWarehouse_str(warehouse_str);
        getWarehouseListRequest.setLimit(limit);
        getWarehouseListRequest.setOffset(offset);
        GetData.getWarehouseList(this, new ApiSubscriber2<GetWarehouseListResponse>(this) {
            @Override
            public void onStart() {
                // A background search (isSync false) skips the base start handling.
                if (!isSync) {
                    return;
                }
                super.onStart();
            }

            @Override
            public void onErrorResponse(HttpResponse<GetWarehouseListResponse> response, Throwable e) {
                // The refresh indicator is stopped before the isSync check, so it stops for
                // background searches too.
                storeListView.onRefreshComplete();
                if (!isSync) {
                    return;
                }
                super.onErrorResponse(response, e);
            }

            @Override
            public void onSuccessfulResponse(GetWarehouseListResponse response) {

                super.onSuccessfulResponse(response);
                if(response != null){
                    storeListView.onRefreshComplete();
                    // With page 0, an empty reply still replaces the rows, so stale results from
                    // an earlier search disappear. With page above 0, rows are appended, or an
                    // empty reply only shows a toast that there is no more data.
                    if (page == 0) {
                        if (response.getWarehouses().size() > 0) {
                            mStoreShopAdapter.setWarehouseList(response.getWarehouses());
                        } else {
                            mStoreShopAdapter.setWarehouseList(new ArrayList<Login.ReturnWarehouseList>());
                        }
                    } else {
                        if (response.getWarehouses().size() > 0) {
                            mStoreShopAdapter.addWarehouseList(response.getWarehouses());
                        } else {
                            CommPopup.showToast(CreateStoreActivity.this,"暂无更多数据");
                        }
                    }
                }
            }
        },new Gson().toJson(getWarehouseListRequest));
    }

}
