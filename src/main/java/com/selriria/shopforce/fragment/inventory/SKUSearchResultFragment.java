/*
 * Shows the shelves of one inventory that match a SKU, both taken from fragment arguments.
 * onCreate looks the inventory up by id through the inventory module and loads the matching racks
 * from the server, and init fills the tips text and turns off pull-to-refresh. The rack load in
 * findShelveBySku runs again after an inventory update and after a successful shelf deletion, and
 * each successful load leaves edit mode. Deletion sends one id entry per selected rack, then
 * updates the local inventory and posts an InventoryUpdateEvent on the default EventBus.
 */
package com.selriria.shopforce.fragment.inventory;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.manager.ModuleManager;
import com.selriria.shopforce.network.ApiSubscriber2;
import com.selriria.shopforce.network.GetData;
import com.selriria.shopforce.network.request.DeleteInventoryShelvesRequestBody;
import com.selriria.shopforce.network.request.InventoryRacksRequest;
import com.selriria.shopforce.network.response.BooleanResponse;
import com.selriria.shopforce.network.response.InventoryList;
import com.selriria.shopforce.network.response.InventoryRacksResponse;
import com.selriria.shopforce.util.ConstantUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @Overview 根据名称跳转到搜索结果详情的页面
 */
public class SKUSearchResultFragment extends BaseInventoryDetailsFragment {
    /**
     * Argument key for the SKU string, which is shown in the tips and sent as the rack search
     * filter.
     */
    public static final String SKU_INTENT_KEY = "com.selriria.carbon.fragment.inventory.SKU_INTENT_KEY";

    /**
     * Argument key for the inventory id, which onCreate reads with getInt.
     */
    public static final String INVENTORY_INTENT_KEY = "com.selriria.carbon.fragment.inventory.INVENTORY_INTENT_KEY";

    @BindView(R.id.inventory_details_bottom_control)
    ViewGroup buttonContainer;
    @BindView(R.id.inventory_details_shelves_tips)
    TextView tipsView;
    private String mSKU;

    // 查询货架.
    private void findShelveBySku() {
        // No request goes out without an inventory or when its rack id list is null; an empty list
        // still queries.
        if (null == mInventory || null == mInventory.getStock_rack_ids()) {
            return;
        }

        GetData.getRacksList(getActivity(), new ApiSubscriber2<InventoryRacksResponse>(getActivity()) {

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // The refresh indicator is completed on both outcomes so the list does not stay in
                // its loading state.
                mListView.onRefreshComplete();
            }

            @Override
            public void onSuccessfulResponse(InventoryRacksResponse shelfPager) {
                super.onSuccessfulResponse(shelfPager);
                mListView.onRefreshComplete();
                mAdapter.setShelves(shelfPager.getStock_racks());

                changeMode(false);
            }
        }, new InventoryRacksRequest(mInventory.getId(), 10000, 0, mSKU));
    }

    @Override
    protected void deleteShelves(final List<InventoryRacksResponse.StockRacksBean> selectedShelves) {
        // A null or empty selection sends nothing.
        if (null == selectedShelves || selectedShelves.isEmpty()) {
            return;
        }

        final DeleteInventoryShelvesRequestBody requestBody = new DeleteInventoryShelvesRequestBody();
        for (InventoryRacksResponse.StockRacksBean itemShelves : selectedShelves) {
            DeleteInventoryShelvesRequestBody.ShelvesId shelvesId = new DeleteInventoryShelvesRequestBody.ShelvesId();
            shelvesId.setRack_id(itemShelves.getId());
            shelvesId.setTerminal_name(MyApplication.getInstance().getDeviceName());
            shelvesId.setTerminal_uuid(ConstantUtil.deviceUUID());
            // Each entry carries the rack's write date as version_time, together with this
            // device's name and UUID.
            shelvesId.setVersion_time(itemShelves.getWrite_date());
            requestBody.addId(shelvesId);
        }

        GetData.deleteInventoryShelves(getContext(), requestBody, new ApiSubscriber2<BooleanResponse>(getActivity()) {
            @Override
            public void onSuccessfulResponse(BooleanResponse response) {
                // 更新本地的数据.
                mInventory.deleteShelves(selectedShelves);
                // The local inventory drops the racks first, then the list is reloaded from the
                // server, and the event lets other holders of this inventory refresh.
                findShelveBySku();
                changeMode(false);
                EventBus.getDefault().post(new InventoryDetailsFragment.InventoryUpdateEvent(mInventory));
            }
        });
    }

    @Override
    protected int getContentViewResourceId() {
        return R.layout.fragment_inventory_sku_search_result;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);

        tipsView.setText(getString(R.string.inventory_search_result_tips, mSKU));
        renderControlButton();
        // With pull-to-refresh disabled, the list reloads only through findShelveBySku calls.
        mListView.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    @Override
    protected void inventoryUpdated() {
        findShelveBySku();
    }

    @Optional
    @OnClick(R.id.inventory_details_add_shelves)
    public void onClickAddShelves() {
        // In edit mode the add-shelves click only leaves edit mode; outside edit mode it does
        // nothing here.
        if (mIsEditMode) {
            changeMode(false);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (null != bundle) {
            // 获取到需要编辑的实体
            int id = bundle.getInt(INVENTORY_INTENT_KEY);
            mInventory = ModuleManager.getInstance().getModule(InventoryModule.class).getInventoryById(id);

            mSKU = bundle.getString(SKU_INTENT_KEY);
            // The fetch is asynchronous, so the adapter flag and title below are set before the
            // response arrives.
            findShelveBySku();
            mAdapter.setIsInventoryInProgress(mInventory.isInProgress());
            setTitle(mInventory.getNumber());
        }
    }

    @Override
    protected void renderControlButton() {
        super.renderControlButton();

        // The add-shelves button is enabled only in edit mode, and the bottom bar is shown only
        // while the inventory is in progress.
        mAddShelvesBtn.setEnabled(mIsEditMode);
        buttonContainer.setVisibility(mInventory.isInProgress() ? View.VISIBLE : View.GONE);
    }
}
