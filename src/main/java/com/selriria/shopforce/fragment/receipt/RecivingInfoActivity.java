/*
 * Shows the received-goods detail for one allocation record passed in the launching Intent. The
 * header figures (box count, sent, confirmed and their difference) come from that record. The line
 * items are fetched from the server and given to ReceiptInfoAdapter. init() runs from initListener
 * and uses the bound views. A missing record closes the screen before any view is touched. The
 * matrix button passes whatever list the adapter holds at tap time to RecivingShowMatrixActivity.
 */
package com.selriria.shopforce.fragment.receipt;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.activity.RecivingShowMatrixActivity;
import com.selriria.shopforce.adapter.ReceiptInfoAdapter;
import com.selriria.shopforce.customView.TitleLabel;
import com.selriria.shopforce.customView.slm.LayoutManager;
import com.selriria.shopforce.customView.slm.SLMDecoration;
import com.selriria.shopforce.fragment.ToolbarActivity;
import com.selriria.shopforce.network.ApiSubscriber2;
import com.selriria.shopforce.network.GetData;
import com.selriria.shopforce.network.request.PickBody;
import com.selriria.shopforce.network.response.GetAllocateListResponse;
import com.selriria.shopforce.network.response.GetReceiptInfoResponse;
import com.selriria.shopforce.util.PiwikHelper;

import java.io.Serializable;
import java.util.ArrayList;

public class RecivingInfoActivity extends ToolbarActivity implements Serializable {
    /**
     * Callers must put a serialized GetAllocateListResponse.AllocateInfo under this key, or init()
     * finishes the activity immediately.
     */
    public static final String ALLOCATE_INFO_INTENT_KEY = "com.selriria.carbon.fragment.receipt.ALLOCATE_INFO_INTENT_KEY";

    /**
     * Marked nullable to match the optional lookup in the view binder; setTitle skips the text
     * when this is null.
     */
    @BindView(R.id.title_recive_code)
    @Nullable
    TextView titleReciveCode;
    @BindView(R.id.box_number)
    TitleLabel boxnumber;
    @BindView(R.id.from_number)
    TitleLabel fromNumber;
    @BindView(R.id.to_number)
    TitleLabel toNumber;
    @BindView(R.id.total_differ)
    TitleLabel totalDiffer;
    @BindView(R.id.lv_recive_infos)
    RecyclerView lvReciveInfos;
    ReceiptInfoAdapter receiptInfoAdapter;

    private GetAllocateListResponse.AllocateInfo receivingReport;

    @Override
    protected boolean disableToolbar() {
        // The toolbar is shown only on phones; on other devices the optional title view carries
        // the title instead.
        return !MyApplication.isPhone();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_reviving_info;
    }

    @Override
    protected void initData() {
        // Taps outside the window do not close it when the activity is shown as a floating window.
        setFinishOnTouchOutside(false);
    }

    @Override
    protected void initListener() {
        init();
    }

    private void init() {
        receivingReport = (GetAllocateListResponse.AllocateInfo) getIntent().getSerializableExtra(ALLOCATE_INFO_INTENT_KEY);
        // Without the record there is nothing to show or request, so the activity ends here before
        // touching any view.
        if (receivingReport == null) {
            finish();
            return;
        }
        lvReciveInfos.setLayoutManager(new LayoutManager(this, 11));
        lvReciveInfos.setItemAnimator(new DefaultItemAnimator());
        lvReciveInfos.addItemDecoration(new SLMDecoration(this, 1,MyApplication.isPhone()));
        // The adapter starts without data and is filled when the receipt request in getReceiptInfo
        // succeeds.
        receiptInfoAdapter = new ReceiptInfoAdapter(this, null);
        lvReciveInfos.setAdapter(receiptInfoAdapter);
        boxnumber.setContent(receivingReport.getBoxNum() + "");
        fromNumber.setContent(Math.round(receivingReport.getTransfer_total_qty()) + "");
        toNumber.setContent(Math.round(receivingReport.getConfirm_total_qty()) + "");
        // Shows confirmed minus transferred, rounded, so it is negative when less arrived than was
        // sent; for example, 10 transferred and 8 confirmed shows "-2".
        totalDiffer.setContent(Math.round(receivingReport.getConfirm_total_qty() - receivingReport.getTransfer_total_qty()) + "");
        // The request is asynchronous, so the list fills in after the header and title are already
        // shown.
        getReceiptInfo();
        // Goes through the overridden setTitle, which also fills the optional title view.
        setTitle(receivingReport.getPick_no());
        PiwikHelper.screen("配货收货商品明细页面（记录下订单号等）");
    }

    private void getReceiptInfo() {
        PickBody pickBody = new PickBody();
        pickBody.setPick_id(receivingReport.getPick_id());
        // The request carries the external pick number, while the title uses getPick_no.
        pickBody.setPick_no(receivingReport.getExt_pick_no());
        GetData.getReceiptInfo(this, new ApiSubscriber2<GetReceiptInfoResponse>(this) {
            @Override
            public void onSuccessfulResponse(GetReceiptInfoResponse response) {
                // The response list is copied into a fresh ArrayList before it is handed to the
                // adapter.
                ArrayList<GetReceiptInfoResponse.ReceiptInfo> toGroup = new ArrayList<>();
                toGroup.addAll(response.getResponse());
                receiptInfoAdapter.setData(toGroup);
                super.onSuccessfulResponse(response);
            }
        }, pickBody);
    }


    @OnClick({R.id.stock_check_back_img, R.id.tv_matrix_btn})
    @Optional
    public void onClick(View view) {
        // Only the back image and the matrix button are handled; any other id is ignored.
        switch (view.getId()) {
            case R.id.stock_check_back_img:
                finish();
                break;
            case R.id.tv_matrix_btn:
                changeMatrix();
                break;
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // The title view is absent in layouts where the binder did not find it, so the extra label
        // is written only when it exists.
        if (titleReciveCode != null) {
            titleReciveCode.setText(title + " 收货商品详情");
        }
    }

    private void changeMatrix() {
        Intent intent = new Intent();
        intent.setClass(this, RecivingShowMatrixActivity.class);
        // The adapter's list is read at tap time, so it holds the latest data set by a successful
        // fetch.
        intent.putExtra("box_line_ids", receiptInfoAdapter.getData());
        startActivity(intent);
    }
}
