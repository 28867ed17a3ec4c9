package com.selriria.shopforce.fragment.goodsreturn;

import android.content.Intent;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.fragment.allocate.AllocateProductActivity;
import com.selriria.shopforce.fragment.allocate.BaseAllocateListFragment;
import com.selriria.shopforce.manager.ProductManager;
import com.selriria.shopforce.network.ApiSubscriber2;
import com.selriria.shopforce.network.GetData;
import com.selriria.shopforce.network.request.AllocateBody;
import com.selriria.shopforce.network.request.AllocateProductBody;
import com.selriria.shopforce.network.request.PickBody;
import com.selriria.shopforce.network.response.GetAllocateListResponse;
import com.selriria.shopforce.task.NTOrderLockManager;
import com.selriria.shopforce.util.ConstantUtil;

import java.util.ArrayList;
import java.util.List;

import io.realm.Realm;

/**
 * 退仓商品编辑：the return order comes under ALLOCATE_INFO_INTENT_KEY; its lines fill the list, goods
 * are added by search or scan, and saving sends the lines as a "refund" document.
 */
public class AddReturnStockActivity extends AllocateProductActivity {

    @Override
    protected String getPiwikScreenTitle() {
        return "退仓商品编辑";
    }

    @Override
    protected void initData() {
        super.initData();
        setTitle(R.string.dashboard_menu_refund);
        allocateBody = new AllocateBody();
        pickListsBean = (GetAllocateListResponse.AllocateInfo) getIntent().getSerializableExtra("com.selriria.carbon_jw.activity.ALLOCATE_INFO_INTENT_KEY");
        if (pickListsBean.getPick_lines() != null) {
            Realm realm = MyApplication.getRealm();
            for (GetAllocateListResponse.AllocateInfo.PickLine line : pickListsBean.getPick_lines()) {
                AllocateProductBody product = new AllocateProductBody();
                product.setSku(line.getProduct_code());
                product.setProduct_name(line.getProduct_name());
                product.setProduct_id(line.getProduct_id());
                product.setUom_id(line.getUom_id());
                product.setUom_name(line.getUom_name());
                product.setUnit_price(line.getUnit_price());
                product.setId(line.getPick_line_id());
                product.setProperty(ProductManager.getProductProperty(ProductManager.searchProductFromLocalById(realm, line.getProduct_id())));
                product.setAllocate_num(line.getTransfer_qty());
                allocateProductAdapter.addProduct(product, 1, true);
            }
            realm.close();
        }
        allocateProductAdapter.setState(pickListsBean.getState());
        resetAllocateNumber();
    }

    @Override
    public void saveClick() {
        List<AllocateBody.PickLineBean> lines = new ArrayList<>();
        for (AllocateProductBody product : allocateProductAdapter.getSavedList()) {
            AllocateBody.PickLineBean line = new AllocateBody.PickLineBean();
            line.setConfirm_qty(product.getAllocate_num());
            line.setTransfer_qty(product.getAllocate_num());
            line.setApply_qty(product.getAllocate_num());
            line.setUom_id(product.getUom_id());
            line.setProduct_id(product.getProduct_id());
            line.setUnit_price(product.getUnit_price());
            line.setPick_line_id(product.getId());
            lines.add(line);
        }
        allocateBody.setPick_lines(lines);
        allocateBody.setPick_id(pickListsBean.getPick_id());
        allocateBody.setPick_no(pickListsBean.getPick_no());
        allocateBody.setJoint_seal_code(pickListsBean.getJoint_seal_no());
        allocateBody.setDelivery_type(pickListsBean.getDelivery_type());
        allocateBody.setNotes(pickListsBean.getNotes());
        allocateBody.setRefund_reason_id(pickListsBean.getRefund_reason_id());
        allocateBody.setSource_org_id(pickListsBean.getSource_org_id());
        allocateBody.setTarget_org_id(pickListsBean.getTarget_org_id());
        allocateBody.setVersion_time(pickListsBean.getVersion_time());
        allocateBody.setTerminal_name(MyApplication.getInstance().getDeviceName());
        allocateBody.setTerminal_uuid(ConstantUtil.deviceUUID());
        allocateBody.setAction_type("refund");
        GetData.createAllocate(this, new ApiSubscriber2<PickBody>(this) {
            @Override
            public void onSuccessfulResponse(PickBody pickBody) {
                super.onSuccessfulResponse(pickBody);
                NTOrderLockManager.stopReceiptHeartBeat();
                Intent intent = new Intent(BaseAllocateListFragment.ALLOCATE_UPDATE_ACTION);
                intent.putExtra("pick_no", pickBody.getPick_no());
                sendBroadcast(intent);
                finish();
            }
        }, allocateBody);
    }
}
