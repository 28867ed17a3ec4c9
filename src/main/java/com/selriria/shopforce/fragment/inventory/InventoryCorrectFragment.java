/*
 * Shows one inventory count's correction lines, lets the user edit them through the adapter, and
 * saves the corrected shelves to the server. init finds the inventory in InventoryModule by the id
 * in the arguments and builds the list. getCorrectLines then fetches the lines together with a
 * version_time, which clickSave sends back along with the adapter's shelves. Each edit marks the
 * screen unsaved, and setFilterData recomputes the summary totals from the adapter's current
 * search result. Cancel, back with nothing unsaved, and setup failure unlock the receipt before
 * finish. A successful save instead stops the receipt heartbeat, posts a refresh event and then
 * finishes.
 */
package com.selriria.shopforce.fragment.inventory;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnTextChanged;
import butterknife.Optional;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.adapter.InventoryCorrectAdapter;
import com.selriria.shopforce.callback.Confirm;
import com.selriria.shopforce.customView.TitleLabel;
import com.selriria.shopforce.customView.slm.LayoutManager;
import com.selriria.shopforce.customView.slm.SLMDecoration;
import com.selriria.shopforce.event.RefreshInventoryEvent;
import com.selriria.shopforce.fragment.BaseFragment;
import com.selriria.shopforce.fragment.ToolbarFragment;
import com.selriria.shopforce.manager.ModuleManager;
import com.selriria.shopforce.network.ApiSubscriber2;
import com.selriria.shopforce.network.GetData;
import com.selriria.shopforce.network.request.InventoryCorrectLinesRequest;
import com.selriria.shopforce.network.request.InventoryCorrectRequestBody;
import com.selriria.shopforce.network.response.InventoryCorrectLinesResponse;
import com.selriria.shopforce.network.response.InventoryList;
import com.selriria.shopforce.task.NTOrderLockManager;
import com.selriria.shopforce.util.CommPopup;
import com.selriria.shopforce.util.ConstantUtil;
import com.selriria.shopforce.util.MoneyUtils;
import com.selriria.shopforce.util.PiwikHelper;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class InventoryCorrectFragment extends ToolbarFragment implements InventoryCorrectAdapter.OnEditListener {
    /**
     * Argument keys for the inventory id, the SKU search key and the search mode that the caller
     * passes in.
     */
    public static final String INVENTORY_INTENT_KEY = "com.selriria.carbon.activity.INVENTORY_ID_INTENT_KEY";
    public static final String SELECTED_SKU = "com.selriria.carbon.fragment.inventory.SELECTED_SKU";
    public static final String SELECTED_MODEL = "com.selriria.carbon.fragment.inventory.SELECTED_MODEL";
    @BindView(R.id.inventory_differ_count)
    TitleLabel countView;
    @BindView(R.id.inventory_differ_real_count)
    TitleLabel realCountView;
    @BindView(R.id.inventory_differ_diff_count)
    TitleLabel diffCountView;
    @Nullable
    @BindView(R.id.inventory_differ_diff_money)
    TitleLabel moneyDiffView;

    @Nullable
    @BindView(R.id.inventory_differ_stock_count)
    TitleLabel stockLabel;

    @Nullable
    @BindView(R.id.inventory_differ_shortage_count)
    TitleLabel shortageLabel; /*缺货，可用库存栏位*/

    @BindView(R.id.inventory_correct_list_view)
    RecyclerView mListView;
    @BindView(R.id.inventory_correct_save_btn)
    TextView saveBtn;
    @Nullable
    @BindView(R.id.inventory_correct_search_box)
    EditText searchInput;
    @Nullable
    @BindView(R.id.differ_text)
    TextView titleTv;
    private InventoryCorrectAdapter mAdapter;

    /**
     * Loaded in init and replaced by the server's result after a save; if it is null after
     * loading, init closes the screen.
     */
    private InventoryList.ListBean mInventory;
    /**
     * Set only after a successful save; finish reports RESULT_OK to the activity only when this is
     * true.
     */
    private boolean isCorrected = false;
    /**
     * Starts true and turns false on any line edit; onClickBack asks for confirmation before
     * leaving while it is false.
     */
    private boolean isEditSaved = true;
    private String selectedSku;
    /**
     * Overwritten from the arguments, where Bundle.getString yields null if the key is absent; it
     * is sent as the search mode when fetching lines.
     */
    private String currModel = "";
    /**
     * These three totals are copied from the inventory in init.
     */
    private double diffQty;
    private double inventoryQty;
    private double stockQty;
    /**
     * Comes from the lines response and is echoed in the save request; it stays null until
     * getCorrectLines succeeds.
     */
    private String versionTime;

    private InventoryModule mInventoryModule;

    /**
     * When true, the adapter is built in that mode and setFilterData switches to the shortage
     * summary layout.
     */
    private boolean isComeControlStock = false;  //是否来自控销进入盘点

    @BindView(R.id.normal_ll)
    LinearLayout normalLL;
    @BindView(R.id.shortage_ll)
    LinearLayout shortageLL;
    @BindView(R.id.stock_tv)
    TextView stockTv;


    @Override
    protected int getContentViewResourceId() {
        return R.layout.inventory_correct_layout;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        PiwikHelper.screen("盘点差异修正页面");
        // Binding must come before anything below touches the bound views.
        ButterKnife.bind(this, mContentView);

        mInventoryModule = ModuleManager.getInstance().getModule(InventoryModule.class);
        // Without the module no inventory can be looked up, so the screen unlocks the receipt and
        // closes.
        if (mInventoryModule == null) {
            CommPopup.showToast(getContext(), R.string.app_inventory_module_not_setup);
            NTOrderLockManager.unLockReceipt(null);
            finish();
            return;
        }

        // With no arguments, no lookup happens, mInventory stays null and the check below closes
        // the screen.
        int inventoryId = -1;

        // loading data from instance state
        if (savedInstanceState != null) {
            isCorrected = savedInstanceState.getBoolean("InventoryCorrectFragment:isCorrected");
            // The default of true means a state without the key counts as saved.
            isEditSaved = savedInstanceState.getBoolean("InventoryCorrectFragment:isEditSaved", true);
        }
        // loading data from bundle
        Bundle args = getArguments();
        if (args != null) {
            inventoryId = args.getInt(INVENTORY_INTENT_KEY, -1);
            mInventory = mInventoryModule.getInventoryById(inventoryId);
            selectedSku = args.getString(SELECTED_SKU);
            currModel = args.getString(SELECTED_MODEL);
            isComeControlStock = args.getBoolean("com.selriria.carbon.fragment.inventory.IS_STOCK_CONTROL");
        }

        if (mInventory == null) {
            NTOrderLockManager.unLockReceipt(null);
            finish();
            return;
        }

        mAdapter = new InventoryCorrectAdapter(getContext(), mInventory,isComeControlStock);
        mAdapter.setOnEditListener(this);
        SLMDecoration dividerItemDecoration = new SLMDecoration(
                getContext(), LinearLayoutManager.VERTICAL, MyApplication.isPhone());
        LayoutManager slmManager = new LayoutManager(getContext(), 11);
        mListView.setLayoutManager(slmManager);
        mListView.setItemAnimator(new DefaultItemAnimator());
        mListView.addItemDecoration(dividerItemDecoration);
        mListView.setAdapter(mAdapter);

        saveBtn.setSelected(true);

        stockQty = mInventory.getStock_all_qty();
        inventoryQty = mInventory.getCur_all_qty();
        diffQty = mInventory.getDiff_all_qty();

        setTitle(R.string.inventory_correct_title);

        // titleTv is only touched off-phone; on phones isToolbarEnabled returns true and setTitle
        // drives the toolbar instead.
        if (!MyApplication.isPhone()){
            if (isComeControlStock){  /*从控销进入盘点界面，修改标题显示*/
                titleTv.setText("盘点缺货修正页面 ");
            }

        }
        View backView = mContentView.findViewById(R.id.title_layout_container);
        if (backView != null) {
            backView.setBackgroundColor(getContext().getResources().getColor(R.color.phone_background_color));
        }

        // Lines load asynchronously, so the summary stays blank until the response calls
        // setFilterData.
        getCorrectLines();
    }

    @Override
    protected boolean isToolbarEnabled() {
        return MyApplication.isPhone();
    }

    private void getCorrectLines() {
        InventoryCorrectLinesRequest message = new InventoryCorrectLinesRequest();
        message.setInventoryId(mInventory.getId());
        message.setSearch_mode(currModel);
        message.setSearchKey(selectedSku);

        // Only the success callback is overridden; the adapter data and versionTime change only
        // when a response arrives.
        GetData.getInventoryCorrectLines(message, new ApiSubscriber2<InventoryCorrectLinesResponse>(getActivity()) {
            @Override
            public void onSuccessfulResponse(InventoryCorrectLinesResponse result) {
                versionTime = result.getVersion_time();
                mAdapter.setData(result.getLines(), selectedSku);
                // The totals read the adapter's search data, so they are computed after setData.
                setFilterData();
            }
        });
    }

    @OnClick(R.id.inventory_correct_save_btn)
    void clickSave() {
        InventoryCorrectRequestBody requestBody = new InventoryCorrectRequestBody();
        requestBody.setInventoryId(mInventory.getId());
        // The adapter's shelves carry the user's edits, and versionTime from the last fetch goes
        // with them.
        requestBody.setShelves(mAdapter.getShelves());
        requestBody.setTerminal_uuid(ConstantUtil.deviceUUID());
        requestBody.setTerminal_name(MyApplication.getInstance().getDeviceName());
        requestBody.setVersion_time(versionTime);

        GetData.saveInventoryCorrection(getContext(), requestBody, new ApiSubscriber2<InventoryList.ListBean>(getActivity()) {
            @Override
            public void onSuccessfulResponse(InventoryList.ListBean result) {
                // On success the receipt heartbeat is stopped rather than unlocked, unlike the
                // other exit paths.
                NTOrderLockManager.stopReceiptHeartBeat();
                mInventory = result;
                notifyInventoryUpdated();
                CommPopup.showSnackbar(mContentView, R.string.inventory_correct_save_success_prompt);
                finish();
            }
        });
    }

    @OnClick(R.id.inventory_correct_cancel_btn)
    void onCancel() {
        NTOrderLockManager.unLockReceipt(null);
        finish();
    }

    /**
     * onNavigationClick and onBackPressed both route here as well.
     */
    @OnClick(R.id.differ_back)
    @Optional
    void onClickBack() {
        if (!isEditSaved) {
            // Confirming runs clickSave, which finishes the screen only when the save succeeds.
            CommPopup.suitablePopup(getActivity(),
                    getString(R.string.inventory_correct_correction_not_saved_prompt),
                    true, new Confirm() {
                        @Override
                        public void confirmBtnCallback(View v) {
                            clickSave();
                        }
                    });
        } else {
            NTOrderLockManager.unLockReceipt(null);
            finish();
        }
    }

    @Override
    protected void onNavigationClick() {
        onClickBack();
    }

    @Override
    public void onEdit(InventoryCorrectLinesResponse.Line data, double before, int position) {
        isEditSaved = false;
        // Refreshes the first position of the edited row's section rather than the edited row
        // itself.
        int postionfirst = mAdapter.getSectionFirstPosition(position);
        mAdapter.notifyItemChanged(postionfirst);
        mListView.smoothScrollToPosition(((LayoutManager) mListView.getLayoutManager()).findFirstCompletelyVisibleItemPosition());
        // Recomputes the totals so the summary reflects the edit immediately.
        setFilterData();
    }

    private void notifyInventoryUpdated() {
        isCorrected = true;
        EventBus.getDefault().post(new RefreshInventoryEvent());
    }

    /**
     * Sums the adapter's current search result, so the summary covers only the filtered lines; an
     * empty or null result returns early and leaves the previous values shown. Example: two lines
     * with diff_qty -2 and 3 at sale_price 10 and 5 give qtyDiff 1, shown green, and diff -20 + 15
     * = -5, shown red.
     */
    private void setFilterData() {
        List<InventoryCorrectLinesResponse.Line> lines = mAdapter.getSearchData();
        if (lines == null || lines.size() <= 0)
            return;

        double goodsQty = 0;
        double sucQty = 0;
        double diff = 0;
        double enable_qty =0;
        double qtyDiff = 0;//差异数
        for (InventoryCorrectLinesResponse.Line line: lines) {

            goodsQty += line.getCur_qty_available();
            sucQty += line.getQty_available();
            qtyDiff += line.getDiff_qty();
            diff += line.getDiff_qty() * line.getSale_price();

            enable_qty += line.getEnable_stock_qty();
        }
        // Available stock after applying the count difference: for example, enable_qty 4 and
        // qtyDiff -6 give -2.
        double shortageDs = enable_qty + qtyDiff;

        if (isComeControlStock) {
            shortageLL.setVisibility(View.VISIBLE);
            normalLL.setVisibility(View.GONE);

            if (mAdapter.hasShortage()) {
                stockTv.setText(R.string.inventory_differ_available_stock_label);
            } else {
                stockTv.setText("可用");
            }

            if (MyApplication.isPhone()){
                // The int casts truncate toward zero, so 2.7 is shown as 2 and -2.7 as -2.
                countView.setContent((int) goodsQty + "/" + (int) sucQty);
                countView.setTitle(R.string.inventory_differ_count_real_label);
                realCountView.setContent((int) qtyDiff + "");
                realCountView.setTitle(R.string.inventory_differ_diff_count_label1);
                if (mAdapter.hasShortage()){  /*如果存在缺货数 就显示缺货栏位 反之隐藏*/
                    // Both values are truncated before they are added, so enable_qty 4.5 and
                    // qtyDiff -1.5 give 4 and 3.
                    diffCountView.setContent(Html.fromHtml(getContext().getString(R.string.inventory_differ_available_stock_html, (int) enable_qty + "", ((int) qtyDiff + (int) enable_qty) + "")));
                    diffCountView.setTitle(R.string.inventory_differ_available_stock_label);
                } else {
                    diffCountView.setContentColor(getActivity().getResources().getColor(R.color.green));
                    diffCountView.setContent((int) enable_qty + "");
                    diffCountView.setTitle("可用");
                }
                if (moneyDiffView != null) moneyDiffView.setVisibility(View.GONE);
            } else {
                countView.setContent((int) goodsQty + "");
                realCountView.setContent((int) sucQty + "");
                diffCountView.setContent((int) qtyDiff + "");

                // A zero difference counts as non-negative and is shown green.
                diffCountView.setContentColor(qtyDiff < 0 ?
                        getActivity().getResources().getColor(R.color.red_normal) : getActivity().getResources().getColor(R.color.green));

                //隐藏金额差异
                moneyDiffView.setVisibility(View.GONE);

                stockLabel.setVisibility(View.VISIBLE);
                stockLabel.setContent((int) enable_qty + "");

                if (mAdapter.hasShortage()){  /*如果存在缺货数 就显示缺货栏位 反之隐藏*/
                    shortageLabel.setVisibility(View.VISIBLE);
                    shortageLabel.setContent((int) shortageDs + "");
                } else {
                    shortageLabel.setVisibility(View.GONE);
                }

                diffCountView.setTitle("差异调整");
            }

        } else {
            countView.setContent((int) goodsQty + "");
            realCountView.setContent((int) sucQty + "");
            diffCountView.setContent((int) qtyDiff + "");

            diffCountView.setContentColor(qtyDiff < 0 ?
                    getActivity().getResources().getColor(R.color.red_normal) : getActivity().getResources().getColor(R.color.green));
        }




        // Runs after either branch whenever the view exists, so the money text is set even where
        // the branch above hid the view.
        if (moneyDiffView != null) {
            moneyDiffView.setContent(MoneyUtils.formatToBigDecimalString(diff));
            moneyDiffView.setContentColor(diff < 0 ?
                    getActivity().getResources().getColor(R.color.red_normal) : getActivity().getResources().getColor(R.color.green));
        }
    }

    @OnEditorAction(R.id.inventory_correct_search_box)
    @Optional
    boolean onSearch(int actionId, KeyEvent event) {
        // Only done and search actions hide the keyboard and consume the event; other actions
        // return false and fall through to default handling.
        if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEARCH) {
            BaseFragment.hideSoftKeyboard(searchInput);
            return true;
        }
        return false;
    }

    @OnTextChanged(value = R.id.inventory_correct_search_box, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    @Optional
    void onTextChanged(Editable s) {
        // Text events can arrive while mAdapter is still unset, for example when init returned
        // early.
        if (mAdapter == null) {
            return;
        }
        mAdapter.searchSKU(s.toString());
    }

    @OnClick(R.id.inventory_correct_search_reset)
    @Optional
    void resetSearch() {
        // Clearing the box also fires onTextChanged; the direct search covers layouts without a
        // search box.
        if (searchInput != null) searchInput.setText("");
        mAdapter.searchSKU("");
    }

    @Override
    public void finish() {
        // The result is set before the parent finish runs.
        if (isCorrected) {
            getActivity().setResult(Activity.RESULT_OK);
        }
        super.finish();
    }

    @Override
    public boolean onBackPressed() {
        // The back press is always consumed; leaving the screen goes through onClickBack's saved
        // check.
        onClickBack();
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys match the ones init reads back.
        outState.putBoolean("InventoryCorrectFragment:isCorrected", isCorrected);
        outState.putBoolean("InventoryCorrectFragment:isEditSaved", isEditSaved);
    }
}
