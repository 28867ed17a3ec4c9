/*
 * Lists outgoing allocation documents filtered by state, extending the incoming list with a
 * state-picker popup anchored on the title, an add entry shown only with edit permission, and its
 * own action type and type code. Picking a label in the popup sets the title, converts the label
 * to a state code with getAllocateOutState and reloads from the first page. When a list response
 * arrives, refreshState syncs the app-wide pick flag and drops the popup, so the next open
 * rebuilds it from getAllStates with the matching label set.
 */
package com.selriria.shopforce.fragment.allocate;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.manager.ModuleManager;
import com.selriria.shopforce.network.response.GetAllocateListResponse;
import com.selriria.shopforce.util.CommPopup;
import com.selriria.shopforce.util.PiwikHelper;

public class AllocateOutListFragment extends AllocateInListFragment {

    @Nullable
    @BindView(R.id.allocate_add)
    ImageView addStoreReport;
    ListPopupWindow mStateSelectPopup;
    MenuItem searchItem;

    private AllocateOutModule allocateOutModule;

    /**
     * The label set depends on the app-wide pick flag: seven labels including the approval and
     * shipping stages when it is set, five otherwise; the default label always comes first.
     */
    public static String[] getAllStates() {
        if (MyApplication.getInstance().isPick()) {
            return new String[]{"默认状态", "草稿", "待审批", "待发货", "待签收", "已完成", "已取消"};
        } else {
            return new String[]{"默认状态", "草稿", "待签收", "已完成", "已取消"};
        }
    }

    /**
     * Maps a popup label to the state code sent with the list request, e.g. "待签收" gives "confirm";
     * null, empty or unmatched text yields "default".
     */
    public static String getAllocateOutState(String text) {
        if (TextUtils.isEmpty(text)) {
            return "default";
        }
        switch (text) {
            case "默认状态":
                return "default";
            case "草稿":
                return "draft";
            case "已取消":
                return "cancel";
            case "已完成":
                return "done";
            case "待签收":
                return "confirm";
            case "待审批":
                return "approving";
            case "待发货":
                return "waiting";
            default:
                return "default";
        }
    }

    @Override
    protected void refreshView() {

    }

    @Override
    protected int getContentViewResourceId() {
        return R.layout.allocate_layout;
    }

    /**
     * If the module is missing or disabled, a toast is shown and setup stops; on a phone the
     * screen is also closed, while on a tablet it stays open with neither title nor button set.
     */
    @Override
    protected void onInit() {
        allocateOutModule = ModuleManager.getInstance().getModule(AllocateOutModule.class);
        if (allocateOutModule == null || !allocateOutModule.isModuleEnable()) {
            CommPopup.showToast(getContext(), R.string.app_allocate_out_module_not_setup);
            if (!MyApplication.isPhone()) {
                return;
            } else {
                finish();
                return;
            }
        }
        setTitle("默认状态");
        if (addStoreReport != null) {
            // INVISIBLE rather than GONE keeps the button's space in the layout.
            addStoreReport.setVisibility(allocateOutModule.hasEditPermission() ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Optional
    @OnClick(R.id.allocate_add)
    public void addClick() {
        PiwikHelper.event("调拨出库", "调拨-创建新单据", true);
        startActivity(new Intent(getActivity(), CreateAllocateActivity.class));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.action_allocate_list, menu);
        searchItem = menu.findItem(R.id.action_menu_search_allocate);
        // The search entry is always hidden in this list; the add entry needs the module and its
        // edit permission, matching the floating button.
        searchItem.setVisible(false);
        menu.findItem(R.id.action_menu_add_allocate).setVisible(allocateOutModule != null && allocateOutModule.hasEditPermission());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_menu_add_allocate) {
            addClick();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected String getActionType() {
        return "shop_pick_out";
    }

    @Override
    public void initOrderCategory(View view) {
        popupInventoryCategoryWindow();
    }

    private void popupInventoryCategoryWindow() {
        final int maxPopupWidth = (int) getResources().getDimension(R.dimen.dp200);

        // The popup is built once and reused; refreshState sets it to null so a changed pick flag
        // gets a fresh label list on the next open.
        if (mStateSelectPopup == null) {
            mStateSelectPopup = new ListPopupWindow(getActivity());
            final ArrayAdapter<String> adapter = new ArrayAdapter<>(
                    getContext(),
                    R.layout.layout_popup_list_item,
                    getAllStates());
            mStateSelectPopup.setAdapter(adapter);

            mStateSelectPopup.setWidth(maxPopupWidth);
            mStateSelectPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // Shifts the popup left by half the title's measured width, e.g. a 300 px title gives
            // an offset of -150; an unmeasured title has width 0 and gives no shift.
            mStateSelectPopup.setHorizontalOffset(-(mTitleView.getMeasuredWidth()) / 2);
            mStateSelectPopup.setAnchorView(mTitleView);
            mStateSelectPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Dismissed before the adapter is read, so the popup closes even when no
                    // adapter is found.
                    mStateSelectPopup.dismiss();
                    final ListAdapter listAdapter = (ListAdapter) parent.getAdapter();
                    if (listAdapter == null) {
                        return;
                    }
                    onSelectCategory(listAdapter, position);
                }
            });
        }
        mStateSelectPopup.show();
    }

    /**
     * Resets position and page to zero, so the request offset page * 20 is 0 and the list restarts
     * from its first entries under the new state.
     */
    private void onSelectCategory(ListAdapter parent, int position) {
        String value = (String) parent.getItem(position);
        setTitle(value);
        state = getAllocateOutState(value);
        currentPosition = 0;
        page = 0;
        getAllocateList(page * 20, state, true);
    }

    @Override
    public void refreshState(GetAllocateListResponse result) {
        if (result == null) {
            return;
        }
        // Whether the server enables approval decides the pick flag, which in turn decides whether
        // getAllStates returns seven or five labels.
        if (result.isEnable_approve() != MyApplication.getInstance().isPick()) {
            MyApplication.getInstance().setPick(result.isEnable_approve());
        }
        if (mStateSelectPopup != null && mStateSelectPopup.isShowing()) {
            mStateSelectPopup.dismiss();
        }
        mStateSelectPopup = null;
    }

    @Override
    protected int getType() {
        return 3;
    }
}
