/*
 * Shows a paged list of repair orders with a detail panel and state-specific action buttons for
 * the selected order, and sends submit, cancel and receive requests for it. getStateList fetches
 * LIMIT rows at offset page * LIMIT for filter mState, appends them to dataList and calls setData.
 * setData selects row mMark, sets the buttons through judgeShow and calls readRepairInfo, whose
 * reply fills the panel through setRepairInfoData. Reloads set page to 0 and clear dataList, and
 * most also set mMark to 0, so page, mMark, dataList and maintenanceId form the shared selection
 * state.
 */
package com.selriria.shopforce.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selriria.shopforce.R;
import com.selriria.shopforce.activity.RepairBillActivity;
import com.selriria.shopforce.adapter.RepairStateListAdapter;
import com.selriria.shopforce.callback.Confirm;
import com.selriria.shopforce.callback.SearchViewCancelClickListener;
import com.selriria.shopforce.customView.CustomProgressDialog;
import com.selriria.shopforce.customView.OrderSearchView;
import com.selriria.shopforce.customView.TitleLabel;
import com.selriria.shopforce.network.GetData;
import com.selriria.shopforce.network.response.RequestCancelRepair;
import com.selriria.shopforce.network.response.RequestReceiveRepair;
import com.selriria.shopforce.network.response.RequestSubmitRepair;
import com.selriria.shopforce.network.response.ReturnCancelRepair;
import com.selriria.shopforce.network.response.ReturnListRepair;
import com.selriria.shopforce.network.response.ReturnReadRepair;
import com.selriria.shopforce.network.response.ReturnReceiveRepair;
import com.selriria.shopforce.network.response.ReturnSubmitRepair;
import com.selriria.shopforce.tools.log.KLog;
import com.selriria.shopforce.util.CommPopup;
import com.selriria.shopforce.util.CommUtil;
import com.selriria.shopforce.util.PiwikHelper;
import com.selriria.shopforce.util.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class RepairBillFragment extends BaseFragment {


    /**
     * Rotated by the fold toggle in onClick. Hidden when page 0 comes back empty and shown again
     * by setData.
     */
    @BindView(R.id.iv_repair_fold_image)
    ImageView ivRepairFoldImage;

    /**
     * 单据状态
     */
    @BindView(R.id.tv_repair_top_state)
    TextView tvRepairTopState;

    /**
     * 搜索
     */
    @BindView(R.id.iv_repair_top_search)
    ImageView ivRepairTopSearch;

    /**
     * 添加维修单
     */
    @BindView(R.id.iv_repair_top_add)
    ImageView ivRepairTopAdd;

    /**
     * Pulls in both directions: pull-down reloads from offset 0 and pull-up fetches the next page.
     * Its empty view is ivNoRepairStock.
     */
    @BindView(R.id.lv_repair_state)
    PullToRefreshListView lvRepairState;

    /**
     * Shown by the list as its empty view whenever the adapter has no rows.
     */
    @BindView(R.id.iv_no_repair_stock)
    ImageView ivNoRepairStock;

    @BindView(R.id.tv_repair_sendstok_shop)
    TitleLabel tvRepairSendstokShop;

    /**
     * judgeShow shows this only for draft orders. A tap opens the editor for maintenanceId, but
     * only once a detail reply is held.
     */
    @BindView(R.id.tv_repair_edit)
    TextView tvRepairEdit;

    @BindView(R.id.tv_repair_stop)
    TitleLabel tvRepairStop;

    /**
     * 维修类型
     */
    @BindView(R.id.tv_repair_type)
    TitleLabel tvRepairType;

    /**
     * 经办人
     */
    @BindView(R.id.tv_repair_operate_name)
    TitleLabel tvRepairOperateName;

    /**
     * 门店发货时间
     */
    @BindView(R.id.tv_repair_shop_send_time)
    TitleLabel tvRepairShopSendTime;

    @BindView(R.id.tv_repair_complete)
    TitleLabel tvRepairComplete;

    /**
     * 门店收货时间
     */
    @BindView(R.id.tv_repair_shop_receive_time)
    TitleLabel tvRepairShopReceiveTime;

    /**
     * 备注
     */
    @BindView(R.id.tv_repair_remark)
    TitleLabel tvRepairRemark;

    /**
     * 维修商品
     */
    @BindView(R.id.tv_repair_stok_name)
    TextView tvRepairStokName;

    /**
     * 维修数量
     */
    @BindView(R.id.tv_repair_stok_number)
    TextView tvRepairStokNumber;

    @BindView(R.id.tv_repair_reason)
    TitleLabel tvRepairReason;

    @BindView(R.id.tv_repair_time)
    TitleLabel tvRepairTime;

    @BindView(R.id.tv_repair_money)
    TitleLabel tvRepairMoney;

    /**
     * Hidden together with inventoryTitle, ivRepairFoldImage and tvRepairData when page 0 comes
     * back empty, and made visible again by setData.
     */
    @BindView(R.id.name)
    TextView name;

    @BindView(R.id.tv_repair_data)
    TextView tvRepairData;


    /**
     * 相关单号
     */
    @BindView(R.id.tv_repair_relevance_number)
    TitleLabel tvRepairRelevanceNumber;

    /**
     * 客户姓名
     */
    @BindView(R.id.tv_repair_relevance_name)
    TitleLabel tvRepairRelevanceName;

    /**
     * 相关卡号
     */
    @BindView(R.id.tv_repair_relevance_cardnumber)
    TitleLabel tvRepairRelevanceCardnumber;

    /**
     * 联系电话
     */
    @BindView(R.id.tv_repair_relevance_phone)
    TitleLabel tvRepairRelevancePhone;

    /**
     * 联系地址
     */
    @BindView(R.id.tv_repair_relevance_address)
    TitleLabel tvRepairRelevanceAddress;

    /**
     * 单据号
     */
    @BindView(R.id.recive_stoke_number)
    TextView reciveStokeNumber;

    /**
     * 取消维修
     */
    @BindView(R.id.tv_cancle_repair_bt)
    TextView tvCancleRepairBt;

    /**
     * 提交维修
     */
    @BindView(R.id.tv_confirm_repair_bt)
    TextView tvConfirmRepairBt;

    /**
     * 草稿状态下的按钮布局
     */
    @BindView(R.id.layout_bottom_button1)
    LinearLayout layoutBottomButton1;

    /**
     * 确认收货
     */
    @BindView(R.id.tv_confirm_recive_bt)
    TextView tvConfirmReciveBt;

    /**
     * 待接收状态下的按钮布局
     */
    @BindView(R.id.layout_bottom_button2)
    LinearLayout layoutBottomButton2;

    /**
     * 可折叠的布局
     */
    @BindView(R.id.linearLayout_fold)
    LinearLayout linearLayoutFold;

    /**
     * 单据标题
     */
    @BindView(R.id.inventory_title)
    LinearLayout inventoryTitle;

    /**
     * 预计时间
     */
    @BindView(R.id.tv_repair_need_time)
    TitleLabel tvRepairNeedTime;

    /**
     * Its taps go to printClick rather than onClick.
     */
    @BindView(R.id.printr_txt)
    TextView printTxt;

    /**
     * judgeShow makes this visible only for the submitted state and hides it for every other
     * state.
     */
    @BindView(R.id.print_layout)
    RelativeLayout printLayout;

    /**
     * Swapped with searchView, so exactly one of the two is visible after any toggle in onClick or
     * any list reply with rows.
     */
    @BindView(R.id.repair_info_layout)
    RelativeLayout repairInfoLayout;

    @BindView(R.id.search_view)
    OrderSearchView searchView;

    /**
     * Set in onAttach by casting the host activity. Attaching this fragment to any other activity
     * class throws ClassCastException.
     */
    private MainActivity mainActivity;
    /**
     * Page size. Offsets are page * LIMIT, so page 2 starts at row 60.
     */
    private final int LIMIT = 30;
    /**
     * Zero-based index of the page last requested. onPullUpToRefresh increments it, and every
     * reload path sets it back to 0.
     */
    private int page = 0;
    /**
     * State filter used for reloads and paging. The empty string is the all-states entry. Only the
     * state popup changes it, and only after the request for the new state has been sent.
     */
    private String mState = "";
    private View repairBillView;
    /**
     * Rebuilt on every reply with rows instead of being updated. It is null before the first
     * reply, which is why the search and popup handlers check it.
     */
    private RepairStateListAdapter repairStateListAdapter;

    List<ReturnListRepair.DataBean> selectData;

    // 用于保存listview的数据
    List<ReturnListRepair.DataBean> dataList;

    private SharePreferenceUtil sp;
    /**
     * Shared by all five requests: each shows it in onStart and stops it in onNext or onError.
     */
    private CustomProgressDialog customProgressDialog;
    /**
     * The last page with rows delivered to the fragment. It holds only that page, not all of
     * dataList; the selected row's state and id are read from dataList.
     */
    private ReturnListRepair mReturnListRepair;
    /**
     * Detail reply of the last read. It is cleared when a read starts and set only when the reply
     * has at least one row.
     */
    private ReturnReadRepair mReturnReadRepair;

    int statePosition;
    /**
     * Index into dataList of the selected row. setData reads data.get(mMark), so it must be below
     * the list's size whenever a reply with rows arrives.
     */
    private int mMark;
    /**
     * Rebuilt by initCategory on each open. Dismissed by topStateChange, by a second tap on the
     * state label, or by a touch outside it.
     */
    public PopupWindow allstateWindow;
    GetData getData;
    /**
     * First detail row of the last read that reached the end of the null checks in
     * setRepairInfoData. printClick returns early while it is null.
     */
    private ReturnReadRepair.DataBean repairInfo;
    // 维修单id
    private int maintenanceId;
    // Search fields of the last request from offset 0, reused for the pages after it
    private String mSearchStartDate = "";
    private String mSearchEndDate = "";
    private String mSearchCustomerName = "";
    private String mSearchMobile = "";
    /**
     * 0 is the value the three-argument getStateList passes when no member card is given.
     */
    private int mSearchMemberCard;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so layout parameters on the layout's root element are not
        // applied from any container.
        repairBillView = inflater.inflate(R.layout.repair_bill_layout, null);
        // Must run before initlistener and setEmptyView, because both use fields that only this
        // call fills.
        ButterKnife.bind(this, repairBillView);
        initlistener();
        lvRepairState.setEmptyView(ivNoRepairStock);
        lvRepairState.setMode(PullToRefreshBase.Mode.BOTH);


        // With page still 0 this loads the first page for mState, and because the offset is 0 it
        // also resets the saved search fields to empty.
        getStateList(LIMIT, page * LIMIT, mState);
        return repairBillView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast runs before onCreate and onCreateView, so a wrong host fails before any view is
        // built.
        mainActivity = (MainActivity) activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate, which runs before onCreateView, so the first list request and the
        // listeners find these ready.
        getData = new GetData();
        selectData = new ArrayList<>();
        dataList = new ArrayList<>();
        sp = new SharePreferenceUtil(getActivity());
        customProgressDialog = new CustomProgressDialog(getActivity());
    }

    private void initlistener() {
        lvRepairState.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts at offset 0 with no search fields, which also wipes the saved
                // search. mMark is left as it was.
                page = 0;
                dataList.clear();
                getStateList(LIMIT, page * LIMIT, mState);
                // The spinner closes after a fixed second, not when the reply arrives, so it can
                // finish before or after the rows appear.
                lvRepairState.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        lvRepairState.onRefreshComplete();
                    }
                }, 1000);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up reuses the search fields saved by the last offset-0 request, so paging
                // stays inside the current search. For example, going from page 1 to page 2 sends
                // offset 60.
                page++;
                getStateList(LIMIT, page * LIMIT, mState, mSearchStartDate, mSearchEndDate,
                        mSearchCustomerName, mSearchMobile, mSearchMemberCard);
                lvRepairState.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        lvRepairState.onRefreshComplete();
                    }
                }, 1000);
            }
        });

        lvRepairState.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //根据列表list的状态更新右边详情显示
                int index = position - lvRepairState.getRefreshableView().getHeaderViewsCount();
                String state = dataList.get(index).getState();
                // The buttons switch at once from the row's state, while the detail panel waits
                // for the read reply.
                judgeShow(state);
                mMark = index;
                repairStateListAdapter.setSelectedPostion(mMark);

                maintenanceId = dataList.get(mMark).getMaintenance_id();
                readRepairInfo(maintenanceId);
            }
        });

        searchView.setSearchClickLisetner(new SearchViewCancelClickListener() {
            @Override
            public void setSearchCancelClick(OrderSearchView orderSearchView) {
                // Closing the search reloads the first page without filters and brings the detail
                // panel back.
                page = 0;
                dataList.clear();
                getStateList(LIMIT, page * LIMIT, mState);
                repairInfoLayout.setVisibility(View.VISIBLE);
                orderSearchView.setVisibility(View.GONE);
            }

            @Override
            public void setSearchQueryClick(OrderSearchView orderSearchView, String start_date, String end_date, String order_no, String customer_name, String mobile, String sku,
                                            int member_card, String category_f_name, String category_s_id, String category_s_name, int station_id, String vendor_barcode, String category_t_id,
                                            String receive_id, String department, String brand_name, String brand_type_name, String month, int category_f_id, String sku_barcode, String description, String keyword) {

                // A new search starts from page 0 with the first row selected. The highlight is
                // reset now because the adapter may be null before any list has loaded.
                page = 0;
                dataList.clear();
                mMark = 0;
                if (repairStateListAdapter != null) {
                    repairStateListAdapter.setSelectedPostion(mMark);
                }
                // Of the many search fields, only the two dates, the customer name, the mobile and
                // the member card reach the request.
                getStateList(LIMIT, page * LIMIT, mState, start_date, end_date, customer_name, mobile, member_card);
            }
        });

    }

    /**
     * The generated binder calls this for eight of the nine clickable ids, passing the tapped
     * view, so the switch on getId picks the action.
     */
    @OnClick({R.id.iv_repair_fold_image, R.id.iv_repair_top_search, R.id.tv_repair_top_state, R.id.iv_repair_top_add,
            R.id.tv_confirm_repair_bt, R.id.tv_cancle_repair_bt, R.id.tv_confirm_recive_bt, R.id.tv_repair_edit})
    public void onClick(View view) {
        Animation animation;
        Intent intent;
        switch (view.getId()) {
            // “维修单”全部状态下拉框
            case R.id.tv_repair_top_state:
                PiwikHelper.event("维修单", "维修单-单据状态筛选", true);
                // A tap while the popup is showing closes it instead of building a second one.
                if (allstateWindow != null && allstateWindow.isShowing()) {
                    allstateWindow.dismiss();
                    return;
                }
                initCategory(view);

                break;

            case R.id.iv_repair_fold_image:
                // Toggles the fold panel. Fill-after keeps the arrow at the final angle of each
                // rotation so it stays turned until the next tap.
                if (linearLayoutFold.getVisibility() == View.GONE) {
                    linearLayoutFold.setVisibility(View.VISIBLE);
                    animation = AnimationUtils.loadAnimation(getActivity(), R.anim.widget_rotate1);
                    animation.setFillAfter(true);    //图片旋转后效果不还原
                    ivRepairFoldImage.startAnimation(animation);//开始动画
                } else {
                    linearLayoutFold.setVisibility(View.GONE);
                    animation = AnimationUtils.loadAnimation(getActivity(), R.anim.widget_rotate2);
                    animation.setFillAfter(true);    //图片旋转后效果不还原
                    ivRepairFoldImage.startAnimation(animation);//开始动画
                }

                break;

            // 搜索框
            case R.id.iv_repair_top_search:
                PiwikHelper.event("维修单", "维修单-高级搜索", true);
                // With no network the search stays closed and a toast is shown. Otherwise each tap
                // swaps the search view and the detail panel.
                if (!CommUtil.isNetworkAvailable(getActivity())) {
                    Toast.makeText(getActivity(), "网络连接失败,请检查网络连接", Toast.LENGTH_LONG).show();
                } else {

                    if (searchView.getVisibility() == View.VISIBLE) {
                        repairInfoLayout.setVisibility(View.VISIBLE);
                        searchView.setVisibility(View.GONE);

                    } else {
                        repairInfoLayout.setVisibility(View.GONE);
                        searchView.setVisibility(View.VISIBLE);
                    }

                }
                break;

            // 添加维修单
            case R.id.iv_repair_top_add:
                intent = new Intent(getActivity(), RepairBillActivity.class);
                // The extra puts RepairBillActivity in add mode. A RESULT_OK return reloads the
                // list through onActivityResult.
                intent.putExtra("add_button", "add_button");
                startActivityForResult(intent, NEW_REPAIR_REQUEST_CODE);
                break;

            // 取消维修
            case R.id.tv_cancle_repair_bt:
                // Acts on the order last selected, with no confirmation step.
                cancelRepairBill(maintenanceId);
                break;

            // 提交维修
            case R.id.tv_confirm_repair_bt:
                submitRepairBill(maintenanceId);
                break;

            // 确认收货
            case R.id.tv_confirm_recive_bt:
                // The receive request is sent only after the popup's confirm button. The callback
                // also starts a list reload in the same step, and confirmRepairBill's reply
                // reloads once more.
                CommPopup.suitablePopup(getActivity(), "维修商品已确认\n结束本次维修", true, new Confirm() {
                    @Override
                    public void confirmBtnCallback(View popupwindow) {
                        confirmRepairBill(maintenanceId);
                        dataList.clear();
                        mMark = 0;
                        page = 0;
                        getStateList(LIMIT, page * LIMIT, mState);
                    }
                });
                break;

            // 编辑
            case R.id.tv_repair_edit:
                // mReturnReadRepair is null while a read is in flight and after a read with no
                // rows, so taps at those times do nothing.
                if (mReturnReadRepair == null) {
                    break;
                }
                intent = new Intent(getActivity(), RepairBillActivity.class);
                intent.putExtra("edit_button", "edit_button");
                intent.putExtra("maintenance_id", maintenanceId);
                // orderNo 与 orderId 取自当前详情
                intent.putExtra("orderNo", mReturnReadRepair.getData().get(0).getOrder_name());
                intent.putExtra("orderId", mReturnReadRepair.getData().get(0).getOrder_id());
                startActivityForResult(intent, EDIT_REPAIR_REQUEST_CODE);
                break;

            default:
                break;
        }
    }

    /**
     * Both codes lead to the same refresh in onActivityResult. Any other code goes to the
     * superclass.
     */
    private static final int NEW_REPAIR_REQUEST_CODE = 1;
    private static final int EDIT_REPAIR_REQUEST_CODE = 2;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {

            case NEW_REPAIR_REQUEST_CODE:
            case EDIT_REPAIR_REQUEST_CODE:
                // Only RESULT_OK reloads. An editor closed any other way leaves the list as it
                // was.
                if (resultCode == Activity.RESULT_OK) {
                    refreshList();
                }
                break;

            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * 切换topState
     *
     * @param state
     */
    private void topStateChange(String state) {
        // Maps each key used by initCategory to the label on the top state button and closes the
        // popup. An unknown key changes nothing and leaves the popup open.
        switch (state) {
            case "":
                //全部状态
                if (allstateWindow != null) {
                    allstateWindow.dismiss();
                }
                tvRepairTopState.setText("全部状态");
                tvRepairTopState.invalidate();
                break;
            case "draft":
                //草稿
                if (allstateWindow != null) {
                    allstateWindow.dismiss();
                }
                tvRepairTopState.setText("草稿");
                tvRepairTopState.invalidate();
                break;
            case "waiting":
                //维修中
                if (allstateWindow != null) {
                    allstateWindow.dismiss();
                }
                tvRepairTopState.setText("维修中");
                tvRepairTopState.invalidate();
                break;

            case "success":
                //待接收
                if (allstateWindow != null) {
                    allstateWindow.dismiss();
                }
                tvRepairTopState.setText("待接收");
                tvRepairTopState.invalidate();
                break;

            case "received":
                //已完成
                if (allstateWindow != null) {
                    allstateWindow.dismiss();
                }
                tvRepairTopState.setText("已完成");
                tvRepairTopState.invalidate();
                break;

            case "failure":
                //已回收
                if (allstateWindow != null) {
                    allstateWindow.dismiss();
                }
                tvRepairTopState.setText("已回收");
                tvRepairTopState.invalidate();
                break;
            case "cancel":
                //已取消
                if (allstateWindow != null) {
                    allstateWindow.dismiss();
                }
                tvRepairTopState.setText("已取消");
                tvRepairTopState.invalidate();
                break;

            case "submitted":
                //已提交
                if (allstateWindow != null) {
                    allstateWindow.dismiss();
                }
                tvRepairTopState.setText("已提交");
                tvRepairTopState.invalidate();
                break;
            case "lose":
                //维修失败
                if (allstateWindow != null) {
                    allstateWindow.dismiss();
                }
                tvRepairTopState.setText("维修失败");
                tvRepairTopState.invalidate();
                break;

            default:
                break;
        }
    }

    /**
     * 更新数据list
     *
     * @param limit
     * @param offset
     * @param state
     */

    private void getStateList(final int limit, final int offset, final String state) {
        // Plain loads pass empty search fields and member card 0. At offset 0 this also replaces
        // the saved search fields, so a plain reload drops any active search for later pages.
        getStateList(limit, offset, state, "", "", "", "", 0);
    }

    /**
     * 搜索列表状态
     *
     * @param limit
     * @param offset
     * @param state
     * @param start_date
     * @param endDate
     * @param customer_name
     * @param mobile
     * @param member_card_id
     */
    private void getStateList(final int limit, final int offset, final String state,
                              String start_date, String endDate, String customer_name,
                              String mobile, int member_card_id) {
        // Only a request from offset 0 records its search fields, which onPullUpToRefresh then
        // reuses for later pages.
        if (offset == 0) {
            mSearchStartDate = start_date;
            mSearchEndDate = endDate;
            mSearchCustomerName = customer_name;
            mSearchMobile = mobile;
            mSearchMemberCard = member_card_id;
        }
        // With no network a popup is shown and no request is sent. Whatever the caller already
        // changed, such as a cleared dataList or a new page number, stays as it is.
        if (!CommUtil.isNetworkAvailable(getActivity())) {

            CommPopup.suitablePopup(getActivity(), "无网络，获取维修单列表失败", false, null);
            return;
        }

        getData.getRepairBill(getActivity(), new Subscriber<ReturnListRepair>() {
                    // This subscriber keeps its own copy of every reply. The fragment field of the
                    // same name is set separately below, and only when rows arrived.
                    private ReturnListRepair mReturnListRepair;

                    @Override
                    public void onStart() {
                        super.onStart();
                        customProgressDialog.showDialog();
                    }

                    @Override
                    public void onCompleted() {
                        KLog.i("spl", "获取维修单列表界面成功");

                    }

                    @Override
                    public void onError(Throwable e) {
                        CommUtil.getErrorInfo(getActivity(), e);
                        customProgressDialog.stopDialog();
                    }

                    @Override
                    public void onNext(ReturnListRepair returnListRepair) {
                        mReturnListRepair = returnListRepair;
                        customProgressDialog.stopDialog();
                        // Three outcomes: rows present, an empty page, or a null reply, which only
                        // stops the dialog.
                        if (returnListRepair != null && returnListRepair.getData().size() > 0) {
                            repairInfoLayout.setVisibility(View.VISIBLE);
                            searchView.setVisibility(View.GONE);
                            RepairBillFragment.this.mReturnListRepair = returnListRepair;
                            // A reply from offset 0 starts the list afresh
                            if (offset == 0) {
                                dataList.clear();
                            }
                            // Appending keeps earlier pages. With LIMIT 30 the second page leaves
                            // up to 60 rows in dataList, and all of them go to setData.
                            dataList.addAll(returnListRepair.getData());
                            setData(dataList);
                        } else if (returnListRepair != null && returnListRepair.getData().size() == 0) {
                            // An empty page clears the screen only when page is 0. An empty later
                            // page keeps the rows already shown and only raises the toast.
                            Toast.makeText(getActivity(), "暂无更多数据", Toast.LENGTH_SHORT).show();
                            if (page == 0) {
                                //数据为空
                                returnListRepair.getData().clear();
                                // An adapter over the empty list replaces the old one. 'cancel'
                                // falls to judgeShow's default branch, which hides every action
                                // button and the print area.
                                repairStateListAdapter = new RepairStateListAdapter(getActivity(), returnListRepair.getData());
                                lvRepairState.setAdapter(repairStateListAdapter);
                                judgeShow("cancel");

                                //右边详情全部置空
                                reciveStokeNumber.setText("");
                                tvRepairSendstokShop.setText("");
                                tvRepairStop.setText("");
                                tvRepairType.setText("");
                                tvRepairOperateName.setText("");
                                tvRepairShopSendTime.setText("");
                                tvRepairComplete.setText("");
                                tvRepairShopReceiveTime.setText("");
                                tvRepairRemark.setText("");
                                tvRepairStokName.setText("");
                                tvRepairStokNumber.setText("");
                                tvRepairReason.setText("");
                                tvRepairTime.setText("");
                                tvRepairMoney.setText("");
                                tvRepairNeedTime.setText("");
                                tvRepairRelevanceNumber.setText("");
                                tvRepairRelevanceName.setText("");
                                tvRepairRelevanceCardnumber.setText("");
                                tvRepairRelevancePhone.setText("");
                                tvRepairRelevanceAddress.setText("");
                                // INVISIBLE keeps the space these views take, so the layout does
                                // not shift while the list is empty.
                                inventoryTitle.setVisibility(View.INVISIBLE);
                                ivRepairFoldImage.setVisibility(View.INVISIBLE);
                                name.setVisibility(View.INVISIBLE);
                                tvRepairData.setVisibility(View.INVISIBLE);
                            }

                        }
                    }
                }, limit, offset, state, start_date, endDate,
                customer_name, mobile, member_card_id);
    }

    /**
     * 设置右边详情布局
     */
    private void setRepairInfoData() {

        // Returns until some list page with rows has arrived. The text shown always comes from the
        // first row of mReturnReadRepair, which readRepairInfo sets just before calling here.
        if (mReturnListRepair == null) {
            return;
        }

        repairInfo = mReturnReadRepair.getData().get(0);
        if (repairInfo == null) {
            return;
        }

        reciveStokeNumber.setText(repairInfo.getName());
        tvRepairSendstokShop.setContent(repairInfo.getShop_name());
        tvRepairStop.setContent(repairInfo.getShop_station_name());

        // Any type other than shop_maintenance gets the order-repair label.
        if (TextUtils.equals(repairInfo.getType(), "shop_maintenance")) {
            tvRepairType.setContent(R.string.repair_details_repair_type_store);
        } else {
            tvRepairType.setContent(R.string.repair_details_repair_type_order);
        }

        tvRepairOperateName.setContent(repairInfo.getCreate_user_name());
        tvRepairShopSendTime.setContent(repairInfo.getConfirm_date());
        tvRepairComplete.setContent(repairInfo.getDate_done());

        // failure 状态显示 pick_name，其他状态显示收货时间
        if (repairInfo.getState().equals("failure")) {
            tvRepairShopReceiveTime.setTitle(R.string.repair_details_refund_order_no_title);
            tvRepairShopReceiveTime.setContent(repairInfo.getPick_name());
        } else {
            tvRepairShopReceiveTime.setTitle(R.string.repair_details_predict_store_receive_title);
            tvRepairShopReceiveTime.setContent(repairInfo.getReceive_date());
        }
        tvRepairRemark.setContent(repairInfo.getNotes());
        tvRepairStokName.setText(repairInfo.getProduct_name());
        tvRepairStokNumber.setText(String.valueOf(repairInfo.getQuantity()));

        tvRepairReason.setText("维修原因:  " + repairInfo.getMaintenance_reason_name());
        tvRepairTime.setText("维修时间:  " + repairInfo.getDays());

        // The draft check reads the list row at mMark, not the detail reply, so it assumes mMark
        // still points at the row this detail was read for.
        if (TextUtils.equals(dataList.get(mMark).getState(), "draft")) {
            // 草稿状态下隐藏预计时间与维修费用
            tvRepairNeedTime.setVisibility(View.GONE);
            tvRepairMoney.setVisibility(View.GONE);
        } else {
            tvRepairNeedTime.setVisibility(View.VISIBLE);
            tvRepairMoney.setVisibility(View.VISIBLE);
            tvRepairNeedTime.setText("预计时间:  " + repairInfo.getExpect_date() + " 天");
            tvRepairMoney.setText("维修费用:  " + repairInfo.getAmount() + " 元");
        }

        tvRepairRelevanceNumber.setContent(repairInfo.getOrder_name());
        tvRepairRelevanceName.setContent(repairInfo.getCustomer_name());
        // A member id of 0 or less shows an empty field. For example, 1024 is shown as "1024".
        tvRepairRelevanceCardnumber.setContent(repairInfo.getMember_id() > 0 ?
                repairInfo.getMember_id() + "" : "");
        tvRepairRelevancePhone.setContent(repairInfo.getCustomer_phone());
        tvRepairRelevanceAddress.setContent(repairInfo.getCustomer_address());
    }

    /**
     * 请求维修单详情
     *
     * @param maintenanceId
     */
    private void readRepairInfo(int maintenanceId) {
        // Cleared before the request so edit taps are ignored until this read's reply arrives. An
        // empty or failed reply leaves it null, and the panel keeps the previous order's text.
        mReturnReadRepair = null;
        getData.readRepairBill(getActivity(), new Subscriber<ReturnReadRepair>() {
            @Override
            public void onStart() {
                super.onStart();
                customProgressDialog.showDialog();
            }

            @Override
            public void onCompleted() {
                KLog.i("spl", "读取维修单详情成功");
            }

            @Override
            public void onError(Throwable e) {
                CommUtil.getErrorInfo(getActivity(), e);
                customProgressDialog.stopDialog();
            }

            @Override
            public void onNext(ReturnReadRepair returnReadRepair) {
                customProgressDialog.stopDialog();
                if (returnReadRepair != null && returnReadRepair.getData().size() > 0) {
                    mReturnReadRepair = returnReadRepair;
                    setRepairInfoData();
                }
            }
        }, maintenanceId);
    }

    /**
     * 提交维修单
     */
    private void submitRepairBill(int maintenanceId) {
        // The request body is the Gson JSON of a RequestSubmitRepair that carries only the order
        // id.
        RequestSubmitRepair requestSubmitRepair = new RequestSubmitRepair();
        requestSubmitRepair.setMaintenance_id(maintenanceId);

        getData.submitRepairBill(getActivity(), new Subscriber<ReturnSubmitRepair>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        customProgressDialog.showDialog();
                    }

                    @Override
                    public void onCompleted() {
                        KLog.i("spl", "提交维修单成功");
                    }

                    @Override
                    public void onError(Throwable e) {
                        CommUtil.getErrorInfo(getActivity(), e);
                        customProgressDialog.stopDialog();
                    }

                    @Override
                    public void onNext(ReturnSubmitRepair returnRepair) {
                        customProgressDialog.stopDialog();
                        // On success the list reloads from page 0 with the first row selected,
                        // which also reads that row's details. A failure only reports the error
                        // and keeps the list.
                        dataList.clear();
                        mMark = 0;
                        page = 0;
                        getStateList(LIMIT, page * LIMIT, mState);

                    }

                },
                new Gson().toJson(requestSubmitRepair));
    }

    /**
     * 确认接收
     */
    private void confirmRepairBill(int maintenanceId) {
        // Same pattern as submit: the body is the Gson JSON of the id alone, and success reloads
        // the list.
        RequestReceiveRepair requestReceiveRepair = new RequestReceiveRepair();
        requestReceiveRepair.setMaintenance_id(maintenanceId);

        getData.receiveRepairBill(getActivity(), new Subscriber<ReturnReceiveRepair>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        customProgressDialog.showDialog();
                    }

                    @Override
                    public void onCompleted() {
                        KLog.i("spl", "接收成功");
                    }

                    @Override
                    public void onError(Throwable e) {
                        CommUtil.getErrorInfo(getActivity(), e);
                        customProgressDialog.stopDialog();
                    }

                    @Override
                    public void onNext(ReturnReceiveRepair returnRepair) {
                        customProgressDialog.stopDialog();
                        // After receipt the list restarts at page 0 with the first row selected.
                        dataList.clear();
                        mMark = 0;
                        page = 0;
                        getStateList(LIMIT, page * LIMIT, mState);

                    }

                },

                new Gson().toJson(requestReceiveRepair));
    }

    /**
     * 取消维修单
     */
    private void cancelRepairBill(int maintenanceId) {
        // The body carries only the order id. No state check is done here; judgeShow decides when
        // the cancel button is visible.
        RequestCancelRepair requestCancelRepair = new RequestCancelRepair();
        requestCancelRepair.setMaintenance_id(maintenanceId);

        getData.cancelRepairBill(getActivity(), new Subscriber<ReturnCancelRepair>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        customProgressDialog.showDialog();
                    }

                    @Override
                    public void onCompleted() {
                        KLog.i("spl", "取消维修单成功");
                    }

                    @Override
                    public void onError(Throwable e) {
                        CommUtil.getErrorInfo(getActivity(), e);
                        customProgressDialog.stopDialog();
                    }

                    @Override
                    public void onNext(ReturnCancelRepair returnRepair) {
                        customProgressDialog.stopDialog();
                        // After a cancel the list restarts at page 0 with the first row selected.
                        dataList.clear();
                        mMark = 0;
                        page = 0;
                        getStateList(LIMIT, page * LIMIT, mState);

                    }

                },

                new Gson().toJson(requestCancelRepair));
    }

    /**
     * Full reset used when the editor returns OK and when the fragment is shown again: page 0, an
     * empty list, the first row selected and the current state filter with no search.
     */
    private void refreshList() {
        page = 0;
        dataList.clear();
        mMark = 0;
        getStateList(LIMIT, page * LIMIT, mState);
    }

    /**
     * Rebuilds the adapter over all of dataList on every page that has rows, then reselects row
     * mMark. The selected row's state and id are read from data.
     */
    private void setData(List<ReturnListRepair.DataBean> data) {
        // A new adapter is built over the shared list itself, so later changes to dataList show up
        // after the adapter is notified.
        repairStateListAdapter = new RepairStateListAdapter(getActivity(), data);
        repairStateListAdapter.setSelectedPostion(mMark);
        lvRepairState.setAdapter(repairStateListAdapter);

        //根据列表list的状态更新右边详情显示
        String state = data.get(mMark).getState();
        maintenanceId = data.get(mMark).getMaintenance_id();
        judgeShow(state);
        readRepairInfo(data.get(mMark).getMaintenance_id());
        // Reverses the hiding done when page 0 came back empty.
        inventoryTitle.setVisibility(View.VISIBLE);
        ivRepairFoldImage.setVisibility(View.VISIBLE);
        name.setVisibility(View.VISIBLE);
        tvRepairData.setVisibility(View.VISIBLE);
    }


    /**
     * 根据界面状态判断底部按钮的显示
     *
     * @param state
     */
    private void judgeShow(String state) {
        // Only draft, success and submitted get their own layout. Any other state hides both
        // button rows, the edit button and print. INVISIBLE on the button rows keeps their space,
        // while GONE on edit and print removes it.
        switch (state) {
            case "draft": //草稿
                layoutBottomButton1.setVisibility(View.VISIBLE);
                layoutBottomButton2.setVisibility(View.INVISIBLE);
                // 编辑按钮显示
                tvRepairEdit.setVisibility(View.VISIBLE);
                printLayout.setVisibility(View.GONE);
                break;

            case "success": //待接收
                layoutBottomButton1.setVisibility(View.INVISIBLE);
                layoutBottomButton2.setVisibility(View.VISIBLE);
                //编辑按钮隐藏
                tvRepairEdit.setVisibility(View.GONE);
                printLayout.setVisibility(View.GONE);
                break;

            case "submitted": //已提交，隐藏所有按钮
                layoutBottomButton1.setVisibility(View.INVISIBLE);
                layoutBottomButton2.setVisibility(View.INVISIBLE);
                // 编辑按钮隐藏
                tvRepairEdit.setVisibility(View.GONE);
                // 打印按钮显示
                printLayout.setVisibility(View.VISIBLE);
                break;

            default: //其他状态
                layoutBottomButton1.setVisibility(View.INVISIBLE);
                layoutBottomButton2.setVisibility(View.INVISIBLE);
                //编辑按钮隐藏
                tvRepairEdit.setVisibility(View.GONE);
                printLayout.setVisibility(View.GONE);

                break;

        }
    }


    /**
     * Builds a new popup on each call with one entry per state key, wires each entry through
     * seleteRepairList, and places the popup just below the tapped view.
     */
    public void initCategory(View view) {
        View contertView = LayoutInflater.from(getActivity()).inflate(
                R.layout.repairbill_allstate_item, null);
        int width = (int) getResources().getDimension(R.dimen.y240);
        allstateWindow = new PopupWindow(contertView,
                width, WindowManager.LayoutParams.WRAP_CONTENT);
        TextView tvAllState = (TextView) contertView.findViewById(R.id.repairbill_all_states);
        TextView tvDraft = (TextView) contertView.findViewById(R.id.repairbill_draft_state);
        TextView tvMentain = (TextView) contertView.findViewById(R.id.repairbill_waiting_state);
        TextView tvSuccess = (TextView) contertView.findViewById(R.id.repairbill_success_state);
        TextView tvReceive = (TextView) contertView.findViewById(R.id.repairbill_received_state);
        TextView tvFailure = (TextView) contertView.findViewById(R.id.repairbill_failure_state);
        TextView tvCancel = (TextView) contertView.findViewById(R.id.repairbill_cancel_state);
        TextView tvSubmit = (TextView) contertView.findViewById(R.id.repairbill_submit_state);
        TextView tvInvalid = (TextView) contertView.findViewById(R.id.repairbill_invalid_state);

        // Each entry gets its own key. The empty string is the all-states entry.
        seleteRepairList(tvAllState, "");
        seleteRepairList(tvDraft, "draft");
        seleteRepairList(tvMentain, "waiting");
        seleteRepairList(tvSuccess, "success");
        seleteRepairList(tvReceive, "received");
        seleteRepairList(tvFailure, "failure");
        seleteRepairList(tvCancel, "cancel");
        seleteRepairList(tvSubmit, "submitted");
        seleteRepairList(tvInvalid, "lose");

        // The popup is centred on the tapped view. With the view at x 100, 200 wide, and a popup
        // 240 wide, x is 100 + 100 - 120 = 80. y is the view's top, minus 2, plus the y50
        // dimension.
        int[] position = new int[2];
        view.getLocationOnScreen(position);

        // Outside touches, a background drawable and focus are set together so a tap outside the
        // popup dismisses it.
        allstateWindow.setOutsideTouchable(true);
        allstateWindow.setBackgroundDrawable(new BitmapDrawable());
        allstateWindow.setFocusable(true);
        //设置显示的动画
        allstateWindow.setAnimationStyle(R.style.popwindow_anim);
        //设置弹窗位置
        allstateWindow.showAtLocation(view, Gravity.NO_GRAVITY
                , position[0] + view.getWidth() / 2 - width / 2
                , (int) (position[1] - 2 + getResources().getDimension(R.dimen.y50)));

    }

    /**
     * 维修单状态
     *
     * @param view
     */
    private void seleteRepairList(View view, final String state) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is cleared and the old adapter told at once, so stale rows vanish
                // before the reply arrives.
                dataList.clear();
                if (repairStateListAdapter != null)
                    repairStateListAdapter.notifyDataSetChanged();
                mMark = 0;
                page = 0;
                // The request uses the new key directly. mState is set afterwards, so later pages
                // and reloads keep this filter, and the saved search is reset because the offset
                // is 0.
                getStateList(LIMIT, page * LIMIT, state);
                topStateChange(state);
                mState = state;
            }
        });
    }

    /**
     * 打印
     */
    @OnClick(R.id.printr_txt)
    public void printClick() {
        // The event is sent even when no detail has been loaded.
        PiwikHelper.event("维修单", "维修单-打印单据", true);
        if (repairInfo == null) {
            return;
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment becomes visible again, the list is rebuilt from page 0, dropping
        // any search and selection.
        if (!hidden) {
            refreshList();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
