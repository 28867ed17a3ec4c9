/*
 * Builds the return-order list screen on top of BaseAllocateListFragment, using action type
 * "refund" and type 1. init stops early, with a toast, unless the return module exists and is
 * enabled. The title works as a state filter: tapping it opens a popup of state names, and picking
 * one maps the name to a state code, resets paging and reloads the list. The available states
 * depend on the approval flag held by MyApplication. refreshState updates that flag from each list
 * response and drops the cached popup so it is rebuilt with the new state list. Both the add image
 * and the add menu item open CreateStoreActivity and are shown only with edit permission.
 */
package com.selriria.shopforce.fragment.goodsreturn;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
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
import com.selriria.shopforce.fragment.allocate.BaseAllocateListFragment;
import com.selriria.shopforce.manager.ModuleManager;
import com.selriria.shopforce.network.response.GetAllocateListResponse;
import com.selriria.shopforce.util.CommPopup;
import com.selriria.shopforce.util.PiwikHelper;

public class ReturnListFragment extends BaseAllocateListFragment {
    @Nullable
    @BindView(R.id.allocate_add)
    ImageView addStoreReport;

    private ReturnModule returnModule;
    ListPopupWindow mStateSelectPopup;//选择查询类型

    /**
     * A null or empty name, or a name not listed, maps to "default". For example, "草稿" maps to
     * "draft". The names accepted are exactly those that getAllStates can return.
     */
    public static String getReturnState(String stateName) {
        if (TextUtils.isEmpty(stateName)) return "default";
        switch (stateName) {
            case "默认状态":
                return "default";
            case "草稿":
                return "draft";
            case "待审批":
                return "approving";
            case "待发货":
                return "waiting";
            case "待签收":
                return "confirm";
            case "已完成":
                return "done";
            case "已取消":
                return "cancel";
            default:
                return "default";
        }
    }

    /**
     * Both arrays start with the default state. With the approval flag on there are 7 entries, the
     * 5 below plus two more between draft and awaiting signing.
     */
    public static String[] getAllStates() {
        if (!MyApplication.getInstance().isReturnGoods()) {
            //不启用审批流
            return new String[]{"默认状态", "草稿", "待签收", "已完成", "已取消"};
        } else {
            //启用审批流
            return new String[]{"默认状态", "草稿", "待审批", "待发货", "待签收", "已完成", "已取消"};
        }
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        returnModule = ModuleManager.getInstance().getModule(ReturnModule.class);
        // With no module or a disabled module, phones finish the screen. All devices return
        // before super.init, so the list is not set up.
        if (returnModule == null || !returnModule.isModuleEnable()) {
            CommPopup.showToast(getContext(), R.string.app_returns_module_not_setup);
            // Only phones finish the screen. On other devices the fragment stays but is left
            // without the list setup from super.init.
            if (MyApplication.isPhone()) finish();
            return;
        }
        super.init(savedInstanceState);
        // The image can be missing from the layout. INVISIBLE hides it but keeps its space, unlike
        // GONE.
        if (addStoreReport != null)
            addStoreReport.setVisibility(returnModule.hasEditPermission() ? View.VISIBLE : View.INVISIBLE);
        // The starting title is the first entry in both state lists, which maps to "default".
        setTitle("默认状态");
    }

    @Override
    protected void refreshView() {
    }

    @Override
    public void onResume() {
        super.onResume();
        PiwikHelper.screen("\u914d\u8d27\u9000\u8d27\u9875\u9762");
    }

    private void popupInventoryCategoryWindow() {
        // getDimension returns pixels as a float, and the cast drops the fraction.
        int dimen = (int) getResources().getDimension(R.dimen.dp200);
        // The popup is built once and reused until refreshState sets it back to null.
        if (mStateSelectPopup == null) {
            mStateSelectPopup = new ListPopupWindow(getActivity());
            mStateSelectPopup.setAdapter(new ArrayAdapter<>(getContext(), R.layout.layout_popup_list_item, getAllStates()));
            mStateSelectPopup.setWidth(dimen);
            mStateSelectPopup.setHeight(ListPopupWindow.WRAP_CONTENT);
            // A negative offset of half the title's measured width moves the popup left of the
            // title's left edge.
            mStateSelectPopup.setHorizontalOffset(-mTitleView.getMeasuredWidth() / 2);
            mStateSelectPopup.setAnchorView(mTitleView);
            mStateSelectPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @SuppressWarnings("unchecked")
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    mStateSelectPopup.dismiss();
                    final ListAdapter adapter = (ListAdapter) parent.getAdapter();
                    // A list with no adapter has nothing to select, so the click is ignored.
                    if (adapter == null) return;
                    onSelectCategory(adapter, position);
                }
            });
        }
        mStateSelectPopup.show();
    }

    private void onSelectCategory(ListAdapter adapter, int position) {//选择了单据状态
        final String name = (String) adapter.getItem(position);
        setTitle(name);
        state = getReturnState(name);
        // Choosing a state restarts at the first page, so the offset passed is 0 * 20 = 0.
        currentPosition = 0;
        page = 0;
        getAllocateList(page * 20, state, true);
    }

    @Override
    protected int getType() {
        return 1;
    }

    @Override
    protected int getContentViewResourceId() {
        return R.layout.store_report_fragment;
    }

    @Override
    protected String getActionType() {
        return "refund";
    }

    @Override
    protected void onSelectAllocateItem(GetAllocateListResponse.AllocateInfo allocateInfo) {
        // The pick number is remembered only for a non-null order, but viewAllocate is called
        // either way.
        if (allocateInfo != null) mSelectedPickNo = allocateInfo.getPick_no();
        presentation.viewAllocate(allocateInfo);
    }

    @Optional
    @OnClick(R.id.allocate_add)
    public void onAddNewReturnOrder() {
        PiwikHelper.event("\u914d\u8d27\u9000\u8d27\u9875\u9762", "创建退货单", true);
        startActivity(new Intent(getActivity(), CreateStoreActivity.class));
    }

    @Override
    public void initOrderCategory(View v) {
        popupInventoryCategoryWindow();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.action_allocate_list, menu);
        // The add item stays hidden when the module is missing, which init allows on non-phone
        // devices.
        menu.findItem(R.id.action_menu_add_allocate).setVisible(returnModule != null && returnModule.hasEditPermission());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_menu_search_allocate:
                searchClick();
                return true;
            case R.id.action_menu_add_allocate:
                onAddNewReturnOrder();
                return true;
        }
        // Only the search and add items are handled here, and all others go to the base class.
        return super.onOptionsItemSelected(item);
    }

    /**
     * <Br>方法摘要：刷新状态，是否启用审批流程
     */
    @Override
    public void refreshState(GetAllocateListResponse response) {
        // With no response the approval flag and the popup are both left unchanged.
        if (response == null) return;
        if (response.isEnable_approve() != MyApplication.getInstance().isReturnGoods()) {
            //刷取状态
            MyApplication.getInstance().setReturnGoods(response.isEnable_approve());
        }

        if (mStateSelectPopup != null && mStateSelectPopup.isShowing()) mStateSelectPopup.dismiss();
        // The popup is dropped even when it is not showing, so the next tap builds a new one from
        // getAllStates with the current flag.
        mStateSelectPopup = null;
    }
}
