/*
 * Shows reminder groups from the InventoryRemindResponse stored in the arguments under
 * REMIND_DATA_KEY, in a RecyclerView with the slm LayoutManager and decoration. The user can then
 * cancel, or continue to the new-inventory screen. Missing arguments or a null group list leave
 * the list empty. The toolbar and its title are used only on phones. getRemindDatas fetches the
 * same kind of data from the network and replaces the adapter data only when the reply is
 * non-empty.
 */
package com.selriria.shopforce.fragment.inventory;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.adapter.InventoryRemindAdapter;
import com.selriria.shopforce.customView.slm.LayoutManager;
import com.selriria.shopforce.customView.slm.SLMDecoration;
import com.selriria.shopforce.fragment.SingleFragmentActivity;
import com.selriria.shopforce.fragment.ToolbarFragment;
import com.selriria.shopforce.network.ApiSubscriber2;
import com.selriria.shopforce.network.GetData;
import com.selriria.shopforce.network.HttpResponse;
import com.selriria.shopforce.network.request.InventoryRemindRequest;
import com.selriria.shopforce.network.response.InventoryRemindResponse;

public class CreateInventoryRemindFragment extends ToolbarFragment {

    /**
     * Argument key under which the caller stores the serializable InventoryRemindResponse that
     * init reads.
     */
    public static final String REMIND_DATA_KEY = "com.selriria.shopforce.fragment.inventory.REMIND_DATA_KEY";
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;
    @BindView(R.id.tv_cancel)
    TextView mTvCancel;
    @BindView(R.id.tv_continue)
    TextView mTvContinue;

    private InventoryRemindAdapter mAdapter;

    @Override
    protected int getContentViewResourceId() {
        return R.layout.fragment_create_inventory_remind;
    }

    @Override
    protected boolean isToolbarEnabled() {
        // Only phones get the toolbar, and init sets the title under the same check.
        return MyApplication.isPhone();
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Fields must be bound before the adapter is attached below.
        ButterKnife.bind(this, mContentView);

        if (MyApplication.isPhone()) {
            setTitle(R.string.create_inventory_remind_title);
        }

        mAdapter = new InventoryRemindAdapter(getContext());
        mRecyclerview.setLayoutManager(new LayoutManager(getContext(), 4));
        mRecyclerview.setItemAnimator(new DefaultItemAnimator());
        mRecyclerview.addItemDecoration(new SLMDecoration(getContext(), 1, false));
        mRecyclerview.setAdapter(mAdapter);

        Bundle bundle = getArguments();
        if (null != bundle) {
            // getSerializable returns null for a missing key, which the null check below covers,
            // and the cast fails if a different type was stored under it.
            InventoryRemindResponse response = (InventoryRemindResponse) bundle.getSerializable(REMIND_DATA_KEY);
            if (response != null && response.getTypeGroupList() != null) {
                mAdapter.setDatas(response.getTypeGroupList());
            }
        }

    }

    @OnClick(R.id.iv_back)
    @Optional
    void onClickBack() {
        finish();
    }

    @OnClick(R.id.tv_cancel)
    public void onClickCancel() {
        finish();
    }

    /**
     * Opens NewInventoryFragment inside SingleFragmentActivity by naming the class in an extra,
     * then closes this screen so that going back does not return to the reminders.
     */
    @OnClick(R.id.tv_continue)
    public void onClickContinue() {
        Intent intent = new Intent(getActivity(), SingleFragmentActivity.class);
        intent.putExtra("com.selriria.carbon.fragment.inventory.FRAGMENT_NAME", NewInventoryFragment.class.getName());
        startActivity(intent);
        finish();
    }

    /**
     * Requests reminder lines with a fresh InventoryRemindRequest. Only a non-empty group list
     * replaces the adapter data, so an empty reply keeps whatever the arguments supplied.
     */
    private void getRemindDatas() {
        GetData.getInventoryRemindLines(getActivity(), new ApiSubscriber2<InventoryRemindResponse>(getActivity()) {
            @Override
            public void onErrorResponse(HttpResponse<InventoryRemindResponse> response, Throwable error) {
                super.onErrorResponse(response, error);
            }

            @Override
            public void onSuccessfulResponse(InventoryRemindResponse response) {
                super.onSuccessfulResponse(response);
                if (response != null && response.getTypeGroupList() != null && response.getTypeGroupList().size() > 0) {
                    mAdapter.setDatas(response.getTypeGroupList());
                }
            }
        },new InventoryRemindRequest());
    }

}
