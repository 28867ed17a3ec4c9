/*
 * Shows one receipt, held in the inherited allocateInfo, and drives its sign-off. initData checks
 * that the receipt module exists and is enabled. refreshView fills the header labels, the box list
 * and, on phones, the summary and status views. Pressing confirm takes a receipt lock through the
 * base class, and onLockFinish then continues the flow. That may first fetch a permitted date
 * range so the user can pick a confirm date; goToReceive then totals box differences and offers
 * full, by-difference or by-shipped-quantity sign-off. receiveDone posts the choice and then stops
 * the receipt heartbeat and reports the update, while cancelling any prompt releases the lock.
 */
package com.selriria.shopforce.fragment.receipt;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.baiiu.filter.util.CommonUtil;
import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.adapter.BaseAllocateProductAdapter;
import com.selriria.shopforce.adapter.ReceivingStockAdapter;
import com.selriria.shopforce.callback.Confirm;
import com.selriria.shopforce.customView.MultipleButtonDialog;
import com.selriria.shopforce.customView.TitleLabel;
import com.selriria.shopforce.fragment.SingleFragmentActivity;
import com.selriria.shopforce.fragment.allocate.BaseAllocateDetailsFragment;
import com.selriria.shopforce.hardware.printer.PrintStateListener;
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
import com.selriria.shopforce.tools.voucherprinter.VoucherPrintHelper;
import com.selriria.shopforce.tools.voucherprinter.printable.ReturnOrderPrintable;
import com.selriria.shopforce.util.CommPopup;
import com.selriria.shopforce.util.CommUtil;
import com.selriria.shopforce.util.ConstantUtil;
import com.selriria.shopforce.util.MoneyUtils;
import com.selriria.shopforce.util.PiwikHelper;
import com.selriria.shopforce.util.TextUtil;

import java.io.Serializable;

/**
 * Description:收货单详情
 */

public class ReceiptDetailsFragment extends BaseAllocateDetailsFragment implements Serializable {
    /**
     * Present only in some layouts, so refreshView writes it only when it was bound.
     */
    @Nullable
    @BindView(R.id.recive_stoke_number)
    TextView reciveStokeNumber;
    @BindView(R.id.recive_time)
    TitleLabel reciveTime;
    @BindView(R.id.recive_from)
    TitleLabel reciveFrom;
    @BindView(R.id.recive_to)
    TitleLabel reciveTo;
    @BindView(R.id.name)
    TitleLabel name;
    @BindView(R.id.box_number)
    TitleLabel boxNumber;
    @BindView(R.id.from_total_number)
    TitleLabel fromTotalNumber;
    @BindView(R.id.tv_original_bill)
    TitleLabel originalOrderNo;
    @BindView(R.id.tv_recive_bill_code)
    TitleLabel receiptOrderNo;
    @BindView(R.id.confirm_btn)
    TextView confirmBtn;
    @BindView(R.id.loss_btn_layout)
    LinearLayout llBtnContainer;
    @BindView(R.id.line1)
    View bottomLine;
    @BindView(R.id.send_time)
    TitleLabel sendTime;
    @BindView(R.id.tv_money)
    TitleLabel tvMoney;
    @BindView(R.id.tv_remark)
    TitleLabel tvRemark;
    @Nullable
    @BindView(R.id.total_box_summary)
    TitleLabel totalBoxSummary;
    @Nullable
    @BindView(R.id.total_deliver_summary)
    TitleLabel totalDeliverSummary;
    @Nullable
    @BindView(R.id.total_receive_summary)
    TitleLabel totalReceiveSummary;
    @Nullable
    @BindView(R.id.total_differ_summary)
    TitleLabel totalDifferSummary;
    @Nullable
    @BindView(R.id.deliver_time_summary)
    TitleLabel deliverTimeSummary;
    @Nullable
    @BindView(R.id.return_from_summary)
    TitleLabel returnFromSummary;
    @Nullable
    @BindView(R.id.receive_shop_summary)
    TitleLabel receiveShopSummary;
    @Nullable
    @BindView(R.id.return_status_flag)
    TextView statusFlag;
    @Nullable
    @BindView(R.id.inventory_title)
    LinearLayout inventory_title;
    @Nullable
    @BindView(R.id.line)
    View line;
    @Nullable
    @BindView(R.id.lines)
    View lines;
    /**
     * Set in initData and stays null when no ReceiptModule is registered; refreshView then hides
     * the sign-off buttons.
     */
    private ReceiptModule receiptModule;

