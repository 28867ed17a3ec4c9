/*
 * Lists delivery-out allocation orders, filtered by a receipt state that the user picks from a
 * popup anchored on the title. Labels from getAllStates map to server state codes through
 * getReceiptState. Picking one resets paging and reloads from the first page, and resetTitle maps
 * the current code back to a title resource. initData shows a toast when the receipt module is
 * missing or disabled, and closes the screen on phones. Tapping an order hands it to
 * presentation.viewAllocate.
 */
package com.selriria.shopforce.fragment.receipt;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.fragment.allocate.BaseAllocateListFragment;
import com.selriria.shopforce.manager.ModuleManager;
import com.selriria.shopforce.network.response.GetAllocateListResponse;
import com.selriria.shopforce.util.CommPopup;
import com.selriria.shopforce.util.PiwikHelper;

public class ReceiptListFragment extends BaseAllocateListFragment {
    private ReceiptModule receiptModule;
    ListPopupWindow mStateSelectPopup;

    /**
     * @return array of all states
     */
    public static String[] getAllStates() {
        // The popup shows these labels and maps the picked one back through getReceiptState.
        // Any change here must match the cases there.
        return new String[]{"全部状态", "待签收", "待差异处理", "已完成"};
    }

    /**
     * An empty or unknown label falls back to "confirm". The first label maps to an empty string,
     * which resetTitle shows as the all-states title.
     */
    public static String getReceiptState(String state) {
        if (TextUtils.isEmpty(state))
            return "confirm";

        switch (state) {
            case "全部状态":
                return "";
            case "待签收":
                return "confirm";
            case "待差异处理":
                return "waiting_repick";
            case "已完成":
                return "done";
        }

        return "confirm";
    }

    @Override
    protected int getContentViewResourceId() {
        return R.layout.store_report_fragment;
    }

    @Override
    protected void initData() {
        super.initData();
        receiptModule = ModuleManager.getInstance().getModule(ReceiptModule.class);
        // On non-phone devices the method returns here, so resetTitle is skipped. On phones
        // finish() is called, yet resetTitle still runs.
        if (receiptModule == null || !receiptModule.isModuleEnable()) {
            CommPopup.showToast(getContext(), R.string.app_returns_module_not_setup);
            if (!MyApplication.isPhone())
                return;
            finish();
        }
        resetTitle();
    }

    /**
     * modify ui after category changed
     */
    private void onSelectCategory(android.widget.ListAdapter adapter, int position) {
        // The item is a label string, because the popup's adapter is an ArrayAdapter over
        // getAllStates.
        String selectedCategory = (String) adapter.getItem(position);
        //update ui
        setTitle(selectedCategory);

        state = getReceiptState(selectedCategory);
        // Paging restarts at the top: with page 0, the offset passed is 0 * 20 = 0.
        currentPosition = 0;
        page = 0;
        getAllocateList(page * 20, state, true);
    }

    private void popupInventoryCategoryWindow() {
        int width = (int) getResources().getDimension(R.dimen.dp200);
        // The popup is built once and then reused. Its horizontal offset uses the title's measured
        // width at the time it was first built.
        if (mStateSelectPopup == null) {
            mStateSelectPopup = new ListPopupWindow(getActivity());
            mStateSelectPopup.setAdapter(new ArrayAdapter<String>(getContext(),
                    R.layout.layout_popup_list_item, getAllStates()));
            mStateSelectPopup.setWidth(width);
            mStateSelectPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            mStateSelectPopup.setHorizontalOffset(-mTitleView.getMeasuredWidth() / 2);
            mStateSelectPopup.setAnchorView(mTitleView);
            mStateSelectPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
                    mStateSelectPopup.dismiss();

                    ListAdapter adapter = (ListAdapter) parent.getAdapter();
                    // The popup is dismissed even when there is no adapter; the selection is then
                    // ignored.
                    if (adapter == null)
                        return;
                    onSelectCategory(adapter, position);
                }
            });
        }
        mStateSelectPopup.show();
    }

    @Override
    public void initOrderCategory(View view) {
        // An analytics event is logged before the popup opens.
        PiwikHelper.event("配货收货页面", "选择订单状态", true);
        popupInventoryCategoryWindow();
    }

    @Override
    protected String getActionType() {
        return "delivery_out";
    }

    @Override
    protected int getType() {
        return 2;
    }

    @Override
    protected void onSelectAllocateItem(GetAllocateListResponse.AllocateInfo item) {
        presentation.viewAllocate(item);
    }

    /**
     * An empty state, or any code not listed, gives the all-states title.
     */
    private void resetTitle() {
        if (TextUtils.isEmpty(state)) {
            setTitle(R.string.receiving_order_state_all);
            return;
        }

        switch (state) {
            case "confirm":
                setTitle(R.string.receiving_order_state_confirm);
                break;
            case "done":
                setTitle(R.string.receiving_order_state_done);
                break;
            case "waiting_repick":
                setTitle(R.string.receiving_order_state_differ);
                break;
            default:
                setTitle(R.string.receiving_order_state_all);
                break;
        }
    }

    @Override
    protected void refreshView() {

    }
}
