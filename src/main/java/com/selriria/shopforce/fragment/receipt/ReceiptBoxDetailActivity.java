/*
 * Shows the item lines of one box in an allocation order, with summary totals, and lets the user
 * lock the order and move on to the receiving check screen. Box and allocation data arrive as
 * intent extras. initInternal sets the title and an empty adapter, then fetches the box info. Each
 * successful response replaces the line list and version_time, and updateView recomputes the four
 * totals from that list. A RefreshInventoryEvent on EventBus triggers the same fetch again. The
 * check menu item appears only for orders in state "confirm" with edit permission, and only a
 * successful lock opens ReceivingCheckActivity.
 */
package com.selriria.shopforce.fragment.receipt;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.adapter.ReceiptBoxDetailAdapter;
import com.selriria.shopforce.callback.Confirm;
import com.selriria.shopforce.customView.SpacesItemDecoration;
import com.selriria.shopforce.customView.TitleLabel;
import com.selriria.shopforce.event.RefreshInventoryEvent;
import com.selriria.shopforce.fragment.ToolbarActivity;
import com.selriria.shopforce.manager.ModuleManager;
import com.selriria.shopforce.network.ApiStatusCode;
import com.selriria.shopforce.network.ApiSubscriber2;
import com.selriria.shopforce.network.GetData;
import com.selriria.shopforce.network.HttpResponse;
import com.selriria.shopforce.network.request.GetReceiptBoxInfoRequest;
import com.selriria.shopforce.network.request.ReceiptLockRequest;
import com.selriria.shopforce.network.response.GetAllocateListResponse;
import com.selriria.shopforce.network.response.GetReceiptBoxInfoResponse;
import com.selriria.shopforce.network.response.ReceiptLockResponse;
import com.selriria.shopforce.task.NTOrderLockManager;
import com.selriria.shopforce.util.CommPopup;
import com.selriria.shopforce.util.ConstantUtil;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ReceiptBoxDetailActivity extends ToolbarActivity {

    @BindView(R.id.stock_boxs)
    TitleLabel stockBoxs;

    @BindView(R.id.total_deliver_summary)
    TitleLabel totalDeliver;

    @BindView(R.id.total_receive_summary)
    TitleLabel totalReceive;

    @BindView(R.id.total_differ_summary)
    TitleLabel totalDiff;

    @Nullable
    @BindView(R.id.stock_clear)
    TextView stockClear;

    @Nullable
    @BindView(R.id.tv_box_code)
    TitleLabel tvBoxCode;

    @BindView(R.id.check_sure_list)
    SwipeMenuRecyclerView checkSureList;

    @BindView(R.id.no_stock_img)
    ImageView noStockImg;

    /**
     * Created in initInternal with a null list and refilled by each successful box info fetch.
     */
    ReceiptBoxDetailAdapter receivingStocksAdapter;

    /**
     * Both extras must be set by the caller, because initInternal, getReceiptBoxInfo and
     * lockReceipt call getters on them directly.
     */
    public static final String BOX_LINE_DATA = "com.selriria.carbon.fragment.receipt.BOX_LINE_DATA";
    public static final String ALLOCATE_INFO_DATA = "com.selriria.carbon.fragment.receipt.ALLOCATE_INFO_DATA";
    /**
     * This stays null until the first successful fetch, and each total treats null as empty.
     */
    private List<GetReceiptBoxInfoResponse.ReceiptBoxInfo> box_line_ids;
    /**
     * Taken from the latest box info response and sent back with the lock request. It stays null
     * until a fetch succeeds.
     */
    private String version_time;
    private GetAllocateListResponse.AllocateInfo.BoxLine boxDataBean;
    private GetAllocateListResponse.AllocateInfo allocateInfo;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_receipt_box_detail;
    }

    @Override
    protected void initData() {
        initInternal();
        checkSureList.setHasFixedSize(true);
        checkSureList.setLayoutManager(new LinearLayoutManager(this));
        checkSureList.setItemAnimator(new DefaultItemAnimator());
        checkSureList.addItemDecoration(new SpacesItemDecoration(this));
    }

    public void initInternal() {
        Intent intent = getIntent();
        this.boxDataBean = (GetAllocateListResponse.AllocateInfo.BoxLine) intent.getSerializableExtra(BOX_LINE_DATA);
        this.allocateInfo = (GetAllocateListResponse.AllocateInfo) intent.getSerializableExtra(ALLOCATE_INFO_DATA);
        // Only layouts that contain tv_box_code show the box number in a label; the title shows it
        // in every case.
        if (tvBoxCode != null) {
            tvBoxCode.setContent(boxDataBean.getBox_no());
        }
        receivingStocksAdapter = new ReceiptBoxDetailAdapter(this, null);
        checkSureList.setAdapter(receivingStocksAdapter);
        setTitle(boxDataBean.getBox_no());
        // The adapter is already attached, so the response callback always has an adapter to hand
        // the list to.
        getReceiptBoxInfo();
    }

    private void getReceiptBoxInfo() {
        GetReceiptBoxInfoRequest request = new GetReceiptBoxInfoRequest();
        request.setPick_id(allocateInfo.getPick_id());
        request.setPick_no(allocateInfo.getPick_no());
        request.setBox_id(boxDataBean.getBox_id());
        request.setBox_no(boxDataBean.getBox_no());
        GetData.getReceiptBoxInfo(this, new ApiSubscriber2<GetReceiptBoxInfoResponse>(this) {
            @Override
            public void onSuccessfulResponse(GetReceiptBoxInfoResponse getReceiptBoxInfoResponse) {
                super.onSuccessfulResponse(getReceiptBoxInfoResponse);
                version_time = getReceiptBoxInfoResponse.getVersion_time();
                // The list is replaced as a whole, and the adapter and the totals both read this
                // same list.
                box_line_ids = getReceiptBoxInfoResponse.getResponse();
                receivingStocksAdapter.setList(box_line_ids);
                updateView();
            }
        }, request);
    }

    /**
     * Sums transfer_qty over all lines. It returns 0 when the list is null or empty.
     */
    private int getTotalTransferQty() {
        int result = 0;
        if (box_line_ids != null && box_line_ids.size() != 0) {
            for (GetReceiptBoxInfoResponse.ReceiptBoxInfo boxInfo : box_line_ids) {
                result += boxInfo.getTransfer_qty();
            }
        }
        return result;
    }

    /**
     * Sums confirm_qty over all lines. It returns 0 when the list is null or empty.
     */
    private int getTotalConfirmQty() {
        int result = 0;
        if (box_line_ids != null && box_line_ids.size() != 0) {
            for (GetReceiptBoxInfoResponse.ReceiptBoxInfo boxInfo : box_line_ids) {
                result += boxInfo.getConfirm_qty();
            }
        }
        return result;
    }

    /**
     * Sums the absolute difference per line, so surpluses and shortfalls don't cancel out. Lines
     * (transfer 5, confirm 3) and (transfer 2, confirm 4) give 2 + 2 = 4, even though both totals
     * are 7.
     */
    private int calcDiffer() {
        int result = 0;
        if (box_line_ids == null) return result;
        for (GetReceiptBoxInfoResponse.ReceiptBoxInfo boxInfo : box_line_ids) {
            result += Math.abs(boxInfo.getTransfer_qty() - boxInfo.getConfirm_qty());
        }
        return result;
    }

    /**
     * Before any data, all four labels show "0". Otherwise they show the line count, the delivered
     * total, the received total and the summed per-line difference.
     */
    private void updateView() {
        if (box_line_ids == null) {
            stockBoxs.setContent("0");
            totalDeliver.setContent("0");
            totalReceive.setContent("0");
            totalDiff.setContent("0");
        } else {
            stockBoxs.setContent(box_line_ids.size() + "");
            totalDeliver.setContent(getTotalTransferQty() + "");
            totalReceive.setContent(getTotalConfirmQty() + "");
            totalDiff.setContent(Math.abs(calcDiffer()) + "");
        }
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The subscription lasts from onCreate to onDestroy, so events posted while another screen
        // is in front, such as when the H5 edit page closes, still reload this box.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * With no thread mode given, EventBus delivers on the posting thread. Any non-null event
     * starts a full reload of the box info.
     */
    @Subscribe
    public void onEventMainThread(RefreshInventoryEvent event) {
        if (event != null) {
            getReceiptBoxInfo();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is inflated only on phones. On other devices it stays empty, so the loops in
        // onPrepareOptionsMenu find no items.
        if (MyApplication.isPhone()) {
            getMenuInflater().inflate(R.menu.action_receipt_box_detail, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Both branches hide and disable every item. Items stay usable only when the state is
        // exactly "confirm" and the module exists and grants edit permission. For example, state
        // "done" hides them whatever the permission.
        ReceiptModule receiptModule = ModuleManager.getInstance().getModule(ReceiptModule.class);
        if (!TextUtils.equals(allocateInfo.getState(), "confirm")) {
            for (int i = 0; i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);
                item.setVisible(false);
                item.setEnabled(false);
            }
        } else if (receiptModule == null || !receiptModule.hasEditPermission()) {
            for (int i = 0; i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);
                item.setVisible(false);
                item.setEnabled(false);
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true to consume the check action; other items fall through to the parent.
        if (item.getItemId() == R.id.action_menu_check) {
            lockReceipt();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Asks for a lock on this box within the pick order. It sends the version_time of the last
     * fetch along with this device's UUID and name.
     */
    private void lockReceipt() {
        ReceiptLockRequest request = new ReceiptLockRequest();
        request.setBusiness_type("delivery_out_by_box");
        request.setMain_order_id(allocateInfo.getPick_id());
        request.setMain_order_no(allocateInfo.getPick_no());
        request.setChild_order_id(boxDataBean.getBox_id());
        request.setVersion_time(version_time);
        request.setTerminal_uuid(ConstantUtil.deviceUUID());
        request.setTerminal_name(MyApplication.getInstance().getDeviceName());
        NTOrderLockManager.getReceiptLock(request, new NTOrderLockManager.OnReceiptLockListener<ReceiptLockResponse>() {
            @Override
            public void onFail(final HttpResponse<ReceiptLockResponse> httpResponse) {
                // A null response shows no popup and leaves the screen as is.
                if (httpResponse != null) {
                    CommPopup.suitablePopup(ReceiptBoxDetailActivity.this, httpResponse.getMessage(), false, new Confirm() {
                        @Override
                        public void confirmBtnCallback(View v) {
                            // Only RECEIPT_VERSION_TIME_HAS_CHANGED reloads box info when the popup is confirmed, which
                            // also renews version_time for the next attempt. Other codes just
                            // close the popup.
                            if (httpResponse.getCode() == ApiStatusCode.RECEIPT_VERSION_TIME_HAS_CHANGED) {
                                getReceiptBoxInfo();
                            }
                        }
                    });
                }
            }

            @Override
            public void onSuccess(ReceiptLockResponse data) {
                // Navigation happens only after the lock succeeds.
                forward2BoxCheckReceive();
            }
        }, 0);
    }

    /**
     * Passes on the same two extras under this class's keys, so the receiving screen reads them
     * with these constants.
     */
    private void forward2BoxCheckReceive() {
        Intent intent = new Intent(this, ReceivingCheckActivity.class);
        intent.putExtra(ReceiptBoxDetailActivity.BOX_LINE_DATA, boxDataBean);
        intent.putExtra(ReceiptBoxDetailActivity.ALLOCATE_INFO_DATA, allocateInfo);
        startActivity(intent);
    }
}
