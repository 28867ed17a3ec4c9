/*
 * Builds and sends the request for an outbound shop transfer, with action type "shop_pick_out",
 * either as a new record or as an edit of an AllocateInfo passed in the intent. The user picks a
 * target shop from a searchable, paged popup list, and a pick type and a reason from drop-down
 * popups; only self_pick allows the virtual-delivery box. Every choice is written into one shared
 * AllocateBody. In edit mode, Save posts the body through GetData.createAllocate. In create mode,
 * Next checks that shop, type and reason are filled in, then either hands the body to
 * AllocateProductActivity on phones or posts it and opens an H5 edit page. Leaving through back,
 * cancel or the system back key first unlocks the receipt.
 */
package com.selriria.shopforce.fragment.allocate;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.selriria.shopforce.adapter.PickTypeItemAdapter;
import com.selriria.shopforce.adapter.ShopListAdapter;
import com.selriria.shopforce.adapter.StoreReasonAdapter;
import com.selriria.shopforce.bean.PickItem;
import com.selriria.shopforce.customView.easypopup.EasyPopup;
import com.selriria.shopforce.fragment.SingleFragmentActivity;
import com.selriria.shopforce.fragment.ToolbarActivity;
import com.selriria.shopforce.network.ApiSubscriber2;
import com.selriria.shopforce.network.GetData;
import com.selriria.shopforce.network.HttpResponse;
import com.selriria.shopforce.network.request.AllocateBody;
import com.selriria.shopforce.network.request.NeighborBody;
import com.selriria.shopforce.network.request.PickBody;
import com.selriria.shopforce.network.response.GetAllocateListResponse;
import com.selriria.shopforce.network.response.ShopList;
import com.selriria.shopforce.network.response.StoreReturnReason;
import com.selriria.shopforce.task.NTOrderLockManager;
import com.selriria.shopforce.tools.log.KLog;
import com.selriria.shopforce.util.CommPopup;
import com.selriria.shopforce.util.CommUtil;
import com.selriria.shopforce.util.ConstantUtil;

import java.util.ArrayList;
import java.util.List;

