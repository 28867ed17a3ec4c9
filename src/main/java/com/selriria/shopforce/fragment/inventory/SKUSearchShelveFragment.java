/*
 * Searches the shelves of one inventory for products matching a typed key, then opens the matching
 * shelf for editing. onCreate resolves the inventory module and the inventory from its id
 * argument, and closes the screen if the module is missing. onSearchProduct queries racks by key
 * from the server, keeps the returned racks in stockRackList, and runs findProduct over each
 * rack's lines before calling finishSearch. When a result line is picked, viewSearchResult finds
 * its rack by id in that stored list and starts ShelvesAddProductActivity with the inventory, the
 * rack and the line code.
 */
package com.selriria.shopforce.fragment.inventory;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.manager.ModuleManager;
import com.selriria.shopforce.network.ApiSubscriber2;
import com.selriria.shopforce.network.GetData;
import com.selriria.shopforce.network.HttpResponse;
import com.selriria.shopforce.network.request.InventoryRacksRequest;
import com.selriria.shopforce.network.response.InventoryList;
import com.selriria.shopforce.network.response.InventoryRacksResponse;
import com.selriria.shopforce.util.CommPopup;

import java.util.List;

public class SKUSearchShelveFragment extends BaseSKUSearchFragment{
    /**
     * Same key string as SKUSearchResultFragment's INVENTORY_INTENT_KEY, so one argument bundle
     * fits both fragments.
     */
    public static final String INVENTORY_INTENT_KEY = "com.selriria.carbon.fragment.inventory.INVENTORY_INTENT_KEY";

    private InventoryModule inventoryModule;

    private InventoryList.ListBean mInventory;

    /**
     * Racks from the latest successful search. viewSearchResult resolves lines against this list,
     * so it is null until the first response arrives.
     */
    private List<InventoryRacksResponse.StockRacksBean> stockRackList;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inventoryModule = ModuleManager.getInstance().getModule(InventoryModule.class);

        if (null == inventoryModule) {
            CommPopup.showToast(MyApplication.getInstance(), R.string.app_inventory_module_not_setup);
            // Returning here skips the argument read and leaves mInventory null, and
            // onSearchProduct checks for that.
            finish();
            return;
        }

        Bundle bundle = getArguments();
        if (null != bundle) {
            // 获取到需要编辑的实体
            long modifyUUID = bundle.getInt(INVENTORY_INTENT_KEY, -1);
            mInventory = inventoryModule.getInventoryById(modifyUUID);
        }
    }

    //查询货架结果
    private void doSearch(List<InventoryRacksResponse.StockRacksBean> stockRackList, String key, List<InventoryRacksResponse.LinesBean> stockRacks) {
        // An empty or null response also skips finishSearch.
        if (stockRackList == null || stockRackList.isEmpty()) {
            return;
        }
        //获取货架上所有商品
        for (InventoryRacksResponse.StockRacksBean stockRack : stockRackList) {
            findProduct(stockRack, stockRack.getLine_ids(), stockRacks, key);
        }
        // finishSearch runs once, after the lines of every rack have gone through findProduct.
        finishSearch(key);
    }

    private void searchProduct(final String key, final List<InventoryRacksResponse.LinesBean> stockRacks) {
        // 根据商品名称查询货架列表
        GetData.getRacksList(getContext(), new ApiSubscriber2<InventoryRacksResponse>(getActivity()) {
            @Override
            public void onErrorResponse(HttpResponse<InventoryRacksResponse> response, Throwable error) {
                super.onErrorResponse(response, error);
            }

            @Override
            public void onSuccessfulResponse(InventoryRacksResponse shelfPager) {
                super.onSuccessfulResponse(shelfPager);
                //上次搜索的结果
                stockRackList = shelfPager.getStock_racks();
                doSearch(shelfPager.getStock_racks(), key, stockRacks);
            }
        }, new InventoryRacksRequest(mInventory.getId(), 20, 0, key));
    }
    @Override
    protected void onSearchProduct(final String key, final List<InventoryRacksResponse.LinesBean> stockRacks) {
        // The inventory id is needed for the query, so no request is sent without an inventory.
        if (null == mInventory) {
            return;
        }
        searchProduct(key, stockRacks);
    }

    @Override
    protected void viewSearchResult(InventoryRacksResponse.LinesBean lineBean) {
        if (null == lineBean) {
            return;
        }
        InventoryRacksResponse.StockRacksBean stockRack = null;
        if (stockRackList!=null&&stockRackList.size()>0){
            for (InventoryRacksResponse.StockRacksBean sr : stockRackList) {
                // The first rack whose id equals the line's rack id is chosen.
                if (lineBean.getRack_id()==sr.getId()){
                    stockRack=sr;
                    break;
                }
            }
        }
        // A line whose rack is not in the last result list opens nothing.
        if(stockRack!=null){
            Intent intent = new Intent(getActivity(), ShelvesAddProductActivity.class);

            // These literal keys match the ones used by the inventory fragments, and the started
            // activity hands all of these extras to ShelvesProductsListFragment as its arguments.
            intent.putExtra("com.selriria.carbon.fragment.inventory.INVENTORY_INTENT_KEY", mInventory);
            intent.putExtra("com.selriria.carbon.fragment.inventory.INVENTORY_ID_INTENT_KEY", mInventory.getId());
            intent.putExtra("com.selriria.carbon.fragment.inventory.STOCK_RACK_INTENT_KEY", stockRack);
            intent.putExtra("com.selriria.carbon.fragment.inventory.STOCK_RACK_SEARCH_KEY", lineBean.getCode());
            startActivity(intent);
        }

    }
}
