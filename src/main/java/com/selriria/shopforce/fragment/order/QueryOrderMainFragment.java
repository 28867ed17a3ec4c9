/*
 * Hosts a two-pane order query screen, with a QueryOrderListFragment in the left pane and, on
 * non-phone devices, a QueryOrderInfoFragment in the right pane, both as child fragments. The list
 * fragment is created once in onViewCreated and receives this fragment's arguments. The detail
 * fragment is created lazily by switchRightPane and reused afterwards through refreshDate; on
 * phones the detail opens in a SingleFragmentActivity instead. Other methods forward search,
 * camera and reset calls to whichever child exists. searchPane and refreshLeftPane clear the
 * list's request body before reloading it.
 */
package com.selriria.shopforce.fragment.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.baiiu.filter.util.CommonUtil;
import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.customView.OrderSearchView;
import com.selriria.shopforce.fragment.BaseFragment;
import com.selriria.shopforce.fragment.SingleFragmentActivity;
import com.selriria.shopforce.network.response.OnlineOrderList;

import java.util.List;

public class QueryOrderMainFragment extends BaseFragment implements QueryOrderListFragment.SearchClick, QueryOrderInfoFragment.SearchViewListener {
    /**
     * Bundle keys for the detail screen; switchRightPane writes both, and on phones the same
     * bundle travels as Intent extras.
     */
    public static String QUERY_ORDER_OFFLINE_MODE = "offline_mode";
    public static String QUERY_ORDER_BEAN = "query_order_bean";
    private FragmentManager fragmentManager;
    private QueryOrderListFragment queryOrderListFragment;
    private QueryOrderInfoFragment infoFragment;
    private OrderSearchView searchView;
    private RelativeLayout detailLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.query_order_main_fragment, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate because onViewCreated and every transaction method rely on it; the child
        // manager scopes both panes to this fragment.
        fragmentManager = getChildFragmentManager();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // After recreation the child manager has restored earlier children, so they are looked up
        // by tag first. The detail tag is the simple name that pushFragment uses, while the list
        // tag is the full class name used by the add below.
        infoFragment = (QueryOrderInfoFragment) fragmentManager.findFragmentByTag(QueryOrderInfoFragment.class.getSimpleName());
        queryOrderListFragment = (QueryOrderListFragment) fragmentManager.findFragmentByTag(QueryOrderListFragment.class.getName());
        // Creating the list only when none was restored avoids stacking a second copy in the left
        // pane.
        if (queryOrderListFragment == null) {
            queryOrderListFragment = new QueryOrderListFragment();
            queryOrderListFragment.setArguments(getArguments());
            fragmentManager.beginTransaction()
                    .add(R.id.query_order_fragment_left_pane, queryOrderListFragment, QueryOrderListFragment.class.getName())
                    .commit();
        }
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    public void viewOrderInfo(String orderNo) {
        if (queryOrderListFragment != null) {
            queryOrderListFragment.viewOrderInfo(orderNo);
        }
    }

    @Override
    public void searchClickListener(boolean isOpen) {
        if (infoFragment != null) {
            infoFragment.switchSearchView(isOpen);
        }
    }

    public OrderSearchView getSearchView() {
        return searchView;
    }

    public void closeHasOpenCamera() {
        if (infoFragment != null) {
            infoFragment.closeHasOpenCamera();
        }
    }

    @Override
    public void searchView(View searchView, View detailView) {
        // The casts throw ClassCastException if the detail fragment passes other view types.
        this.searchView = (OrderSearchView) searchView;
        this.detailLayout = (RelativeLayout) detailView;

        // The list fragment is only told once both views are non-null, and queryOrderListFragment
        // must already exist from onViewCreated.
        if (this.searchView != null && detailLayout != null) {
            queryOrderListFragment.getSearchView();
        }
    }

    public RelativeLayout getDetailView() {
        return detailLayout;
    }

    public void clearSearchInfo() {
        if (null != infoFragment) {
            infoFragment.clearSearchInfo();
        }
    }

    public void refreshLeftPane(String searchedKeyword) {
        // requestBody is cleared first so that filters from an earlier search are not sent with
        // the keyword refresh.
        queryOrderListFragment.requestBody.clear();
        queryOrderListFragment.refreshOrderList(searchedKeyword);
    }

