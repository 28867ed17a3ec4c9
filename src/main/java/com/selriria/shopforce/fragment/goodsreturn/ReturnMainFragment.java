/*
 * Hosts the goods-return screen: a list pane that is created once in the child fragment manager
 * and, on tablets, a right pane that swaps between a search form and a details view. Callers use
 * the AllocatePresentation callbacks. A search request that arrives before the list pane exists is
 * kept in mReloadNo and handed over in onResume. Opening an allocation starts a separate activity
 * on phones and fills the right pane on tablets. go2SearchScreen, closeSearchScreen and
 * viewAllocate all depend on init having set mFragmentManager, so they must run after
 * onCreateView.
 */
package com.selriria.shopforce.fragment.goodsreturn;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.callback.SearchViewCancelClickListener;
import com.selriria.shopforce.customView.OrderSearchView;
import com.selriria.shopforce.fragment.BaseFragment;
import com.selriria.shopforce.fragment.OrderSearchFragment;
import com.selriria.shopforce.fragment.SingleFragmentActivity;
import com.selriria.shopforce.network.response.GetAllocateListResponse;

/**
 * 配货退货
 */

public class ReturnMainFragment extends BaseFragment implements AllocatePresentation{

    /**
     * Child manager of this fragment, set in init; the list and right-pane transactions all go
     * through it.
     */
    private FragmentManager mFragmentManager;

    private ReturnListFragment returnFragment;

    /**
     * Last fragment placed in the right pane, either a search form or a details view;
     * closeSearchScreen removes it. It is never reset to null.
     */
    private BaseFragment rightPaneFragment;

    /**
     * Reload number waiting for the list pane; an empty value means nothing is pending.
     */
    private String mReloadNo;
    private void init(Bundle savedInstanceState) {
        mFragmentManager = getChildFragmentManager();

        // After recreation the child manager has already restored the list, so it is looked up
        // first; adding a new one unconditionally would stack a second list in the same container.
        returnFragment = (ReturnListFragment) mFragmentManager.findFragmentById(R.id.return_main_fragment);
        if (returnFragment == null) {
            returnFragment = new ReturnListFragment();
            mFragmentManager
                    .beginTransaction()
                    .add(R.id.return_main_fragment, returnFragment)
                    .commit();
        }
    }

    /**
     * replace leaves at most one fragment in the return_details container. commitAllowingStateLoss
     * lets this run after state is saved, but such a transaction is not kept if the fragment is
     * later restored.
     */
    private void switchRightPane(BaseFragment fragment) {
        mFragmentManager.beginTransaction()
                .replace(R.id.return_details, fragment)
                .commitAllowingStateLoss();
        rightPaneFragment = fragment;
    }

    @Override
    public void closeSearchScreen() {
        // Removes whichever fragment was last shown, search or details. Because the field is not
        // cleared, a second call targets the same fragment again.
        if (rightPaneFragment != null) {
            mFragmentManager.beginTransaction()
                    .remove(rightPaneFragment)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void go2SearchScreen() {
        // Only tablets show an inline search form; on phones this call does nothing.
        if (!MyApplication.isPhone()) {
            OrderSearchFragment searchFragment = new OrderSearchFragment();
            Bundle data = new Bundle();
            // Tells OrderSearchFragment to show the return-specific search fields.
            data.putString("com.selriria.shopforce.fragment.SEARCH_TYPE", "return");
            searchFragment.setArguments(data);
            searchFragment.setSearchListener(new SearchViewCancelClickListener() {
                @Override
                public void setSearchCancelClick(OrderSearchView searchView) {
                    // Cancelling closes the pane first and then lets the list drop its search
                    // state.
                    closeSearchScreen();
                    returnFragment.searchCloseClick();
                }

                @Override
                public void setSearchQueryClick(OrderSearchView searchView, String queryContent, String startTime, String endTime,
                                                String operatorName, String approver, String auditorlerName, int status, String approveStartTime,
                                                String approveEndTime, String transfeRefundReason, int pageType, String addressee, String ownName,
                                                String otherSideName, String remark, String receiverName, String waybillNo, String waybillNo1, int state, String startTime1, String endTime1, String approveStartTime1) {

                    returnFragment.searchAllocate(searchView, queryContent, startTime, endTime, operatorName, approver, auditorlerName, status, approveStartTime, approveEndTime, transfeRefundReason, pageType, addressee, ownName, otherSideName, remark, receiverName, waybillNo, waybillNo1, state);
                }
            });

            switchRightPane(searchFragment);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_return_main, container, false);

        // init runs before the view is returned, so returnFragment is set by the time any callback
        // can reach this fragment.
        init(savedInstanceState);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hands over a reload number buffered by searchAllocateInfo and then clears it, so a later
        // resume does not repeat the search.
        if (!TextUtils.isEmpty(mReloadNo) && returnFragment != null) {
            returnFragment.setReloadNo(mReloadNo);
            mReloadNo = "";
        }
    }

    @Override
    public void searchAllocateInfo(String reloadNo) {
        // If the list exists, the search goes straight to it and any buffered value is cleared. If
        // not, the value waits for onResume; for example, "R1" passed before onCreateView is
        // delivered on the first resume.
        if (returnFragment != null) {
            mReloadNo = "";
            returnFragment.searchAllocate(reloadNo);
        } else {
            mReloadNo = reloadNo;
        }
    }

    @Override
    public void viewAllocate(GetAllocateListResponse.AllocateInfo allocateInfo) {
        Bundle data = new Bundle();
        // The same bundle feeds both branches, so ReturnDetailsFragment reads the allocation under
        // this key either way.
        data.putSerializable("com.selriria.shopforce.fragment.goodsreturn.ALLOCATE_INFO", allocateInfo);
        if (MyApplication.isPhone()) {
            Intent intent = new Intent(getContext(), SingleFragmentActivity.class);
            // SingleFragmentActivity is told which fragment class to create through this extra;
            // the bundle's extras become that fragment's input.
            intent.putExtra("com.selriria.carbon.fragment.inventory.FRAGMENT_NAME", ReturnDetailsFragment.class.getName());
            intent.putExtras(data);
            startActivity(intent);
        } else {
            ReturnDetailsFragment fragment = new ReturnDetailsFragment();
            fragment.setArguments(data);
            switchRightPane(fragment);
        }
    }
}
