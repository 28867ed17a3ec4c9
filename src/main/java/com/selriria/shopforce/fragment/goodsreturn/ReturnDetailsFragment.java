/*
 * Shows one goods-return order (allocateInfo, held by the base details fragment) and drives its
 * workflow. refreshView maps the order state (draft, approving, waiting, confirm or done, cancel,
 * anything else) to which buttons, menu items and count labels are shown, then fills the labels
 * from the order. Edit, confirm and phone-detail actions first call lockReceipt with a request
 * code, and onLockFinish dispatches on that code to the edit screen, the product editor or the
 * confirm path. The confirm path validates quantities, runs a stock check unless stock control is
 * 1, then submitOrder chooses a date prompt, approval submit or the stock-out screen. Several
 * paths that stop before submitting release the order lock via NTOrderLockManager.
 */
package com.selriria.shopforce.fragment.goodsreturn;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.google.gson.Gson;
import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.adapter.BaseAllocateProductAdapter;
import com.selriria.shopforce.adapter.StoreStockAdapter;
import com.selriria.shopforce.callback.Confirm;
import com.selriria.shopforce.customView.TitleLabel;
import com.selriria.shopforce.event.FinishReturnDetailsEvent;
import com.selriria.shopforce.event.RefreshAllocateListEvent;
import com.selriria.shopforce.fragment.BaseActivity;
import com.selriria.shopforce.fragment.SingleFragmentActivity;
import com.selriria.shopforce.fragment.allocate.AllocateOutCorrectFragment;
import com.selriria.shopforce.fragment.allocate.AllocateProductActivity;
import com.selriria.shopforce.fragment.allocate.BaseAllocateDetailsFragment;
import com.selriria.shopforce.hardware.printer.PrintStateListener;
import com.selriria.shopforce.manager.ModuleManager;
import com.selriria.shopforce.network.ApiSubscriber2;
import com.selriria.shopforce.network.GetData;
import com.selriria.shopforce.network.HttpResponse;
import com.selriria.shopforce.network.request.AllocateOrReturnRecallRequest;
import com.selriria.shopforce.network.request.PickBody;
import com.selriria.shopforce.network.request.TimeRangeRequest;
import com.selriria.shopforce.network.response.AllocateOrReturnReCallResponse;
import com.selriria.shopforce.network.response.GetAllocateListResponse;
import com.selriria.shopforce.network.response.TimeRangeResponse;
import com.selriria.shopforce.task.NTOrderLockManager;
import com.selriria.shopforce.tools.log.KLog;
import com.selriria.shopforce.tools.voucherprinter.VoucherPrintHelper;
import com.selriria.shopforce.tools.voucherprinter.printable.ReturnOrderPrintable;
import com.selriria.shopforce.util.CommPopup;
import com.selriria.shopforce.util.CommUtil;
import com.selriria.shopforce.util.ConstantUtil;
import com.selriria.shopforce.util.MoneyUtils;
import com.selriria.shopforce.util.PiwikHelper;
import com.selriria.shopforce.util.RequestUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 配货退货单详情
 */
public class ReturnDetailsFragment extends BaseAllocateDetailsFragment {

    /**
     * Nullable because the layout may omit it; refreshView writes the pick number only when the
     * view exists.
     */
    @Nullable
    @BindView(R.id.recive_stoke_number)
    TextView receiveStokeNumber;
    @Nullable
    @BindView(R.id.cancel_btn)
    TextView cancelBtn;
    @Nullable
    @BindView(R.id.edit_detail)
    TextView editDetail;
    /**
     * Confirm and send are required in every layout for this screen; both clicks are routed to
     * onClick.
     */
    @BindView(R.id.confirm_return_txt)
    TextView confirmReturnTxt;
    @BindView(R.id.send_btn)
    TextView sendBtn;
    @BindView(R.id.stock_from)
    TitleLabel receiveFrom;
    @BindView(R.id.stock_to)
    TitleLabel receiveTo;
    @BindView(R.id.stock_time)
    TitleLabel receiveTime;
    @BindView(R.id.reciving_time)
    TitleLabel receivingTime;
    @BindView(R.id.stock_reason)
    TitleLabel stockReason;
    @BindView(R.id.stock_number)
    TitleLabel stockNumber;
    @BindView(R.id.return_stock_plan)
    TitleLabel returnStockPlan;
    @BindView(R.id.name)
    TitleLabel name;
    @BindView(R.id.total_price)
    TitleLabel totalPrice;
    @BindView(R.id.stock_box_code)
    TitleLabel stockBoxCode;
    @BindView(R.id.stock_bill_number)
    TitleLabel stockBillNumber;
    @BindView(R.id.total_weight)
    TitleLabel totalWeight;
    @BindView(R.id.total_volume)
    TitleLabel totalVolume;
    @BindView(R.id.total_consume)
    TitleLabel totalConsume;
    @BindView(R.id.stock_remark)
    TitleLabel stockRemark;

