/*
 * Shows the receipt list and, on tablets, a right-hand pane that holds either a search form or the
 * details of a chosen allocation. init puts the list fragment into the child fragment manager, and
 * switchRightPane swaps the right pane and remembers it so closeSearchScreen and viewAllocate can
 * later remove it. On phones, details open in a separate SingleFragmentActivity and no search pane
 * is shown. A reload number that arrives before the list fragment exists is held in mReloadNo and
 * handed to the list on the next resume.
 */
package com.selriria.shopforce.fragment.receipt;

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
import com.selriria.shopforce.util.PiwikHelper;

public class ReceiptMainFragment extends BaseFragment implements AllocatePresentation {

    private FragmentManager mFragmentManager;
    private BaseFragment rightPaneFragment;
    private ReceiptListFragment receiptFragment;

    private String mReloadNo;

    private void init(Bundle savedInstanceState) {
        mFragmentManager = getChildFragmentManager();
        // After recreation the child fragment manager restores the list fragment itself, so
        // looking it up first keeps a second copy from being added to the same container.
        receiptFragment = (ReceiptListFragment) mFragmentManager.findFragmentById(R.id.return_main_fragment);
        if (receiptFragment == null) {
            receiptFragment = new ReceiptListFragment();
            mFragmentManager.beginTransaction().add(R.id.return_main_fragment, receiptFragment).commit();
        }
    }

    private void switchRightPane(BaseFragment rightPaneFragment) {
        // The fragment is stored after the swap so that later close or null-allocation calls know
        // which pane to remove.
        mFragmentManager.beginTransaction().replace(R.id.return_details, rightPaneFragment).commitAllowingStateLoss();
        this.rightPaneFragment = rightPaneFragment;
    }

    @Override
    public void closeSearchScreen() {
        // When no right pane has been shown yet, this does nothing.
        if (rightPaneFragment != null) {
            mFragmentManager.beginTransaction().remove(rightPaneFragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void go2SearchScreen() {
        // The search pane exists only in the tablet layout, so on a phone this method has no
        // effect.
        if (!MyApplication.isPhone()) {
            OrderSearchFragment searchFragment = new OrderSearchFragment();
            Bundle bundle = new Bundle();
            bundle.putString("com.selriria.shopforce.fragment.SEARCH_TYPE", "return");
            searchFragment.setArguments(bundle);
            searchFragment.setSearchListener(new SearchViewCancelClickListener() {
                @Override
                public void setSearchCancelClick(OrderSearchView v) {
                    closeSearchScreen();
                    // Once the pane is gone, the list is told the search was cancelled.
                    receiptFragment.searchCloseClick();
                }

                @Override
                public void setSearchQueryClick(OrderSearchView v, String companyId, String reloadNo, String outWarehouseId, String inWarehouseId, String status, String createTime, int pageSize, String currentNO, String nextNO, String previousNO, int clickPosition, String keyword, String handler, String startTime, String endTime, String currentPage, String goodsId, String skuId, int totalSize, String inputDateBegin, String inputDateEnd, String pickStatus) {
                    // Only the arguments up to totalSize are passed on; inputDateBegin,
                    // inputDateEnd and pickStatus are received but not forwarded to the list.
                    receiptFragment.searchAllocate(v, companyId, reloadNo, outWarehouseId, inWarehouseId, status, createTime, pageSize, currentNO, nextNO, previousNO, clickPosition, keyword, handler, startTime, endTime, currentPage, goodsId, skuId, totalSize);
                }
            });
            switchRightPane(searchFragment);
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
        PiwikHelper.screen("配货收货页面");
        // mReloadNo is filled only when searchAllocateInfo ran while the list fragment was null.
        // Resetting it to "" means a stored number is applied once, not on every resume.
        if (!TextUtils.isEmpty(mReloadNo) && null != receiptFragment) {
            receiptFragment.setReloadNo(mReloadNo);
            mReloadNo = "";
        }
    }

    @Override
    public void viewAllocate(GetAllocateListResponse.AllocateInfo allocate) {
        Bundle b = new Bundle();
        b.putSerializable("com.selriria.shopforce.fragment.goodsreturn.ALLOCATE_INFO", allocate);
        // On a phone, the detail fragment's class name and the allocation bundle go to a generic
        // host activity, which builds the fragment from them.
        if (MyApplication.isPhone()) {
            Intent intent = new Intent(getContext(), SingleFragmentActivity.class);
            intent.putExtra("com.selriria.carbon.fragment.inventory.FRAGMENT_NAME", ReceiptDetailsFragment.class.getName());
            intent.putExtras(b);
            startActivity(intent);
        } else {
            // On a tablet, a null allocation clears the right pane rather than opening empty
            // details.
            if (allocate == null) {
                if (rightPaneFragment != null) {
                    mFragmentManager.beginTransaction().remove(rightPaneFragment).commitAllowingStateLoss();
                }
                return;
            }

            ReceiptDetailsFragment receiptDetailsFragment = new ReceiptDetailsFragment();
            receiptDetailsFragment.setArguments(b);
            switchRightPane(receiptDetailsFragment);
        }
    }

    @Override
    public void searchAllocateInfo(String no) {
        if (null != receiptFragment) {
            // Any older pending number is dropped, because the search goes straight to the
            // existing list.
            mReloadNo = "";
            receiptFragment.searchAllocate(no);
        } else {
            mReloadNo = no;
        }
    }
}
