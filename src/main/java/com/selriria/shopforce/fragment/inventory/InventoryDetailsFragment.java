/*
 * Shows a single inventory count document (header fields, totals and a list of shelves) and drives
 * its actions: editing, cancelling, confirming, reversing, revoking, and adding or deleting
 * shelves. Most actions first call lockInventoryReceipt with a LOCK_TYPE constant, and the
 * overridden onLockFinish and onLockFail continue each action according to that type. Server calls
 * go through GetData with ApiSubscriber2 callbacks. After a change, the code usually refetches
 * through getInventoryDetails, which copies the response into the shared mInventory and re-renders
 * through inventoryUpdated, refreshView and renderView. mInventory, mIsEditMode,
 * hasInprogressInventory and the adapter are inherited state, and paths where the user backs out
 * of a locked action call NTOrderLockManager.unLockReceipt.
 */
package com.selriria.shopforce.fragment.inventory;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.callback.Confirm;
import com.selriria.shopforce.customView.DrawableCenterTextView;
import com.selriria.shopforce.customView.SingleInputDialog;
import com.selriria.shopforce.customView.TitleLabel;
import com.selriria.shopforce.databases.DBUtil;
import com.selriria.shopforce.event.ApprovalStatusEvent;
import com.selriria.shopforce.event.RefreshInventoryEvent;
import com.selriria.shopforce.event.RefreshInventoryListEvent;
import com.selriria.shopforce.fragment.SingleFragmentActivity;
import com.selriria.shopforce.manager.ModuleManager;
import com.selriria.shopforce.network.ApiStatusCode;
import com.selriria.shopforce.network.ApiSubscriber2;
import com.selriria.shopforce.network.GetData;
import com.selriria.shopforce.network.HttpResponse;
import com.selriria.shopforce.network.request.DeleteInventoryShelvesRequestBody;
import com.selriria.shopforce.network.request.InventoryConfirmBody;
import com.selriria.shopforce.network.request.InventoryRacksRequest;
import com.selriria.shopforce.network.request.InventoryRevokeRequest;
import com.selriria.shopforce.network.request.SaveInventoryShelvesRequestBody;
import com.selriria.shopforce.network.response.BooleanResponse;
import com.selriria.shopforce.network.response.InventoryList;
import com.selriria.shopforce.network.response.InventoryRacksResponse;
import com.selriria.shopforce.network.response.ReceiptLockResponse;
import com.selriria.shopforce.network.response.SaveInventoryShelvesResponseBody;
import com.selriria.shopforce.network.response.StatusResponse;
import com.selriria.shopforce.task.NTOrderLockManager;
import com.selriria.shopforce.util.CommPopup;
import com.selriria.shopforce.util.CommUtil;
import com.selriria.shopforce.util.ConstantUtil;
import com.selriria.shopforce.util.Constants;
import com.selriria.shopforce.util.MoneyUtils;
import com.selriria.shopforce.util.PiwikHelper;
import com.selriria.shopforce.util.RequestUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 盘点详情
 */
public class InventoryDetailsFragment extends BaseInventoryDetailsFragment {

    /**
     * Bundle and intent key for whether this inventory is the most recently finished one. It is
     * read in init, forwarded to the difference screens, and gates whether willReserveInventory
     * offers a reversal.
     */
    public static final String IS_LAST_FINISHED = "com.selriria.carbon.fragment.inventory.IS_LAST_FINISHED";

    /**
     * Request code for the NewInventoryFragment edit screen; a RESULT_OK reply with this code
     * makes onActivityResult refetch the details.
     */
    private static final int MODIFY_INVENTORY_REQUEST_CODE = 101;
    @Nullable
    @BindView(R.id.inventory_details_shelves_count)
    TitleLabel mShelvesCountView;

    @Nullable
    @BindView(R.id.inventory_details_diff_count1)
    TitleLabel mDiffCount1View;

    @Nullable
    @BindView(R.id.inventory_details_good_count1)
    TitleLabel mInvCount1View;

    @Nullable
    @BindView(R.id.inventory_details_good_real_count1)
    TitleLabel mInvRealCount1View;

    @BindView(R.id.inventory_details_date)
    TitleLabel mInvDateView;

    @BindView(R.id.inventory_details_store_name)
    TitleLabel mInvStoreNameView;

    @BindView(R.id.inventory_details_good_count)
    TitleLabel mInvCountView;

    @BindView(R.id.inventory_details_good_real_count)
    TitleLabel mInvRealCountView;

    @BindView(R.id.inventory_details_diff_count)
    TitleLabel mDiffCountView;

    @BindView(R.id.inventory_details_diff_money)
    TitleLabel mDiffMoneyView;

    @BindView(R.id.inventory_details_operator)
    TitleLabel mOperatorView;

    @BindView(R.id.inventory_details_product_type)
    TitleLabel mProductTypeView;

    @BindView(R.id.inventory_details_inventory_type)
    TitleLabel mInvTypeView;

    @BindView(R.id.inventory_details_product_category)
    TitleLabel mProductCategoryView;

    @BindView(R.id.inventory_details_good_section)
    TitleLabel mGoodSectionView;

    @BindView(R.id.inventory_details_remark)
    TitleLabel mRemarkView;

    @Nullable
    @BindView(R.id.inventory_details_inventory_reserve_id)
    TitleLabel mReserveId;

    @Nullable
    @BindView(R.id.inventory_details_cancel_btn)
    TextView  mCancelBtn;

    /**
     * Required view. In edit mode it doubles as a select-all toggle, and its tag records whether
     * everything is currently selected.
     */
    @BindView(R.id.inventory_details_view_diff_btn)
    DrawableCenterTextView mViewDiffBtn;

    @Nullable
    @BindView(R.id.inventory_details_check_btn)
    TextView mCheckBtn;

    @Nullable
    @BindView(R.id.expand_btn)
    View mExpandImage;

    @Nullable
    @BindView(R.id.details_edit)
    DrawableCenterTextView phoneInventoryEdit;

    @Nullable
    @BindView(R.id.inventory_details_edit)
    TextView padInventoryEdit;

    @Nullable
    @BindView(R.id.inventory_details_more_container)
    View mExpandedDetailsContainer;

    @Nullable
    @BindView(R.id.divider1)
    View mDividerView;

    @Nullable
    @BindView(R.id.inventory_phone_details_container)
    View mPhoneDetailsView;

    @Nullable
    @BindView(R.id.inventory_phone_details_status)
    TextView mStatusView;

    @Nullable
    @BindView(R.id.inventory_phone_details_reserve_flag)
    TextView mReserveFlag;

    /**
     * Shown in place of the list when there are no shelves (see updateAdapter).
     */
    @Nullable
    @BindView(R.id.inventory_no_data_view)
    View nodateView;

    @Nullable
    @BindView(R.id.inventory_details_bottom_control)
    View mControlBtnContainer;

    @Nullable
    @BindView(R.id.inventory_details_revoke_btn)
    TextView revokeTv;