    /**
     * Visible for draft and waiting orders, INVISIBLE (still taking its space) for confirm and
     * done, and GONE for every other state.
     */
    @BindView(R.id.loss_btn_layout)
    LinearLayout lossBtnLayout;
    @BindView(R.id.print_txt)
    TextView print_txt;
    /**
     * The optional summary block; refreshView null-checks totalCntSummary in each state branch and
     * fills the remaining summary labels only on phones.
     */
    @Nullable
    @BindView(R.id.total_count_summary)
    TitleLabel totalCntSummary;
    @Nullable
    @BindView(R.id.total_amount_summary)
    TitleLabel totalAmtSummary;
    @Nullable
    @BindView(R.id.total_weight_summary)
    TitleLabel totalWeightSummary;
    @Nullable
    @BindView(R.id.total_capacity_summary)
    TitleLabel totalCapacitySummary;
    @Nullable
    @BindView(R.id.stock_time_summary)
    TitleLabel returnDateSummary;
    @Nullable
    @BindView(R.id.stock_from_summary)
    TitleLabel returnShopSummary;
    @Nullable
    @BindView(R.id.stock_to_summary)
    TitleLabel stockToSummary;
    /**
     * Set only on phones, with text and color picked per order state at the end of refreshView.
     */
    @Nullable
    @BindView(R.id.return_status_flag)
    TextView statusFlag;
    /**
     * stockNum and applyNum are column headers whose text refreshView changes with the order state
     * and the return-application setting.
     */
    @BindView(R.id.stock_num)
    TextView stockNum;
    @BindView(R.id.apply_num)
    TextView applyNum;
    @Nullable
    @BindView(R.id.revoke_btn)
    TextView revokeBtn;

    /**
     * Menu item references stay null until onCreateOptionsMenu runs, which is why refreshView
     * checks them before changing visibility.
     */
    private MenuItem cancelMenu;
    private MenuItem revokeMenu;
    /**
     * Resolved in initData; a null module is treated everywhere in refreshView as having no submit
     * or edit permission.
     */
    private ReturnModule returnModule;

    @Override
    protected BaseAllocateProductAdapter getAllocateListAdapter() {
        // The adapter is built from the current allocateInfo; refreshView later calls setState on
        // it so rows reflect the order state.
        return new StoreStockAdapter(getActivity(), allocateInfo, null);
    }

    @Override
    protected int getContentViewResourceId() {
        return R.layout.fragment_return_details;
    }

    @Override
    public String getType() {
        // The same "refund" string is passed to lockReceipt, the stock check and the date-range
        // request below.
        return "refund";
    }

    @Override
    public ApproveState getApproveState() {
        return ApproveState.RETURN;
    }

    /**
     * super.initData runs first so base setup is done before the module check. Without an enabled
     * return module, a toast is shown; phones close the screen, while other devices keep it open.
     */
    @Override
    protected void initData() {
        super.initData();
        returnModule = ModuleManager.getInstance().getModule(ReturnModule.class);
        if (returnModule == null || !returnModule.isModuleEnable()) {
            CommPopup.showToast(getContext(), R.string.app_returns_module_not_setup);
            if (MyApplication.isPhone()) {
                finish();
            }
        }
    }

    /**
     * The chosen date becomes the order's transfer time, then willSubmit opens the stock-out
     * screen only if the order has lines.
     */
    @Override
    protected void onSelectedDate(String selectedDate) {
        if (null != allocateInfo) {
            allocateInfo.setTransfer_time(selectedDate);
            willSubmit();
        }
    }

    /**
     * Any FinishReturnDetailsEvent posted on the event bus closes this screen.
     */
    @Subscribe
    public void onEventMainThread(FinishReturnDetailsEvent event) {
        finish();
    }

    @OnClick(R.id.edit_detail)
    @Optional
    public void editDetail() {
    }

    /**
     * BTN_TYPE_EDIT_INFO comes back through onLockFinish once the lock is held.
     */
    @OnClick(R.id.allocate_edit)
    void onDetailsEditClicked() {
        PiwikHelper.event("配货退货页面", "编辑配货退货单", true);
        // 锁单后进入编辑界面
        lockReceipt("refund", BTN_TYPE_EDIT_INFO);
    }

    /**
     * On phones the order is locked first (BTN_TYPE_EDIT_DETAIL) and the product editor opens from onLockFinish.
     * Other devices go straight to the H5 editor without taking a lock.
     */
    @OnClick(R.id.details_text)
    @Optional
    void viewDetails() {
        PiwikHelper.event("配货退货页面", "详情配货退货单", true);
        // Guard before taking a lock, so no lock is taken for an order that has not loaded.
        if (allocateInfo == null) {
            return;
        }
        if (MyApplication.isPhone()) {
            // 锁单后进入商品编辑界面
            lockReceipt("refund", BTN_TYPE_EDIT_DETAIL);
        } else {
            forward2H5Edit();
        }
    }

    @Optional
    @OnClick({R.id.confirm_return_txt, R.id.send_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.confirm_btn:
                break;
            // Confirm does not submit straight away: it takes the order lock with BTN_TYPE_SUBMIT,
            // and onLockFinish then runs onClickConfirmReturn.
            case R.id.confirm_return_txt:
                // 锁单后确认退货
                lockReceipt("refund", BTN_TYPE_SUBMIT);
                break;
            // Shipping does not take a lock; it sends the request at once through sendStoreShop.
            case R.id.send_btn://发货
                PiwikHelper.event("配货退货页面", "配货退货-发货", true);
                sendStoreShop();
                break;
        }
    }

