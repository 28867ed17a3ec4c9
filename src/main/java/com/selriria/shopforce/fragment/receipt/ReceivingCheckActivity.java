package com.selriria.shopforce.fragment.receipt;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.event.RefreshInventoryEvent;
import com.selriria.shopforce.fragment.allocate.AllocateProductActivity;
import com.selriria.shopforce.network.ApiSubscriber2;
import com.selriria.shopforce.network.GetData;
import com.selriria.shopforce.network.request.AllocateProductBody;
import com.selriria.shopforce.network.request.GetReceiptBoxInfoRequest;
import com.selriria.shopforce.network.request.UpdateReceiptBoxRequest;
import com.selriria.shopforce.network.response.GetAllocateListResponse;
import com.selriria.shopforce.network.response.GetReceiptBoxInfoResponse;
import com.selriria.shopforce.network.response.UpdateReceiptBoxResponse;
import com.selriria.shopforce.task.NTOrderLockManager;
import com.selriria.shopforce.util.ConstantUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 按箱收货清点：counts the goods of the box that ReceiptBoxDetailActivity has locked (BOX_LINE_DATA,
 * ALLOCATE_INFO_DATA) and saves the received quantities of the box.
 */
public class ReceivingCheckActivity extends AllocateProductActivity {

    private GetAllocateListResponse.AllocateInfo.BoxLine boxLine;
    private String versionTime;

    @Override
    protected String getPiwikScreenTitle() {
        return "按箱收货清点";
    }

    @Override
    protected void initData() {
        super.initData();
        boxLine = (GetAllocateListResponse.AllocateInfo.BoxLine) getIntent().getSerializableExtra(ReceiptBoxDetailActivity.BOX_LINE_DATA);
        pickListsBean = (GetAllocateListResponse.AllocateInfo) getIntent().getSerializableExtra(ReceiptBoxDetailActivity.ALLOCATE_INFO_DATA);
        setTitle(boxLine.getBox_no());
        GetReceiptBoxInfoRequest request = new GetReceiptBoxInfoRequest();
        request.setPick_id(pickListsBean.getPick_id());
        request.setPick_no(pickListsBean.getPick_no());
        request.setBox_id(boxLine.getBox_id());
        request.setBox_no(boxLine.getBox_no());
        GetData.getReceiptBoxInfo(this, new ApiSubscriber2<GetReceiptBoxInfoResponse>(this) {
            @Override
            public void onSuccessfulResponse(GetReceiptBoxInfoResponse response) {
                super.onSuccessfulResponse(response);
                versionTime = response.getVersion_time();
                for (GetReceiptBoxInfoResponse.ReceiptBoxInfo info : response.getResponse()) {
                    AllocateProductBody product = new AllocateProductBody();
                    product.setSku(info.getProduct_code());
                    product.setProduct_name(info.getProduct_name());
                    product.setProduct_id(info.getProduct_id());
                    product.setUom_id(info.getUom_id());
                    product.setId(info.getBox_line_id());
                    product.setInventory_num((int) info.getTransfer_qty());
                    product.setTransfer_qty((int) info.getTransfer_qty());
                    product.setAllocate_num((int) info.getConfirm_qty());
                    allocateProductAdapter.addProduct(product, 1, true);
                }
                resetAllocateNumber();
            }
        }, request);
    }

    @Override
    public void saveClick() {
        UpdateReceiptBoxRequest request = new UpdateReceiptBoxRequest();
        request.setBoxId(boxLine.getBox_id());
        request.setBoxNo(boxLine.getBox_no());
        request.setPickNo(pickListsBean.getPick_no());
        request.setVersion_time(versionTime);
        request.setTerminal_name(MyApplication.getInstance().getDeviceName());
        request.setTerminal_uuid(ConstantUtil.deviceUUID());
        List<UpdateReceiptBoxRequest.BoxLine> lines = new ArrayList<>();
        for (AllocateProductBody product : allocateProductAdapter.getSavedList()) {
            UpdateReceiptBoxRequest.BoxLine line = new UpdateReceiptBoxRequest.BoxLine();
            line.setBoxLineId(product.getId());
            line.setConfirmQty(product.getAllocate_num());
            line.setProduct_id(product.getProduct_id());
            line.setUom_id(product.getUom_id());
            lines.add(line);
        }
        request.setBoxLines(lines);
        GetData.updateReceiptBox(this, request, new ApiSubscriber2<UpdateReceiptBoxResponse>(this) {
            @Override
            public void onSuccessfulResponse(UpdateReceiptBoxResponse response) {
                super.onSuccessfulResponse(response);
                NTOrderLockManager.unLockReceipt(null);
                EventBus.getDefault().post(new RefreshInventoryEvent());
                finish();
            }
        });
    }
}
