/*
 * Shows the details of an incoming stock transfer of type "shop_pick_in" and drives the act of
 * receiving it. initData looks up AllocateInModule and closes the screen if the module is absent;
 * refreshView fills the labels from allocateInfo and shows or hides the buttons based on module
 * permissions and order state. The count and receive buttons both call lockReceipt first, and
 * onLockFinish then sends each action code either to opening the counting screen or to the receive
 * flow. The receive flow can ask for a date within a fetched range, sums quantity differences,
 * offers to receive by difference or by transfer quantity, and submits a PickConfirmRequest. Each
 * cancel path unlocks the receipt, and a successful submit stops the lock heartbeat and notifies
 * listeners of the update.
 */
package com.selriria.shopforce.fragment.allocate;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.adapter.AllocateInfoAdapter;
import com.selriria.shopforce.adapter.BaseAllocateProductAdapter;
import com.selriria.shopforce.callback.Confirm;
import com.selriria.shopforce.customView.MultipleButtonDialog;
import com.selriria.shopforce.customView.TitleLabel;
import com.selriria.shopforce.fragment.SingleFragmentActivity;
import com.selriria.shopforce.manager.ModuleManager;
import com.selriria.shopforce.network.ApiSubscriber2;
import com.selriria.shopforce.network.GetData;
import com.selriria.shopforce.network.HttpResponse;
import com.selriria.shopforce.network.request.PickBody;
import com.selriria.shopforce.network.request.PickConfirmRequest;
import com.selriria.shopforce.network.request.TimeRangeRequest;
import com.selriria.shopforce.network.response.GetAllocateListResponse;
import com.selriria.shopforce.network.response.TimeRangeResponse;
import com.selriria.shopforce.task.NTOrderLockManager;
import com.selriria.shopforce.util.CommPopup;
import com.selriria.shopforce.util.CommUtil;
import com.selriria.shopforce.util.ConstantUtil;
import com.selriria.shopforce.util.MoneyUtils;
import com.selriria.shopforce.util.PiwikHelper;

public class AllocateInDetailsFragment extends BaseAllocateDetailsFragment {
    @Nullable
    @BindView(R.id.allocate_num)
    TextView allocateNum;
    @BindView(R.id.allocate_out_date)
    TitleLabel allocateOutDate;
    @BindView(R.id.allocate_in_date)
    TitleLabel allocateInDate;
    @BindView(R.id.out_shop)
    TitleLabel outShop;
    @BindView(R.id.in_shop)
    TitleLabel inShop;
    @BindView(R.id.allocate_number)
    TitleLabel allocateNumber;
    @BindView(R.id.allocate_type)
    TitleLabel allocateType;
    @BindView(R.id.allocate_operater)
    TitleLabel allocateOperater;
    @BindView(R.id.allocate_money)
    TitleLabel allocateMoney;
    @BindView(R.id.close_number)
    TitleLabel closeNumber;
    @BindView(R.id.allocate_in_number)
    TitleLabel allocateInNumber;
    @BindView(R.id.allocate_weight)
    TitleLabel allocateWeight;
    @BindView(R.id.allocate_volume)
    TitleLabel allocateVolume;
    @BindView(R.id.allocate_use)
    TitleLabel allocateUse;
    @BindView(R.id.allocate_remark)
    TitleLabel allocateRemark;
    @BindView(R.id.btn_layout)
    View btnLayout;
    @Nullable
    @BindView(R.id.count)
    TextView checkProductBtn;
    @Nullable
    @BindView(R.id.take_receive)
    TextView confirmBtn;

    @Nullable
    @BindView(R.id.total_deliver_summary)
    TitleLabel deliverSummary;

    @Nullable
    @BindView(R.id.total_receipt_summary)
    TitleLabel receiptSummary;

    @Nullable
    @BindView(R.id.total_differ_summary)
    TitleLabel differSummary;

    @Nullable
    @BindView(R.id.allocate_date_summary)
    TitleLabel allocateDateSummary;

    @Nullable
    @BindView(R.id.allocate_shop_summary)
    TitleLabel allocateShopSummary;

    /**
     * Although the bound id is allocate_out_shop_summary, refreshDetailsView writes the target org
     * name into this label.
     */
    @Nullable
    @BindView(R.id.allocate_out_shop_summary)
    TitleLabel allocateInShopSummary;
    @Nullable
    @BindView(R.id.allocate_status_flag)
    TextView statusFlag;

