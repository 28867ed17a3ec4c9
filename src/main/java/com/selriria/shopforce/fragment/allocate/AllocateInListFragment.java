/*
 * Lists incoming allocations with a status filter. The title view opens a popup of status labels,
 * and the chosen label is mapped to a state string and used to reload the list from its first page
 * through the base class. On init the fragment checks that the allocate-in module is enabled and
 * sets the default title "待签收". Selecting a row saves its pick number and hands the record to the
 * presentation for viewing.
 */
package com.selriria.shopforce.fragment.allocate;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.manager.ModuleManager;
import com.selriria.shopforce.network.response.GetAllocateListResponse;
import com.selriria.shopforce.util.CommPopup;

public class AllocateInListFragment extends BaseAllocateListFragment {

    private AllocateInModule allocateInModule;

    /**
     * Popup order. Each label must match a case in getAllocateInState.
     */
    public static String[] getAllStates() {
        return new String[]{"全部状态", "待签收", "待差异处理", "已完成"};
    }

    /**
     * Maps a popup label to the state filter. For example, "全部状态" gives "" for all states and
     * "待差异处理" gives "waiting_repick", while an empty or unknown label falls back to "confirm".
     */
    public static String getAllocateInState(String name) {
        if (TextUtils.isEmpty(name)) {
            return "confirm";
        }
        String state = "confirm";
        switch (name) {
            case "全部状态":
                state = "";
                break;
            case "待签收":
                state = "confirm";
                break;
            case "待差异处理":
                state = "waiting_repick";
                break;
            case "已完成":
                state = "done";
                break;
        }
        return state;
    }

    @Override
    protected int getContentViewResourceId() {
        return com.selriria.shopforce.R.layout.allocate_in_layout;
    }

    @Override
    protected void initData() {
        super.initData();
        onInit();
    }

    @Override
    protected void refreshView() {

    }

    @Override
    protected String getActionType() {
        return "shop_pick_in";
    }

    @Override
    protected int getType() {
        return 4;
    }


    @Override
    protected void onSelectAllocateItem(GetAllocateListResponse.AllocateInfo allocateInfo) {
        // The pick number is saved only for a non-null record, but the record is passed on to
        // viewAllocate either way.
        if (null != allocateInfo) {
            mSelectedPickNo = allocateInfo.getPick_no();
        }
        presentation.viewAllocate(allocateInfo);
    }

    ListPopupWindow mStateSelectPopup;

    @Override
    public void initOrderCategory(View view) {
        popupInventoryCategoryWindow();
    }

    private void popupInventoryCategoryWindow() {
        int popupWidth = (int) getResources().getDimension(com.selriria.shopforce.R.dimen.dp200);
        // The popup is built on the first open and reused; later calls only show it again.
        if (mStateSelectPopup == null) {
            mStateSelectPopup = new ListPopupWindow(getActivity());
            String[] states = AllocateInListFragment.getAllStates();
            mStateSelectPopup.setAdapter(new ArrayAdapter<>(getContext(), com.selriria.shopforce.R.layout.layout_popup_list_item, states));
            mStateSelectPopup.setWidth(popupWidth);
            mStateSelectPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // Shifts the popup left of its anchor by half the title's measured width.
            mStateSelectPopup.setHorizontalOffset(-mTitleView.getMeasuredWidth() / 2);
            mStateSelectPopup.setAnchorView(mTitleView);

            mStateSelectPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The popup is dismissed before the choice is handled, and a missing adapter
                    // ends the click without changing the filter.
                    mStateSelectPopup.dismiss();
                    ListAdapter adapter = (ListAdapter) parent.getAdapter();
                    if (adapter == null) {
                        return;
                    }
                    onSelectCategory(adapter, position);
                }

            });
        }
        mStateSelectPopup.show();
    }


    private void onSelectCategory(ListAdapter listAdapter, int position) {
        String selectedOption = (String) listAdapter.getItem(position);
        setTitle(selectedOption);
        state = getAllocateInState(selectedOption);
        // A new filter restarts paging from the top, so the request offset page * 20 is 0.
        currentPosition = 0;
        page = 0;
        getAllocateList(page * 20, state, true);
    }

    protected void onInit() {
        allocateInModule = ModuleManager.getInstance().getModule(AllocateInModule.class);
        // When the module is missing or disabled, a toast is shown. Non-phone devices then return
        // at once and keep the previous title, while phones call finish and still set the title
        // below.
        if (allocateInModule == null || !allocateInModule.isModuleEnable()) {
            CommPopup.showToast(getContext(), com.selriria.shopforce.R.string.app_returns_module_not_setup);
            if (!MyApplication.isPhone()) {
                return;
            }
            finish();
        }
        setTitle("待签收");
    }
}