    //呼叫H5编辑收货单
    private void forward2ReceiptH5(GetAllocateListResponse.AllocateInfo.BoxLine boxLine) {
        // The H5 address is looked up by a menu key; an empty result means nothing is configured,
        // and the method returns without starting anything.
        String receiptUrl = CommUtil.getH5Url(getActivity(), "menu_mobile_pad_distribution_receive");
        if (TextUtils.isEmpty(receiptUrl)) {
            return;
        }
        Intent intent = new Intent(getActivity(), SingleFragmentActivity.class);
        // The fragment-name extra tells SingleFragmentActivity to host ReceiptEditH5Fragment, and
        // the URL, pick id and pick number go with it.
        intent.putExtra("com.selriria.carbon.fragment.inventory.FRAGMENT_NAME", ReceiptEditH5Fragment.class.getName());
        intent.putExtra("com.selriria.shopforce.fragment.receipt.RECEIPT_URL_KEY", receiptUrl);
        intent.putExtra("com.selriria.shopforce.fragment.receipt.RECEIPT_PICK_ID_KEY", allocateInfo.getPick_id());
        intent.putExtra("com.selriria.shopforce.fragment.receipt.RECEIPT_PICK_NO_KEY", allocateInfo.getPick_no());
        // Called with null from the details link to edit the whole receipt, and with a box line
        // from the list on non-phone devices, which also passes the box number.
        if (boxLine != null) {
            intent.putExtra("com.selriria.shopforce.fragment.receipt.BOX_NO_KEY", boxLine.getBox_no());
        }
        startActivity(intent);
    }

    //签收或者部分签收
    private void goToReceive() {
        PiwikHelper.event("配货收货页面", "签收订单", true);
        //差异数
        int diffTotalQty = 0;
        for (GetAllocateListResponse.AllocateInfo.BoxLine boxLine : allocateInfo.getBox_lines()) {
            diffTotalQty += Math.abs(boxLine.getBox_diff_total_qty());
        }
        // With no difference in any box, one confirm prompt is shown, and confirming signs off by
        // shipped quantity through receiveDone(false).
        if (diffTotalQty == 0) {
            //完全签收
            CommPopup.suitablePopup(getActivity(),
                    null,
                    Html.fromHtml(getContext().getString(R.string.allocate_in_confirm_prompt)),
                    true,
                    "取消",
                    "确认",
                    new Confirm() {
                        @Override
                        public void confirmBtnCallback(View v) {
                            receiveDone(false);
                        }

                        @Override
                        public void onClickCancel(View v) {
                            // The lock was taken before this flow began (see onClick), so backing
                            // out releases it.
                            NTOrderLockManager.unLockReceipt(null);
                        }
                    });
        } else {
            // Both texts embed the total difference; differTip is the second confirmation, shown
            // only for sign-off by difference.
            final Spanned diffOrderTip = Html.fromHtml(getContext().getString(R.string.receive_diff_order_prompt, diffTotalQty));
            final Spanned differTip = Html.fromHtml(getContext().getString(R.string.receive_differ_prompt, diffTotalQty));
            // Button indexes follow addButton order: 0 signs by difference, 1 signs by shipped
            // quantity, 2 cancels. The first button's flag comes from the app's isDiff_pick
            // setting, while the others pass true.
            CommPopup.buildMultipleButtonDialog(getActivity(), null, diffOrderTip)
                    .addButton(R.string.receiving_differ_confirm_btn, MyApplication.getInstance().isDiff_pick())
                    .addButton(R.string.receiving_out_number_confirm_btn, true)
                    .addButton(R.string.text_cancel, true)
                    .setDialogInterface(new MultipleButtonDialog.MultipleDialogInterface() {
                        @Override
                        public void onClickButton(MultipleButtonDialog dialog, int which) {
                            switch (which) {
                                case 0://差异签收
                                    // Sign-off by difference asks again, and only this path calls
                                    // receiveDone(true); cancelling here also releases the lock.
                                    CommPopup.suitablePopup(getActivity(), null, differTip, true, "取消", "确认", new Confirm() {
                                        @Override
                                        public void confirmBtnCallback(View v) {
                                            receiveDone(true);
                                        }

                                        @Override
                                        public void onClickCancel(View v) {
                                            NTOrderLockManager.unLockReceipt(null);
                                        }
                                    });
                                    break;
                                case 1://按数签收
                                    receiveDone(false);
                                    break;
                                case 2://取消
                                    NTOrderLockManager.unLockReceipt(null);
                                    break;
                                default:
                                    break;
                            }
                        }
                    })
                    .show();
        }
    }

