/*
 * Shows and edits the product lines of one allocation order passed in by intent, then saves them
 * back to the server. initData turns each pick line into an AllocateProductBody in the adapter. It
 * picks the starting counts, the header views and their labels by mode (type) and order state.
 * Scanned products go through haveFoundProduct, which gates them and plays sounds. Auto-fill and
 * the header totals both go through resetAllocateNumber. saveClick maps the adapter's saved list
 * into pick lines, posts the order, and on success stops the heartbeat, broadcasts the pick number
 * and finishes.
 */
package com.selriria.shopforce.fragment.allocate;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.databases.IProductRealm;
import com.selriria.shopforce.manager.ProductManager;
import com.selriria.shopforce.network.ApiSubscriber2;
import com.selriria.shopforce.network.GetData;
import com.selriria.shopforce.network.request.AllocateBody;
import com.selriria.shopforce.network.request.AllocateProductBody;
import com.selriria.shopforce.network.request.PickBody;
import com.selriria.shopforce.network.response.GetAllocateListResponse;
import com.selriria.shopforce.task.NTOrderLockManager;
import com.selriria.shopforce.util.CommPopup;
import com.selriria.shopforce.util.CommUtil;
import com.selriria.shopforce.util.ConstantUtil;
import com.selriria.shopforce.util.PiwikHelper;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

public class AllocateDeliveryActivity extends AllocateProductActivity implements AllocateCountInputFragment.OnAutoFillInListener {

    private String moduleType;
    /**
     * Created in initData, reused for every scan sound, and released in onDestroy.
     */
    private MediaPlayer mediaPlayer;

    @Override
    protected String getPiwikScreenTitle() {
        return "调拨商品详情页面";
    }

    @Override
    public int getType(){
        return 4;
    }