public class CreateAllocateActivity extends ToolbarActivity {
    /**
     * Page size for shop list requests. A pull-down reload may ask for more than this, but never
     * fewer.
     */
    private static final int LIMIT_NUM = 10;
    @Nullable
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.shop_edit)
    EditText shopEdit;

    @BindView(R.id.type_edit)
    EditText typeEdit;

    @BindView(R.id.et_allocate_reason)
    EditText reasonEdit;

    @BindView(R.id.kuaban_check)
    CheckBox checkBox;

    @BindView(R.id.xufa_check)
    CheckBox xufaCheck;

    @BindView(R.id.remark_edit)
    EditText remarkEdit;

    @BindView(R.id.allocate_next)
    TextView allocateNext;

    @BindView(R.id.allocate_save)
    TextView allocateSave;

    /**
     * Besides choosing the offset, this field tells the list response handler what to do: 0
     * replaces the adapter's list, any other value appends to it.
     */
    protected int page = 0;//page == 0 为第一页
    private EasyPopup mShopListPop;//选择门店对话框
    PullToRefreshListView shopListView;
    EditText searchEdit;
    private ShopListAdapter shopListAdapter;
    private ShopList shopList;
    private ApiSubscriber2<ShopList> subscriber;

    private int curPosition = -1;
    private PickTypeItemAdapter pickTypeItemAdapter;
    private PopupWindow pickTypeWindow;

    private AllocateBody allocateBody;


    private GetAllocateListResponse.AllocateInfo allocateInfo;
    private StoreReasonAdapter mStoreReasonAdapter;
    PopupWindow reasonPopupWindow;
    /**
     * Stays 0 until a reason is picked in the reasons popup; nextClick copies it into the body.
     */
    private int reasonID;
    /**
     * Set by a tap in the shop popup. When it is non-null, save and next override the body's
     * target org id with it; in edit mode it is null until the user picks, so the target id from
     * allocateInfo is kept.
     */
    private ShopList.OrgListBean mSelectedShopBean;

    /**
     * 初始化选择店铺的全局dialog
     */
    private void initShopListPop() {
        // Builds the shop popup once; shopEditClick calls it lazily on the first tap. By then
        // shopEdit has been measured, so the popup width taken from it below is real.
        View rootView = LayoutInflater.from(this).inflate(R.layout.layout_shop_list_pop, null, false);
        shopListView = (PullToRefreshListView) rootView.findViewById(R.id.shop_listview);
        searchEdit = (EditText) rootView.findViewById(R.id.search_edit);

        // BOTH turns on pull-down reload and pull-up load-more.
        shopListView.setMode(PullToRefreshBase.Mode.BOTH);

        shopListAdapter = new ShopListAdapter(this,(new ArrayList<>()));
        shopListView.setAdapter(shopListAdapter);

        shopListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Reload refetches from offset 0 as many rows as are listed now, at least a page,
                // replacing them. For example, 30 rows listed gives limit 30 and offset 0.
                page = 0;
                getShopList(checkBox.isChecked(), searchEdit.getText().toString().trim(), Math.max(shopListAdapter.getCount(), LIMIT_NUM),0,true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Incrementing page only marks the response as a later page, so it is appended.
                // The offset comes from the rows already listed: with 20 rows shown, this asks for
                // limit 10 at offset 20.
                page++;
                getShopList(checkBox.isChecked(), searchEdit.getText().toString().trim(), LIMIT_NUM, shopListAdapter.getCount(),true);
            }
        });

        shopListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // When the item at this position is null, the shop text is cleared and
                // mSelectedShopBean becomes null, so save and next then leave the body's target id
                // as it was.
                mSelectedShopBean = (ShopList.OrgListBean) parent.getItemAtPosition(position);

                if (mSelectedShopBean == null) {
                    shopEdit.setText("");
                } else {
                    shopEdit.setText(mSelectedShopBean.getOrg_name());
                }
                mShopListPop.dismiss();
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
                    // Every text change restarts the search from page 0 with the current text,
                    // without a loading indicator.
                    searchShop(false);

            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Search-like keyboard actions run the search with the loading indicator and hide
                // the keyboard. Every action, matched or not, is reported as consumed.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_NEXT
                        || actionId == EditorInfo.IME_ACTION_DONE) {
                    searchShop(true);

                    //收起键盘
                    hideSoftKeyboard(v);
                    return true;
                }
                return true;
            }
        });

        // The popup is as wide as the shop field and as tall as the y400 dimension.
        mShopListPop = EasyPopup.create()
                .setContext(this)
                .setContentView(rootView)
                .setWidth(shopEdit.getMeasuredWidth())
                .setHeight((int) getResources().getDimension(R.dimen.y400))
                .setAnimationStyle(R.style.TopPopAnim)
                .setFocusAndOutsideEnable(true)
                .apply();
    }

    /**
     * 显示选择门店对话框
     */
    private void showShopListPop() {
        // The list loads after the popup is shown. shopEditClick has just set page to 0, so the
        // offset is 0 and the search string is empty.
        mShopListPop.showAtAnchorView(shopEdit, EasyPopup.BELOW, EasyPopup.CENTER, 0, 5);
        getShopList(checkBox.isChecked(), "", LIMIT_NUM, (page) * LIMIT_NUM, true);
    }

    /**
     * 获取所有的店铺列表
     */
    public void getShopList(boolean isSelected,String searchStr,int limit,int offset, boolean loadingShow) {
        // A new subscriber replaces the field on each call. When loadingShow is false, the base
        // class's start and error handling are skipped, so typing-driven searches run silently.
        subscriber = new ApiSubscriber2<ShopList>(this) {
            @Override
            public void onStart() {
                if (loadingShow) {
                    super.onStart();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (loadingShow) {
                    super.onError(e);
                }
            }

            @Override
            public void onErrorResponse(HttpResponse<ShopList> response, Throwable e) {
                // Ends the pull-to-refresh animation so the list can be pulled again after a
                // failed request.
                shopListView.onRefreshComplete();
            }

            @Override
            public void onSuccessfulResponse(ShopList shopList) {
                super.onSuccessfulResponse(shopList);
                KLog.d("mjh----->","门店列表  "+shopList.getOrg_list().size());
                if (shopList != null) {
                    shopListView.onRefreshComplete();
                    // The first page replaces the list. On a later page, an empty result only
                    // shows a "no more data" toast and leaves the list unchanged; otherwise the
                    // rows are appended.
                    if(page == 0){
                        shopListAdapter.setList(shopList.getOrg_list());
                    }else {
                        if(shopList.getOrg_list().size() < 1){
                            CommPopup.showToast(CreateAllocateActivity.this,"暂无更多数据");
                        }else {
                            shopListAdapter.addList(shopList.getOrg_list());
                        }
                    }
                }
            }
        };
        // The request is sent as Gson JSON. diff_area follows checkBox, so toggling it changes
        // which shops come back.
        NeighborBody neighborBody = new NeighborBody();
        neighborBody.setDiff_area(isSelected);
        neighborBody.setLimit(limit);
        neighborBody.setOffset(offset);
        neighborBody.setOrg_str(searchStr);
        GetData.getShopList(this, subscriber, new Gson().toJson(neighborBody));
    }


    /**
     * Any new search starts over at page 0, so the offset is always 0 here and the response
     * replaces the list.
     */
    public void searchShop(boolean loadingShow) {
        page = 0;
        getShopList(checkBox.isChecked(), searchEdit.getText().toString().trim(), LIMIT_NUM, (page) * LIMIT_NUM, loadingShow);
    }




    @Override
    protected int getContentViewId() {
        return R.layout.allocate_add_layout;
    }

    @Override
    protected void initData() {
        // Without this extra the screen is in create mode; with it, the screen edits the given
        // record.
        allocateInfo = ((GetAllocateListResponse.AllocateInfo) getIntent().getSerializableExtra("com.next.carbon.allocate.ALLOCATE_INFO_INTENT_KEY"));

        allocateBody = new AllocateBody();
        // Create mode shows only Next and edit mode only Save. INVISIBLE rather than GONE keeps
        // Next's space in the layout.
        if (allocateInfo == null) {
            allocateSave.setVisibility(View.GONE);
            allocateNext.setVisibility(View.VISIBLE);
            setTitle(R.string.allocate_out_create_title);
        } else {
            setTitle(R.string.allocate_out_edit_title);
            allocateSave.setVisibility(View.VISIBLE);
            allocateNext.setVisibility(View.INVISIBLE);

            shopEdit.setText(allocateInfo.getTarget_org_name());
            remarkEdit.setText(allocateInfo.getNotes());
            checkBox.setChecked(allocateInfo.is_diff_area());
            typeEdit.setText(GetAllocateListResponse.AllocateInfo.getPickTypeDes(allocateInfo.getPick_type()));
            reasonEdit.setText(allocateInfo.getPick_reason_name());

            // The virtual-delivery flag from the record is applied first, then forced off and
            // disabled unless the pick type is self_pick. The pick-type popup applies the same
            // rule.
            xufaCheck.setChecked(allocateInfo.isVirthualDeliverType());
            if (!TextUtils.equals("self_pick", allocateInfo.getPick_type())) {
                xufaCheck.setEnabled(false);
                xufaCheck.setChecked(false);
            } else {
                xufaCheck.setEnabled(true);
            }

            // These ids and times are copied from the record so the body that saveClick sends
            // carries them. The target id may still be replaced later by a newly picked shop.
            allocateBody.setSource_org_id(allocateInfo.getSource_org_id());
            allocateBody.setPick_id(allocateInfo.getPick_id());
            allocateBody.setPick_no(allocateInfo.getPick_no());
            allocateBody.setDelivery_type(allocateInfo.getDelivery_type());
            allocateBody.setTarget_org_id(allocateInfo.getTarget_org_id());
            allocateBody.setAction_type("shop_pick_out");
            allocateBody.setCreated_time(allocateInfo.getCreated_time());
            allocateBody.setPick_reason_id(allocateInfo.getPick_reason_id());
        }

        // The adapter exists before the reasons request starts so its callback has somewhere to
        // put the data. Until the request succeeds, the reasons popup shows an empty list.
        mStoreReasonAdapter = new StoreReasonAdapter(this);
        getAllocateReason();

    }

    @Override
    protected boolean disableToolbar() {
        return !MyApplication.isPhone();
    }

    @Override
    protected void initListener() {
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Changing the checkBox clears the shop text. If the popup has already been built,
                // its list is also emptied and the first page is reloaded with the new flag;
                // otherwise the next tap on the shop field loads it.
                shopList = null;
                curPosition = -1;
                shopEdit.setText("");
                if (mShopListPop != null) {
                    shopListAdapter.setList(new ArrayList<>());
                    searchShop(false);
                }
            }
        });


    }

    public void getAllocateReason() {
        // With no network a message popup is shown and no request is made, so the reasons adapter
        // stays empty.
        if(!CommUtil.isNetworkAvailable(CreateAllocateActivity.this)){
            CommPopup.suitablePopup(CreateAllocateActivity.this,"无网络，获取调拨原因列表失败",false,null);
            return;
        }
        GetData.getStoreReason("PICK_REASON", new ApiSubscriber2<StoreReturnReason>(this) {
            @Override
            public void onCompleted() {
                super.onCompleted();
                KLog.i("lsq  -->", "获取调拨原因成功。。。");
            }

            @Override
            public void onSuccessfulResponse(StoreReturnReason storeReturnReason) {
                if (storeReturnReason != null) {
                    mStoreReasonAdapter.updateData(storeReturnReason.getData());
                }
            }
        });
    }



    /**
     * Reached only in edit mode, since Save is hidden when creating. Notes, delivery type, version
     * time and terminal info are refreshed from the form and device just before sending.
     */
    @OnClick(R.id.allocate_save)
    public void saveClick() {
        // 调拨的店铺ID
        if (mSelectedShopBean != null) {
            allocateBody.setTarget_org_id(mSelectedShopBean.getOrg_id());
        }
        allocateBody.setNotes(remarkEdit.getText().toString().trim());
        allocateBody.setDelivery_type(xufaCheck.isChecked() ? "virtual_delivery" : "real_delivery");
        if (allocateInfo != null) {
            allocateBody.setVersion_time(allocateInfo.getVersion_time());
        }
        allocateBody.setTerminal_name(MyApplication.getInstance().getDeviceName());
        allocateBody.setTerminal_uuid(ConstantUtil.deviceUUID());

        // allocateInfo == null is passed as the boolean argument, so here it is false. The delayed
        // runnable broadcasts the upload action and closes the screen 500 ms after success, while
        // super.onSuccessfulResponse runs at once, before that runnable.
        GetData.createAllocate(this,new ApiSubscriber2<PickBody>(this) {
            @Override
            public void onSuccessfulResponse(PickBody response) {
                NTOrderLockManager.stopReceiptHeartBeat();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent();
                        intent.setAction("com.next.carbon_jw.allocate.upload");
                        sendBroadcast(intent);
                        finish();
                    }
                },500);
                super.onSuccessfulResponse(response);
            }
        }, allocateBody, allocateInfo == null,"shop_pick_out");
    }


    @OnClick(R.id.allocate_next)
    public void nextClick() {
        // The fields are checked in order: shop, then type, then reason. The first empty one turns
        // its hint red and stops the method. Only the shop hint is set back to gray once all three
        // are filled.
        if (TextUtils.isEmpty(shopEdit.getText())) {
            shopEdit.setHintTextColor(getResources().getColor(R.color.red_normal));
            return;
        }
        if (TextUtils.isEmpty(typeEdit.getText())) {
            typeEdit.setHintTextColor(getResources().getColor(R.color.red_normal));
            return;
        }
        if (TextUtils.isEmpty(reasonEdit.getText())) {
            reasonEdit.setHintTextColor(getResources().getColor(R.color.red_normal));
            return;
        }

        shopEdit.setHintTextColor(getResources().getColor(R.color.gray));
        allocateBody.setDelivery_type(xufaCheck.isChecked() ? "virtual_delivery" : "real_delivery");

        if (mSelectedShopBean != null) {
            allocateBody.setTarget_org_id(mSelectedShopBean.getOrg_id());
        }

        allocateBody.setNotes(remarkEdit.getText().toString().trim());
        // The source org is the app's current org; the reason id is the one picked in the popup, 0
        // if none was picked.
        allocateBody.setSource_org_id(MyApplication.getInstance().getOrgId());
        allocateBody.setPick_reason_id(reasonID);
        allocateBody.setAction_type("shop_pick_out");

        if (allocateInfo != null) {
            allocateBody.setVersion_time(allocateInfo.getVersion_time());
        }
        allocateBody.setTerminal_name(MyApplication.getInstance().getDeviceName());
        allocateBody.setTerminal_uuid(ConstantUtil.deviceUUID());


        // On phones the body goes to the product screen in MODE_TYPE_OUT, and this screen closes.
        // Nothing is sent to the server here.
        if(MyApplication.isPhone()){
            Intent intent = new Intent(this, AllocateProductActivity.class);
            // putExtra with an object requires AllocateBody to be Serializable or Parcelable.
            intent.putExtra("body", allocateBody);
            intent.putExtra("com.next.carbon.allocate.ALLOCATE_TYPE_INTENT_KEY", AllocateProductActivity.MODE_TYPE_OUT);
            intent.putExtra("com.selriria.carbon.fragment.inventory.INTENT_KEY_TYPE","shop_pick_out");
            startActivity(intent);
            finish();
        }else {

            // On tablets the body is posted right away. 500 ms after success the upload broadcast
            // is sent, then the H5 transfer-out editor is opened for the returned pick id and
            // number.
            GetData.createAllocate(this,new ApiSubscriber2<PickBody>(this) {
                @Override
                public void onSuccessfulResponse(PickBody pickBody) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent();
                            intent.setAction("com.next.carbon_jw.allocate.upload");
                            sendBroadcast(intent);

                            // With a null response body, the screen only closes. When the H5 URL
                            // is empty, the return skips finish(), so the screen stays open.
                            if(pickBody != null){
                                String url = CommUtil.getH5Url(getActivity(), "menu_mobile_pad_transfer_out");
                                if(TextUtils.isEmpty(url)){
                                    return ;
                                }
                                Intent editIntent = new Intent(getActivity(), SingleFragmentActivity.class);
                                editIntent.putExtra("com.selriria.carbon.fragment.inventory.FRAGMENT_NAME", AllocateOutEditH5Fragment.class.getName());
                                editIntent.putExtra("com.selriria.shopforce.fragment.allocate.ALLOCATE_OUT_URL_KEY",url);
                                editIntent.putExtra("com.selriria.shopforce.fragment.allocate.ALLOCATE_OUT_PICK_ID_KEY",pickBody.getPick_id());
                                editIntent.putExtra("com.selriria.shopforce.fragment.allocate.ALLOCATE_OUT_PICK_NO_KEY",pickBody.getPick_no());
                                startActivity(editIntent);
                            }

                            finish();
                        }
                    },500);
                    super.onSuccessfulResponse(pickBody);
                }
            }, allocateBody, allocateInfo == null, "shop_pick_out");
        }
    }

    @Optional
    @OnClick(R.id.back_img)
    public void backImgClick(){
        // All three exit paths unlock the receipt with a null argument before the screen closes.
        NTOrderLockManager.unLockReceipt(null);
        finish();
    }

    @Optional
    @OnClick(R.id.allocate_cancel)
    public void cancelClick(){
        NTOrderLockManager.unLockReceipt(null);
        finish();
    }

    @Override
    public void onBackPressed() {
        NTOrderLockManager.unLockReceipt(null);
        super.onBackPressed();
    }

    /**
     * Mirrors the title into titleText, which only some layouts contain; disableToolbar turns the
     * toolbar off on non-phone devices.
     */
    @Override
    public void setTitle(int titleId) {
        super.setTitle(titleId);
        if (titleText != null) {
            titleText.setText(titleId);
        }
    }

    @OnClick(R.id.shop_edit)
    public void shopEditClick(){
        // After the first tap the popup is only shown again; the list, the search text and the
        // page are kept as they were.
        if (mShopListPop != null) {
            mShopListPop.showAtAnchorView(shopEdit, EasyPopup.BELOW, EasyPopup.CENTER, 0, 5);
        } else {
            page = 0;
            initShopListPop();
            showShopListPop();
        }
    }

    @OnClick(R.id.et_allocate_reason)
    public void onClickAllocateReason(){
        // Tapping while the popup is open closes it and drops the reference, so the next tap
        // builds a new popup.
        if (reasonPopupWindow != null && reasonPopupWindow.isShowing()) {
            reasonPopupWindow.dismiss();
            reasonPopupWindow = null;
        } else {
            showPopReason();
        }
    }

    @OnClick(R.id.type_edit)
    void onClickPickType() {

        if (pickTypeWindow != null && pickTypeWindow.isShowing()) {
            pickTypeWindow.dismiss();
            pickTypeWindow = null;
        } else {
            showPopPickType();
        }
    }

    public void showPopReason() {
        View view = LayoutInflater.from(this)
                .inflate(R.layout.store_reason_item, null);
        // 宽度与原因输入框一致
        int width = reasonEdit.getWidth();
        // A new popup is built on each open, as wide as the reason field. It shares
        // mStoreReasonAdapter, so the reasons fetched once in initData are reused.
        reasonPopupWindow = new PopupWindow(view, width, LinearLayout.LayoutParams.WRAP_CONTENT);

        ListView reasonListView = (ListView) view.findViewById(R.id.reason_seclet_list);

        reasonListView.setAdapter(mStoreReasonAdapter);

        reasonListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                reasonPopupWindow.dismiss();
                StoreReturnReason.DataBean item = mStoreReasonAdapter.getItem(position);
                if (item == null) {
                    return;
                }
                reasonEdit.setText(item.getName());
                // The id is kept for nextClick and also written into the body now, so saveClick in
                // edit mode sends the newly picked reason.
                reasonID = item.getId();
                allocateBody.setPick_reason_id(reasonID);

            }
        });

        reasonPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Each dismissal, including one by an outside touch, calls setBackgruond with
                // false.
                CommUtil.setBackgruond(CreateAllocateActivity.this, false);
            }
        });

        reasonPopupWindow.setFocusable(true);
        reasonPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        reasonPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        reasonPopupWindow.setOutsideTouchable(true);
        // A non-null background lets outside touches dismiss the popup on older Android versions,
        // together with setOutsideTouchable.
        reasonPopupWindow.setBackgroundDrawable(new BitmapDrawable());

        reasonPopupWindow.showAsDropDown(reasonEdit);
    }

    public void showPopPickType() {
        View view = LayoutInflater.from(this)
                .inflate(R.layout.store_reason_item, null);
        // 宽度与调拨类型输入框一致
        int width = typeEdit.getWidth();
        pickTypeWindow = new PopupWindow(view, width, LinearLayout.LayoutParams.WRAP_CONTENT);

        ListView reasonListView = (ListView) view.findViewById(R.id.reason_seclet_list);
        // The pick types are a fixed list of three codes, each shown with its description from
        // getPickTypeDes. The popup reuses the reasons list layout.
        List<PickItem> pickItems = new ArrayList<>();
        pickItems.add(new PickItem("logistics_pick", GetAllocateListResponse.AllocateInfo.getPickTypeDes("logistics_pick")));
        pickItems.add(new PickItem("express_pick", GetAllocateListResponse.AllocateInfo.getPickTypeDes("express_pick")));
        pickItems.add(new PickItem("self_pick", GetAllocateListResponse.AllocateInfo.getPickTypeDes("self_pick")));
        pickTypeItemAdapter = new PickTypeItemAdapter(this, pickItems);
        reasonListView.setAdapter(pickTypeItemAdapter);

        reasonListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pickTypeWindow.dismiss();
                PickItem item = pickTypeItemAdapter.getItem(position);
                if (item == null) {
                    return;
                }
                typeEdit.setText(item.getDescription());
                // The code goes into the body and the description into the field. self_pick
                // enables the virtual-delivery box; any other type unchecks it before disabling
                // it, so a hidden virtual flag is never sent.
                allocateBody.setPick_type(item.getPickType());

                if (TextUtils.equals("self_pick", item.getPickType())) {
                    xufaCheck.setEnabled(true);
                } else {
                    xufaCheck.setChecked(false);
                    xufaCheck.setEnabled(false);
                }
            }
        });

        pickTypeWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                CommUtil.setBackgruond(CreateAllocateActivity.this, false);
            }
        });

        pickTypeWindow.setFocusable(true);
        pickTypeWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        pickTypeWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        pickTypeWindow.setOutsideTouchable(true);
        pickTypeWindow.setBackgroundDrawable(new BitmapDrawable());

        pickTypeWindow.showAsDropDown(typeEdit);
    }

}