    //点击确认收货签收按钮
    private void onClickReceiveBtn() {
        // When confirm-date editing is on, the allowed date range for this pick number is fetched
        // first, and the chosen date comes back through onSelectedDate, which then calls
        // goToReceive. Otherwise the confirm time already in allocateInfo is used.
        if (MyApplication.getInstance().isEnable_edit_business_confirm_date()) {
            TimeRangeRequest timeRangeRequest = new TimeRangeRequest();
            timeRangeRequest.setShop_id(MyApplication.getInstance().getShopId());
            timeRangeRequest.setBusiness_type("delivery_out");
            timeRangeRequest.setBusiness_no(allocateInfo.getPick_no());
            GetData.getModifyTimeRange(getActivity(), new ApiSubscriber2<TimeRangeResponse>(getActivity()) {
                @Override
                public void onSuccessfulResponse(TimeRangeResponse result) {
                    super.onSuccessfulResponse(result);
                    // The date popup opens only for a non-null result; on error only the base
                    // subscriber's handling runs and no prompt follows.
                    if (null != result) {
                        showSelectOutBoundDatePop(result, "入库日期");
                    }
                }

                @Override
                public void onErrorResponse(HttpResponse<TimeRangeResponse> response, Throwable e) {
                    super.onErrorResponse(response, e);
                }
            }, timeRangeRequest);
        } else {
            goToReceive();
        }
    }

    private void onViewDetailsOnPhone() {
        // allocateSubLayout comes from the base class; the phone menu uses this to reveal the box
        // list in place.
        allocateSubLayout.setVisibility(View.VISIBLE);
    }

    private void receiveDone(boolean isDifferSign) {
        PickConfirmRequest pickConfirmRequest = new PickConfirmRequest();
        pickConfirmRequest.setPick_no(allocateInfo.getPick_no());
        pickConfirmRequest.setPick_id(allocateInfo.getPick_id());
        pickConfirmRequest.setAction_type("delivery_out");
        // The confirm date is allocateInfo's confirm time, which onSelectedDate may have just
        // replaced; the version time is sent as allocateInfo holds it.
        pickConfirmRequest.setConfirm_date(allocateInfo.getConfirm_time());
        // "by_diff" for sign-off by difference, "by_transfer" otherwise, matching the dialog
        // choice that led here.
        pickConfirmRequest.setPick_method(isDifferSign ? "by_diff" : "by_transfer");
        pickConfirmRequest.setVersion_time(allocateInfo.getVersion_time());
        pickConfirmRequest.setTerminal_name(MyApplication.getInstance().getDeviceName());
        pickConfirmRequest.setTerminal_uuid(ConstantUtil.deviceUUID());
        GetData.receiveAllocate(getActivity(),
                new ApiSubscriber2<PickBody>(getActivity()) {
                    @Override
                    public void onSuccessfulResponse(PickBody result) {
                        super.onSuccessfulResponse(result);
                        // Only after a successful response is the receipt heartbeat stopped and
                        // the update reported with the pick number from the response.
                        NTOrderLockManager.stopReceiptHeartBeat();
                        notifyAllocateUpdate(result.getPick_no());
                    }
                },
                pickConfirmRequest);
    }

