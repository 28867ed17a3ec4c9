package com.selriria.shopforce.fragment.allocate;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.customView.TitleLabel;
import com.selriria.shopforce.event.FinishAllocateOutActivityEvent;
import com.selriria.shopforce.event.FinishAllocateOutDetailsEvent;
import com.selriria.shopforce.event.RefreshAllocateDetailsEvent;
import com.selriria.shopforce.event.RefreshAllocateListEvent;
import com.selriria.shopforce.fragment.ToolbarActivity;
import com.selriria.shopforce.network.ApiSubscriber2;
import com.selriria.shopforce.network.GetData;
import com.selriria.shopforce.network.HttpResponse;
import com.selriria.shopforce.network.request.PickBody;
import com.selriria.shopforce.network.response.GetAllocateListResponse;
import com.selriria.shopforce.task.NTOrderLockManager;
import com.selriria.shopforce.util.ConstantUtil;
import com.selriria.shopforce.util.Constants;

import org.greenrobot.eventbus.EventBus;

/**
 * 调拨出库确认：shows the target shop, the quantity and the joint seal code that AllocateOutActivity
 * passes under "allocate", and submits the stock-out; going back returns to the seal code screen, which
 * holds the lock.
 */
public class AllocateOutConfirmActivity extends ToolbarActivity {

    private GetAllocateListResponse.AllocateInfo allocateInfo;

    @Override
    protected boolean disableToolbar() {
        return !MyApplication.isPhone();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.allocate_out_layout;
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
        allocateInfo = (GetAllocateListResponse.AllocateInfo) getIntent().getSerializableExtra("allocate");
        ((TitleLabel) findViewById(R.id.shop_name)).setContent(allocateInfo.getTarget_org_name());
        ((TitleLabel) findViewById(R.id.allocate_num)).setContent(String.valueOf((int) allocateInfo.getTransfer_total_qty()));
        EditText code = (EditText) findViewById(R.id.input_edit);
        code.setText(allocateInfo.getJoint_seal_no());
        code.setEnabled(false);
        findViewById(R.id.scan_img).setVisibility(View.GONE);
        TextView confirm = (TextView) findViewById(R.id.allocate_next);
        confirm.setText("确认出库");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitAllocate();
            }
        });
        setTitle(R.string.dashboard_menu_deliver_out);
    }

    private void submitAllocate() {
        PickBody body = new PickBody();
        body.setTransfer_date(allocateInfo.getTransfer_time());
        body.setPick_id(allocateInfo.getPick_id());
        body.setPick_no(allocateInfo.getPick_no());
        body.setJoint_seal_code(allocateInfo.getJoint_seal_no());
        body.setEnable_approve(MyApplication.getInstance().isPick());
        body.setVersion_time(allocateInfo.getVersion_time());
        body.setTerminal_name(MyApplication.getInstance().getDeviceName());
        body.setTerminal_uuid(ConstantUtil.deviceUUID());
        GetData.submitAllocate(this, new ApiSubscriber2<PickBody>(this) {
            private int code;

            @Override
            protected boolean checkCommonError(HttpResponse<PickBody> response) {
                code = response.getCode();
                if (code == Constants.APPROVAL_STATUS_CODE) {
                    MyApplication.getInstance().setPick(!MyApplication.getInstance().isPick());
                }
                return super.checkCommonError(response);
            }

            @Override
            public void confirmBtnCall(View view) {
                if (code == Constants.APPROVAL_STATUS_CODE) {
                    NTOrderLockManager.unLockReceipt(null);
                    EventBus.getDefault().post(new RefreshAllocateListEvent());
                    EventBus.getDefault().post(new FinishAllocateOutDetailsEvent());
                    close();
                }
            }

            @Override
            public void onSuccessfulResponse(PickBody pickBody) {
                super.onSuccessfulResponse(pickBody);
                NTOrderLockManager.stopReceiptHeartBeat();
                Intent intent = new Intent(BaseAllocateListFragment.ALLOCATE_UPDATE_ACTION);
                intent.putExtra("pick_no", allocateInfo.getPick_no());
                sendBroadcast(intent);
                EventBus.getDefault().post(new RefreshAllocateDetailsEvent());
                close();
            }
        }, body);
    }

    private void close() {
        EventBus.getDefault().post(new FinishAllocateOutActivityEvent());
        finish();
    }
}
