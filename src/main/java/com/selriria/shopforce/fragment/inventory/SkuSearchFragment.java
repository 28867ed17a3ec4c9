/*
 * Search screen that hands its answer back to the activity that started it. A typed code or a
 * picked stock line is put under RESULT_INTENT_KEY, the result is set to RESULT_OK and the
 * activity is closed. The rack passed in through the arguments is read into mShelves when the
 * fragment is created.
 */
package com.selriria.shopforce.fragment.inventory;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.selriria.shopforce.network.response.InventoryRacksResponse;

import java.util.List;

public class SkuSearchFragment extends BaseSKUSearchFragment{

    public static final String RESULT_INTENT_KEY = "com.selriria.carbon.fragment.inventory.RESULT_INTENT_KEY";
    public static final String SHELVES_INTENT_KEY = "com.selriria.carbon.fragment.inventory.SHELVES_INTENT_KEY";
    private InventoryRacksResponse.StockRacksBean mShelves;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle mArguments = getArguments();
        // With no arguments, mShelves stays null.
        if(mArguments != null) {
            mShelves = (InventoryRacksResponse.StockRacksBean) mArguments.getSerializable(SHELVES_INTENT_KEY);
        }
    }

    @Override
    protected void onSearchProduct(String strCode, List<InventoryRacksResponse.LinesBean> linesBeen) {
        Activity mActivity = getActivity();
        // A detached fragment has no activity to return a result to, so the search is dropped.
        if(mActivity == null) return;

        Intent mIntent = new Intent();
        // This path stores a String code, while viewSearchResult stores a LinesBean under the same
        // key, so the caller has to handle both extra types.
        mIntent.putExtra(RESULT_INTENT_KEY,strCode);
        mActivity.setResult(Activity.RESULT_OK,mIntent);
        mActivity.finish();
    }

    @Override
    protected void viewSearchResult(InventoryRacksResponse.LinesBean linesBean) {
        Activity mActivity = getActivity();
        if(mActivity == null) return;

        Intent mIntent = new Intent();
        mIntent.putExtra(RESULT_INTENT_KEY,linesBean);
        mActivity.setResult(Activity.RESULT_OK,mIntent);
        mActivity.finish();
    }
}