    private void viewDetails() {
        PiwikHelper.event("配货收货页面", "查看全部", true);
        // Opens the full detail activity and passes the whole allocateInfo as an extra.
        Intent intent = new Intent(getActivity(), RecivingInfoActivity.class);
        intent.putExtra("com.selriria.carbon.fragment.receipt.ALLOCATE_INFO_INTENT_KEY", allocateInfo);
        startActivity(intent);
    }

    @Override
    protected BaseAllocateProductAdapter getAllocateListAdapter() {
        // initData casts allocateProductListAdapter to ReceivingStockAdapter, so the adapter built
        // here must stay of that type.
        return new ReceivingStockAdapter(getActivity(), allocateInfo, null);
    }

    @Override
    protected int getContentViewResourceId() {
        return R.layout.receving_report_layout;
    }

    @Override
    public String getType() {
        // The same business type string goes with the time-range request, the confirm request and
        // the lock call in onClick.
        return "delivery_out";
    }

    @Override
    protected void initData() {
        super.initData();
        receiptModule = ModuleManager.getInstance().getModule(ReceiptModule.class);
        // Without an enabled module the screen shows a toast and, on phones, closes. The early
        // return skips passing the module's edit permission to the adapter and the options menu
        // setup.
        if(receiptModule == null || !receiptModule.isModuleEnable()) {
            CommPopup.showToast(getContext(), R.string.app_returns_module_not_setup);
            if (MyApplication.isPhone()) {
                finish();
            }
            return;
        }
        ((ReceivingStockAdapter) allocateProductListAdapter).setHasEditPermission(receiptModule.hasEditPermission());
        // The options menu is turned on only on phones, where its two items are handled in
        // onOptionsItemSelected.
        setHasOptionsMenu(MyApplication.isPhone());
    }

