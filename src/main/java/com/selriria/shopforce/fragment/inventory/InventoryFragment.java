/*
 * Hosts the inventory screen: a list fragment in a left pane and, on layouts that have a nav bar,
 * a stack of detail fragments in a right container with a row of titles. onViewCreated reuses or
 * adds the InventoryListFragment. switchRightPane either pushes an InventoryDetailsFragment or,
 * when there is no nav bar, starts SingleFragmentActivity for a result that is passed back to the
 * list. Changes reported through OnInventoryChangedListener are forwarded to the list.
 * pushFragment and popFragment keep the back stack and the nav bar in step, two nav views per
 * pushed fragment.
 */
package com.selriria.shopforce.fragment.inventory;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selriria.shopforce.R;
import com.selriria.shopforce.customView.OrderSearchView;
import com.selriria.shopforce.fragment.BaseFragment;
import com.selriria.shopforce.fragment.SingleFragmentActivity;
import com.selriria.shopforce.manager.ModuleManager;
import com.selriria.shopforce.network.response.InventoryList;
import com.selriria.shopforce.tools.log.KLog;
import com.selriria.shopforce.util.CommPopup;

public class InventoryFragment extends BaseFragment implements InventoryDetailsFragment.OnInventoryChangedListener {

    /**
     * Request code for the details activity; its result is matched in onActivityResult.
     */
    private static final int VIEW_INVENTORY_REQUEST_CODE = 200;

    /**
     * All three views are nullable because some layouts omit them; a null mNavBar is what selects
     * the activity-based details flow.
     */
    @Nullable
    @BindView(R.id.inventory_details_nav_bar)
    LinearLayout mNavBar;

    @Nullable
    @BindView(R.id.inventory_layout)
    RelativeLayout inventoryLayout;

    @Nullable
    @BindView(R.id.search_view)
    OrderSearchView orderSearchView;

    private InventoryModule mInventoryModule;
    private InventoryListFragment inventoryListFragment;
    private FragmentManager mFragmentManager;
    private BaseFragment rightPaneFragment;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case VIEW_INVENTORY_REQUEST_CODE:
                // The result carries the inventory id under the same key used for the request; if
                // the extra is missing, -1 is passed on to the list.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    long inventoryId = data.getIntExtra("com.selriria.carbon.fragment.inventory.INVENTORY_INTENT_KEY", -1);
                    inventoryListFragment.onSelectedInventoryChanged(inventoryId);
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Cancel, complete and edit ask the list to reselect the changed inventory by id, while
     * reserve asks for a full list refresh instead.
     */
    @Override
    public void onCancelInventory(InventoryList.ListBean inventory) {
        inventoryListFragment.onSelectedInventoryChanged(inventory.getId());
    }

    @Override
    public void onCompleteInventory(InventoryList.ListBean inventory) {
        inventoryListFragment.onSelectedInventoryChanged(inventory.getId());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mInventoryModule = ModuleManager.getInstance().getModule(InventoryModule.class);
        // Without the inventory module a toast is shown and finish is called.
        if (mInventoryModule == null) {
            CommPopup.showToast(getContext(), R.string.app_inventory_module_not_setup);
            finish();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_inventory, container, false);
        // Binding after inflation fills the three @Nullable fields, or leaves them null when the
        // inflated layout lacks those ids.
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onEditInventory(InventoryList.ListBean inventory) {
        inventoryListFragment.onSelectedInventoryChanged(inventory.getId());
    }

    @Override
    public void onReserveInventory(InventoryList.ListBean inventory) {
        inventoryListFragment.refreshList();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mFragmentManager = getChildFragmentManager();
        // After a configuration change the child fragment manager can already hold the list
        // fragment, so it is looked up first to avoid adding a second copy.
        inventoryListFragment = (InventoryListFragment) mFragmentManager.findFragmentById(R.id.stock_fragment_left_pane);
        if (inventoryListFragment == null) {
            // Create fragment for left pane
            inventoryListFragment = new InventoryListFragment();
            mFragmentManager.beginTransaction().add(R.id.stock_fragment_left_pane, inventoryListFragment).commit();
            KLog.d("iPos-InventoryFragment", "Not found fragment");
        }

    }

    /**
     * Pops the latest back-stack entry and removes its title and separator from the nav bar;
     * popBackStack is asynchronous, while the nav bar change happens at once.
     */
    public void popFragment() {
        mFragmentManager.popBackStack();
        removeNavItem();
    }

    /**
     * Appends two views per call, a thin vertical separator and then the title, which
     * removeNavItem later takes off in reverse order. The title size is applied in raw pixels from
     * a dimen resource.
     */
    private void addNavItem(String text) {
        final RelativeLayout.LayoutParams line_layout_params =
                new RelativeLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.y1), ViewGroup.LayoutParams.MATCH_PARENT);
        line_layout_params.topMargin = getResources().getDimensionPixelSize(R.dimen.y16);
        line_layout_params.bottomMargin = line_layout_params.topMargin;

        final View line = new View(getActivity());
        line.setBackgroundColor(getResources().getColor(R.color.black_text));
        mNavBar.addView(line, line_layout_params);

        final RelativeLayout.LayoutParams text_layout_params =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int x8 = getResources().getDimensionPixelSize(R.dimen.y8);

