/*
 * Drives the detail screen of an outbound transfer order held in allocateInfo, switching
 * visibility, labels and enabled buttons by order state and by the permissions of
 * AllocateOutModule. Edit, confirm and phone-detail clicks first take an order lock through
 * lockReceipt and continue in onLockFinish. The confirm chain runs onConfirmClicked,
 * checkStockAndControl and forward2AllocateOut, then either submitStore or a date step before
 * AllocateOutActivity opens. Several stopping points on that chain release the lock with
 * NTOrderLockManager.unLockReceipt. Cancel, revoke, reverse and send each show a confirm popup or
 * picker and then call the server, refreshing through notifyAllocateUpdate or
 * RefreshAllocateListEvent.
 */
package com.selriria.shopforce.fragment.allocate;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.adapter.AllocateInfoAdapter;
import com.selriria.shopforce.adapter.BaseAllocateProductAdapter;
import com.selriria.shopforce.callback.Confirm;
import com.selriria.shopforce.customView.DrawableCenterTextView;
import com.selriria.shopforce.customView.TitleLabel;
import com.selriria.shopforce.event.FinishAllocateOutDetailsEvent;
import com.selriria.shopforce.event.RefreshAllocateListEvent;
import com.selriria.shopforce.fragment.BaseActivity;
import com.selriria.shopforce.fragment.BaseFragment;
import com.selriria.shopforce.fragment.SingleFragmentActivity;
import com.selriria.shopforce.hardware.printer.PrintStateListener;
import com.selriria.shopforce.manager.ModuleManager;
import com.selriria.shopforce.network.ApiSubscriber2;
import com.selriria.shopforce.network.GetData;
import com.selriria.shopforce.network.HttpResponse;
import com.selriria.shopforce.network.request.AllocateOrReturnRecallRequest;
import com.selriria.shopforce.network.request.GetShopsAddressRequest;
import com.selriria.shopforce.network.request.PickBody;
import com.selriria.shopforce.network.request.TimeRangeRequest;
import com.selriria.shopforce.network.response.AllocateOrReturnReCallResponse;
import com.selriria.shopforce.network.response.GetAllocateListResponse;
import com.selriria.shopforce.network.response.GetShopsAddressResponse;
import com.selriria.shopforce.network.response.ReversePickBody;
import com.selriria.shopforce.network.response.TimeRangeResponse;
import com.selriria.shopforce.task.NTOrderLockManager;
import com.selriria.shopforce.tools.voucherprinter.VoucherPrintHelper;
import com.selriria.shopforce.tools.voucherprinter.printable.AllocateOrderPrintable;
import com.selriria.shopforce.tools.voucherprinter.printable.AllocateShippingPrintable;
import com.selriria.shopforce.util.CommPopup;
import com.selriria.shopforce.util.CommUtil;
import com.selriria.shopforce.util.ConstantUtil;
import com.selriria.shopforce.util.MoneyUtils;
import com.selriria.shopforce.util.PiwikHelper;
import com.selriria.shopforce.util.RequestUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AllocateOutDetailsFragment extends AllocateInDetailsFragment {

    /**
     * Shown when no order is loaded and in the confirm and done states; hidden for draft,
     * approving and waiting.
     */
    @BindView(R.id.allocate_ok_layout)
    LinearLayout allocateOkLayout;

    /**
     * Bound as a plain View, so refreshView only toggles it enabled or visible. It is enabled only
     * for confirm or done orders that are neither reversed nor already have a reverse number, and
     * then only with reverse permission.
     */
    @BindView(R.id.allocate_txt)
    View allocateText;

    /**
     * Its text is switched between the "出库" label and R.string.commissioning_approval in
     * refreshView, depending on state and isPick.
     */
    @BindView(R.id.confirm_allocate_txt)
    DrawableCenterTextView confirmAllocateTxt;

    @Nullable
    @BindView(R.id.edit_detail)
    TextView editDetail;

    @BindView(R.id.allocate_send_layout)
    LinearLayout allocateSendLayout;

    @BindView(R.id.stock_check_btn_layout)
    View checkBtnLayout;

    @BindView(R.id.details_text)
    TextView detailsView;

    @Nullable
    @BindView(R.id.stock_tv)
    TextView stockTv;

    @Nullable
    @BindView(R.id.out_num)
    TextView outNumTv;

    @Nullable
    @BindView(R.id.revoke)
    TextView revokeTv;

    @BindView(R.id.allocate_reason)
    TitleLabel allocateReason;


    @BindView(R.id.print)
    View printButton;

    @BindView(R.id.cancel)
    View cancelBtn;

    @Nullable
    @BindView(R.id.total_amount_summary)
    TitleLabel allocateAmountSummary;

    @Nullable
    @BindView(R.id.total_capacity_summary)
    TitleLabel allocateCapacitySummary;

    @Nullable
    @BindView(R.id.total_weight_summary)
    TitleLabel allocateWeightSummary;


    /**
     * Both menu items stay null until onCreateOptionsMenu runs, which is why refreshView
     * null-checks them before changing visibility.
     */
    MenuItem cancelItem;
    MenuItem revokeItem;

    /**
     * Rebuilt on every print click; kept in a field so the item listener can dismiss the same
     * popup it belongs to.
     */
    private ListPopupWindow printSelectionPop;


    @Optional
    @OnClick(R.id.edit_detail)
    public void editDetail() {
    }


    /**
     * Does nothing until an order has been loaded, because both print choices read allocateInfo.
     */
    @OnClick(R.id.print)
    public void printClick() {
        if (allocateInfo != null) {
            showPrintSelectionWindow();
        }
    }

    /**
     * Same flow as the menu's revoke item.
     */
    @Optional
    @OnClick(R.id.revoke)
    public void allocateRevoke() {
        revoke();
    }

    /**
     * Shared by both cancel buttons and the cancel menu item. The server cancel runs only from the
     * popup's confirm button; dismissing the popup sends nothing.
     */
    @Optional
    @OnClick({R.id.cancel_btn, R.id.cancel})
    public void cancelClick() {

        PiwikHelper.event("调拨出库", "调拨-取消订单", true);

        CommPopup.suitablePopup(getActivity(), getString(R.string.allocate_out_cancel_order_confirm_msg), true,
                new Confirm() {
                    @Override
                    public void confirmBtnCallback(View v) {
                        cancelAllocate();
                    }
                });

    }

    @Optional
    @OnClick(R.id.allocate_send_txt)
    public void sendClick() {

        PiwikHelper.event("调拨出库", "调拨-发货", true);

        // The picker is the only path to sendAllocate from the send button.
        initSelectSalesman();
    }

    /**
     * Shows a single-column, non-cyclic picker over the application's salesman list. Any selection
     * calls sendAllocate, but only when that list is non-null and non-empty. The selected indexes
     * are not passed on; the request carries only the pick number and id.
     */
    public void initSelectSalesman() {
        OptionsPickerView mOptionsView;
        mOptionsView = new OptionsPickerBuilder(getActivity(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                if (MyApplication.getInstance().getSalemanList() != null && MyApplication.getInstance().getSalemanList().size() > 0) {
                    sendAllocate();
                }
            }
        }).setCyclic(false, false, false)
                .setContentTextSize((int) getContext().getResources().getDimension(R.dimen.bigsize)).build();
        mOptionsView.setPicker(MyApplication.getInstance().getSalemanList());
        // Preselects index 1, the second entry.
        mOptionsView.setSelectOptions(1);
        mOptionsView.show();
    }

    /**
     * Reads allocateInfo without a null check, so it is reached only from the picker opened for a
     * loaded order. On success the screen and list are refreshed through notifyAllocateUpdate.
     */
    public void sendAllocate(){

        PickBody pickBody = new PickBody();

        pickBody.setPick_no(allocateInfo.getPick_no());
        pickBody.setPick_id(allocateInfo.getPick_id());

        GetData.transferAllocate(getActivity(), new BaseFragment.ApiSubscriber<PickBody>() {
            @Override
            public void onNext(PickBody response) {
                super.onNext(response);

                notifyAllocateUpdate();

            }
        }, new Gson().toJson(pickBody));

    }


    /**
     * Continues the action whose button type was handed to lockReceipt: edit info goes to
     * CreateAllocateActivity, submit starts the confirm chain, and edit detail opens
     * AllocateDeliveryActivity. Any other type is ignored.
     */
    @Override
    protected void onLockFinish(int type) {

        // 1: edit, 3: confirm, 4: details
        switch (type) {
            case BTN_TYPE_EDIT_INFO:
                forward2EditInfo();
                break;
            case BTN_TYPE_SUBMIT:
                onConfirmClicked();
                break;
            case BTN_TYPE_EDIT_DETAIL:
                editAllocateOutOrder();
                break;
            default:
                break;

        }

    }

    @OnClick(R.id.allocate_edit)
    public void allocateEditClick() {
        lockReceipt("shop_pick_out", BTN_TYPE_EDIT_INFO);
    }

    /**
     * Caches the two menu items so refreshView can show or hide them by state and permission.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        cancelItem = menu.findItem(R.id.allocate_in_cancel_action);
        revokeItem = menu.findItem(R.id.allocate_in_details_revoke);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.allocate_in_cancel_action) {
            cancelClick();
            return true;
        } else if (item.getItemId() == R.id.allocate_in_details_revoke) {
            revoke();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.confirm_allocate_txt)
    public void confirmClick() {
        lockReceipt("shop_pick_out", BTN_TYPE_SUBMIT);
    }


    /**
     * Opens CreateAllocateActivity with the loaded order so its header can be edited; the extra
     * key is the string CreateAllocateActivity reads.
     */
    private void forward2EditInfo() {
        Intent intent = new Intent(getActivity(), CreateAllocateActivity.class);
        intent.putExtra("com.next.carbon.allocate.ALLOCATE_INFO_INTENT_KEY", allocateInfo);
        startActivity(intent);
    }

    /**
     * Reached from the phone details click after the lock is taken. It opens the delivery editor
     * in outbound mode with the "shop_pick_out" business type.
     */
    private void editAllocateOutOrder() {

        PiwikHelper.event("调拨入库", "调拨-单据详情", true);

        Intent intent = new Intent(getActivity(), AllocateDeliveryActivity.class);
        intent.putExtra("com.next.carbon.allocate.ALLOCATE_INFO_INTENT_KEY", allocateInfo);
        intent.putExtra("com.next.carbon.allocate.ALLOCATE_TYPE_INTENT_KEY", AllocateProductActivity.MODE_TYPE_OUT);
        intent.putExtra("com.selriria.carbon.fragment.inventory.INTENT_KEY_TYPE", "shop_pick_out");
        startActivity(intent);
    }

    /**
     * Runs with the lock already held. A null or empty line list shows a popup whose confirm and
     * cancel buttons both release the lock, because nothing further happens.
     */
    private void onConfirmClicked() {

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
            return;
        }

        // 所有商品行的数量都为0时不允许继续
        boolean allZero = true;
        // The loop stops at the first line that counts as having quantity. For a waiting order
        // each line's transfer_qty is checked. Otherwise a line counts at once in return-goods
        // mode or any state but draft, so only a draft outside return-goods mode looks at
        // apply_qty. Example: a draft with apply quantities 0, 0, 3 passes on the third line; 0,
        // 0, 0 is blocked.
        for (GetAllocateListResponse.AllocateInfo.PickLine pickLine : allocateInfo.getPick_lines()) {
            boolean hasQty;
            if ("waiting".equals(allocateInfo.getState())) {
                hasQty = pickLine.getTransfer_qty() > 0;
            } else {
                hasQty = MyApplication.getInstance().isReturnGoods()
                        || !"draft".equals(allocateInfo.getState())
                        || pickLine.getApply_qty() > 0;
            }
            if (hasQty) {
                allZero = false;
                break;
            }
        }
        if (allZero) {
            // The lock is released before the popup because this branch ends the confirm chain.
            NTOrderLockManager.unLockReceipt(null);

            CommPopup.suitablePopup(BaseActivity.getForegroundActivity(), "发货数量不能全部为0", false, null);
            return;
        }
        goToAllocateOut();

    }

    /**
     * Returns true when every line's apply_qty is exactly 0, and also when there is no order or no
     * lines. Example: quantities 0, 0 give true; 0, 2 give false at the second line.
     */
    private boolean areAllDeliverOutCnt0() {
        if (allocateInfo != null && allocateInfo.getPick_lines() != null
                && allocateInfo.getPick_lines().size() > 0) {
            for (GetAllocateListResponse.AllocateInfo.PickLine pickLine : allocateInfo.getPick_lines()) {
                if (pickLine.getApply_qty() != 0) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * For each line the shortfall is stock minus apply_qty, truncated toward zero by the int cast,
     * and counted only when negative and apply_qty is non-zero. Example: stock 5 with apply 8
     * gives -3 and returns false; stock 5 with apply 3 gives 2, clamped to 0. Stock 5 with apply
     * 5.5 truncates -0.5 to 0 and counts as no shortfall. No order or no lines also returns true.
     */
    private boolean areAllLackCnt0() {
        if (allocateInfo != null && allocateInfo.getPick_lines() != null
                && allocateInfo.getPick_lines().size() > 0) {
            for (GetAllocateListResponse.AllocateInfo.PickLine pickLine : allocateInfo.getPick_lines()) {
                int lackQty = (int) (pickLine.getProd_shop_qty() - pickLine.getApply_qty());

                if (lackQty >= 0 || pickLine.getApply_qty() == 0) {
                    lackQty = 0;
                }

                if (lackQty != 0) {
                    return false;
                }

            }
        }
        return true;
    }

    /**
     * Sends the order's version_time and this terminal's name and UUID with the ids. It is
     * serialized with createExcludeFieldsGson rather than a plain Gson. Success refreshes through
     * notifyAllocateUpdate, and confirmBtnCall reloads the order with getAllocateInfo.
     */
    private void cancelAllocate() {

        PickBody pickBody = new PickBody();

        pickBody.setPick_id(allocateInfo.getPick_id());
        pickBody.setPick_no(allocateInfo.getPick_no());
        pickBody.setVersion_time(allocateInfo.getVersion_time());
        pickBody.setTerminal_name(MyApplication.getInstance().getDeviceName());
        pickBody.setTerminal_uuid(ConstantUtil.deviceUUID());

        ApiSubscriber2<PickBody> subscriber2 = new ApiSubscriber2<PickBody>(getActivity()) {
            @Override
            public void onNext(HttpResponse<PickBody> pickBodyResponse) {
                super.onNext(pickBodyResponse);

                notifyAllocateUpdate();

            }

            @Override
            public void confirmBtnCall(View view) {
                getAllocateInfo(allocateInfo);
            }
        };
        GetData.getCancelStore(getActivity(), subscriber2, GetData.createExcludeFieldsGson().toJson(pickBody));
    }

    /**
     * When getStockControl() returns 1, or no order is loaded, the stock check is skipped and the
     * chain goes straight to forward2AllocateOut. Otherwise the server decides between the
     * blocking and the warning callback below.
     */
    private void checkStockAndControl() {
        if (allocateInfo != null && MyApplication.getInstance().getStockControl() != 1) {
            RequestUtil.checkControlStock(getActivity(), "shop_pick_out", allocateInfo.getPick_id(),
                    allocateInfo.getPick_no(), new RequestUtil.OnControlStockListener() {
                        @Override
                        public void promptAndControl(boolean prompt) {
                            // A prompt here blocks the outbound step. Confirm opens
                            // AllocateOutCorrectFragment to adjust quantities and keeps the lock,
                            // while cancel releases it. Without a prompt the chain continues.
                            if (prompt) {
                                CommPopup.suitablePopup(getActivity(), "出库大于库存，不允许负库存", true,
                                        getString(R.string.cancel), "去修改", new Confirm() {
                                            @Override
                                            public void confirmBtnCallback(View v) {
                                                Intent intent = new Intent(getActivity(), SingleFragmentActivity.class);
                                                intent.putExtra("com.selriria.carbon.fragment.inventory.FRAGMENT_NAME",
                                                        AllocateOutCorrectFragment.class.getName());
                                                intent.putExtra("com.next.carbon.allocate.ALLOCATE_INFO_INTENT_KEY", allocateInfo);
                                                intent.putExtra("com.next.carbon.allocate.ALLOCATE_TYPE_INTENT_KEY", "shop_pick_out");
                                                startActivity(intent);
                                            }

                                            @Override
                                            public void onClickCancel(View v) {
                                                NTOrderLockManager.unLockReceipt(null);
                                            }
                                        });
                            } else {
                                forward2AllocateOut();
                            }
                        }

                        @Override
                        public void promptNoControl(boolean prompt) {
                            if (prompt) {
                                CommPopup.suitablePopup(getActivity(), "出库大于库存", true,
                                        getString(R.string.cancel), "忽略并继续", new Confirm() {
                                            @Override
                                            public void confirmBtnCallback(View v) {
                                                forward2AllocateOut();
                                            }

                                            @Override
                                            public void onClickCancel(View v) {
                                                NTOrderLockManager.unLockReceipt(null);
                                            }
                                        });
                            } else {
                                forward2AllocateOut();
                            }
                        }

                        // A failed check ends the chain, so the lock is released.
                        @Override
                        public void requestFail() {
                            NTOrderLockManager.unLockReceipt(null);
                        }
                    });
        } else {
            forward2AllocateOut();
        }
    }

    /**
     * Last step of the confirm chain. The order, including any transfer_time set in
     * onSelectedDate, is handed to AllocateOutActivity under the "allocate" key.
     */
    private void deliveryOut() {

        PiwikHelper.event("调拨出库", "调拨-确认出库", true);

        Intent intent = new Intent(getActivity(), AllocateOutActivity.class);
        intent.putExtra("allocate", allocateInfo);
        startActivity(intent);

    }

    /**
     * Starts from permission-based visibility for the submit, cancel and edit buttons. The
     * per-state branches then override parts of it; for example, the waiting state replaces the
     * cancel button's permission rule with INVISIBLE.
     */
    @Override
    public void refreshView() {

        final AllocateOutModule module = ModuleManager.getInstance().getModule(AllocateOutModule.class);

        confirmAllocateTxt.setVisibility(module.hasSubmitPermission() ? View.VISIBLE : View.GONE);
        cancelBtn.setVisibility(module.hasEditPermission() ? View.VISIBLE : View.GONE);
        allocateEdit.setVisibility(module.hasEditPermission() ? View.VISIBLE : View.GONE);

        // With no order loaded, only the OK layout stays visible and the state branches and list
        // refresh are skipped.
        if (allocateInfo == null) {
            allocateEdit.setVisibility(View.GONE);
            allocateOkLayout.setVisibility(View.VISIBLE);
            btnLayout.setVisibility(View.GONE);
            allocateSendLayout.setVisibility(View.GONE);
            return;
        }

        refreshDetailsView();

        allocateReason.setContent(allocateInfo.getPick_reason_name());

        // Phone layouts get the amount, volume and weight summaries. Volume and weight are
        // appended as raw numbers with "m³" and "kg", and the delivered total is rounded, e.g.
        // 12.6 shows as 13.
        if (MyApplication.isPhone()) {
            allocateAmountSummary.setContent(MoneyUtils.moneyFormatString(allocateInfo.getPick_amount()));
            allocateCapacitySummary.setContent(allocateInfo.getTotal_volume() + "m³");
            allocateWeightSummary.setContent(allocateInfo.getTotal_weight() + "kg");
            deliverSummary.setContent(Math.round(allocateInfo.getApply_total_qty()) + "");

        }

        // Made visible by default here; the cancel and unknown-state branches hide it again.
        btnLayout.setVisibility(View.VISIBLE);

        // In a draft the labels follow isPick. Pick mode shows the apply quantity and the approval
        // button text, while otherwise the transfer quantity and the "出库" text are shown. The
        // cancel menu item follows edit permission.
        if (allocateInfo.getState().equals("draft")) {

            allocateEdit.setVisibility(module.hasEditPermission() ? View.VISIBLE : View.GONE);
            allocateOkLayout.setVisibility(View.GONE);
            allocateSendLayout.setVisibility(View.GONE);
            checkBtnLayout.setVisibility(View.VISIBLE);
            detailsView.setVisibility(View.VISIBLE);

            if (cancelItem != null) {
                cancelItem.setVisible(module.hasEditPermission());
            }

            if (deliverSummary != null) {

                if (MyApplication.getInstance().isPick()) {
                    deliverSummary.setTitle(R.string.text_after_sale_apply_num);
                    deliverSummary.setContent((int)allocateInfo.getApply_total_qty() + "");
                }else {
                    deliverSummary.setText(R.string.receiving_check_deliver_count);
                    deliverSummary.setContent((int)allocateInfo.getTransfer_total_qty() + "");
                }

            }

            if (outNumTv != null) {

                if (MyApplication.getInstance().isPick()) {
                    outNumTv.setText(R.string.text_after_sale_apply_num);
                }else {
                    outNumTv.setText(R.string.receiving_check_deliver_count);
                }

            }

            if (stockTv != null) {
                stockTv.setText(R.string.inventory_differ_diff_stock_label);
            }

            if (!MyApplication.getInstance().isPick()) {
                confirmAllocateTxt.setText("出库");
                allocateNumber.setContent((int) allocateInfo.getTransfer_total_qty() + "");
            }else {
                confirmAllocateTxt.setText(R.string.commissioning_approval);
                allocateNumber.setContent((int) allocateInfo.getApply_total_qty() + "");

            }


        } else if (allocateInfo.getState().equals("approving")) {//审批中
            allocateEdit.setVisibility(View.GONE);
            allocateOkLayout.setVisibility(View.GONE);
            allocateSendLayout.setVisibility(View.GONE);
            checkBtnLayout.setVisibility(View.GONE);
            detailsView.setVisibility(View.GONE);

            if (cancelItem != null) {
                cancelItem.setVisible(false);
            }

            confirmAllocateTxt.setVisibility(View.GONE);

            if(deliverSummary != null){
                deliverSummary.setTitle(R.string.text_after_sale_apply_num);
                deliverSummary.setContent((int) allocateInfo.getApply_total_qty() + "");
            }

            if(outNumTv != null){
                outNumTv.setText(R.string.text_after_sale_apply_num);
            }

            allocateNumber.setContent((int) allocateInfo.getApply_total_qty() + "");

        } else if (allocateInfo.getState().equals("waiting")) {



            // A waiting order keeps the detail and check buttons and shows the transfer quantity.
            // Revoke, as a menu item and as revokeTv, follows edit permission. cancelBtn is
            // INVISIBLE rather than GONE, so it still takes up its space.
            allocateEdit.setVisibility(View.GONE);
            allocateOkLayout.setVisibility(View.GONE);
            allocateSendLayout.setVisibility(View.GONE);
            detailsView.setVisibility(View.VISIBLE);
            btnLayout.setVisibility(View.VISIBLE);
            cancelBtn.setVisibility(View.INVISIBLE);
            checkBtnLayout.setVisibility(View.VISIBLE);

            confirmAllocateTxt.setText("出库");
            allocateNumber.setContent((int) allocateInfo.getTransfer_total_qty() + "");

            if (revokeItem != null) {
                revokeItem.setVisible(module.hasEditPermission());
            }


            if (deliverSummary != null) {
                deliverSummary.setTitle(R.string.receiving_check_deliver_count);
                deliverSummary.setContent((int) allocateInfo.getTransfer_total_qty() + "");
            }

            if (outNumTv != null) {
                outNumTv.setText(R.string.receiving_check_deliver_count);
            }

            if (revokeTv != null) {
                revokeTv.setVisibility(module.hasEditPermission() ? View.VISIBLE : View.GONE);
            }

            if (cancelItem != null) {
                cancelItem.setVisible(false);
            }

        } else if (allocateInfo.getState().equals("confirm")) {

            allocateEdit.setVisibility(View.GONE);
            allocateOkLayout.setVisibility(View.VISIBLE);
            allocateSendLayout.setVisibility(View.GONE);
            if (deliverSummary != null) {
                deliverSummary.setContent((int)allocateInfo.getTransfer_total_qty() + "");
            }

            allocateNumber.setContent((int)allocateInfo.getTransfer_total_qty()+"");

            // With isDiff_pick on, the order-number view is hidden; otherwise it is shown.
            if (MyApplication.getInstance().isDiff_pick()) {
                if (allocateNum != null) {
                    allocateNum.setVisibility(View.GONE);

                }
            } else {
                if (allocateNum != null) {
                    allocateNum.setVisibility(View.VISIBLE);
                }
            }

            // The reverse label is chosen in order. A reversed order gets "(红冲生成)" after its
            // number. A normal order with no reverse number gets the button enabled by permission.
            // A normal order with a reverse number gets "(已红冲)". Example: pick_no P1 with
            // reverse_no R1 shows "P1(已红冲)" and disables allocateText. On a phone the label goes
            // to the screen title instead of allocateNum.
            if(allocateInfo.is_reverse()){//红冲生成的调拨单   显示红冲生成字样

                if (!MyApplication.isPhone()){
                    allocateNum.setText(allocateInfo.getPick_no()+"(红冲生成)");
                }else {
                    setTitle(allocateInfo.getPick_no()+"(红冲生成)");
                }
                allocateText.setEnabled(false);

            }else {

                if (TextUtils.isEmpty(allocateInfo.getReverse_no())){//没有产生红冲的调拨单

                    if (module!=null && module.hasReverseAllocateOutPermission()){
                        allocateText.setEnabled(true);
                    }else {
                        allocateText.setEnabled(false);
                    }
                }else {//已经产生过红冲单的调拨单   单号后显示已红冲字样
                    if (!MyApplication.isPhone()){
                        allocateNum.setText(allocateInfo.getPick_no()+"(已红冲)");
                    }else {
                        setTitle(allocateInfo.getPick_no()+"(已红冲)");
                    }
                    allocateText.setEnabled(false);
                }

            }

            if (cancelItem != null) {
                cancelItem.setVisible(false);
            }

        } else if (allocateInfo.getState().equals("done")) {

            // Done repeats the reverse-label logic of the confirm state and also forces
            // allocateText visible. Unlike confirm, it leaves allocateNum's visibility and
            // deliverSummary untouched.
            allocateNumber.setContent((int)allocateInfo.getTransfer_total_qty()+"");

            allocateEdit.setVisibility(View.GONE);
            allocateOkLayout.setVisibility(View.VISIBLE);
            allocateSendLayout.setVisibility(View.GONE);

            if (cancelItem != null) {
                cancelItem.setVisible(false);
            }

            allocateText.setVisibility(View.VISIBLE);

            if(allocateInfo.is_reverse()){//红冲生成的调拨单   显示红冲生成字样

                if (!MyApplication.isPhone()){
                    allocateNum.setText(allocateInfo.getPick_no()+"(红冲生成)");
                }else {
                    setTitle(allocateInfo.getPick_no()+"(红冲生成)");
                }
                allocateText.setEnabled(false);

            }else {

                if (TextUtils.isEmpty(allocateInfo.getReverse_no())){//没有产生红冲的调拨单

                    if (module!=null && module.hasReverseAllocateOutPermission()){
                        allocateText.setEnabled(true);
                    }else {
                        allocateText.setEnabled(false);
                    }
                }else {//已经产生过红冲单的调拨单   单号后显示已红冲字样
                    if (!MyApplication.isPhone()){
                        allocateNum.setText(allocateInfo.getPick_no()+"(已红冲)");
                    }else {
                        setTitle(allocateInfo.getPick_no()+"(已红冲)");
                    }
                    allocateText.setEnabled(false);
                }

            }

        } else if (allocateInfo.getState().equals("cancel")) {//状态为取消时   只显示申请数量

            allocateEdit.setVisibility(View.GONE);
            // A cancelled order hides the whole button row.
            btnLayout.setVisibility(View.GONE);

            if (cancelItem != null) {
                cancelItem.setVisible(false);
            }

            if (deliverSummary != null) {
                deliverSummary.setTitle(R.string.text_after_sale_apply_num);
                deliverSummary.setContent((int)allocateInfo.getApply_total_qty() + "");
            }

            allocateNumber.setContent((int)allocateInfo.getApply_total_qty()+"");

            if (outNumTv != null) {
                outNumTv.setText(R.string.text_after_sale_apply_num);
            }

        } else {

            // Any other state hides the buttons and the cancel item, and the product list is still
            // refreshed below.
            allocateEdit.setVisibility(View.GONE);
            btnLayout.setVisibility(View.GONE);

            if (cancelItem != null) {
                cancelItem.setVisible(false);
            }
        }

        // Reached by each path with a loaded order, so the product list always matches the state
        // just drawn.
        allocateProductListAdapter.refresh(allocateInfo, allocateInfo.getPick_lines());

    }

    @Override
    public ApproveState getApproveState() {
        return ApproveState.ALLOCATE_OUT;
    }

    @Override
    protected int getContentViewResourceId() {
        return R.layout.allocate_out_info_layout;
    }

    /**
     * 调拨详情
     */
    @Optional
    @OnClick(R.id.details_text)
    @Override
    public void detailsClick() {
        // A phone takes the order lock first, then opens AllocateDeliveryActivity (BTN_TYPE_EDIT_DETAIL). A
        // tablet opens the H5 page without locking. An empty H5 URL does nothing.
        if (MyApplication.isPhone()) {
            lockReceipt("shop_pick_out", BTN_TYPE_EDIT_DETAIL);
        } else {

            // Only the tablet path checks for a loaded order; the phone path defers to the lock
            // and onLockFinish.
            if (allocateInfo != null) {

                PiwikHelper.event("调拨出库", "调拨-单据详情", true);

                String h5Url = CommUtil.getH5Url(getActivity(), "menu_mobile_pad_transfer_out");
                if (TextUtils.isEmpty(h5Url)) {
                    return;
                }

                Intent intent = new Intent(getActivity(), SingleFragmentActivity.class);
                intent.putExtra("com.selriria.carbon.fragment.inventory.FRAGMENT_NAME", AllocateOutEditH5Fragment.class.getName());
                intent.putExtra("com.selriria.shopforce.fragment.allocate.ALLOCATE_OUT_URL_KEY", h5Url);
                intent.putExtra("com.selriria.shopforce.fragment.allocate.ALLOCATE_OUT_PICK_ID_KEY", allocateInfo.getPick_id());
                intent.putExtra("com.selriria.shopforce.fragment.allocate.ALLOCATE_OUT_PICK_NO_KEY", allocateInfo.getPick_no());
                startActivity(intent);
            }
        }
    }

    @OnClick(R.id.allocate_txt)
    public void reverseClick() {

        // The reverse request runs only after the popup's confirm and carries the version time and
        // terminal identity. Clicks reach this only while allocateText is enabled, which
        // refreshView allows only in confirm or done states.
        CommPopup.suitablePopup(getActivity(), "确认生成" + allocateInfo.getPick_no() + "的调拨红冲单", true, new Confirm() {
            @Override
            public void confirmBtnCallback(View v) {
                final PickBody pickBody = new PickBody();
                pickBody.setPick_id(allocateInfo.getPick_id());
                pickBody.setPick_no(allocateInfo.getPick_no());
                pickBody.setVersion_time(allocateInfo.getVersion_time());
                pickBody.setTerminal_name(MyApplication.getInstance().getDeviceName());
                pickBody.setTerminal_uuid(ConstantUtil.deviceUUID());

                GetData.allocateReverse(getActivity(), new ApiSubscriber2<ReversePickBody>(getActivity()) {
                    @Override
                    public void onSuccessfulResponse(ReversePickBody response) {
                        super.onSuccessfulResponse(response);

                        notifyAllocateUpdate();

                    }
                }, GetData.createExcludeFieldsGson().toJson(pickBody));
            }
        });
    }

    /**
     * A draft in pick mode is submitted through submitStore. Every other case goes to the date
     * step before the outbound screen.
     */
    private void forward2AllocateOut() {
        if ("draft".equals(allocateInfo.getState()) && MyApplication.getInstance().isPick()) {
            submitStore();
        } else {
            selectorData();
        }
    }

    private void goToAllocateOut() {
        checkStockAndControl();
    }

    /**
     * Prints the order voucher directly from allocateInfo. The analytics event records the printer
     * IP.
     */
    private void printAllocateOrder() {
        PiwikHelper.event("打印", "打印调拨单：" + CommUtil.getPrinterIP(), true);
        VoucherPrintHelper.printVoucher(new AllocateOrderPrintable(allocateInfo),
                new PrintStateListener.SimplePrinterStateListener(getActivity()));
    }

    private void printShippingInfo() {
        // Addresses come from the server for both shop codes before printing. Each returned entry
        // is matched against the source code first and then the target, so when both codes are
        // equal only the source address is filled. With a null address list the voucher still
        // prints, without addresses.
        GetData.getShopAddress(getActivity(),
                new GetShopsAddressRequest(allocateInfo.getSource_shop_code(),
                        allocateInfo.getTarget_shop_code()),
                new ApiSubscriber2<GetShopsAddressResponse>(getActivity()) {
                    @Override
                    public void onSuccessfulResponse(GetShopsAddressResponse response) {
                        super.onSuccessfulResponse(response);
                        PiwikHelper.event("打印", "打印货运单：" + CommUtil.getPrinterIP(), true);
                        AllocateShippingPrintable allocateShippingPrintable = new AllocateShippingPrintable(allocateInfo);
                        if (response.getShopAddress() != null) {
                            for (GetShopsAddressResponse.ShopAddress shopAddress : response.getShopAddress()) {
                                if (shopAddress.getShop_code().equals(allocateInfo.getSource_shop_code())) {
                                    allocateShippingPrintable.setSourceOrgAddress(shopAddress.getShop_address());
                                } else if (shopAddress.getShop_code().equals(allocateInfo.getTarget_shop_code())) {
                                    allocateShippingPrintable.setTargetOrgAddress(shopAddress.getShop_address());
                                }
                            }
                        }
                        VoucherPrintHelper.printVoucher(allocateShippingPrintable, new PrintStateListener.SimplePrinterStateListener(getActivity()));
                    }
                });
    }

    /**
     * Item 0 prints the transfer order and any other position prints the shipping note; the popup
     * is dismissed before either starts.
     */
    private void showPrintSelectionWindow() {
        printSelectionPop = new ListPopupWindow(getContext());
        printSelectionPop.setAdapter(new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_list_item_1,
                new String[]{
                        getString(R.string.allocate_order_print_allocate_info),
                        getString(R.string.allocate_order_print_shipping_info)}));
        printSelectionPop.setAnchorView(printButton);
        printSelectionPop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                printSelectionPop.dismiss();
                if (position == 0) {
                    printAllocateOrder();
                } else {
                    printShippingInfo();
                }
            }
        });
        printSelectionPop.isShowing();
        printSelectionPop.show();
    }


    /**
     * Product list adapter for the outbound type; the null argument is passed through as is.
     */
    @Override
    protected BaseAllocateProductAdapter getAllocateListAdapter() {
        return new AllocateInfoAdapter(getActivity(), allocateInfo, null, "shop_pick_out");
    }

    /**
     * Stores the chosen date on the order before deliveryOut, so AllocateOutActivity receives it.
     * With no order loaded the date is ignored.
     */
    @Override
    protected void onSelectedDate(String transferDate) {

        if (allocateInfo != null) {
            allocateInfo.setTransfer_time(transferDate);
            deliveryOut();
        }
    }

    /**
     * Without a configured AllocateOutModule the screen shows a toast and closes, because
     * refreshView and the permission checks depend on it.
     */
    @Override
    protected void onInitData() {
        module = ModuleManager.getInstance().getModule(AllocateOutModule.class);

        if (module == null) {
            CommPopup.showToast(getContext(), R.string.app_allocate_out_module_not_setup);
            finish();
        }

    }

    /**
     * Adds the shortfall of each line whose apply_qty is non-zero and exceeds stock, then
     * truncates the sum. Example: lines (stock 5, apply 8), (stock 2, apply 0) and (stock 1, apply
     * 2.5) give 3 + 0 + 1.5 = 4.5, returned as 4.
     */
    private int getLackStockTotal() {
        double lackQtyTotal = 0;
        if (allocateInfo != null) {
            for (GetAllocateListResponse.AllocateInfo.PickLine pickLine : allocateInfo.getPick_lines()) {

                double prodQty;
                if(pickLine.getApply_qty()==0){
                    prodQty = 0;
                }else{
                    prodQty = pickLine.getProd_shop_qty() - pickLine.getApply_qty();
                }

                if (prodQty < 0) {
                    lackQtyTotal += Math.abs(prodQty);
                }
            }
        }
        return (int) lackQtyTotal;
    }

    /**
     * Silently skipped without an activity or order. On success the list screen is told to refresh
     * through RefreshAllocateListEvent, and on a phone this screen closes while a tablet keeps it
     * open.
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
                    public void successfulResponse(AllocateOrReturnReCallResponse response) {
                        super.successfulResponse(response);
                        EventBus.getDefault().post(new RefreshAllocateListEvent());
                        if (MyApplication.isPhone()) {
                            AllocateOutDetailsFragment.this.finish();
                        }
                    }

                    @Override
                    public void errorResponse(HttpResponse<AllocateOrReturnReCallResponse> response, Throwable throwable) {
                        super.errorResponse(response, throwable);
                    }
                }, request);
            }
        });
    }

    /**
     * 选择日期
     */
    private void selectorData() {

        // With business-date editing enabled, the allowed range for this order is fetched first.
        // An error releases the lock, and a non-null response opens the date popup. With the flag
        // off, the outbound screen opens directly without setting a date.
        if (MyApplication.getInstance().isEnable_edit_business_confirm_date()) {//是否可以编辑业务确认日期

            TimeRangeRequest timeRangeRequest = new TimeRangeRequest();
            timeRangeRequest.setShop_id(MyApplication.getInstance().getShopId());
            timeRangeRequest.setBusiness_type("shop_pick_out");
            timeRangeRequest.setBusiness_no(allocateInfo.getPick_no());

            GetData.getModifyTimeRange(getActivity(), new ApiSubscriber2<TimeRangeResponse>(getActivity()) {
                @Override
                public void onErrorResponse(HttpResponse<TimeRangeResponse> response, Throwable throwable) {
                    super.onErrorResponse(response, throwable);
                    NTOrderLockManager.unLockReceipt(null);
                }

                @Override
                public void onSuccessfulResponse(TimeRangeResponse response) {
                    super.onSuccessfulResponse(response);
                    if (response != null) {

                        showSelectOutBoundDatePop(response, "出库日期");

                    }
                }
            }, timeRangeRequest);

        } else {//不可以编辑业务确认日期时直接确认出库
            deliveryOut();
        }
    }

    /**
     * Business type string shared by the lock, stock-check and time-range requests in this class.
     */
    @Override
    public String getType() {
        return "shop_pick_out";
    }

    /**
     * Lets other screens close this one by posting FinishAllocateOutDetailsEvent.
     */
    @Subscribe
    public void onEventMainThread(FinishAllocateOutDetailsEvent event) {
        finish();
    }

}
