/*
 * Coordinates the outgoing allocation screens: the list fragment sits in a left pane, and on
 * tablets a right pane shows either a search form or the details of a chosen document. On phones
 * details open in a separate SingleFragmentActivity and no search pane is shown. Search requests
 * that arrive before the list fragment exists are kept in mReloadNo and handed over in onResume.
 */
package com.selriria.shopforce.fragment.allocate;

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
import com.selriria.shopforce.fragment.goodsreturn.AllocatePresentation;
import com.selriria.shopforce.network.response.GetAllocateListResponse;

public class AllocateOutMainFragment extends BaseFragment implements AllocatePresentation{
    private AllocateOutListFragment allocateOutFragment;
    /**
     * Last fragment placed in the right pane, which closeSearchScreen and viewAllocate remove.
     */
    private BaseFragment rightPaneFragment;
    private FragmentManager mFragmentManager;
    /**
     * Pending reload number; an empty string means nothing is pending.
     */
    private String mReloadNo;

    public AllocateOutMainFragment() {
    }

    private void init(Bundle savedInstanceState) {
        mFragmentManager = getChildFragmentManager();
        // After a configuration change the child manager restores the list fragment, so it is
        // looked up first and only created when absent, avoiding two list fragments in one
        // container.
        allocateOutFragment = (AllocateOutListFragment) mFragmentManager.findFragmentById(R.id.return_main_fragment);
        if (allocateOutFragment == null) {
            allocateOutFragment = new AllocateOutListFragment();

            mFragmentManager.beginTransaction()
                    .add(R.id.return_main_fragment, allocateOutFragment)
                    .commit();
        }
    }

    private void switchRightPane(BaseFragment baseFragment) {
        // Allowing state loss lets the swap happen even after state has been saved, at the cost of
        // the change not surviving a restore.
        mFragmentManager.beginTransaction().replace(R.id.return_details, baseFragment).commitAllowingStateLoss();
        rightPaneFragment = baseFragment;
    }

    @Override
    public void closeSearchScreen() {
        if (rightPaneFragment != null) {
            mFragmentManager.beginTransaction().remove(rightPaneFragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void go2SearchScreen() {
        // Only tablets get the search pane; on phones this call does nothing.
        if (!MyApplication.isPhone()) {
            OrderSearchFragment allocateSearchFragment = new OrderSearchFragment();
            Bundle bundle = new Bundle();
            bundle.putString("com.selriria.shopforce.fragment.SEARCH_TYPE", "allocate_out");
            allocateSearchFragment.setArguments(bundle);
            // Cancel closes the pane and resets the list's search; a query forwards the form
            // fields to the list, leaving out the three selected status values.
            allocateSearchFragment.setSearchListener(new SearchViewCancelClickListener() {
                @Override
                public void setSearchCancelClick(OrderSearchView child) {
                    closeSearchScreen();
                    allocateOutFragment.searchCloseClick();
                }

                @Override
                public void setSearchQueryClick(OrderSearchView searchView, String checkInCode, String returnNo, String fromDate, String toDate, String fromStore, String toStore, int type, String salesCode, String remark, String remark2, int resonType, String bigCode, String smallCode, String serialNo, String dynamicCode, String productCode, String productName, String batchCode, int isSend, String selectedStatus1, String selectedStatus2, String selectedStatus3) {
                    allocateOutFragment.searchAllocate(searchView,checkInCode, returnNo, fromDate, toDate, fromStore, toStore, type, salesCode, remark, remark2, resonType, bigCode, smallCode, serialNo, dynamicCode, productCode, productName, batchCode, isSend);
                }
            });
            switchRightPane(allocateSearchFragment);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_return_main, container, false);
        init(savedInstanceState);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Delivers a stashed reload number once, then clears it so the next resume does not search
        // again.
        if (!TextUtils.isEmpty(mReloadNo) && allocateOutFragment != null) {
            allocateOutFragment.setReloadNo(mReloadNo);
            mReloadNo = "";
        }
    }

    @Override
    public void searchAllocateInfo(String reloadNo) {
        // allocateOutFragment is only assigned in onCreateView, so a call before the view exists
        // stashes the number for onResume instead.
        if (allocateOutFragment != null) {
            mReloadNo = "";
            allocateOutFragment.searchAllocate(reloadNo);
        } else {
            mReloadNo = reloadNo;
        }
    }

    @Override
    public void viewAllocate(GetAllocateListResponse.AllocateInfo allocateInfo) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("com.selriria.shopforce.fragment.goodsreturn.ALLOCATE_INFO", allocateInfo);

        // Phones open the details full screen, naming the fragment class in an extra; tablets show
        // them in the right pane, and a null document clears that pane instead.
        if (MyApplication.isPhone()) {
            Intent intent = new Intent(getContext(), SingleFragmentActivity.class);
            intent.putExtra("com.selriria.carbon.fragment.inventory.FRAGMENT_NAME", AllocateOutDetailsFragment.class.getName());
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            if (allocateInfo != null) {
                AllocateOutDetailsFragment fragment = new AllocateOutDetailsFragment();
                fragment.setArguments(bundle);
                switchRightPane(fragment);
            } else {
                if (rightPaneFragment != null) {
                    mFragmentManager.beginTransaction()
                            .remove(rightPaneFragment)
                            .commitAllowingStateLoss();
                }
            }
        }
    }
}