        final TextView title = new TextView(getActivity());
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.middlesize));
        title.setPadding(x8, x8, x8, x8);
        title.setText(text);
        mNavBar.addView(title, text_layout_params);
    }

    public void pushFragment(BaseFragment fragment, boolean isRightPane) {
        // The call is ignored while there is no activity or the activity is finishing, so no
        // transaction is committed against a host that is going away.
        if (fragment == null || getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        FragmentTransaction mTransaction = mFragmentManager.beginTransaction();
        // In right-pane mode a detail already in the container is popped first, so the new detail
        // replaces it rather than stacking on top of it.
        if (isRightPane) {
            if (mFragmentManager.findFragmentById(R.id.inventory_details_container) != null) {
                popFragment();
            }
        }

        // The fragment's simple class name serves as both tag and back-stack name.
        // commitAllowingStateLoss lets the push go through even after state is saved, but the
        // change can be lost if that state is restored.
        mTransaction.add(R.id.inventory_details_container, fragment, fragment.getClass().getSimpleName()).addToBackStack(fragment.getClass().getSimpleName()).commitAllowingStateLoss();
        addNavItem(fragment.getTitle());
    }

    private void removeNavItem() {

        // Removes the last two children, the title and then its separator, and only when more than
        // one child exists. For example, three children leave one, and a single child is left
        // untouched.
        if (mNavBar != null && mNavBar.getChildCount() > 1) {
            mNavBar.removeViewAt(mNavBar.getChildCount() - 1);
            if (mNavBar.getChildCount() == 0) return;
            mNavBar.removeViewAt(mNavBar.getChildCount() - 1);
        }
    }

    public void removeRightFragment() {
        if (rightPaneFragment != null) {
            mFragmentManager.beginTransaction()
                    .remove(rightPaneFragment)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * A null inventory clears the detail currently shown, if any. Otherwise a details fragment is
     * built from the inventory's id and the two flags, titled by getInventoryTitle, and pushed in
     * right-pane mode.
     */
    public void switchRightPane(InventoryList.ListBean inventoryDetail, boolean hasInProgressInventory, boolean isLastFinished) {
        if (mNavBar == null) {
            // Layout without a nav bar: show details in a separate activity
            if (inventoryDetail != null) {
                startInventoryDetailsActivity(inventoryDetail, hasInProgressInventory, isLastFinished);
            }
            return;
        }

        if (inventoryDetail == null) {
            if (mFragmentManager.findFragmentById(R.id.inventory_details_container) != null) {
                popFragment();
            }
        } else {
            InventoryDetailsFragment inventoryDetailsFragment = new InventoryDetailsFragment();
            Bundle arg = new Bundle();
            // The same three keys are used as intent extras in startInventoryDetailsActivity, so
            // the fragment flow and the activity flow pass identical data to
            // InventoryDetailsFragment.
            arg.putSerializable("com.selriria.carbon.fragment.inventory.INVENTORY_INTENT_KEY", inventoryDetail.getId());
            arg.putBoolean("com.selriria.carbon.fragment.inventory.HAS_INPROGRESS_INVENTORY_INTENT_KEY", hasInProgressInventory);
            arg.putBoolean("com.selriria.carbon.fragment.inventory.IS_LAST_FINISHED", isLastFinished);
            inventoryDetailsFragment.setArguments(arg);
            inventoryDetailsFragment.setTitle(getInventoryTitle(inventoryDetail));
            pushFragment(inventoryDetailsFragment, true);
        }
    }



    /**
     * Toggles so that exactly one of the search view and the inventory layout is visible; only
     * inventoryLayout is null-checked, so orderSearchView must be present whenever it is.
     */
    public void switchSearchPane(){
        if(inventoryLayout!=null){
            if(orderSearchView.getVisibility()==View.VISIBLE){
                orderSearchView.setVisibility(View.GONE);
                inventoryLayout.setVisibility(View.VISIBLE);
            }else {
                orderSearchView.setVisibility(View.VISIBLE);
                inventoryLayout.setVisibility(View.GONE);
            }
        }
    }

    private void startInventoryDetailsActivity(InventoryList.ListBean inventoryDetail, boolean hasInProgressInventory, boolean isLastFinished) {
        final Intent intent = new Intent(getContext(), SingleFragmentActivity.class);
        // Passes the fragment class name along with the same arguments used in switchRightPane;
        // the result returns to onActivityResult under VIEW_INVENTORY_REQUEST_CODE.
        intent.putExtra("com.selriria.carbon.fragment.inventory.FRAGMENT_NAME", InventoryDetailsFragment.class.getName());
        intent.putExtra("com.selriria.carbon.fragment.inventory.INVENTORY_INTENT_KEY", inventoryDetail.getId());
        intent.putExtra("com.selriria.carbon.fragment.inventory.HAS_INPROGRESS_INVENTORY_INTENT_KEY", hasInProgressInventory);
        intent.putExtra("com.selriria.carbon.fragment.inventory.IS_LAST_FINISHED", isLastFinished);
        startActivityForResult(intent, VIEW_INVENTORY_REQUEST_CODE);
    }

    /**
     * isReversed is checked before is_inventory_reverse; either one wraps the number in its own
     * string resource, and any other inventory is titled by the bare number.
     */
    private String getInventoryTitle(InventoryList.ListBean inventoryDetail) {
        if (inventoryDetail == null)
            return "";

        if (inventoryDetail.isReversed()) {
            return getString(R.string.inventory_details_title_reversed, inventoryDetail.getNumber());
        } else if (inventoryDetail.is_inventory_reverse()) {
            return getString(R.string.inventory_details_title_reverse, inventoryDetail.getNumber());
        } else {
            return inventoryDetail.getNumber();
        }
    }
}
