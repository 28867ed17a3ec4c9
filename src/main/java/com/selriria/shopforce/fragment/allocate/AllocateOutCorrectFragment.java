/*
 * Lets a user correct stock shortages on a shop allocation order ("shop_pick_out") or a return
 * order ("refund") before it ships. init reads the order and its type from the arguments. Phones
 * show the lines in a swipeable recycler through mAdapter; other devices use a checkable list
 * through correctAdapter. Adapter edits come back through onEdit, which recomputes totals and
 * button states. Saving posts the edited lines: save-only refreshes and closes, while
 * save-and-allocate reloads the order, re-locks it, redraws it, then runs the stock check and
 * either submits the order or asks for an outbound date and opens the outbound screen.
 * pickListsBean, allocateType and isApprove are shared by every step, and isEditSaved decides
 * whether leaving asks first.
 */
package com.selriria.shopforce.fragment.allocate;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnTextChanged;
import butterknife.Optional;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.SyncProcessSubscriber;
import com.selriria.shopforce.adapter.AllocateCorrectAdapter;
import com.selriria.shopforce.adapter.AllocateOutCorrectAdapter;
import com.selriria.shopforce.callback.Confirm;
import com.selriria.shopforce.callback.DateCallBack;
import com.selriria.shopforce.customView.DrawableClickableTextView;
import com.selriria.shopforce.customView.SpacesItemDecoration;
import com.selriria.shopforce.customView.TitleLabel;
import com.selriria.shopforce.customView.easypopup.EasyPopup;
import com.selriria.shopforce.databases.IProductRealm;
import com.selriria.shopforce.databases.ProductRealm;
import com.selriria.shopforce.databases.VariantProductRealm;
import com.selriria.shopforce.event.FinishAllocateOutDetailsEvent;
import com.selriria.shopforce.event.FinishPageEvent;
import com.selriria.shopforce.event.FinishReturnDetailsEvent;
import com.selriria.shopforce.event.RefreshAllocateDetailsEvent;
import com.selriria.shopforce.event.RefreshAllocateListEvent;
import com.selriria.shopforce.fragment.BaseFragment;
import com.selriria.shopforce.fragment.ToolbarFragment;
import com.selriria.shopforce.fragment.goodsreturn.ReturnStockOutActivity;
import com.selriria.shopforce.fragment.view.VariantProductWindow;
import com.selriria.shopforce.manager.ProductManager;
import com.selriria.shopforce.network.ApiSubscriber2;
import com.selriria.shopforce.network.GetData;
import com.selriria.shopforce.network.HttpResponse;
import com.selriria.shopforce.network.request.AllocateBody;
import com.selriria.shopforce.network.request.GetAllocateInfoRequest;
import com.selriria.shopforce.network.request.PickBody;
import com.selriria.shopforce.network.request.ReceiptLockRequest;
import com.selriria.shopforce.network.request.TimeRangeRequest;
import com.selriria.shopforce.network.response.GetAllocateListResponse;
import com.selriria.shopforce.network.response.ReceiptLockResponse;
import com.selriria.shopforce.network.response.TimeRangeResponse;
import com.selriria.shopforce.task.NTOrderLockManager;
import com.selriria.shopforce.tools.log.KLog;
import com.selriria.shopforce.util.CommPopup;
import com.selriria.shopforce.util.CommUtil;
import com.selriria.shopforce.util.ConstantUtil;
import com.selriria.shopforce.util.Constants;
import com.selriria.shopforce.util.ExceptionProductUtil;
import com.selriria.shopforce.util.MoneyUtils;
import com.selriria.shopforce.util.NTTimeUtils;
import com.selriria.shopforce.util.PiwikHelper;
import com.selriria.shopforce.util.RequestUtil;
import com.selriria.shopforce.util.TextUtil;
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

import rx.Observable;
import rx.functions.Func1;

/**
 * Acts as the listener for both adapters and for the date popup's buttons, so edits, row checks,
 * SKU searches and confirm clicks all arrive in this fragment.
 */
