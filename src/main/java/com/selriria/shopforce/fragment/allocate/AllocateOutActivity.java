/*
 * Lets the user enter or scan a seal code for one allocation before confirming it. initData copies
 * the "allocate" record's header and lines into an AllocateBody and fills in the shop, total
 * quantity and current seal code. The next action writes the trimmed code into both objects and
 * opens AllocateOutConfirmActivity with them. The screen listens on EventBus from initData until
 * onDestroy, for scan results and a finish signal. The back button, toolbar navigation and the
 * back and cancel views all call NTOrderLockManager.unLockReceipt(null) before closing.
 */
package com.selriria.shopforce.fragment.allocate;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.google.gson.Gson;
import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.customView.TitleLabel;
import com.selriria.shopforce.event.FinishAllocateOutActivityEvent;
import com.selriria.shopforce.fragment.BaseActivity;
import com.selriria.shopforce.fragment.CaptureActivity;
import com.selriria.shopforce.fragment.HMSCaptureActivity;
import com.selriria.shopforce.fragment.ToolbarActivity;
import com.selriria.shopforce.network.GetData;
import com.selriria.shopforce.network.request.AllocateBody;
import com.selriria.shopforce.network.request.CheckBody;
import com.selriria.shopforce.network.request.CheckCodeBody;
import com.selriria.shopforce.network.response.CaptureFinishEvent;
import com.selriria.shopforce.network.response.GetAllocateListResponse;
import com.selriria.shopforce.task.NTOrderLockManager;
import com.selriria.shopforce.util.CommPopup;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AllocateOutActivity extends ToolbarActivity{

    /**
     * Record received in the intent; its seal number is overwritten with the entered code before
     * it is sent on.
     */
    private GetAllocateListResponse.AllocateInfo pickListsBean;
    /**
     * Built in initData, so it must exist before nextClick or checkCode run.
     */
    private AllocateBody allocateBody;

    @BindView(R.id.shop_name)
    TitleLabel shopName;
    @BindView(R.id.allocate_num)
    TitleLabel allocateNum;
    @BindView(R.id.input_edit)
    EditText inputEdit;
    @BindView(R.id.allocate_save)
    TextView allocateSave;
    @BindView(R.id.allocate_next)
    TextView allocateNext;

    @Override
    protected boolean disableToolbar() {
        // The toolbar is shown on phones only.
        return !MyApplication.isPhone();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.allocate_out_layout;
    }

    @Override
    protected void initListener() {

    }

    @OnClick({R.id.back_img, R.id.allocate_cancel})
    @Optional
    public void backClick(){
        // The lock is released before finishing, the same as in onBackPressed and
        // onNavigationClick.
        NTOrderLockManager.unLockReceipt(null);
        this.finish();
    }

    @OnClick(R.id.allocate_next)
    public void nextClick(){
        // nextClick sends the trimmed text as it is, even when empty; checkCode holds the
        // validated version of this same navigation.
        allocateBody.setJoint_seal_code(inputEdit.getText().toString().trim());
        Intent intent = new Intent(this,AllocateOutConfirmActivity.class);
        pickListsBean.setJoint_seal_no(inputEdit.getText().toString().trim());
        intent.putExtra("allocate_body",allocateBody);
        intent.putExtra("allocate",pickListsBean);
        startActivity(intent);
    }

    public void checkCode(){
        // An empty or all-space entry shows a prompt and sends no request.
        if(inputEdit.getText().toString().trim().equals("")){
            CommPopup.suitablePopup(this,"请输入封箱编码",false,null);
        }else {
            CheckBody body = new CheckBody();
            body.setId(pickListsBean.getPick_id());
            body.setJoint_seal_code(inputEdit.getText().toString().trim());
            GetData.checkCode(this, new BaseActivity.ApiSubscriber<CheckCodeBody>() {
                @Override
                public void onNext(CheckCodeBody typeBase) {
                    super.onNext(typeBase);
                    // Only result code 0 continues to the confirm screen; any other code shows the
                    // non-unique code message and the user stays here.
                    if(typeBase.getCode() == 0) {
                        allocateBody.setJoint_seal_code(inputEdit.getText().toString().trim());
                        Intent intent = new Intent(AllocateOutActivity.this, AllocateOutConfirmActivity.class);
                        pickListsBean.setJoint_seal_no(inputEdit.getText().toString().trim());
                        intent.putExtra("allocate_body", allocateBody);
                        intent.putExtra("allocate", pickListsBean);
                        startActivity(intent);
                    }else {
                        CommPopup.suitablePopup(AllocateOutActivity.this,"封箱编码不唯一",false,null);
                    }
                }
            }, new Gson().toJson(body));
        }
    }

    @OnClick(R.id.scan_img)
    public void onClickScanBtn() {
        // An empty scan type selects HMSCaptureActivity, otherwise CaptureActivity; the result
        // comes back through CaptureFinishEvent.
        startActivity(new Intent(this, TextUtils.isEmpty(CodeUtils.getScanType()) ? HMSCaptureActivity.class : CaptureActivity.class));
    }

    @Override
    protected void initData() {

        // Registered before any other setup so scan and finish events reach this screen; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);

        // This extra is required; if it were absent, the next call would throw.
        pickListsBean = (GetAllocateListResponse.AllocateInfo) getIntent().getSerializableExtra("allocate");
        allocateBody = new AllocateBody();
        allocateBody.setDelivery_type(pickListsBean.getDelivery_type());
        allocateBody.setPick_id(pickListsBean.getPick_id());
        allocateBody.setPick_no(pickListsBean.getPick_no());
        allocateBody.setTarget_org_id(pickListsBean.getTarget_org_id());
        // Starts from the existing seal code; nextClick or checkCode replaces it with the entered
        // one.
        allocateBody.setJoint_seal_code(pickListsBean.getJoint_seal_no());
        allocateBody.setCreated_time(pickListsBean.getCreated_time());
        allocateBody.setNotes(pickListsBean.getNotes());
        allocateBody.setSource_org_id(pickListsBean.getSource_org_id());
        List<AllocateBody.PickLineBean> pickLineBeans = new ArrayList<>();
        // Each pick line becomes one PickLineBean in the same order, copying quantities, unit,
        // product, price and line id.
        for(int i=0;i<pickListsBean.getPick_lines().size();i++){
            AllocateBody.PickLineBean pickLineBean = new AllocateBody.PickLineBean();
            pickLineBean.setConfirm_qty(pickListsBean.getPick_lines().get(i).getConfirm_qty());
            pickLineBean.setTransfer_qty(pickListsBean.getPick_lines().get(i).getTransfer_qty());
            pickLineBean.setUom_id(pickListsBean.getPick_lines().get(i).getUom_id());
            pickLineBean.setProduct_id(pickListsBean.getPick_lines().get(i).getProduct_id());
            pickLineBean.setUnit_price(pickListsBean.getPick_lines().get(i).getUnit_price());
            pickLineBean.setApply_qty(pickListsBean.getPick_lines().get(i).getApply_qty());
            pickLineBean.setPick_line_id(pickListsBean.getPick_lines().get(i).getPick_line_id());
            pickLineBeans.add(pickLineBean);
        }
        allocateBody.setPick_lines(pickLineBeans);

        shopName.setContent(pickListsBean.getTarget_org_name());
        // The int cast drops any fraction, so a total of 12.7 would show as 12.
        allocateNum.setContent(String.valueOf((int) pickListsBean.getTransfer_total_qty()));
        inputEdit.setText(pickListsBean.getJoint_seal_no());
        // Puts the cursor after the prefilled code; the code must not be null here.
        inputEdit.setSelection(pickListsBean.getJoint_seal_no().length());
        setTitle(R.string.dashboard_menu_deliver_out);

    }

    @Override
    public void onBackPressed() {
        NTOrderLockManager.unLockReceipt(null);
        super.onBackPressed();
    }

    @Override
    protected void onNavigationClick() {
        NTOrderLockManager.unLockReceipt(null);
        super.onNavigationClick();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(FinishAllocateOutActivityEvent event) {
        finish();
    }

    @Subscribe
    public void onEventMainThread(CaptureFinishEvent captureFinishEvent) {
        inputEdit.setText(captureFinishEvent.getResult());
    }
}
