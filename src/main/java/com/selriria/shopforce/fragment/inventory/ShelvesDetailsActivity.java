/*
 * Shows the counted lines of one shelf in an inventory count, with tabs that regroup the list as
 * SKU, SKC or SPU and a search dialog that filters it. initData reads the shelf, operator and
 * inventory id from the launching intent, fills the header, and starts the first fetch in SKU
 * mode. getRockProducts sends the single shared request built by getRequest and passes the
 * returned lines to the adapter. SKU and SPU results are cached in skuList and spuList, so
 * returning to one of those tabs reuses the cache, while a tab switch made after a search clears
 * both caches and refetches without the key.
 */
package com.selriria.shopforce.fragment.inventory;

import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baiiu.filter.util.CommonUtil;
import com.selriria.shopforce.R;
import com.selriria.shopforce.adapter.ShelvesDetailsAdapter;
import com.selriria.shopforce.customView.SingleInputDialog;
import com.selriria.shopforce.customView.TitleLabel;
import com.selriria.shopforce.fragment.BaseActivity;
import com.selriria.shopforce.network.ApiSubscriber2;
import com.selriria.shopforce.network.GetData;
import com.selriria.shopforce.network.request.GetShelveDetailsRequest;
import com.selriria.shopforce.network.response.InventoryRacksResponse;
import com.selriria.shopforce.util.CommPopup;
import com.selriria.shopforce.util.MoneyUtils;
import com.selriria.shopforce.util.PiwikHelper;

import java.util.ArrayList;
import java.util.List;

public class ShelvesDetailsActivity extends BaseActivity {
    public static final String SHELVES_DETAILS_INTENT_KEY = "com.selriria.carbon.fragment.inventory.SHELVES_DETAILS_INTENT_KEY";
    public static final String OPERATOR_INTENT_KEY = "com.selriria.carbon.fragment.inventory.OPERATOR_INTENT_KEY";

    @BindView(R.id.shelves_details_title)
    TextView mTitleView;
    @BindView(R.id.shelves_details_operator)
    TitleLabel mOperatorView;
    @BindView(R.id.shelves_details_real_count)
    TitleLabel mCountView;
    @BindView(R.id.shelves_details_sku_tab)
    TextView mSkuTab;
    @BindView(R.id.shelves_details_skc_tab)
    TextView mSkcTab;
    @BindView(R.id.shelves_details_spu_tab)
    TextView mSpuTab;
    @BindView(R.id.shelves_details_list)
    ListView mListView;
    @BindView(R.id.pro_color_title)
    TextView mColorTitle;
    @BindView(R.id.pro_size_title)
    TextView mSizeTitle;

    /**
     * The shelf passed in through the intent. Each successful fetch replaces its line ids.
     */
    private InventoryRacksResponse.StockRacksBean mShelvesDetails;
    private String mOperator;
    private ShelvesDetailsAdapter mAdapter;
    /**
     * Set to SKU in initData. Only onClickTab changes it afterwards, and getRequest and the fetch
     * callback read it.
     */
    private InventoryDifferFragment.ViewMode mCurrentViewMode;
    private int inventoryId;
    /**
     * One request object is reused for every fetch. It is created in initData before the first
     * getRockProducts call.
     */
    private GetShelveDetailsRequest request;