    /**
     * Runs with the order lock held (BTN_TYPE_SUBMIT). Any path that stops without submitting must
     * release the lock; otherwise goToSubmit carries on with it.
     */
    private void onClickConfirmReturn() {
        // With no lines there is nothing to submit, so the popup releases the lock whichever
        // button is pressed.
        if (allocateInfo.getPick_lines() == null || allocateInfo.getPick_lines().isEmpty()) {
            CommPopup.suitablePopup(getActivity(), "请先添加商品", false, new Confirm() {
                @Override
                public void confirmBtnCallback(View v) {
                    NTOrderLockManager.unLockReceipt(null);
                }

                @Override
                public void onClickCancel(View v) {
                    NTOrderLockManager.unLockReceipt(null);
                }
            });
        } else {
            // The flag starts true and the first line showing activity clears it. For a waiting
            // order a line counts when transfer_qty > 0. Otherwise a line counts at once if return
            // application is on, or the state is not draft, or apply_qty > 0. Example: a draft
            // with application off and apply quantities 0, 0, 3 clears the flag on the third line
            // and submits; with 0, 0, 0 it stays true. An approving order clears it on the first
            // line.
            boolean isSelfAllDeliveryNumberZero = true;
            for (GetAllocateListResponse.AllocateInfo.PickLine pickLine : allocateInfo.getPick_lines()) {
                if ("waiting".equals(allocateInfo.getState())) {
                    if (pickLine.getTransfer_qty() > 0) {
                        isSelfAllDeliveryNumberZero = false;
                        break;
                    }
                } else {
                    // 只有未开启退货申请的草稿单才校验申请数量
                    if (MyApplication.getInstance().isReturnGoods() || !"draft".equals(allocateInfo.getState()) || pickLine.getApply_qty() > 0) {
                        isSelfAllDeliveryNumberZero = false;
                        break;
                    }
                }
            }
            // The lock is released before the warning because the submit chain is not started on
            // this path.
            if (isSelfAllDeliveryNumberZero) {
                NTOrderLockManager.unLockReceipt(null);
                CommPopup.suitablePopup(BaseActivity.getForegroundActivity(), "发货数量不能全部为0", false, null);
            } else {
                goToSubmit();
            }
        }
    }