    @Override
    protected void haveFoundProduct(IProductRealm productRealm, int num) {
        // In MODE_TYPE_IN a scanned product that is not already in the list is rejected with the failure
        // sound and a popup, unless diff pick is enabled; the parent is never called for it.
        if (type == MODE_TYPE_IN && allocateProductAdapter.isProductExists(productRealm.getId()) == null) {
            // With diff pick enabled, the unlisted product falls through to the success sound and
            // the parent's handling.
            if (!MyApplication.getInstance().isDiff_pick()) {
                CommUtil.playSounds(this, mediaPlayer, R.raw.failure);
                CommPopup.suitablePopup(this, getString(R.string.allocate_in_not_exist_product, productRealm.getSku(), productRealm.getName()), false, null);
                return;
            }
        }

        // Reached in every mode for products already listed, so the success sound plays before the
        // parent handles the product.
        CommUtil.playSounds(this, mediaPlayer, R.raw.success);
        super.haveFoundProduct(productRealm, num);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens without initData having created the player.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

    @Override
    protected void initData() {
        super.initData();
        mediaPlayer = new MediaPlayer();
        allocateBody = new AllocateBody();

        moduleType = getIntent().getStringExtra("com.selriria.carbon.fragment.inventory.INTENT_KEY_TYPE");
        //获取调拨单详情信息
        pickListsBean = (GetAllocateListResponse.AllocateInfo) getIntent().getSerializableExtra("com.next.carbon.allocate.ALLOCATE_INFO_INTENT_KEY");
        // Without an order or its lines, nothing below runs: no rows are added and the header
        // views and labels are left unchanged.
        if (pickListsBean != null && pickListsBean.getPick_lines() != null) {
            // This Realm is used only for the product lookups in the loop and is closed once they
            // are done.
            Realm realm = MyApplication.getRealm();
            int applyTotalNum = 0;
            int transferTotalNum = 0;
            for (int i = 0; i < pickListsBean.getPick_lines().size(); i++) {

                AllocateProductBody allocateProductBody = new AllocateProductBody();
                allocateProductBody.setSku(pickListsBean.getPick_lines().get(i).getProduct_code());
                allocateProductBody.setProduct_name(pickListsBean.getPick_lines().get(i).getProduct_name());

                allocateProductBody.setProduct_id(pickListsBean.getPick_lines().get(i).getProduct_id());
                allocateProductBody.setUom_id(pickListsBean.getPick_lines().get(i).getUom_id());
                allocateProductBody.setUom_name(pickListsBean.getPick_lines().get(i).getUom_name());
                allocateProductBody.setUnit_price(pickListsBean.getPick_lines().get(i).getUnit_price());
                allocateProductBody.setId(pickListsBean.getPick_lines().get(i).getPick_line_id());
                // The property comes from the product stored locally under this line's product id.
                allocateProductBody.setProperty(ProductManager.getProductProperty(ProductManager.searchProductFromLocalById(realm, pickListsBean.getPick_lines().get(i).getProduct_id())));
                allocateProductBody.setApply_num(pickListsBean.getPick_lines().get(i).getApply_qty());
                allocateProductBody.setTransfer_qty(pickListsBean.getPick_lines().get(i).getTransfer_qty());

                int allocateNum;
                // Rules for the starting quantities. For modes other than MODE_TYPE_OUT, the inventory count
                // is the transferred qty and the editable count is the confirmed qty. For MODE_TYPE_OUT
                // in "waiting", the inventory count is the applied qty and the editable count is
                // the transferred qty. In other MODE_TYPE_OUT states, the editable count is the applied
                // qty in pick mode and the transferred qty otherwise.
                if(type != MODE_TYPE_OUT){
                    allocateProductBody.setInventory_num(pickListsBean.getPick_lines().get(i).getTransfer_qty());
                    allocateNum = pickListsBean.getPick_lines().get(i).getConfirm_qty();
                }else{
                    // For MODE_TYPE_OUT, the order state must not be null here, since equals is
                    // called on it.
                    if (pickListsBean.getState().equals("waiting")) {
                        allocateProductBody.setInventory_num(pickListsBean.getPick_lines().get(i).getApply_qty());
                        allocateNum = pickListsBean.getPick_lines().get(i).getTransfer_qty();
                    }else if (MyApplication.getInstance().isPick()) {
                        allocateNum = pickListsBean.getPick_lines().get(i).getApply_qty();
                    } else {
                        allocateNum = pickListsBean.getPick_lines().get(i).getTransfer_qty();
                    }
                }
                allocateProductBody.setAllocate_num(allocateNum);
                allocateProductAdapter.addProduct(allocateProductBody, 1, true);
                // Header totals across all lines. For example, applied 3 and 5 give 8. They are
                // shown only for MODE_TYPE_OUT in "waiting".
                applyTotalNum += pickListsBean.getPick_lines().get(i).getApply_qty();
                transferTotalNum += pickListsBean.getPick_lines().get(i).getTransfer_qty();
            }
            // The state is handed to the adapter only after all rows are added.
            allocateProductAdapter.setState(pickListsBean.getState());
            if (realm != null)
                realm.close();
            // Recomputes counts from the filled adapter. For MODE_TYPE_OUT in "waiting", the
            // header totals are then set again below from the loop's sums.
            resetAllocateNumber();

            // Only MODE_TYPE_IN changes the title; other modes keep the parent's.
            if (type == MODE_TYPE_IN) {
                setTitle(R.string.receive_product_list_title);
            }

            // For MODE_TYPE_OUT outside "waiting", one count is shown, labelled by pick mode. In
            // "waiting", the applied and delivered totals are shown instead.
            if (type == MODE_TYPE_OUT) {
                // Here a null state counts as not "waiting".
                if (!"waiting".equals(pickListsBean.getState())) {
                    applyNum.setVisibility(View.GONE);
                    deliveryNum.setVisibility(View.GONE);
                    allocateNum.setVisibility(ViewGroup.VISIBLE);

                    if (MyApplication.getInstance().isPick()) {
                        receiveTxt.setText(R.string.text_after_sale_apply_num);
                        allocateNum.setTitle(R.string.text_after_sale_apply_num);
                    } else {
                        receiveTxt.setText(R.string.receiving_check_deliver_count);
                        allocateNum.setTitle(R.string.receiving_check_deliver_count);
                    }
                    sendText.setText(R.string.receiving_check_deliver_count);
                    // INVISIBLE rather than GONE keeps the label's space in the layout.
                    sendText.setVisibility(View.INVISIBLE);

                } else {
                    applyNum.setVisibility(ViewGroup.VISIBLE);
                    deliveryNum.setVisibility(ViewGroup.VISIBLE);
                    applyNum.setContent(applyTotalNum + "");
                    deliveryNum.setContent(transferTotalNum + "");
                    allocateNum.setVisibility(ViewGroup.GONE);
                    sendText.setText(R.string.text_after_sale_apply_num);
                    receiveTxt.setText(R.string.receiving_check_deliver_count);
                    sendText.setVisibility(View.VISIBLE);
                }
            } else {
                // Non-OUT modes show one count with separate delivered and received labels,
                // whatever the order state.
                applyNum.setVisibility(View.GONE);
                deliveryNum.setVisibility(View.GONE);
                allocateNum.setVisibility(ViewGroup.VISIBLE);
                sendText.setText(R.string.receiving_check_deliver_count);
                receiveTxt.setText(R.string.receiving_check_receive_count);
                sendText.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public boolean isContainSku(String orderIncrementId) {
        // An exact, case-sensitive match on any line's product code returns true at once, and
        // otherwise the parent decides. pickListsBean must already be set by initData.
        for (GetAllocateListResponse.AllocateInfo.PickLine pickLine : pickListsBean.getPick_lines()) {
            if (orderIncrementId.equals(pickLine.getProduct_code()))
                return true;
        }
        return super.isContainSku(orderIncrementId);
    }


    @Override
    public void onClickAutoFillIn() {
        // The fill is followed by a reset so the totals match the filled counts.
        allocateProductAdapter.autoFillInAllocateNum();
        resetAllocateNumber();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Items inflated here come before any the parent adds to the same menu.
        getMenuInflater().inflate(R.menu.action_allocate_add_product, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handled items return true so the parent does not act on them too.
        if (item.getItemId() == R.id.action_menu_import) {
            importClick();
            return true;
        }
        if (item.getItemId() == R.id.allocate_product_list_clear) {
            onClickClear();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void resetAllocateNumber() {
        super.resetAllocateNumber();

        // For MODE_TYPE_OUT in "waiting", the header totals are rebuilt from the adapter's current list
        // rather than the intent's lines, so rows added or changed later are counted.
        if (type == MODE_TYPE_OUT
                && "waiting".equals(pickListsBean.getState())) {
            // For example, rows applying 3 and 5 and transferring 2 and 4 give 8 and 6.
            int applyNumTotal = 0;
            int sendNumTotal = 0;
            for (AllocateProductBody allocateProductBody : allocateProductAdapter.getProductList()) {
                applyNumTotal += allocateProductBody.getApply_num();
                sendNumTotal += allocateProductBody.getTransfer_qty();
            }
            applyNum.setContent(applyNumTotal + "");
            deliveryNum.setContent(sendNumTotal + "");
        }
    }

    @Override
    @OnClick(R.id.allocate_save)
    public void saveClick() {
        // The analytics event is logged before the request, so it is recorded even if saving
        // fails.
        PiwikHelper.event("调拨出库","调拨商品-保存",true);
        List<AllocateBody.PickLineBean> pickLinesBeen = new ArrayList<>();
        // Only the adapter's saved list is sent, not every row it displays.
        List<AllocateProductBody> savedList = allocateProductAdapter.getSavedList();
        for (int i = 0; i < savedList.size(); i++) {
            AllocateProductBody allocateProductBody = savedList.get(i);
            AllocateBody.PickLineBean pickLineBean = new AllocateBody.PickLineBean();

            // For modes other than MODE_TYPE_OUT, and for MODE_TYPE_OUT outside pick mode, the count is written to
            // the confirm, transfer and apply quantities alike. For MODE_TYPE_OUT in pick mode, only one
            // field is set: apply in "draft", transfer in "waiting", and none in other states.
            if(type != MODE_TYPE_OUT){
                // For example, a count of 7 sets confirm, transfer and apply to 7 each.
                pickLineBean.setConfirm_qty(allocateProductBody.getAllocate_num());
                pickLineBean.setTransfer_qty(allocateProductBody.getAllocate_num());
                pickLineBean.setApply_qty(allocateProductBody.getAllocate_num());
            }else{
                if(MyApplication.getInstance().isPick()) {
                    // The constant-first equals treats a null state as neither "draft" nor
                    // "waiting".
                    if ("draft".equals(pickListsBean.getState())) {
                        //草稿修改申请数量
                        pickLineBean.setApply_qty(allocateProductBody.getAllocate_num());
                    } else if ("waiting".equals(pickListsBean.getState())) {
                        //已申请修改发货数量
                        pickLineBean.setTransfer_qty(allocateProductBody.getAllocate_num());
                    }
                }else{
                    pickLineBean.setConfirm_qty(allocateProductBody.getAllocate_num());
                    pickLineBean.setTransfer_qty(allocateProductBody.getAllocate_num());
                    pickLineBean.setApply_qty(allocateProductBody.getAllocate_num());
                }
            }

            // These identifying fields are copied for every row, whatever the mode.
            pickLineBean.setUom_id(allocateProductBody.getUom_id());
            pickLineBean.setProduct_id(allocateProductBody.getProduct_id());
            pickLineBean.setUnit_price(allocateProductBody.getUnit_price());
            // Rows loaded in initData carry the pick line id set from the order there.
            pickLineBean.setPick_line_id(allocateProductBody.getId());
            pickLinesBeen.add(pickLineBean);
        }
        // Header fields are copied from the order as it was loaded, including version_time.
        allocateBody.setPick_reason_id(pickListsBean.getPick_reason_id());
        allocateBody.setPick_lines(pickLinesBeen);
        allocateBody.setPick_id(pickListsBean.getPick_id());
        allocateBody.setJoint_seal_code(pickListsBean.getJoint_seal_no());
        allocateBody.setDelivery_type(pickListsBean.getDelivery_type());
        allocateBody.setNotes(pickListsBean.getNotes());
        allocateBody.setPick_type(pickListsBean.getPick_type());
        allocateBody.setSource_org_id(pickListsBean.getSource_org_id());
        allocateBody.setTarget_org_id(pickListsBean.getTarget_org_id());
        allocateBody.setVersion_time(pickListsBean.getVersion_time());
        // The terminal name and UUID tell the server which device saved the order.
        allocateBody.setTerminal_name(MyApplication.getInstance().getDeviceName());
        allocateBody.setTerminal_uuid(ConstantUtil.deviceUUID());
        // MODE_TYPE_OUT sends an outbound action; every other mode sends an inbound one.
        if (type == MODE_TYPE_OUT) {
            allocateBody.setAction_type("shop_pick_out");
        } else{
            allocateBody.setAction_type("shop_pick_in");
        }
        GetData.createAllocate(AllocateDeliveryActivity.this, new ApiSubscriber2<PickBody>(AllocateDeliveryActivity.this) {
            @Override
            public void onSuccessfulResponse(PickBody pickBody) {
                super.onSuccessfulResponse(pickBody);
                // The heartbeat is stopped only after a successful save, before the screen closes.
                NTOrderLockManager.stopReceiptHeartBeat();
                Intent intent=new Intent();
                // Receivers of this action get the new pick number, and the screen then finishes.
                intent.setAction("com.next.carbon_jw.allocate.upload");
                intent.putExtra("pick_no",pickBody.getPick_no());
                sendBroadcast(intent);
                finish();
            }

        }, allocateBody);
    }
}
