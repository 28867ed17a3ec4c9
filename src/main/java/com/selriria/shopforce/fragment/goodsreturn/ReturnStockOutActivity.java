/*
 * Confirms the stock-out of one return pick. The allocation arrives as a serialized extra; the
 * screen shows its shop, refund reason and quantity and fills the seal-code input with the pick
 * number. The user can replace that value by scanning, then confirm to submit a PickBody. EventBus
 * registration lasts only while a scan is pending: it is registered before the capture screen
 * opens and unregistered on the first result or in onDestroy. Back, navigation-up and cancel
 * release the receipt lock before leaving. A successful submit stops the lock heartbeat,
 * broadcasts the uploaded allocation and reopens the return module.
 */
package com.selriria.shopforce.fragment.goodsreturn;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.google.gson.Gson;
import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.customView.TitleLabel;
import com.selriria.shopforce.event.FinishReturnDetailsEvent;
import com.selriria.shopforce.event.RefreshAllocateListEvent;
import com.selriria.shopforce.fragment.BaseActivity;
import com.selriria.shopforce.fragment.CaptureActivity;
import com.selriria.shopforce.fragment.HMSCaptureActivity;
import com.selriria.shopforce.fragment.ToolbarActivity;
import com.selriria.shopforce.manager.ModuleManager;
import com.selriria.shopforce.network.ApiSubscriber2;
import com.selriria.shopforce.network.GetData;
import com.selriria.shopforce.network.HttpResponse;
import com.selriria.shopforce.network.request.CheckBody;
import com.selriria.shopforce.network.request.CheckCodeBody;
import com.selriria.shopforce.network.request.PickBody;
import com.selriria.shopforce.network.response.CaptureFinishEvent;
import com.selriria.shopforce.network.response.GetAllocateListResponse;
import com.selriria.shopforce.network.response.RequestRefreshBoxCode;
import com.selriria.shopforce.network.response.ReturnRefreshBoxCode;
import com.selriria.shopforce.task.NTOrderLockManager;
import com.selriria.shopforce.tools.log.KLog;
import com.selriria.shopforce.util.CommPopup;
import com.selriria.shopforce.util.ConstantUtil;
import com.selriria.shopforce.util.Constants;
import com.selriria.shopforce.util.MoneyUtils;
import com.selriria.shopforce.util.PiwikHelper;
import com.selriria.shopforce.util.TextUtil;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ReturnStockOutActivity extends ToolbarActivity {
    @Nullable
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.shop_name)
    TitleLabel shopName;
    @BindView(R.id.allocate_reason)
    TitleLabel allocateReason;
    @BindView(R.id.allocate_number)
    TitleLabel allocateNumber;
    @BindView(R.id.number_txt)
    TextView numberTxt;
    @BindView(R.id.input_edit)
    EditText inputEdit;
    @BindView(R.id.scan_img)
    ImageView scanImg;
    @BindView(R.id.allocate_next)
    TextView allocateNext;
    @BindView(R.id.ll_shop_stip)
    View shopTip;

    /**
     * Must be present in the launching intent; setData and submitStore dereference it without a
     * null check.
     */
    private GetAllocateListResponse.AllocateInfo singleStoreReport;
    private GetData getData;

    /**
     * Launchers must put the AllocateInfo under this key.
     */
    public static final String STOCK_INFO_INTENT_KEY = "com.selriria.carbon_jw.activity.STOCK_INFO_INTENT_KEY";

    @Override
    protected int getContentViewId() {
        return R.layout.return_stock_out_layout;
    }

    @Override
    protected void initData() {
        getData = new GetData();
        // The extra is read before setData, which depends on it; the input is filled afterwards,
        // so the pick number is the default seal code.
        singleStoreReport = (GetAllocateListResponse.AllocateInfo) getIntent().getSerializableExtra(STOCK_INFO_INTENT_KEY);

        setData();
        PiwikHelper.screen("配货退货-出库页面");
        inputEdit.setText(singleStoreReport.getPick_no());
    }

    @Override
    protected boolean disableToolbar() {
        // Tablets hide the toolbar; the optional titleText then shows the pick number instead.
        return !MyApplication.isPhone();
    }

    @Override
    public void onBackPressed() {
        // The lock is released before super, which may finish the activity.
        NTOrderLockManager.unLockReceipt(null);

        super.onBackPressed();
    }

    @Override
    protected void onNavigationClick() {
        NTOrderLockManager.unLockReceipt(null);

        super.onNavigationClick();
    }

    @OnClick({R.id.allocate_cancel, R.id.allocate_next, R.id.create_btn_layout, R.id.back_img, R.id.scan_img})
    @Optional
    public void onClick(View view) {
        // Only confirm and scan log an analytics event; back, cancel and unknown ids return before
        // the logging line, and create_btn_layout falls into default.
        String action = "";
        switch (view.getId()) {
            case R.id.allocate_next:
                action = "配货退货-确认出库";
                willCheckCode();
                break;
            case R.id.back_img:
            case R.id.allocate_cancel:
                NTOrderLockManager.unLockReceipt(null);

                finish();
                return;
            case R.id.scan_img:
                action = "配货退货出库-点击返回";
                scanCode();
                break;
            default:
                return;
        }
        PiwikHelper.event("出库页面", action, true);
    }

    private void scanCode() {
        // greenrobot EventBus rejects registering the same subscriber twice, so repeated scan taps
        // are guarded here.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // HMSCaptureActivity is used when CodeUtils reports an empty scan type; otherwise
        // CaptureActivity.
        startActivity(new Intent(this, TextUtils.isEmpty(CodeUtils.getScanType()) ? HMSCaptureActivity.class : CaptureActivity.class));
    }

    @Subscribe
    public void onEventMainThread(CaptureFinishEvent event) {
        // Unregistering on the first result means later capture events are ignored until the next
        // scan tap. The scanned text replaces whatever was typed.
        EventBus.getDefault().unregister(this);
        if (event != null) {
            inputEdit.setText(event.getResult());
        }
    }

    @Override
    protected void onDestroy() {
        // Covers leaving while a scan is still pending, so the bus does not keep a reference to a
        // destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    private void setData() {
        if (titleText != null) {
            titleText.setText(singleStoreReport.getPick_no());
        }
        setTitle(singleStoreReport.getPick_no());
        shopName.setContent(singleStoreReport.getTarget_org_name());
        allocateReason.setContent(TextUtil.stringNotNull(singleStoreReport.getRefund_reason_name()));
        // The quantity source follows the return-goods flag: true shows transfer_total_qty, false
        // shows apply_total_qty, formatted without a decimal point.
        allocateNumber.setContent("" + MoneyUtils.formatToStringWithoutPoint(MyApplication.getInstance().isReturnGoods()
                ? singleStoreReport.getTransfer_total_qty() : singleStoreReport.getApply_total_qty()));
    }

    @Override
    protected void initListener() {

    }

    public void willCheckCode() {
        if (inputEdit.getText().toString().trim().equals("")) {
            submitStore();
        } else {
            submitStore();
        }
    }

    private void checkCode() {
        shopTip.setVisibility(View.GONE);
        CheckBody checkBody = new CheckBody();
        checkBody.setId(0);
        checkBody.setJoint_seal_code(inputEdit.getText().toString().trim());

        GetData.checkCode(this, new BaseActivity.ApiSubscriber<CheckCodeBody>() {
            @Override
            public void onNext(CheckCodeBody codeContent) {
                super.onNext(codeContent);
                if (codeContent.getCode() == 0) {
                    refreshBoxCode();
                } else {
                    CommPopup.suitablePopup(ReturnStockOutActivity.this, "封箱编码不唯一", false, null);
                }
            }
        }, new Gson().toJson(checkBody));
    }

    private void refreshBoxCode() {
        RequestRefreshBoxCode refreshBoxCode = new RequestRefreshBoxCode();
        refreshBoxCode.setShop_pick_id(singleStoreReport.getPick_id());
        refreshBoxCode.setJoint_seal_code(inputEdit.getText().toString().trim());

        getData.refreshBoxCode(this, new BaseActivity.ApiSubscriber<ReturnRefreshBoxCode>() {
            @Override
            public void onNext(ReturnRefreshBoxCode refreshBoxCode) {
                if (refreshBoxCode != null && "succ".equals(refreshBoxCode.getState())) {
                    submitStore();
                } else {
                    super.onNext(refreshBoxCode);
                    CommPopup.suitablePopup(ReturnStockOutActivity.this, "更新封箱编码失败", false, null);
                    KLog.i("iPos", "更新封箱编码失败:" + refreshBoxCode.getMessage());
                }
            }
        }, new Gson().toJson(refreshBoxCode));
    }


    /**
     * Builds the body from the intent's allocation, the trimmed input as seal code and this
     * device's name and UUID, then submits it. The server's reply reaches checkCommonError,
     * confirmBtnCall or onSuccessfulResponse.
     */
    public void submitStore() {

        PickBody body = new PickBody();
        body.setTransfer_date(singleStoreReport.getTransfer_time());
        body.setPick_id(singleStoreReport.getPick_id());
        body.setPick_no(singleStoreReport.getPick_no());
        body.setJoint_seal_code(inputEdit.getText().toString().trim());
        body.setVersion_time(singleStoreReport.getVersion_time());
        // enable_approve mirrors the local return-goods flag, which an APPROVAL_STATUS_CODE reply toggles.
        body.setEnable_approve(MyApplication.getInstance().isReturnGoods());
        body.setTerminal_name(MyApplication.getInstance().getDeviceName());
        body.setTerminal_uuid(ConstantUtil.deviceUUID());

        GetData.submitAllocate(this, new ApiSubscriber2<PickBody>(this) {
            // The reply code is saved here so confirmBtnCall, which runs later when the popup is
            // tapped, can tell which error it is handling.
            private int code;

            @Override
            protected boolean checkCommonError(HttpResponse<PickBody> bodyHttpResponse) {
                code = bodyHttpResponse.getCode();
                if (code == Constants.APPROVAL_STATUS_CODE) {
                    // The flag is flipped before super shows the error. For example, true becomes
                    // false, so the next submit sends enable_approve=false and setData would then
                    // show apply_total_qty.
                    MyApplication.getInstance().setReturnGoods(!MyApplication.getInstance().isReturnGoods());
                }
                return super.checkCommonError(bodyHttpResponse);
            }

            @Override
            public void confirmBtnCall(View view) {
                // Only after APPROVAL_STATUS_CODE does confirming the popup unlock, refresh the list, close the
                // details screen and finish. Other errors keep the user here.
                if (code == Constants.APPROVAL_STATUS_CODE) {
                    NTOrderLockManager.unLockReceipt(null);

                    EventBus.getDefault().post(new RefreshAllocateListEvent());
                    EventBus.getDefault().post(new FinishReturnDetailsEvent());
                    finish();
                }
            }

            @Override
            public void onSuccessfulResponse(PickBody pickBody) {
                super.onSuccessfulResponse(pickBody);
                // On success the heartbeat is stopped here, whereas the leave paths call
                // unLockReceipt.
                NTOrderLockManager.stopReceiptHeartBeat();

                Intent intent = new Intent("com.next.carbon_jw.allocate.upload");
                intent.putExtra("com.next.carbon.allocate.ALLOCATE_INFO_INTENT_KEY", singleStoreReport);
                // Receivers of this action get the submitted allocation under the ALLOCATE_INFO
                // key.
                sendBroadcast(intent);

                // Starting the module again returns the user to the return screen instead of
                // simply finishing this activity.
                ModuleManager.getInstance().startModuleByType(ReturnStockOutActivity.this, ReturnModule.class);
            }
        }, body);
    }
}