    /**
     * The menu items are captured in onCreateOptionsMenu and stay null until the menu exists, so
     * renderView null-checks each one before changing its visibility or title.
     */
    private MenuItem mCancelMenu;

    private MenuItem mConfirmMenu;

    private MenuItem mClearMenu;

    private MenuItem mRevokeMenu;

    /**
     * Taken from the parent fragment in onAttach; it is null when there is no parent fragment, so
     * every call through it is guarded.
     */
    private OnInventoryChangedListener mListener;

    /**
     * Looked up in init; when it is missing or disabled, init closes the screen before doing any
     * other setup.
     */
    private InventoryModule mInventoryModule;

    /**
     * True when the opener marked this inventory as the last finished one, and also set after a
     * successful confirm on non-phone devices. A reversal is offered only while it is true.
     */
    protected boolean isLastFinishInventory;

    @Override
    protected void init(Bundle savedInstanceState) {
        // When the module is missing or disabled, the method returns early, so the list listener,
        // arguments and mInventory are never set up and the toast appears while the screen closes.
        super.init(savedInstanceState);
        mInventoryModule = ModuleManager.getInstance().getModule(InventoryModule.class);
        if (mInventoryModule == null || !mInventoryModule.isModuleEnable()) {
            finish();
            CommPopup.showToast(getContext(), R.string.app_inventory_module_not_setup);
            return;
        }
        PiwikHelper.screen("盘点明细页面");
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // On non-phone devices, the last adapter row of an in-progress inventory acts as
                // the add-shelf entry. For example, with 4 rows, tapping position 3 calls
                // onClickAddShelves instead of opening a shelf.
                if (mInventory.isInProgress() && !MyApplication.isPhone()
                        && position == mAdapter.getCount() - 1) {
                    onClickAddShelves();
                } else if (mInventory.isInProgress() || "wait_effective".equals(mInventory.getState())) {
                    // Phones lock the receipt before opening an in-progress shelf, and
                    // onLockFinish then opens it under LOCK_TYPE_CLICK_SHELVE. A wait_effective
                    // shelf on a phone, and any matching shelf on other devices, opens directly
                    // through editShelves.
                    if (MyApplication.isPhone()) {
                        if (mInventory.isInProgress()) {
                            lockInventoryReceipt("inventory_by_rack", mAdapter.getItem(position), LOCK_TYPE_CLICK_SHELVE);
                            return;
                        } else if (!TextUtils.equals(mInventory.getState(), "wait_effective")) {
                            return;
                        }
                    }
                    editShelves(mAdapter.getItem(position));
                }
            }
        });
        // Pull-to-refresh is switched off, so the list only refreshes through explicit fetches.
        mListView.setMode(PullToRefreshBase.Mode.DISABLED);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing id defaults to -1. If the module returns no inventory, mInventory stays
            // null, no title is set and no fetch is made, and onResume skips its fetch as well.
            int inventoryId = bundle.getInt("com.selriria.carbon.fragment.inventory.INVENTORY_INTENT_KEY", -1);
            mInventory = mInventoryModule.getInventoryById(inventoryId);
            if (mInventory != null) {
                setTitle(mInventory.getName());
                getInventoryDetails();
            }
            isLastFinishInventory = bundle.getBoolean(IS_LAST_FINISHED, false);
        }
    }

    @Override
    protected int getContentViewResourceId() {
        return R.layout.fragment_inventory_details;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mInventory != null) {
            getInventoryDetails();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mListener = (OnInventoryChangedListener) getParentFragment();
    }

    public void refreshView() {
        // Re-syncs the adapter's in-progress mode, the shelf list and the header from mInventory;
        // inventoryUpdated calls this after each successful fetch.
        mAdapter.setIsInventoryInProgress("processing".equals(mInventory.getState()));
        updateAdapter(mInventory.getStock_rack_ids());
        renderView(mInventory);
    }

    @Override
    protected void onNavigationClick() {
        // Releases the receipt lock before leaving through the navigation button, so a lock taken
        // by an earlier action does not outlive the screen.
        NTOrderLockManager.unLockReceipt(null);
        super.onNavigationClick();
    }

    @Override
    public boolean onBackPressed() {
        // Releases the receipt lock the same way on the back key before the base class decides
        // whether to consume the press.
        NTOrderLockManager.unLockReceipt(null);
        return super.onBackPressed();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Returns early when the menu already contains the details action, so a repeated call
        // neither inflates a second copy nor overwrites the captured items.
        if (menu.findItem(R.id.inventory_details_action) != null) {
            return;
        }

        inflater.inflate(R.menu.action_inventory_details, menu);
        CommUtil.setIconsVisible(menu, true);
        mCancelMenu = menu.findItem(R.id.inventory_details_cancel_action);
        mConfirmMenu = menu.findItem(R.id.inventory_details_submit_action);
        mClearMenu = menu.findItem(R.id.inventory_clear_local_save_action);
        mRevokeMenu = menu.findItem(R.id.inventory_details_revoke);
        // The cancel, confirm and clear items appear only for in-progress inventories and only
        // with the matching permission. A wait_effective inventory shows confirm and revoke based
        // on permission alone. renderView repeats these rules because the menu may be created
        // before or after the details arrive.
        if (mInventory != null) {
            mCancelMenu.setVisible(mInventoryModule.hasEditPermission() && mInventory.isInProgress());
            mConfirmMenu.setVisible(mInventoryModule.hasCommitPermission() && mInventory.isInProgress());
            mClearMenu.setVisible(mInventoryModule.hasEditPermission() && mInventory.isInProgress());
            // When MyApplication reports isInventory and the inventory is in progress, the confirm
            // item uses the approval title; otherwise it uses the check title.
            if (MyApplication.getInstance().isInventory() && mInventory.isInProgress()) {
                mConfirmMenu.setTitle(R.string.commissioning_approval);
            } else {
                mConfirmMenu.setTitle(R.string.inventory_check_btn);
            }

            if ("wait_effective".equals(mInventory.getState())) {
                if (null != mConfirmMenu) {
                    mConfirmMenu.setVisible(mInventoryModule.hasCommitPermission());
                }
                if (null != mRevokeMenu) {
                    mRevokeMenu.setVisible(mInventoryModule.hasEditPermission());
                }
            } else {
                if (null != mRevokeMenu) {
                    mRevokeMenu.setVisible(false);
                }
            }
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.inventory_clear_local_save_action:
                CommPopup.suitablePopup(getActivity(), getString(R.string.inventory_local_save_clear), true, new Confirm() {
                    @Override
                    public void confirmBtnCallback(View v) {
                        DBUtil.clearLocalInventory();
                    }
                });
                break;
            case R.id.inventory_details_action:
                // Only reveals the phone details panel; tapping the panel or the expand button
                // hides it again.
                if (mPhoneDetailsView != null) {
                    mPhoneDetailsView.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.inventory_details_cancel_action:
                CommPopup.suitablePopup(getActivity(), getString(R.string.inventory_cancel_prompt), true, new Confirm() {
                    @Override
                    public void confirmBtnCallback(View v) {
                        cancelInventory();
                    }
                });
                break;
            case R.id.inventory_details_submit_action:
                // Confirming always takes the lock first; onLockFinish then shows the totals
                // prompt before anything is sent.
                lockInventoryReceipt("inventory", null, LOCK_TYPE_CONFIRM_INVENTORY);
                break;
            case R.id.action_menu_search:
                onClickSearchBtn();
                break;
            case R.id.inventory_details_revoke:
                revoke();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    @Override
    protected void inventoryUpdated() {
        // Runs after each successful fetch and also sets the activity result, so the opener learns
        // that this inventory may have changed.
        refreshView();
        setActivityResult();
    }


    @OnClick(R.id.inventory_details_check_btn)
    @Optional
    public void onCheck() {
        PiwikHelper.event("盘点明细", "提交盘点", true);
        // The check button has three roles. In edit mode it deletes the selected shelves. For a
        // completed inventory that has not been reversed it starts a reversal. In every other case
        // it locks the receipt and goes on to confirmation.
        if (mIsEditMode) {
            /*
             * 删除盘点货架
             * */
            willDeleteShelves();
            return;
        }
        if (mInventory.isCompleted() && !mInventory.isReversed()) {
            willReserveInventory();
        } else {
            lockInventoryReceipt("inventory", null, LOCK_TYPE_CONFIRM_INVENTORY);
        }
    }

    @OnClick({R.id.inventory_details_edit, R.id.details_edit})
    @Optional
    public void onEditInventory() {
        // Editing the header is locked first; onLockFinish opens NewInventoryFragment for result
        // under LOCK_TYPE_EDIT_INFO.
        lockInventoryReceipt("inventory", null, LOCK_TYPE_EDIT_INFO);
    }

    private void willReserveInventory() {
        // A reversal is blocked with an informational popup while another inventory is in
        // progress, and also when this one is not the last finished. Only when neither applies
        // does the confirm popup call reverseInventory.
        if (hasInprogressInventory) {
            CommPopup.suitablePopup(getActivity(), Html.fromHtml(getString(R.string.inventory_reserve_inventory_confirm1)), false, null);
        } else {
            if (isLastFinishInventory) {
                CommPopup.suitablePopup(getActivity(), getString(R.string.inventory_reserve_inventory_confirm), true, new Confirm() {
                    @Override
                    public void confirmBtnCallback(View v) {
                        reverseInventory();
                    }
                });
            } else {
                CommPopup.suitablePopup(getActivity(), Html.fromHtml(getString(R.string.inventory_reserve_inventory_confirm2)), false, null);
            }
        }
    }

    public void onClickSearchBtn() {
        // Opens the SKU search screen for this inventory in a separate activity, passing only the
        // inventory id.
        Intent intent = new Intent(getContext(), SingleFragmentActivity.class);
        intent.putExtra("com.selriria.carbon.fragment.inventory.FRAGMENT_NAME", SKUSearchShelveFragment.class.getName());
        intent.putExtra("com.selriria.carbon.fragment.inventory.INVENTORY_INTENT_KEY", mInventory.getId());
        startActivity(intent);
    }

    private void reverseInventory() {
        // Builds the reverse request from the inventory's version_time and this device's name and
        // uuid; Gson serialises the id under inventory_id. On success it marks mInventory reversed
        // locally, re-renders, notifies the listener and sets the activity result without
        // refetching.
        final ReserveInventoryRequest reserveInventoryRequest = new ReserveInventoryRequest(mInventory.getId());
        reserveInventoryRequest.setVersion_time(mInventory.getVersion_time());
        reserveInventoryRequest.setTerminal_name(MyApplication.getInstance().getDeviceName());
        reserveInventoryRequest.setTerminal_uuid(ConstantUtil.deviceUUID());
        String json = new Gson().toJson(reserveInventoryRequest);
        GetData.reserveInventory(getActivity(), new ApiSubscriber2<StatusResponse>(getActivity()) {
            @Override
            public void onSuccessfulResponse(StatusResponse statusResponse) {
                super.onSuccessfulResponse(statusResponse);
                Toast.makeText(getContext(), getString(R.string.inventory_reserve_inventory_success), Toast.LENGTH_SHORT).show();
                mInventory.setReversed(true);
                renderView(mInventory);
                if (mListener != null) {
                    mListener.onReserveInventory(mInventory);
                }
                setActivityResult();
            }
        }, json);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results from both the add-shelf screen and the edit screen refetch the details. An edit
        // result on a phone also hides the details panel first, so the refreshed summary is
        // visible. Any other request code falls through to the base class.
        if (requestCode == ADD_SHELVES_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            getInventoryDetails();
        } else if (requestCode == MODIFY_INVENTORY_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            if (MyApplication.isPhone() && mPhoneDetailsView != null) {
                mPhoneDetailsView.setVisibility(View.GONE);
            }
            getInventoryDetails();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @OnClick(R.id.inventory_details_cancel_btn)
    @Optional
    public void onCancelInventory() {
        PiwikHelper.event("盘点明细", "盘点-取消单据", true);
        // In edit mode this button acts as cancel-edit: it releases the lock taken when
        // delete-shelves mode was entered and leaves edit mode. Otherwise it asks for confirmation
        // before cancelling the whole inventory.
        if (mIsEditMode) {
            NTOrderLockManager.unLockReceipt(null);
            changeMode(false);
            return;
        }
        CommPopup.suitablePopup(getActivity(), getString(R.string.inventory_cancel_prompt), true, new Confirm() {
            @Override
            public void confirmBtnCallback(View v) {
                cancelInventory();
            }
        });
    }

    @OnClick(R.id.inventory_details_view_diff_btn)
    @Optional
    public void onViewDifferent() {
        PiwikHelper.event("盘点明细", "查看差异", true);
        // In edit mode the diff button becomes a select-all toggle. A null tag means nothing is
        // selected yet, so the first tap selects all and sets a non-null tag, and the next tap
        // clears the selection and resets the tag. Outside edit mode, the button refreshes the
        // shelves and then opens the difference screen.
        if (mIsEditMode) {
            /*
             * 全选
             * */
            if (mViewDiffBtn.getTag() == null) {
                mAdapter.selectedAll();
                mViewDiffBtn.setTag("");
                mViewDiffBtn.setText(R.string.text_multiple_select);
            } else {
                mAdapter.unSelect();
                mViewDiffBtn.setTag(null);
                mViewDiffBtn.setText(R.string.text_select_all);
            }
            return;
        }
        willGo2InventoryDifferScreen();
    }

    private void setActivityResult() {
        // Skipped when the fragment is detached. The result carries the inventory id so the caller
        // can reload that entry.
        if (getActivity() == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("com.selriria.carbon.fragment.inventory.INVENTORY_INTENT_KEY", mInventory.getId());
        getActivity().setResult(Activity.RESULT_OK, intent);
    }

    @Subscribe
    public void onEventMainThread(RefreshInventoryEvent event) {
        // Any RefreshInventoryEvent triggers a refetch, guarded for the case where init found no
        // inventory and mInventory is null.
        if (event != null && mInventory != null) {
            getInventoryDetails();
        }
    }

    private void cancelInventory() {
        // Sends the id, version_time and device identity, serialised with GetData's
        // field-excluding Gson rather than a plain Gson. The confirmBtnCall override refetches the
        // details; on success, list screens are told to refresh and this screen closes.
        InventoryConfirmBody inventoryConfirmBody = new InventoryConfirmBody();
        inventoryConfirmBody.setId(mInventory.getId());
        inventoryConfirmBody.setVersion_time(mInventory.getVersion_time());
        inventoryConfirmBody.setTerminal_name(MyApplication.getInstance().getDeviceName());
        inventoryConfirmBody.setTerminal_uuid(ConstantUtil.deviceUUID());

        GetData.stockCancel(getContext(), new ApiSubscriber2<InventoryList.ListBean>(getActivity()) {
            @Override
            public void confirmBtnCall(View v) {
                getInventoryDetails();
            }

            @Override
            public void onSuccessfulResponse(InventoryList.ListBean listBean) {
                super.onSuccessfulResponse(listBean);
                EventBus.getDefault().post(new RefreshInventoryListEvent());
                finish();
            }
        }, GetData.createExcludeFieldsGson().toJson(inventoryConfirmBody));
    }

    private void confirmInventory() {
        InventoryConfirmBody inventoryConfirmBody = new InventoryConfirmBody();
        inventoryConfirmBody.setId(mInventory.getId());
        // Unlike cancel, the confirm body also carries enable_approve, taken from the app's
        // isInventory flag at the moment of sending.
        inventoryConfirmBody.setEnable_approve(MyApplication.getInstance().isInventory());
        inventoryConfirmBody.setVersion_time(mInventory.getVersion_time());
        inventoryConfirmBody.setTerminal_name(MyApplication.getInstance().getDeviceName());
        inventoryConfirmBody.setTerminal_uuid(ConstantUtil.deviceUUID());

        GetData.stockConfirm(getContext(), new ApiSubscriber2<StatusResponse>(getActivity()) {

            // Records the response code in checkCommonError so that confirmBtnCall, which runs
            // later, can recognise an approval-status response.
            private int code;

            @Override
            protected boolean checkCommonError(HttpResponse<StatusResponse> response) {
                code = response.getCode();
                // An APPROVAL_STATUS_CODE response flips the app's isInventory flag. The next
                // confirm then sends the opposite enable_approve value and the menu title
                // switches; for example, false becomes true.
                if (code == Constants.APPROVAL_STATUS_CODE) {
                    MyApplication.getInstance().setInventory(!MyApplication.getInstance().isInventory());
                }
                return super.checkCommonError(response);
            }

            @Override
            public void confirmBtnCall(View view) {
                // Always unlocks. For an approval-status response it also posts
                // ApprovalStatusEvent, and on phones it closes the screen.
                NTOrderLockManager.unLockReceipt(null);
                if (code == Constants.APPROVAL_STATUS_CODE) {
                    EventBus.getDefault().post(new ApprovalStatusEvent());
                    if (MyApplication.isPhone()) {
                        finish();
                    }
                }
            }

            @Override
            public void onSuccessfulResponse(StatusResponse statusResponse) {
                // Stops the receipt heartbeat instead of unlocking. Phones close the screen. Other
                // devices set the state to done locally, notify the listener, clear
                // hasInprogressInventory, and mark this inventory as last finished so a reversal
                // becomes possible, all without a refetch.
                NTOrderLockManager.stopReceiptHeartBeat();
                if (MyApplication.isPhone()) {
                    finish();
                    return;
                }
                mInventory.setState("done");
                if (mListener != null) {
                    mListener.onCompleteInventory(mInventory);
                }
                hasInprogressInventory = false;
                isLastFinishInventory = true;
                mAdapter.setIsInventoryInProgress(false);
                renderView(mInventory);
            }
        }, new Gson().toJson(inventoryConfirmBody));
    }

    /*
     * 删除盘点货架
     * */
    @Override
    protected void deleteShelves(List<InventoryRacksResponse.StockRacksBean> list) {
        // Overrides the base hook that receives the selected shelves. A null or empty selection
        // returns immediately and leaves both edit mode and the lock untouched.
        if (list == null || list.isEmpty()) {
            return;
        }
        DeleteInventoryShelvesRequestBody deleteInventoryShelvesRequestBody = new DeleteInventoryShelvesRequestBody();
        // Each entry sends its shelf's write_date as version_time, unlike the other requests,
        // which use the inventory's version_time.
        for (InventoryRacksResponse.StockRacksBean shelves : list) {
            DeleteInventoryShelvesRequestBody.ShelvesId shelvesId = new DeleteInventoryShelvesRequestBody.ShelvesId();
            shelvesId.setRack_id(shelves.getId());
            shelvesId.setTerminal_name(MyApplication.getInstance().getDeviceName());
            shelvesId.setTerminal_uuid(ConstantUtil.deviceUUID());
            shelvesId.setVersion_time(shelves.getWrite_date());
            deleteInventoryShelvesRequestBody.addId(shelvesId);
        }
        /*
         * 调用后台接口删除盘点货架
         * */
        GetData.deleteInventoryShelves(getContext(), deleteInventoryShelvesRequestBody, new ApiSubscriber2<BooleanResponse>(getActivity()) {
            @Override
            public void onSuccessfulResponse(BooleanResponse booleanResponse) {
                // On success the screen leaves edit mode, refetches, and then releases the lock
                // taken when deletion began.
                changeMode(false);
                getInventoryDetails();

                NTOrderLockManager.unLockReceipt(null);
            }
        });
    }

    private void gotoNewInventoryScreen() {
        // Launched for result so onActivityResult can refetch after the edit; the whole inventory
        // object is passed rather than only its id.
        Intent intent = new Intent(getActivity(), SingleFragmentActivity.class);
        intent.putExtra("com.selriria.carbon.fragment.inventory.FRAGMENT_NAME", NewInventoryFragment.class.getName());
        intent.putExtra("com.selriria.carbon.fragment.inventory.INVENTORY_ENTITY_INTENT_KEY", mInventory);
        startActivityForResult(intent, MODIFY_INVENTORY_REQUEST_CODE);
    }

    private void renderView(InventoryList.ListBean inventory) {
        // Pushes the inventory's fields into the header views, then recomputes menu and button
        // visibility from mInventory and the module permissions. A null argument does nothing.
        if (inventory == null) {
            return;
        }
        // The edit buttons are hidden whenever the state is not processing; nothing in this method
        // makes them visible again.
        if (!TextUtils.equals(inventory.getState(), "processing")) {
            if (phoneInventoryEdit != null) {
                phoneInventoryEdit.setVisibility(View.GONE);
            }

            if (padInventoryEdit != null) {
                padInventoryEdit.setVisibility(View.GONE);
            }
        }
        if (mShelvesCountView != null) {
            mShelvesCountView.setContent(inventory.getShelvesCount() + "");
        }
        mInvDateView.setContent(inventory.getCreate_at());
        mInvStoreNameView.setContent(inventory.getShop_name());

        // Quantities and money pass through MoneyUtils formatting. Each optional view ending in 1
        // repeats the same total as its required counterpart.
        mInvCountView.setContent(MoneyUtils.formatToBigDecimalString(inventory.getStock_all_qty()));
        if (mInvCount1View != null) {
            mInvCount1View.setContent(MoneyUtils.formatToBigDecimalString(inventory.getStock_all_qty()));
        }
        mInvRealCountView.setContent(MoneyUtils.formatToBigDecimalString(inventory.getCur_all_qty()));

        if (mInvRealCount1View != null) {
            mInvRealCount1View.setContent(MoneyUtils.formatToBigDecimalString(inventory.getCur_all_qty()));
        }
        mDiffCountView.setContent(MoneyUtils.formatToBigDecimalString(inventory.getDiff_all_qty()));

        if (mDiffCount1View != null) {
            mDiffCount1View.setContent(MoneyUtils.formatToBigDecimalString(inventory.getDiff_all_qty()));
        }
        mDiffMoneyView.setContent(MoneyUtils.formatToBigDecimalString(inventory.getDiff_all_money()));
        mOperatorView.setContent(inventory.getOperator());
        mProductTypeView.setContent(inventory.getProductTypeDesc());
        mInvTypeView.setContent(inventory.getTypeDes());
        mProductCategoryView.setContent(inventory.getCategory_names());

        mRemarkView.setContent(inventory.getNotes());
        // The delete-shelf button shows only while the inventory is in progress and not in edit
        // mode. The add-shelf button copies that visibility, so the two always match.
        mDeleteShelvesBtn.setVisibility(mInventory.isInProgress() && !mIsEditMode ? View.VISIBLE : View.GONE);
        if (mAddShelvesBtn != null) {
            mAddShelvesBtn.setVisibility(mDeleteShelvesBtn.getVisibility());
        }
        if (mReserveFlag != null) {
            // The flag shows when the inventory has been reversed or is itself a reversal. A
            // reversed original reads text_original_flag, and any other case reads
            // inventory_reserve_flag.
            if (mInventory.isReversed() || inventory.is_inventory_reverse()) {
                mReserveFlag.setVisibility(View.VISIBLE);
                mReserveFlag.setBackgroundColor(getContext().getResources().getColor(R.color.red_normal));
                mReserveFlag.setText(inventory.isReversed() ? R.string.text_original_flag : R.string.inventory_reserve_flag);
            } else {
                mReserveFlag.setVisibility(View.GONE);
            }
        }
        if (mStatusView != null) {
            mStatusView.setText(mInventory.getStateDes());
            mStatusView.setTextColor(mInventory.getStateTextColor(getResources()));
        }
        if (mReserveId != null) {
            ViewGroup.LayoutParams layoutParams = mReserveId.getLayoutParams();
            // Falls back to new RelativeLayout params when none are attached yet, so the height
            // below can always be set.
            if (layoutParams == null) {
                layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // The row is collapsed to height 0 rather than hidden. It shows only for a reversal
            // document that has not itself been reversed. Its content is this inventory's number
            // when it is reversed, and the origin inventory otherwise.
            if (!mInventory.isReversed() && mInventory.is_inventory_reverse()) {
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                layoutParams.height = 0;
            }
            mReserveId.setLayoutParams(layoutParams);
            mReserveId.setContent(mInventory.isReversed() ? mInventory.getNumber() : mInventory.getOrigin_inventory());
        }
        if (mCancelMenu != null) {
            mCancelMenu.setVisible(mInventory.isInProgress() && mInventoryModule.hasEditPermission());
        }
        if (mConfirmMenu != null) {
            mConfirmMenu.setVisible(mInventory.isInProgress() && mInventoryModule.hasCommitPermission());
            if (MyApplication.getInstance().isInventory() && mInventory.isInProgress()) {
                mConfirmMenu.setTitle(R.string.commissioning_approval);
            } else {
                mConfirmMenu.setTitle(R.string.inventory_check_btn);
            }
        }
        // For wait_effective this replaces the confirm visibility set just above, so confirm there
        // depends only on commit permission.
        if ("wait_effective".equals(mInventory.getState())) {
            if (null != mConfirmMenu) {
                mConfirmMenu.setVisible(mInventoryModule.hasCommitPermission());
            }
            if (null != mRevokeMenu) {
                mRevokeMenu.setVisible(mInventoryModule.hasEditPermission());
            }
        } else {
            if (null != mRevokeMenu) {
                mRevokeMenu.setVisible(false);
            }
        }
        if (mClearMenu != null) {
            mClearMenu.setVisible(mInventory.isInProgress() && mInventoryModule.hasEditPermission());
        }
        // Buttons are recomputed after the menu, then the list redraws, and the title switches
        // from the name set in init to the document number.
        renderControlButton();
        mAdapter.notifyDataSetChanged();
        setTitle(mInventory.getNumber());
    }

    @Override
    protected void renderControlButton() {
        // The check button is computed first from progress, completion and permissions; the
        // wait_effective and end branches below then override parts of that result.
        super.renderControlButton();
        if (this.mCheckBtn != null) {
            // The button is visible to commit-permitted users while in progress or waiting and not
            // editing, to reverse-permitted users once completed, and always in edit mode, where
            // it serves as the delete button.
            boolean isCheckBtnVisible = (mInventory.isInProgress() || "wait_effective".equals(mInventory.getState())) && !mIsEditMode && mInventoryModule.hasCommitPermission();
            isCheckBtnVisible |= mInventory.isCompleted() && mInventoryModule.hasReversePermission();
            mCheckBtn.setVisibility(isCheckBtnVisible || mIsEditMode ? View.VISIBLE : View.GONE);
            // Label priority: delete in edit mode, then check for in-progress or wait_effective,
            // and reverse for everything else.
            mCheckBtn.setText(mIsEditMode ? R.string.inventory_delete_shelves : (mInventory.isInProgress() || "wait_effective".equals(mInventory.getState())) ? R.string.inventory_check_btn : R.string.inventory_reserved_btn);
            // Enabled while in progress, or for a completed inventory that is neither reversed nor
            // a reversal itself. For example, a completed reversal document shows the reverse
            // label but stays disabled.
            mCheckBtn.setEnabled(mInventory.isInProgress() || (!mInventory.isReversed() && !mInventory.is_inventory_reverse() && mInventory.isCompleted()));
        }
        // wait_effective forces the check button to be enabled with the check label and gated only
        // by commit permission, hides cancel, and shows revoke according to edit permission.
        if ("wait_effective".equals(mInventory.getState())) {
            if (null != revokeTv) {
                revokeTv.setVisibility(mInventoryModule.hasEditPermission() ? View.VISIBLE : View.GONE);
            }

            if (null != mCancelBtn) {
                mCancelBtn.setVisibility(View.GONE);
            }

            if (null != mCheckBtn) {
                mCheckBtn.setEnabled(true);
                mCheckBtn.setText(R.string.inventory_check_btn);
                mCheckBtn.setVisibility(mInventoryModule.hasCommitPermission() ? View.VISIBLE : View.GONE);
            }

            mViewDiffBtn.setVisibility(View.VISIBLE);
        } else if ("end".equals(mInventory.getState())) {
            mViewDiffBtn.setVisibility(View.VISIBLE);
            if (null != revokeTv) {
                revokeTv.setVisibility(View.GONE);
            }
        } else {
            // For all other states, cancel becomes cancel-edit in edit mode. The diff button
            // becomes select-all, and it is hidden while editing when the user has edit
            // permission.
            if (this.mCancelBtn != null) {
                mCancelBtn.setText(mIsEditMode ? R.string.text_cancel : R.string.inventory_cancel_btn);
                mCancelBtn.setVisibility((mInventoryModule.hasEditPermission() && mInventory.isInProgress()) ? View.VISIBLE : View.GONE);
            }

            if (null != revokeTv) {
                revokeTv.setVisibility(View.GONE);
            }

            mViewDiffBtn.setVisibility(mIsEditMode && mInventoryModule.hasEditPermission() ? View.GONE : View.VISIBLE);
            // Drawable slot 2 gets the ellipsis selector only on phones outside edit mode; passing
            // 0 removes it.
            mViewDiffBtn.setDrawable(2, !mIsEditMode && MyApplication.isPhone() ? R.drawable.ic_ellipsis_btn_selector : 0);
            mViewDiffBtn.setText(mIsEditMode ? R.string.text_select_all : R.string.inventory_view_differ_btn);
        }
    }

    private void getInventoryDetails() {
        // Fetches by mInventory's id and copies the response into the existing mInventory object
        // rather than replacing it, so the same instance stays referenced. Edit mode is turned off
        // after every successful fetch, and errors only stop the list's refresh state.
        GetData.getInventoryDetails(getActivity(), mInventory.getId(), new ApiSubscriber2<InventoryList.ListBean>(getActivity()) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mListView.onRefreshComplete();
            }

            @Override
            public void onSuccessfulResponse(InventoryList.ListBean listBean) {
                mInventory.copyInventory(listBean);
                mListView.onRefreshComplete();
                inventoryUpdated();
                /*
                 * 盘点数据更新之后退出选择模式
                 * */
                changeMode(false);
            }
        });
    }

    //********************内部函数***************************//

    /*
     * 先刷新货架列表,再进入差异页面
     * */
    private void willGo2InventoryDifferScreen() {
        // Requests up to 10000 racks starting at offset 0. On success the screen re-renders from
        // mInventory, leaves edit mode and then opens the difference screen; on error only the
        // refresh state is stopped.
        GetData.getRacksList(getActivity(), new ApiSubscriber2<InventoryRacksResponse>(getActivity()) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mListView.onRefreshComplete();
            }

            @Override
            public void onSuccessfulResponse(InventoryRacksResponse inventoryRacksResponse) {
                super.onSuccessfulResponse(inventoryRacksResponse);
                mListView.onRefreshComplete();
                inventoryUpdated();
                /*
                 * 盘点数据更新之后退出选择模式
                 * */
                changeMode(false);
                go2InventoryDifferScreen();
            }
        }, new InventoryRacksRequest(mInventory.getId(), 10000, 0, null));
    }

    private void updateAdapter(List<InventoryRacksResponse.StockRacksBean> stockRacksBeen) {
        // Hands the inventory's shelves to the adapter, then switches between the list and the
        // empty view based on the passed list. A null or empty list shows nodateView and hides the
        // list.
        mAdapter.setShelves(mInventory.getStock_rack_ids());
        if (stockRacksBeen != null && stockRacksBeen.size() > 0) {
            if (nodateView != null) {
                nodateView.setVisibility(View.GONE);
            }
            mListView.setVisibility(View.VISIBLE);
        } else {
            if (nodateView != null) {
                nodateView.setVisibility(View.VISIBLE);
            }
            mListView.setVisibility(View.GONE);
        }
    }

    private void go2InventoryDifferScreen() {
        // Phones open the native difference fragment, passing the in-progress and last-finished
        // flags. Other devices open an H5 page whose URL comes from CommUtil.getH5Url, and nothing
        // happens when that URL is empty.
        if (MyApplication.isPhone()) {
            Intent intent = new Intent(getActivity(), SingleFragmentActivity.class);
            intent.putExtra("com.selriria.carbon.fragment.inventory.FRAGMENT_NAME", InventoryDifferFragment.class.getName());
            intent.putExtra("com.selriria.carbon.activity.INVENTORY_ID_INTENT_KEY", mInventory.getId());
            intent.putExtra("com.selriria.carbon.fragment.inventory.HAS_INPROGRESS_INVENTORY_INTENT_KEY", hasInprogressInventory);
            intent.putExtra(IS_LAST_FINISHED, isLastFinishInventory);
            startActivity(intent);
            return;
        }
        String differUrl = CommUtil.getH5Url(getActivity(), "menu_mobile_pad_inventory_detail");
        if (TextUtils.isEmpty(differUrl)) {
            return;
        }
        Intent intent = new Intent(getActivity(), SingleFragmentActivity.class);
        intent.putExtra("com.selriria.carbon.fragment.inventory.FRAGMENT_NAME", InventoryDifferH5Fragment.class.getName());
        intent.putExtra("com.selriria.shopforce.fragment.inventory.DIFFER_URL_KEY", differUrl);
        intent.putExtra("com.selriria.shopforce.fragment.inventory.INVENTORY_ID_INTENT_KEY", mInventory.getId());
        intent.putExtra("com.selriria.shopforce.fragment.inventory.INVENTORY_NO_INTENT_KEYY", mInventory.getNumber());
        intent.putExtra("com.selriria.shopforce.fragment.inventory.INVENTORY_STATE_INTENT_KEY", mInventory.getState());
        intent.putExtra("com.selriria.shopforce.fragment.inventory.INVENTORY_CREATE_TIME_INTENT_KEY", mInventory.getCreate_at());
        startActivity(intent);
    }

    private void revoke() {
        // Asks for confirmation, then sends the id, number, version_time and device identity. On
        // success, list screens are told to refresh and phones close the screen, while other
        // devices stay open without a refetch.
        CommPopup.suitablePopup(getActivity(), "撤回后,需要重新提交审批,请确认", true, new Confirm() {
            @Override
            public void confirmBtnCallback(View view) {
                InventoryRevokeRequest inventoryRevokeRequest = new InventoryRevokeRequest();
                inventoryRevokeRequest.setInventory_id(mInventory.getId());
                inventoryRevokeRequest.setInventory_no(mInventory.getNumber());
                inventoryRevokeRequest.setVersion_time(mInventory.getVersion_time());
                inventoryRevokeRequest.setTerminal_name(MyApplication.getInstance().getDeviceName());
                inventoryRevokeRequest.setTerminal_uuid(ConstantUtil.deviceUUID());
                GetData.inventoryRevoke(getContext(), new ApiSubscriber2<Object>(getActivity()) {
                    @Override
                    public void successfulResponse(Object obj2) {
                        super.successfulResponse(obj2);
                        EventBus.getDefault().post(new RefreshInventoryListEvent());
                        if (MyApplication.isPhone()) {
                            finish();
                        }
                    }
                }, inventoryRevokeRequest);
            }
        });
    }


    //********************内部类***************************//
    public interface OnInventoryChangedListener {
        void onEditInventory(InventoryList.ListBean inventory);

        /**
         * Called after a confirm succeeds on a non-phone device, when mInventory has already been
         * set to done.
         */
        void onCompleteInventory(InventoryList.ListBean inventory);

        /**
         * Called after a reversal succeeds, when mInventory has already been marked reversed.
         */
        void onReserveInventory(InventoryList.ListBean inventory);

        void onCancelInventory(InventoryList.ListBean inventory);
    }

    public static class ReserveInventoryRequest {
        /**
         * Gson body for the reverse call. This field is serialised as inventory_id, while the
         * other fields keep their own names.
         */
        @SerializedName("inventory_id")
        long inventory_plan_id;

        private String terminal_name;

        private String terminal_uuid;

        private String version_time;

        public ReserveInventoryRequest() {
        }

        /**
         * Package-private constructor used by reverseInventory; the public no-arg constructor
         * leaves the id at 0.
         */
        ReserveInventoryRequest(long inventory_plan_id) {
            this.inventory_plan_id = inventory_plan_id;
        }

        public long getInventory_plan_id() {
            return inventory_plan_id;
        }

        public String getTerminal_name() {
            return terminal_name;
        }

        public String getTerminal_uuid() {
            return terminal_uuid;
        }

        public String getVersion_time() {
            return version_time;
        }

        public void setInventory_plan_id(long inventory_plan_id) {
            this.inventory_plan_id = inventory_plan_id;
        }

        public void setTerminal_name(String terminal_name) {
            this.terminal_name = terminal_name;
        }

        public void setTerminal_uuid(String terminal_uuid) {
            this.terminal_uuid = terminal_uuid;
        }

        public void setVersion_time(String version_time) {
            this.version_time = version_time;
        }
    }


    /**
     * In edit mode the add button acts as cancel-edit, unlocking and leaving edit mode. Otherwise
     * it prompts for a new shelf name.
     */
    @OnClick(R.id.inventory_details_add_shelves)
    @Optional
    public void onClickAddShelves() {
        PiwikHelper.event("盘点明细", "盘点-添加货架", true);
        if (mIsEditMode) {
            NTOrderLockManager.unLockReceipt(null);
            changeMode(false);
            return;
        }
        CommPopup.popInputDialog(getActivity(), getString(R.string.inventory_enter_shelves_name_hint), getString(R.string.inventory_enter_shelves_name_hint), null, 6,
                new SingleInputDialog.OnFinishInputListener() {
                    @Override
                    public void onCancelInput() {
                    }

                    @Override
                    public int onFinishInput(String content) {
                        // Returns a message resource for empty or duplicate names, and -1 once the
                        // name is accepted and saving has started.
                        if (content == null || TextUtils.isEmpty(content.trim())) {
                            return R.string.inventory_enter_shelves_name_empty;
                        }
						/*
						 * 货架名称重复
						 * */
                        if (mInventory.isShelvesNameExist(content.trim())) {
                            return R.string.inventory_enter_shelves_name_duplicate;
                        }
						/*
						 * 将回车的输入换成空格
						 * */
                        content = content.replace("\n", " ");
                        /*
                         * 新增一个货架并且调用后台接口保存
                         * */
                        createNewShelves(content.trim());
                        return -1;
                    }
                });
    }

    /*
     * 创建新的货架
     * */
    private void createNewShelves(final String name) {
        // Saves the shelf on the server with the inventory's version_time. The local list changes
        // only after the server returns the new rack id and write time.
        final SaveInventoryShelvesRequestBody saveInventoryShelvesRequestBody = new SaveInventoryShelvesRequestBody();
        saveInventoryShelvesRequestBody.setId(mInventory.getId());
        saveInventoryShelvesRequestBody.setRack_name(name);
        saveInventoryShelvesRequestBody.setVersion_time(mInventory.getVersion_time());
        saveInventoryShelvesRequestBody.setTerminal_name(MyApplication.getInstance().getDeviceName());
        saveInventoryShelvesRequestBody.setTerminal_uuid(ConstantUtil.deviceUUID());
        GetData.saveInventoryShelves(getContext(), saveInventoryShelvesRequestBody, new ApiSubscriber2<SaveInventoryShelvesResponseBody>(getActivity()) {
            @Override
            public void onSuccessfulResponse(SaveInventoryShelvesResponseBody saveInventoryShelvesResponseBody) {
                addNewShelves(name, saveInventoryShelvesResponseBody.getRack_id(), saveInventoryShelvesResponseBody.getWrite_time());
            }
        });
    }

    /*
     * 添加新的货架
     * */
    private void addNewShelves(String name, int id, String time) {
        // Adds the shelf locally using the server's id and write time, and refreshes the list and
        // count without a refetch.
        InventoryRacksResponse.StockRacksBean shelves = new InventoryRacksResponse.StockRacksBean();
        shelves.setId(id);
        shelves.setName(name);
        shelves.setWrite_date(time);
        mInventory.addShelves(shelves);
        updateAdapter(mInventory.getStock_rack_ids());
        if (mShelvesCountView != null) {
            mShelvesCountView.setContent(mInventory.getShelvesCount() + "");
        }
		/*
		 * 进入商品列表界面
		 * */
        lockInventoryReceipt("inventory_by_rack", shelves, LOCK_TYPE_CLICK_SHELVE);
    }

    @OnClick(R.id.inventory_phone_details_container)
    @Optional
    public void onClickPhoneDetailsView() {
        // Tapping the phone details panel hides it again.
        if (mPhoneDetailsView != null) {
            mPhoneDetailsView.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.expand_btn)
    public void onExpand() {
        // On phones the expand button only hides the details panel. On other devices it toggles
        // the extra details container and rotates the arrow, with setFillAfter keeping the rotated
        // position after the animation ends.
        if (MyApplication.isPhone()) {
            if (mPhoneDetailsView != null) {
                mPhoneDetailsView.setVisibility(View.GONE);
            }
            return;
        }
        if (mExpandedDetailsContainer.getVisibility() == View.GONE) {
            mExpandedDetailsContainer.setVisibility(View.VISIBLE);
            Animation operatingAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.widget_rotate1);
            operatingAnim.setFillAfter(true);
            mExpandImage.startAnimation(operatingAnim);
        } else {
            mExpandedDetailsContainer.setVisibility(View.GONE);
            Animation operatingAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.widget_rotate2);
            operatingAnim.setFillAfter(true);
            mExpandImage.startAnimation(operatingAnim);
        }
    }

    @OnClick(R.id.inventory_details_delete_shelves)
    @Override
    public void onDeleteShelves() {
        PiwikHelper.event("盘点明细", "盘点-删除货架", true);
        // On phones already in edit mode it deletes the selection directly. Otherwise it locks the
        // receipt so that onLockFinish enters edit mode, and it does nothing when the inventory
        // has no shelves.
        if (mIsEditMode && MyApplication.isPhone()) {
            willDeleteShelves();
        } else if (mInventory.hasShelves()) {
            lockInventoryReceipt("inventory", null, LOCK_TYPE_DELETE_SHELVES);
        }
    }

    @OnClick(R.id.inventory_details_revoke_btn)
    @Optional
    public void onViewRevoke() {
        // Uses the same confirm-then-revoke flow as the revoke menu item.
        PiwikHelper.event("盘点明细", "撤回", true);
        revoke();
    }

    //**********************加锁*********************//

    @Override
    protected void onLockFail(final HttpResponse<ReceiptLockResponse> response, int type) {
        // A null response shows nothing. Otherwise the server message is shown, and when the
        // version time has changed, dismissing the popup refetches so the next attempt uses the
        // fresh version_time.
        if (response != null) {
            CommPopup.suitablePopup(getActivity(), response.getMessage(), false, new Confirm() {
                @Override
                public void confirmBtnCallback(View view) {
                    if (response.getCode() == ApiStatusCode.RECEIPT_VERSION_TIME_HAS_CHANGED) {
                        getInventoryDetails();
                    }
                }
            });
        }
    }

    @Override
    protected void onLockFinish(InventoryRacksResponse.StockRacksBean stockRacksBean, int type) {
        // Continues the locked action by type; a type not listed here does nothing.
        switch (type) {
            case LOCK_TYPE_EDIT_INFO:
                gotoNewInventoryScreen();
                break;
            case LOCK_TYPE_DELETE_SHELVES:
                changeMode(true);
                break;
            case LOCK_TYPE_CONFIRM_INVENTORY:
                // The prompt shows the difference quantity and the formatted difference money.
                // Cancelling releases the lock, and confirming moves on to the stock checks.
                Spanned spanned = Html.fromHtml(getString(R.string.inventory_attempt_to_finish_prompt, mInventory.getDiff_all_qty(),
                        MoneyUtils.moneyFormat(mInventory.getDiff_all_money())));
                CommPopup.suitablePopup(getActivity(), spanned, true, new Confirm() {
                    @Override
                    public void confirmBtnCallback(View v) {
                        onConfirmInventory();
                    }

                    @Override
                    public void onClickCancel(View v) {
                        super.onClickCancel(v);
                        NTOrderLockManager.unLockReceipt(null);
                    }
                });
                break;
            case LOCK_TYPE_CLICK_SHELVE:
                editShelves(stockRacksBean);
                break;
        }
    }

    private void onConfirmInventory() {
        /*
         * getStockControl()不为1时,提交前先检查调整数量是否超出库存
         * */
        if (MyApplication.getInstance().getStockControl() == 1) {
            confirmInventory();
            return;
        }
        // promptAndControl forbids negative stock: when stock is exceeded it offers only a jump to
        // a fix-up screen. promptNoControl just warns and allows the user to continue. Cancelling
        // either warning releases the lock, as does a failed check.
        RequestUtil.checkControlStock(getActivity(), "inventory", mInventory.getId(),
                mInventory.getNumber(), new RequestUtil.OnControlStockListener() {
                    @Override
                    public void promptAndControl(boolean hasExceedStock) {
                        if (hasExceedStock) {
                            CommPopup.suitablePopup(getActivity(), "调整数量大于库存，不允许负库存", true, getString(R.string.cancel), "去修改", new Confirm() {
                                @Override
                                public void confirmBtnCallback(View v) {
                                    skipCorrectFragment();
                                }

                                @Override
                                public void onClickCancel(View v) {
                                    NTOrderLockManager.unLockReceipt(null);
                                }
                            });
                        } else {
                            confirmInventory();
                        }
                    }

                    @Override
                    public void promptNoControl(boolean hasSoldOut) {
                        if (hasSoldOut) {
                            CommPopup.suitablePopup(getActivity(), "调整数量大于库存", true, getString(R.string.cancel),
                                    "忽略并继续", new Confirm() {
                                        @Override
                                        public void confirmBtnCallback(View v) {
                                            confirmInventory();
                                        }

                                        @Override
                                        public void onClickCancel(View v) {
                                            NTOrderLockManager.unLockReceipt(null);
                                        }
                                    });
                        } else {
                            confirmInventory();
                        }
                    }

                    @Override
                    public void requestFail() {
                        /* 接口请求失败也解锁单据 */
                        NTOrderLockManager.unLockReceipt(null);
                    }
                });
    }

    private void skipCorrectFragment() {
        Intent intent;
        // Phones reuse the difference fragment with IS_STOCK_CONTROL set, while other devices open
        // the correction fragment in sku mode for the same inventory id.
        if (MyApplication.isPhone()) {
            intent = new Intent(getActivity(), SingleFragmentActivity.class);
            intent.putExtra("com.selriria.carbon.fragment.inventory.FRAGMENT_NAME", InventoryDifferFragment.class.getName());
            intent.putExtra("com.selriria.carbon.activity.INVENTORY_ID_INTENT_KEY", mInventory.getId());
            intent.putExtra("com.selriria.carbon.fragment.inventory.HAS_INPROGRESS_INVENTORY_INTENT_KEY", hasInprogressInventory);
            intent.putExtra(IS_LAST_FINISHED, isLastFinishInventory);
            intent.putExtra("com.selriria.carbon.fragment.inventory.IS_STOCK_CONTROL", true);
        } else {
            if (mInventory == null) {
                return;
            }

            intent = new Intent(getActivity(), SingleFragmentActivity.class);
            intent.putExtra("com.selriria.carbon.fragment.inventory.FRAGMENT_NAME", InventoryCorrectFragment.class.getName());
            intent.putExtra("com.selriria.carbon.activity.INVENTORY_ID_INTENT_KEY", mInventory.getId());
            intent.putExtra("com.selriria.carbon.fragment.inventory.SELECTED_MODEL", "sku");
        }
        startActivity(intent);
    }

    /**
     * Event payload holding one inventory; the field stays null when the no-arg constructor is
     * used.
     */
    public static class InventoryUpdateEvent {

        public InventoryList.ListBean inventory;

        public InventoryUpdateEvent() {
        }

        public InventoryUpdateEvent(InventoryList.ListBean inventory) {
            this.inventory = inventory;
        }
    }
}