    /**
     * With isPayId true only orderId is passed on: searchPane(true, "123", ...) calls
     * setParameter(true, "123") and ignores the other filters. Otherwise all the filters go to the
     * eight-argument setParameter. Either way the list reloads with a null keyword.
     */
    public void searchPane(boolean isPayId, String orderId, String memberId, String orderSourceId, String orderTypes, String platform, int showHide, String endTime, String discount) {
        queryOrderListFragment.requestBody.clear();

        if (isPayId) {
            queryOrderListFragment.setParameter(isPayId, orderId);
        }else {
            queryOrderListFragment.setParameter(orderId, memberId, orderSourceId, orderTypes, platform, showHide, endTime, discount);
        }

        queryOrderListFragment.refreshOrderList(null);
    }

    /**
     * On a phone the detail opens in its own activity. Otherwise the first call creates and pushes
     * the detail fragment with the bundle as its arguments, and later calls update the existing
     * fragment through refreshDate so the right pane is not rebuilt.
     */
    public void switchRightPane(OnlineOrderList.OrdersBean bean, boolean offlineMode) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(QUERY_ORDER_BEAN, bean);
        bundle.putBoolean(QUERY_ORDER_OFFLINE_MODE, offlineMode);
        if (MyApplication.isPhone()) {
            gotoOrderDetailsScreen(bundle);
        } else {
            if (infoFragment == null) {
                infoFragment = new QueryOrderInfoFragment();
                infoFragment.setArguments(bundle);
                pushFragment(infoFragment, true);
            } else {
                infoFragment.refreshDate(bean, offlineMode);
            }
        }
    }

    private void gotoOrderDetailsScreen(Bundle bundle) {
        Intent intent = new Intent(getContext(), SingleFragmentActivity.class);
        // The extra carries QueryOrderInfoFragment's class name for SingleFragmentActivity, and
        // putExtras adds the bean and offline flag under the same keys used as fragment arguments.
        intent.putExtra("com.selriria.carbon.fragment.inventory.FRAGMENT_NAME", QueryOrderInfoFragment.class.getName());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public void pushFragment(BaseFragment fragment, boolean addBackStack) {
        // A null fragment is ignored, and nothing happens once the activity is gone or finishing,
        // so no transaction targets a dying host.
        if (fragment == null) {
            return;
        }
        if (getActivity() != null && !getActivity().isFinishing()) {
            FragmentTransaction transaction = this.fragmentManager.beginTransaction();
            if (addBackStack) {
                // With addBackStack, an existing fragment under the same simple-name tag is
                // removed first, so the replace below leaves a single instance under that tag.
                Fragment anchor = this.fragmentManager.findFragmentByTag(fragment.getClass().getSimpleName());
                if (anchor != null) {
                    transaction.remove(anchor);
                }
            }
            // The simple-name tag is what onViewCreated searches for. commitAllowingStateLoss
            // avoids an exception if state was already saved, at the cost of the change possibly
            // being lost on restore.
            transaction.replace(R.id.query_order_fragment_right_pane, fragment, fragment.getClass().getSimpleName()).addToBackStack("root").commitAllowingStateLoss();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding this fragment does not call onHiddenChanged on its children, so every child is
        // hidden or shown in one transaction to keep them in step.
        List<Fragment> fragments = this.fragmentManager.getFragments();
        if (CommonUtil.isEmpty(fragments)) {
            return;
        }

        FragmentTransaction transaction = this.fragmentManager.beginTransaction();
        for (Fragment fragment : fragments) {
            // The support library's list can hold null slots for removed fragments, which are
            // skipped.
            if (fragment == null) {
                continue;
            }
            if (hidden) {
                transaction.hide(fragment);
            } else {
                transaction.show(fragment);
            }
        }
        transaction.commitAllowingStateLoss();
    }

    public void resetDetailToInitState() {
        // Only non-phone layouts hold a detail fragment here; on phones the detail lives in its
        // own activity, so there is nothing to reset.
        if (!MyApplication.isPhone()) {
            if (null != infoFragment) {
                infoFragment.resetDetailToInitState();
            }
        }
    }
}