    /**
     * Null until the first search. A tab switch sets it to "" again, which sends unfiltered
     * requests.
     */
    private String searchKey;
    /**
     * Per-mode caches of the last non-empty SKU and SPU results. There is no cache for SKC mode.
     */
    private List<InventoryRacksResponse.LinesBean> skuList;
    private List<InventoryRacksResponse.LinesBean> spuList;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_shelves_details;
    }

    /**
     * No listeners are set here, because the view binder wires all clicks.
     */
    @Override
    protected void initListener() {

    }

    /**
     * Fills the shared request from the current state. Only SKU and SPU set a group mode, so in
     * SKC mode the field keeps whatever value the previous request set.
     */
    private GetShelveDetailsRequest getRequest() {
        request.setInventoryId(inventoryId);
        request.setShelveId(mShelvesDetails.getId());
        request.setSearchKey(searchKey);
        if (mCurrentViewMode == InventoryDifferFragment.ViewMode.SKU) {
            request.setGroup_mode("sku");
        } else if (mCurrentViewMode == InventoryDifferFragment.ViewMode.SPU) {
            request.setGroup_mode("spu");
        }
        return request;
    }

    /**
     * Fetches the shelf's lines for the current mode and search key, and updates the adapter and
     * the matching cache from the response.
     */
    private void getRockProducts() {
        GetData.getInventoryRacksDetails(getRequest(), new ApiSubscriber2<InventoryRacksResponse.StockRacksBean>(this) {
            @Override
            public void onSuccessfulResponse(InventoryRacksResponse.StockRacksBean bean) {
                mShelvesDetails.setLine_ids(bean.getLine_ids());
                mAdapter.setOriginalData(bean.getLine_ids());
                // On an empty result the adapter first gets the empty list, and is then given null
                // when the current mode's cache is also empty. A no-more-data toast is shown in
                // either case.
                if (CommonUtil.isEmpty(bean.getLine_ids())) { //为空
                    if (mCurrentViewMode == InventoryDifferFragment.ViewMode.SKU) {
                        if (skuList.size() <= 0) {
                            mAdapter.setOriginalData(null);
                        }
                    } else if (mCurrentViewMode == InventoryDifferFragment.ViewMode.SPU) {
                        if (spuList.size() <= 0) {
                            mAdapter.setOriginalData(null);
                        }
                    }
                    CommPopup.showToast(ShelvesDetailsActivity.this, R.string.text_no_more_data);
                } else {
                    // A non-empty result replaces the current mode's cache and is shown from it.
                    // In SKC mode the raw lines set above stay in the adapter.
                    if (mCurrentViewMode == InventoryDifferFragment.ViewMode.SKU) {
                        skuList.clear();
                        skuList.addAll(bean.getLine_ids());
                        mAdapter.setOriginalData(skuList);
                    } else if (mCurrentViewMode == InventoryDifferFragment.ViewMode.SPU) {
                        spuList.clear();
                        spuList.addAll(bean.getLine_ids());
                        mAdapter.setOriginalData(spuList);
                    }

                }
            }
        });
    }


    /**
     * Stores the key so getRequest includes it, then refetches for the current mode.
     */
    private void searchProduct(String key, int usbFrom) {
        searchKey = key;
        getRockProducts();
    }

    @Override
    protected void initData() {
        // A missing shelf closes the activity before any view is filled, and the adapter and
        // request are never created. A missing inventory id reads as -1.
        mShelvesDetails = (InventoryRacksResponse.StockRacksBean) getIntent().getSerializableExtra(SHELVES_DETAILS_INTENT_KEY);
        mOperator = getIntent().getStringExtra(OPERATOR_INTENT_KEY);
        inventoryId = getIntent().getIntExtra("com.selriria.carbon.fragment.inventory.INVENTORY_INTENT_KEY", -1);
        if (null == mShelvesDetails) {
            finish();
            return;
        }
        mOperatorView.setContent(mOperator);
        mAdapter = new ShelvesDetailsAdapter(this);
        mListView.setAdapter(mAdapter);
        mTitleView.setText(mShelvesDetails.getName());
        mCountView.setContent(MoneyUtils.formatToStringWithoutPoint(mShelvesDetails.getQuantity()));
        // The SKU tab starts selected, to match the SKU mode set a few lines below.
        mSkuTab.setSelected(true);
        PiwikHelper.screen("盘点单货架详情页面");
        mCurrentViewMode = InventoryDifferFragment.ViewMode.SKU;

        // These three objects must exist before getRockProducts, because getRequest and the
        // success callback dereference them.
        request = new GetShelveDetailsRequest();
        skuList = new ArrayList<>();
        spuList = new ArrayList<>();

        getRockProducts();
    }

    @OnClick(R.id.shelves_details_back)
    public void onBackClicked() {
        finish();
    }


    @OnClick(R.id.shelves_details_search)
    public void onClickSearch() {
        CommPopup.popInputDialog(this, getString(R.string.inventory_search_product_title), getString(R.string.inventory_differ_search_hint)
                , new SingleInputDialog.OnFinishInputListener() {
            @Override
            public int onFinishInput(String key) {
                // Each confirmed input starts a new search with the typed key.
                searchProduct(key, 2);
                return -1;
            }

            @Override
            public void onCancelInput() {

            }
        });
    }

    /**
     * Sets the column headers, adapter mode and current mode for the tapped tab, then marks only
     * that tab as selected.
     */
    @OnClick({R.id.shelves_details_skc_tab, R.id.shelves_details_sku_tab, R.id.shelves_details_spu_tab})
    public void onClickTab(View view) {
        if (view.getId() != R.id.shelves_details_skc_tab) {
            if (view.getId() == R.id.shelves_details_spu_tab) {
                mSizeTitle.setVisibility(View.GONE);
                mColorTitle.setVisibility(View.GONE);
                mAdapter.setViewMode(InventoryDifferFragment.ViewMode.SPU);
                mCurrentViewMode = InventoryDifferFragment.ViewMode.SPU;
                // Leaving a search clears both caches, since they hold filtered lines. For
                // example, after searching in SKU mode, tapping SPU finds spuList empty and
                // fetches the full SPU list.
                if (!TextUtils.isEmpty(searchKey)) {
                    searchKey = "";
                    spuList.clear();
                    skuList.clear();
                }

                // A non-empty cache is shown without a network call. Otherwise the lines for this
                // mode are fetched.
                if (spuList.size() > 0) {
                    mAdapter.setOriginalData(spuList);
                } else {
                    getRockProducts();
                }

            } else {
                mSizeTitle.setVisibility(View.VISIBLE);
                mColorTitle.setVisibility(View.VISIBLE);
                mAdapter.setViewMode(InventoryDifferFragment.ViewMode.SKU);
                mCurrentViewMode = InventoryDifferFragment.ViewMode.SKU;
                if (!TextUtils.isEmpty(searchKey)) {
                    searchKey = "";
                    spuList.clear();
                    skuList.clear();
                }
                if (skuList.size() > 0) {
                    mAdapter.setOriginalData(skuList);
                } else {
                    getRockProducts();
                }
            }
        } else {
            // SKC mode only switches the adapter's mode and headers over the data it already
            // holds. It neither fetches nor clears the search.
            mSizeTitle.setVisibility(View.GONE);
            mColorTitle.setVisibility(View.VISIBLE);
            mAdapter.setViewMode(InventoryDifferFragment.ViewMode.SKC);
            mCurrentViewMode = InventoryDifferFragment.ViewMode.SKC;
        }
        // Exactly one tab ends up selected: the one whose id matches the tapped view.
        mSkuTab.setSelected(view.getId() == R.id.shelves_details_sku_tab);
        mSkcTab.setSelected(view.getId() == R.id.shelves_details_skc_tab);
        mSpuTab.setSelected(view.getId() == R.id.shelves_details_spu_tab);
    }
}