public class AllocateOutCorrectFragment extends ToolbarFragment implements AllocateOutCorrectAdapter.OnEditListener,
        AllocateCorrectAdapter.OnEditChangeListener,EasyPopup.OnBtnClickListener {

    @Nullable
    @BindView(R.id.differ_text)
    TextView titleText;

    @Nullable
    @BindView(R.id.differ_back)
    ImageView diffback;

    /* * * ||配货出库 || * * */
    @Nullable
    @BindView(R.id.deliver_out_num_view)
    TitleLabel allocateOutNum;

    @Nullable
    @BindView(R.id.apply_num)
    TextView applyNumTv;

    @Nullable
    @BindView(R.id.stock_total_amount)
    TitleLabel stockTotalNum;

    @Nullable
    @BindView(R.id.lack_stock_total_amount)
    TitleLabel lackTotalNum;

    @Nullable
    @BindView(R.id.amount_total)
    TitleLabel totalAmount;

    /* * * || 扫码调拨 || * * */
    @Nullable
    @BindView(R.id.sku_search_box)
    EditText etSearchSku;

    @Nullable
    @BindView(R.id.ck_select_all)
    CheckBox ckSelectAll;

    @Nullable
    @BindView(R.id.delete_text)
    TextView deleteText;

    @BindView(R.id.save_txt)
    TextView saveText;

    @BindView(R.id.save_and_allocate_txt)
    TextView saveAndAllocateText;

    @Nullable
    @BindView(R.id.allocate_by_stock_txt)
    TextView allocateByStockText;

    @Nullable
    @BindView(R.id.differ_list)
    ListView differList;

    private boolean isCorrected = false;

    /* * * 安卓手机集成 * * */
    @Nullable
    @BindView(R.id.allocate_stock_label)
    TitleLabel allocateStockLabel;// 调拨库存

    @Nullable
    @BindView(R.id.apply_num_label)
    TitleLabel applyNumLabel;//调拨数量

    @Nullable
    @BindView(R.id.shortage_num_label)
    TitleLabel shortNumLabel;// 缺货数量

    @Nullable
    @BindView(R.id.product_recyclerview)
    protected SwipeMenuRecyclerView productRecyclerView;


    /**
     * Adds a single delete item on the right side of every row. Its position 0 is what
     * mMenuItemClickListener checks.
     */
    protected SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            rightMenu.addMenuItem(new SwipeMenuItem(getActivity())
                    .setBackground(R.drawable.delete_selector).setText(R.string.text_delete)
                    .setTextColor(Color.WHITE).setTextSize(14).setWidth( (int) getResources().getDimension(R.dimen.y120)).setHeight(ViewGroup.LayoutParams.MATCH_PARENT));
        }
    };

    SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
            menuBridge.closeMenu();
            // Position 0 is the only item swipeMenuCreator adds, the delete button. The row is
            // removed from the order's own line list, which init handed to mAdapter, and then the
            // adapter is told to redraw.
            if (menuBridge.getPosition() == 0) {
                pickListsBean.getPick_lines().remove(adapterPosition);
                mAdapter.notifyDataSetChanged();
            }
        }
    };

    private Realm realm;
    /**
     * The order being corrected. getNewestDetail replaces it wholesale, and every save, submit and
     * navigation step reads it.
     */
    public GetAllocateListResponse.AllocateInfo pickListsBean;
    private AllocateCorrectAdapter mAdapter; // 扫码
    private AllocateOutCorrectAdapter correctAdapter; // 确认
    /**
     * Taken from apply_total_qty in init and shown once in the non-phone header.
     */
    private double allocateOut;// 调拨出库
    private AllocateBody allocateBody;
    private String allocateType;
    /**
     * Set by save and saveAndAllocate just before saveEditData. Its success callback reads it to
     * choose between closing and continuing to outbound.
     */
    private boolean shouldAllocateOut;// 是否执行调拨出库流程
    /**
     * Starts true. onEdit, delete and the non-phone branch of allocateByStock set it false, and
     * onBackPressed then asks before leaving.
     */
    private boolean isEditSaved = true;//是否保存
    /**
     * init copies the app's pick flag into it for shop_pick_out, or the return-goods flag for
     * refund. Together with isDraft it decides which quantity is counted and whether submitStore
     * runs.
     */
    boolean isApprove = false;

    /**
     * Called by the adapters after a quantity change. It marks the order unsaved and recomputes
     * totals and buttons.
     */
    @Override
    public void onEdit(Integer integer) {
        isEditSaved = false;
        resetBtnState();
    }

    @Override
    public void onCheckItem(GetAllocateListResponse.AllocateInfo.PickLine item) {
        // Delete is enabled exactly when correctAdapter.isCheckedOneMore() returns true.
        deleteText.setEnabled(correctAdapter.isCheckedOneMore());
    }

    public boolean isDraft() {
        // Comparing from the literal keeps a null state false instead of throwing; pickListsBean
        // itself must be set.
        return "draft".equals(pickListsBean.getState());
    }

    @Override
    protected int getContentViewResourceId() {
        return R.layout.layout_allocate_out_correct;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return MyApplication.isPhone();
    }

    @Override
    protected void onNavigationClick() {
        // Releases the receipt lock before the parent's navigation handling leaves the screen.
        NTOrderLockManager.unLockReceipt(null);
        super.onNavigationClick();
    }

    @Override
    public boolean onBackPressed() {
        // With unsaved edits, a confirm popup is shown and the back press is consumed; only
        // confirming unlocks and finishes. Otherwise the lock is released and the page finished
        // before the parent's result is returned.
        if (!isEditSaved) {
            CommPopup.suitablePopup(getActivity(), getString(R.string.allocate_back_confirm_msg), true, new Confirm() {
                @Override
                public void confirmBtnCallback(View view) {
                    NTOrderLockManager.unLockReceipt(null);
                    finish();
                }
            });
            return true;
        }
        NTOrderLockManager.unLockReceipt(null);
        finish();
        return super.onBackPressed();
    }

    @OnClick(R.id.differ_back)
    @Optional
    public void backClick() {
        onBackPressed();
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        ButterKnife.bind(this, mContentView);
        // Both argument keys must match what the caller put in the bundle. A missing order leaves
        // pickListsBean null and skips all the set-up below.
        pickListsBean = (GetAllocateListResponse.AllocateInfo) getArguments().getSerializable("com.next.carbon.allocate.ALLOCATE_INFO_INTENT_KEY");
        allocateType = getArguments().getString("com.next.carbon.allocate.ALLOCATE_TYPE_INTENT_KEY");
        realm = MyApplication.getRealm();
        if (pickListsBean != null) {
            allocateOut = pickListsBean.getApply_total_qty();
            // For shop_pick_out the approval flag is the app's pick setting. The phone layout gets
            // its recycler set up and its totals filled, and an approved draft renames the
            // combined button.
            if (TextUtils.equals(allocateType, "shop_pick_out")) {
                isApprove = MyApplication.getInstance().isPick();

                if (MyApplication.isPhone()) {
                    setTitle("调拨缺货修正");
                    productRecyclerView.setHasFixedSize(true);
                    productRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                    productRecyclerView.setItemAnimator(new DefaultItemAnimator());
                    productRecyclerView.addItemDecoration(new SpacesItemDecoration(getContext()));
                    // The adapter receives pickListsBean's line list. Swipe delete and
                    // haveFoundProduct edit that list and then call notifyDataSetChanged on
                    // mAdapter.
                    mAdapter = new AllocateCorrectAdapter(getContext(), pickListsBean.getPick_lines(), isDraft(), isApprove);
                    mAdapter.setOnEditListener(this);
                    mAdapter.setOnEditChangeListener(this);
                    productRecyclerView.setAdapter(mAdapter);
                    // Totals are filled once the adapter is in place; later edits refresh them
                    // through onEdit.
                    refreshTotalNum();
                    if (isDraft() && MyApplication.getInstance().isPick()) {
                        saveAndAllocateText.setText("保存并提交");
                    }
                }
                // The apply-count label reads as delivered count unless approval is on and the
                // order is a draft. This matches the quantity refreshTotalNum sums into that
                // label.
                if (!MyApplication.getInstance().isPick()) {
                    applyNumTv.setText(R.string.receiving_check_deliver_count);
                    applyNumLabel.setTitle(R.string.receiving_check_deliver_count);
                } else if (!isDraft()) {
                    applyNumLabel.setTitle(R.string.receiving_check_deliver_count);
                    applyNumTv.setText(R.string.receiving_check_deliver_count);
                } else {
                    applyNumLabel.setTitle(R.string.text_after_sale_apply_num);
                    applyNumTv.setText(R.string.text_after_sale_apply_num);
                }
            } else if(TextUtils.equals(allocateType,"refund")){//退货缺货修正
                isApprove = MyApplication.getInstance().isReturnGoods();
                setTitle("退货缺货修正");
                if (MyApplication.isPhone()) {
                    if(isDraft() && MyApplication.getInstance().isReturnGoods()){
                        saveAndAllocateText.setText("保存并提交");
                    }
                    productRecyclerView.setHasFixedSize(true);
                    productRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                    productRecyclerView.setItemAnimator(new DefaultItemAnimator());
                    productRecyclerView.addItemDecoration(new SpacesItemDecoration(getContext()));
                    mAdapter = new AllocateCorrectAdapter(getContext(), pickListsBean.getPick_lines(), isDraft(), isApprove);
                    mAdapter.setOnEditListener(this);
                    mAdapter.setOnEditChangeListener(this);
                    productRecyclerView.setAdapter(mAdapter);
                    refreshTotalNum();
                } else {
                    titleText.setText("退货缺货修正");
                    allocateOutNum.setTitle(R.string.return_details_return_count);
                    totalAmount.setTitle(R.string.return_amount);
                }
                if (!MyApplication.getInstance().isReturnGoods()) {
                    applyNumTv.setText(R.string.receiving_check_deliver_count);
                    applyNumLabel.setTitle(R.string.receiving_check_deliver_count);
                } else if (!isDraft()) {
                    applyNumLabel.setTitle(R.string.receiving_check_deliver_count);
                    applyNumTv.setText(R.string.receiving_check_deliver_count);
                } else {
                    applyNumLabel.setTitle(R.string.text_after_sale_apply_num);
                    applyNumTv.setText(R.string.text_after_sale_apply_num);
                }
            }
            // Non-phone layouts fill the header totals once here and bind correctAdapter.
            // calculateAllocateAmount, delete and onTextChanged later rely on that adapter.
            if (!MyApplication.isPhone()) {
                allocateOutNum.setContent("" + allocateOut);
                stockTotalNum.setContent("" + getStockTotalAmount());
                // getLackStockTotal adds only negative differences, so its value is zero or below
                // and the label shows it, for example -3.
                lackTotalNum.setContent(getLackStockTotal() > 0 ? "0" : getLackStockTotal() + "");
                totalAmount.setContent(MoneyUtils.moneyFormatString(pickListsBean.getPick_amount()));
                correctAdapter = new AllocateOutCorrectAdapter(getActivity(), pickListsBean, isApprove);
                correctAdapter.setOnEditListener(this);
                differList.setAdapter(correctAdapter);

                ckSelectAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        // Select-all checks or unchecks every row and sets delete's enabled state
                        // to match.
                        correctAdapter.setAllCheck(isChecked);
                        if (isChecked) {
                            deleteText.setEnabled(true);
                        } else {
                            deleteText.setEnabled(false);
                        }
                    }
                });
            }
        }
    }

    /**
     * Phone totals: stock sums prod_shop_qty. The apply label sums apply_qty for an approved draft
     * and transfer_qty otherwise, and shortage subtracts that same quantity from stock. For
     * example, a line with stock 5, apply 8 and transfer 3 gives shortage -3 in an approved draft
     * and 2 in any other case.
     */
    private void refreshTotalNum() {
        int totalOut = 0;
        int totalTransfer = 0;
        int totalApply = 0;
        int totalUnderstock = 0;
        List<GetAllocateListResponse.AllocateInfo.PickLine> pickLines = pickListsBean.getPick_lines();
        for (GetAllocateListResponse.AllocateInfo.PickLine pickLine : pickLines) {
            totalOut += pickLine.getProd_shop_qty();
            totalApply += pickLine.getApply_qty();
            if (isDraft() && isApprove) {
                totalUnderstock += pickLine.getProd_shop_qty() - pickLine.getApply_qty();
            } else {
                totalUnderstock += pickLine.getProd_shop_qty() - pickLine.getTransfer_qty();
            }
            totalTransfer += pickLine.getTransfer_qty();
        }
        allocateStockLabel.setContent(totalOut + "");
        if (!isApprove) {
            applyNumLabel.setContent(totalTransfer + "");
        } else if (isDraft()) {
            applyNumLabel.setContent(totalApply + "");
        } else {
            applyNumLabel.setContent(totalTransfer + "");
        }
        shortNumLabel.setContent(totalUnderstock + "");
    }

    /**
     * Refreshes the totals for whichever layout is active and re-enables save. Save-and-allocate
     * is enabled only when the active adapter's isNoDiff() is true.
     */
    private void resetBtnState() {
        if (MyApplication.isPhone()) {
            refreshTotalNum();
        } else {
            allocateOutNum.setContent("" + getAllocateTotal());
            stockTotalNum.setContent("" + getStockTotalAmount());
            lackTotalNum.setContent("" + getLackStockTotal());
        }
        if (!saveText.isEnabled()) saveText.setEnabled(true);
        // totalAmount is optional in the binder, so the amount is computed only when that view
        // exists.
        if (totalAmount != null) {
            totalAmount.setContent("" + calculateAllocateAmount());
        }
        if ((MyApplication.isPhone() ? mAdapter.isNoDiff() : correctAdapter.isNoDiff())) {
            saveAndAllocateText.setEnabled(true);
        } else {
            saveAndAllocateText.setEnabled(false);
        }
    }

    /**
     * Sums prod_shop_qty over all lines as a double and truncates the result to int; a null order
     * gives 0.
     */
    private int getStockTotalAmount() {
        double stockTotal = 0;
        if (pickListsBean != null) {
            List<GetAllocateListResponse.AllocateInfo.PickLine> pickLines = pickListsBean.getPick_lines();
            for (GetAllocateListResponse.AllocateInfo.PickLine pickLine : pickLines) {
                stockTotal += pickLine.getProd_shop_qty();
            }
        }
        return (int) stockTotal;
    }

    /**
     * Unlike the int totals, this keeps the double sum of apply_qty. resetBtnState shows it as the
     * non-phone allocate count, so 2.0 + 3.0 shows "5.0".
     */
    private double getAllocateTotal() {
        double total = 0;
        if (pickListsBean != null) {
            List<GetAllocateListResponse.AllocateInfo.PickLine> pickLines = pickListsBean.getPick_lines();
            for (GetAllocateListResponse.AllocateInfo.PickLine pickLine : pickLines) {
                total += pickLine.getApply_qty();
            }
        }
        return total;
    }

    /*得到缺货数量*/
    private int getLackStockTotal() {
        // A line adds prod_shop_qty - apply_qty only when apply_qty is non-zero and the result is
        // negative. Stock 5 with apply 8 adds -3; stock 10 with apply 8 adds nothing; apply 0 adds
        // nothing. The int cast truncates toward zero, so -2.5 becomes -2.
        double lackTotal = 0;
        if (pickListsBean != null) {
            List<GetAllocateListResponse.AllocateInfo.PickLine> pickLines = pickListsBean.getPick_lines();
            for (GetAllocateListResponse.AllocateInfo.PickLine pickLine : pickLines) {
                double stockNum = pickLine.getApply_qty() == 0d
                        ? 0d : pickLine.getProd_shop_qty() - pickLine.getApply_qty();
                if (stockNum < 0) {
                    lackTotal += stockNum;
                }
            }
        }
        return (int) lackTotal;
    }

    /*调拨计算总额*/
    public double calculateAllocateAmount() {
        // Multiplies apply_qty by unit_price for each line of correctAdapter's original data and
        // sums the results; 2 at 9.5 plus 1 at 3 gives 22.0. The sum then passes through
        // MoneyUtils.BigDecimal2Double, and correctAdapter must exist.
        double amount = 0;
        List<GetAllocateListResponse.AllocateInfo.PickLine> orginData = correctAdapter.getOrginData();
        if (orginData != null) {
            for (GetAllocateListResponse.AllocateInfo.PickLine pickLine : orginData) {
                amount += pickLine.getApply_qty() * pickLine.getUnit_price();
            }
        }
        return MoneyUtils.BigDecimal2Double(amount);
    }

    /**
     * With business-date editing enabled, asks the server for the allowed date range of this order
     * and shows the outbound date popup; a failed request releases the receipt lock. Without it,
     * goes straight to the outbound screen with the order's existing transfer time.
     */
    private void selectorData() {
        if (MyApplication.getInstance().isEnable_edit_business_confirm_date()) {
            TimeRangeRequest request = new TimeRangeRequest();
            request.setShop_id(MyApplication.getInstance().getShopId());
            // Any type other than shop_pick_out is sent as refund; this local variable shadows the
            // field.
            String allocateType = TextUtils.equals(this.allocateType, "shop_pick_out") ? "shop_pick_out" : "refund";
            request.setBusiness_type(allocateType);
            request.setBusiness_no(pickListsBean.getPick_no());
            GetData.getModifyTimeRange(getActivity(), new ApiSubscriber2<TimeRangeResponse>(getActivity()) {
                @Override
                public void onErrorResponse(HttpResponse<TimeRangeResponse> response, Throwable exception) {
                    super.onErrorResponse(response, exception);
                    NTOrderLockManager.unLockReceipt(null);
                }
                @Override
                public void onSuccessfulResponse(TimeRangeResponse timeRangeResponse) {
                    super.onSuccessfulResponse(timeRangeResponse);
                    if (timeRangeResponse != null) {
                        showSelectOutBoundDatePop(timeRangeResponse, "出库日期");
                    }
                }
            }, request);
        } else {
            forward2AllocateOut();
        }
    }

    //提交配货单
    public void submitStore() {
        // Builds the submit request from the order's ids, transfer time and version time plus this
        // device's name and id, sending isApprove as enable_approve.
        PickBody pickBody = new PickBody();
        pickBody.setTransfer_date(pickListsBean.getTransfer_time());
        pickBody.setPick_id(pickListsBean.getPick_id());
        pickBody.setPick_no(pickListsBean.getPick_no());
        pickBody.setEnable_approve(isApprove);
        pickBody.setVersion_time(pickListsBean.getVersion_time());
        pickBody.setTerminal_name(MyApplication.getInstance().getDeviceName());
        pickBody.setTerminal_uuid(ConstantUtil.deviceUUID());
        GetData.submitAllocate(getContext(), new ApiSubscriber2<PickBody>(getActivity()) {
            private int code;

            // Runs before the common error handling so the code is captured for confirmBtnCall.
            // APPROVAL_STATUS_CODE inverts the app's approval flag, pick for shop_pick_out or return goods
            // for refund, so later screens use the flipped state.
            @Override
            protected boolean checkCommonError(HttpResponse<PickBody> response) {
                code = response.getCode();
                if (code == Constants.APPROVAL_STATUS_CODE) {
                    if(TextUtils.equals(allocateType,"refund")){
                        MyApplication.getInstance().setReturnGoods(!MyApplication.getInstance().isReturnGoods());//控制状态改变
                    }else if(TextUtils.equals(allocateType,"shop_pick_out")){
                        MyApplication.getInstance().setPick(!MyApplication.getInstance().isPick());//控制状态改变
                    }

                }
                return super.checkCommonError(response);
            }

            @Override
            public void confirmBtnCall(View view) {
                // Only after APPROVAL_STATUS_CODE does confirming release the lock, refresh the list, close
                // both detail pages and finish. Any other code leaves this page open.
                if (code == Constants.APPROVAL_STATUS_CODE) {
                    NTOrderLockManager.unLockReceipt(null);
                    EventBus.getDefault().post(new RefreshAllocateListEvent());
                    EventBus.getDefault().post(new FinishAllocateOutDetailsEvent());
                    EventBus.getDefault().post(new FinishReturnDetailsEvent());
                    finish();

                }
            }

            // On success the receipt heartbeat is stopped, the detail and list screens are told to
            // refresh, and this page closes.
            @Override
            public void onSuccessfulResponse(PickBody pickBody) {
                super.onSuccessfulResponse(pickBody);
                NTOrderLockManager.stopReceiptHeartBeat();
                EventBus.getDefault().post(new RefreshAllocateDetailsEvent());//刷新详情
                EventBus.getDefault().post(new RefreshAllocateListEvent());//刷新列表
                finish();
            }
        }, pickBody);

    }


    /**
     * 是否需要提交订单，判断逻辑
     */
    private void submitState() {
        // Only an approved draft is submitted for approval. Every other order goes on to the
        // outbound date step through forward2Allocate.
        if (isDraft() && isApprove) {//可编辑配货
            submitStore();
        } else {//直接执行调拨出库流程
            forward2Allocate();
        }
    }

    /**
     * Stock control 1 submits without asking the server; any other value calls
     * RequestUtil.checkControlStock. If the server enforces control and stock would go negative,
     * confirming the popup redraws the lines for correction instead of continuing. A failed check
     * does nothing, so the flow stops there.
     */
    protected void checkInventoryLack() {
        if (pickListsBean != null) {
            String businessType = TextUtils.equals(allocateType, "shop_pick_out") ? "shop_pick_out"
                    : "refund";
            if (MyApplication.getInstance().getStockControl() == 1) {
                submitState();
            } else {
                RequestUtil.checkControlStock(getActivity(), businessType, pickListsBean.getPick_id(), pickListsBean.getPick_no(), new RequestUtil.OnControlStockListener() {
                    @Override
                    public void promptNoControl(boolean overStock) {
                        submitState();
                    }

                    @Override
                    public void promptAndControl(boolean overStock) {
                        if (overStock) {
                            CommPopup.suitablePopup(getActivity(), "出库大于库存，不允许负库存", false, new Confirm() {
                                @Override
                                public void confirmBtnCallback(View view) {
                                    forward2Correct();
                                }
                            });
                        } else {
                            submitState();
                        }

                    }

                    @Override
                    public void requestFail() {

                    }
                });
            }
        }
    }

    /**
     * The only route to selectorData here; submitState calls it for orders that skip approval.
     */
    protected void forward2Allocate() {
        this.selectorData();
    }

    /**
     * 刷新缺货修正列表，以便操作用户根据库存修正
     */
    protected void forward2Correct() {
        // Rebinds the active adapter to pickListsBean, which getNewestDetail may just have
        // replaced, then recomputes totals. Save stays disabled until the next edit or stock
        // correction re-enables it through resetBtnState.
        if (MyApplication.isPhone()) {
            mAdapter.setList(pickListsBean.getPick_lines());
        } else {
            correctAdapter.setData(pickListsBean);
        }

        resetBtnState();
        saveText.setEnabled(false);
    }

    @OnClick(R.id.save_and_allocate_txt)
    public void saveAndAllocate() {
        // The flag is read only when the save request succeeds.
        shouldAllocateOut = true;
        saveEditData();
    }

    @OnClick(R.id.save_txt)
    public void save() {
        shouldAllocateOut = false;
        saveEditData();
    }

    @Optional
    @OnClick(R.id.allocate_by_stock_txt)
    public void allocateByStock() {
        // In both branches the adapter sets quantities from stock and the totals are recomputed.
        // The phone branch enables save directly; the non-phone branch marks the order unsaved.
        if (MyApplication.isPhone()) {
            mAdapter.correctStock();
            resetBtnState();
            saveText.setEnabled(true);
        } else {
            correctAdapter.correctStock();
            isEditSaved = false;
            resetBtnState();
        }

    }

    @OnClick(R.id.delete_text)
    @Optional
    public void delete() {
        // Works on correctAdapter only, so it relies on init having bound the non-phone list.
        correctAdapter.deleteCheckItems();
        isEditSaved = false;
        resetBtnState();
    }

    /**
     * Copies each line into an AllocateBody line, adds the order's header fields, type, version
     * time and device, and posts createAllocate. Phones take every line from mAdapter; other
     * devices take correctAdapter.getSaveListData().
     */
    public void saveEditData() {
        PiwikHelper.event("调拨出库", "调拨商品-保存", true);
        List<AllocateBody.PickLineBean> pickLines = new ArrayList<>();
        List<GetAllocateListResponse.AllocateInfo.PickLine> pickLineList = new ArrayList<>();
        if (MyApplication.isPhone()) {
            pickLineList = mAdapter.getList();
        } else {
            pickLineList = correctAdapter.getSaveListData();
        }

        for (int i = 0; i < pickLineList.size(); i++) {
            GetAllocateListResponse.AllocateInfo.PickLine stockLine = pickLineList.get(i);
            AllocateBody.PickLineBean pickLineBean = new AllocateBody.PickLineBean();
            // confirm_qty and apply_qty both take the line's apply_qty, while transfer_qty keeps
            // the line's own value.
            pickLineBean.setConfirm_qty(stockLine.getApply_qty());//刚开始为应配数量
            pickLineBean.setTransfer_qty(stockLine.getTransfer_qty());
            pickLineBean.setUom_id(stockLine.getUom_id());
            pickLineBean.setProduct_id(stockLine.getProduct_id());
            pickLineBean.setUnit_price(stockLine.getUnit_price());
            pickLineBean.setApply_qty(stockLine.getApply_qty());
            pickLineBean.setPick_line_id(stockLine.getPick_line_id());
            pickLines.add(pickLineBean);
        }

        allocateBody = new AllocateBody();
        allocateBody.setPick_reason_id(pickListsBean.getPick_reason_id());
        allocateBody.setPick_lines(pickLines);
        allocateBody.setPick_id(pickListsBean.getPick_id());
        allocateBody.setJoint_seal_code(pickListsBean.getJoint_seal_no());// 联封/授权号
        allocateBody.setDelivery_type(pickListsBean.getDelivery_type());
        allocateBody.setNotes(pickListsBean.getNotes());
        allocateBody.setPick_type(pickListsBean.getPick_type());
        allocateBody.setSource_org_id(pickListsBean.getSource_org_id());
        allocateBody.setTarget_org_id(pickListsBean.getTarget_org_id());
        // Any type other than shop_pick_out is sent as refund, as in selectorData.
        allocateBody.setAction_type(TextUtils.equals(allocateType, "shop_pick_out") ? "shop_pick_out" : "refund");
        allocateBody.setVersion_time(pickListsBean.getVersion_time());
        allocateBody.setTerminal_name(MyApplication.getInstance().getDeviceName());
        allocateBody.setTerminal_uuid(ConstantUtil.deviceUUID());
        GetData.createAllocate(getActivity(), new ApiSubscriber2<PickBody>(getActivity()) {
            @Override
            public void errorResponse(HttpResponse<PickBody> response, Throwable exception) {
                super.errorResponse(response, exception);
            }

            // After a successful save the heartbeat stops and an upload broadcast and a
            // FinishPageEvent are sent. shouldAllocateOut then picks the next step: reload and
            // continue, or refresh the detail and list screens and close.
            @Override
            public void onSuccessfulResponse(PickBody pickBody) {
                super.onSuccessfulResponse(pickBody);
                NTOrderLockManager.stopReceiptHeartBeat();
                isEditSaved = false;
                Intent intent = new Intent();
                intent.setAction("com.next.carbon_jw.allocate.upload");
                // The broadcast and events are fire-and-forget; the branch below runs without
                // waiting for any receiver.
                getActivity().sendBroadcast(intent);
                EventBus.getDefault().post(new FinishPageEvent());
                if (shouldAllocateOut) {
                    getNewestDetail();
                } else {
                    EventBus.getDefault().post(new RefreshAllocateDetailsEvent());
                    EventBus.getDefault().post(new RefreshAllocateListEvent());
                    finish();
                }
            }
        }, allocateBody);
    }

    /**
     * 执行出库前，需要请求最新的配货详情
     */
    private void getNewestDetail() {
        // Reloads the order by number, id and type before the outbound steps. Any type other than
        // refund is requested as shop_pick_out.
        String pickNo = pickListsBean.getPick_no();
        GetAllocateInfoRequest request = new GetAllocateInfoRequest(pickNo, pickListsBean.getPick_id(),
                TextUtils.equals(allocateType, "refund") ? "refund" : "shop_pick_out");
        GetData.getAllocateInfo(getContext(), request, new ApiSubscriber2<GetAllocateListResponse.AllocateInfo>(getActivity()) {

            // Overridden empty, so the parent subscriber's start handling does not run for this
            // request.
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccessfulResponse(GetAllocateListResponse.AllocateInfo allocateInfo) {
                super.onSuccessfulResponse(allocateInfo);
                if (allocateInfo != null) {
                    // The reloaded order replaces pickListsBean. lockReceipt(true) continues to
                    // checkStockAndControl only once the lock succeeds, while forward2Correct
                    // redraws right away without waiting for it.
                    pickListsBean = allocateInfo;
                    lockReceipt(true);
                    forward2Correct();
                }
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu,MenuInflater inflater) {
        inflater.inflate(R.menu.action_allocate_correct, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Clearing empties the order's line list and refreshes mAdapter, so this menu item depends
        // on the phone layout.
        if (id == R.id.allocate_product_list_clear) {
            pickListsBean.getPick_lines().clear();
            mAdapter.notifyDataSetChanged();
            refreshTotalNum();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @OnEditorAction(R.id.sku_search_box)
    @Optional
    boolean onSearch(int actionId, KeyEvent event) {
        // Done and search only hide the keyboard and consume the action; other actions return
        // false so default handling runs.
        if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEARCH) {
            BaseFragment.hideSoftKeyboard(etSearchSku);
            return true;
        }
        return false;
    }

    @Optional
    @OnTextChanged(value = R.id.sku_search_box, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onTextChanged(Editable editable) {
        // Filtering by SKU exists only for the non-phone list. On phones correctAdapter is null
        // and typing does nothing here.
        if (correctAdapter == null) {
            return;
        }
        correctAdapter.searchSKU(editable.toString());
    }

    @Override
    public void onSearchSku(EditText skuTv) {
        // The adapter calls this with its SKU field; the search reads the field's text and then
        // hides the keyboard.
        searchProduct(skuTv.getText().toString());
        BaseFragment.hideSoftKeyboard(skuTv);
    }

    public void onSearchProduct(String sku, ProductRealm product, VariantProductRealm variant, int amount) {
        // A variant takes priority over its parent product; when both are null nothing happens.
        if (variant != null) {
            haveFoundProduct(variant, amount);
        } else if (product != null) {
            haveFoundProduct(product, amount);
        }
    }

    protected void searchProduct(String code) {
        try {
            // Blank input shows a prompt and stops before any lookup.
            if (TextUtil.isBlank(code)) {
                CommPopup.suitablePopup(getActivity(), getString(R.string.product_search_empty_sku_prompt),
                        false, null);
                return;
            }

            final String finalText = code;
            // No scheduler is set, so the local lookup runs on the calling thread.
            Observable.just(code).map(new Func1<String, IProductRealm>() {
                @Override
                public IProductRealm call(String sku) {
                    return ProductManager.searchProductFromLocal(realm, sku);
                }
            }).subscribe(new SyncProcessSubscriber<IProductRealm>(getActivity()) {
                @Override
                public void onNext(IProductRealm product) {
                    super.onNext(product);

                    // When nothing matches locally, the exception-product lookup may return
                    // another SKU, which restarts the search; an empty answer shows the not-found
                    // prompt.
                    if (product == null) {
                        ExceptionProductUtil.getExceptionProduct(getActivity(), finalText, new ExceptionProductUtil.SearchExceptionProductListener() {
                            @Override
                            public void searchProductListener(String newSku) {
                                if (TextUtils.isEmpty(newSku)) {
                                    productNotSearched(finalText);
                                } else {
                                    searchProduct(newSku);
                                }
                            }
                        });
                    } else {
                        // A product with variants opens the variant picker, and a plain product is
                        // added with amount 1. Any other result is treated as a variant and paired
                        // with the parent found by its parent_id.
                        if (product instanceof ProductRealm && product.isVariantProduct()) {
                            initVariantWindow(finalText, (ProductRealm) product);//直接弹出变体选择窗口
                        } else if (product instanceof ProductRealm) {
                            onSearchProduct(finalText, (ProductRealm) product, null, 1);
                        } else {
                            ProductRealm parentProduct = realm.where(ProductRealm.class).equalTo("id",
                                    product.getParent_id()).findFirst();
                            onSearchProduct(finalText, parentProduct, (VariantProductRealm) product, 1);
                        }
                    }

                }
            });
        }catch (Exception exception){
            // Any exception thrown while setting up the search is only printed.
            exception.printStackTrace();
        }

    }

    /*匹配到带变体商品相应处理*/
    public void initVariantWindow(String finalText, ProductRealm productRealm) {
        // The picker passes the selected product, variant and amount back through onSearchProduct
        // along with the original search text.
        new VariantProductWindow(getActivity(),
                productRealm, false, new VariantProductWindow.OnSelectProductListener() {
            @Override
            public void onSelectedProduct(VariantProductWindow window, Realm realm,
                                          ProductRealm selectedProductRealm,
                                          VariantProductRealm selectedVariantRealm, int index,
                                          int amount) {
                onSearchProduct(finalText, selectedProductRealm, selectedVariantRealm, amount);
            }

            @Override
            public void onFinish() {
            }
        }).show();
    }

    protected void productNotSearched(String text) {
        CommPopup.suitablePopup(getActivity(), getString(R.string.shop_card_fragment_product_not_searched), false, null);
    }

    /**
     * Products with BOM enabled are rejected with a toast. On phones, a draft adds one to
     * apply_qty of the line whose product code equals the SKU, or appends a new line with
     * apply_qty 1; a non-draft does the same with transfer_qty. Other devices only run the BOM
     * check.
     */
    protected void haveFoundProduct(IProductRealm product, int amount) {
        if (product != null) {
            boolean isEnableBom = false;
            if (product instanceof ProductRealm) {
                isEnableBom = ((ProductRealm) product).getIs_enable_bom();
            } else if (product instanceof VariantProductRealm) {
                isEnableBom = ((VariantProductRealm) product).getIs_enable_bom();
            }
            if (isEnableBom) {
                CommPopup.showToast(getActivity(), "启用BOM的商品不允许进行调拨");
                return;
            }
        }
        if (MyApplication.isPhone()) {
            if (isDraft()) {
                GetAllocateListResponse.AllocateInfo.PickLine pickLine = hasCode(product.getSku());
                if (pickLine != null) {
                    pickLine.setApply_qty(pickLine.getApply_qty() + 1);
                } else {
                    pickLine = new GetAllocateListResponse.AllocateInfo.PickLine();
                    pickLine.setApply_qty(1);
                    pickLine.setProduct_code(product.getSku());
                    pickListsBean.getPick_lines().add(pickLine);
                }
            } else {
                GetAllocateListResponse.AllocateInfo.PickLine pickLine = hasCode(product.getSku());
                if (pickLine != null) {
                    pickLine.setTransfer_qty(pickLine.getTransfer_qty() + 1);
                } else {
                    pickLine = new GetAllocateListResponse.AllocateInfo.PickLine();
                    pickLine.setTransfer_qty(1);
                    pickLine.setProduct_code(product.getSku());
                    pickListsBean.getPick_lines().add(pickLine);
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Returns the first line whose product_code equals code, or null; code must not be null.
     */
    private GetAllocateListResponse.AllocateInfo.PickLine hasCode(String code) {
        List<GetAllocateListResponse.AllocateInfo.PickLine> pickLines = pickListsBean.getPick_lines();
        for (GetAllocateListResponse.AllocateInfo.PickLine pickLine : pickLines) {
            if (code.equals(pickLine.getProduct_code())) {
                return pickLine;
            }
        }
        return null;
    }


    /**
     * Requests the receipt lock for this order with its id, number, version time and device.
     * Failure goes to onLockFail; success continues to onLockFinish only when isNext is true.
     */
    private void lockReceipt(boolean isNext) {
        String businessType = TextUtils.equals(allocateType, "refund") ? "refund" : "shop_pick_out";
        ReceiptLockRequest request = new ReceiptLockRequest();
        request.setBusiness_type(businessType);
        request.setMain_order_id(pickListsBean.getPick_id());
        request.setVersion_time(pickListsBean.getVersion_time());
        request.setMain_order_no(pickListsBean.getPick_no());
        request.setTerminal_uuid(ConstantUtil.deviceUUID());
        request.setTerminal_name(MyApplication.getInstance().getDeviceName());
        NTOrderLockManager.getReceiptLock(request, new NTOrderLockManager.OnReceiptLockListener<ReceiptLockResponse>() {
            @Override
            public void onFail(HttpResponse<ReceiptLockResponse> response) {
                onLockFail(response);
            }

            @Override
            public void onSuccess(ReceiptLockResponse response) {
                if (isNext) {
                    onLockFinish();
                }
            }
        }, 0);
    }

    //锁单并执行后续操作，出库或提交订单
    protected void onLockFinish() {
        // Reached only from a successful lockReceipt(true).
        checkStockAndControl();
    }

    //加锁失败回调,默认什么都不做
    protected void onLockFail(HttpResponse<ReceiptLockResponse> response) {
    }

    /**
     * Stock control 3 goes through checkInventoryLack, which then asks the server because the
     * value is not 1. Every other value submits directly, and nothing happens without an order.
     */
    private void checkStockAndControl() {
        if (pickListsBean != null) {
            if (MyApplication.getInstance().getStockControl() == 3) {
                checkInventoryLack();
            } else {
                submitState();
            }
        }
    }

    //跳转到配货出库界面
    private void forward2AllocateOut() {
        // shop_pick_out opens AllocateOutActivity with the order under "allocate"; any other type
        // opens ReturnStockOutActivity with the order in a bundle. This page finishes after
        // starting either one.
        Intent intent = null;
        if (TextUtils.equals(allocateType, "shop_pick_out")) {//详细调拨列表页面进,继续调拨出库流程
            PiwikHelper.event("调拨出库", "调拨-确认出库", true);
            intent = new Intent(getActivity(), AllocateOutActivity.class);
            intent.putExtra("allocate", pickListsBean);
        } else {
            intent = new Intent(getActivity(), ReturnStockOutActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("com.selriria.carbon_jw.activity.STOCK_INFO_INTENT_KEY", pickListsBean);
            intent.putExtras(bundle);
        }

        startActivity(intent);
        finish();
    }


    /**
     * Fills the popup's date field. For the inbound title it uses the range's start date when that
     * is today or later, and today otherwise; for any other title, such as the outbound title
     * selectorData passes, it uses today. The field is kept in outBoundText so selectDate and
     * onClickConfirm read the same view.
     */
    public void showSelectOutBoundDatePop(TimeRangeResponse timeRangeResponse, String title) {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_outbound_date_pop, null, false);
        TextView textTitle = (TextView) contentView.findViewById(R.id.text_title);
        textTitle.setText(title);
        outBoundText = (DrawableClickableTextView)contentView.findViewById(R.id.outbound_date);

        if (TextUtils.equals(title, "入库日期")) {
            String currentTime = NTTimeUtils.formatDate(NTTimeUtils.now(), "yyyy-MM-dd");
            Date currentDate = NTTimeUtils.parseDate(currentTime, "yyyy-MM-dd");
            // Dates are compared at day precision by formatting now as yyyy-MM-dd and parsing it
            // back, so a start date equal to today counts as not before today.
            if (!TextUtils.isEmpty(timeRangeResponse.getStart_date()) && !NTTimeUtils.parseDate(timeRangeResponse.getStart_date(), "yyyy-MM-dd").before(currentDate)) {
                outBoundText.setText(timeRangeResponse.getStart_date());
            } else {
                outBoundText.setText(currentTime);
            }
        } else {
            String currentTime = NTTimeUtils.formatDate(NTTimeUtils.now(), "yyyy-MM-dd");
            outBoundText.setText(currentTime);
        }

        // Touches outside the popup do not close it; the fragment receives both the confirm and
        // cancel buttons.
        EasyPopup pop = EasyPopup.create()
                .setContext(getActivity())
                .setContentView(contentView)
                .setFocusAndOutsideEnable(false)
                .setBackgroundDimEnable(true)
                .setDimValue(0.4f)
                .setOnBtnClickListener(this).apply();
        outBoundText.setOnClickDrawableListener(new DrawableClickableTextView.OnClickDrawableListener() {
            @Override
            public void onClickDrawable(DrawableClickableTextView textView,int index) {
                selectDate(timeRangeResponse);
            }
        });
        pop.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    @Override
    public void onClickConfirm(View view) {
        // Confirm takes whatever date the field shows, default or picked, and continues to the
        // outbound screen; cancel does nothing.
        onSelectedDate(outBoundText.getText().toString());
    }


    @Override
    public void onClickCancel(View view) {

    }

    //触发选择日期
    private void selectDate(TimeRangeResponse timeRangeResponse) {
        // The picker is limited to the response's start and end dates and writes the chosen date
        // back to the field as yyyy-MM-dd.
        CommUtil.selectDate(getActivity(), 2, timeRangeResponse.getStart_date(), timeRangeResponse.getEnd_date(), new DateCallBack() {
            @Override
            public void setOnSelectListener(Date formatDate) {
                String currentFormatDate = NTTimeUtils.formatDate(formatDate, "yyyy-MM-dd");
                KLog.e("dev>>>出库日期", currentFormatDate);
                outBoundText.setText(currentFormatDate);
            }
        });
    }

    protected void onSelectedDate(String selectDate) {
        if (pickListsBean != null) {
            // The chosen date becomes the order's transfer time, which forward2AllocateOut then
            // passes on with the order.
            pickListsBean.setTransfer_time(selectDate);
            forward2AllocateOut();
        }
    }
    /**
     * Set each time the date popup is built; selectDate's callback and onClickConfirm both read
     * it.
     */
    DrawableClickableTextView outBoundText;
}
