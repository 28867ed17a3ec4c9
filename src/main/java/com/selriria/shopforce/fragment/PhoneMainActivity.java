/*
 * Runs the phone home screen: a header row with shop and user names and shortcut buttons, plus two
 * grids of module tiles whose entries come from ModuleManager. initData wires the three
 * RecyclerViews and fills the grids. onCreate starts a first data sync and ModuleManager tracking,
 * onResume refreshes the inventory marker and refund count, and onDestroy stops tracking and drops
 * Bluetooth connections. Network callbacks change a tile's info or num field directly and then ask
 * the adapter to redraw, and tapping a tile starts its module and rebinds that tile.
 */
package com.selriria.shopforce.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baiiu.filter.util.CommonUtil;
import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.ThirdPartyAuthUtil;
import com.selriria.shopforce.bean.OrderInfosBean;
import com.selriria.shopforce.callback.DataSyncStateListener;
import com.selriria.shopforce.customView.CircleImageView;
import com.selriria.shopforce.customView.GridDecoration;
import com.selriria.shopforce.fragment.aftersale.MicroMallAfterSaleModule;
import com.selriria.shopforce.fragment.inventory.InventoryModule;
import com.selriria.shopforce.fragment.micromallorder.MicroMallOrderModule;
import com.selriria.shopforce.fragment.order.OrderQueryModule;
import com.selriria.shopforce.fragment.sale.SaleModule;
import com.selriria.shopforce.fragment.view.FullyGridLayoutManager;
import com.selriria.shopforce.hardware.bluetooth.BleManagerUtil;
import com.selriria.shopforce.manager.IModuleItem;
import com.selriria.shopforce.manager.ModuleManager;
import com.selriria.shopforce.manager.ModuleManager.ModuleItem;
import com.selriria.shopforce.network.ApiSubscriber2;
import com.selriria.shopforce.network.GetData;
import com.selriria.shopforce.network.HttpResponse;
import com.selriria.shopforce.network.request.StateRequest;
import com.selriria.shopforce.network.response.InventoryList;
import com.selriria.shopforce.network.response.RefundQtyResponse;
import com.selriria.shopforce.util.CommPopup;
import com.selriria.shopforce.util.CommUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PhoneMainActivity extends BaseActivity {
    @BindView(R.id.scroll_view)
    NestedScrollView scrollView;
    @BindView(R.id.data_module_list) RecyclerView mDataModulesList;
    @BindView(R.id.main_module_list)
    RecyclerView mModulesList;
    @BindView(R.id.data_module_head) RecyclerView headList;
    /**
     * Tiles for the optional modules; this is also the adapter searched for InventoryModule.
     */
    private ModuleAdapter mAdapter;
    /**
     * Tiles for the data modules; redrawn when the refund count arrives.
     */
    private ModuleAdapter mDataAdapter;
    /**
     * Handed to the sync helper in onCreate; set through setOnStateListener.
     */
    private DataSyncStateListener dataSyncListener;
    private HeadAdapter headAdapter;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_phone_main;
    }

    @Override
    protected void initData() {
        // Header list: one column holding one item, since HeadAdapter always reports a count of
        // one.
        headAdapter = new HeadAdapter(this);
        FullyGridLayoutManager headLayoutManager = new FullyGridLayoutManager(this, 1);
        headLayoutManager.setSmoothScrollbarEnabled(true);
        headLayoutManager.setAutoMeasureEnabled(true);
        headList.setLayoutManager(headLayoutManager);
        headList.setItemAnimator(new DefaultItemAnimator());
        headList.setHasFixedSize(true);
        // Nested scrolling is off on all three lists so that scrolling is left to the enclosing
        // NestedScrollView.
        headList.setNestedScrollingEnabled(false);
        headList.setAdapter(headAdapter);

        mDataAdapter = new ModuleAdapter(this);
        // Both module grids use three columns, the same 3 that is passed to GridDecoration.
        FullyGridLayoutManager dataLayoutManager = new FullyGridLayoutManager(this, 3);
        dataLayoutManager.setSmoothScrollbarEnabled(true);
        dataLayoutManager.setAutoMeasureEnabled(true);
        mDataModulesList.setLayoutManager(dataLayoutManager);
        mDataModulesList.setItemAnimator(new DefaultItemAnimator());
        mDataModulesList.addItemDecoration(new GridDecoration(2, 3, R.color.background));
        mDataModulesList.setHasFixedSize(true);
        mDataModulesList.setNestedScrollingEnabled(false);
        mDataModulesList.setAdapter(mDataAdapter);

        mAdapter = new ModuleAdapter(this);
        FullyGridLayoutManager layoutManager = new FullyGridLayoutManager(this, 3);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        mModulesList.setLayoutManager(layoutManager);
        mModulesList.setItemAnimator(new DefaultItemAnimator());
        mModulesList.addItemDecoration(new GridDecoration(2, 3, R.color.background));
        mModulesList.setHasFixedSize(true);
        mModulesList.setNestedScrollingEnabled(false);
        mModulesList.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new ModuleAdapter.OnItemClickListener() {
            @Override
            public void onClickItem(View view, ModuleItem item, int position) {
                item.startModule(PhoneMainActivity.this);
                mAdapter.notifyItemChanged(position);
            }
        });
        mDataAdapter.setOnItemClickListener(new ModuleAdapter.OnItemClickListener() {
            @Override
            public void onClickItem(View view, ModuleItem item, int position) {
                item.startModule(PhoneMainActivity.this);
                mDataAdapter.notifyItemChanged(position);
            }
        });
        // Runs last because it fills mAdapter and mDataAdapter, which must already exist.
        initModules();
    }

    /**
     * Back does nothing here: super is not called, so the back key never finishes this activity.
     */
    @Override
    public void onBackPressed() {
        // disable back key
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A third-party call may arrive in the launching intent's data; later ones come through
        // onNewIntent.
        ThirdPartyAuthUtil.receiveThirdPartyCall(this, getIntent().getData());
        // Paired with onHomeScreenStopped in onDestroy.
        ModuleManager.getInstance().onHomeScreenStarted(this);
        // The sync runs only on a fresh start and is skipped when the activity is recreated with
        // saved state.
        if (savedInstanceState == null) {
            // do sync works
            DataSyncHelper helper = DataSyncHelper.newHelper(this);
            helper.setOnStateListener(dataSyncListener);
            helper.syncData(true, true, false, true, true);
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes the onHomeScreenStarted call made in onCreate.
        ModuleManager.getInstance().onHomeScreenStopped(this);

        //释放蓝牙资源
        BleManagerUtil.getInstance().disConnectAll();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ThirdPartyAuthUtil.receiveThirdPartyCall(this, intent.getData());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both requests run on every resume, so the tiles update when the user returns from a
        // module.
        getInventory();
        getRefundQty();
    }

    /**
     * Header row: its views and click handlers are bound through ButterKnife in the constructor,
     * and it keeps the context for starting modules and showing toasts.
     */
    public static class HeadViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.main_sale_btn) TextView mainSaleBtn;
        @BindView(R.id.main_order_query_btn) TextView queryOrderBtn;
        @BindView(R.id.wechat_order_query_btn) TextView wechartOrderQueryBtn;
        @BindView(R.id.main_tenant_name)TextView mTenantNameView;
        @BindView(R.id.main_tenant_user_name)TextView mUserNameView;
        @BindView(R.id.sale_module_layout)LinearLayout saleMoudleLayout;
        View rootView;
        private Context mContext;
        public HeadViewHolder(View rootView, Context context) {
            super(rootView);
            this.rootView = rootView;
            ButterKnife.bind(this, this.rootView);
            mContext = context;
        }

        /**
         * Every button and the sale layout start hidden and are shown only for enabled required
         * modules. A SaleModule or an OrderQueryModule shows mainSaleBtn, queryOrderBtn and the
         * sale layout together; a MicroMallOrderModule shows only wechartOrderQueryBtn. For
         * example, with only OrderQueryModule enabled, the sale button is still shown. The tenant
         * line reads as the shop code in square brackets followed by the shop name.
         */
        public void bindView() {
            mTenantNameView.setText("["+ MyApplication.getInstance().getShopCode() + "]" +
                    MyApplication.getInstance().getShopName());
            mUserNameView.setText(MyApplication.getInstance().getUserName());
            saleMoudleLayout.setVisibility(View.GONE);
            mainSaleBtn.setVisibility(View.GONE);
            queryOrderBtn.setVisibility(View.GONE);
            wechartOrderQueryBtn.setVisibility(View.GONE);
            for (int i = 0; i< ModuleManager.getInstance().getRequiredModuleItems().size(); i++){
                if (ModuleManager.getInstance().getRequiredModuleItems().get(i).isModuleEnable()){
                    if (ModuleManager.getInstance().getRequiredModuleItems().get(i) instanceof SaleModule ||
                            ModuleManager.getInstance().getRequiredModuleItems().get(i) instanceof OrderQueryModule){
                        mainSaleBtn.setVisibility(View.VISIBLE);
                        queryOrderBtn.setVisibility(View.VISIBLE);
                        saleMoudleLayout.setVisibility(View.VISIBLE);
                    }else if (ModuleManager.getInstance().getRequiredModuleItems().get(i)
                            instanceof MicroMallOrderModule){
                        wechartOrderQueryBtn.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        @OnClick(R.id.main_sale_btn)
        void onClickSaleBtn() {
            // may have a order unfinished
            Bundle bundle = null;
            // On a phone with a cached cart, a deep copy goes into the bundle and the cache is
            // then cleared. Copying first means the bundle keeps its own cart after
            // saveShopCart(null). Otherwise bundle stays null and the sale module starts without a
            // passed order.
            if (MyApplication.isPhone() && ModuleManager.getInstance().getShopCart() != null){
                OrderInfosBean cart = (OrderInfosBean) CommUtil.deepCopy(ModuleManager.getInstance().getShopCart());
                bundle = new Bundle();
                bundle.putSerializable("com.selriria.shopforce.fragment.sale.ORDER_INFO_KEY", cart);
                // 进入销售页时，清除缓存购物车
                ModuleManager.getInstance().saveShopCart(null);
            }

            boolean startResult = ModuleManager.getInstance().startModuleByType(mContext, SaleModule.class, bundle);
            // A false result means the module was not started, so a toast is shown instead.
            if (!startResult) {
                CommPopup.showToast(mContext, R.string.app_sale_module_not_setup);
            }
        }
        @OnClick(R.id.main_order_query_btn)
        void onClickQueryOrderBtn() {
            boolean startResult = ModuleManager.getInstance()
                    .startModuleByType(mContext, OrderQueryModule.class);
            if (!startResult) {
                // not setup yet.
                CommPopup.showToast(mContext, R.string.app_order_query_module_not_setup);
            }
        }
        @OnClick(R.id.wechat_order_query_btn)
        void onClickWeChartShopOrderBtn() {
            boolean startResult = ModuleManager.getInstance()
                    .startModuleByType(mContext, MicroMallOrderModule.class);
            // Failure here shows the same order-query-not-set-up message as queryOrderBtn.
            if (!startResult) {
                // not setup yet.
                CommPopup.showToast(mContext, R.string.app_order_query_module_not_setup);
            }
        }

        @OnClick(R.id.main_logout_btn)
        void logout(){
            ModuleManager.getInstance().startModuleByType(mContext, ModuleManager.LogoutModule.class);
        }
    }

    /**
     * Always holds a single header row. onBindViewHolder casts to HeadViewHolder, the only type
     * onCreateViewHolder makes.
     */
    public static class HeadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
        private Context mContext;
        public HeadAdapter(Context context){
            mContext = context;
        }

        @Override
        public int getItemCount() {
            return 1;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            HeadViewHolder headViewHolder = (HeadViewHolder) holder;
            headViewHolder.bindView();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new HeadViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_main_head, null), mContext);
        }
    }


    /**
     * One module tile: a name with its icon above, a round info marker and a number label.
     */
    private static class ViewHolder extends RecyclerView.ViewHolder {
            View rootView;
            TextView moduleName;
            CircleImageView infoView;
            TextView numTv;
            public ViewHolder(View itemView) {
                super(itemView);
                rootView = itemView;
                moduleName = (TextView) itemView.findViewById(R.id.module_item_name);
                infoView = (CircleImageView) itemView.findViewById(R.id.module_item_info);
                numTv = (TextView) itemView.findViewById(R.id.module_item_num_info);
            }

            void bindView(ModuleItem item) {
                // A null item, as getItem returns for an out-of-range position, leaves the tile as
                // it was.
                if (item == null) {
                    return;
                }
                moduleName.setText(item.moduleName);
                moduleName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, item.icon, 0, 0);
                // The marker shows when info is non-empty, and the number label shows only when
                // num is non-empty, so setting num to "" hides it.
                infoView.setVisibility(TextUtils.isEmpty(item.info) ? View.GONE : View.VISIBLE);
                numTv.setVisibility(TextUtils.isEmpty(item.num) ? View.GONE : View.VISIBLE);
                numTv.setText(item.num);
            }
        }

        /**
         * Sorts tiles ascending by order(). Equal orders compare as 0, and since Collections.sort
         * is stable they keep their insertion order. For example, orders 3a, 1, 3b sort to 1, 3a,
         * 3b.
         */
        private static class ModuleComparable implements Comparator<ModuleItem> {
            @Override
            public int compare(ModuleItem lhs, ModuleItem rhs) {
                if (lhs.order() > rhs.order()) {
                    return 1;
                } else if (lhs.order() < rhs.order()) {
                    return -1;
                }
                return 0;
            }
        }

        /**
         * Fetches the stock list and updates the InventoryModule tile in the main grid. If the
         * first entry is in progress, its creation time becomes the tile's info and the marker
         * shows. An empty or null list clears info. If the first entry is not in progress, info
         * keeps its earlier value. Nothing changes when the main grid has no InventoryModule.
         */
        private void getInventory(){
            StateRequest request = new StateRequest(1, 0);
            GetData.getStockList(this, new ApiSubscriber2<InventoryList>(this) {
                @Override
                public void onSuccessfulResponse(final InventoryList inventoryList) {
                    // Switched to the UI thread because it changes tile data and notifies the
                    // RecyclerView.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            InventoryModule module = mAdapter.getModule(InventoryModule.class);
                            if (module == null) {
                                return;
                            }
                            List<InventoryList.ListBean> beans = inventoryList.getList();
                            if (beans != null && !beans.isEmpty()) {
                                if (beans.get(0).isInProgress()) {
                                    module.info = beans.get(0).getCreate_at();
                                }
                            } else {
                                module.info = null;
                            }
                            mAdapter.notifyDataSetChanged();
                        }
                    });
                }

                @Override
                public void onStart() {

                }

                @Override
                public void onError(Throwable e) {
                    // On failure the tile's info is left as it is and the grid is only redrawn.
                    if (mAdapter == null){
                        return;
                    }
                    InventoryModule module = mAdapter.getModule(InventoryModule.class);
                    if (module == null) {
                        return;
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }, request);
        }

        /**
         * Asks for the refund count for the current shop code and writes it into the
         * MicroMallAfterSaleModule held by ModuleManager, then redraws the data grid. A count
         * above zero becomes its text, so 3 gives "3". Zero, a negative count or a null response
         * gives "", which hides the number label, and an error also sets "".
         */
        private void getRefundQty(){
            GetData.getRefundQty(this, new ApiSubscriber2<RefundQtyResponse>(PhoneMainActivity.this) {
                @Override
                public boolean needDismissDialogOnFinish() {
                    return false;
                }

                @Override
                public void successfulResponse(RefundQtyResponse response) {
                    super.successfulResponse(response);
                    MicroMallAfterSaleModule module = ModuleManager.getInstance()
                            .getModule(MicroMallAfterSaleModule.class);
                    if (module == null) {
                        return;
                    }
                    String num ="";
                    if (response != null && response.getRefund_qty() > 0){
                        num = String.valueOf(response.getRefund_qty());
                    }

                    module.num = num;
                    mDataAdapter.notifyDataSetChanged();
                }

                @Override
                public void errorResponse(HttpResponse<RefundQtyResponse> response, Throwable t) {
                    MicroMallAfterSaleModule module = ModuleManager.getInstance()
                            .getModule(MicroMallAfterSaleModule.class);
                    if (module == null) {
                        return;
                    }
                    module.num = "";
                    if(mDataAdapter !=null){
                        mDataAdapter.notifyDataSetChanged();
                    }

                }
            }, MyApplication.getInstance().getShopCode());
        }

        /**
         * Each list is cleared before adding, so a repeat call does not duplicate tiles.
         * addModules drops disabled modules and sorts the rest by order.
         */
        private void initModules(){
            mAdapter.mModules.clear();
            mAdapter.addModules(ModuleManager.getInstance().getOptionalModuleItems());

            mDataAdapter.mModules.clear();
            mDataAdapter.addModules(ModuleManager.getInstance().getDataModuleItems());
        }

        /**
         * Holds the enabled module items sorted by order and binds each one to a tile. Clicks go
         * through a per-tile listener to the OnItemClickListener set by the activity.
         */
        private static class ModuleAdapter extends RecyclerView.Adapter<ViewHolder> {
            private List<ModuleItem> mModules;
            private Context context;
            private OnItemClickListener mOnItemClickListener;

            public ModuleAdapter(Context context) {
                this.context = context;
                mModules = new ArrayList<>();
            }

            private ModuleItem getItem(int pos) {
                // Out-of-range positions give null instead of throwing, and bindView ignores null.
                if (pos < 0 || pos >= mModules.size()) {
                    return null;
                }
                return mModules.get(pos);
            }

            public void addModules(List<ModuleItem> items) {
                // When CommonUtil.isEmpty reports the list empty, it returns before any change, so
                // no redraw happens.
                if (CommonUtil.isEmpty(items)) {
                    return;
                }
                for (IModuleItem item : items) {
                    if (!item.isModuleEnable()) {
                        continue;
                    }
                    mModules.add((ModuleItem) item);
                }
                // The sort also covers entries already in the list, so tiles stay ordered across
                // several addModules calls.
                Collections.sort(mModules, new ModuleComparable());
                notifyDataSetChanged();
            }

            @Override
            public int getItemCount() {
                return mModules.size();
            }

            /**
             * Matches the exact runtime class, so a subclass of clazz is not found. The first
             * match wins, and null means this adapter has no such module.
             */
            public <T extends ModuleItem> T getModule(Class<T> clazz) {
                for (ModuleItem tmp : mModules) {
                    if (tmp.getClass() == clazz) {
                        return (T) tmp;
                    }
                }
                return null;
            }

            @Override
            public void onBindViewHolder(ViewHolder holder, int position) {
                holder.bindView(getItem(position));
                // Reuses a listener from the view's tag if one is there, else makes one. Either
                // way its item, position and adapter listener are refreshed on every bind, so a
                // click reports the values from the latest bind.
                ClickItemListener clickItemListener = (ClickItemListener) holder.rootView.getTag();
                if (clickItemListener == null) {
                    clickItemListener = new ClickItemListener();
                }
                clickItemListener.onItemClickListener = mOnItemClickListener;
                clickItemListener.item = getItem(position);
                clickItemListener.position = position;
                holder.rootView.setOnClickListener(clickItemListener);
            }

            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(context).inflate(R.layout.layout_module_item, parent,
                        false);
                return new ViewHolder(view);
            }


            private static class ClickItemListener implements View.OnClickListener {
                ModuleItem item;
                OnItemClickListener onItemClickListener;
                int position;

                @Override
                public void onClick(View v) {
                    // Clicks that happen before setOnItemClickListener is called are ignored.
                    if (onItemClickListener != null) {
                        onItemClickListener.onClickItem(v, item, position);
                    }
                }
            }

            public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
                mOnItemClickListener = onItemClickListener;
            }

            public interface OnItemClickListener {
                void onClickItem(View v, ModuleItem item, int position);
            }
        }
        /**
         * onCreate passes this listener to the sync helper, so it reaches that sync only if set
         * before onCreate runs.
         */
        public void setOnStateListener(DataSyncStateListener onStateListener) {
            this.dataSyncListener = onStateListener;
        }
}