    /**
     * The codes match the lockReceipt calls: BTN_TYPE_EDIT_INFO from the edit button,
     * BTN_TYPE_SUBMIT from confirm, BTN_TYPE_EDIT_DETAIL from phone details. Any other code does
     * nothing.
     */
    @Override
    protected void onLockFinish(int requestCode) {
        switch (requestCode) {
            case BTN_TYPE_EDIT_INFO://编辑
                editInfoAfterLock();
                break;
            case BTN_TYPE_SUBMIT://确认退货
                onClickConfirmReturn();
                break;
            case BTN_TYPE_EDIT_DETAIL://查看详情
                editReturnDetail();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // References to the cancel and revoke items are kept so refreshView can show or hide them
        // per state and permission.
        inflater.inflate(R.menu.action_return_details, menu);
        cancelMenu = menu.findItem(R.id.return_cancel_action);
        revokeMenu = menu.findItem(R.id.return_revoke_action);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Details and cancel report the item as handled. Revoke runs, then still returns whatever
        // the superclass returns for the item.
        if (item.getItemId() == R.id.return_details_action) {
            onViewDetailsOnPhone();
            return true;
        } else if (item.getItemId() == R.id.return_cancel_action) {
            onClickCancelBtn();
            return true;
        } else if (item.getItemId() == R.id.return_revoke_action) {
            revoke();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 在手持端上查看详情
     */
    private void onViewDetailsOnPhone() {
        // Showing the sub layout is all this does; no request is made.
        allocateSubLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 点击“取消配货退货单”操作
     */
    @OnClick(R.id.cancel_btn)
    @Optional
    void onClickCancelBtn() {
        PiwikHelper.event("配货退货页面", "取消配货退货单", true);
        // Cancelling only asks for confirmation; cancelStore runs on confirm, and no order lock is
        // taken for it.
        CommPopup.suitablePopup(getActivity(), getString(R.string.return_details_cancel_return_order), true, new Confirm() {
            @Override
            public void confirmBtnCallback(View v) {
                cancelStore();
            }
        });
    }

    @Override
    protected void refreshView() {
        if (receiveStokeNumber != null) {
            receiveStokeNumber.setText(allocateInfo.getPick_no());
        }
        // This visibility is set before the state branches; approving later hides the button, and
        // waiting forces it visible whatever the permission.
        confirmReturnTxt.setVisibility(returnModule != null && returnModule.hasSubmitPermission() ? View.VISIBLE : View.GONE);
        if (allocateProductListAdapter instanceof StoreStockAdapter) {
            ((StoreStockAdapter) allocateProductListAdapter).setState(allocateInfo.getState());
        }
        // In draft, labels follow the return-application setting. Off: the button reads "出库" and
        // counts use transfer_total_qty. On: the approval text is shown and counts use
        // apply_total_qty. Math.round turns 4.6 into 5 before it is shown.
        if (allocateInfo.getState().equals("draft")) {//草稿
            print_txt.setVisibility(View.GONE);
            sendBtn.setVisibility(View.GONE);
            lossBtnLayout.setVisibility(View.VISIBLE);
            confirmReturnTxt.setEnabled(true);
            if (cancelBtn != null) {
                cancelBtn.setVisibility(returnModule != null && returnModule.hasEditPermission() ? View.VISIBLE : View.GONE);
            }
            if (cancelMenu != null) {
                cancelMenu.setVisible(returnModule != null && returnModule.hasEditPermission());
            }
            if (allocateEdit != null) {
                allocateEdit.setVisibility(returnModule != null && returnModule.hasEditPermission() ? View.VISIBLE : View.GONE);
            }
            sendBtn.setVisibility(View.GONE);
            if (!MyApplication.getInstance().isReturnGoods()) {
                confirmReturnTxt.setText("出库");
                stockNum.setText(R.string.inventory_differ_diff_stock_label);
                applyNum.setText(R.string.receiving_check_deliver_count);
                if (totalCntSummary != null) {
                    totalCntSummary.setTitle(R.string.receiving_check_deliver_count);
                    totalCntSummary.setContent("" + Math.round(allocateInfo.getTransfer_total_qty()));
                }
                stockNumber.setContent("" + Math.round(allocateInfo.getTransfer_total_qty()));
            } else {
                confirmReturnTxt.setText(R.string.commissioning_approval);
                stockNum.setText(R.string.inventory_differ_diff_stock_label);
                applyNum.setText(R.string.text_after_sale_apply_num);
                if (totalCntSummary != null) {
                    totalCntSummary.setTitle(R.string.text_after_sale_apply_num);
                    totalCntSummary.setContent("" + Math.round(allocateInfo.getApply_total_qty()));
                }
                stockNumber.setContent("" + Math.round(allocateInfo.getApply_total_qty()));
            }
        } else if (allocateInfo.getState().equals("approving")) {//审批中
            print_txt.setVisibility(View.GONE);
            sendBtn.setVisibility(View.GONE);
            lossBtnLayout.setVisibility(View.GONE);
            confirmReturnTxt.setEnabled(true);
            confirmReturnTxt.setVisibility(View.GONE);
            if (cancelBtn != null) {
                cancelBtn.setVisibility(View.GONE);
            }
            if (cancelMenu != null) {
                cancelMenu.setVisible(false);
            }
            if (allocateEdit != null) {
                allocateEdit.setVisibility(View.GONE);
            }
            sendBtn.setVisibility(View.GONE);
            confirmReturnTxt.setText(R.string.commissioning_approval);
            applyNum.setText(R.string.text_after_sale_apply_num);
            if (totalCntSummary != null) {
                totalCntSummary.setTitle(R.string.text_after_sale_apply_num);
                totalCntSummary.setContent("" + Math.round(allocateInfo.getApply_total_qty()));
            }
            stockNumber.setContent("" + Math.round(allocateInfo.getApply_total_qty()));
        } else if (allocateInfo.getState().equals("waiting")) {//待发货
            confirmReturnTxt.setVisibility(View.VISIBLE);
            confirmReturnTxt.setText("出库");
            sendBtn.setVisibility(View.GONE);
            print_txt.setVisibility(View.GONE);
            lossBtnLayout.setVisibility(View.VISIBLE);
            if (allocateEdit != null) {
                allocateEdit.setVisibility(View.GONE);
            }
            if (cancelBtn != null) {
                cancelBtn.setVisibility(View.GONE);
            }
            if (editDetail != null) {
                editDetail.setVisibility(View.GONE);
            }
            // Waiting orders count transfer quantities, shown under the deliver-out header and
            // summary title.
            stockNumber.setContent("" + Math.round(allocateInfo.getTransfer_total_qty()));
            applyNum.setText(R.string.receiving_check_deliver_out_num);
            if (totalCntSummary != null) {
                totalCntSummary.setTitle(R.string.receiving_check_deliver_count);
                totalCntSummary.setContent("" + Math.round(allocateInfo.getTransfer_total_qty()));
            }
            if (cancelMenu != null) {
                cancelMenu.setVisible(false);
            }
            if (revokeMenu != null) {
                revokeMenu.setVisible(returnModule != null && returnModule.hasEditPermission());
            }
            if (revokeBtn != null) {
                revokeBtn.setVisibility(returnModule != null && returnModule.hasEditPermission() ? View.VISIBLE : View.GONE);
            }
        } else if (allocateInfo.getState().equals("confirm") || allocateInfo.getState().equals("done")) {//1、已确认，2、完成
            print_txt.setVisibility(View.VISIBLE);
            sendBtn.setVisibility(View.GONE);
            confirmReturnTxt.setEnabled(false);
            lossBtnLayout.setVisibility(View.INVISIBLE);
            if (allocateEdit != null) {
                allocateEdit.setVisibility(View.GONE);
            }
            if (cancelBtn != null) {
                cancelBtn.setVisibility(View.GONE);
            }
            if (editDetail != null) {
                editDetail.setVisibility(View.GONE);
            }
            if (totalCntSummary != null) {
                // Unlike other branches, the summary title is not reset here, only its content.
                totalCntSummary.setContent("" + Math.round(allocateInfo.getTransfer_total_qty()));
            }
            stockNumber.setContent("" + Math.round(allocateInfo.getTransfer_total_qty()));

            if (cancelMenu != null) {
                cancelMenu.setVisible(false);
            }
        } else if (allocateInfo.getState().equals("cancel")) {//作废
            sendBtn.setVisibility(View.GONE);
            confirmReturnTxt.setEnabled(false);
            print_txt.setVisibility(View.GONE);
            lossBtnLayout.setVisibility(View.GONE);
            if (allocateEdit != null) {
                allocateEdit.setVisibility(View.GONE);
            }
            if (cancelBtn != null) {
                cancelBtn.setVisibility(View.GONE);
            }
            if (editDetail != null) {
                editDetail.setVisibility(View.GONE);
            }
            applyNum.setText(R.string.text_after_sale_apply_num);
            if (totalCntSummary != null) {
                totalCntSummary.setTitle(R.string.text_after_sale_apply_num);
                totalCntSummary.setContent("" + Math.round(allocateInfo.getApply_total_qty()));
            }
            stockNumber.setContent("" + Math.round(allocateInfo.getApply_total_qty()));

            if (cancelMenu != null) {
                cancelMenu.setVisible(false);
            }
        } else {
            sendBtn.setVisibility(View.GONE);
            confirmReturnTxt.setEnabled(false);
            print_txt.setVisibility(View.GONE);
            lossBtnLayout.setVisibility(View.GONE);
            if (allocateEdit != null) {
                allocateEdit.setVisibility(View.GONE);
            }
            if (cancelBtn != null) {
                cancelBtn.setVisibility(View.GONE);
            }
            if (editDetail != null) {
                editDetail.setVisibility(View.GONE);
            }
            if (cancelMenu != null) {
                cancelMenu.setVisible(false);
            }
        }

        // Orders without lines never show the send button, regardless of the state branch taken.
        if (allocateInfo == null || allocateInfo.getPick_lines() == null || allocateInfo.getPick_lines().size() < 1) {//没有商品时不显示发货按钮
            sendBtn.setVisibility(View.GONE);
        }

        // Falls back to the created time when no transfer time is set.
        receiveTime.setContent(TextUtils.isEmpty(allocateInfo.getTransfer_time()) ? allocateInfo.getCreated_time() : allocateInfo.getTransfer_time());
        receivingTime.setContent(allocateInfo.getConfirm_time());
        receiveFrom.setContent(allocateInfo.getSource_org_name());
        receiveTo.setContent(allocateInfo.getTarget_org_name());
        stockReason.setContent(allocateInfo.getRefund_reason_name());
        // Done orders show the confirming user, and all other states show the creator; either
        // shows "----" when the name is empty.
        name.setContent(TextUtils.equals(allocateInfo.getState(), "done") ? TextUtils.isEmpty(allocateInfo.getConfirmed_user_name()) ? "----" : allocateInfo.getConfirmed_user_name() : TextUtils.isEmpty(allocateInfo.getCreated_user_name()) ? "----" : allocateInfo.getCreated_user_name());
        stockBoxCode.setContent(allocateInfo.getJoint_seal_no());
        stockRemark.setContent(allocateInfo.getNotes());

        // Amount, weight and volume share the money formatter; only weight and volume get a unit
        // suffix.
        totalPrice.setContent(MoneyUtils.moneyFormatString(allocateInfo.getPick_amount()));
        totalWeight.setContent(MoneyUtils.moneyFormatString(allocateInfo.getTotal_weight()) + "kg");
        totalVolume.setContent(MoneyUtils.moneyFormatString(allocateInfo.getTotal_volume()) + "m³");

        allocateProductListAdapter.refresh(allocateInfo, allocateInfo.getPick_lines());
        // Phone layouts also fill the summary labels and the status flag; on other devices these
        // are left untouched.
        if (allocateInfo != null && MyApplication.isPhone()) {
            totalAmtSummary.setContent(MoneyUtils.moneyFormatString(allocateInfo.getPick_amount()));
            totalWeightSummary.setContent(MoneyUtils.moneyFormatString(allocateInfo.getTotal_weight()) + "kg");
            totalCapacitySummary.setContent(MoneyUtils.moneyFormatString(allocateInfo.getTotal_volume()) + "m³");
            returnDateSummary.setContent(TextUtils.isEmpty(allocateInfo.getTransfer_time())?allocateInfo.getCreated_time():allocateInfo.getTransfer_time());
            returnShopSummary.setContent(allocateInfo.getSource_org_name());
            stockToSummary.setContent(allocateInfo.getTarget_org_name());

            // A state not listed below leaves the flag's text and color as they were.
            if (allocateInfo.getState().equals("done")) {
                statusFlag.setText(R.string.allocate_order_status_done);
                statusFlag.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.color2));
            } else if (allocateInfo.getState().equals("confirm")) {
                statusFlag.setText(R.string.allocate_order_status_confirm);
                statusFlag.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.color8));
            } else if (allocateInfo.getState().equals("draft")) {
                statusFlag.setText(R.string.allocate_order_status_draft);
                statusFlag.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.black_text));
            } else if (allocateInfo.getState().equals("approving")) {
                statusFlag.setText(R.string.allocate_order_status_approving);
                statusFlag.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.color12));
            } else if (allocateInfo.getState().equals("waiting")) {
                statusFlag.setText(R.string.allocate_order_status_waiting);
                statusFlag.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.blue));
            } else if (allocateInfo.getState().equals("cancel")) {
                statusFlag.setText(R.string.allocate_order_status_cancel);
                statusFlag.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.color14));
            }
        }
    }


    @OnClick(R.id.revoke_btn)
    @Optional
    public void revokeClick() {
        revoke();
    }

    /**
     * Revoke needs a live activity and a loaded order. After confirmation it sends the pick id,
     * number, version time and this device's name and UUID; on success the list is told to refresh
     * and phones close this screen. No lock is taken.
     */
    private void revoke() {
        if (getActivity() == null || allocateInfo == null) {
            return;
        }
        CommPopup.suitablePopup(getActivity(), "撤回后,需要重新提交审批,请确认", true, new Confirm() {
            @Override
            public void confirmBtnCallback(View v) {
                AllocateOrReturnRecallRequest request = new AllocateOrReturnRecallRequest();
                request.setPick_id(allocateInfo.getPick_id());
                request.setPick_no(allocateInfo.getPick_no());
                request.setVersion_time(allocateInfo.getVersion_time());
                request.setTerminal_name(MyApplication.getInstance().getDeviceName());
                request.setTerminal_uuid(ConstantUtil.deviceUUID());
                GetData.allocateOrReturnRevoke(getActivity(), new ApiSubscriber2<AllocateOrReturnReCallResponse>(getActivity()) {
                    @Override
                    public void errorResponse(HttpResponse<AllocateOrReturnReCallResponse> response, Throwable tr) {
                        super.errorResponse(response, tr);
                    }

                    @Override
                    public void successfulResponse(@Nullable AllocateOrReturnReCallResponse data) {
                        super.successfulResponse(data);
                        EventBus.getDefault().post(new RefreshAllocateListEvent());
                        if (MyApplication.isPhone()) {
                            finish();
                        }
                    }
                }, request);
            }
        });
    }

    /**
     * 显示配货退货单主界面转到编辑界面
     */
    private void editInfoAfterLock() {
        // Runs with the lock from BTN_TYPE_EDIT_INFO. On phones the detail panel is folded after the
        // editor starts.
        Intent intent = new Intent();
        intent.setClass(getActivity(), CreateStoreActivity.class);
        intent.putExtra("com.selriria.carbon_jw.activity.RETURN_ORDER_INFO_INTENT_KEY", allocateInfo);
        startActivity(intent);
        if (MyApplication.isPhone()) {
            foldImgClick();
        }
    }

    /**
     * 进入退货商品编辑界面
     */
    private void editReturnDetail() {
        Intent intent = new Intent();
        // The product editor opens in out mode with type "refund", carrying the whole order.
        intent.setClass(getActivity(), AddReturnStockActivity.class);
        intent.putExtra("com.selriria.carbon_jw.activity.ALLOCATE_INFO_INTENT_KEY", allocateInfo);
        intent.putExtra("com.next.carbon.allocate.ALLOCATE_TYPE_INTENT_KEY", AllocateProductActivity.MODE_TYPE_OUT);
        intent.putExtra("com.selriria.carbon.fragment.inventory.INTENT_KEY_TYPE", "refund");
        startActivity(intent);
    }

    private void gotoAddProductScreen() {
        Intent intent = new Intent(getContext(), AddReturnStockActivity.class);
        intent.putExtra("com.selriria.carbon_jw.activity.ALLOCATE_INFO_INTENT_KEY", allocateInfo);
        intent.putExtra("com.next.carbon.allocate.ALLOCATE_TYPE_INTENT_KEY", AllocateProductActivity.MODE_TYPE_OUT);
        startActivity(intent);
    }

    /**
     * 拼接H5，进入H5编辑界面
     */
    private void forward2H5Edit() {
        // Nothing opens if the order has not loaded or no H5 address is configured for this menu
        // key.
        if (allocateInfo == null) {
            return;
        }
        String url = CommUtil.getH5Url(getActivity(), "menu_mobile_pad_distribution_return");
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(getActivity(), SingleFragmentActivity.class);
        // SingleFragmentActivity is told which fragment to host by class name; the URL, pick id
        // and pick number go along as extras.
        intent.putExtra("com.selriria.carbon.fragment.inventory.FRAGMENT_NAME", ReturnEditH5Fragment.class.getName());
        intent.putExtra("com.selriria.shopforce.fragment.goodsreturn.RETURN_URL_KEY", url);
        intent.putExtra("com.selriria.shopforce.fragment.goodsreturn.RETURN_PICK_ID_KEY", allocateInfo.getPick_id());
        intent.putExtra("com.selriria.shopforce.fragment.goodsreturn.RETURN_PICK_NO_KEY", allocateInfo.getPick_no());
        startActivity(intent);
    }

    /**
     * Shipping sends the pick id, number, version time and device identity; the success handler
     * adds nothing to the default handling, so the view is not reloaded here.
     */
    public void sendStoreShop() {
        final PickBody pickBody = new PickBody();
        pickBody.setPick_no(allocateInfo.getPick_no());
        pickBody.setPick_id(allocateInfo.getPick_id());
        pickBody.setVersion_time(allocateInfo.getVersion_time());
        pickBody.setTerminal_name(MyApplication.getInstance().getDeviceName());
        pickBody.setTerminal_uuid(ConstantUtil.deviceUUID());
        ApiSubscriber2<PickBody> subscriberCreateNext = new ApiSubscriber2<PickBody>(getActivity()) {
            @Override
            public void onSuccessfulResponse(@Nullable PickBody data) {
                super.onSuccessfulResponse(data);
            }
        };
        // Serialized with a plain Gson, whereas cancelStore uses the exclude-fields Gson from
        // GetData.
        GetData.getsendStore(getActivity(), subscriberCreateNext, new Gson().toJson(pickBody));
    }

    /**
     * With lines present this goes straight to the stock-out screen; otherwise the popup's confirm
     * opens the H5 editor to add products.
     */
    private void willSubmit() {
        if (allocateInfo.getPick_lines() != null && !allocateInfo.getPick_lines().isEmpty()) {
            submit();
        } else {
            CommPopup.suitablePopup(getActivity(), "请先添加商品", true, new Confirm() {
                @Override
                public void confirmBtnCallback(View v) {
                    forward2H5Edit();
                }
            });
        }
    }

    /**
     * Cancels the order with the same identity fields as shipping, then reloads the order on
     * success.
     */
    public void cancelStore() {
        final PickBody pickBody = new PickBody();
        pickBody.setPick_no(allocateInfo.getPick_no());
        pickBody.setPick_id(allocateInfo.getPick_id());
        pickBody.setVersion_time(allocateInfo.getVersion_time());
        pickBody.setTerminal_name(MyApplication.getInstance().getDeviceName());
        pickBody.setTerminal_uuid(ConstantUtil.deviceUUID());

        ApiSubscriber2<PickBody> subscriberCreateNext = new ApiSubscriber2<PickBody>(getActivity()) {
            @Override
            public void onCompleted() {
                KLog.i("dev  -->", "退货单取消成功。。。。。。。");
            }

            @Override
            public void onErrorResponse(HttpResponse<PickBody> response, Throwable tr) {
                // The error handler dismisses the dialog itself, while the success path reloads
                // the order through getAllocateInfo.
                super.onErrorResponse(response, tr);
                dismissDialog();
            }

            @Override
            public void onSuccessfulResponse(@Nullable PickBody data) {
                super.onSuccessfulResponse(data);
                // The order is reloaded first, then notifyAllocateUpdate runs.
                getAllocateInfo(allocateInfo);
                notifyAllocateUpdate();
            }

            @Override
            public boolean needDismissDialogOnFinish() {
                return false;
            }

            // The popup's confirm button also reloads the order.
            @Override
            public void confirmBtnCall(View v) {
                getAllocateInfo(allocateInfo);
            }
        };
        GetData.getCancelStore(getActivity(), subscriberCreateNext, GetData.createExcludeFieldsGson().toJson(pickBody));
    }

    @OnClick(R.id.print_txt)
    public void printClick() {
        // 打印配货退货单
        PiwikHelper.event("打印", "打印退货单：" + CommUtil.getPrinterIP(), true);
        // Prints the current order through the voucher helper; failures are reported through the
        // printer state listener.
        VoucherPrintHelper.printVoucher(new ReturnOrderPrintable(allocateInfo), new PrintStateListener.SimplePrinterStateListener(getActivity()));
    }

    /**
     * Starts the stock check, which decides whether and how the order is submitted, then records
     * the tracking event.
     */
    private void goToSubmit() {
        checkStockAndControl();
        PiwikHelper.event("配货退货页面", "提交配货退货单", true);
    }

    /**
     * A stock-control value of 1 skips the server check and submits directly. Otherwise the
     * listener's method decides. promptAndControl blocks when stock is short: cancel releases the
     * lock, and "去修改" opens the correction screen. promptNoControl warns but lets the user
     * continue. requestFail releases the lock. With no order loaded, nothing happens.
     */
    private void checkStockAndControl() {
        if (allocateInfo != null) {
            if(MyApplication.getInstance().getStockControl() != 1){
                RequestUtil.checkControlStock(getActivity(), "refund", allocateInfo.getPick_id(), allocateInfo.getPick_no(),
                        new RequestUtil.OnControlStockListener() {
                            @Override
                            public void promptAndControl(boolean hasInsufficientStock) {
                                if (hasInsufficientStock) {
                                    CommPopup.suitablePopup(getActivity(), "出库大于库存，不允许负库存", true, getString(R.string.cancel),
                                            "去修改", new Confirm() {
                                                @Override
                                                public void confirmBtnCallback(View v) {
                                                    Intent intent = new Intent(getActivity(), SingleFragmentActivity.class);
                                                    intent.putExtra("com.selriria.carbon.fragment.inventory.FRAGMENT_NAME", AllocateOutCorrectFragment.class.getName());
                                                    intent.putExtra("com.next.carbon.allocate.ALLOCATE_INFO_INTENT_KEY", allocateInfo);
                                                    intent.putExtra("com.next.carbon.allocate.ALLOCATE_TYPE_INTENT_KEY", "refund");
                                                    startActivity(intent);
                                                }

                                                // Cancel is the only button in this prompt that
                                                // releases the lock; the "去修改" button leaves it
                                                // held.
                                                @Override
                                                public void onClickCancel(View v) {
                                                    NTOrderLockManager.unLockReceipt(null);
                                                }
                                            });
                                } else {
                                    submitOrder();
                                }
                            }

                            @Override
                            public void promptNoControl(boolean hasInsufficientStock) {
                                if (hasInsufficientStock) {
                                    CommPopup.suitablePopup(getActivity(), "出库大于库存", true, getString(R.string.cancel), "忽略并继续", new Confirm() {
                                        @Override
                                        public void confirmBtnCallback(View v) {
                                            submitOrder();
                                        }

                                        @Override
                                        public void onClickCancel(View v) {
                                            NTOrderLockManager.unLockReceipt(null);
                                        }
                                    });
                                } else {
                                    submitOrder();
                                }
                            }

                            @Override
                            public void requestFail() {
                                NTOrderLockManager.unLockReceipt(null);
                            }
                        });
            } else {
                submitOrder();
            }
        }
    }

    /**
     * Returns true when every line's apply_qty is 0, and also when the order or its lines are null
     * or empty. Example: apply quantities 0, 2 give false.
     */
    private boolean areAllDeliverOutCnt0() {
        if (allocateInfo != null && allocateInfo.getPick_lines() != null && allocateInfo.getPick_lines().size() > 0) {
            for (GetAllocateListResponse.AllocateInfo.PickLine pickLine : allocateInfo.getPick_lines()) {
                if (pickLine.getApply_qty() != 0) {
                    return false;
                }
            }
        }
        return true;
    }

    private boolean areAllLackCnt0() {
        if (allocateInfo != null && allocateInfo.getPick_lines() != null && allocateInfo.getPick_lines().size() > 0) {
            for (GetAllocateListResponse.AllocateInfo.PickLine pickLine : allocateInfo.getPick_lines()) {
                // Shortfall per line is (int)(shop qty − apply qty). Example: shop 2, apply 5
                // gives −3, a shortage. Shop 5, apply 3 gives 2, which is reset to 0. The cast
                // truncates, so shop 2.5 with apply 3 gives 0.
                int lackStock = (int) (pickLine.getProd_shop_qty() - pickLine.getApply_qty());
                // 库存充足或未申请时不算缺货
                if (lackStock >= 0 || pickLine.getApply_qty() == 0) {
                    lackStock = 0;
                }
                if (lackStock != 0) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Sums the shortage over lines with a nonzero apply_qty, then truncates. Example: (shop 2,
     * apply 5), (shop 1, apply 0) and (shop 4, apply 1) give 3 + 0 + 0 = 3.
     */
    private int getLackStockTotal() {
        double lackTotal = 0;
        if (allocateInfo != null) {
            for (GetAllocateListResponse.AllocateInfo.PickLine pickLine : allocateInfo.getPick_lines()) {
                double lackStock = pickLine.getApply_qty() == 0 ? 0 : pickLine.getProd_shop_qty() - pickLine.getApply_qty();
                if (lackStock < 0) {
                    lackTotal += Math.abs(lackStock);
                }
            }
        }
        return (int) lackTotal;
    }

    /**
     * Waiting orders go through the outbound-date step. Others go to submitStore when return
     * application is on, and to the stock-out screen otherwise.
     */
    private void submitOrder(){
        if ("waiting".equals(allocateInfo.getState())) {//待发货
            selectorData();
        } else {
            if (MyApplication.getInstance().isReturnGoods()) {
                submitStore();
            } else {
                submit();
            }
        }
    }

    /**
     * When the business confirm date may be edited, the allowed range for this pick number is
     * fetched and a date popup is shown; a null response shows nothing. Otherwise willSubmit runs
     * directly.
     */
    private void selectorData() {
        if (MyApplication.getInstance().isEnable_edit_business_confirm_date()) {
            TimeRangeRequest requestData = new TimeRangeRequest();
            requestData.setShop_id(MyApplication.getInstance().getShopId());
            requestData.setBusiness_type("refund");
            requestData.setBusiness_no(allocateInfo.getPick_no());
            GetData.getModifyTimeRange(getActivity(), new ApiSubscriber2<TimeRangeResponse>(getActivity()) {
                @Override
                public void onErrorResponse(HttpResponse<TimeRangeResponse> response, Throwable tr) {
                    super.onErrorResponse(response, tr);
                }

                @Override
                public void onSuccessfulResponse(@Nullable TimeRangeResponse data) {
                    super.onSuccessfulResponse(data);
                    if (data != null) {
                        showSelectOutBoundDatePop(data, "出库日期");
                    }
                }
            }, requestData);
        } else {
            willSubmit();
        }
    }


    /**
     * The order travels as a Serializable extra in a Bundle to the stock-out screen.
     */
    private void submit() {
        Intent intent = new Intent(getActivity(), ReturnStockOutActivity.class);
        Bundle b = new Bundle();
        b.putSerializable("com.selriria.carbon_jw.activity.STOCK_INFO_INTENT_KEY", allocateInfo);
        intent.putExtras(b);
        startActivity(intent);
    }
}