    /**
     * Set in onInitData; refreshView reads its edit and submit permissions to decide which buttons
     * to show.
     */
    protected BaseAllocateModule module;

    @Override
    protected BaseAllocateProductAdapter getAllocateListAdapter() {
        // The adapter gets the same "shop_pick_in" type string that getType returns, together with
        // the allocateInfo current at creation time.
        return new AllocateInfoAdapter(getActivity(), allocateInfo, null, "shop_pick_in");
    }

    @Override
    protected int getContentViewResourceId() {
        return R.layout.allocate_in_info_layout;
    }

    @Override
    public String getType() {
        // lockReceipt, the time-range request and the confirm request each pass this same literal
        // separately, so changing it here does not change those calls.
        return "shop_pick_in";
    }

    @Override
    protected void initData() {
        super.initData();
        // The options menu is enabled only on phones, so onCreateOptionsMenu and
        // onOptionsItemSelected only take effect there.
        setHasOptionsMenu(MyApplication.isPhone());
        onInitData();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.action_allocate_in_details, menu);
    }

    protected void onInitData() {
        module = ModuleManager.getInstance().getModule(AllocateInModule.class);
        // Without the module, refreshView cannot read permissions, so the user sees a toast and
        // the screen closes.
        if (module == null) {
            CommPopup.showToast(getContext(), R.string.app_allocate_in_module_not_setup);
            finish();
        }
    }

    @OnClick(R.id.details_text)
    @Optional
    public void detailsClick() {
        // Does nothing until allocateInfo has loaded, and also does nothing when no H5 URL is
        // configured for the menu key.
        if (allocateInfo != null) {
            String url = CommUtil.getH5Url(getActivity(), "menu_mobile_pad_transfer_in");
            if (TextUtils.isEmpty(url)) {
                return;
            }
            Intent intent = new Intent(getActivity(), SingleFragmentActivity.class);
            // The fragment class name, URL, pick id and pick number are passed as extras under
            // these exact keys, so the receiving side must read the same keys.
            intent.putExtra("com.selriria.carbon.fragment.inventory.FRAGMENT_NAME", AllocateInEditH5Fragment.class.getName());
            intent.putExtra("com.selriria.shopforce.fragment.allocate.ALLOCATE_IN_URL_KEY", url);
            intent.putExtra("com.selriria.shopforce.fragment.allocate.ALLOCATE_IN_PICK_ID_KEY", allocateInfo.getPick_id());
            intent.putExtra("com.selriria.shopforce.fragment.allocate.ALLOCATE_IN_PICK_NO_KEY", allocateInfo.getPick_no());
            startActivity(intent);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The phone toolbar action toggles the folded state through foldImgClick; every other item
        // falls through to the superclass.
        if (item.getItemId() == R.id.allocate_in_details_action) {
            foldImgClick();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        PiwikHelper.screen("调拨入库");
    }

    /**
     * The action codes match those passed to lockReceipt: BTN_TYPE_SUBMIT from setTakeReceiveClick,
     * BTN_TYPE_EDIT_DETAIL from countClick. Any other code is ignored.
     */
    @Override
    protected void onLockFinish(int action) {
        switch (action) {
            case BTN_TYPE_SUBMIT:
                onReceiveClickAfterLock();
                break;
            case BTN_TYPE_EDIT_DETAIL:
                onClickCountAfterLock();
                break;
        }
    }

    /**
     * Runs only after the receipt lock is held. It opens the counting activity with the whole
     * allocateInfo object and the transfer type as extras.
     */
    private void onClickCountAfterLock() {
        PiwikHelper.event("调拨入库", "调拨-清点商品", true);
        Intent allocateIntent = new Intent(getActivity(), AllocateDeliveryActivity.class);
        allocateIntent.putExtra("com.next.carbon.allocate.ALLOCATE_INFO_INTENT_KEY", allocateInfo);
        allocateIntent.putExtra("com.selriria.carbon.fragment.inventory.INTENT_KEY_TYPE", getType());
        startActivity(allocateIntent);
    }

    private void onReceiveClickAfterLock() {
        // When editing the business confirm date is enabled, the allowed range is fetched using
        // the shop id, the business type and the pick number. A non-null result opens the date
        // picker, and the chosen date comes back through onSelectedDate. On an error or null data,
        // nothing further happens here.
        if (MyApplication.getInstance().isEnable_edit_business_confirm_date()) {
            TimeRangeRequest timeRangeRequest = new TimeRangeRequest();
            timeRangeRequest.setShop_id(MyApplication.getInstance().getShopId());
            timeRangeRequest.setBusiness_type("shop_pick_in");
            timeRangeRequest.setBusiness_no(allocateInfo.getPick_no());

            GetData.getModifyTimeRange(getActivity(), new ApiSubscriber2<TimeRangeResponse>(getActivity()) {
                @Override
                public void onErrorResponse(HttpResponse<TimeRangeResponse> response, Throwable t) {
                    super.onErrorResponse(response, t);
                }

                @Override
                public void onSuccessfulResponse(TimeRangeResponse data) {
                    super.onSuccessfulResponse(data);
                    if (data != null) {
                        showSelectOutBoundDatePop(data, "入库日期");
                    }
                }
            }, timeRangeRequest);
        } else {
            onClickConfirmReceive();
        }
    }

    @Override
    protected void onSelectedDate(String date) {
        // Stores the chosen date as confirm_time, which receiveAllocate later sends as
        // confirm_date, and then continues the receive flow.
        if (allocateInfo != null) {
            allocateInfo.setConfirm_time(date);
            onClickConfirmReceive();
        }
    }

    private void onClickConfirmReceive() {
        PiwikHelper.event("调拨入库", "调拨-全部签收", true);
        // Sums the absolute per-line differences so that over- and under-receipt do not cancel
        // each other out. For example, lines with confirmed 5 and transferred 3, and confirmed 2
        // and transferred 4, give 2 + 2 = 4. Null pick lines give 0.
        int diffNum = 0;
        if (allocateInfo.getPick_lines() != null) {
            for (GetAllocateListResponse.AllocateInfo.PickLine pickLine : allocateInfo.getPick_lines()) {
                diffNum += Math.abs(pickLine.getConfirm_qty() - pickLine.getTransfer_qty());
            }
        }
        // With no difference, the choice dialog is skipped and the user goes straight to the final
        // confirm, which submits as a receipt by difference.
        if (diffNum == 0) {
            willReceiveAllocate(true);
            return;
        }

        // Two HTML prompts embed diffNum: tips is for the choice dialog, and finalTips is for the
        // extra confirmation after choosing to receive by difference.
        Spanned tips = Html.fromHtml(getContext().getString(R.string.receive_diff_order_prompt, diffNum));

        final Spanned finalTips = Html.fromHtml(getContext().getString(R.string.receive_differ_prompt, diffNum));

        // show prompt
        CommPopup.buildMultipleButtonDialog(getActivity(), null, tips)
                .addButton(R.string.receiving_differ_confirm_btn, MyApplication.getInstance().isDiff_pick())
                .addButton(R.string.receiving_out_number_confirm_btn, true)
                .addButton(R.string.text_cancel, true)
                .setDialogInterface(new MultipleButtonDialog.MultipleDialogInterface() {
                    @Override
                    public void onClickButton(MultipleButtonDialog dialog, int index) {
                        switch (index) {
                            case 0: // 按差异签收
                                // Receiving by difference asks for one more confirmation;
                                // confirming submits by_diff, and cancelling releases the receipt
                                // lock.
                                CommPopup.suitablePopup(getActivity(), null, finalTips, true, MyApplication.getInstance().getString(R.string.cancel), MyApplication.getInstance().getString(R.string.confirm), new Confirm() {
                                    @Override
                                    public void confirmBtnCallback(View view) {
                                        receiveAllocate(true);
                                    }

                                    @Override
                                    public void onClickCancel(View view) {
                                        NTOrderLockManager.unLockReceipt(null);
                                    }
                                });
                                break;

                            case 1:  // 按调出数量签收
                                // Receiving by transfer quantity still goes through the final
                                // confirmation popup before it submits by_transfer.
                                willReceiveAllocate(false);
                                break;

                            case 2:
                                // Cancelling the choice releases the receipt lock taken before
                                // this flow started.
                                NTOrderLockManager.unLockReceipt(null);
                                break;
                        }

                    }
                }).show();
    }

    private void willReceiveAllocate(final boolean isDiff) {
        // This is the last confirmation before submitting: confirm sends the request, and cancel
        // releases the receipt lock.
        CommPopup.suitablePopup(getActivity(), null, Html.fromHtml(getContext().getString(R.string.allocate_in_confirm_prompt)), true, "取消", "确认", new Confirm() {
            @Override
            public void confirmBtnCallback(View view) {
                receiveAllocate(isDiff);
            }

            @Override
            public void onClickCancel(View view) {
                NTOrderLockManager.unLockReceipt(null);
            }
        });
    }

    public void receiveAllocate(boolean isDiff) {
        PickConfirmRequest request = new PickConfirmRequest();
        // confirm_date is whatever confirm_time holds now, either the date picked in
        // onSelectedDate or the value loaded with the order. version_time is sent back as it was
        // loaded with the order.
        request.setPick_no(allocateInfo.getPick_no());
        request.setPick_id(allocateInfo.getPick_id());
        request.setConfirm_date(allocateInfo.getConfirm_time());
        request.setAction_type("shop_pick_in");
        // The isDiff flag chooses the pick method: true gives "by_diff" and false gives
        // "by_transfer".
        request.setPick_method(isDiff ? "by_diff" : "by_transfer");
        request.setVersion_time(allocateInfo.getVersion_time());
        request.setTerminal_name(MyApplication.getInstance().getDeviceName());
        request.setTerminal_uuid(ConstantUtil.deviceUUID());

        GetData.receiveAllocate(getActivity(), new ApiSubscriber2<PickBody>(getActivity()) {
            @Override
            public void onSuccessfulResponse(PickBody data) {
                super.onSuccessfulResponse(data);
                // After a successful submit, the lock heartbeat is stopped. Phones also close this
                // screen, and other listeners are then notified with the pick number the server
                // returned.
                NTOrderLockManager.stopReceiptHeartBeat();
                if (MyApplication.isPhone()) {
                    finish();
                }
                notifyAllocateUpdate(data.getPick_no());
            }
        }, request);
    }

    @Optional
    @OnClick(R.id.count)
    public void countClick() {
        // Counting is offered only on phones, which matches refreshView showing checkProductBtn
        // only there; the result arrives in onLockFinish as BTN_TYPE_EDIT_DETAIL.
        if (MyApplication.isPhone()) {
            lockReceipt("shop_pick_in", BTN_TYPE_EDIT_DETAIL);
        }
    }

    @Optional
    @OnClick(R.id.take_receive)
    public void setTakeReceiveClick() {
        // The lock result arrives in onLockFinish as BTN_TYPE_SUBMIT and starts the receive flow.
        lockReceipt("shop_pick_in", BTN_TYPE_SUBMIT);
    }

    protected void refreshDetailsView() {
        // Expects allocateInfo to be loaded, because refreshView only calls this after its null
        // check. A null state would throw at the equals calls.
        if (allocateNum != null) {
            allocateNum.setText(allocateInfo.getPick_no());
        }
        if (statusFlag != null) {
            // Each known state sets its own text and color; an unrecognised state leaves
            // statusFlag exactly as it was.
            if (allocateInfo.getState().equals("done")) {
                statusFlag.setText(R.string.allocate_order_status_done);
                statusFlag.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.color2));
            } else if (allocateInfo.getState().equals("confirm")) {
                statusFlag.setText(R.string.allocate_order_status_confirm);
                statusFlag.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.approving_state_color));
            } else if (allocateInfo.getState().equals("draft")) {
                statusFlag.setText(R.string.allocate_order_status_draft);
                statusFlag.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.black_text));
            } else if (allocateInfo.getState().equals("approving")) {
                statusFlag.setText(R.string.allocate_order_status_approving);
                statusFlag.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.blue));
            } else if (allocateInfo.getState().equals("waiting")) {
                statusFlag.setText(R.string.allocate_order_status_waiting);
                statusFlag.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.blue));
            } else if (allocateInfo.getState().equals("cancel")) {
                statusFlag.setText(R.string.allocate_order_status_cancel);
                statusFlag.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.color14));
            }
        }
        // The out date falls back to the created time when the transfer time is empty, and the in
        // date shows the "----" placeholder until a confirm time exists.
        allocateOutDate.setContent(TextUtils.isEmpty(allocateInfo.getTransfer_time()) ? allocateInfo.getCreated_time() : allocateInfo.getTransfer_time());
        allocateInDate.setContent(TextUtils.isEmpty(allocateInfo.getConfirm_time()) ? "----" : allocateInfo.getConfirm_time());
        outShop.setContent(allocateInfo.getSource_org_name());
        inShop.setContent(allocateInfo.getTarget_org_name());
        allocateType.setContent(GetAllocateListResponse.AllocateInfo.getPickTypeDes(allocateInfo.getPick_type()));
        // Math.round rounds half up to a long, so 12.5 shows as "13" and 12.4 as "12".
        allocateNumber.setContent("" + Math.round(allocateInfo.getApply_total_qty()));

        // The operator is the confirming user for a done order and the creator otherwise; it stays
        // "----" when that name is empty.
        String confirm_user = "----";

        if (TextUtils.equals(allocateInfo.getState(), "done")) {
            if (!TextUtils.isEmpty(allocateInfo.getConfirmed_user_name())) {
                confirm_user = allocateInfo.getConfirmed_user_name();
            }
        } else {
            if (!TextUtils.isEmpty(allocateInfo.getCreated_user_name())) {
                confirm_user = allocateInfo.getCreated_user_name();
            }
        }

        allocateOperater.setContent(confirm_user);
        allocateMoney.setContent(MoneyUtils.moneyFormatString(allocateInfo.getPick_amount()));
        closeNumber.setContent(allocateInfo.getJoint_seal_no());
        allocateInNumber.setContent(TextUtils.isEmpty(allocateInfo.getExt_pick_no()) ? "----" : allocateInfo.getExt_pick_no());
        // Weight and volume reuse the money formatter and then have their unit appended.
        allocateWeight.setContent(MoneyUtils.moneyFormatString(allocateInfo.getTotal_weight()) + "kg");
        allocateVolume.setContent(MoneyUtils.moneyFormatString(allocateInfo.getTotal_volume()) + "m³");
        allocateRemark.setContent(!TextUtils.isEmpty(allocateInfo.getNotes()) ? allocateInfo.getNotes() : "----");
        allocateUse.setContent(allocateInfo.getScrapProductName());

        // Only phones fill the summary rows. The int casts truncate toward zero, so a confirmed
        // 9.5 against a transferred 10.0 gives a difference of (int) -0.5, which shows as "0".
        if (MyApplication.isPhone()) {
            allocateDateSummary.setContent(TextUtils.isEmpty(allocateInfo.getTransfer_time()) ? allocateInfo.getCreated_time() : allocateInfo.getTransfer_time());
            allocateInShopSummary.setContent(allocateInfo.getTarget_org_name());
            allocateShopSummary.setContent(allocateInfo.getSource_org_name());
            if (deliverSummary != null) {
                deliverSummary.setContent("" + (int) allocateInfo.getTransfer_total_qty());
            }
            if (receiptSummary != null) {
                receiptSummary.setContent("" + (int) allocateInfo.getConfirm_total_qty());
            }
            if (differSummary != null) {
                differSummary.setContent("" + (int) (allocateInfo.getConfirm_total_qty() - allocateInfo.getTransfer_total_qty()));
            }
        }
    }

    @Override
    public void refreshView() {
        // Nothing is drawn until allocateInfo has loaded.
        if (allocateInfo == null) {
            return;
        }

        refreshDetailsView();

        // Counting needs both a phone and edit permission, while receiving needs only submit
        // permission.
        checkProductBtn.setVisibility(MyApplication.isPhone() && module.hasEditPermission() ? View.VISIBLE : View.GONE);
        confirmBtn.setVisibility(module.hasSubmitPermission() ? View.VISIBLE : View.GONE);
        // The button bar appears only when at least one button is visible and the order state is
        // "confirm"; every other state hides it.
        if (checkProductBtn.getVisibility() == View.GONE && confirmBtn.getVisibility() == View.GONE) {
            btnLayout.setVisibility(View.GONE);
        } else {
            if (allocateInfo.getState().equals("confirm")) {
                btnLayout.setVisibility(View.VISIBLE);
            } else if (allocateInfo.getState().equals("done")) {
                btnLayout.setVisibility(View.GONE);
            } else {
                btnLayout.setVisibility(View.GONE);
            }
        }

        // The product list is refreshed last, with the same info and its pick lines.
        allocateProductListAdapter.refresh(allocateInfo, allocateInfo.getPick_lines());
    }
}