    @Optional
    @OnClick({R.id.confirm_btn, R.id.details_text})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.confirm_btn://确认签收
                // BTN_TYPE_SUBMIT must match the case in onLockFinish, which continues the flow once the
                // lock is taken.
                lockReceipt("delivery_out", BTN_TYPE_SUBMIT);
                break;
            case R.id.details_text: //编辑收货单
                // Passing null opens the H5 edit screen for the whole receipt rather than one box.
                forward2ReceiptH5(null);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.action_receipt_details, menu);
    }

    @Override
    protected void onLockFinish(int type) {
        // Only the submit type continues into the receive flow; any other lock type is ignored
        // here.
        switch (type){
            case BTN_TYPE_SUBMIT:
                onClickReceiveBtn();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // One item shows the box list in place, and the other opens the detail activity; the super
        // result is returned in every case.
        if (item.getItemId() == R.id.receipt_details_action) {
            onViewDetailsOnPhone();
        } else if (item.getItemId() == R.id.receipt_view_details_action) {
            viewDetails();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        PiwikHelper.screen("配货收货页面");
    }

    @Override
    protected void onSelectedDate(String date) {
        // The chosen date replaces the confirm time that receiveDone sends, and the sign-off
        // prompts start; with no allocateInfo the date is ignored.
        if (null != allocateInfo) {
            allocateInfo.setConfirm_time(date);
            goToReceive();
        }
    }

    @OnClick(R.id.print_txt)
    public void printClick() {
        PiwikHelper.event("打印", "打印退货单：" + CommUtil.getPrinterIP(), true);
        // Prints a ReturnOrderPrintable built from the current allocateInfo, with a
        // SimplePrinterStateListener for the activity passed along; the event label carries the
        // printer IP.
        VoucherPrintHelper.printVoucher(new ReturnOrderPrintable(allocateInfo), new PrintStateListener.SimplePrinterStateListener(getActivity()));
    }

    @Override
    protected void refreshView() {
        if (reciveStokeNumber != null) {
            reciveStokeNumber.setText(allocateInfo.getPick_no());
        }
        // Sign-off buttons show only while the state is neither done nor handle_diff, there are
        // box lines, and the module grants submit permission. INVISIBLE rather than GONE keeps
        // their space in the layout.
        if (!allocateInfo.getState().equals("done")&&!allocateInfo.getState().equals("handle_diff")
                && !CommonUtil.isEmpty(allocateInfo.getBox_lines()) && receiptModule != null && receiptModule.hasSubmitPermission()) {
            llBtnContainer.setVisibility(View.VISIBLE);
            bottomLine.setVisibility(View.VISIBLE);
        } else {
            llBtnContainer.setVisibility(View.INVISIBLE);
            bottomLine.setVisibility(View.INVISIBLE);
        }
        sendTime.setContent(allocateInfo.getTransfer_time());
        reciveTime.setContent(TextUtil.stringNotNull(allocateInfo.getConfirm_time()));
        reciveFrom.setContent((allocateInfo.getSource_org_name()));
        reciveTo.setContent((allocateInfo.getTarget_org_name()));
        // Done receipts show the confirming user and others the creating user, and an empty name
        // shows "----".
        name.setContent((TextUtils.equals(allocateInfo.getState(), "done")) ?
                (TextUtils.isEmpty(allocateInfo.getConfirmed_user_name())) ? "----" : allocateInfo.getConfirmed_user_name() :
                (TextUtils.isEmpty(allocateInfo.getCreated_user_name())) ? "----" : allocateInfo.getCreated_user_name());
        tvMoney.setContent((MoneyUtils.moneyFormatString(allocateInfo.getPick_amount())));
        tvRemark.setContent((allocateInfo.getNotes()));
        receiptOrderNo.setContent(TextUtils.isEmpty(allocateInfo.getPick_no()) ? "----" : allocateInfo.getPick_no());
        boxNumber.setContent(allocateInfo.getBoxNum() + "");
        // Rounded here, so a quantity of 12.6 shows 13, while the phone summary below casts to int
        // and shows 12.
        fromTotalNumber.setContent(Math.round(allocateInfo.getTransfer_total_qty()) + "");
        allocateProductListAdapter.refresh(allocateInfo, allocateInfo.getBox_lines());
        // The listener is replaced on every refresh; position indexes getBox_lines(), the same
        // list just handed to the adapter.
        allocateInfoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Phones open ReceiptBoxDetailActivity with that box line and the whole receipt;
                // other devices open the H5 edit screen for that box.
                if (MyApplication.isPhone()) {
                    PiwikHelper.event("配货收货页面", "清点商品", true);
                    Intent intent = new Intent(getActivity(), ReceiptBoxDetailActivity.class);
                    intent.putExtra("com.selriria.carbon.fragment.receipt.BOX_LINE_DATA", allocateInfo.getBox_lines().get(position));
                    intent.putExtra("com.selriria.carbon.fragment.receipt.ALLOCATE_INFO_DATA",allocateInfo);
                    startActivity(intent);
                } else {
                    if (allocateInfo != null) {
                        forward2ReceiptH5(allocateInfo.getBox_lines().get(position));
                    }
                }
            }
        });


        // In the phone layout the separators and inventory header are hidden, and the summary
        // block is filled in instead.
        if (MyApplication.isPhone()) {
            line.setVisibility(View.GONE);
            lines.setVisibility(View.GONE);
            inventory_title.setVisibility(View.GONE);
            totalBoxSummary.setContent("" + allocateInfo.getBoxNum());
            totalDeliverSummary.setContent("" + (int) allocateInfo.getTransfer_total_qty());
            totalReceiveSummary.setContent("" + (int) allocateInfo.getConfirm_total_qty());
            // Received minus shipped, taken before truncating to int, so 8 received of 10 shipped
            // shows -2.
            totalDifferSummary.setContent("" + (int) (allocateInfo.getConfirm_total_qty() - allocateInfo.getTransfer_total_qty()));
            deliverTimeSummary.setContent(allocateInfo.getTransfer_time());
            returnFromSummary.setContent(allocateInfo.getSource_org_name());
            receiveShopSummary.setContent(allocateInfo.getTarget_org_name());
            // Each listed state sets its own label and colour; any other state leaves the flag as
            // it was.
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
                statusFlag.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.color13));
            } else if (allocateInfo.getState().equals("cancel")) {
                statusFlag.setText(R.string.allocate_order_status_cancel);
                statusFlag.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.color14));
            }
        }
    }
}
