/*
 * Shows the allocate-in list in a left pane. On tablets, a right pane shows either an order search
 * form or one allocation's details; on phones, details open in a separate activity. init, called
 * from onCreateView, finds or creates the list fragment. A search that arrives while no list
 * fragment exists is kept in mReloadNo and handed over in onResume. The fragment placed in the
 * right pane is remembered in rightPaneFragment so that closing search or clearing the selection
 * can remove it.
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

public class AllocateInMainFragment extends BaseFragment implements AllocatePresentation {

    /**
     * Holds search text received while allocateInFragment was null; onResume passes it to the list
     * and resets it to "" so it is delivered only once.
     */
    private String mReloadNo;
    private FragmentManager mFragmentManager;
    private AllocateInListFragment allocateInFragment;
    /**
     * Set by switchRightPane and never reset after removal, so later remove calls target this same
     * instance.
     */
    private BaseFragment rightPaneFragment;

    private void init(Bundle savedInstanceState) {
        mFragmentManager = getChildFragmentManager();
        // Reuses a list fragment the child manager already holds, so calling init again does not
        // stack a second list in the container.
        allocateInFragment = (AllocateInListFragment) mFragmentManager.findFragmentById(R.id.return_main_fragment);
        if (allocateInFragment == null) {
            allocateInFragment = new AllocateInListFragment();
            mFragmentManager.beginTransaction()
                    .add(R.id.return_main_fragment, allocateInFragment)
                    .commit();
        }
    }

    /**
     * replace drops whatever the details container held before. commitAllowingStateLoss lets the
     * switch run even after state was saved, at the cost of the change possibly not surviving a
     * restore.
     */
    private void switchRightPane(BaseFragment fragment){
        mFragmentManager.beginTransaction()
                .replace(R.id.return_details, fragment)
                .commitAllowingStateLoss();
        rightPaneFragment = fragment;
    }

    @Override
    public void closeSearchScreen() {
        // Without a previously shown pane there is nothing to remove, so the call does nothing.
        if(rightPaneFragment != null){
            mFragmentManager.beginTransaction().remove(rightPaneFragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void go2SearchScreen() {
        // On phones this method does nothing; only tablets get the in-place search pane.
        if(!MyApplication.isPhone()) {//平板端只显示右边的搜索界面
            OrderSearchFragment fragment = new OrderSearchFragment();
            Bundle arg = new Bundle();
            // Tells the shared search screen which kind of order it is searching.
            arg.putString("com.selriria.shopforce.fragment.SEARCH_TYPE", "allocate_in");
            fragment.setArguments(arg);
            fragment.setSearchListener(new SearchViewCancelClickListener() {
                @Override
                public void setSearchCancelClick(OrderSearchView searchview) {
                    // Cancel first removes the search pane, then lets the list react through
                    // searchCloseClick.
                    closeSearchScreen();
                    allocateInFragment.searchCloseClick();
                }

                @Override
                public void setSearchQueryClick(OrderSearchView searchView, String _orgIDs,String _reloadNo, String _sendOrgIDs,
                                                String _confirmStartDate, String _confirmEndDate, String _states,
                                                int skuType, String skuName, String skuExactName, String skuCode,
                                                int user_id, String sendStartDate, String sendEndDate, String search_str,
                                                String confirmStartDate, String confirmEndDate, String notes, String tags,
                                                int payType,String condition, String payStartDate, String payEndDate) {
                    // The chosen filters are forwarded to the list fragment, which runs the actual
                    // search.
                    allocateInFragment.searchAllocate(searchView, _orgIDs,_reloadNo, _sendOrgIDs, _confirmStartDate, _confirmEndDate, _states,
                            skuType, skuName, skuExactName, skuCode, user_id, sendStartDate, sendEndDate, search_str,
                            confirmStartDate, confirmEndDate, notes, tags, payType);
                }
            });
            switchRightPane(fragment);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_return_main, container, false);
        // init runs on every view creation; its lookup keeps repeated runs from adding more list
        // fragments.
        init(savedInstanceState);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Example: searchAllocateInfo("A1") with no list sets mReloadNo to "A1"; the next onResume
        // calls setReloadNo("A1") and clears the field.
        if(!TextUtils.isEmpty(mReloadNo) && allocateInFragment != null){
            allocateInFragment.setReloadNo(mReloadNo);
            mReloadNo = "";
        }
    }

    @Override
    public void searchAllocateInfo(String search_str) {
        if(allocateInFragment != null){
            // Clears any pending value so a later onResume does not re-apply an older search over
            // this one.
            mReloadNo = "";
            allocateInFragment.searchAllocate(search_str);
        }else {
            mReloadNo = search_str;
        }
    }

    @Override
    public void viewAllocate(GetAllocateListResponse.AllocateInfo allocate){
        Bundle bundle = new Bundle();
        bundle.putSerializable("com.selriria.shopforce.fragment.goodsreturn.ALLOCATE_INFO",allocate);
        // Phones open a separate host activity, which receives the details fragment class name and
        // the serialized allocation.
        if(MyApplication.isPhone()){
            Intent intent = new Intent(getContext(), SingleFragmentActivity.class);
            intent.putExtra("com.selriria.carbon.fragment.inventory.FRAGMENT_NAME", AllocateInDetailsFragment.class.getName());
            intent.putExtras(bundle);
            startActivity(intent);
        }else{
            // On tablets, a null allocation clears the details pane instead of opening an empty
            // details screen.
            if(allocate == null){
                if(rightPaneFragment != null) {
                    mFragmentManager.beginTransaction().remove(rightPaneFragment).commitAllowingStateLoss();
                }
            }else {
                AllocateInDetailsFragment fragment = new AllocateInDetailsFragment();
                fragment.setArguments(bundle);
                switchRightPane(fragment);

            }

        }
    }
}
