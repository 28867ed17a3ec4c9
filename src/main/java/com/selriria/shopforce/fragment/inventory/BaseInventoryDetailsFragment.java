/*
 * Drives an inventory details screen: a pull-to-refresh list of one inventory's shelves, with
 * delete and add buttons and an edit mode. onCreate resolves the inventory module, closing the
 * screen if it is absent, then builds the adapter and loads the inventory from the arguments; init
 * later binds the views and attaches the adapter. Row taps open shelf details, a lock request, the
 * shelf editor or a rename dialog, and a long press selects one shelf for deletion behind a
 * confirm popup. Subclasses supply inventoryUpdated and deleteShelves and can override
 * onLockFinish and onLockFail. The fragment listens on EventBus between onAttach and onDetach.
 */
package com.selriria.shopforce.fragment.inventory;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.adapter.ShelvesListAdapter;
import com.selriria.shopforce.callback.Confirm;
import com.selriria.shopforce.customView.DrawableCenterTextView;
import com.selriria.shopforce.customView.SingleInputDialog;
import com.selriria.shopforce.event.RefreshInventoryEvent;
import com.selriria.shopforce.fragment.SingleFragmentActivity;
import com.selriria.shopforce.fragment.ToolbarFragment;
import com.selriria.shopforce.manager.ModuleManager;
import com.selriria.shopforce.network.ApiSubscriber2;
import com.selriria.shopforce.network.GetData;
import com.selriria.shopforce.network.HttpResponse;
import com.selriria.shopforce.network.request.ReceiptLockRequest;
import com.selriria.shopforce.network.request.SaveInventoryShelvesRequestBody;
import com.selriria.shopforce.network.response.InventoryList;
import com.selriria.shopforce.network.response.InventoryRacksResponse;
import com.selriria.shopforce.network.response.ReceiptLockResponse;
import com.selriria.shopforce.network.response.SaveInventoryShelvesResponseBody;
import com.selriria.shopforce.task.NTOrderLockManager;
import com.selriria.shopforce.util.CommPopup;
import com.selriria.shopforce.util.CommUtil;
import com.selriria.shopforce.util.ConstantUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseInventoryDetailsFragment extends ToolbarFragment {
    /**
     * These are argument and extra keys for the inventory screens; onCreate reads
     * INVENTORY_INTENT_KEY as an int id and HAS_INPROGRESS_INVENTORY_INTENT_KEY as a flag.
     */
    public static final String INVENTORY_STATE = "com.selriria.carbon.fragment.inventory.INVENTORY_STATE";
    public static final String INVENTORY_INTENT_KEY = "com.selriria.carbon.fragment.inventory.INVENTORY_INTENT_KEY";
    public static final String IS_STOCK_CONTROL = "com.selriria.carbon.fragment.inventory.IS_STOCK_CONTROL";
    public static final String HAS_INPROGRESS_INVENTORY_INTENT_KEY = "com.selriria.carbon.fragment.inventory.HAS_INPROGRESS_INVENTORY_INTENT_KEY";

    /**
     * These lock type codes travel through lockInventoryReceipt unchanged and come back in
     * onLockFinish or onLockFail, so the handler knows which action the lock was for.
     */
    public static final int LOCK_TYPE_EDIT_INFO = 1;
    public static final int LOCK_TYPE_DELETE_SHELVES = 2;
    public static final int LOCK_TYPE_CONFIRM_INVENTORY = 3;
    public static final int LOCK_TYPE_CLICK_SHELVE = 4;

    @BindView(R.id.inventory_details_shelves_list)
    PullToRefreshListView mListView;
    @BindView(R.id.inventory_details_delete_shelves)
    DrawableCenterTextView mDeleteShelvesBtn;
    /**
     * This view is nullable because it is bound as optional, so code that touches it must check
     * for null first.
     */
    @Nullable
    @BindView(R.id.inventory_details_add_shelves)
    DrawableCenterTextView mAddShelvesBtn;
    protected ShelvesListAdapter mAdapter;

    protected InventoryList.ListBean mInventory;
    protected boolean hasInprogressInventory;

    /**
     * Edit mode survives recreation through the "mIsEditMode" bundle entry, which is written in
     * onSaveInstanceState and read in onCreate.
     */
    protected boolean mIsEditMode;
    protected InventoryModule mInventoryModule;

    /**
     * This request code tags the phone add-product activity launched by go2AddProductView.
     */
    public static final int ADD_SHELVES_REQUEST_CODE = 0x01;

    /**
     * A long press offers deletion only outside edit mode and only while the inventory is in
     * progress. The selection is cleared first so that exactly this shelf is offered. Returning
     * true consumes the list long-click; returning false lets the list treat it normally.
     */
    private boolean onLongClickItem(InventoryRacksResponse.StockRacksBean item) {
        if (!mIsEditMode && mInventory.isInProgress()) {
            mAdapter.clearSelected();
            mAdapter.setSelect(item);
            willDeleteShelves();
            return true;
        }
        return false;
    }

    /**
     * This is called after an update event has copied fresh data into mInventory.
     */
    protected abstract void inventoryUpdated();

    /**
     * The rename request carries the shelf's write date as its version time. The local name
     * changes only inside the success callback, so a failed request leaves the row as it was.
     */
    private void saveSaveShelvesName(final String newName, int inventoryId, final InventoryRacksResponse.StockRacksBean inventoryShelves) {
        final SaveInventoryShelvesRequestBody body = new SaveInventoryShelvesRequestBody();
        body.setId(inventoryId);
        body.setRack_name(newName);
        body.setRack_id(inventoryShelves.getId());
        body.setVersion_time(inventoryShelves.getWrite_date());

        body.setTerminal_uuid(ConstantUtil.deviceUUID());
        body.setTerminal_name(MyApplication.getInstance().getDeviceName());

        GetData.saveInventoryShelves(getActivity(), body, new ApiSubscriber2<SaveInventoryShelvesResponseBody>(getActivity()) {
            @Override
            public void onSuccessfulResponse(SaveInventoryShelvesResponseBody obj) {
                inventoryShelves.setName(newName);
                mAdapter.notifyDataSetChanged();
                // On phones, other screens are told to reload the inventory after a successful
                // rename.
                if(MyApplication.isPhone()) {
                    EventBus.getDefault().post(new RefreshInventoryEvent());
                }
            }
        });
    }

    @Override
    protected boolean isToolbarEnabled() {
        return MyApplication.isPhone();
    }

    /**
     * The event data is copied into the existing mInventory object rather than replacing it. The
     * title is reset even when the event carries no inventory.
     */
    @Subscribe
    public void onEventMainThread(InventoryDetailsFragment.InventoryUpdateEvent event) {
        InventoryList.ListBean inventory = event.inventory;
        if (inventory != null) {
            mInventory.copyInventory(inventory);
            inventoryUpdated();
        }
        String title = mInventory != null ? mInventory.getNumber() : null;
        setTitle(title);
    }

    /**
     * Both buttons are visible only while the inventory is in progress. Their icons are set only
     * on a phone outside edit mode, and the add button reads "cancel" while edit mode is on.
     */
    protected  void renderControlButton() {
        mDeleteShelvesBtn.setVisibility(mInventory.isInProgress() ? View.VISIBLE : View.GONE);
        mDeleteShelvesBtn.setDrawable(2,!mIsEditMode && MyApplication.isPhone() ? R.drawable.ic_delete_btn_selector : 0);

        if (mAddShelvesBtn != null) {
            mAddShelvesBtn.setVisibility(mInventory.isInProgress() ? View.VISIBLE : View.GONE);
            mAddShelvesBtn.setText(mIsEditMode ? R.string.cancel : R.string.inventory_products_list_add_shelves);
            mAddShelvesBtn.setDrawable(2,!mIsEditMode && MyApplication.isPhone() ? R.drawable.cadd : 0);
        }
    }

    /**
     * This receives the adapter's selection as it stands when the user confirms.
     */
    protected abstract void deleteShelves(List<InventoryRacksResponse.StockRacksBean> shelvesList);

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("mIsEditMode", mIsEditMode);
    }

    /**
     * Nothing happens when there is no selection. The selection is read again at confirm time, not
     * when the popup opens.
     */
    protected void willDeleteShelves() {
        if (mAdapter.getSelectedShelves() == null || mAdapter.getSelectedShelves().isEmpty()) {
            return;
        }
        CommPopup.suitablePopup(getActivity(), getString(R.string.inventory_delete_shelves_confirm), true, new Confirm() {
            @Override
            public void confirmBtnCallback(View view) {
                deleteShelves(mAdapter.getSelectedShelves());
            }
        });
    }

    protected void go2AddProductView(InventoryRacksResponse.StockRacksBean shelves1) {
        // Phones open a native activity and wait for its result. Other devices open an H5 page
        // whose URL is looked up under a menu key.
        if(MyApplication.isPhone()) {
            Intent intent = new Intent(getActivity(), ShelvesAddProductActivity.class);
            intent.putExtra(BaseInventoryDetailsFragment.INVENTORY_INTENT_KEY, mInventory);
            intent.putExtra("com.selriria.carbon.fragment.inventory.INVENTORY_ID_INTENT_KEY",mInventory.getId());
            intent.putExtra("com.selriria.carbon.fragment.inventory.STOCK_RACK_INTENT_KEY", shelves1);

            startActivityForResult(intent, ADD_SHELVES_REQUEST_CODE);
        } else {
            String url = CommUtil.getH5Url(getActivity(), "menu_mobile_pad_shelf_edit");
            // With no URL configured, the tap does nothing.
            if (TextUtils.isEmpty(url)) {
                return;
            }
            Intent intent = new Intent(getActivity(), SingleFragmentActivity.class);
            intent.putExtra("com.selriria.carbon.fragment.inventory.FRAGMENT_NAME", ShelvesEditH5Fragment.class.getName());
            intent.putExtra("com.selriria.shopforce.fragment.inventory.SHELVE_URL_KEY", url);
            intent.putExtra("com.selriria.shopforce.fragment.inventory.INVENTORY_ID_INTENT_KEY", mInventory.getId());
            intent.putExtra("com.selriria.shopforce.fragment.inventory.RACK_ID_INTENT_KEY", shelves1.getId());
            intent.putExtra("com.selriria.shopforce.fragment.inventory.WRITE_TIME_KEY", shelves1.getWrite_date());

            startActivity(intent);
        }
    }

    /**
     * The shelf, the inventory's operator and the inventory id are passed to the details activity.
     */
    protected void go2ShelvesDetailsView(InventoryRacksResponse.StockRacksBean stockRack) {
        Intent intent = new Intent(getActivity(), ShelvesDetailsActivity.class);
        intent.putExtra("com.selriria.carbon.fragment.inventory.SHELVES_DETAILS_INTENT_KEY",stockRack);
        intent.putExtra("com.selriria.carbon.fragment.inventory.OPERATOR_INTENT_KEY", mInventory.getOperator());
        intent.putExtra("com.selriria.carbon.fragment.inventory.INVENTORY_INTENT_KEY",mInventory.getId());
        startActivity(intent);
    }

    /**
     * The listener returns a string resource id to reject the input with that message, or -1 to
     * accept it. The checks run in order: empty, unchanged, duplicate in mInventory. Only input
     * that passes all three reaches the network. For example, leaving "A1" unchanged returns -1
     * and sends no request.
     */
    protected void editShelveTitle(final InventoryRacksResponse.StockRacksBean shelves) {
        CommPopup.popInputDialog(getActivity(),
                getString(R.string.inventory_enter_shelves_name_hint),
                getString(R.string.inventory_enter_shelves_name_hint),
                shelves.getName(), 6, new SingleInputDialog.OnFinishInputListener() {
                    @Override
                    public int onFinishInput(String newName) {

                        if(newName == null || TextUtils.isEmpty(newName)) {
                            return R.string.inventory_enter_shelves_name_empty;
                        }

                        if(newName.equals(shelves.getName())) {
                            return -1;
                        }

                        if(mInventory.isShelvesNameExist(newName)) {
                            return R.string.inventory_enter_shelves_name_duplicate;
                        }

                        saveSaveShelvesName(newName,mInventory.getId(), shelves);

                        return -1;
                    }

                    @Override
                    public void onCancelInput() {}
                }


        );
    }

    /**
     * This is an override point; by default it opens the add-product view for the shelf.
     */
    protected void editShelves(InventoryRacksResponse.StockRacksBean shelves) {
        go2AddProductView(shelves);
    }

    /**
     * The adapter and the buttons are updated together so their mode stays in step.
     */
    protected void changeMode(boolean isEditMode) {
        mIsEditMode = isEditMode;
        mAdapter.setEditMode(mIsEditMode);

        renderControlButton();

    }

    /**
     * These hooks do nothing by default; subclasses act on a lock result by its lock type.
     */
    protected void onLockFinish(InventoryRacksResponse.StockRacksBean shelves, int type){
    }

    protected void onLockFail(HttpResponse<ReceiptLockResponse> error, int type){

    }

    /**
     * The version time is the shelf's write date when a shelf is given, and otherwise the
     * inventory's version time. The child order id is set only for a shelf lock. The result is
     * routed back along with lockType.
     */
    protected void lockInventoryReceipt(final String type, final InventoryRacksResponse.StockRacksBean shelves, final int lockType) {
        ReceiptLockRequest receiptLockRequest = new ReceiptLockRequest();
        receiptLockRequest.setBusiness_type(type);
        receiptLockRequest.setMain_order_id(mInventory.getId());
        receiptLockRequest.setTerminal_uuid(ConstantUtil.deviceUUID());
        receiptLockRequest.setVersion_time(shelves !=null ?shelves.getWrite_date() : mInventory.getVersion_time());
        receiptLockRequest.setTerminal_name(MyApplication.getInstance().getDeviceName());
        if(shelves != null) {
            receiptLockRequest.setChild_order_id(shelves.getId());
        }
        NTOrderLockManager.getReceiptLock(receiptLockRequest, new NTOrderLockManager.OnReceiptLockListener<ReceiptLockResponse>() {
            @Override
            public void onSuccess(ReceiptLockResponse result) {
                onLockFinish(shelves, lockType);
            }

            @Override
            public void onFail(HttpResponse<ReceiptLockResponse> error) {
                onLockFail(error, lockType);
            }
        }, 0);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Binding must come first because mListView is used on the next lines.
        ButterKnife.bind(this, mContentView);
        // Mode BOTH lets the list be pulled from the top and from the bottom.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions count header views, so they are shifted to adapter indexes. With
                // one header, position 1 gives index 0, and position 0 gives -1 and is rejected.
                int index = position - mListView.getRefreshableView().getHeaderViewsCount();
                if (index < 0 || index >= mAdapter.getCount()) {
                    return false;
                }
                return onLongClickItem(mAdapter.getItem(index));
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registration here is paired with unregistering in onDetach.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInventoryModule = ModuleManager.getInstance().getModule(InventoryModule.class);
        // Without the module, a toast is shown and the screen closes before the adapter is
        // created.
        if (mInventoryModule == null) {
            CommPopup.showToast(getContext(), R.string.app_inventory_module_not_setup);
            finish();
            return;
        }
        mAdapter = new ShelvesListAdapter(getActivity());
        // A long press on any row part goes to onLongClickItem, and that call's result is ignored.
        // A plain tap differs by part: operator, title or title edit.
        mAdapter.setOnClickItemComponentListener(new ShelvesListAdapter.OnClickItemComponentListener() {
            @Override
            public void onClickOperator(InventoryRacksResponse.StockRacksBean shelves, boolean isLongClick) {
                if (isLongClick) {
                    onLongClickItem(shelves);
                } else {
                    go2ShelvesDetailsView(shelves);
                }
            }

            @Override
            public void onClickTitle(InventoryRacksResponse.StockRacksBean shelves, boolean isLongClick) {
                if (isLongClick) {
                    onLongClickItem(shelves);
                } else {
                    // On a phone, tapping a title first requests a lock and continues in
                    // onLockFinish with LOCK_TYPE_CLICK_SHELVE; other devices edit the shelf
                    // directly.
                    if(MyApplication.isPhone()) {
                        lockInventoryReceipt("inventory_by_rack", shelves, LOCK_TYPE_CLICK_SHELVE);
                    } else {
                        editShelves(shelves);
                    }
                }
            }

            @Override
            public void onClickTitleEdit(InventoryRacksResponse.StockRacksBean shelves, boolean isLongClick) {
                if (isLongClick) {
                    onLongClickItem(shelves);
                } else {
                    editShelveTitle(shelves);
                }
            }
        });
        // Restored edit mode is applied to the adapter just below.
        if (savedInstanceState != null) {
            mIsEditMode = savedInstanceState.getBoolean("mIsEditMode");
        }
        mAdapter.setEditMode(mIsEditMode);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing id argument falls back to -1 before the module lookup.
            int inventoryId = bundle.getInt(INVENTORY_INTENT_KEY, -1);
            mInventory = mInventoryModule.getInventoryById(inventoryId);
            hasInprogressInventory = bundle.getBoolean(HAS_INPROGRESS_INVENTORY_INTENT_KEY,false);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.inventory_details_delete_shelves)
    public void onDeleteShelves() {
        // On a phone in edit mode, the button deletes the selected shelves. Otherwise it enters
        // edit mode, but only when the inventory has shelves.
        if (mIsEditMode && MyApplication.isPhone()) {
            willDeleteShelves();
        } else if (mInventory.hasShelves()) {
            changeMode(true);
        }
    }
}
